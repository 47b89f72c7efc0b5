/*
 * Builds a dark diagnostics screen in code, with cards for CPU, memory, uptime, storage, battery,
 * thermal, device and display readings, plus two buttons that open the icon and font changer
 * activities. onCreateView builds the views and keeps one TextView per metric in a field. It then
 * fills the fixed readings once through loadStaticInfo and starts a loop in startLiveRefresh. The
 * loop wakes every two seconds while isRefreshing is true and runs its work on the IO dispatcher;
 * refreshLiveMetrics collects readings off the main thread and writes them to the views on
 * Dispatchers.Main. CPU usage is a difference between two /proc/stat samples, so the previous
 * sample is kept in lastCpuTotal and lastCpuIdle between ticks.
 */
package com.dradatro.optimizer

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SystemFragment : Fragment() {

    /**
     * These views are assigned only in onCreateView, so loadStaticInfo and refreshLiveMetrics must
     * not run before it or they throw UninitializedPropertyAccessException.
     */
    private lateinit var cpuUsageText: TextView
    private lateinit var cpuCoresText: TextView
    private lateinit var cpuFreqText: TextView
    private lateinit var ramText: TextView
    private lateinit var uptimeText: TextView
    private lateinit var storageText: TextView
    private lateinit var batteryText: TextView
    private lateinit var batteryDetailText: TextView
    private lateinit var thermalText: TextView
    private lateinit var deviceInfoText: TextView
    private lateinit var displayInfoText: TextView
    /**
     * Loop guard for startLiveRefresh; onDestroyView sets it to false, and the loop stops at its
     * next check.
     */
    private var isRefreshing = true

    /**
     * Previous /proc/stat totals, in clock ticks. They stay 0 if priming fails, and then the first
     * refresh measures against the time since boot rather than against a recent sample.
     */
    private var lastCpuTotal = 0L
    private var lastCpuIdle = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#121212"))
            setPadding(24, 24, 24, 24)
        }

        // Header
        root.addView(TextView(ctx).apply {
            text = "System Diagnostics & Tweaks"
            setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
        })
        root.addView(TextView(ctx).apply {
            text = "Live system metrics, hardware info, and interface customizers."
            setTextColor(Color.parseColor("#999999")); textSize = 12f
            setPadding(0, 4, 0, 16)
        })

        // Only the cards sit inside the scroll view, so the two header lines above it stay fixed
        // while the metrics scroll.
        val scrollView = ScrollView(ctx).apply {
            isFillViewport = true
        }
        val inner = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
        }

        // ───────── CPU Card ─────────
        val cpuCard = makeCard(ctx, "CPU")
        // The core count is written once here and no later code updates it.
        cpuCoresText = addMetricLine(ctx, cpuCard, "Cores: ${Runtime.getRuntime().availableProcessors()}")
        cpuUsageText = addMetricLine(ctx, cpuCard, "Usage: Reading...")
        cpuFreqText = addMetricLine(ctx, cpuCard, "Frequencies: Reading...")
        inner.addView(cpuCard)

        // ───────── Memory Card ─────────
        val memCard = makeCard(ctx, "MEMORY")
        ramText = addMetricLine(ctx, memCard, "RAM: Reading...")
        inner.addView(memCard)

        // ───────── Uptime Card ─────────
        val upCard = makeCard(ctx, "UPTIME")
        uptimeText = addMetricLine(ctx, upCard, "Uptime: Reading...")
        inner.addView(upCard)

        // ───────── Storage Card ─────────
        val stCard = makeCard(ctx, "STORAGE")
        storageText = addMetricLine(ctx, stCard, "Storage: Reading...")
        inner.addView(stCard)

        // ───────── Battery Card ─────────
        val batCard = makeCard(ctx, "BATTERY")
        batteryText = addMetricLine(ctx, batCard, "Battery: Reading...")
        batteryDetailText = addMetricLine(ctx, batCard, "Details: Reading...")
        inner.addView(batCard)

        // ───────── Thermal Card ─────────
        val thermCard = makeCard(ctx, "THERMAL")
        thermalText = addMetricLine(ctx, thermCard, "Status: Reading...")
        inner.addView(thermCard)

        // ───────── Device Card ─────────
        val devCard = makeCard(ctx, "DEVICE")
        deviceInfoText = addMetricLine(ctx, devCard, "Loading...")
        inner.addView(devCard)

        // ───────── Display Card ─────────
        val dispCard = makeCard(ctx, "DISPLAY")
        displayInfoText = addMetricLine(ctx, dispCard, "Loading...")
        inner.addView(dispCard)

        // ───────── Customizers ─────────
        inner.addView(TextView(ctx).apply {
            text = "SYSTEM CUSTOMIZERS"
            setTextColor(Color.parseColor("#999999")); textSize = 12f
            typeface = Typeface.DEFAULT_BOLD; setPadding(0, 8, 0, 12)
        })

        val iconBtn = Button(ctx).apply {
            text = "Icon Changer"
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setTextColor(Color.parseColor("#FF2A2A")); textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 12) }
            setOnClickListener { startActivity(Intent(requireContext(), IconChangerActivity::class.java)) }
        }
        inner.addView(iconBtn)

        val fontBtn = Button(ctx).apply {
            text = "Font Changer"
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setTextColor(Color.parseColor("#FF2A2A")); textSize = 14f
            typeface = Typeface.DEFAULT_BOLD
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 12) }
            setOnClickListener { startActivity(Intent(requireContext(), FontChangerActivity::class.java)) }
        }
        inner.addView(fontBtn)

        scrollView.addView(inner)
        root.addView(scrollView)

        // Must come after every metric view is assigned above, because both calls write to those
        // fields.
        loadStaticInfo()
        startLiveRefresh()
        return root
    }

    /**
     * Returns a full-width card whose first child is the title, with a 16px bottom margin to
     * separate it from the next card. Callers add metric lines below the title and then attach the
     * card themselves.
     */
    private fun makeCard(ctx: Context, title: String): LinearLayout {
        val card = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 16) }
        }
        card.addView(TextView(ctx).apply {
            text = title
            setTextColor(Color.parseColor("#FF2A2A")); textSize = 11f
            typeface = Typeface.DEFAULT_BOLD; setPadding(0, 0, 0, 8)
        })
        return card
    }

    /**
     * Returns the new line so the caller can keep it in a field and later overwrite its text; a
     * monospace font keeps the digits aligned from tick to tick.
     */
    private fun addMetricLine(ctx: Context, card: LinearLayout, initial: String): TextView {
        val tv = TextView(ctx).apply {
            text = initial
            setTextColor(Color.parseColor("#E0E0E0")); textSize = 13f
            typeface = Typeface.MONOSPACE
            setPadding(0, 3, 0, 3)
        }
        card.addView(tv)
        return tv
    }

    // ─── One-time hardware info (doesn't change) ───────────────────────────

    private fun loadStaticInfo() {
        val ctx = requireContext()

        // Device info
        deviceInfoText.text = buildString {
            append("Model: ${Build.MANUFACTURER} ${Build.MODEL}\n")
            append("Android: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n")
            append("Build: ${Build.DISPLAY}\n")
            // The os.version system property holds the kernel release string on Android; the elvis
            // fallback covers a null property.
            append("Kernel: ${System.getProperty("os.version") ?: "Unknown"}\n")
            append("Board: ${Build.BOARD}  Hardware: ${Build.HARDWARE}")
        }

        // Display info
        val dm = ctx.resources.displayMetrics
        displayInfoText.text = buildString {
            append("Resolution: ${dm.widthPixels}x${dm.heightPixels}\n")
            append("Density: ${dm.densityDpi} dpi (${dm.density}x)\n")
            // The refresh rate is read through the deprecated defaultDisplay. Any exception here
            // only replaces that one line with N/A, and the resolution and density lines above it
            // are kept.
            try {
                val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                @Suppress("DEPRECATION")
                val refreshRate = wm.defaultDisplay.refreshRate
                // Locale.US keeps a dot as the decimal separator; with %.0f a display reporting
                // 59.94 shows as 60 Hz.
                append("Refresh Rate: %.0f Hz".format(Locale.US, refreshRate))
            } catch (_: Exception) {
                append("Refresh Rate: N/A")
            }
        }

        // Storage (read once)
        try {
            // This reads the data partition, so the figure covers internal app storage only.
            val stat = StatFs(Environment.getDataDirectory().path)
            val total = stat.totalBytes
            val avail = stat.availableBytes
            val used = total - avail
            // Whole-percent integer math, guarded against a zero total; for example 64 GB total
            // with 16 GB available gives 48 GB used and 75%.
            val pct = if (total > 0) (100L * used / total) else 0L
            storageText.text = "Internal: ${formatBytes(used)} / ${formatBytes(total)} (${pct}% used)"
        } catch (_: Exception) {
            storageText.text = "Storage: Error reading"
        }
    }

    // ─── Live refresh loop ─────────────────────────────────────────────────

    private fun startLiveRefresh() {
        isRefreshing = true
        // Prime CPU baseline
        val statFile = File("/proc/stat")
        // Takes a baseline sample now, so the first tick two seconds later already has a short
        // interval to compare against.
        if (statFile.exists()) {
            try {
                // The first /proc/stat line has the form "cpu user nice system idle ...". drop(1)
                // removes the "cpu" label and unparsable fields become 0. An empty file makes !!
                // throw, and the catch then leaves the baseline at 0.
                val cpuData = statFile.bufferedReader().use { it.readLine() }!!
                    .split("\\s+".toRegex()).drop(1).map { it.toLongOrNull() ?: 0L }
                lastCpuTotal = cpuData.sum()
                // The fourth numeric field is idle time; with fewer than four fields idle counts
                // as 0.
                lastCpuIdle = if (cpuData.size > 3) cpuData[3] else 0L
            } catch (_: Exception) {}
        }

        lifecycleScope.launch {
            while (isRefreshing) {
                // The delay comes before the first refresh, so the live cards show "Reading..."
                // for about two seconds.
                delay(2000L)
                // The block passed here is built from this fragment by
                // SystemFragmentRefreshLiveMetrics and runs on the IO dispatcher; the loop waits
                // for it to finish before the next delay.
                withContext(Dispatchers.IO, SystemFragmentRefreshLiveMetrics(this@SystemFragment))
            }
        }
    }

    internal suspend fun refreshLiveMetrics() {
        val ctx = requireContext()

        // CPU usage (delta between ticks)
        var cpuUsage = -1
        try {
            val cpuData = File("/proc/stat").bufferedReader().use { it.readLine() }!!
                .split("\\s+".toRegex()).drop(1).map { it.toLongOrNull() ?: 0L }
            val total = cpuData.sum()
            val idle = if (cpuData.size > 3) cpuData[3] else 0L
            val dt = total - lastCpuTotal
            val di = idle - lastCpuIdle
            // Busy share of the elapsed ticks, for example total 1000 to 1200 and idle 800 to 950
            // gives dt 200, di 150 and usage 100*50/200 = 25%. If dt is not positive the value
            // stays -1.
            if (dt > 0) cpuUsage = (100L * (dt - di) / dt).toInt()
            // The sample is stored even when dt was 0, so the next tick compares against this
            // read.
            lastCpuTotal = total; lastCpuIdle = idle
        } catch (_: Exception) {}

        // CPU frequencies (per core)
        val cpuFreqs = mutableListOf<String>()
        try {
            // At most eight cores are listed, whatever availableProcessors reports.
            val numCores = minOf(Runtime.getRuntime().availableProcessors(), 8)
            for (i in 0 until numCores) {
                val f = File("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq")
                // Cores whose file is missing or unreadable are skipped without a placeholder, so
                // the list can be shorter than the core count.
                if (f.exists() && f.canRead()) {
                    val freq = f.readText().trim().toLongOrNull() ?: 0L
                    // scaling_cur_freq is in kHz and integer division truncates, so 1804800
                    // becomes 1804MHz.
                    cpuFreqs.add("${freq / 1000}MHz")
                }
            }
        } catch (_: Exception) {}

        // RAM
        val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        val usedMem = memInfo.totalMem - memInfo.availMem
        // Integer percent of total RAM in use, for example 6 GB used of 8 GB gives 75.
        val ramPct = (100L * usedMem / memInfo.totalMem).toInt()

        // Battery
        val batIntent = ctx.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        var batLine = "Battery: N/A"
        var batDetail = "Details: N/A"
        if (batIntent != null) {
            val level = batIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = batIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Level is scaled to a percent, so level 45 with scale 100 gives 45. Missing or
            // invalid extras give 0.
            val pct = if (level >= 0 && scale > 0) (level * 100 / scale) else 0
            val temp = batIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
            val volt = batIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
            val plugged = batIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            val health = batIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
            val tech = batIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: "Unknown"

            // Health values not listed here, including the -1 default, show as Unknown.
            val healthStr = when (health) {
                BatteryManager.BATTERY_HEALTH_GOOD -> "Good"
                BatteryManager.BATTERY_HEALTH_OVERHEAT -> "Overheat"
                BatteryManager.BATTERY_HEALTH_DEAD -> "Dead"
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "Over Voltage"
                BatteryManager.BATTERY_HEALTH_COLD -> "Cold"
                else -> "Unknown"
            }
            // Any value not listed, including the -1 default, is reported as Discharging.
            val chargeStr = when (plugged) {
                BatteryManager.BATTERY_PLUGGED_AC -> "AC Charging"
                BatteryManager.BATTERY_PLUGGED_USB -> "USB Charging"
                BatteryManager.BATTERY_PLUGGED_WIRELESS -> "Wireless Charging"
                else -> "Discharging"
            }
            // The temperature extra is in tenths of a degree, so 312 is shown as 31.2°C.
            batLine = "Level: $pct%  •  Temp: ${temp / 10.0}°C  •  $chargeStr"
            batDetail = "Voltage: ${volt}mV  •  Health: $healthStr  •  $tech"
        }

        // Uptime
        val upSec = SystemClock.elapsedRealtime() / 1000
        val upH = upSec / 3600
        val upM = (upSec % 3600) / 60

        // Thermal (Android 10+)
        var thermLine = "N/A (requires Android 10+)"
        // currentThermalStatus exists only from API 29, so older devices keep the placeholder
        // text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                val pm = ctx.getSystemService(Context.POWER_SERVICE) as PowerManager
                thermLine = when (pm.currentThermalStatus) {
                    PowerManager.THERMAL_STATUS_NONE -> "Normal"
                    PowerManager.THERMAL_STATUS_LIGHT -> "Light Throttling"
                    PowerManager.THERMAL_STATUS_MODERATE -> "Moderate Throttling"
                    PowerManager.THERMAL_STATUS_SEVERE -> "Severe Throttling"
                    PowerManager.THERMAL_STATUS_CRITICAL -> "Critical"
                    PowerManager.THERMAL_STATUS_EMERGENCY -> "Emergency"
                    PowerManager.THERMAL_STATUS_SHUTDOWN -> "Shutdown Imminent"
                    else -> "Unknown"
                }
            } catch (e: Exception) { thermLine = "Error: ${e.message}" }
        }

        // Push updates to UI thread
        withContext(Dispatchers.Main) {
            // The view writes happen on the main thread, and the readings above were taken earlier
            // in this call.
            if (cpuUsage >= 0) cpuUsageText.text = "Usage: $cpuUsage%"
            else cpuUsageText.text = "Usage: N/A"
            cpuFreqText.text = if (cpuFreqs.isNotEmpty()) "Frequencies: ${cpuFreqs.joinToString(", ")}" else "Frequencies: N/A"
            ramText.text = "RAM: ${formatBytes(usedMem)} / ${formatBytes(memInfo.totalMem)} ($ramPct% used)"
            uptimeText.text = "Uptime: ${upH}h ${upM}m"
            batteryText.text = batLine
            batteryDetailText.text = batDetail
            thermalText.text = thermLine
        }
    }

    /**
     * The thresholds are strict, so exactly 1048576 bytes falls through to "1048576 B", while
     * 1610612736 bytes gives "1.50 GB" and 5242880 gives "5.0 MB".
     */
    private fun formatBytes(bytes: Long): String = when {
        bytes > 1024L * 1024 * 1024 -> "%.2f GB".format(Locale.US, bytes / (1024.0 * 1024 * 1024))
        bytes > 1024L * 1024 -> "%.1f MB".format(Locale.US, bytes / (1024.0 * 1024))
        else -> "$bytes B"
    }

    /**
     * Clearing the flag here ends the refresh loop while the fragment instance may still exist,
     * before a later onCreateView starts a new loop.
     */
    override fun onDestroyView() {
        isRefreshing = false
        super.onDestroyView()
    }
}
