/*
 * Describes one catalogue command; isDangerous defaults to false unless set.
 */
package com.dradatro.optimizer

data class CommandEntry(
    val category: String,
    val name: String,
    val command: String,
    val description: String,
    val isDangerous: Boolean = false,
)
