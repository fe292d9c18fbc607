/*
 * Quick Settings tile that switches the EdgeVolume service on and off. A tap first checks the
 * overlay permission and opens its settings screen if the permission is missing. Once the
 * permission is granted, a tap flips the stored enabled flag, starts or stops EdgeVolumeService
 * and refreshes the tile. With no override, the tile shows active only when the preference is set
 * and the service reports that it is running.
 */
package net.sybetec.edgevolume.service

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.sybetec.edgevolume.data.EdgeVolumePreferences

class EdgeVolumeTileService : TileService() {

    @SuppressLint("StartActivityAndCollapseDeprecated")
    override fun onStartListening() {
        super.onStartListening()
        updateTileState()
    }

    @SuppressLint("StartActivityAndCollapseDeprecated")
    override fun onClick() {
        super.onClick()
        
        // 检查权限
        if (!Settings.canDrawOverlays(this)) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 
                Uri.parse("package:$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // The PendingIntent overload of startActivityAndCollapse exists from API 34; earlier
            // versions only have the Intent form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val pendingIntent = PendingIntent.getActivity(
                    this, 0, intent, 
                    PendingIntent.FLAG_IMMUTABLE
                )
                startActivityAndCollapse(pendingIntent)
            } else {
                @Suppress("DEPRECATION")
                startActivityAndCollapse(intent)
            }
            // Return without toggling, so the user has to tap again after granting the permission.
            return
        }

        val prefs = EdgeVolumePreferences(this)
        CoroutineScope(Dispatchers.Main).launch {
            val isServiceEnabled = prefs.isServiceEnabledFlow.first()
            val newState = !isServiceEnabled
            
            // 更新偏好设置
            prefs.setServiceEnabled(newState)
            
            // 启动或停止服务
            if (newState) {
                EdgeVolumeService.start(this@EdgeVolumeTileService)
            } else {
                EdgeVolumeService.stop(this@EdgeVolumeTileService)
            }
            
            // Passing newState shows the state just chosen instead of reading the preference and
            // isRunning() again.
            updateTileState(newState)
        }
    }
    
    private fun updateTileState(overrideEnabled: Boolean? = null) {
        val tile = qsTile ?: return
        val prefs = EdgeVolumePreferences(this)
        CoroutineScope(Dispatchers.Main).launch {
            // Without an override, an enabled preference with a service that is not running shows
            // as inactive.
            val isServiceEnabled = overrideEnabled ?: (prefs.isServiceEnabledFlow.first() && EdgeVolumeService.isRunning())
            
            tile.state = if (isServiceEnabled) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
            tile.label = "EdgeVolume"
            tile.updateTile()
        }
    }
}
