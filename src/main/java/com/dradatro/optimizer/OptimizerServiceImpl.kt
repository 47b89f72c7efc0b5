/*
 * Exposes device management operations as the IOptimizerService binder stub, and every operation
 * is carried out by building a shell command and running it through runCommand. Caller-supplied
 * package names, paths, setting keys and values go through shellQuote before being spliced into a
 * command. The one exception is executeCommand, which runs its argument as given. Boolean methods
 * judge the ShellResult mostly by exitCode == 0, sometimes also accepting a success phrase in
 * stdout, while text methods return stdout or fall back to stderr. The methods share no mutable
 * state, so calls need no particular order.
 */
package com.dradatro.optimizer

import java.util.Locale
import kotlin.concurrent.thread

/**
 * Privileged service implementation that runs shell commands through `sh -c`.
 */
class OptimizerServiceImpl : IOptimizerService.Stub() {

    /**
     * Carries one command's outcome. When the process could not be started or read, exitCode is -1
     * and stderr holds the exception message.
     */
    private data class ShellResult(
        val exitCode: Int,
        val stdout: String,
        val stderr: String
    )

    // ── Core shell execution ─────────────────────────────────────────────

    private fun shellQuote(arg: String): String = "'" + arg.replace("'", "'\\''") + "'"

    /**
     * Running the string through sh -c lets the shell interpret pipes, globs and redirections
     * inside it. Any exception from starting or reading the process becomes a ShellResult instead
     * of being thrown back to the binder caller.
     */
    private fun runCommand(command: String): ShellResult {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("sh", "-c", command))
            // stderr is read on its own thread, so a child that fills it can't block on it
            var stderr = ""
            // The thread assigns stderr, and the join below makes that assignment visible before
            // the result is built.
            val stderrReader = thread { stderr = process.errorStream.bufferedReader(Charsets.UTF_8).use { it.readText() } }
            // stdout is read to end of stream on the calling thread, so this returns only after
            // the child closes its output.
            val stdout = process.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            stderrReader.join()
            // waitFor comes after both streams are drained, so the child is never left blocked on
            // a full output pipe while this thread waits for it to exit.
            val exitCode = process.waitFor()
            ShellResult(exitCode, stdout, stderr)
        } catch (e: Exception) {
            ShellResult(-1, "", e.message ?: "Execution error")
        }
    }

    override fun executeCommand(command: String?): String {
        // Null, empty or whitespace-only commands are rejected with a text marker instead of
        // starting sh with nothing to run.
        if (command.isNullOrBlank()) return "ERROR: Empty command"
        val result = runCommand(command)
        // stderr is returned only when stdout is blank, so a command that writes to both returns
        // just stdout, and the exit status is never reported.
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    override fun listPackages(): Array<String> {
        val result = runCommand("pm list packages")
        // Lines look like package:com.example.app, and trimming then removing the prefix yields
        // com.example.app. Blank lines, such as the trailing one, are dropped.
        return result.stdout.lines()
            .map { it.trim().removePrefix("package:") }
            .filter { it.isNotBlank() }
            .toTypedArray()
    }

    override fun forceStopPackage(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        // shellQuote wraps the name in single quotes and rewrites each embedded quote as '\'', so
        // a'b becomes 'a'\''b' and the shell sees one literal word.
        val result = runCommand("am force-stop ${shellQuote(packageName)}")
        return result.exitCode == 0
    }

    override fun trimCaches(): Boolean {
        // Success is judged by exit status alone; the command's output is ignored.
        val result = runCommand("pm trim-caches 999999999999999")
        return result.exitCode == 0
    }

    override fun getPackageDetails(packageName: String?): String {
        if (packageName.isNullOrBlank()) return "Invalid package name"
        val result = runCommand("dumpsys package ${shellQuote(packageName)}")
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    // ── System management ───────────────────────────────────────────────

    override fun getPackagePermissions(packageName: String?): Array<String> {
        if (packageName.isNullOrBlank()) return emptyArray()
        // This output is only scanned with the same permission regex further down; nothing else
        // from it is kept.
        val listResult = runCommand("pm list packages -U | grep ${shellQuote(packageName)}")
        val dumpsysResult = runCommand("dumpsys package ${shellQuote(packageName)}")
        val permissions = mutableSetOf<String>()
        // From dumpsys: "android.permission.NAME: granted=true"
        val permissionPattern = Regex("android\\.permission\\.[A-Z0-9_]+")
        // Matches go into a set, so a permission mentioned several times appears once. The regex
        // stops at the colon, so android.permission.INTERNET: granted=true yields
        // android.permission.INTERNET.
        permissionPattern.findAll(dumpsysResult.stdout).forEach { permissions.add(it.value) }
        // Also collect any permission names from the pm list output
        permissionPattern.findAll(listResult.stdout).forEach { permissions.add(it.value) }
        // Fallback: grep any permission-like line from dumpsys
        if (permissions.isEmpty()) {
            dumpsysResult.stdout.lines().forEach { line ->
                val trimmed = line.trim()
                // In this fallback whole trimmed lines are added rather than bare names, so
                // entries can carry extra text from dumpsys.
                if (trimmed.startsWith("android.permission.") || trimmed.contains("permission")) {
                    permissions.add(trimmed)
                }
            }
        }
        // mutableSetOf keeps insertion order, so dumpsys matches come before those from the pm
        // list output.
        return permissions.toTypedArray()
    }

    override fun disablePackage(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        val result = runCommand("pm disable-user --user 0 ${shellQuote(packageName)}")
        // Either a zero exit or the state message in stdout counts as success.
        return result.exitCode == 0 || result.stdout.contains("new state: disabled")
    }

    override fun enablePackage(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        val result = runCommand("pm enable ${shellQuote(packageName)}")
        return result.exitCode == 0 || result.stdout.contains("new state: enabled")
    }

    override fun uninstallPackage(packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        val result = runCommand("pm uninstall --user 0 ${shellQuote(packageName)}")
        // Lowercasing lets Success or success anywhere in stdout count as a successful uninstall.
        return result.exitCode == 0 || result.stdout.lowercase().contains("success")
    }

    override fun backupPackage(packageName: String?, destPath: String?): Boolean {
        if (packageName.isNullOrBlank() || destPath.isNullOrBlank()) return false
        // pm path gives us the APK location
        val pathResult = runCommand("pm path ${shellQuote(packageName)}")
        // If pm path prints several package: lines, only the first path is taken and copied.
        val apkPath = pathResult.stdout.lines()
            .firstOrNull { it.startsWith("package:") }
            ?.removePrefix("package:")
            ?.trim() ?: ""
        // A missing package or a failed pm call leaves apkPath empty and returns before cp runs.
        if (apkPath.isBlank()) return false
        val cpResult = runCommand("cp ${shellQuote(apkPath)} ${shellQuote(destPath)}")
        return cpResult.exitCode == 0
    }

    override fun getPackageListWithDetails(): Array<String> {
        // pm list packages -s gives system apps, -3 gives user apps
        val systemResult = runCommand("pm list packages -s")
        val userResult = runCommand("pm list packages -3")
        val allResult = runCommand("pm list packages")
        val systemPackages = systemResult.stdout.lines()
            .map { it.trim().removePrefix("package:") }
            .filter { it.isNotBlank() }
            .toSet()
        val userPackages = userResult.stdout.lines()
            .map { it.trim().removePrefix("package:") }
            .filter { it.isNotBlank() }
            .toSet()
        val allPackages = allResult.stdout.lines()
            .map { it.trim().removePrefix("package:") }
            .filter { it.isNotBlank() }
        val details = mutableListOf<String>()
        // Concatenating the three lists and taking distinct keeps the order of the full listing,
        // while adding any name seen only in the -s or -3 output.
        for (pkg in (allPackages + systemPackages + userPackages).distinct()) {
            // A package is marked system when pm lists it under -s, or when it is absent from the
            // -3 list and starts with com.android. For example, com.android.foo missing from both
            // lists gives true.
            val isSystem = pkg in systemPackages ||
                (pkg !in userPackages && pkg.startsWith("com.android."))
            // Derive a label from the last package name segment
            var label = pkg.substringAfterLast('.')
            if (label.isNotEmpty()) {
                // For example, com.example.myapp gives the label Myapp. A name ending in a dot
                // gives an empty label, which is left as is.
                label = label.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString() }
            }
            // Each entry is pipe-separated as name|isSystem|label, for example
            // com.android.settings|true|Settings.
            details.add("$pkg|$isSystem|$label")
        }
        return details.toTypedArray()
    }

    // ── Network management ──────────────────────────────────────────────

    override fun getNetworkStats(): String {
        val listInterfaces = runCommand("cat /proc/net/dev")
        val netstats = runCommand("dumpsys netstats")
        // Both headers are always present. A failed command contributes an empty body, and its
        // stderr is dropped.
        return buildString {
            append("=== Network Devices (/proc/net/dev) ===\n")
            append(listInterfaces.stdout)
            append("\n\n")
            append("=== Network Stats (dumpsys netstats) ===\n")
            append(netstats.stdout)
        }
    }

    override fun getPerAppNetworkStats(): String {
        // dumpsys netstats --uid gives per-uid data usage
        val result = runCommand("dumpsys netstats --uid")
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    override fun getTopProcesses(count: Int): String {
        // Zero or negative counts become 10.
        val limit = if (count <= 0) 10 else count
        // top -b -n 1 gives a single snapshot of top processes
        val result = runCommand("top -n 1 -m $limit -b")
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    override fun getCpuInfo(): String {
        val result = runCommand("cat /proc/cpuinfo")
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    override fun getMemInfoFull(): String {
        val result = runCommand("cat /proc/meminfo")
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    override fun getBatteryInfo(): String {
        val result = runCommand("dumpsys battery")
        return if (result.stdout.isNotBlank()) result.stdout else result.stderr
    }

    // ── Settings & Theming ──────────────────────────────────────────────

    override fun setSystemSetting(namespace: String?, key: String?, value: String?): Boolean {
        if (namespace.isNullOrBlank() || key.isNullOrBlank() || value == null) return false
        val result = runCommand("settings put ${shellQuote(namespace)} ${shellQuote(key)} ${shellQuote(value)}")
        return result.exitCode == 0
    }

    override fun getSystemSetting(namespace: String?, key: String?): String {
        if (namespace.isNullOrBlank() || key.isNullOrBlank()) return ""
        val result = runCommand("settings get ${shellQuote(namespace)} ${shellQuote(key)}")
        return result.stdout.trim()
    }

    override fun setAccentColor(color: Int): Boolean {
        // Accent color is stored in the secure settings as "accent_color"
        val hexColor = String.format(Locale.US, "#%08X", color)
        val result = runCommand("settings put --user 0 secure accent_color $hexColor")
        // Fallback: retry without an explicit user
        if (result.exitCode != 0) {
            val fallback = runCommand("settings put secure accent_color $hexColor")
            return fallback.exitCode == 0
        }
        return true
    }

    override fun getInstalledFonts(): Array<String> {
        // Errors for a pattern with no matches go to /dev/null, so a missing extension just adds
        // nothing. Each output path is cut to its file name, so /system/fonts/Roboto-Regular.ttf
        // gives Roboto-Regular.ttf.
        val result = runCommand("ls /system/fonts/*.ttf /system/fonts/*.otf 2>/dev/null")
        return result.stdout.lines()
            .map { it.trim().substringAfterLast('/') }
            .filter { it.isNotBlank() }
            .toTypedArray()
    }

    override fun installFont(sourcePath: String?, fontName: String?): Boolean {
        if (sourcePath.isNullOrBlank() || fontName.isNullOrBlank()) return false
        // Copy font to a writable location
        val copyResult = runCommand("cp ${shellQuote(sourcePath)} ${shellQuote("/data/local/tmp/$fontName")}")
        // The copy lands in /data/local/tmp under fontName. If it fails, the system setting is
        // never touched.
        if (copyResult.exitCode != 0) return false
        // Then record it in the font_customization system setting
        val regResult = runCommand("settings put system font_customization ${shellQuote(fontName)}")
        return regResult.exitCode == 0
    }

    override fun applySystemFont(fontName: String?): Boolean {
        if (fontName.isNullOrBlank()) return false
        val result = runCommand("settings put system default_font ${shellQuote(fontName)}")
        return result.exitCode == 0
    }

    override fun setLauncherIcon(packageName: String?, iconResourceName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        // Enables the given component of the package
        val result = runCommand(
            "cmd package set-component-enabled ${shellQuote("$packageName/${iconResourceName}")} 1"
        )
        // The component argument is the single quoted string packageName/iconResourceName followed
        // by state 1. Success is exit status alone.
        return result.exitCode == 0
    }

    override fun getInstalledIconPacks(): Array<String> {
        // Match package names against common icon pack keywords
        val result = runCommand("pm list packages")
        // Matching is by substring on the lowercased name, so a package such as
        // com.example.themeapp qualifies through theme.
        val iconPackIndicators = listOf("iconpack", "icon.pack", "icons", "theme")
        return result.stdout.lines()
            .map { it.trim().removePrefix("package:") }
            .filter { pkg ->
                pkg.isNotBlank() && iconPackIndicators.any { pkg.lowercase().contains(it) }
            }
            .toTypedArray()
    }

    override fun getIconPackIcons(packageName: String?): String {
        if (packageName.isNullOrBlank()) return ""
        // Dump icon info from the icon pack
        val result = runCommand("dumpsys package ${shellQuote(packageName)}")
        // Extract icon references
        val icons = result.stdout.lines()
            .filter { it.contains("drawable/") || it.contains("mipmap/") || it.contains("icon") }
            .take(100)
            .joinToString("\n")
        // At most 100 matching lines are kept. When none match, the whole dumpsys output is
        // returned, and a failed dumpsys yields empty text because stderr is not used.
        return if (icons.isNotBlank()) icons else result.stdout
    }
}
