/*
 * Draws a home-screen widget with free RAM, free storage and an optional result line, and handles
 * the broadcasts that its own buttons send back. Every refresh path ends in updateWidgetInternal,
 * which builds a fresh RemoteViews for one widget id: the system's onUpdate, the companion helpers
 * other code can call, and the ACTION_UPDATE_RESULT broadcast. Stop and clear taps come back to
 * this provider as broadcasts, and onReceive hands them on to OptimizerService.
 */
package com.dradatro.optimizer

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import java.util.Locale

/**
 * DRADATRO Home Screen Widget (AppWidgetProvider)
 *
 * Shows free RAM and storage, the latest result text, and offers
 * ⏹ Stop All and 🧹 Clear Caches buttons that are forwarded to
 * [OptimizerService]. Tapping the header opens the app.
 */
class DRADATROWidgetProvider : AppWidgetProvider() {

    companion object {
        const val ACTION_STOP_ALL     = "com.dradatro.optimizer.ACTION_STOP_ALL"
        const val ACTION_CLEAR_CACHES = "com.dradatro.optimizer.ACTION_CLEAR_CACHES"
        const val ACTION_UPDATE_RESULT = "com.dradatro.optimizer.ACTION_UPDATE_RESULT"

        fun updateWidget(context: Context) {
            updateAllWidgets(context, null)
        }

        fun updateWidgetWithResult(context: Context, resultText: String) {
            updateAllWidgets(context, resultText)
        }

        /**
         * Refreshes every placed instance of this provider; if none are placed the id array is
         * empty and nothing happens.
         */
        private fun updateAllWidgets(context: Context, resultText: String?) {
            val manager = AppWidgetManager.getInstance(context)
            val ids = manager.getAppWidgetIds(
                ComponentName(context, DRADATROWidgetProvider::class.java)
            )
            for (id in ids) updateWidgetInternal(context, manager, id, resultText)
        }

        private fun updateWidgetInternal(
            context: Context,
            manager: AppWidgetManager,
            widgetId: Int,
            resultText: String?
        ) {
            // RAM and storage figures are read anew for each widget on every refresh, so several
            // widgets cost several reads.
            val optimizer = SystemOptimizer(context)
            val ram    = optimizer.getRamInfo()
            val storage = optimizer.getStorageInfo()

            val views = RemoteViews(context.packageName, R.layout.widget_dradatro)
            views.setTextViewText(
                R.id.widgetStats,
                "RAM ${ram.freeMb}MB free  •  Storage ${"%.1f".format(Locale.US, storage.freeGb)}GB free"
            )

            // Show latest result if available
            if (resultText != null) {
                // On null the result view keeps the layout's default text, because updateAppWidget
                // replaces the whole view set rather than merging it.
                views.setTextViewText(R.id.widgetResult, resultText)
            }

            // ─── Stop All button ───────────────────────────────
            val stopIntent = Intent(context, DRADATROWidgetProvider::class.java).apply {
                action = ACTION_STOP_ALL
                // The per-widget data URI keeps the intents distinct; request codes alone can
                // collide, since widget 5's clear button uses 6 and so does widget 6's stop
                // button.
                data   = Uri.parse("widget://$widgetId/stop")
            }
            views.setOnClickPendingIntent(
                R.id.widgetStopBtn,
                PendingIntent.getBroadcast(context, widgetId, stopIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // ─── Clear Caches button ───────────────────────────
            val clearIntent = Intent(context, DRADATROWidgetProvider::class.java).apply {
                action = ACTION_CLEAR_CACHES
                data   = Uri.parse("widget://$widgetId/clear")
            }
            views.setOnClickPendingIntent(
                R.id.widgetClearBtn,
                PendingIntent.getBroadcast(context, widgetId + 1, clearIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )

            // ─── Header opens DRADATRO ────────────────────────────
            val openIntent = Intent(context, MainActivity::class.java)
            // Request code 2 and an identical intent are used by every widget, so they all share
            // one PendingIntent.
            views.setOnClickPendingIntent(
                R.id.widgetHeader,
                PendingIntent.getActivity(context, 2, openIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )

            manager.updateAppWidget(widgetId, views)
        }
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, appWidgetIds: IntArray) {
        // A system-driven refresh carries no result text.
        for (id in appWidgetIds) updateWidgetInternal(context, manager, id, null)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The super call lets AppWidgetProvider still dispatch the standard widget broadcasts such
        // as onUpdate.
        super.onReceive(context, intent)
        when (intent.action) {
            ACTION_STOP_ALL, ACTION_CLEAR_CACHES -> {
                val serviceIntent = Intent(context, OptimizerService::class.java).apply {
                    // The same action constant is passed on so the service can tell stop from
                    // clear.
                    action = intent.action
                }
                context.startForegroundService(serviceIntent)
            }
            ACTION_UPDATE_RESULT -> {
                // A missing extra becomes an empty string, which blanks the result line instead of
                // keeping the old text.
                val text = intent.getStringExtra("result_text") ?: ""
                updateAllWidgets(context, text)
            }
        }
    }
}
