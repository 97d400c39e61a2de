/*
 * Receives each location fix together with the previous fix, a timestamp and the provider.
 */
package com.application.bmc.herbionpharma.Utils;

import android.location.Location;

public interface LocationManagerInterface {
    void locationFetched(Location currentLocation, Location oldLocation, String time, String locationProvider);
}
