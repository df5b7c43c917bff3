package com.prirolio.blackpinkfanartwallpaper.blackpink;

/** Features of the device that the screens switch on or off. */
public final class DeviceFeatures {
    private DeviceFeatures() {
    }

    /** Every device this app supports can take a wallpaper (the manifest asks for SET_WALLPAPER). */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
