package com.dorratia.mash;

/**
 * Flags shared across the app while it runs.
 */
public class AppFlags {

    /**
     * Set when the user refuses the storage permission (MainActivity).
     */
    public static boolean storagePermissionMissing;
}
