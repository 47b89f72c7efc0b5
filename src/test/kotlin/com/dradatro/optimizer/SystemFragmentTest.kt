/*
 * Checks the System tab's live metrics and its two launch buttons. Memory, battery and thermal
 * state are fed in through Robolectric shadows and a sticky broadcast before the tab opens. The
 * test then advances the looper clock so the periodic refresh runs. It recreates the tab view and
 * changes memory, checking the refresh continues, and finally checks that the changer buttons
 * start the right activities.
 */
package com.dradatro.optimizer

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.PowerManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemFragmentTest {

    @Test
    fun showsLiveMetricsAndOpensTheChangers() {
        val app = RuntimeEnvironment.getApplication()
        val memory = shadowOf(app.getSystemService(ActivityManager::class.java))
        // 8 GiB total and 3 GiB free give 5 GiB used. 5 / 8 is 62.5%, which the expected text
        // shows as 62.
        memory.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 3L shl 30 })
        // A sticky broadcast is returned to whoever later registers for ACTION_BATTERY_CHANGED.
        // Its temperature of 312 tenths of a degree reads as 31.2°C.
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
        )
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .setCurrentThermalStatus(PowerManager.THERMAL_STATUS_LIGHT)
        val activity = openTab(R.id.nav_system)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { activity.text("Level: ").isShown }
        assertEquals("Level: 80%  •  Temp: 31.2°C  •  USB Charging", activity.text("Level: ").text.toString())
        assertEquals("Voltage: 4100mV  •  Health: Good  •  Unknown", activity.text("Voltage: ").text.toString())
        assertEquals("RAM: 5.00 GB / 8.00 GB (62% used)", activity.text("RAM: ").text.toString())
        assertEquals("Light Throttling", activity.text("Light").text.toString())
        // These only check that each line exists; text() throws when no view matches.
        activity.text("Uptime: ")
        activity.text("Usage: ")
        activity.text("Internal: ")
        activity.text("Model: ")
        activity.text("Resolution: ")
        // After the view is made anew, free memory rises to 4 GiB, so used memory must read 4.00
        // GB on the recreated view.
        activity.remakeTabView()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { activity.text("RAM: 5.00 GB").isShown }
        memory.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 4L shl 30 })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitFor { activity.text("RAM: 4.00 GB").isShown }

        // nextStartedActivity removes the intent it returns, so each assertion sees only the start
        // its own click caused.
        activity.text("Icon Changer").performClick()
        assertEquals(IconChangerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.text("Font Changer").performClick()
        assertEquals(FontChangerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
