/*
 * Scores an installed package for how safely it can be removed and turns that score into a
 * Recommendation with readable reasons. The short analyze derives a label from the package name
 * and hands off to the full analyze. The full analyze tests the name and permissions against fixed
 * lists, adjusts a score that starts at 50, clamps it to 0..100 and maps it to a recommendation. A
 * critical match overrides this with DO_NOT_REMOVE and a score of 0. analyzeAll runs the short
 * overload over a list, and all shared state is immutable, so the order of calls does not matter.
 */
package com.dradatro.optimizer

import java.util.Locale

object SafetyAnalyzer {

    // Dangerous permissions list
    val DANGEROUS_PERMISSIONS = setOf(
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO",
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.READ_CONTACTS",
        "android.permission.WRITE_CONTACTS",
        "android.permission.READ_SMS",
        "android.permission.SEND_SMS",
        "android.permission.RECEIVE_SMS",
        "android.permission.READ_CALL_LOG",
        "android.permission.WRITE_CALL_LOG",
        "android.permission.READ_PHONE_STATE",
        "android.permission.PROCESS_OUTGOING_CALLS",
        "android.permission.GET_ACCOUNTS",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.ACCESS_BACKGROUND_LOCATION",
        "android.permission.SYSTEM_ALERT_WINDOW",
        "android.permission.WRITE_SETTINGS",
        "android.permission.PACKAGE_USAGE_STATS"
    )

    // Known bloatware patterns
    val BLOATWARE_PATTERNS = listOf(
        "com.att.",
        "com.vzw.",
        "com.verizon.",
        "com.tmobile.",
        "com.sprint.",
        "com.facebook.system",
        "com.facebook.appmanager",
        "com.facebook.services",
        "com.amazon.mShop",
        "com.amazon.appmanager",
        "com.cheetah.",
        "com.cleanmaster",
        "com.byteoversea.",
        "com.zhiliaoapp.musically",
        "telemetry",
        "analytics",
        "bloatware",
        "carrier"
    )

    // Critical core packages that must NEVER be uninstalled
    private val CRITICAL_PACKAGES = setOf(
        "com.android.systemui",
        "com.android.phone",
        "com.android.dialer",
        "com.android.settings",
        "com.android.shell",
        "com.android.keychain",
        "com.google.android.gms",
        "com.google.android.gsf",
        "android"
    )

    // List of critical package keywords
    private val CRITICAL_KEYWORDS = listOf(
        "launcher",
        "inputmethod",
        "providers.contacts",
        "providers.media",
        "providers.telephony",
        "providers.calendar",
        "providers.settings",
        "providers.downloads",
        "motorola.ccc.ota",
        "motorola.cqatest",
        "motorola.motosignature",
        "motorola.process.media",
        "motorola.actions"
    )

    /**
     * Analyzes a package and creates a detailed report.
     * The label is derived from the last package segment with its first letter capitalized.
     */
    fun analyze(
        packageName: String,
        isSystemApp: Boolean,
        permissions: List<String>
    ): AppSafetyReport {
        // Takes the text after the last dot, or the whole name if there is no dot, so
        // "com.example.notes" gives "notes" and a name ending in a dot gives an empty label.
        val derivedLabel = packageName.substringAfterLast('.')
        // Only the first character is uppercased, using US locale rules, so "notes" becomes
        // "Notes"; an empty label passes through unchanged.
        val capitalizedLabel = if (derivedLabel.isNotEmpty()) {
            (if (derivedLabel[0].isLowerCase()) derivedLabel[0].titlecase(Locale.US) else derivedLabel[0].toString()) +
                    derivedLabel.substring(1)
        } else {
            derivedLabel
        }
        return analyze(packageName, capitalizedLabel, isSystemApp, permissions)
    }

    /**
     * Analyzes a package with label and creates a detailed report.
     */
    fun analyze(
        packageName: String,
        label: String,
        isSystemApp: Boolean,
        permissions: List<String>
    ): AppSafetyReport {
        val reasons = mutableListOf<String>()
        // A permission counts as dangerous if either string contains the other, ignoring case, so
        // a short entry such as "CAMERA" still matches "android.permission.CAMERA".
        val dangerousPerms = permissions.filter { perm ->
            DANGEROUS_PERMISSIONS.any { danger -> perm.contains(danger, ignoreCase = true) || danger.contains(perm, ignoreCase = true) }
        }

        // This is an exact match against the critical set or a substring match of any keyword on
        // the lowercased name, so "com.example.launcher3" is critical through "launcher".
        val isCritical = CRITICAL_PACKAGES.contains(packageName) ||
                CRITICAL_KEYWORDS.any { packageName.lowercase(Locale.ROOT).contains(it) }
        // These three checks are case-sensitive, unlike isCritical and isBloatware; "home" matches
        // any name that contains it anywhere.
        val isProvider = packageName.contains(".providers.") || packageName.contains("provider")
        val isInputMethod = packageName.contains("inputmethod") || packageName.contains("keyboard")
        val isLauncher = packageName.contains("launcher") || packageName.contains("home")
        // Both sides are lowercased, so mixed-case patterns such as "com.amazon.mShop" still
        // match.
        val isBloatware = BLOATWARE_PATTERNS.any { packageName.lowercase(Locale.ROOT).contains(it.lowercase(Locale.ROOT)) }

        // Score: from 0 (keep) to 100 (safe to remove)
        var score = 50

        // +20 for a user-installed app, -20 for a system app
        if (isSystemApp) {
            // This branch and the next are mutually exclusive, so every report gets exactly one of
            // these two reasons.
            score -= 20
            reasons.add("System application (-20)")
        } else {
            score += 20
            reasons.add("User installed application (+20)")
        }

        // +30 if matches known bloatware patterns (safe to remove)
        if (isBloatware) {
            score += 30
            reasons.add("Matches known carrier/pre-installed bloatware pattern (+30)")
        }

        // -25 if it's a data provider
        if (isProvider) {
            score -= 25
            reasons.add("System Data Provider (-25)")
        }

        // -20 if it's an input method
        if (isInputMethod) {
            score -= 20
            reasons.add("Input Method / Keyboard (-20)")
        }

        // -30 if it's a launcher
        if (isLauncher) {
            score -= 30
            reasons.add("Home Screen Launcher (-30)")
        }

        // -10 per dangerous permission it holds
        if (dangerousPerms.isNotEmpty()) {
            // Each dangerous permission costs 10, so three of them subtract 30 and can push the
            // score below zero before the clamp.
            val penalty = dangerousPerms.size * 10
            score -= penalty
            reasons.add("Holds ${dangerousPerms.size} dangerous permissions (-$penalty)")
        }

        // Final scaling and limits
        score = score.coerceIn(0, 100)

        // Determine recommendation
        val recommendation = if (isCritical) {
            // The critical reason is inserted at index 0 so it leads the list, and the score
            // reasons above are kept after it.
            reasons.add(0, "CRITICAL: Essential system core package. Removing will break OS functionality.")
            Recommendation.DO_NOT_REMOVE
        } else {
            when {
                // The thresholds are 0–29 for DANGEROUS, 30–69 for CAUTION and 70–100 for
                // SAFE_TO_REMOVE. For example, a user app under "com.att." with no dangerous
                // permissions scores 50+20+30=100 and is SAFE_TO_REMOVE, while a plain system app
                // scores 30 and is CAUTION.
                score < 30 -> Recommendation.DANGEROUS
                score in 30..69 -> Recommendation.CAUTION
                else -> Recommendation.SAFE_TO_REMOVE
            }
        }

        // A critical package reports 0 even though the reasons still show the score adjustments
        // that were computed.
        return AppSafetyReport(
            packageName = packageName,
            label = label,
            isSystemApp = isSystemApp,
            safetyScore = if (isCritical) 0 else score, // Critical apps score 0
            recommendation = recommendation,
            description = generateDescription(packageName, isSystemApp),
            permissions = permissions,
            dangerousPermissions = dangerousPerms,
            reasons = reasons
        )
    }

    /**
     * Bulk analyze a list of packages
     */
    fun analyzeAll(
        packages: List<Pair<String, Boolean>>, // Pair<packageName, isSystem>
        permissions: Map<String, List<String>> // packageName -> list of permissions
    ): List<AppSafetyReport> {
        // A package missing from the map gets an empty permission list and so no permission
        // penalty; labels come from the overload that derives them.
        return packages.map { (pkg, isSys) ->
            analyze(
                packageName = pkg,
                isSystemApp = isSys,
                permissions = permissions[pkg] ?: emptyList()
            )
        }
    }

    /**
     * The first matching branch wins, and the description is independent of the score and the
     * recommendation.
     */
    private fun generateDescription(packageName: String, isSystemApp: Boolean): String {
        val pkgLower = packageName.lowercase(Locale.ROOT)
        return when {
            // contains("att.") matches "att." anywhere in the name, not only at the start, so this
            // branch can catch names that later branches would otherwise label.
            pkgLower.startsWith("com.att.") || pkgLower.contains("att.") -> "AT&T Bloatware"
            pkgLower.startsWith("com.vzw.") || pkgLower.startsWith("com.verizon.") -> "Verizon Bloatware"
            pkgLower.startsWith("com.tmobile.") -> "T-Mobile Bloatware"
            pkgLower.startsWith("com.motorola.") -> "Motorola System App"
            pkgLower.startsWith("com.google.android.") -> "Google Service"
            pkgLower.startsWith("com.android.") -> "Android System Component"
            pkgLower.startsWith("com.facebook.") -> "Facebook Social / Pre-installed Service"
            pkgLower.startsWith("com.amazon.") -> "Amazon Utility / Bloatware"
            // Only names that match none of the prefixes above fall back to the isSystemApp split.
            isSystemApp -> "System Component"
            else -> "Third-Party User Application"
        }
    }
}
