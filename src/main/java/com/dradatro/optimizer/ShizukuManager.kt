/*
 * Connects the app to Shizuku and binds OptimizerServiceImpl as a Shizuku user service, returning
 * an IOptimizerService proxy. The check methods report install state, binder liveness and
 * permission. bindService first reuses a cached service if a test call succeeds, then needs
 * Shizuku running with permission granted, then suspends until the connection callback delivers a
 * binder. activeService and activeConnection are shared state: they are set on connect and cleared
 * on disconnect or by unbindService.
 */
package com.dradatro.optimizer

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import rikka.shizuku.Shizuku

/**
 * Manages the Shizuku connection and binds the user service.
 */
object ShizukuManager {

    /**
     * Set only when a connection delivers a non-null service.
     */
    private var activeService: IOptimizerService? = null
    private var activeConnection: ServiceConnection? = null
    private const val PERMISSION_REQUEST_CODE = 1001
    internal const val SHIZUKU_PKG = "moe.shizuku.privileged.api"

    fun isShizukuInstalled(context: Context): Boolean {
        return try {
            // A missing package makes getPackageInfo throw, which maps to false.
            context.packageManager.getPackageInfo(SHIZUKU_PKG, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isShizukuRunning(): Boolean {
        return try { Shizuku.pingBinder() } catch (_: Exception) { false }
    }

    fun hasPermission(): Boolean {
        return try {
            // Short-circuits, so checkSelfPermission runs only once the binder answers a ping.
            isShizukuRunning() && Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
        } catch (_: Exception) { false }
    }

    fun requestPermission() {
        if (isShizukuRunning()) {
            try { Shizuku.requestPermission(PERMISSION_REQUEST_CODE) } catch (_: Exception) {}
        }
    }

    /**
     * Binds the user service and returns its IOptimizerService, or null.
     */
    suspend fun bindService(context: Context): IOptimizerService? {
        // Return the cached service if it is still alive
        activeService?.let { svc ->
            try { svc.listPackages() ; return svc } catch (_: Exception) { unbindService(context) }
        }
        if (!isShizukuRunning()) return null
        // Returns null without asking for permission; callers must call requestPermission first.
        if (!hasPermission()) return null

        return suspendCancellableCoroutine { cont ->
            val args = Shizuku.UserServiceArgs(
                ComponentName(context, OptimizerServiceImpl::class.java)
            )
                .processNameSuffix("dradatro")
                .debuggable(false)
                .version(1)

            val conn = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                    val svc = if (binder != null) IOptimizerService.Stub.asInterface(binder) else null
                    if (svc != null) {
                        activeService = svc
                        activeConnection = this
                    }
                    // The isActive guard avoids resuming a continuation that already resumed or
                    // was cancelled, which would throw.
                    if (cont.isActive) cont.resume(svc)
                }
                override fun onServiceDisconnected(name: ComponentName?) {
                    activeService = null
                    activeConnection = null
                }
            }

            try {
                Shizuku.bindUserService(args, conn)
            } catch (_: Exception) {
                // Resuming with null on a bind failure keeps the caller from suspending forever.
                if (cont.isActive) cont.resume(null)
            }

            cont.invokeOnCancellation {
                try { Shizuku.unbindUserService(args, conn, true) } catch (_: Exception) {}
            }
        }
    }

    fun unbindService(context: Context) {
        activeConnection?.let { conn ->
            try {
                // Built with the same settings as in bindService.
                val args = Shizuku.UserServiceArgs(
                    ComponentName(context, OptimizerServiceImpl::class.java)
                ).processNameSuffix("dradatro").debuggable(false).version(1)
                Shizuku.unbindUserService(args, conn, true)
            } catch (_: Exception) {}
        }
        // Cleared even when there is no connection or the unbind throws, so the next bindService
        // starts fresh.
        activeService = null
        activeConnection = null
    }
}
