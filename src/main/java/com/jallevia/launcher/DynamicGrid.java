package com.jallevia.launcher;

/**
 * Holds the device profile (grids and sizes) of the current display.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    public DynamicGrid(DeviceProfile profile) {
        mProfile = profile;
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }
}
