/*
 * Holds the app's custom map-receive permission name as a string constant.
 */
package com.application.bmc.herbionpharma;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.application.bmc.herbionpharma.MAPS_RECEIVE";
    }
}
