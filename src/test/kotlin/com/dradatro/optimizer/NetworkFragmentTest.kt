/*
 * Drives the Network tab under Robolectric: its traffic counters, network info, DNS and ping, the
 * cell-tower list behind runtime permissions, and the WiFi, data and DNS reset actions. Device
 * state comes from Robolectric shadows and from Phone's files under PHONE_STATE, which the app's
 * shell commands read and write. Most checks poll with waitFor, because the tab fills its views
 * asynchronously.
 */
package com.dradatro.optimizer

import android.Manifest
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.ShadowTrafficStats

@RunWith(RobolectricTestRunner::class)
class NetworkFragmentTest {

    /**
     * The Robolectric application, used to grant permissions and to reach the shadowed
     * TelephonyManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = Phone.stopShizuku()

    @Test
    fun showsTrafficNetworkInfoDnsAndPing() {
        // reset() with no pairs wipes the state directory and leaves an empty package list. The
        // props file written next gives only net.dns1.
        Phone.reset()
        Phone.write("props", "net.dns1=127.0.0.53\n")
        Phone.startShizuku()
        // 5 × 1024 × 1024 + 1 bytes is expected as "5.0 MB", and 2048 bytes as "2.0 KB", each with
        // one decimal place.
        ShadowTrafficStats.setTotalRxBytes(5 * 1024 * 1024 + 1)
        ShadowTrafficStats.setTotalTxBytes(2048)
        val activity = openTab(R.id.nav_network)

        // Moving the looper clock ahead one second lets the tab's timed refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.text("Total Received: 5.0 MB")
        activity.text("Total Transmitted: 2.0 KB")
        activity.text("Download: ")
        // After the view is destroyed and made anew, the counter moves to 7 MB. The new view must
        // then show "7.0 MB", which proves the refresh reaches the recreated view.
        activity.remakeTabView()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowTrafficStats.setTotalRxBytes(7 * 1024 * 1024 + 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.text("Total Received: 7.0 MB")
        // net.dns2 is absent from props, so the second entry reads "Not set".
        waitFor { activity.text("DNS 1: 127.0.0.53\nDNS 2: Not set").isShown }
        assertTrue(activity.text("Network: ").text.contains("Data Saver: "))
        // The signal may be negative, and its level is a single digit out of 5, followed by a
        // newline.
        assertTrue(activity.text("Network: ").text.contains(Regex("WiFi Signal: -?\\d+dBm \\(\\d/5\\)\n")))

        activity.text("Ping 127.0.0.1").performClick()
        waitFor { activity.text("PING 127.0.0.1").text.contains("packet loss") }
    }

    @Test
    fun cellTowersAskForThePermissionsThenListTheTower() {
        // No permissions are granted yet, so the tab shows the placeholder and asks for both
        // permissions.
        val activity = openTab(R.id.nav_network)
        waitFor { activity.text("Requires READ_PHONE_STATE").isShown }
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(asked.containsAll(listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)))

        // After the grant, a single LTE cell with PCI 101, TAC 7, MCC 310 and MNC 260 is offered,
        // and Refresh Towers reads it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        val lte = CellInfoLteBuilder.newBuilder()
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setPci(101).setTac(7).setMcc("310").setMnc("260").build())
            .build()
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setAllCellInfo(listOf(lte))
        activity.text("Refresh Towers").performClick()
        waitFor { activity.text("LTE Tower").text.contains("PCI: 101  TAC: 7") }
        // The operator is shown as MCC-MNC, here "310-260".
        assertTrue(activity.text("LTE Tower").text.contains("Operator: 310-260"))
    }

    @Test
    fun quickActionsResetWifiAndDataAndFlushDns() {
        Phone.reset()
        Phone.startShizuku()
        val activity = openTab(R.id.nav_network)
        // All three buttons are clicked without waiting in between. The order is not checked,
        // since toSet and containsAll ignore it.
        listOf("Reset WiFi", "Reset Data", "Clear DNS").forEach { activity.text(it).performClick() }
        waitFor { Phone.read("settings/global").toSet() == setOf("wifi_on=1", "mobile_data=1") }
        // Exactly one DNS flush is recorded.
        assertEquals(listOf("1"), Phone.read("dns_flushes"))
        assertTrue(Phone.read("log").containsAll(listOf("svc wifi disable", "svc wifi enable", "svc data disable", "svc data enable")))
    }
}
