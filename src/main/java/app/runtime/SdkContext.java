/*
 * Plain static fields; initialized is volatile, so a change made on one thread is seen on the
 * others.
 */
package app.runtime;

import android.content.Context;

/**
 * The context that the SDK was started with, and whether its start (ConfigInitTask) has finished.
 */
public class SdkContext {
    public static Context context;
    public static volatile boolean initialized;
}
