/*
 * Fixed warning lines for clearing cache across apps. pkg is ignored because the command covers
 * every third-party package.
 */
package com.dradatro.optimizer

/** Warnings for `clear all cache`. */
internal object CommandInterpreterClearAllCacheWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "This will clear cache for ALL user apps",
        "Apps may take longer to load on first launch after clearing",
        "This is safe — cache is regenerated automatically",
        "Consider using App Ops tab for targeted cleanup instead",
    )
}
