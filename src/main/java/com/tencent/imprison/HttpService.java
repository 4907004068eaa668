/*
 * Android service that owns the asset HttpServer. It starts the server on port 18080 when the
 * service is created and stops it when the service is destroyed. onBind returns null, so binding
 * clients get no interface.
 */
package com.tencent.imprison;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.IOException;

public class HttpService extends Service {
    public static final String TAG = "HttpService";
    private HttpServer server;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "HttpService is  onBind");
        return null;
    }
    private LocalBinder binder = new LocalBinder();
    public class LocalBinder extends Binder {
        HttpService getService(){
            return HttpService.this;
        }
    }
    @Override
    public void onCreate(){
        super.onCreate();
        Log.w(TAG, "in onCreate");
        // The port is fixed. If it is already in use, start throws, the error is logged and the
        // service keeps running without a server.
        int port = 18080;
        server = new HttpServer(port, this);
        try {
            server.start();
            Log.e(TAG, "service start ok");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "service start error" +e.getMessage());
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(TAG, "in onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        Log.w(TAG, "in onDestroy");
        // server is assigned in onCreate, so it is set here even when start failed.
        server.stop();
        super.onDestroy();
    }
    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "HttpService is invoke onUnbind");
        return super.onUnbind(intent);
    }
}
