/*
 * Builds and posts a notification with a custom large layout that shows the title, the body and an
 * image; tapping it launches the activity named by activityClassName in a new, cleared task left
 * out of recents. run posts the notification once without the image, then has Picasso load the
 * image into the same RemoteViews and post again under the same notificationId. An empty image URI
 * instead hides the image view and posts again. Any exception inside the try is only logged.
 */
package ads.rewarded

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.example.newvoicechanger.Ads.RemoteMessagingService
import com.example.newvoicechanger.R
import com.squareup.picasso.Picasso

class ForegroundNotificationTask(
    val title: String?,
    val body: String?,
    val imageUri: Uri?,
    val service: RemoteMessagingService,
    val notificationId: Int,
    val activityClassName: String?) : Runnable {

    override fun run() {

        // Nothing happens unless title, body and imageUri are all non-null. activityClassName must
        // then be non-null as well, since the !! throws before the try.
        if (title != null && body!=null && imageUri != null) {
            val className = activityClassName!!
            Log.d("NotificationData", "title: $title")
            Log.d("NotificationData", "body: $body")
            Log.d("NotificationData", "body2: $className")
            try {
                // Class.forName throws for an unknown name; the catch below logs it, and nothing
                // is posted.
                val intent = Intent(service, Class.forName(className))
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // For the same target class, request code 0 with FLAG_UPDATE_CURRENT reuses one
                // PendingIntent and updates it rather than creating another.
                val pendingIntent = PendingIntent.getActivity(
                    service,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                val notificationView = RemoteViews(
                    service.packageName,
                    R.layout.notification_large
                )
                notificationView.setTextViewText(R.id.notification_title, title)
                notificationView.setTextViewText(R.id.notification_description, body)
                // title also serves as the channel id, so on API 26 (O) and later each distinct
                // title gets its own channel, named with the fixed string below.
                val builder = NotificationCompat.Builder(service, title)
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                builder.setSmallIcon(R.mipmap.ic_launcher)
                builder.setContentIntent(pendingIntent)
                builder.setOnlyAlertOnce(true)
                builder.setAutoCancel(true)
                builder.setCustomContentView(notificationView)
                builder.setCustomBigContentView(notificationView)
                val notificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val channel = NotificationChannel(title, "Channel music edge lightning", importance)
                    notificationManager.createNotificationChannel(channel)
                }
                // This first post shows the layout before any image arrives.
                notificationManager.notify(notificationId, builder.build())

                if (imageUri.toString().isNotEmpty()) {
                    try {
                        // Picasso loads asynchronously and posts again with a fresh build of the
                        // same builder once the bitmap is set. Only exceptions thrown while
                        // setting up the request reach the catch, which falls back to the error_ui
                        // image.
                        Picasso.get()
                            .load(imageUri.toString())
                            .into(notificationView, R.id.ImgNoti, notificationId, builder.build())
                    } catch (e: Exception) {
                        Log.d("NotificationData", "showForegroundNotification: $e")
                        Picasso.get()
                            .load(R.mipmap.error_ui)
                            .into(notificationView, R.id.ImgNoti, notificationId, builder.build())
                    }
                } else {
                    Log.d("NotificationData", "body2ee: ")
                    // With an empty URI string the image view is hidden and the notification is
                    // posted again under the same id, replacing the first post.
                    notificationView.setViewVisibility(R.id.ImgNoti, View.GONE)
                    notificationManager.notify(notificationId, builder.build())
                }
            } catch (e: Exception) {
                Log.d("NotificationData", "body2e: $e")
            }
        }
    }
}
