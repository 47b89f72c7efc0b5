package com.dradatro.optimizer

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.dradatro.optimizer.stubs.ShizukuServer
import java.io.File
import org.robolectric.Shadows.shadowOf
import rikka.shizuku.Shizuku

/** The phone stand-in's state (stubs/phone) and Shizuku's server stand-in, as tests use them. */
object Phone {
    val dir = File(System.getenv("PHONE_STATE"))

    /** A fresh phone with these packages installed (name to system?). */
    fun reset(vararg packages: Pair<String, Boolean>) {
        dir.deleteRecursively()
        dir.mkdirs()
        File(dir, "packages").writeText(packages.joinToString("") { (name, system) -> "$name ${if (system) "system" else "user"}\n" })
    }

    fun write(name: String, text: String) = File(dir, name).writeText(text)

    fun read(name: String): List<String> = File(dir, name).let { if (it.exists()) it.readLines() else emptyList() }

    fun startShizuku(granted: Boolean = true) = Shizuku.onBinderReceived(ShizukuServer(granted), ShizukuManager.SHIZUKU_PKG)

    fun stopShizuku() {
        ShizukuManager.unbindService(RuntimeEnvironment.getApplication())
        Shizuku.onBinderReceived(null, ShizukuManager.SHIZUKU_PKG)
    }
}

/** Runs the main looper until [condition] holds (a view it looks for may not be there yet). */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!runCatching(condition).getOrDefault(false)) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Starts the app as its launcher would and switches to the tab of [itemId]. */
fun openTab(itemId: Int): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = itemId
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}

/** Destroys the shown tab's view and makes it anew, as a fragment back from the back stack does. */
fun MainActivity.remakeTabView() {
    val tab = supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    supportFragmentManager.beginTransaction().detach(tab).commitNow()
    supportFragmentManager.beginTransaction().attach(tab).commitNow()
}

fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

/** The text view below this one whose text starts with [prefix]. */
fun View.text(prefix: String) = descendants().filterIsInstance<TextView>().first { it.text.startsWith(prefix) }

fun Activity.text(prefix: String) = window.decorView.text(prefix)
