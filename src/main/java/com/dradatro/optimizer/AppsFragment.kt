/*
 * Builds the Apps screen in code, fills it from a background package scan, and sends every
 * privileged action through a service obtained from ShizukuManager. onCreateView lays out the
 * views and then starts analyzeAppOps. Its IO coroutine builds one AppInfo per package and hands
 * the sorted list to AppsFragmentShowScanResult on the main thread, which stores it in allApps and
 * draws the cards. Search, the batch actions and the per-card buttons all read allApps, so before
 * the first scan finishes they see an empty list. Each background job reports its outcome through
 * a small suspend function object run under withContext(Dispatchers.Main).
 */
package com.dradatro.optimizer

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Apps tab: scans installed apps with SafetyAnalyzer and acts on one app or on many. */
class AppsFragment : Fragment() {

    /**
     * One scanned package. The label falls back to the package name, permissions are the requested
     * ones in the order PackageInfo lists them, and report is the SafetyAnalyzer result computed
     * from these same fields.
     */
    data class AppInfo(
        val packageName: String,
        val label: String,
        val isSystemApp: Boolean,
        val permissions: List<String>,
        val report: AppSafetyReport
    )

    /**
     * AppsFragmentShowScanResult replaces this list as a whole after each scan. The search filter,
     * safeToRemove and batchBackup read it, and it stays empty until the first scan completes.
     */
    internal var allApps: List<AppInfo> = emptyList()
    /**
     * These three views are assigned in onCreateView before analyzeAppOps runs. analyzeAppOps and
     * AppsFragmentShowScanResult read them, so calling either earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var appListLayout: LinearLayout
    internal lateinit var scanProgressBar: ProgressBar
    internal lateinit var summaryText: TextView

    /**
     * Builds the whole view tree in code. setPadding and setMargins take raw pixel values here,
     * not dp.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#121212"))
            setPadding(24, 24, 24, 24)
        }
        root.addView(TextView(ctx).apply {
            text = "App Safety Analyzer"; setTextColor(Color.parseColor("#FF2A2A"))
            textSize = 20f; typeface = Typeface.DEFAULT_BOLD
        })
        summaryText = TextView(ctx).apply {
            text = "Scanning installed apps..."; setTextColor(Color.parseColor("#999999"))
            textSize = 12f; setPadding(0, 4, 0, 12)
        }
        root.addView(summaryText)

        // The three buttons split the row evenly because actionButton gives each one width 0 and
        // weight 1.
        val batchRow = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        batchRow.addView(actionButton("Backup All") { batchBackup() })
        batchRow.addView(actionButton("Disable Safe") { batchDisable() })
        batchRow.addView(actionButton("Re-enable") { batchReenable() })
        root.addView(batchRow)

        root.addView(EditText(ctx).apply {
            hint = "Search apps"; setTextColor(Color.parseColor("#E0E0E0"))
            setHintTextColor(Color.parseColor("#999999"))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Each edit re-filters the existing cards. The query is trimmed, so typing only
                // spaces gives an empty query, and since every string contains the empty string,
                // all apps show.
                override fun afterTextChanged(s: Editable?) = showApps(s.toString().trim())
            })
        })
        scanProgressBar = ProgressBar(ctx).apply { isIndeterminate = true }
        root.addView(scanProgressBar)

        appListLayout = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        // A ScrollView takes a single direct child, so the cards go into appListLayout, which the
        // ScrollView wraps.
        root.addView(ScrollView(ctx).apply { addView(appListLayout) })

        // The scan starts only after every view field is assigned, because analyzeAppOps touches
        // scanProgressBar at once.
        analyzeAppOps()
        return root
    }

    /**
     * Rebuilds the cards from allApps without rescanning. It matches the label or the package
     * name, ignoring case: the query "cam" keeps a label "Camera" and also a package whose name
     * contains "cam".
     */
    private fun showApps(query: String) {
        appListLayout.removeAllViews()
        allApps.filter { it.label.contains(query, ignoreCase = true) || it.packageName.contains(query, ignoreCase = true) }
            .forEach { appListLayout.addView(createAppCard(it)) }
    }

    /**
     * Shows the spinner, then on an IO thread lists every installed package with its requested
     * permissions, scores each one with SafetyAnalyzer, sorts by lower-cased label and tallies the
     * counts before switching to the main thread. The batch disable and re-enable results call it
     * again to refresh the list.
     */
    internal fun analyzeAppOps() {
        scanProgressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            val pm = requireContext().packageManager
            val packages = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)
            val appItems = packages.map { info ->
                val app = info.applicationInfo
                // applicationInfo may be null. Such a package counts as non-system, and its label
                // becomes the package name.
                val isSystem = app != null && (app.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                val label = app?.loadLabel(pm)?.toString() ?: info.packageName
                // requestedPermissions is null for a package that requests none, so it maps to an
                // empty list.
                val permissions = info.requestedPermissions?.toList() ?: emptyList()
                AppInfo(info.packageName, label, isSystem, permissions,
                    SafetyAnalyzer.analyze(info.packageName, label, isSystem, permissions))
            }.sortedBy { it.label.lowercase() }

            // The risk bands use the size of dangerousPermissions: three or more is high, one or
            // two is medium, none is safe. An app with 2 lands in medium, and every app falls into
            // exactly one band.
            withContext(
                Dispatchers.Main,
                AppsFragmentShowScanResult(
                    this@AppsFragment, packages,
                    appItems.count { it.report.dangerousPermissions.size >= 3 },
                    appItems.count { it.report.dangerousPermissions.size in 1..2 },
                    appItems.count { it.report.dangerousPermissions.isEmpty() },
                    appItems.count { it.report.recommendation == Recommendation.SAFE_TO_REMOVE },
                    appItems.count { it.report.recommendation == Recommendation.DO_NOT_REMOVE },
                    appItems
                )
            )
        }
    }

    /**
     * Builds one card. Both showApps and AppsFragmentShowScanResult call it for each app they
     * show, so every rebuild creates fresh views and click listeners.
     */
    internal fun createAppCard(app: AppInfo): View {
        val ctx = requireContext()
        val report = app.report
        val card = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#1E1E1E"))
            setPadding(24, 20, 24, 20)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The bottom margin separates the cards.
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply { setMargins(0, 0, 0, 16) }
        }
        // This when covers the four Recommendation values as an expression, so adding a value to
        // the enum stops compilation until a colour is chosen for it.
        val recommendationColor = when (report.recommendation) {
            Recommendation.SAFE_TO_REMOVE -> "#00FF66"
            Recommendation.CAUTION -> "#FFB300"
            Recommendation.DANGEROUS, Recommendation.DO_NOT_REMOVE -> "#FF2A2A"
        }
        card.addView(line(ctx, app.label, "#E0E0E0", 15f).apply { typeface = Typeface.DEFAULT_BOLD })
        card.addView(line(ctx, app.packageName, "#999999", 11f).apply { typeface = Typeface.MONOSPACE })
        // Shows the enum name with underscores turned to spaces, so SAFE_TO_REMOVE reads "SAFE TO
        // REMOVE".
        card.addView(line(ctx, "Score: ${report.safetyScore}/100  •  ${report.recommendation.name.replace('_', ' ')}", recommendationColor, 13f))
        card.addView(line(ctx, report.description, "#E0E0E0", 12f))
        card.addView(line(ctx, report.reasons.joinToString("\n"), "#999999", 11f))
        // An empty permission list adds no blank line. AppsFragmentPermissionLine shortens each
        // name to the part after its last dot.
        if (app.permissions.isNotEmpty()) {
            card.addView(line(ctx, app.permissions.joinToString("\n", transform = AppsFragmentPermissionLine), "#999999", 11f))
        }
        if (report.dangerousPermissions.isNotEmpty()) {
            card.addView(line(ctx, report.dangerousPermissions.joinToString("\n", transform = AppsFragmentDangerousPermissionLine), "#FF2A2A", 11f))
        }

        // Each button captures this card's pkg and label. The shell actions go through
        // executeShell and Backup goes through backupApk, and none of them rescans the list
        // afterwards.
        val pkg = app.packageName
        val actions = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        // Disable and uninstall use --user 0, like the command built by
        // CommandInterpreterDisableAppCommand.
        actions.addView(actionButton("Disable") { executeShell("pm disable-user --user 0 $pkg", "Disabled ${app.label}") })
        actions.addView(actionButton("Enable") { executeShell("pm enable $pkg", "Enabled ${app.label}") })
        actions.addView(actionButton("Uninstall") { executeShell("pm uninstall --user 0 $pkg", "Uninstalled ${app.label}") })
        actions.addView(actionButton("Stop") { executeShell("am force-stop $pkg", "Stopped ${app.label}") })
        actions.addView(actionButton("Backup") { backupApk(pkg, app.label) })
        card.addView(actions)
        return card
    }

    private fun line(ctx: android.content.Context, value: String, color: String, size: Float) = TextView(ctx).apply {
        text = value; setTextColor(Color.parseColor(color)); textSize = size; setPadding(0, 2, 0, 2)
    }

    /**
     * Width 0 with weight 1 makes the buttons split a horizontal row evenly, whatever the length
     * of their labels.
     */
    private fun actionButton(label: String, onClick: () -> Unit) = Button(requireContext()).apply {
        text = label; textSize = 10f
        setBackgroundColor(Color.parseColor("#333333"))
        setTextColor(Color.parseColor("#FF2A2A"))
        layoutParams = LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(2, 4, 2, 0) }
        setOnClickListener { onClick() }
    }

    /**
     * Checks that Shizuku is running and the permission is granted before binding. Each outcome
     * (unavailable, bind failure, done or a thrown exception) posts one toast on the main thread.
     * Success only means executeCommand returned without throwing, since its output is never read.
     */
    internal fun executeShell(command: String, successMsg: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (!ShizukuManager.isShizukuRunning() || !ShizukuManager.hasPermission()) {
                    withContext(Dispatchers.Main, AppsFragmentExecuteShellUnavailable(this@AppsFragment))
                    // Leaves only this coroutine, so the bind below is skipped.
                    return@launch
                }
                val svc = ShizukuManager.bindService(requireContext())
                if (svc != null) {
                    svc.executeCommand(command)
                    withContext(Dispatchers.Main, AppsFragmentExecuteShellDone(this@AppsFragment, successMsg))
                } else {
                    withContext(Dispatchers.Main, AppsFragmentExecuteShellBindFailed(this@AppsFragment))
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main, AppsFragmentExecuteShellFailed(this@AppsFragment, e))
            }
        }
    }

    /** DRADATRO_Backups on the phone's shared storage, made by the service if it is missing. */
    private fun backupDir(svc: IOptimizerService): File {
        // The single quotes keep the path as one shell argument, and -p keeps mkdir from failing
        // when the folder already exists.
        val dir = File(Environment.getExternalStorageDirectory(), "DRADATRO_Backups")
        svc.executeCommand("mkdir -p '${dir.path}'")
        return dir
    }

    /** Copies one APK to <dir>/<package>.apk. */
    private fun backup(svc: IOptimizerService, dir: File, packageName: String) =
        svc.backupPackage(packageName, File(dir, "$packageName.apk").path)

    /**
     * A missing service and a false result from backupPackage both become IOExceptions. One catch
     * then reports either through AppsFragmentBackupApkFailed with the message text. Unlike
     * executeShell, this path does not check isShizukuRunning or hasPermission first.
     */
    internal fun backupApk(packageName: String, appName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val svc = ShizukuManager.bindService(requireContext()) ?: throw IOException("Shizuku not available")
                if (!backup(svc, backupDir(svc), packageName)) throw IOException("could not copy the APK of $packageName")
                withContext(Dispatchers.Main, AppsFragmentBackupApkDone(this@AppsFragment, appName))
            } catch (e: Exception) {
                withContext(Dispatchers.Main, AppsFragmentBackupApkFailed(this@AppsFragment, e))
            }
        }
    }

    /**
     * Backs up non-system apps only and counts the copies that returned true: 40 user apps with 2
     * failures report 38. The folder is created once, before the loop.
     */
    internal fun batchBackup() {
        batch(AppsFragmentExecuteShellUnavailable(this), ::AppsFragmentBatchBackupDone) { svc ->
            val dir = backupDir(svc)
            allApps.filter { !it.isSystemApp }.count { backup(svc, dir, it.packageName) }
        }
    }

    /**
     * Disables only apps whose last report says SAFE_TO_REMOVE and counts the calls that
     * succeeded. The done callback then triggers a rescan.
     */
    internal fun batchDisable() {
        batch(AppsFragmentBatchDisableUnavailable(this), ::AppsFragmentBatchDisableDone) { svc ->
            safeToRemove().count { svc.disablePackage(it.packageName) }
        }
    }

    internal fun batchReenable() {
        batch(AppsFragmentBatchReenableUnavailable(this), ::AppsFragmentBatchReenableDone) { svc ->
            safeToRemove().count { svc.enablePackage(it.packageName) }
        }
    }

    /**
     * Filters the list from the last scan, so it uses the reports computed at scan time.
     */
    private fun safeToRemove() = allApps.filter { it.report.recommendation == Recommendation.SAFE_TO_REMOVE }

    /** Runs [work] on the privileged service off the main thread, then reports its count. */
    private fun batch(
        unavailable: suspend CoroutineScope.() -> Unit,
        done: (AppsFragment, Int) -> suspend CoroutineScope.() -> Unit,
        work: (IOptimizerService) -> Int
    ) {
        // done is a constructor reference such as ::AppsFragmentBatchDisableDone. It is applied to
        // this fragment and the count only after work has returned.
        lifecycleScope.launch(Dispatchers.IO) {
            val svc = ShizukuManager.bindService(requireContext())
            if (svc == null) {
                withContext(Dispatchers.Main, unavailable)
            } else {
                withContext(Dispatchers.Main, done(this@AppsFragment, work(svc)))
            }
        }
    }
}
