/*
 * Stand-in for Shizuku's server, a host program on the phone that is not rebuilt here: a local
 * binder that the real client library (dev.rikka.shizuku:api) talks to once it is handed to
 * Shizuku.onBinderReceived. It grants the permission (or refuses it, when told to) and, for
 * addUserService, creates the user service class named in the args and hands its binder to the
 * connection. Test class path only.
 */
package com.dradatro.optimizer.stubs

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import moe.shizuku.server.IShizukuApplication
import moe.shizuku.server.IShizukuService
import moe.shizuku.server.IShizukuServiceConnection
import rikka.shizuku.ShizukuApiConstants

class ShizukuServer(private val granted: Boolean = true) :
    IShizukuService.Stub(), IShizukuService by IShizukuService.Default() {

    override fun asBinder(): IBinder = this

    override fun getVersion() = ShizukuApiConstants.SERVER_VERSION

    override fun getUid() = Process.SHELL_UID

    override fun checkSelfPermission() = granted

    override fun attachApplication(application: IShizukuApplication, args: Bundle?) {
        application.bindApplication(Bundle().apply {
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, Process.SHELL_UID)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION)
            putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION)
            putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, "u:r:shell:s0")
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted)
            putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false)
        })
    }

    override fun addUserService(connection: IShizukuServiceConnection, args: Bundle): Int {
        if (!granted) throw SecurityException("Permission denied")
        @Suppress("DEPRECATION")
        val component = args.getParcelable<ComponentName>(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT)!!
        val service = Class.forName(component.className).getDeclaredConstructor().newInstance() as IBinder
        connection.connected(service)
        return 0
    }

    override fun removeUserService(connection: IShizukuServiceConnection, args: Bundle) = 0
}
