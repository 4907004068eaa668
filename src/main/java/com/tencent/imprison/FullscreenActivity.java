/*
 * Game screen. On creation it wires the two sign-in buttons, registers four SDK observers and
 * starts HttpService. A button press shows the waiting view and asks the SDK to sign in through
 * that platform. The public methods change the screen for sign-in outcomes: they hide the login
 * options, hide the waiting view, sign out, or ask what to do when the launching account differs.
 */
package com.tencent.imprison;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;

/**
 * The game screen. It registers the SDK observers, starts the local asset server and offers QQ and
 * WeChat sign-in.
 */
public class FullscreenActivity extends Activity {
    // 当前登录平台，未登录时为ePlatform_None
    public static int platform = EPlatform.ePlatform_None.val();
    /**
     * Set on the first press so repeated taps send one sign-in request; the fields are public and
     * this class never clears them.
     */
    public boolean qqLoginOptClicked = false;
    public boolean wxLoginOptClicked = false;
    private View loginOptions;
    private View waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        loginOptions = findViewById(R.id.login_options);
        waiting = findViewById(R.id.waiting);
        findViewById(R.id.btn_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!qqLoginOptClicked) {
                    qqLoginOptClicked = true;
                    startLogin(EPlatform.ePlatform_QQ);
                }
            }
        });
        findViewById(R.id.btn_login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wxLoginOptClicked) {
                    wxLoginOptClicked = true;
                    startLogin(EPlatform.ePlatform_Weixin);
                }
            }
        });

        // Only the main observer is given this activity; the other three are built without
        // arguments.
        WGPlatform.WGSetObserver(new MsdkCallback(this));
        WGPlatform.WGSetGroupObserver(new MsdkGroupCallback());
        WGPlatform.WGSetRealNameAuthObserver(new MsdkRealNameAuthCallback());
        WGPlatform.WGSetWebviewObserver(new MsdkWebviewCallback());
        startService(new Intent(this, HttpService.class));
    }

    private void startLogin(EPlatform target) {
        // Shown before the request goes out; in this class only stopWaiting hides it again.
        waiting.setVisibility(View.VISIBLE);
        WGPlatform.WGLoginOpt(target, 2000);
    }

    public void letUserLogin() {
        loginOptions.setVisibility(View.GONE);
    }

    /**
     * Undoes letUserLogin: it signs out in the SDK, resets the static platform to none and shows
     * the login options again.
     */
    public void letUserLogout(boolean flag) {
        WGPlatform.WGLogout();
        platform = EPlatform.ePlatform_None.val();
        loginOptions.setVisibility(View.VISIBLE);
    }

    public void stopWaiting() {
        waiting.setVisibility(View.GONE);
    }

    /**
     * 拉起游戏的账号与当前账号不同：确认则退出登录，由用户重新登录；取消则保留当前登录。
     */
    public void showDiffLogin() {
        MessageDialog dialog = new MessageDialog(this, new MessageDialog.MsgDialogListener() {
            @Override
            public void OnMsgConfirmClick(boolean type) {
                // True marks the confirm choice, so only confirming signs out.
                if (type) {
                    letUserLogout(false);
                }
            }
        }, getString(R.string.diff_login_title), getString(R.string.diff_login_msg));
        dialog.show();
    }

    public void mobileShareCallBack(ShareRet ret) {
        // Share and friend-info results both go out as text through MsdkCallback.sendResult, the
        // share in its toString form and the relation in its log form.
        MsdkCallback.sendResult(ret.toString());
    }

    public void mobileFriendInfoCallBack(RelationRet ret) {
        MsdkCallback.sendResult(ret.toLogString());
    }
}
