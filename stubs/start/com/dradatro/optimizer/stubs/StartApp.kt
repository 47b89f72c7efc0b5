/*
 * The app's start here, under Robolectric (its host on this machine): `mvn -q test -Dtest=StartApp`.
 * It does the host's part only: writes a few installed packages into the phone stand-in
 * (stubs/phone), hands Shizuku's server stand-in to the client library as the Shizuku app would,
 * starts MainActivity, and prints what the top bar and the Home tab show, before and after Stop All.
 */
package com.dradatro.optimizer.stubs

import android.app.ActivityManager
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import com.dradatro.optimizer.MainActivity
import com.dradatro.optimizer.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import rikka.shizuku.Shizuku

@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        File(System.getenv("PHONE_STATE")).apply { deleteRecursively(); mkdirs() }.resolve("packages").writeText(
            "com.android.systemui system\ncom.android.settings system\ncom.example.chat user\ncom.example.game user\n"
        )
        Shizuku.onBinderReceived(ShizukuServer(), "moe.shizuku.privileged.api")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30; availMem = 3L shl 30 }
        )
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 32_000_000, 12_000_000, 12_000_000)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text
        println("Top bar: ${text(R.id.top_title)} | ${text(R.id.shizuku_top_text)}")
        println("Home: ${text(R.id.ram_text)} | ${text(R.id.storage_text)}")

        activity.findViewById<TextView>(R.id.btn_stop).performClick()
        val end = System.currentTimeMillis() + 15_000
        while (text(R.id.status_text).endsWith("…") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("Stop All: ${text(R.id.current_op_text)} | ${text(R.id.status_text)}")
    }
}
