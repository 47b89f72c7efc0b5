/*
 * Holds one app's safety findings (score, recommendation, permission lists, reasons) as a single
 * read-only record.
 */
package com.dradatro.optimizer

/**
 * As a data class, equals, hashCode and copy cover every field, including the three lists.
 */
data class AppSafetyReport(
    val packageName: String,
    val label: String,
    val isSystemApp: Boolean,
    val safetyScore: Int,
    val recommendation: Recommendation,
    val description: String,
    val permissions: List<String>,
    val dangerousPermissions: List<String>,
    val reasons: List<String>
)
