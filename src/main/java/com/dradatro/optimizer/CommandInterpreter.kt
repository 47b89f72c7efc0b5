/*
 * Turns a free-text request into one ParsedCommand holding a shell command string plus risk,
 * confirmation, reversal and warning data. parse first runs the input against BLOCKED_PATTERNS and
 * then walks commandPatterns in list order, where the first full-string regex match decides the
 * intent. After a match, resolvePackageName picks a target package from the same text, and the
 * matched entry's generator functions build the command, warnings and reversal from the input and
 * that package. The object holds no mutable state; its lists and map are fixed when it is
 * initialised, and the two internal extract helpers map words in the text to permission and
 * network-mode strings.
 */
package com.dradatro.optimizer

/**
 * Command Interpreter — converts natural language text commands into
 * executable ADB shell commands with safety guardrails.
 *
 * It uses pattern matching and heuristic rules to parse user intent
 * and generate the matching shell command. Destructive operations
 * (factory reset, system partition wipes, etc.) are always blocked.
 */
object CommandInterpreter {

    // ─────────────────────────────────────────────────────────────────
    // Safety guardrails — commands that should NEVER be executed
    // ─────────────────────────────────────────────────────────────────

    private val BLOCKED_PATTERNS = listOf(
        // System partition destruction
        Regex("""(?i).*(factory\s*reset|wipe\s*data).*"""),
        Regex("""(?i).*(rm\s+-rf\s+/|rm\s+-rf\s*\/system).*"""),
        Regex("""(?i).*(format\s+partition|mkfs).*"""),
        Regex("""(?i).*(dd\s+if=).*"""),  // Raw block device writes

        // Bootloader / recovery manipulation
        Regex("""(?i).*(reboot\s+(recovery|bootloader|edl)).*"""),
        Regex("""(?i).*(unlock\s+bootloader|flash\s+boot|flash\s+recovery).*"""),

        // Permission escalation to root
        Regex("""(?i).*(su\s+-c|su\s+0).*"""),
        Regex("""(?i).*(chmod\s+777\s+/|chown\s+root).*"""),
        Regex("""(?i).*(mount\s+-o\s+remount).*"""),

        // Dangerous system service manipulation
        Regex("""(?i).*(killall|am\s+force-stop\s+system).*"""),
    )

    /**
     * Always returns a ParsedCommand and never throws for unrecognised text; the result is one of
     * three shapes: blocked, matched, or the unknown fallback with usage examples. Every regex is
     * applied with matches, so it must cover the whole input, which is why each pattern begins and
     * ends with .* or an anchored form.
     */
    fun parse(input: String): ParsedCommand {
        // Check blocked patterns first
        for (pattern in BLOCKED_PATTERNS) {
            // The blocked scan must run before the intent scan because many blocked phrases also
            // satisfy intent patterns; for example "killall apps" contains "kill" and would
            // otherwise become a force_stop, but here the killall pattern returns the blocked
            // result first.
            if (pattern.matches(input)) {
                // A blocked result carries only an echo command, has RiskLevel.BLOCKED, sets
                // requiresConfirmation false and has no target package or reversal, so nothing it
                // produces changes the device.
                return ParsedCommand(
                    originalInput = input,
                    intent = "blocked",
                    targetPackage = null,
                    shellCommand = "echo 'BLOCKED: This command is not allowed for safety reasons.'",
                    description = "🚫 Blocked: This command could damage your device",
                    riskLevel = RiskLevel.BLOCKED,
                    category = CommandCategory.UNKNOWN,
                    requiresConfirmation = false,
                    reversible = false,
                    reversalCommand = null,
                    warnings = listOf(
                        "This command was blocked by DRADATRO safety guardrails",
                        "Commands that can factory reset, format, or brick your device are never executed",
                        "If you truly need this, use a manual ADB session from your computer"
                    )
                )
            }
        }

        // Parse each command pattern
        for (cmdPattern in commandPatterns) {
            // The first pattern in list order that matches wins, so entry order in commandPatterns
            // decides overlaps; e.g. "disable camera permission for Instagram" fails every
            // disable_app regex (the last one rejects a later "permission" with its lookahead) and
            // reaches revoke_permission through "disable…permission".
            for (regex in cmdPattern.patterns) {
                if (regex.matches(input)) {
                    // The package is resolved from the whole input only after an intent matched
                    // and may be null, so every generator, warning and reversal function has to
                    // accept a null package.
                    val pkg = resolvePackageName(input)
                    val command = cmdPattern.commandGenerator(input, pkg)
                    // Entries without a warningGenerator yield an empty list rather than null.
                    val warnings = cmdPattern.warningGenerator?.invoke(pkg) ?: emptyList()

                    // Confirmation is required for every risk level other than SAFE, so LOW
                    // intents such as disable_app or freeze_app still ask; reversalCommand is
                    // filled only when the entry supplies a reversal function, independent of the
                    // reversible flag.
                    return ParsedCommand(
                        originalInput = input,
                        intent = cmdPattern.intent,
                        targetPackage = pkg,
                        shellCommand = command,
                        description = generateDescription(cmdPattern.intent, pkg, input),
                        riskLevel = cmdPattern.riskLevel,
                        category = cmdPattern.category,
                        requiresConfirmation = cmdPattern.riskLevel != RiskLevel.SAFE,
                        reversible = cmdPattern.reversible,
                        reversalCommand = cmdPattern.reversalCommand?.invoke(pkg),
                        warnings = warnings
                    )
                }
            }
        }

        // No pattern matched
        return ParsedCommand(
            originalInput = input,
            intent = "unknown",
            targetPackage = null,
            shellCommand = "echo \"I didn't understand that. Try: disable Facebook, clear cache for YouTube, switch to 4G, list apps\"",
            description = "❓ Could not understand command",
            riskLevel = RiskLevel.SAFE,
            category = CommandCategory.UNKNOWN,
            requiresConfirmation = false,
            reversible = false,
            reversalCommand = null,
            warnings = listOf(
                "Try these examples:",
                "• \"disable Facebook\"",
                "• \"revoke camera permission for Instagram\"",
                "• \"switch to 4G\"",
                "• \"clear cache for WhatsApp\"",
                "• \"force stop TikTok\"",
                "• \"list installed apps\"",
                "• \"show battery info\""
            )
        )
    }

    // ─────────────────────────────────────────────────────────────────
    // Command pattern definitions
    // ─────────────────────────────────────────────────────────────────

    data class CommandPattern(
        val patterns: List<Regex>,
        val intent: String,
        val category: CommandCategory,
        val riskLevel: RiskLevel,
        val reversible: Boolean,
        val reversalCommand: ((String?) -> String)? = null,
        val warningGenerator: ((String?) -> List<String>)? = null,
        val commandGenerator: (input: String, pkg: String?) -> String
    )

    /**
     * Order here is significant because parse stops at the first match: clear_all_cache sits
     * before clear_cache so "clear all cache" is not taken as a single-app clear, and disable_app
     * precedes force_stop so "stop running the app" becomes disable_app. Lookaheads route "get rid
     * of Facebook permanently" past disable_app (which rejects "permanently") to uninstall_app's
     * "get rid of…permanently" regex. The numbered labels in the comments do not follow list
     * order.
     */
    private val commandPatterns: List<CommandPattern> = listOf(

        // ── 1. Disable app ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(disable|turn\s+off|shut\s+down).*(app|application|package).*"""),
                Regex("""(?i).*disable\s+(preinstalled|bloatware|system\s+app).*"""),
                Regex("""(?i)(?!.*permanently).*(get\s+rid\s+of|stop\s+running).*(app|application).*"""),
                Regex("""(?i)\s*disable\s+(?!.*permission).+"""),
            ),
            intent = "disable_app",
            category = CommandCategory.APP_MANAGEMENT,
            riskLevel = RiskLevel.LOW,
            reversible = true,
            reversalCommand = CommandInterpreterDisableAppReversal,
            warningGenerator = CommandInterpreterDisableAppWarnings,
            commandGenerator = CommandInterpreterDisableAppCommand
        ),

        // ── 2. Enable app ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(enable|turn\s+on|reactivate).*(app|application|package).*"""),
            ),
            intent = "enable_app",
            category = CommandCategory.APP_MANAGEMENT,
            riskLevel = RiskLevel.SAFE,
            reversible = false,
            commandGenerator = CommandInterpreterEnableAppCommand
        ),

        // ── 3. Uninstall app ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i)(?!.*(cache|junk|permission)).*(uninstall|remove|delete).*(app|application|package).*"""),
                Regex("""(?i).*get\s+rid\s+of.*permanently.*"""),
                Regex("""(?i).*uninstall.*for\s+all\s+users.*"""),
            ),
            intent = "uninstall_app",
            category = CommandCategory.APP_MANAGEMENT,
            riskLevel = RiskLevel.MEDIUM,
            reversible = false,
            warningGenerator = CommandInterpreterUninstallAppWarnings,
            commandGenerator = CommandInterpreterUninstallAppCommand
        ),

        // ── 4. Force stop ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(force\s+stop|kill|end\s+process|stop\s+running).*"""),
                Regex("""(?i).*(close|quit|terminate).*(app|application).*"""),
            ),
            intent = "force_stop",
            category = CommandCategory.APP_MANAGEMENT,
            riskLevel = RiskLevel.LOW,
            reversible = false,
            warningGenerator = CommandInterpreterForceStopWarnings,
            commandGenerator = CommandInterpreterForceStopCommand
        ),

        // ── 11. Clear all cache (before 5, whose patterns also match it) ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(clear|wipe|clean).*(all|everything|every).*(cache|junk|data).*"""),
                Regex("""(?i).*clean\s+my\s+(phone|device).*"""),
                Regex("""(?i).*(optimize|boost|speed\s+up).*(my|the).*(phone|device|system).*"""),
            ),
            intent = "clear_all_cache",
            category = CommandCategory.STORAGE,
            riskLevel = RiskLevel.MEDIUM,
            reversible = false,
            warningGenerator = CommandInterpreterClearAllCacheWarnings,
            commandGenerator = CommandInterpreterClearAllCacheCommand
        ),

        // ── 5. Clear cache ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(clear|wipe|delete|clean).*(cache|junk|temp).*"""),
                Regex("""(?i).*(free\s+up\s+space|save\s+space).*"""),
            ),
            intent = "clear_cache",
            category = CommandCategory.STORAGE,
            riskLevel = RiskLevel.SAFE,
            reversible = false,
            commandGenerator = CommandInterpreterClearCacheCommand
        ),

        // ── 6. Grant permission ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(grant|give|allow|enable).*(permission|perm).*"""),
                Regex("""(?i).*(allow|permit).*(camera|mic|microphone|location|storage|contacts|notifications).*"""),
            ),
            intent = "grant_permission",
            category = CommandCategory.PERMISSIONS,
            riskLevel = RiskLevel.LOW,
            reversible = true,
            reversalCommand = CommandInterpreterGrantPermissionReversal,
            commandGenerator = CommandInterpreterGrantPermissionCommand
        ),

        // ── 7. Revoke permission ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(revoke|remove|deny|disable|block).*(permission|perm).*"""),
                Regex("""(?i).*(take\s+away|strip).*(camera|mic|microphone|location|storage|contacts).*"""),
                Regex("""(?i).*(block|deny|stop).*(camera|mic|microphone|location|storage|contacts).*\s+for\s+.*"""),
            ),
            intent = "revoke_permission",
            category = CommandCategory.PERMISSIONS,
            riskLevel = RiskLevel.LOW,
            reversible = true,
            reversalCommand = CommandInterpreterRevokePermissionReversal,
            warningGenerator = CommandInterpreterRevokePermissionWarnings,
            commandGenerator = CommandInterpreterRevokePermissionCommand
        ),

        // ── 8. Network mode switching ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(switch|change|set).*(network|cellular|mobile|data).*"""),
                Regex("""(?i).*(5g|4g|3g|2g|lte).*(mode|network|connection).*"""),
                Regex("""(?i).*(switch|change).*to.*(5g|4g|3g|2g|lte).*"""),
                Regex("""(?i).*(force|lock).*(5g|4g|3g|2g|lte).*"""),
                Regex("""(?i).*(network|signal).*(preset|mode|setting).*"""),
            ),
            intent = "network_switch",
            category = CommandCategory.NETWORK,
            riskLevel = RiskLevel.HIGH,
            reversible = true,
            reversalCommand = CommandInterpreterNetworkSwitchReversal,
            warningGenerator = CommandInterpreterNetworkSwitchWarnings,
            commandGenerator = CommandInterpreterNetworkSwitchCommand
        ),

        // ── 9. List installed apps ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(list|show|display).*(installed\s+)?(apps|applications|packages).*"""),
                Regex("""(?i).*what.*(apps|applications).*(installed|on|do\s+i\s+have).*"""),
                Regex("""(?i).*(show|list).*(all|my).*(apps|packages).*"""),
            ),
            intent = "list_apps",
            category = CommandCategory.SYSTEM_INFO,
            riskLevel = RiskLevel.SAFE,
            reversible = false,
            commandGenerator = CommandInterpreterListAppsCommand
        ),

        // ── 10. System information ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(system|device|phone).*(info|information|details|specs).*"""),
                Regex("""(?i).*(show|display|get).*(android\s+version|build|model|serial).*"""),
                Regex("""(?i).*what.*(version|model|specs).*(android|phone|device).*"""),
                Regex("""(?i).*(battery|ram|storage).*(info|status|level|usage).*"""),
                Regex("""(?i).*(how\s+much).*(ram|storage|space|battery).*"""),
            ),
            intent = "system_info",
            category = CommandCategory.SYSTEM_INFO,
            riskLevel = RiskLevel.SAFE,
            reversible = false,
            commandGenerator = CommandInterpreterSystemInfoCommand
        ),

        // ── 12. Reboot ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(reboot|restart).*(phone|device|system).*"""),
                Regex("""(?i).*(restart|reboot).*\s+(my\s+)?phone.*"""),
            ),
            intent = "reboot",
            category = CommandCategory.SYSTEM_INFO,
            riskLevel = RiskLevel.HIGH,
            reversible = false,
            warningGenerator = CommandInterpreterRebootWarnings,
            commandGenerator = CommandInterpreterRebootCommand
        ),

        // ── 13. Freeze app ──
        CommandPattern(
            patterns = listOf(
                Regex("""(?i).*(freeze|hibernate|suspend).*(app|application).*"""),
            ),
            intent = "freeze_app",
            category = CommandCategory.APP_MANAGEMENT,
            riskLevel = RiskLevel.LOW,
            reversible = true,
            reversalCommand = CommandInterpreterFreezeAppReversal,
            warningGenerator = CommandInterpreterFreezeAppWarnings,
            commandGenerator = CommandInterpreterFreezeAppCommand
        ),
    )

    // ─────────────────────────────────────────────────────────────────
    // Helper functions
    // ─────────────────────────────────────────────────────────────────

    /** Try to resolve a package name from user input like "disable Facebook" → "com.facebook.katana" */
    private fun resolvePackageName(input: String): String? {
        // Everything below works on the lower-cased text, so an explicit package is returned
        // lower-cased and map keys are written in lower case.
        val lower = input.lowercase()

        // Check for explicit full package name (com.xxx.xxx)
        val packageRegex = Regex("""\b([a-z][a-z0-9_]*(?:\.[a-z][a-z0-9_]*)+)\b""")
        // The regex needs at least one dot-separated segment after the first, each starting with a
        // letter, so "disable com.whatsapp now" yields "com.whatsapp"; the first dotted token
        // anywhere in the text is taken.
        val match = packageRegex.find(lower)
        if (match != null && match.value.contains(".")) {
            return match.value
        }

        // Check common app name → package mapping
        for ((name, packageName) in commonAppNames) {
            // mapOf keeps insertion order, so keys are tried top to bottom and the first one found
            // wins; matching is by substring, not whole word, so a key appearing inside any longer
            // word also counts.
            if (lower.contains(name)) {
                return packageName
            }
        }

        // Try to extract app name after common keywords
        val nameRegex = Regex("""(?i)(?:app|application|package)\s+(?:called\s+|named\s+)?([a-z0-9\s]+)""")
        // Captures the run of letters, digits and spaces after "app", "application" or "package",
        // skipping an optional "called" or "named"; e.g. "disable the app named foo bar" captures
        // "foo bar".
        val nameMatch = nameRegex.find(lower)
        if (nameMatch != null) {
            // The capture is trimmed and looked up as an exact key, so any text that is not
            // exactly a map key gives null.
            val extracted = nameMatch.groupValues[1].trim()
            return commonAppNames[extracted]
        }

        // With no package found, generators receive null and generateDescription falls back to
        // "the specified app".
        return null
    }

    /** Map common app names to package names */
    private val commonAppNames: Map<String, String> = mapOf(
        "facebook" to "com.facebook.katana",
        "instagram" to "com.instagram.android",
        "twitter" to "com.twitter.android",
        "tiktok" to "com.zhiliaoapp.musically",
        "youtube" to "com.google.android.youtube",
        "whatsapp" to "com.whatsapp",
        "snapchat" to "com.snapchat.android",
        "spotify" to "com.spotify.music",
        "netflix" to "com.netflix.mediaclient",
        "chrome" to "com.android.chrome",
        "gmail" to "com.google.android.gm",
        "maps" to "com.google.android.apps.maps",
        "play store" to "com.android.vending",
        "discord" to "com.discord",
        "reddit" to "com.reddit.frontpage",
        "amazon" to "com.amazon.mShop.android.shopping",
        "uber" to "com.ubercab",
        "doordash" to "com.doordash.driverapp",
        "telegram" to "org.telegram.messenger",
        "signal" to "org.thoughtcrime.securesms",
        "firefox" to "org.mozilla.firefox",
        "edge" to "com.microsoft.emmx",
        "teams" to "com.microsoft.teams",
        "zoom" to "us.zoom.videomeetings",
        "duolingo" to "com.duolingo",
        "candy crush" to "com.king.candycrushsaga",
        "roblox" to "com.roblox.client",
        "minecraft" to "com.mojang.minecraftpe",
        "pubg" to "com.tencent.ig",
        "battlegrounds" to "com.tencent.ig",
    )

    /** Extract permission string from user command, or null if none is recognised */
    internal fun extractPermission(input: String): String? {
        // Lower-casing makes the checks case-insensitive; the when returns the first branch that
        // matches, so only one permission is ever produced per input.
        val lower = input.lowercase()
        return when {
            // Branch order resolves overlaps: "allow camera and mic for Zoom" gives only CAMERA,
            // and "microphone" reaches the mic branch before the later "phone" check, so it maps
            // to RECORD_AUDIO and not READ_PHONE_STATE.
            lower.contains("camera") -> "android.permission.CAMERA"
            lower.contains("mic") || lower.contains("microphone") -> "android.permission.RECORD_AUDIO"
            lower.contains("location") || lower.contains("gps") -> "android.permission.ACCESS_FINE_LOCATION"
            lower.contains("storage") || lower.contains("files") || lower.contains("sd card") -> "android.permission.READ_EXTERNAL_STORAGE"
            lower.contains("contacts") -> "android.permission.READ_CONTACTS"
            // Reached only when none of the earlier words appear, so "phone" alone selects
            // READ_PHONE_STATE.
            lower.contains("phone") -> "android.permission.READ_PHONE_STATE"
            // Substring checks, so any word containing "text" also selects this permission.
            lower.contains("sms") || lower.contains("text") -> "android.permission.SEND_SMS"
            lower.contains("notification") -> "android.permission.POST_NOTIFICATIONS"
            lower.contains("internet") -> "android.permission.INTERNET"
            else -> null
        }
    }

    /** Extract preferred_network_mode value from command, or null if no mode is named */
    internal fun extractNetworkBitmask(input: String): String? {
        // Branches go from the most generation tokens to the fewest, and the first true branch
        // wins.
        val lower = input.lowercase()
        return when {
            // All four tokens are needed here; "5g 4g 3g 2g" returns "32", while "5g and 4g" alone
            // falls through to the next branch and returns "26".
            lower.contains("5g") && lower.contains("4g") && lower.contains("3g") && lower.contains("2g") -> "32"
            lower.contains("5g") && lower.contains("4g") -> "26"
            lower.contains("5g") -> "23"
            // "lte" is treated like "4g"; "switch to 4g or 3g" stops here with "10" because 4g is
            // tested before 3g.
            lower.contains("4g") || lower.contains("lte") -> "10"
            // "3g 2g" returns "2", since 3g is tested before 2g; text naming none of the tokens
            // returns null.
            lower.contains("3g") -> "2"
            lower.contains("2g") -> "1"
            else -> null
        }
    }

    /** Generate human-readable description of what a command will do */
    private fun generateDescription(intent: String, pkg: String?, input: String): String {
        // A null package reads as "the specified app", so "clear cache for the specified app" is
        // produced when no package was resolved.
        val appName = pkg ?: "the specified app"
        // Keys must match the intent strings set in commandPatterns exactly; any other intent
        // yields "Unknown command". parse only calls this for matched intents, never for the
        // blocked or unknown results.
        return when (intent) {
            "disable_app" -> "Disable $appName"
            "enable_app" -> "Enable $appName"
            "uninstall_app" -> "Uninstall $appName"
            "force_stop" -> "Force stop $appName"
            "clear_cache" -> "Clear cache for $appName"
            "grant_permission" -> "Grant permission to $appName"
            "revoke_permission" -> "Revoke permission from $appName"
            "network_switch" -> "Switch network mode"
            "list_apps" -> "List installed apps"
            "system_info" -> "Show system information"
            "clear_all_cache" -> "Clear cache for ALL apps"
            "reboot" -> "Reboot device"
            "freeze_app" -> "Freeze $appName"
            else -> "Unknown command"
        }
    }
}
