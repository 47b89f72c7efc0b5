/*
 * Maps a resolved package to a cache-only clear. With no package, it returns an echo of usage
 * hints instead of a command that changes anything.
 */
package com.dradatro.optimizer

/**
 * Clear app cache: null-pkg carries the discoverability hint.
 */
internal object CommandInterpreterClearCacheCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String {
        return if (pkg != null) {
            "pm clear --cache-only $pkg"
        } else {
            "echo 'Tip: Say \"clear cache for [app name]\" to target a specific app, or \"clear all cache\" for system-wide cleanup'"
        }
    }
}
