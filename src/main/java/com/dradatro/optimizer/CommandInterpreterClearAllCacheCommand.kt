package com.dradatro.optimizer

/**
 * Bulk pipeline: `pm list packages -3` then `pm clear --cache-only $pkg` for each.
 */
internal object CommandInterpreterClearAllCacheCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String =
        "pm list packages -3 | sed 's/package://' | while read pkg; do pm clear --cache-only \$pkg; done"
}
