/*
 * Makes the running Application object reachable through a static field set when the system
 * constructs it.
 */
package pl.obdanex.m;

import android.app.Application;

public class MeteorApplication
    extends Application
{
    public static MeteorApplication instance;

    public MeteorApplication()
    {
        instance = this;
    }
}
