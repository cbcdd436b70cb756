/*
 * Runs one of three feedback-screen actions, chosen by kind, each time it is invoked. The binding
 * branch either returns the ActivityFeedBackBinding or throws. The other two branches return Unit.
 * The send branch reads activity.binding, so the binding must exist before it runs; on success it
 * finishes the activity. The gallery branch relies on the activity's storagePermission,
 * openGallery and pickerLauncher.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ActivityFeedBackBinding
import app.fonts.TypefaceHelper
import com.example.newvoicechanger.Activities.CommonSetting.FeedBackActivity
import com.example.newvoicechanger.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import kotlin.jvm.internal.Lambda

/**
 * Actions of [FeedBackActivity], chosen by [kind]: 0 inflates the screen binding,
 * 1 validates the message and sends the feedback e-mail, any other value opens the gallery
 * or asks for the storage permission first.
 */
class FeedbackAction(
    private val activity: FeedBackActivity,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The layout is inflated without a parent and not attached, so the returned root
                // becomes the binding's root view.
                val root = activity.layoutInflater.inflate(R.layout.activity_feed_back, null, false)
                // id is overwritten before each lookup. When a lookup fails, id still holds the ID
                // that was not found, and the thrown message reports it.
                var id = R.id.appBarLayout
                val appBarLayout = TypefaceHelper.findViewByIdRecursive(id, root) as AppBarLayout?
                if (appBarLayout != null) {
                    id = R.id.edittext
                    val editText = TypefaceHelper.findViewByIdRecursive(id, root) as AppCompatEditText?
                    if (editText != null) {
                        id = R.id.header_text_view
                        // header_text_view must be present, but it is only checked and is not
                        // passed into the binding.
                        if ((TypefaceHelper.findViewByIdRecursive(id, root) as AppCompatTextView?) != null) {
                            id = R.id.image_list
                            val imageList = TypefaceHelper.findViewByIdRecursive(id, root) as RecyclerView?
                            if (imageList != null) {
                                id = R.id.measure_text_view
                                val measureTextView = TypefaceHelper.findViewByIdRecursive(id, root) as AppCompatTextView?
                                if (measureTextView != null) {
                                    id = R.id.settings_toolbar
                                    val toolbar = TypefaceHelper.findViewByIdRecursive(id, root) as MaterialToolbar?
                                    if (toolbar != null) {
                                        id = R.id.tvBasePsaText
                                        val psaLayout = TypefaceHelper.findViewByIdRecursive(id, root) as LinearLayout?
                                        if (psaLayout != null) {
                                            // The root is cast to ConstraintLayout; a different
                                            // root type would throw ClassCastException here.
                                            return ActivityFeedBackBinding(
                                                root as ConstraintLayout, appBarLayout, editText, imageList,
                                                measureTextView, toolbar, psaLayout
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // If, for example, the edit text is missing, id still equals R.id.edittext, so the
                // exception names that resource.
                val resourceName = root.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1 -> {
                val text = activity.binding.text.text.toString()
                // An empty message puts an error on the text field and sends nothing.
                if (text.length == 0) {
                    activity.binding.text.error = activity.getString(R.string.text_required)
                } else if (text.length >= 40) {
                    try {
                        val appName = activity.getString(R.string.dialog_message)
                        // Each Build value falls back to an empty string, so the composed text
                        // never contains "null".
                        val currentDevice = Build.MODEL ?: ""
                        val manufacturer = Build.MANUFACTURER ?: ""
                        val release = Build.VERSION.RELEASE ?: ""
                        val subject = activity.getString(R.string.title_feedback) + " from " + appName + ", version name " + "1.4.1" + " version " + "41"
                        // With manufacturer "X", model "Y" and release "13", the message begins
                        // "Device: X(Y), Android: 13 " and puts the user's text after "Message:"
                        // on its own line.
                        val finalMessage = "Device: " + manufacturer + "(" + currentDevice + "), Android: " + release + " \nMessage:\n" + text
                        Log.d("B_Gmail", "subject: " + subject)
                        Log.d("B_Gmail", "finalMessage: " + finalMessage)

                        val emailAppIntent = Intent()
                        // SEND_MULTIPLE lets the STREAM extra carry the whole list of selected
                        // image Uris.
                        emailAppIntent.setAction("android.intent.action.SEND_MULTIPLE")
                        emailAppIntent.putExtra("android.intent.extra.EMAIL", arrayOf(activity.feedbackEmail))
                        emailAppIntent.putExtra("android.intent.extra.SUBJECT", subject)
                        // The intent first targets Gmail only. The catch below clears the package
                        // so any e-mail client can take it.
                        emailAppIntent.setPackage("com.google.android.gm")
                        emailAppIntent.putExtra("android.intent.extra.TEXT", finalMessage)
                        emailAppIntent.setType("message/rfc822")
                        emailAppIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", activity.selectedImages)

                        try {
                            activity.startActivity(emailAppIntent)
                        } catch (e: ActivityNotFoundException) {
                            // Gmail is missing: let the user pick any e-mail client
                            emailAppIntent.setPackage(null)
                            // If the chooser launch also throws, the outer catch shows the
                            // unknown_error toast and the activity stays open.
                            activity.startActivity(Intent.createChooser(emailAppIntent, activity.getString(R.string.choose_email_client)))
                        }

                        // The activity finishes after either launch succeeds.
                        activity.finish()
                    } catch (e: Exception) {
                        Toast.makeText(activity, activity.getString(R.string.unknown_error), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.atLeast), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // 0 is PackageManager.PERMISSION_GRANTED, so the gallery opens directly when the
                // storage permission is already held.
                if (ContextCompat.checkSelfPermission(activity, activity.storagePermission) == 0) {
                    activity.openGallery()
                } else {
                    val permission = activity.storagePermission
                    // Without the permission, the launcher is started with the permission string
                    // to request it, and the gallery is not opened here.
                    activity.pickerLauncher.launch(permission)
                }
            }
        }
        return Unit
    }
}
