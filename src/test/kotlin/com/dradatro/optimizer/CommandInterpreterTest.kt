/*
 * Plain JUnit tests of CommandInterpreter.parse, pinning the intent, shell command, reversal
 * command, risk level and confirmation flag it returns for plain-language input. They cover app
 * names resolved to packages, explicit package names taking precedence, permission words mapped to
 * Android permission names, network mode switches and cache clearing. They also cover blocked
 * destructive phrases and the unknown fallback that the terminal runs as typed.
 */
package com.dradatro.optimizer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommandInterpreterTest {

    @Test
    fun disableNamingAKnownAppTargetsItsPackage() {
        val parsed = CommandInterpreter.parse("disable facebook app")
        assertEquals("disable_app", parsed.intent)
        assertEquals("pm disable-user --user 0 com.facebook.katana", parsed.shellCommand)
        assertEquals("pm enable com.facebook.katana", parsed.reversalCommand)
        assertTrue(parsed.warnings[0].contains("com.facebook.katana"))
        assertTrue(parsed.requiresConfirmation)
        // App name matching ignores case and works without the trailing word app.
        assertEquals("pm disable-user --user 0 com.facebook.katana", CommandInterpreter.parse("disable Facebook").shellCommand)
    }

    @Test
    fun aFullPackageNameWinsOverKnownNames() {
        // Although the name contains youtube, the dotted package name is used exactly as given.
        assertEquals("am force-stop com.example.youtube.helper", CommandInterpreter.parse("force stop com.example.youtube.helper").shellCommand)
    }

    @Test
    fun grantNamingNoAppGivesTheErrorEcho() {
        val parsed = CommandInterpreter.parse("grant camera permission")
        assertEquals("grant_permission", parsed.intent)
        // With no target app the command becomes an error echo rather than a partial pm call.
        assertEquals("echo 'ERROR: Specify which app and permission'", parsed.shellCommand)
    }

    @Test
    fun revokeNamesThePermissionFromTheWords() {
        val parsed = CommandInterpreter.parse("revoke microphone permission for instagram")
        // Microphone maps to RECORD_AUDIO, and remove is accepted in place of revoke.
        assertEquals("pm revoke com.instagram.android android.permission.RECORD_AUDIO", parsed.shellCommand)
        assertEquals("pm revoke com.whatsapp android.permission.CAMERA", CommandInterpreter.parse("remove camera permission for whatsapp").shellCommand)
    }

    @Test
    fun networkSwitchSetsTheModeAndAsksToConfirm() {
        val parsed = CommandInterpreter.parse("switch to 4g network")
        assertEquals("settings put global preferred_network_mode 10", parsed.shellCommand)
        assertEquals(RiskLevel.HIGH, parsed.riskLevel)
        assertTrue(parsed.requiresConfirmation)
        // The reversal sets preferred_network_mode to 0, not to whatever value was there before.
        assertEquals("settings put global preferred_network_mode 0", parsed.reversalCommand)
    }

    @Test
    fun cacheRequestsClearOnlyCaches() {
        val parsed = CommandInterpreter.parse("clean my phone")
        assertEquals("clear_all_cache", parsed.intent)
        // The all-apps clear loops over third-party packages with --cache-only, so app data is
        // kept.
        assertEquals("pm list packages -3 | sed 's/package://' | while read pkg; do pm clear --cache-only \$pkg; done", parsed.shellCommand)
        assertEquals("clear_all_cache", CommandInterpreter.parse("clear all cache").intent)
        val one = CommandInterpreter.parse("clear cache for whatsapp")
        assertEquals("clear_cache", one.intent)
        assertEquals("pm clear --cache-only com.whatsapp", one.shellCommand)
        // Delete the cache for is treated the same as clear cache for.
        assertEquals("pm clear --cache-only com.whatsapp", CommandInterpreter.parse("delete the cache for whatsapp").shellCommand)
    }

    @Test
    fun destructiveInputIsBlocked() {
        val parsed = CommandInterpreter.parse("factory reset my phone")
        assertEquals(RiskLevel.BLOCKED, parsed.riskLevel)
        // Blocked results never ask for confirmation, since the terminal refuses them outright.
        assertFalse(parsed.requiresConfirmation)
        assertEquals(RiskLevel.BLOCKED, CommandInterpreter.parse("rm -rf /system").riskLevel)
    }

    @Test
    fun unrecognisedInputIsUnknownAndSafe() {
        val parsed = CommandInterpreter.parse("getprop net.dns1")
        assertEquals("unknown", parsed.intent)
        assertEquals(RiskLevel.SAFE, parsed.riskLevel)
        // Unknown input is SAFE and unconfirmed, so the terminal runs it at once.
        assertFalse(parsed.requiresConfirmation)
    }
}
