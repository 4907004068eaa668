/* Stand-in for the engine's base library (the engine is not rebuilt): it keeps the activity it is given. */
package com.tencent.lbase;

import android.app.Activity;

public class TX {
    public static final TX Instance = new TX();

    public Activity activity;

    public void Initialize(Activity activity) {
        this.activity = activity;
    }
}
