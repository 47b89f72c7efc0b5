/*
 * Freeze warnings that name pkg. The undo hint points to unfreeze, whose reversal runs pm enable
 * and then pm unhide.
 */
package com.dradatro.optimizer

/** Warnings for freezing an app. */
internal object CommandInterpreterFreezeAppWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "This will disable AND hide $pkg from your app drawer",
        "The app won't run, update, or appear in your launcher",
        "To undo: say \"unfreeze $pkg\"",
    )
}
