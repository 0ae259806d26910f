/*
 * Robolectric tests of UnityPlayerActivity that drive its lifecycle, input and permission calls,
 * then compare what was logged with expected lists. Each test starts from a fresh activity built
 * in setUp. Replies to Unity are read from log lines tagged UnityPlayer.MESSAGE_TAG, and the
 * player's own calls from the "UnityPlayer" tag. A permission request is answered in two steps:
 * answerPermissionRequest builds TedPermissionActivity from the intent TedPermission started, and
 * answer feeds that activity's last requested permissions back through onRequestPermissionsResult.
 * Start's grant and deny steps also call answer.
 */
package com.dornenex.tabomsoftlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.gun0912.tedpermission.TedPermissionActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The system UI flags the activity must keep on its decor view: set at start, and set again
     * whenever the visibility drops back to 0.
     */
    static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the player view exists
        // and has focus before any test runs.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** The messages sent to Unity so far, as "object.method message". */
    static List<String> unityMessages() {
        return logs(UnityPlayer.MESSAGE_TAG);
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Items come back in logging order, so the list keeps the order in which the messages were
        // sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    /** Answers the permission request that TedPermission started, as the user would. */
    static String[] answerPermissionRequest(UnityPlayerActivity activity, int result) {
        // This intent comes from TedPermission.check and carries only the permissions that were
        // still missing.
        Intent request = shadowOf(activity).getNextStartedActivity();
        TedPermissionActivity asking = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        shadowOf(asking).getNextStartedActivity(); // the system's permission screen
        return answer(asking, result);
    }

    /** Gives every permission that the activity asked for this result; returns them. */
    static String[] answer(Activity asking, int result) {
        // Holds the request code and permissions of the activity's latest requestPermissions call.
        ShadowActivity.PermissionsRequest permissions = shadowOf(asking).getLastRequestedPermission();
        int[] results = new int[permissions.requestedPermissions.length];
        Arrays.fill(results, result);
        // Granting in the application shadow before the callback runs means a later
        // checkSelfPermission also sees these permissions. A repeat AskPermission for the same key
        // then finds nothing missing. A denial leaves the state unchanged.
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(asking.getApplication()).grantPermissions(permissions.requestedPermissions);
        // The request code goes back unchanged, so the activity can match the answer to its own
        // request.
        asking.onRequestPermissionsResult(permissions.requestCode, permissions.requestedPermissions, results);
        return permissions.requestedPermissions;
    }

    @Test
    public void startsWithThePlayerFullScreenAndForwardsEventsToIt() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player is the content view's only child. UnityPlayer.currentActivity must point at
        // this activity before calls reach Unity.
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(player.isFocused());
        View decorView = activity.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decorView.getSystemUiVisibility());

        // The bars come back: the same flags are applied again.
        decorView.setSystemUiVisibility(0);
        // Dispatching the change runs the activity's visibility listener, which restores
        // IMMERSIVE.
        decorView.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decorView.getSystemUiVisibility());

        // Clearing here keeps the start-up calls out of the list checked at the end.
        ShadowLog.clear();
        controller.pause().resume();
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.onWindowFocusChanged(true);
        long now = SystemClock.uptimeMillis();
        // Back is handed to the player and does not finish the activity, as the isFinishing check
        // below confirms.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        assertFalse(activity.isFinishing());
        controller.destroy();

        // One entry per forwarded call, in call order. There are three key events (back down, back
        // up, the multi-character "ab") and two motion events. destroy() adds "quit".
        assertEquals(Arrays.asList("pause", "resume", "configurationChanged 1", "windowFocusChanged true",
                "injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent MotionEvent",
                "injectEvent MotionEvent", "quit"), logs("UnityPlayer"));
    }

    @Test
    public void askPermissionReportsTheUsersAnswer() {
        activity.AskPermission("READ_PHONE_STATE");
        assertEquals(1, answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED).length);
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        // Both storage permissions are asked together and answered under one key.
        activity.AskPermission("EXTERNAL_READ_WRITE");
        String[] asked = answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        assertEquals("Permission Denied\n[" + asked[0] + ", " + asked[1] + "]", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("If you reject permission"));

        // CAMERA starts no request and sends no reply: the message list below has only the two
        // earlier answers.
        activity.AskPermission("CAMERA");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("NativePluginManager.AskPermissionResult READ_PHONE_STATE:TRUE",
                "NativePluginManager.AskPermissionResult EXTERNAL_READ_WRITE:FALSE"), unityMessages());
    }

    @Test
    @Config(qualifiers = "ko")
    public void askPermissionFromAnotherThreadAnswersAtOnceInKoreanWhenGranted() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        activity.AskPermissionMainThread("GET_ACCOUNTS");
        // AskPermissionMainThread posts its work, so the main looper must run before anything can
        // be checked.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("권한이 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("NativePluginManager.AskPermissionResult GET_ACCOUNTS:TRUE"), unityMessages());
    }

    @Test
    public void checkPermissionsTellGrantedDeniedAndSettings() {
        // Trace: nothing granted and no rationale gives SETTING. Once the rationale is set,
        // GET_ACCOUNTS gives FALSE. Storage gives SETTING because READ has no rationale. Granting
        // all three then gives TRUE for the single and the combined checks. CAMERA adds no
        // message.
        activity.CheckPermissionSingle("GET_ACCOUNTS");
        activity.CheckPermissionDornenex();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, true);
        activity.CheckPermissionSingle("GET_ACCOUNTS");
        // Storage: WRITE may still ask, READ only from the settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.CheckPermissionSingle("EXTERNAL_READ_WRITE");
        activity.CheckPermissionDornenex();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.CheckPermissionSingle("EXTERNAL_READ_WRITE");
        activity.CheckPermissionDornenex();
        activity.CheckPermissionSingle("CAMERA");

        assertEquals(Arrays.asList("NativePluginManager.PermissionResultSingle GET_ACCOUNTS:SETTING",
                "NativePluginManager.PermissionResult SETTING",
                "NativePluginManager.PermissionResultSingle GET_ACCOUNTS:FALSE",
                "NativePluginManager.PermissionResultSingle EXTERNAL_READ_WRITE:SETTING",
                "NativePluginManager.PermissionResult SETTING",
                "NativePluginManager.PermissionResultSingle EXTERNAL_READ_WRITE:TRUE",
                "NativePluginManager.PermissionResult TRUE"), unityMessages());
    }

    @Test
    public void moveToPermissionSettingActivityOpensThisAppsDetails() {
        activity.MoveToPermissionSettingActivity();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:com.dornenex.tabomsoftlib", details.intent.getDataString());
        // Request code 20 is the one the activity uses for the settings screen. The data URI is
        // built from the app's package name.
        assertEquals(20, details.requestCode);

        // Where no details screen resolves: the application list.
        Intent list = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(list, settings);
        // With activity checking on, only intents that resolve can start. The details intent has
        // no resolve info, so the activity falls back to the application list registered above.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.MoveToPermissionSettingActivity();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
