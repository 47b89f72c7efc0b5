/*
 * Suspend callback that tells the user the cell tower list needs phone state and fine location
 * access, then requests both.
 */
package com.dradatro.optimizer

import android.Manifest
import kotlinx.coroutines.CoroutineScope

class NetworkFragmentCellTowerPermissionsNeeded(private val fragment: NetworkFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.cellTowerText.text = "Requires READ_PHONE_STATE + ACCESS_FINE_LOCATION\nTap below to grant permissions"
        // The answer arrives in the fragment's onRequestPermissionsResult with request code 1001.
        fragment.requestPermissions(
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION),
            1001
        )
    }
}
