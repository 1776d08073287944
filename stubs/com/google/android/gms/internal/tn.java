// Stand-in for Play services' tagged logger: messages go to android.util.Log under one tag.
package com.google.android.gms.internal;

import android.util.Log;

public class tn {
    private final String tag;

    public tn(String tag) {
        this.tag = tag;
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }
}
