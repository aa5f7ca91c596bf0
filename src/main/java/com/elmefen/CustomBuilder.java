package com.elmefen;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the "a dialog of the SDK's builder is open" flag that AdControl.destroyAd clears.
 */
public class CustomBuilder {
    /**
     * Static, so one flag covers every builder dialog in the whole process.
     */
    public static AtomicBoolean isShown = new AtomicBoolean(false);
}
