package com.dradatro.optimizer

import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() = Phone.stopShizuku()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun MainActivity.dot() = shadowOf(findViewById<View>(R.id.shizuku_top_dot).background).createdFromResId

    @Test
    fun startsOnHomeWithShizukuConnected() {
        Phone.startShizuku()
        val activity = start()
        assertEquals(R.drawable.status_dot_green, activity.dot())
        assertEquals("Shizuku connected", activity.findViewById<TextView>(R.id.shizuku_top_text).text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shizuku_warning_banner).visibility)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment)
    }
}
