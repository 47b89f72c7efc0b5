/*
 * Five risk grades, whose declaration order sets their ordinal and comparison order.
 */
package com.dradatro.optimizer

enum class RiskLevel {
    SAFE,
    LOW,
    MEDIUM,
    HIGH,
    BLOCKED
}
