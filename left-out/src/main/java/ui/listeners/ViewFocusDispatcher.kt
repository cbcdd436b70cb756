// Left out of the build: parts of ui/listeners/ViewFocusDispatcher.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

            0 -> {
                val listener = target as NativeAdLoadedListener
                listener.applyState(listener.currentState())
            }

            1 -> {
                val controller = target as SearchBarController
                // focused is set before refreshState so the refresh sees the new value. Losing
                // focus then also deactivates the controller and clears needsUpdate.
                controller.focused = hasFocus
                controller.refreshState()
                if (!hasFocus) {
                    controller.setActive(false)
                    controller.needsUpdate = false
                }
            }

