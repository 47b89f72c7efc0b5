/*
 * Force-stop warnings that name pkg. They note that background services may restart the app after
 * it is stopped.
 */
package com.dradatro.optimizer

/** Warnings for force stop. */
internal object CommandInterpreterForceStopWarnings : (String?) -> List<String> {
    override fun invoke(pkg: String?): List<String> = listOf(
        "This will immediately stop $pkg",
        "Unsaved data in the app may be lost",
        "The app may restart automatically if it has background services",
    )
}
