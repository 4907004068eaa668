/*
 * Robolectric tests that drive the splash screen, the game screen and their helpers, and check
 * what the user sees. The splash tests fire the video's completion by hand and step the main
 * looper clock with idle, so the one-second launch delay can be observed. The game tests open
 * FullscreenActivity through openGame, then feed results to the observers it registered on
 * WGPlatform and check the static FullscreenActivity.platform, the login options and the latest
 * toast or dialog. Because platform and the observers are static, signedOut resets them before
 * every test so no result leaks into the next one.
 */
package com.tencent.imprison;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.RealNameAuthRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.WebviewRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.consts.EWakeupPlatform;
import com.tencent.msdk.remote.api.RelationRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Platform codes are taken as ints so they compare directly with the int
     * FullscreenActivity.platform.
     */
    private static final int NONE = EPlatform.ePlatform_None.val();
    private static final int QQ = EPlatform.ePlatform_QQ.val();
    private static final int WX = EPlatform.ePlatform_Weixin.val();
    /**
     * Set only by openGame; optionsShown and signIn read it, so each test must call openGame
     * before using them.
     */
    private FullscreenActivity game;

    /**
     * Runs before every test: platform is static and survives between tests, so it is reset to
     * NONE after signing out.
     */
    @Before
    public void signedOut() {
        WGPlatform.WGLogout();
        FullscreenActivity.platform = NONE;
    }

    private FullscreenActivity openGame() {
        // setup() takes the activity through creation to a resumed, visible state, so its views
        // and the observers it registers are ready.
        game = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        return game;
    }

    private boolean optionsShown() {
        return game.findViewById(R.id.login_options).getVisibility() == View.VISIBLE;
    }

    private void signIn(int platform) {
        // Any platform other than QQ clicks the WX button.
        game.findViewById(platform == QQ ? R.id.btn_login_qq : R.id.btn_login_wx).performClick();
    }

    /**
     * Every result built here says QQ, so tests whose platform ends up WX show that the screen
     * goes by the flag, not by ret.platform.
     */
    private static LoginRet login(int flag, String desc) {
        LoginRet ret = new LoginRet();
        ret.flag = flag;
        ret.desc = desc;
        ret.platform = QQ;
        return ret;
    }

    private static WakeupRet wakeup(int flag, int platform) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.platform = platform;
        return ret;
    }

    private static GroupRet group(int flag, int errorCode, int platform) {
        GroupRet ret = new GroupRet();
        ret.flag = flag;
        ret.errorCode = errorCode;
        ret.platform = platform;
        return ret;
    }

    /**
     * Moves the main looper clock forward and runs every task posted to run by then; idle(0) runs
     * only what is already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launchPlaysTheVideoAndOpensTheGameASecondAfterItEnds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = splash.findViewById(R.id.videoView);
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        // The video URI ends in a resource id; checking its type is raw shows the splash plays a
        // bundled resource, not a file or a web address.
        String videoId = Uri.parse(shadowOf(video).getVideoURIString()).getLastPathSegment();
        assertEquals("raw", splash.getResources().getResourceTypeName(Integer.parseInt(videoId)));
        assertFalse(splash.isFinishing());
        assertTrue(((APPAplication) splash.getApplication()).X5InitFinished);

        // Robolectric plays no video, so the end of playback is signalled by calling the
        // completion listener directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle(0);
        // Nothing is started at once; the game opens only once one more second has passed, and the
        // splash finishes itself.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);
        assertEquals(FullscreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(((APPAplication) splash.getApplication()).mainActivity);
    }

    @Test
    public void onlyTheAppsOwnProcessIsMain() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Same pid as this process but with a ":tbs" suffix, so it counts as a side process; only
        // the exact package name counts as main.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.tencent.imprison:tbs", android.os.Process.myPid(), null);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
        assertFalse(APPAplication.isAppMainProcess(context));
        info.processName = "com.tencent.imprison";
        assertTrue(APPAplication.isAppMainProcess(context));
    }

    @Test
    public void splashFitsANineBySixteenFrame() {
        // Worked example for a 1200x1920 mdpi screen: the frame stays 1080x1920 (9:16) and is
        // centred sideways, leftMargin = (1200 - 1080) / 2 = 60.
        RuntimeEnvironment.setQualifiers("w1200dp-h1920dp-mdpi");
        SplashActivity wide = Robolectric.buildActivity(SplashActivity.class).setup().get();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) wide.findViewById(R.id.videoView).getLayoutParams();
        assertArrayEquals(new int[] {1080, 1920, 60, 0}, new int[] {lp.width, lp.height, lp.leftMargin, lp.topMargin});
        // On a 1080x2340 screen the width fits exactly, so the 1920-high frame is centred
        // vertically: topMargin = (2340 - 1920) / 2 = 210.
        RuntimeEnvironment.setQualifiers("w1080dp-h2340dp-mdpi");
        SplashActivity tall = Robolectric.buildActivity(SplashActivity.class).setup().get();
        lp = (RelativeLayout.LayoutParams) tall.findViewById(R.id.videoView).getLayoutParams();
        assertArrayEquals(new int[] {1080, 1920, 0, 210}, new int[] {lp.width, lp.height, lp.leftMargin, lp.topMargin});
    }

    @Test
    public void launchNotTaskRootOrBroughtToFrontFinishesAtOnce() {
        // Two launches must give up at once: one brought to the front by an intent flag, and one
        // that is not the task root.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(SplashActivity.class, intent).create().get().isFinishing());
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.create().get().isFinishing());
    }

    @Test
    public void x5DownloadShowsProgressAndGameOpensOnlyAfterVideo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        APPAplication app = (APPAplication) splash.getApplication();
        // Clearing the flag and running initTbs again repeats the X5 setup while the splash is
        // open, so its progress bar is visible.
        app.X5InitFinished = false;
        app.initTbs();
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Setup ends with the bar at 100 and the flag set again, yet two seconds later nothing has
        // started, because the video has not ended.
        assertEquals(100, bar.getProgress());
        assertTrue(app.X5InitFinished);
        idle(2);
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        // Only once the video has ended does startToMainAcyivity lead to the game, after the same
        // one-second delay.
        splash.startToMainAcyivity();
        idle(1);
        assertEquals(FullscreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameScreenRegistersObserversStartsServerAndSignsIn() {
        openGame();
        assertTrue(WGPlatform.observer instanceof MsdkCallback);
        assertTrue(WGPlatform.groupObserver instanceof MsdkGroupCallback);
        assertTrue(WGPlatform.realNameAuthObserver instanceof MsdkRealNameAuthCallback);
        assertTrue(WGPlatform.webviewObserver instanceof MsdkWebviewCallback);
        // Opening the game screen also starts HttpService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HttpService.class.getName(), service.getComponent().getClassName());

        assertTrue(optionsShown());
        signIn(QQ);
        assertEquals(QQ, FullscreenActivity.platform);
        assertFalse(optionsShown());
        assertFalse(game.qqLoginOptClicked);
        assertEquals(View.GONE, game.findViewById(R.id.waiting).getVisibility());

        // letUserLogout(false) shows the options again; with wxLoginOptClicked already set, a WX
        // click leaves platform at NONE and hides the waiting view.
        game.letUserLogout(false);
        assertTrue(optionsShown());
        game.wxLoginOptClicked = true;
        signIn(WX);
        assertEquals(NONE, FullscreenActivity.platform);
        assertEquals(View.GONE, game.findViewById(R.id.waiting).getVisibility());
    }

    @Test
    public void signInResultsFollowTheirFlag() {
        openGame();
        // With a QQ click pending, success clears the flag, sets QQ and hides the options.
        game.qqLoginOptClicked = true;
        WGPlatform.observer.OnLoginNotify(login(0, ""));
        assertFalse(game.qqLoginOptClicked);
        assertEquals(QQ, FullscreenActivity.platform);
        assertFalse(optionsShown());

        // Flag 3005 changes nothing: the options stay hidden and the platform stays QQ.
        WGPlatform.observer.OnLoginNotify(login(3005, ""));
        assertFalse(optionsShown());
        assertEquals(QQ, FullscreenActivity.platform);

        // Flag 1001 shows a failure toast, clears the platform and shows the options; 1003 shows a
        // different toast asking for a network connection.
        WGPlatform.observer.OnLoginNotify(login(1001, ""));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(NONE, FullscreenActivity.platform);
        assertTrue(optionsShown());

        WGPlatform.observer.OnLoginNotify(login(1003, ""));
        assertEquals("连接网络登录游戏", ShadowToast.getTextOfLatestToast());

        // Flags 0, 2004 and -1 with an ordinary desc add no toast; -1 adds one only when desc is
        // the real-name cancel text.
        int toasts = ShadowToast.shownToastCount();
        WGPlatform.observer.OnLoginNotify(login(0, ""));
        WGPlatform.observer.OnLoginNotify(login(2004, "expired"));
        WGPlatform.observer.OnLoginNotify(login(-1, "other"));
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(optionsShown());
        WGPlatform.observer.OnLoginNotify(login(-1, "real name auth user cancel"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Flag 2000 signs in with WX even though the result says QQ.
        WGPlatform.observer.OnLoginNotify(login(2000, ""));
        assertEquals(WX, FullscreenActivity.platform);
        assertFalse(optionsShown());
    }

    @Test
    public void wakeupResultsFollowTheirFlag() {
        openGame();
        // Wakeup flag 3004 signs in with the result's platform; flag 0 and flag 3002 leave the
        // platform as it was.
        WGPlatform.observer.OnWakeupNotify(wakeup(3004, QQ));
        assertEquals(QQ, FullscreenActivity.platform);
        assertFalse(optionsShown());
        WGPlatform.observer.OnWakeupNotify(wakeup(0, EWakeupPlatform.eWakeupPlatform_TencentMsdk.val()));
        assertEquals(QQ, FullscreenActivity.platform);
        WGPlatform.observer.OnWakeupNotify(wakeup(3002, WX));
        assertEquals(QQ, FullscreenActivity.platform);

        // For flag 3001 the wakeup platform decides: Weixin gives WX, QQHall gives QQ; an unknown
        // flag such as 9999 signs out and shows the options.
        WGPlatform.observer.OnWakeupNotify(wakeup(3001, EWakeupPlatform.eWakeupPlatform_Weixin.val()));
        assertEquals(WX, FullscreenActivity.platform);
        WGPlatform.observer.OnWakeupNotify(wakeup(3001, EWakeupPlatform.ePlatform_QQHall.val()));
        assertEquals(QQ, FullscreenActivity.platform);
        WGPlatform.observer.OnWakeupNotify(wakeup(9999, QQ));
        assertEquals(NONE, FullscreenActivity.platform);
        assertTrue(optionsShown());
    }

    @Test
    public void wakeupWithOtherAccountAsksWhetherToSwitch() {
        openGame();
        signIn(QQ);
        // Flag 3003 while signed in with QQ opens a dialog asking whether to switch accounts;
        // cancel closes it and keeps QQ, confirm signs out.
        WGPlatform.observer.OnWakeupNotify(wakeup(3003, WX));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.diff_login_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(QQ, FullscreenActivity.platform);

        WGPlatform.observer.OnWakeupNotify(wakeup(3003, WX));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(NONE, FullscreenActivity.platform);
        assertTrue(optionsShown());
    }

    @Test
    public void messageDialogTellsTheListenerAndCloses() {
        // A one-element array lets the anonymous listener store its answer, since it cannot assign
        // a local variable; the entry stays null until the listener is called.
        final Boolean[] answer = new Boolean[1];
        MessageDialog dialog = new MessageDialog(openGame(), new MessageDialog.MsgDialogListener() {
            @Override
            public void OnMsgConfirmClick(boolean type) {
                answer[0] = type;
            }
        }, "title", "message");
        dialog.show();
        assertEquals("message", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        // Confirm reports true to the listener and dismisses the dialog.
        dialog.confirm.performClick();
        assertTrue(answer[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void socialResultsReachTheUser() {
        openGame();
        ShareRet share = new ShareRet();
        // Share flag 1004 gives a toast about installing QQ, then a second toast with the whole
        // result, which becomes the latest.
        share.flag = 1004;
        WGPlatform.observer.OnShareNotify(share);
        assertTrue(ShadowToast.showedToast("请安装QQ后分享"));
        assertEquals(share.toString(), ShadowToast.getTextOfLatestToast());
        signIn(QQ);
        // After a QQ sign-in, share flag 5 gives a toast saying QQ is not installed.
        share.flag = 5;
        WGPlatform.observer.OnShareNotify(share);
        assertTrue(ShadowToast.showedToast("未安装QQ"));

        RelationRet relation = new RelationRet();
        // Relation and location notices show the result's log text, and a fetched location shows
        // its fields, longitude included.
        WGPlatform.observer.OnRelationNotify(relation);
        assertEquals(relation.toLogString(), ShadowToast.getTextOfLatestToast());
        WGPlatform.observer.OnLocationNotify(relation);
        assertEquals(relation.toLogString(), ShadowToast.getTextOfLatestToast());
        LocationRet location = new LocationRet();
        location.longitude = 121.5;
        WGPlatform.observer.OnLocationGotNotify(location);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("longitude: 121.5"));
        WGPlatform.observer.OnFeedbackNotify(1, "sent");
        assertEquals("flag: 1; desc: sent;", ShadowToast.getTextOfLatestToast());
        CardRet card = new CardRet();
        // A card result with flag 0 reports success; flag 1 reports a general system error.
        WGPlatform.observer.OnAddWXCardNotify(card);
        assertEquals("插卡请求成功", ShadowToast.getTextOfLatestToast());
        card.flag = 1;
        WGPlatform.observer.OnAddWXCardNotify(card);
        assertEquals("插卡失败，系统其他错误", ShadowToast.getTextOfLatestToast());

        // The crash callbacks return extra text and bytes to attach to a crash report.
        assertTrue(WGPlatform.observer.OnCrashExtMessageNotify().startsWith("new Upload extra crashing message for bugly on "));
        assertEquals("OnCrashExtDataNotify test crash java", new String(WGPlatform.observer.OnCrashExtDataNotify()));
    }

    @Test
    public void groupResultsReachTheUserAsText() {
        openGame();
        // Each group result turns into text: the flag chooses success or failure and errorCode the
        // reason, such as 2003 for an expired login and 2007 for a dissolved group.
        WGPlatform.groupObserver.OnUnbindGroupNotify(group(0, 0, QQ));
        assertEquals("解绑成功。", ShadowToast.getTextOfLatestToast());
        WGPlatform.groupObserver.OnUnbindGroupNotify(group(1, 2003, QQ));
        assertEquals("解绑失败，用户登录态过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        GroupRet query = group(0, 0, WX);
        query.mWXGroupInfo.openIdList = "a,b";
        WGPlatform.groupObserver.OnQueryGroupInfoNotify(query);
        assertEquals("查询成功，提交列表中的以下成员已经在群:a,b", ShadowToast.getTextOfLatestToast());
        WGPlatform.groupObserver.OnQueryGroupInfoNotify(group(1, 2007, QQ));
        assertEquals("查询失败，QQ群已经解散或者不存在！", ShadowToast.getTextOfLatestToast());
        // Platform 9 is neither QQ nor WX, so the query reports a platform error.
        WGPlatform.groupObserver.OnQueryGroupInfoNotify(group(0, 0, 9));
        assertEquals("查询失败，平台错误，请重试！", ShadowToast.getTextOfLatestToast());
        // An errorCode with no text of its own, here 2099, is shown in brackets inside a general
        // error message.
        WGPlatform.groupObserver.OnCreateWXGroupNotify(group(1, 2099, WX));
        assertEquals("系统错误，(2099)，请重试", ShadowToast.getTextOfLatestToast());
        WGPlatform.groupObserver.OnJoinWXGroupNotify(group(1, 2011, WX));
        assertEquals("微信群已存在", ShadowToast.getTextOfLatestToast());
        GroupRet v2 = group(0, 0, QQ);
        WGPlatform.groupObserver.OnJoinGroupV2Notify(v2);
        // The V2 join result shows the whole result followed by its QQ group info.
        assertEquals("V2群结果：" + v2 + v2.mQQGroupInfoV2, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameSuccessSignsInAgain() {
        openGame();
        signIn(QQ);
        game.letUserLogin();
        FullscreenActivity.platform = NONE;
        RealNameAuthRet ret = new RealNameAuthRet();
        // Flag -1 leaves the user signed out; flag 0 signs in again with QQ, the platform used
        // before it was cleared.
        ret.flag = -1;
        WGPlatform.realNameAuthObserver.OnRealNameAuthNotify(ret);
        assertEquals(NONE, FullscreenActivity.platform);
        ret.flag = 0;
        WGPlatform.realNameAuthObserver.OnRealNameAuthNotify(ret);
        assertEquals(QQ, FullscreenActivity.platform);
    }

    @Test
    public void webviewEventsReachTheUser() {
        openGame();
        WebviewRet ret = new WebviewRet();
        // A default result, with flag 0, reports that the browser opened; flag 7000 shows its
        // msgData; other flags such as 1 show nothing, so the count stays at 2.
        WGPlatform.webviewObserver.OnWebviewNotify(ret);
        assertEquals("收到浏览器打开事件", ShadowToast.getTextOfLatestToast());
        ret.flag = 7000;
        ret.msgData = "{\"a\":1}";
        WGPlatform.webviewObserver.OnWebviewNotify(ret);
        assertEquals("收到浏览器事件{\"a\":1}", ShadowToast.getTextOfLatestToast());
        ret.flag = 1;
        WGPlatform.webviewObserver.OnWebviewNotify(ret);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void utilToolTexts() {
        // Worked sizes: 1075200 bytes = 1050 KB = 1.025 MB, shown as "1.02M"; 1572864 = 1.5 MB,
        // shown as "1.50M"; whole kilobytes drop the decimals, as in "1K".
        assertEquals("512B", UtilTool.getPrintSize(512));
        assertEquals("1K", UtilTool.getPrintSize(1024));
        assertEquals("1.02M", UtilTool.getPrintSize(1075200));
        assertEquals("1.50M", UtilTool.getPrintSize(1572864));
        assertEquals("1.02G", UtilTool.getPrintSize(1095761920L));
        long now = System.currentTimeMillis();
        // The progress value picks the resource named (40 video, 20 image, 5 audio), and the dots
        // grow with elapsed time: 0 s gives one, 1.5 s two, 2.5 s three.
        assertEquals("正在下载视频资源.", UtilTool.getdownloadingText(40, now));
        assertEquals("正在下载图片资源...", UtilTool.getdownloadingText(20, now - 2500));
        assertEquals("正在下载音频资源..", UtilTool.getdownloadingText(5, now - 1500));
    }
}
