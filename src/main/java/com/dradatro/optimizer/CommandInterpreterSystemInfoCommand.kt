package com.dradatro.optimizer

/**
 * Device info: battery, memory, storage, or build properties depending on the input.
 */
internal object CommandInterpreterSystemInfoCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String = when {
        Regex("(?i).*(battery|charge)").containsMatchIn(input) -> "dumpsys battery"
        Regex("(?i).*(ram|memory)").containsMatchIn(input) -> "cat /proc/meminfo"
        Regex("(?i).*(storage|space|disk)").containsMatchIn(input) -> "df -h /data"
        else -> "getprop ro.product.model; getprop ro.build.version.release; getprop ro.build.display.id"
    }
}
