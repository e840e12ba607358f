/*
 * Posts the Wi-Fi check notification, using the entrance request code as its id and reusing a
 * notification built once per code. Tapping it opens WifiCheckerActivity with the matching
 * entrance name, on its own pending intent per code.
 */
package com.solrelix.boost.function.wifichecker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import com.sdspeed.cleaner.R

/**
 * The notification of the Wi-Fi check, one per entrance request code. The built notification is
 * kept in [cache] until it is removed, so that a later show with an ad builds it again.
 */
object WifiCheckNotifier {

    private const val CHANNEL_ID = "wifi_checker"

    val cache = HashMap<Int, Notification>()

    fun show(context: Context, entrance: Int, hasAd: Boolean) {
        // The hasAd text is chosen on the first build for an entrance; later calls reuse the
        // cached notification whatever hasAd is, until its entry leaves cache.
        val notification = cache.getOrPut(entrance) { build(context, entrance, hasAd) }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.wifi_checker_title), NotificationManager.IMPORTANCE_LOW))
        }
        // The id is the same for each entrance, so a repeat show replaces the earlier
        // notification.
        manager.notify(entrance, notification)
    }

    private fun build(context: Context, entrance: Int, hasAd: Boolean): Notification {
        // Code 56 maps to Outer; 55 or any other code maps to Inner.
        val intent = Intent(context, WifiCheckerActivity::class.java)
                .putExtra(WifiCheckerActivity.EXTRA_ENTRANCE, WifiCheckerActivity.entranceFor(entrance).name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The request code keeps one pending intent per entrance, and UPDATE_CURRENT refreshes its
        // extras.
        val pendingIntent = PendingIntent.getActivity(context, entrance, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.wifi_checker_top_loading_bg)
                .setContentTitle(context.getString(R.string.wifi_checker_title))
                .setContentText(context.getString(if (hasAd) R.string.wifi_notify_result else R.string.wifi_checking))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
    }
}
