/*
 * Runs a stop-all-apps or clear-caches pass in the background while keeping one foreground
 * notification updated with its progress. Each start intent picks a pass by its action, raises a
 * job counter and launches a coroutine on the IO scope. That coroutine reports progress through
 * updateNotif, sends the final message to the widget, then lowers the counter on the main thread.
 * The service stops itself only when that counter reaches zero, and destroying the service cancels
 * the whole scope.
 */
package com.dradatro.optimizer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * OptimizerService — Foreground service that runs optimization operations
 * and shows a notification with progress.
 *
 * ## Flow
 * 1. [onStartCommand] receives an action.
 * 2. Shows a foreground notification.
 * 3. Runs the optimization coroutine on [Dispatchers.IO].
 * 4. Updates the notification with progress.
 * 5. Updates the widget with the result.
 * 6. Stops itself once no other job is running.
 */
class OptimizerService : Service() {

    /**
     * SupervisorJob keeps one failing pass from cancelling another pass that is running alongside
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var optimizer: SystemOptimizer
    private lateinit var notificationManager: NotificationManager
    /**
     * Raised in onStartCommand and lowered inside withContext(Dispatchers.Main), so both changes
     * happen on the main thread. Example: two starts raise it to 2, the first finish leaves 1, and
     * the second finish reaches 0 and calls stopSelf.
     */
    private var runningJobs = 0 // counted on the main thread

    companion object {
        const val ACTION_STOP_ALL      = "com.dradatro.optimizer.ACTION_STOP_ALL"
        const val ACTION_CLEAR_CACHES  = "com.dradatro.optimizer.ACTION_CLEAR_CACHES"
        private const val NOTIF_ID     = 9001
        private const val CHANNEL_ID   = "dradatro_optimizer"
    }

    override fun onCreate() {
        super.onCreate()
        optimizer = SystemOptimizer(this)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before the action is checked, so even an unknown action enters the foreground
        // before stopSelf is called.
        startForeground(NOTIF_ID, buildNotification("DRADATRO running…", "Initializing"))

        when (intent?.action) {
            ACTION_STOP_ALL     -> runStopAll()
            ACTION_CLEAR_CACHES -> runClearCaches()
            else                -> stopSelf()
        }

        // If the process is killed, the system does not recreate the service to resume an
        // interrupted pass.
        return START_NOT_STICKY
    }

    private fun runStopAll() {
        runningJobs++
        scope.launch {
            updateNotif("Stopping all apps…", "Starting")
            val result = optimizer.stopAllApps { current, total, pkg ->
                updateNotif("Stopping all apps…", "[$current/$total] $pkg")
            }
            updateNotif(
                if (result.success) "✓ Done" else "✗ Failed",
                result.message
            )
            // Wait 2 seconds, then update widget
            Thread.sleep(2000)
            DRADATROWidgetProvider.updateWidgetWithResult(this@OptimizerService, result.message)
            withContext(Dispatchers.Main) { if (--runningJobs == 0) stopSelf() }
        }
    }

    private fun runClearCaches() {
        runningJobs++
        scope.launch {
            updateNotif("Clearing caches…", "Starting")
            // Only the message argument of the progress callback is shown, whereas runStopAll
            // formats the current count, total and package name.
            val result = optimizer.clearAllCaches { _, _, msg ->
                updateNotif("Clearing caches…", msg)
            }
            updateNotif(
                if (result.success) "✓ Done" else "✗ Failed",
                result.message
            )
            Thread.sleep(2000)
            DRADATROWidgetProvider.updateWidgetWithResult(this@OptimizerService, result.message)
            withContext(Dispatchers.Main) { if (--runningJobs == 0) stopSelf() }
        }
    }

    // ── Notification helpers ──────────────────────────────────────────────────

    private fun createChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "DRADATRO Optimizer",
            NotificationManager.IMPORTANCE_LOW
        ).apply { description = "DRADATRO optimization progress" }
        // This must run before the first buildNotification call, which is why onCreate calls it
        // before any start command arrives.
        notificationManager.createNotificationChannel(channel)
    }

    private fun buildNotification(title: String, text: String): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(android.R.drawable.ic_menu_manage)
            .setOngoing(true)
            .setColor(0xFF8B0000.toInt())
            .setSilent(true)
            .build()
    }

    internal fun updateNotif(title: String, text: String) {
        // Reuses NOTIF_ID, so each call replaces the foreground notification in place; it is
        // called from IO threads inside the passes.
        notificationManager.notify(NOTIF_ID, buildNotification(title, text))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pass still running; its counter decrement and stopSelf call then never run.
        scope.cancel()
    }
}
