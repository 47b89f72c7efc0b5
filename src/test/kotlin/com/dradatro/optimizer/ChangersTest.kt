/*
 * Robolectric tests for the icon and font changer activities. Each test seeds Phone, builds the
 * activity, answers its file picker with a local file, then presses apply and checks the toast and
 * what Phone recorded. pick clicks the button, takes the intent started for a result and returns a
 * file URI to it. It then idles the main looper so the result handling finishes before the
 * assertions. tearDown stops the service after every test.
 */
package com.dradatro.optimizer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChangersTest {

    /**
     * Picked files are created in the app's cache directory, which is also where the icon
     * changer's copy is expected.
     */
    private val cache = RuntimeEnvironment.getApplication().cacheDir

    @After
    fun tearDown() = Phone.stopShizuku()

    /** Answers the activity's file picker with [file], as the documents UI would. */
    private fun pick(activity: Activity, button: Int, file: File) {
        activity.findViewById<TextView>(button).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Drains work posted while handling the result, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun iconChangerAppliesAPickedImageToTheChosenApp() {
        // Seeds this app and one icon pack package, which the pack list is expected to show first.
        Phone.reset("com.dradatro.optimizer" to false, "com.example.iconpack.neon" to false)
        Phone.startShizuku()
        val activity = Robolectric.buildActivity(IconChangerActivity::class.java).setup().get()
        val packs = activity.findViewById<Spinner>(R.id.spIconPacks)
        // The pack list fills asynchronously, so the test waits for its adapter.
        waitFor { packs.adapter?.getItem(0) == "com.example.iconpack.neon" }
        assertEquals("DRADATRO (com.dradatro.optimizer)", activity.findViewById<Spinner>(R.id.spApps).selectedItem.toString())

        val image = File(cache, "picked.png").apply {
            // A real 8x8 PNG, so the preview has an image to decode.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        pick(activity, R.id.btnPickCustomIcon, image)
        // The picked image is copied to a fixed name in the cache directory; that copy's path is
        // the one shown and applied.
        val copy = File(cache, "custom_icon_temp.png").absolutePath
        assertEquals(copy, activity.findViewById<TextView>(R.id.tvCustomIconPath).text)
        assertNotNull(activity.findViewById<ImageView>(R.id.imgNewIcon).drawable)

        activity.findViewById<TextView>(R.id.btnApplyIcon).performClick()
        waitForToast("Icon change command issued successfully (best-effort)")
        // Phone records the change as package/iconPath followed by 1.
        assertEquals(listOf("com.dradatro.optimizer/$copy 1"), Phone.read("components"))
    }

    @Test
    fun fontChangerLoadsAPickedFontAndAppliesIt() {
        Phone.reset()
        Phone.startShizuku()
        val activity = Robolectric.buildActivity(FontChangerActivity::class.java).setup().get()
        val fonts = activity.findViewById<Spinner>(R.id.spSystemFonts)
        waitFor { fonts.adapter != null }
        // Roboto-Regular.ttf is expected as the first system font listed.
        assertEquals("Roboto-Regular.ttf", fonts.adapter.getItem(0))

        pick(activity, R.id.btnLoadFont, File(cache, "notes.txt").apply { writeText("not a font") })
        // A file without a .ttf or .otf ending is refused before anything is loaded.
        assertEquals("Selected file must be .ttf or .otf", ShadowToast.getTextOfLatestToast())

        val font = File(cache, "picked").apply { mkdirs() }.resolve("MyFont.ttf")
        // Copies a real font from the host so the picked file is a valid TTF; the test needs that
        // host path to exist.
        File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").copyTo(font, overwrite = true)
        pick(activity, R.id.btnLoadFont, font)
        assertTrue(activity.findViewById<TextView>(R.id.tvSelectedFontPath).text.endsWith("/MyFont.ttf"))

        activity.findViewById<TextView>(R.id.btnApplyFont).performClick()
        waitForToast("Font configuration applied successfully!")
        // This host has no /data/local/tmp, so the copy fails and no font_customization names the missing file
        assertEquals(listOf("default_font=MyFont.ttf"), Phone.read("settings/system"))
    }

    @Test
    fun applyBeforeAnythingIsChosenAsksForAChoice() {
        // create() alone is enough here: apply checks the selection first and shows a toast when
        // nothing is chosen.
        Robolectric.buildActivity(IconChangerActivity::class.java).create().get()
            .findViewById<TextView>(R.id.btnApplyIcon).performClick()
        assertEquals("Please select an app", ShadowToast.getTextOfLatestToast())
        Robolectric.buildActivity(FontChangerActivity::class.java).create().get()
            .findViewById<TextView>(R.id.btnApplyFont).performClick()
        assertEquals("Please select or load a font file first", ShadowToast.getTextOfLatestToast())
    }
}
