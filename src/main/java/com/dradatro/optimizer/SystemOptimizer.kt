package com.dradatro.optimizer

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Memory and storage figures, and the two whole-phone jobs (Stop All, Clear Caches) that run
 * through the privileged service. Used by HomeFragment, OptimizerService and the widget.
 */
class SystemOptimizer(private val context: Context) {

    data class RamInfo(val totalMb: Long, val freeMb: Long)
    data class StorageInfo(val totalGb: Double, val freeGb: Double)
    data class Result(val success: Boolean, val message: String)

    fun getRamInfo(): RamInfo {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        return RamInfo(memInfo.totalMem / MB, memInfo.availMem / MB)
    }

    fun getStorageInfo(): StorageInfo {
        val stat = StatFs(Environment.getDataDirectory().path)
        return StorageInfo(stat.totalBytes / GB, stat.availableBytes / GB)
    }

    /** Force-stops every user app but this one, reporting (done, total, package) after each. */
    suspend fun stopAllApps(onProgress: (Int, Int, String) -> Unit): Result = withContext(Dispatchers.IO) {
        val service = ShizukuManager.bindService(context) ?: return@withContext NOT_AVAILABLE
        val packages = service.getPackageListWithDetails()
            .map { it.split('|') }
            .filter { it[1] == "false" && it[0] != context.packageName }
            .map { it[0] }
        var stopped = 0
        packages.forEachIndexed { i, pkg ->
            if (service.forceStopPackage(pkg)) stopped++
            onProgress(i + 1, packages.size, pkg)
        }
        Result(true, "Stopped $stopped of ${packages.size} apps")
    }

    /** Trims the caches of every app, reporting (done, total, message). */
    suspend fun clearAllCaches(onProgress: (Int, Int, String) -> Unit): Result = withContext(Dispatchers.IO) {
        val service = ShizukuManager.bindService(context) ?: return@withContext NOT_AVAILABLE
        onProgress(0, 1, "Trimming caches…")
        val trimmed = service.trimCaches()
        onProgress(1, 1, if (trimmed) "Caches trimmed" else "Trim failed")
        if (trimmed) Result(true, "All caches cleared") else Result(false, "Cache trim failed")
    }

    private companion object {
        const val MB = 1024L * 1024
        const val GB = 1024.0 * 1024 * 1024
        val NOT_AVAILABLE = Result(false, "Shizuku not available")
    }
}
