/*
 * Disable warnings that name pkg. The undo hint matches CommandInterpreterDisableAppReversal,
 * which runs pm enable on the same package.
 */
package com.dradatro.optimizer

/** Warnings for disabling an app. */
internal object CommandInterpreterDisableAppWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "This will disable $pkg — it won't appear in your app drawer",
        "The app won't run or receive updates until re-enabled",
        "To undo: say \"enable $pkg\" or use the App Ops tab",
    )
}
