// Left out of the build: parts of app/ui/animation/AnimationUpdateListener.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

            // Redraws the parent view on every animation frame.
            0 -> {
                ((owner as QueryParams).let { params ->
                    (params.value as J_2).d
                }.parent as View).invalidate()
            }

            else -> {
                val layout = owner as AppBarLayout
                val drawable = target as I4.h_2
                // This branch needs a float animator. An int one would throw here.
                val progress = animator.animatedValue as Float

                drawable.k(progress)
                (layout.u as? I4.h_2)?.k(progress)
                val iterator = layout.q.iterator()
                if (iterator.hasNext()) {
                    com.google.android.gms.ads.nonagon.signalgeneration.a_2.o(iterator.next())
                    throw NullPointerException()
                }
            }
