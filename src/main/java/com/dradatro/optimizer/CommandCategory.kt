/*
 * Enumerates eight command groupings, from APP_MANAGEMENT through UNKNOWN.
 */
package com.dradatro.optimizer

enum class CommandCategory {
    APP_MANAGEMENT,
    PERMISSIONS,
    NETWORK,
    SYSTEM_INFO,
    STORAGE,
    BATTERY,
    TERMINAL,
    UNKNOWN,
}
