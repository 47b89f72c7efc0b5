package com.dradatro.optimizer

enum class Recommendation {
    SAFE_TO_REMOVE,   // Safe to disable or uninstall
    CAUTION,          // Removing might impact limited functions
    DANGEROUS,        // High-risk; could cause system instability
    DO_NOT_REMOVE     // Essential system core; must NEVER be uninstalled
}
