/*
 * Keeps only the last dot-separated segment, so android.permission.CAMERA becomes "• CAMERA".
 */
package com.dradatro.optimizer

internal object AppsFragmentPermissionLine : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "• ${it.substringAfterLast('.')}"
}
