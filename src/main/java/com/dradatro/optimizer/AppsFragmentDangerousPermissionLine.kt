/*
 * Puts a warning sign before a dangerous permission's full name on the card.
 */
package com.dradatro.optimizer

internal object AppsFragmentDangerousPermissionLine : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = "⚠ $it"
}
