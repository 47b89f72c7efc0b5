/*
 * Robolectric tests for the Apps tab. setUp installs three packages into the shadow package
 * manager, one of them a system package and one with three dangerous permissions, and seeds Phone
 * with the same packages. Each test opens the tab, waits for the scan summary, then checks cards,
 * search, per-app buttons or batch buttons. Actions that need the privileged service succeed only
 * after Phone.startShizuku, and tearDown stops it so no test inherits it. Effects are checked
 * through toasts and through Phone.read keys such as disabled and log.
 */
package com.dradatro.optimizer

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import android.widget.EditText
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppsFragmentTest {

    /**
     * Registers a package with the given label and requested permissions; system sets FLAG_SYSTEM,
     * otherwise flags stay 0.
     */
    private fun install(name: String, label: String, system: Boolean, vararg permissions: String) {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = name
            requestedPermissions = arrayOf(*permissions)
            applicationInfo = ApplicationInfo().apply {
                packageName = name
                nonLocalizedLabel = label
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            }
        })
    }

    @Before
    fun setUp() {
        install("com.att.carrierhub", "Carrier Hub", false)
        install("com.android.launcher3", "Launcher", true)
        install("com.example.spy", "Spy Cam", false,
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_CONTACTS")
        // Each package is paired with the same boolean that was passed as system to install.
        Phone.reset("com.att.carrierhub" to false, "com.android.launcher3" to true, "com.example.spy" to false)
    }

    @After
    fun tearDown() = Phone.stopShizuku()

    private fun scanned(): AppsFragment {
        val activity = openTab(R.id.nav_apps)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as AppsFragment
        // The scan is asynchronous; waiting for the summary prefix ensures the cards exist before
        // a test inspects them.
        waitFor { fragment.summaryText.text.startsWith("Scanned") }
        return fragment
    }

    /**
     * The direct child of the list whose subtree has a TextView showing exactly pkg; first throws
     * if no card matches.
     */
    private fun AppsFragment.card(pkg: String) = appListLayout.descendants().first { card ->
        card.parent == appListLayout && card.descendants().any { (it as? android.widget.TextView)?.text == pkg }
    }

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun scanRatesEachAppAndSummarises() {
        val fragment = scanned()
        // This app itself asks for two dangerous permissions (phone state, fine location).
        assertEquals(
            "Scanned 4 apps | 1 High, 1 Med, 2 Safe\nRemoval: 1 Safe to Remove, 1 Critical",
            fragment.summaryText.text.toString()
        )
        assertEquals(View.GONE, fragment.scanProgressBar.visibility)
        // Four cards: the three installed here plus this app, as the summary's count says.
        assertEquals(4, fragment.appListLayout.childCount)
        val spy = fragment.card("com.example.spy")
        spy.text("Score: 40/100  •  CAUTION")
        spy.text("• CAMERA\n• RECORD_AUDIO\n• READ_CONTACTS")
        spy.text("⚠ android.permission.CAMERA\n⚠ android.permission.RECORD_AUDIO\n⚠ android.permission.READ_CONTACTS")
        // A user app with no permissions gets full marks and is rated safe to remove, while the
        // system launcher is marked critical.
        fragment.card("com.att.carrierhub").text("Score: 100/100  •  SAFE TO REMOVE")
        fragment.card("com.android.launcher3").text("CRITICAL: Essential system core package")
    }

    @Test
    fun searchFiltersByLabelOrPackage() {
        val fragment = scanned()
        val search = fragment.view!!.descendants().filterIsInstance<EditText>().single()
        // Matching ignores case: spy cam finds the label Spy Cam, and com.att matches by package
        // name.
        search.setText("spy cam")
        assertEquals(1, fragment.appListLayout.childCount)
        search.setText("com.att")
        assertEquals(1, fragment.appListLayout.childCount)
        // An empty query brings all four cards back.
        search.setText("")
        assertEquals(4, fragment.appListLayout.childCount)
    }

    @Test
    fun cardButtonsDisableAndBackUpTheApp() {
        // Without the service running, the card buttons report it as unavailable, as the next test
        // checks.
        Phone.startShizuku()
        val fragment = scanned()
        fragment.card("com.example.spy").text("Disable").performClick()
        waitForToast("Disabled Spy Cam")
        assertEquals(listOf("com.example.spy"), Phone.read("disabled"))

        fragment.card("com.example.spy").text("Backup").performClick()
        waitForToast("Backed up Spy Cam")
        // Backups go to DRADATRO_Backups on external storage, named after the package.
        val backup = File(Environment.getExternalStorageDirectory(), "DRADATRO_Backups/com.example.spy.apk")
        assertEquals("APK of com.example.spy", backup.readText().trim())
    }

    @Test
    fun cardActionsWithoutShizukuSayItIsNotAvailable() {
        val fragment = scanned()
        fragment.card("com.example.spy").text("Stop").performClick()
        waitForToast("Shizuku not available")
        fragment.card("com.example.spy").text("Backup").performClick()
        waitForToast("Backup failed: Shizuku not available")
        // No command reaches the service log when it is not running.
        assertEquals(emptyList<String>(), Phone.read("log"))
    }

    @Test
    fun batchDisableSwitchesOffTheSafeToRemoveAppsAndRescans() {
        Phone.startShizuku()
        val fragment = scanned()
        // Installed after the first scan, so it is counted only once the batch action triggers a
        // rescan, which the five-app summary confirms.
        install("com.example.notes", "Notes", false)
        fragment.view!!.text("Disable Safe").performClick()
        waitForToast("Disabled 1 apps")
        // Only carrierhub was rated safe to remove in the scan before the click, so exactly one
        // package is disabled.
        assertEquals(listOf("com.att.carrierhub"), Phone.read("disabled"))
        waitFor { fragment.summaryText.text.startsWith("Scanned 5 apps") }

        fragment.view!!.text("Re-enable").performClick()
        waitForToast("Re-enabled 1 apps")
        // Re-enable reverses the batch and leaves the disabled list empty.
        assertEquals(emptyList<String>(), Phone.read("disabled"))
    }

    @Test
    fun batchBackupCopiesEveryUserApp() {
        Phone.startShizuku()
        // This reset adds this app as a user package, so the batch backup includes it too.
        Phone.reset("com.att.carrierhub" to false, "com.android.launcher3" to true, "com.example.spy" to false, "com.dradatro.optimizer" to false)
        val fragment = scanned()
        fragment.view!!.text("Backup All").performClick()
        waitForToast("Backed up 3 APKs to /sdcard/DRADATRO_Backups/")
        val dir = File(Environment.getExternalStorageDirectory(), "DRADATRO_Backups")
        // The system launcher is skipped; each of the three user packages, this app included, gets
        // an APK.
        assertEquals(setOf("com.att.carrierhub.apk", "com.example.spy.apk", "com.dradatro.optimizer.apk"), dir.list()!!.toSet())
    }
}
