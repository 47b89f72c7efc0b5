/*
 * Checks the home-screen widget: its stats line, its Stop button starting OptimizerService,
 * service results written back to the widget, and direct result broadcasts. Widgets are created
 * through the shadowed AppWidgetManager. Their current RemoteViews are inflated on each read, so
 * every read shows the latest update.
 */
package com.dradatro.optimizer

import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    @After
    fun tearDown() = Phone.stopShizuku()

    /**
     * getViewFor inflates the RemoteViews the widget currently holds, so each call reflects the
     * latest update.
     */
    private fun widgetText(id: Int, view: Int) = widgets.getViewFor(id).findViewById<TextView>(view).text.toString()

    @Test
    fun stopAllOnTheWidgetRunsTheServiceAndShowsItsResult() {
        Phone.reset("com.android.phone" to true, "com.example.chat" to false)
        Phone.startShizuku()
        val id = widgets.createWidget(DRADATROWidgetProvider::class.java, R.layout.widget_dradatro)
        assertTrue(widgetText(id, R.id.widgetStats).startsWith("RAM "))

        // The click fires the button's pending intent, and idling delivers it as a service start.
        widgets.getViewFor(id).findViewById<TextView>(R.id.widgetStopBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals(OptimizerService::class.java.name, started.component!!.className)

        // The service is started with the captured intent as start id 1. Only com.example.chat is
        // a user package, so the result reads "1 of 1".
        Robolectric.buildService(OptimizerService::class.java, started).create().startCommand(0, 1)
        waitFor { widgetText(id, R.id.widgetResult) == "Stopped 1 of 1 apps" }
        assertEquals(listOf("com.example.chat"), Phone.read("stopped"))
    }

    @Test
    fun aJobStartedWhileAnotherRunsIsNotCutShort() {
        Phone.reset("com.example.chat" to false)
        Phone.startShizuku()
        val id = widgets.createWidget(DRADATROWidgetProvider::class.java, R.layout.widget_dradatro)
        val service = Robolectric.buildService(OptimizerService::class.java).create().get()
        val notes = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The first job runs under start id 1; its "✓ Done" notification marks its end.
        service.onStartCommand(Intent(OptimizerService.ACTION_STOP_ALL), 0, 1)
        waitFor { notes.allNotifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "✓ Done" } }
        // The pause puts the second start after the first job finished but before the check that
        // the service stopped itself.
        Thread.sleep(500)
        service.onStartCommand(Intent(OptimizerService.ACTION_CLEAR_CACHES), 0, 2)

        waitFor { shadowOf(service).isStoppedBySelf }
        // The widget shows the second job's result, which shows it ran to its end rather than
        // being cut short when the first job finished.
        assertEquals("All caches cleared", widgetText(id, R.id.widgetResult))
    }

    @Test
    fun updateResultWritesItsText() {
        val id = widgets.createWidget(DRADATROWidgetProvider::class.java, R.layout.widget_dradatro)
        // setClass makes the broadcast explicit, so it reaches the provider; the text travels in
        // the "result_text" extra.
        app.sendBroadcast(
            Intent(DRADATROWidgetProvider.ACTION_UPDATE_RESULT).setClass(app, DRADATROWidgetProvider::class.java)
                .putExtra("result_text", "Done elsewhere")
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Done elsewhere", widgetText(id, R.id.widgetResult))
    }
}
