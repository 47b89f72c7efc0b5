/*
 * Checks, under Robolectric, how MainActivity's top bar and warning banner show Shizuku's three
 * states, and that the bottom bar puts the right fragment in fragment_container. Each test first
 * sets up Shizuku, or leaves it absent. It then builds a fresh activity through start() and reads
 * the results through the small extension helpers. tearDown drops Shizuku after every test, so a
 * test only sees Shizuku if it starts it itself.
 */
package com.dradatro.optimizer

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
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
class MainActivityTest {

    /**
     * Phone.stopShizuku unbinds ShizukuManager's service and hands Shizuku a null binder, so the
     * next test begins with no server.
     */
    @After
    fun tearDown() = Phone.stopShizuku()

    /**
     * setup() takes the activity through create, start and resume, so the status views are filled
     * before anything is asserted.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Compares the resource id the dot's background was inflated from, since two Drawable objects
     * cannot be compared directly.
     */
    private fun MainActivity.dot() = shadowOf(findViewById<View>(R.id.shizuku_top_dot).background).createdFromResId

    private fun MainActivity.topText() = findViewById<TextView>(R.id.shizuku_top_text).text.toString()

    private fun MainActivity.banner() = findViewById<View>(R.id.shizuku_warning_banner).visibility

    @Test
    fun startsOnHomeWithShizukuConnected() {
        // With the default granted = true, the server reports the permission as granted, which
        // gives the green state.
        Phone.startShizuku()
        val activity = start()
        assertEquals(R.drawable.status_dot_green, activity.dot())
        assertEquals("Shizuku connected", activity.topText())
        assertEquals(View.GONE, activity.banner())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment)
    }

    @Test
    fun withoutShizukuTheBarIsRedAndTheBannerShowsTheSetup() {
        // No binder was handed over and no package named SHIZUKU_PKG is installed, so the state is
        // "not installed".
        val activity = start()
        assertEquals(R.drawable.status_dot_red, activity.dot())
        assertEquals("Shizuku not installed", activity.topText())
        assertEquals(View.VISIBLE, activity.banner())
        assertEquals(activity.getString(R.string.shizuku_setup), activity.findViewById<TextView>(R.id.shizuku_warning_text).text)
        // The open button stays hidden while there is nothing to open; it appears once the package
        // exists.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shizuku_open_btn).visibility)

        // Installing a package under SHIZUKU_PKG, still without a binder, moves the state to "not
        // running". A second activity is built to read it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = ShizukuManager.SHIZUKU_PKG })
        val installed = start()
        assertEquals("Shizuku not running", installed.topText())
        assertEquals(View.VISIBLE, installed.findViewById<View>(R.id.shizuku_open_btn).visibility)
    }

    @Test
    fun runningWithoutPermissionIsYellowAndTheBannerAsksForIt() {
        // granted = false makes checkSelfPermission and the bind bundle both report no permission,
        // which gives the yellow state.
        Phone.startShizuku(granted = false)
        val activity = start()
        assertEquals(R.drawable.status_dot_yellow, activity.dot())
        assertEquals("Permission needed", activity.topText())
        assertEquals(View.VISIBLE, activity.banner())
        assertEquals("Grant permission", activity.findViewById<TextView>(R.id.shizuku_open_btn).text)
    }

    @Test
    fun eachBottomBarItemShowsItsTab() {
        val activity = start()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Home comes last, so every assignment moves the selection away from the tab shown before
        // it, Home being the start tab.
        mapOf(
            R.id.nav_apps to AppsFragment::class.java,
            R.id.nav_network to NetworkFragment::class.java,
            R.id.nav_system to SystemFragment::class.java,
            R.id.nav_terminal to TerminalFragment::class.java,
            R.id.nav_home to HomeFragment::class.java,
        ).forEach { (item, tab) ->
            nav.selectedItemId = item
            // Tab switches are committed as pending transactions; without this, findFragmentById
            // could still return the previous tab.
            activity.supportFragmentManager.executePendingTransactions()
            assertEquals(tab, activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.javaClass)
        }
    }
}
