// Left out of the build: parts of app/savedfiles/ActionHandler.kt (first commit) that serve other libraries' roles
// (their types exist nowhere and no job reaches them). Kept here for reference; not compiled.

            }
            7 -> {
                val h = p1 as DescriptorTypeArgument
                val position = (p2 as Number).toInt()
                val holder = receiver as ValueHolder
                // True only when the element is required (not optional) and its descriptor is
                // nullable.
                holder.isUnmarkedNull = !h.isElementOptional(position) && h.getElementDescriptor(position).isNullable
                return holder.isUnmarkedNull

