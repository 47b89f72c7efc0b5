/*
 * Null-or-empty check for nullable strings, used to validate the selected package.
 */
@file:JvmName("IconChangerActivityKt")

package com.dradatro.optimizer

internal fun String?.isNull_or_empty(): Boolean {
    return this == null || this.isEmpty()
}
