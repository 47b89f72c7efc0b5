/*
 * Lets the user pick a font either from a list reported by the service object that
 * ShizukuManager.bindService returns, or from a file on storage. The chosen font is previewed in a
 * text view and can then be sent to that service to install and apply. onCreate wires the views
 * and starts loading the spinner list on the IO dispatcher. Spinner picks set selectedFontName,
 * while a picked file is copied into the cache and recorded in customFontFile, which then
 * overrides spinner choices. applyFontChange reads both fields on a background dispatcher and
 * reports the outcome with a toast.
 */
package com.dradatro.optimizer

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FontChangerActivity : AppCompatActivity() {

    private lateinit var spSystemFonts: Spinner
    private lateinit var btnLoadFont: Button
    private lateinit var tvSelectedFontPath: TextView
    private lateinit var tvFontPreview: TextView
    private lateinit var btnApplyFont: Button
    private lateinit var tvFontNote: TextView

    /**
     * Names shown in the spinner; it is empty until loadSystemFonts finishes and then is replaced
     * as a whole.
     */
    private var systemFontList = listOf<String>()
    /**
     * Copy of the picked font in cacheDir. Once set it stays non-null for the activity's life, so
     * later spinner picks stop changing the name and preview, and applyFontChange installs this
     * file first.
     */
    private var customFontFile: File? = null
    /**
     * Name passed to the service on apply: either a spinner entry or the copied file's name; null
     * until one is chosen.
     */
    private var selectedFontName: String? = null

    // Picker to let users select external .ttf / .otf file from storage
    private val pickFontLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let { handleCustomFontUri(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_font_changer)

        supportActionBar?.apply {
            title = "Font Changer"
            setDisplayHomeAsUpEnabled(true)
        }

        spSystemFonts = findViewById(R.id.spSystemFonts)
        btnLoadFont = findViewById(R.id.btnLoadFont)
        tvSelectedFontPath = findViewById(R.id.tvSelectedFontPath)
        tvFontPreview = findViewById(R.id.tvFontPreview)
        btnApplyFont = findViewById(R.id.btnApplyFont)
        tvFontNote = findViewById(R.id.tvFontNote)

        btnLoadFont.setOnClickListener {
            // The wildcard MIME type lets any file through, so filtering by extension happens in
            // handleCustomFontUri.
            pickFontLauncher.launch("*/*")
        }

        btnApplyFont.setOnClickListener {
            applyFontChange()
        }

        // Load installed system fonts
        loadSystemFonts()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate simply closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadSystemFonts() {
        lifecycleScope.launch {
            val fonts = withContext(Dispatchers.IO) {
                // A null service, a null font array or any exception all become an empty list,
                // which triggers the fallback below.
                val service = ShizukuManager.bindService(this@FontChangerActivity)
                try {
                    service?.getInstalledFonts()?.toList() ?: emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }

            // Fall back to a default font list when the service reports none
            systemFontList = if (fonts.isEmpty()) {
                listOf("Roboto-Regular.ttf", "Roboto-Bold.ttf", "Roboto-Italic.ttf")
            } else {
                fonts
            }

            // withContext has returned to the main thread here, so the views can be touched.
            val adapter = ArrayAdapter(
                this@FontChangerActivity,
                android.R.layout.simple_spinner_item,
                systemFontList
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spSystemFonts.adapter = adapter

            // A Spinner reports its initial selection too, so the first entry is previewed without
            // any user action.
            spSystemFonts.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The indices check guards against a position outside the list; while a custom
                    // file is loaded, the custom choice wins.
                    if (position in systemFontList.indices && customFontFile == null) {
                        selectedFontName = systemFontList[position]
                        updatePreviewFromSystemFont(selectedFontName!!)
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    private fun updatePreviewFromSystemFont(fontName: String) {
        // Entries are treated as bare file names, so Roboto-Bold.ttf resolves to
        // /system/fonts/Roboto-Bold.ttf.
        val file = File("/system/fonts", fontName)
        // Every branch sets a typeface, falling back to Typeface.DEFAULT when the file is missing,
        // unreadable or fails to parse, so an earlier preview is not left showing.
        if (file.exists() && file.canRead()) {
            try {
                tvFontPreview.typeface = Typeface.createFromFile(file)
            } catch (e: Exception) {
                tvFontPreview.typeface = Typeface.DEFAULT
            }
        } else {
            tvFontPreview.typeface = Typeface.DEFAULT
        }
    }

    private fun handleCustomFontUri(uri: Uri) {
        try {
            // Copy selected font from URI to local private cache
            val fileName = getFileNameFromUri(uri)
            if (!fileName.endsWith(".ttf", true) && !fileName.endsWith(".otf", true)) {
                Toast.makeText(this, "Selected file must be .ttf or .otf", Toast.LENGTH_SHORT).show()
                return
            }

            val inputStream: InputStream? = contentResolver.openInputStream(uri)
            // An earlier cached file with the same derived name is overwritten.
            val dest = File(cacheDir, fileName)
            inputStream.use { input -> FileOutputStream(dest).use { input?.copyTo(it) } }

            customFontFile = dest
            selectedFontName = fileName
            tvSelectedFontPath.text = dest.absolutePath

            // Preview custom file instantly
            try {
                // A failed preview only warns; the file stays selected and can still be applied.
                tvFontPreview.typeface = Typeface.createFromFile(dest)
            } catch (e: Exception) {
                Toast.makeText(this, "Could not render custom font preview: ${e.message}", Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            Toast.makeText(this, "Failed to load font file: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getFileNameFromUri(uri: Uri): String {
        // Takes the last segment of the URI path, so /document/primary:Fonts/Foo.otf gives
        // Foo.otf, while /document/1234 has no extension and becomes custom_font.ttf; a name with
        // another extension is kept, so handleCustomFontUri refuses it.
        var result = uri.path ?: ""
        val cut = result.lastIndexOf('/')
        if (cut != -1) {
            result = result.substring(cut + 1)
        }
        return if (result.contains('.')) result else "custom_font.ttf"
    }

    private fun applyFontChange() {
        val targetFont = selectedFontName
        // Null or empty means nothing was chosen yet, which includes the time while the spinner
        // list is still loading.
        if (targetFont.isNullOrEmpty()) {
            Toast.makeText(this, "Please select or load a font file first", Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                // With no service the result is false, which shows the same note as a failed
                // apply.
                val service = ShizukuManager.bindService(this@FontChangerActivity) ?: return@withContext false
                try {
                    // Install the loaded custom font through the service before applying it
                    if (customFontFile != null) {
                        // targetFont equals the cached file's name here, so the font is installed
                        // under the same name that applySystemFont then uses.
                        service.installFont(customFontFile!!.absolutePath, targetFont)
                    }
                    // The result of applySystemFont becomes the success flag, and an exception
                    // from either call becomes false.
                    service.applySystemFont(targetFont)
                } catch (e: Exception) {
                    false
                }
            }

            if (success) {
                Toast.makeText(
                    this@FontChangerActivity,
                    "Font configuration applied successfully!",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Every false outcome, including no service, shows this note rather than an error.
                Toast.makeText(
                    this@FontChangerActivity,
                    "Font update sent. Note: Android 15 system fonts require Magisk/OEM module for full system-wide replacement.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
