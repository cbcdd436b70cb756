// Left out of the build: parts of app/factory/ActionClickListener.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.


    constructor(position: Int, holder: RecyclerView.ViewHolder, adapter: EffectsAdapter2) :
            this(adapter, holder, position, 5)

            /**
             * Branch 4 forwards the clicked item and its adapter position to onSelected.
             */
            4->{
                val adapter = owner as AmbientHolder
                val item = target as MediaItemHolder
                adapter.onSelected(item, position)
            }
            else -> {
                // The else branch serves kind 5 from the secondary constructor and any other
                // unlisted kind. It logs the event, moves the selection and repaints both rows.
                val holder = owner as EffectsAdapter2
                val resource = target as RecyclerView.ViewHolder
                AnalyticsHelper.logEvent(
                    "voice_preferences",
                    "voice_preferences"
                )
                val selectPrev = holder.selectedIndex
                // Each group of three positions selects the slot that follows it
                when (position) {
                    0, 1, 2 -> holder.selectedIndex = 3
                    4, 5, 6 -> holder.selectedIndex = 7
                    8, 9, 10 -> holder.selectedIndex = 11
                    12, 13, 14 -> holder.selectedIndex = 15
                    16, 17, 18 -> holder.selectedIndex = 19
                    20, 21, 22 -> holder.selectedIndex = 23
                    24, 25, 26 -> holder.selectedIndex = 27
                    28, 29, 30 -> holder.selectedIndex = 31
                    32, 33, 34 -> holder.selectedIndex = 35
                    36, 37, 38 -> holder.selectedIndex = 39
                    40, 41, 42 -> holder.selectedIndex = 43
                    44, 45, 46 -> holder.selectedIndex = 47
                    48, 49, 50 -> holder.selectedIndex = 51
                    52, 53, 54 -> holder.selectedIndex = 55
                    56, 57, 58 -> holder.selectedIndex = 59
                    60, 61, 62 -> holder.selectedIndex = 63
                    64, 65, 66 -> holder.selectedIndex = 67
                    68, 69, 70 -> holder.selectedIndex = 71
                    72, 73, 74 -> holder.selectedIndex = 75
                }
                // Both the new and the previous slot are refreshed, and -1 means nothing was
                // selected before. When the selection did not move, the same row is notified
                // twice.
                holder.notifyItemChanged(holder.selectedIndex)
                if (selectPrev!=-1)
                    holder.notifyItemChanged(selectPrev)
                // The highlight goes on the clicked holder's itemView, not on the row at
                // selectedIndex.
                resource.itemView.foreground = ColorDrawable(
                    h_2.getColor(
                        holder.context,
                        R.color.primarycolor)
                )
            }

