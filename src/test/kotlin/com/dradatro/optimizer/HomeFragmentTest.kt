/*
 * Robolectric tests for the Home tab inside MainActivity. Memory and storage readings come from
 * shadowed ActivityManager and StatFs values. The Stop All and Clear Caches buttons are checked
 * against Phone with and without the service running. Each job ends by writing a ✓ or ✗ line to
 * the status text, so the tests poll for that prefix. The last test checks that each link button
 * fires a view intent for its own string resource.
 */
package com.dradatro.optimizer

import android.app.ActivityManager
import android.content.Intent
import android.os.Environment
import android.widget.ProgressBar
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
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @After
    fun tearDown() = Phone.stopShizuku()

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.status() = findViewById<TextView>(R.id.status_text).text.toString()

    @Test
    fun showsMemoryAndStorage() {
        val app = RuntimeEnvironment.getApplication()
        // 8 GiB total and 3 GiB available become 8192 and 3072 MB after division by 1024 * 1024.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 3L shl 30 }
        )
        // For the expected 10.0 GB from 2,621,440 blocks, each block counts 4096 bytes, and
        // 655,360 free blocks are the 2.5 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_621_440, 655_360, 655_360)
        val activity = home()
        assertEquals("RAM: 3072 MB free of 8192 MB", activity.findViewById<TextView>(R.id.ram_text).text)
        // The bar shows the used share: (8192 - 3072) / 8192 is 62.5%, shown as 62.
        assertEquals(62, activity.findViewById<ProgressBar>(R.id.ram_bar).progress)
        assertEquals("Storage: 2.5 GB free of 10.0 GB", activity.findViewById<TextView>(R.id.storage_text).text)
        // Storage uses the same rule: 7.5 of 10 GB used gives 75.
        assertEquals(75, activity.findViewById<ProgressBar>(R.id.storage_bar).progress)
    }

    @Test
    fun stopAllStopsTheUserAppsButThisOne() {
        // systemui is a system package and this app is skipped by name, leaving two apps to stop.
        Phone.reset("com.android.systemui" to true, "com.dradatro.optimizer" to false, "com.example.chat" to false, "com.example.game" to false)
        Phone.startShizuku()
        val activity = home()
        activity.findViewById<TextView>(R.id.btn_stop).performClick()
        waitFor { activity.status().startsWith("✓") }
        assertEquals("✓ Stopped 2 of 2 apps", activity.status())
        // The progress line keeps the last callback, (2, 2, com.example.game), in [done/total]
        // form.
        assertEquals("[2/2] com.example.game", activity.findViewById<TextView>(R.id.current_op_text).text)
        assertEquals(listOf("com.example.chat", "com.example.game"), Phone.read("stopped"))
    }

    @Test
    fun clearCachesTrimsThemThroughTheService() {
        Phone.reset()
        Phone.startShizuku()
        val activity = home()
        activity.findViewById<TextView>(R.id.btn_clear).performClick()
        waitFor { activity.status().startsWith("✓") }
        assertEquals("✓ All caches cleared", activity.status())
        assertEquals("Caches trimmed", activity.findViewById<TextView>(R.id.current_op_text).text)
        // Clearing is checked through a single trim-caches command in the service log, not per-app
        // clears.
        assertTrue(Phone.read("log").contains("cmd package trim-caches 999999999999999"))
    }

    @Test
    fun withoutShizukuBothFail() {
        val activity = home()
        activity.findViewById<TextView>(R.id.btn_stop).performClick()
        waitFor { activity.status().startsWith("✗") }
        // Both jobs return the same not-available result when binding gives no service.
        assertEquals("✗ Shizuku not available", activity.status())
        activity.findViewById<TextView>(R.id.btn_clear).performClick()
        waitFor { activity.status().startsWith("✗") }
        assertEquals("✗ Shizuku not available", activity.status())
    }

    @Test
    fun eachLinkButtonOpensItsOwnAddress() {
        val activity = home()
        val links = mapOf(
            R.id.btn_website to R.string.link_website, R.id.btn_paypal to R.string.link_paypal,
            R.id.btn_cashapp to R.string.link_cashapp, R.id.btn_chime to R.string.link_chime,
            R.id.btn_buy_netguard to R.string.link_buy_netguard, R.id.btn_buy_bundle to R.string.link_buy_bundle,
        )
        val opened = links.map { (button, link) ->
            activity.findViewById<TextView>(button).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(activity.getString(link), intent.dataString)
            intent.dataString
        }
        // Distinct data strings show that no two buttons share a link.
        assertEquals(links.size, opened.toSet().size)
    }
}
