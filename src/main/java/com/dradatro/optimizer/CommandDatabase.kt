/*
 * Keeps a fixed, in-memory catalogue of shell command templates, each a CommandEntry, and hands
 * them out either all at once or filtered by category label. The categories are free-text strings
 * such as "UI Tweaks" and "System Control" compared as text, so they are separate from the
 * CommandCategory enum names. Entries are grouped by label in list order, and both lookups keep
 * that order. Placeholders like <pkg>, <hex> and <permission> stay in the command text unchanged;
 * nothing here fills them in.
 */
package com.dradatro.optimizer

/**
 * As a Kotlin object this is a single shared instance, so COMMANDS is built once, when
 * CommandDatabase is first accessed, and every caller sees the same entries.
 */
object CommandDatabase {

    /**
     * A read-only list from listOf, in the order set by the grouping comments. Only the three
     * reboot entries set isDangerous; every other entry takes the default false. The same command
     * text can appear under two labels, as cat /proc/net/tcp does under System Info and Network,
     * so command text is not a unique key. The Disable All Animations entry joins three settings
     * calls with &&, which only chains them when the string is run through a shell.
     */
    private val COMMANDS = listOf(
        // --- UI Tweaks ---
        CommandEntry("UI Tweaks", "Accent Color", "settings put secure accent_color <hex>", "Set system accent color using hex color string (e.g. #FF0055)."),
        CommandEntry("UI Tweaks", "Animation Scale (Window)", "settings put global window_animation_scale 0.5", "Set window animation scale (0.5 for faster animations)."),
        CommandEntry("UI Tweaks", "Animation Scale (Transition)", "settings put global transition_animation_scale 0.5", "Set transition animation scale."),
        CommandEntry("UI Tweaks", "Animation Scale (Animator)", "settings put global animator_duration_scale 0.5", "Set animator duration scale."),
        CommandEntry("UI Tweaks", "Disable All Animations", "settings put global window_animation_scale 0 && settings put global transition_animation_scale 0 && settings put global animator_duration_scale 0", "Turn off all system animations for maximum UI responsiveness."),
        CommandEntry("UI Tweaks", "Font Size", "settings put system font_scale 1.0", "Set system font scale (1.0 is default size)."),
        CommandEntry("UI Tweaks", "Status Bar Icons", "settings put secure icon_blacklist <comma-separated>", "Hide specific status bar icons (e.g. clock,alarm,volume)."),
        CommandEntry("UI Tweaks", "Dark Mode (Enable)", "cmd uimode night yes", "Enable system-wide dark mode."),
        CommandEntry("UI Tweaks", "Dark Mode (Disable)", "cmd uimode night no", "Disable system-wide dark mode."),
        CommandEntry("UI Tweaks", "Navigation Bar Height", "settings put secure navigation_bar_height <dp>", "Set custom height for the navigation bar."),
        CommandEntry("UI Tweaks", "Show Battery Percentage", "settings put global battery_percentage_enabled 1", "Always display battery percentage in status bar."),

        // --- Performance ---
        CommandEntry("Performance", "CPU Governor", "echo performance > /sys/devices/system/cpu/cpu0/cpufreq/scaling_governor", "Set CPU governor to performance mode."),
        CommandEntry("Performance", "Battery Saver", "settings put global low_power 1", "Enable system low power / battery saver mode."),
        CommandEntry("Performance", "Background Process Limit", "settings put global activity_manager_constants max_cached_processes=32", "Adjust maximum cached background process limit."),
        CommandEntry("Performance", "Disable Background Activity", "cmd appops set <pkg> RUN_IN_BACKGROUND deny", "Prevent specified package from running in background."),

        // --- System Info ---
        CommandEntry("System Info", "Battery Stats", "dumpsys battery", "View detailed battery status, temperature, voltage, and health."),
        CommandEntry("System Info", "CPU Info", "cat /proc/cpuinfo", "Display CPU architecture, cores, and hardware info."),
        CommandEntry("System Info", "Memory Info", "cat /proc/meminfo", "Display full RAM usage, buffers, and swap status."),
        CommandEntry("System Info", "Storage Info", "df -h /data", "Display human-readable storage disk usage for /data."),
        CommandEntry("System Info", "Package List", "pm list packages", "List all installed packages on device."),
        CommandEntry("System Info", "Running Services", "dumpsys activity services", "List currently active system and application services."),
        CommandEntry("System Info", "Network Connections", "cat /proc/net/tcp", "Display active TCP socket connections."),

        // --- App Management ---
        CommandEntry("App Management", "Force Stop", "am force-stop <pkg>", "Force stop a running application."),
        CommandEntry("App Management", "Clear Data", "pm clear <pkg>", "Clear all data and cache for an application."),
        CommandEntry("App Management", "Disable App", "pm disable-user --user 0 <pkg>", "Disable an application for user 0 (reversible)."),
        CommandEntry("App Management", "Enable App", "pm enable <pkg>", "Enable a previously disabled application."),
        CommandEntry("App Management", "Uninstall App", "pm uninstall --user 0 <pkg>", "Uninstall an application for user 0 (debloat)."),
        CommandEntry("App Management", "Clear Cache", "pm trim-caches 999999999999999", "Trim all app caches across the entire system."),
        CommandEntry("App Management", "Grant Permission", "pm grant <pkg> <permission>", "Grant a specific runtime permission to a package."),
        CommandEntry("App Management", "Revoke Permission", "pm revoke <pkg> <permission>", "Revoke a specific runtime permission from a package."),

        // --- Network ---
        CommandEntry("Network", "Network Stats", "dumpsys netstats", "View network interface and usage statistics."),
        CommandEntry("Network", "Traffic per UID", "cat /proc/net/xt_qtaguid/stats", "View per-UID data transfer statistics."),
        CommandEntry("Network", "Active Connections", "cat /proc/net/tcp", "List current active TCP network sockets."),
        CommandEntry("Network", "DNS Server", "getprop net.dns1", "Get primary DNS server property."),
        CommandEntry("Network", "WiFi Info", "dumpsys wifi", "View Wi-Fi subsystem status and current connection info."),

        // --- System Control ---
        CommandEntry("System Control", "Reboot Device", "reboot", "Reboot device immediately.", isDangerous = true),
        CommandEntry("System Control", "Reboot Recovery", "reboot recovery", "Reboot device into Recovery mode.", isDangerous = true),
        CommandEntry("System Control", "Reboot Bootloader", "reboot bootloader", "Reboot device into Fastboot/Bootloader mode.", isDangerous = true),
        CommandEntry("System Control", "Shizuku Status", "shizuku status", "Check Shizuku service status if CLI binary is installed.")
    )

    /**
     * Keeps the entries whose label equals the argument when case is ignored, in catalogue order,
     * with no trimming and no prefix matching. For example, "network" returns the five Network
     * entries. Both "system" and the enum name "SYSTEM_INFO" return an empty list, because neither
     * equals "System Info" as a whole string. An unknown or empty label also yields an empty list,
     * never null.
     */
    fun getByCategory(category: String): List<CommandEntry> =
        COMMANDS.filter { it.category.equals(category, ignoreCase = true) }

    /**
     * Returns the backing list itself rather than a copy. Its List type gives callers no add or
     * remove methods, so the catalogue stays as declared.
     */
    fun getAll(): List<CommandEntry> = COMMANDS
}
