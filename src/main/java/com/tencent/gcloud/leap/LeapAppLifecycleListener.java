/*
 * Receives activity lifecycle callbacks from the GCloud plugin base class, and most of them only
 * log. The two-argument onCreate is the one that does real work. It initializes TX with the
 * activity. If permission requests were enabled earlier through setEnableRequestPermission, it
 * then reads the permissions the package requests and asks the user for those not yet granted. The
 * outcome of that request arrives in onRequestPermissionsResult, which only logs the request code.
 */
package com.tencent.gcloud.leap;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.tencent.gcloud.plugin.GCloudAppLifecycleObserver;
import com.tencent.lbase.TX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeapAppLifecycleListener extends GCloudAppLifecycleObserver {
    private final static String TAG = "LeapAppLifecycleListener";

    /**
     * Request code passed to requestPermissions; the same number comes back as requestCode in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_ASK_PERMISSION = 100;

    /**
     * Off by default and read only inside onCreate(Activity, Bundle), so it must be set before
     * that call to have any effect.
     */
    private boolean bEnableRequestPermission = false;
    public void setEnableRequestPermission(boolean bEnable){
        bEnableRequestPermission = bEnable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("LeapAppLifecycle", "onCreate");
    }

    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        Log.i("LeapAppLifecycle", "onCreate args 2");

        // TX is initialized on every create, whether or not permission requests are enabled.
        TX.Instance.Initialize(act);

        // With requests enabled, ask for the permissions that the app's manifest requests.
        if (bEnableRequestPermission) {
            try {
                // GET_PERMISSIONS is needed for requestedPermissions to be filled in; the array
                // can still be null, hence the check below.
                String[] requested = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requested != null) {
                    RequestPermission(act, Arrays.asList(requested), REQUEST_CODE_ASK_PERMISSION);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package only logs, and no permission request is made.
                Log.e(TAG, "onCreate: " + e.getMessage());
            }
        }
    }


    @Override
    public void onStart() {
        Log.i("LeapAppLifecycle", "onStart");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        Log.i("LeapAppLifecycle", "onStop");
    }


    /**
     * Keeps only the entries not currently granted, checking them against the application context,
     * and sends them all in one request. A null activity or list returns early, null entries are
     * skipped, and nothing is requested when everything is already granted. For example, a list of
     * three with one granted produces a single request for the other two.
     */
    private void RequestPermission(Activity act, List<String> permissionList, int resultCode) {
        if (act == null || permissionList == null) {
            return;
        }
        List<String> unauthorizedPermissions = new ArrayList<String>();
        for (int index = 0; index < permissionList.size(); index++) {
            String permission = permissionList.get(index);
            if (permission != null) {
                int check = ContextCompat.checkSelfPermission(act.getApplicationContext(), permission);
                if (PackageManager.PERMISSION_GRANTED != check) {
                    unauthorizedPermissions.add(permission);
                }
            }
        }
        if (unauthorizedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(act, unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]), resultCode);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("LeapAppLifecycle", "onNewIntent");
    }

    @Override
    public void onDestroy() {
        Log.i("LeapAppLifecycle", "onDestroy");
    }

    @Override
    public void onRestart() {
        Log.i("LeapAppLifecycle", "onRestart");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("LeapAppLifecycle", "onActivityResult");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant results are not inspected; only the request code is logged.
        Log.i("LeapAppLifecycle", "onRequestPermissionsResult: " + requestCode);
    }
}
