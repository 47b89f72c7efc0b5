/*
 * Uninstall warnings that name pkg. The last line says --user 0 removes the app for that user
 * only, as the command does.
 */
package com.dradatro.optimizer

/** Warnings for uninstall. */
internal object CommandInterpreterUninstallAppWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "⚠️ This will PERMANENTLY uninstall $pkg",
        "App data will be lost",
        "This cannot be undone — you'll need to reinstall from Play Store",
        "For system apps: this uses 'pm uninstall --user 0' (removable, but requires ADB to restore)",
    )
}
