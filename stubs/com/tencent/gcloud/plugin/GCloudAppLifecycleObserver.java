/* Stand-in for the engine's plug-in base (the engine is not rebuilt): the lifecycle events it hands to a plug-in. */
package com.tencent.gcloud.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class GCloudAppLifecycleObserver {
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onNewIntent(Intent intent);

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
