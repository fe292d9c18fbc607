/*
 * Sets up app-wide state when the process starts. It registers a low-importance notification
 * channel, then reads a stored enabled flag on an IO coroutine. It starts the edge overlay service
 * only when that flag is true and overlay permission is currently granted.
 */
package net.sybetec.edgevolume

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.service.EdgeVolumeService

class EdgeVolumeApplication : Application() {

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "edgevolume_service_channel"
        const val NOTIFICATION_CHANNEL_NAME = "EdgeVolume Background Service"
    }

    override fun onCreate() {
        super.onCreate()
        // Runs synchronously before the coroutine is launched, so the channel already exists by
        // the time EdgeVolumeService.start can be called.
        createNotificationChannel()

        // 如果用户之前开启了，且有悬浮窗权限，则启动服务
        val preferences = EdgeVolumePreferences(this)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // first() reads only the current stored value and then stops collecting, so later
                // changes to the flag are not observed here.
                val isEnabled = preferences.isServiceEnabledFlow.first()
                if (isEnabled && Settings.canDrawOverlays(this@EdgeVolumeApplication)) {
                    EdgeVolumeService.start(this@EdgeVolumeApplication)
                }
            } catch (e: Exception) {
                // Failures are only printed, so the app keeps running with the service left
                // unstarted.
                e.printStackTrace()
            }
        }
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW // 低重要度，不带声音
        ).apply {
            description = "Maintains EdgeVolume edge touch trigger overlay"
            // Keeps this channel's notifications from adding a launcher icon badge.
            setShowBadge(false)
        }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
