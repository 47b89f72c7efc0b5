/*
 * Runs the Terminal tab against three installed packages, one of them a system package, with
 * Shizuku granted. It covers plain-word commands, raw shell input, a confirmed uninstall, blocked
 * input, a missing server, input history and the command list. Each test types into the input
 * field and clicks Run through run(). Shell work finishes off the main thread, so results are
 * awaited with waitFor.
 */
package com.dradatro.optimizer

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class TerminalFragmentTest {

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        Phone.reset("com.android.systemui" to true, "com.example.chat" to false, "com.example.game" to false)
        Phone.startShizuku()
        activity = openTab(R.id.nav_terminal)
    }

    @After
    fun tearDown() = Phone.stopShizuku()

    private fun input() = activity.findViewById<EditText>(R.id.etCommandInput)

    private fun output() = activity.findViewById<TextView>(R.id.tvTerminalOutput).text.toString()

    /**
     * Idling after the click runs whatever the click posted. Output from the shell may still
     * arrive later.
     */
    private fun run(text: String) {
        input().setText(text)
        activity.findViewById<View>(R.id.btnRunCommand).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun wordsListTheUserApps() {
        // Plain words map to a listed command marked SAFE. Only user packages are expected, so
        // systemui must be absent.
        run("list installed apps")
        waitFor { output().contains("package:com.example.game") }
        assertTrue(output().contains("List installed apps  [risk: SAFE]"))
        assertTrue(output().contains("package:com.example.chat"))
        assertFalse(output().contains("systemui"))
    }

    @Test
    fun unrecognisedInputRunsAsARawShellCommand() {
        Phone.write("props", "net.dns1=127.0.0.53\n")
        run("getprop net.dns1")
        waitFor { output().contains("127.0.0.53") }
        // About 100000 lines go to stderr before the echo. The output must still end with
        // "finished" on its own line.
        run("seq 100000 >&2; echo finished")
        waitFor { output().endsWith("\nfinished\n") }
    }

    @Test
    fun confirmedUninstallRemovesTheApp() {
        // A MEDIUM-risk command waits for the dialog, so the package list keeps all 3 entries
        // until the positive button is clicked.
        run("uninstall com.example.game app")
        assertTrue(output().contains("Uninstall com.example.game  [risk: MEDIUM]"))
        assertEquals(3, Phone.read("packages").size)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { output().contains("Success") }
        assertEquals(listOf("com.android.systemui system", "com.example.chat user"), Phone.read("packages"))
    }

    @Test
    fun blockedInputRunsNothing() {
        // The log file is never written, and read() returns an empty list for a missing file,
        // which shows nothing reached the shell.
        run("factory reset my phone")
        assertTrue(output().contains("🚫 Blocked: This command could damage your device"))
        assertTrue(output().contains("This command was blocked by DRADATRO safety guardrails"))
        assertEquals(emptyList<String>(), Phone.read("log"))
    }

    @Test
    fun withoutShizukuItSaysSo() {
        // Shizuku is dropped after setUp has already opened the tab with it connected.
        Phone.stopShizuku()
        run("getprop net.dns1")
        waitFor { output().contains("Shizuku not available") }
    }

    @Test
    fun historyRecallsEarlierInputsAndTheListFillsTheInput() {
        run("getprop a")
        run("getprop b")
        val up = activity.findViewById<View>(R.id.btnHistoryUp)
        // History recalls the newest input first, then steps back one entry per click.
        up.performClick()
        assertEquals("getprop b", input().text.toString())
        up.performClick()
        assertEquals("getprop a", input().text.toString())

        activity.findViewById<View>(R.id.btnToggleCommands).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.panelCommands).visibility)
        val list = activity.findViewById<RecyclerView>(R.id.rvCommands)
        // Measuring and laying out the list by hand makes it create row views. Row 1 is then the
        // second entry of CommandDatabase.getAll().
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 800)
        list.getChildAt(1).performClick()
        assertEquals(CommandDatabase.getAll()[1].command, input().text.toString())
    }
}
