/*
 * Application subclass whose onCreate only runs the base Application startup, adding nothing.
 */
package com.dradatro.optimizer

import android.app.Application

class DRADATROApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
