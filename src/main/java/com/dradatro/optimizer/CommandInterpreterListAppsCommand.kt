package com.dradatro.optimizer

/** User-installed package listing (`pm list packages -3`). */
internal object CommandInterpreterListAppsCommand : (String, String?) -> String {
    override fun invoke(input: String, pkg: String?): String = "pm list packages -3"
}
