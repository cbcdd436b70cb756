// Left out of the build: parts of app/ui/events/ClickHandler.kt (first commit) that could not stay in the build
// (they need types that exist nowhere: other libraries' roles or missing classes; no job reaches them). Kept here for reference; not compiled.

import com.google.android.material.datepicker.n_2
import com.inmobi.media.Y7
import com.inmobi.media.b2_2
import com.inmobi.media.z6_2

            8 -> {
                val listener = (source as SearchBarListener)
                val input = listener.editText
                // With no EditText attached, the click does nothing and refresh is skipped.
                if (input != null) {
                    val text = input.getText()
                    text?.clear()
                    listener.refresh()
                }
            }
            9 -> {
                (source as ItemListener).reset()
            }
            10 -> {
                val toggle = (source as PasswordToggleListener)
                val textView = toggle.textView
                if (textView != null) {
                    // The selection end is read before the transformation is swapped and restored
                    // afterwards, which keeps the cursor in place. A negative value means there is
                    // no selection, so restoring it is skipped.
                    val selectionEnd = textView.getSelectionEnd()
                    val current = toggle.textView
                    // Text that is currently masked is shown in plain form. Anything else,
                    // including a null method, becomes masked.
                    if (current != null && (current.getTransformationMethod() is PasswordTransformationMethod)) {
                        toggle.textView!!.setTransformationMethod(null)
                    } else {
                        toggle.textView!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selectionEnd >= 0) {
                        toggle.textView!!.setSelection(selectionEnd)
                    }
                    toggle.refresh()
                }
            }

            12 -> {
                (source as n_2).d()
                throw NullPointerException()
            }

            18 -> {
                Y7.a(source as Y7, view)
            }
            19 -> {
                b2_2.a(source as b2_2, view)
            }
            20 -> {
                z6_2.a(source as z6_2, view)
            }
