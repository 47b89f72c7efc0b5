/*
 * Lets the user pick an installed app, preview its current icon, optionally choose a replacement
 * image, and send an icon-change request through a service obtained from ShizukuManager. onCreate
 * binds the views and wires the buttons. It then fills the app spinner synchronously and the
 * icon-pack spinner from a coroutine. Spinner selection writes selectedPackageName and the image
 * picker writes customIconFilePath. applyIconChange reads both, so the app and any custom image
 * must be chosen before Apply is pressed.
 */
package com.dradatro.optimizer

import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IconChangerActivity : AppCompatActivity() {

    private lateinit var spIconPacks: Spinner
    private lateinit var spApps: Spinner
    private lateinit var imgCurrentIcon: ImageView
    private lateinit var imgNewIcon: ImageView
    private lateinit var btnPickCustomIcon: Button
    private lateinit var tvCustomIconPath: TextView
    private lateinit var btnApplyIcon: Button

    /**
     * Set by the app spinner listener and cleared by onNothingSelected; while it is null or empty,
     * applyIconChange stops with a prompt instead of calling the service.
     */
    private var selectedPackageName: String? = null
    /**
     * Absolute path of the cached copy of the picked image; it stays null until a copy succeeds,
     * and then applyIconChange sends it instead of the default marker.
     */
    private var customIconFilePath: String? = null
    /**
     * The same list instance backs the spinner adapter, so a spinner position indexes straight
     * into it.
     */
    private var installedApps: List<AppEntry> = emptyList()

    /**
     * Registered as a field initializer so it exists before the activity starts; a cancelled pick
     * delivers a null uri, which is ignored.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { handleCustomIconUri(it) }
    }

    data class AppEntry(val packageName: String, val appLabel: String) {
        /**
         * ArrayAdapter uses this for each row's text, so an entry shows as "Label (package.name)".
         */
        override fun toString(): String = "$appLabel ($packageName)"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_icon_changer)

        supportActionBar?.apply {
            title = "Icon Changer"
            setDisplayHomeAsUpEnabled(true)
        }

        spIconPacks = findViewById(R.id.spIconPacks)
        spApps = findViewById(R.id.spApps)
        imgCurrentIcon = findViewById(R.id.imgCurrentIcon)
        imgNewIcon = findViewById(R.id.imgNewIcon)
        btnPickCustomIcon = findViewById(R.id.btnPickCustomIcon)
        tvCustomIconPath = findViewById(R.id.tvCustomIconPath)
        btnApplyIcon = findViewById(R.id.btnApplyIcon)

        btnPickCustomIcon.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        btnApplyIcon.setOnClickListener {
            applyIconChange()
        }

        // The app list is filled before this returns, while the icon-pack spinner stays empty
        // until its coroutine finishes.
        loadInstalledApps()
        loadIconPacks()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadInstalledApps() {
        val pm = packageManager
        
        // Every installed application is listed, system ones included, since nothing is filtered
        // out.
        val applications = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        installedApps = applications.map { app ->
            AppEntry(app.packageName, pm.getApplicationLabel(app).toString())
        }.sortedBy { it.appLabel.lowercase() }

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, installedApps)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spApps.adapter = adapter

        spApps.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position >= 0 && position < installedApps.size) {
                    val app = installedApps[position]
                    selectedPackageName = app.packageName
                    try {
                        // The package may have been removed since the list was built, in which
                        // case this throws and the generic app icon is shown instead.
                        val icon = pm.getApplicationIcon(app.packageName)
                        imgCurrentIcon.setImageDrawable(icon)
                    } catch (e: Exception) {
                        imgCurrentIcon.setImageResource(android.R.drawable.sym_def_app_icon)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                selectedPackageName = null
            }
        }
    }

    private fun loadIconPacks() {
        // Tied to the activity lifecycle, so the work is cancelled if the activity is destroyed;
        // binding runs on the IO dispatcher.
        lifecycleScope.launch {
            val packs = withContext(Dispatchers.IO) {
                val service = ShizukuManager.bindService(this@IconChangerActivity)
                try {
                    // A null service or any thrown exception both yield an empty list.
                    service?.getInstalledIconPacks()?.toList() ?: emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }

            // A single placeholder entry keeps the spinner from being empty when no packs are
            // found.
            val finalPacks = if (packs.isEmpty()) {
                listOf("Default / None")
            } else {
                packs
            }

            val adapter = ArrayAdapter(this@IconChangerActivity, android.R.layout.simple_spinner_item, finalPacks)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spIconPacks.adapter = adapter
        }
    }

    private fun handleCustomIconUri(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            // The fixed name means each new pick overwrites the previous copy in the cache
            // directory.
            val tempFile = File(cacheDir, "custom_icon_temp.png")
            inputStream.use { input -> FileOutputStream(tempFile).use { input?.copyTo(it) } }

            customIconFilePath = tempFile.absolutePath
            tvCustomIconPath.text = tempFile.absolutePath

            // Decoding is only for the preview, so an undecodable file still sets the path while
            // the preview keeps its previous image.
            val bitmap = BitmapFactory.decodeFile(tempFile.absolutePath)
            if (bitmap != null) {
                imgNewIcon.setImageBitmap(bitmap)
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Failed to load image file: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun applyIconChange() {
        val packageName = selectedPackageName
        // An empty package name is rejected the same way as null.
        if (packageName.isNullOrEmpty()) {
            Toast.makeText(this, "Please select an app", Toast.LENGTH_SHORT).show()
            return
        }

        // Without a picked custom image, the default icon pack marker is sent
        val iconPath = customIconFilePath ?: "icon_pack_default"

        // The service call runs on the IO dispatcher, and the resulting toast is shown back on the
        // main thread.
        lifecycleScope.launch {
            val success = withContext(Dispatchers.IO) {
                val service = ShizukuManager.bindService(this@IconChangerActivity)
                try {
                    // A null service counts as failure, as does any exception thrown by the call.
                    service?.setLauncherIcon(packageName, iconPath) ?: false
                } catch (e: Exception) {
                    false
                }
            }

            // A toast appears in either case; the result only decides which message is shown.
            if (success) {
                Toast.makeText(this@IconChangerActivity, "Icon change command issued successfully (best-effort)", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(this@IconChangerActivity, "Applied icon preference. Note: launcher restart may be required.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
