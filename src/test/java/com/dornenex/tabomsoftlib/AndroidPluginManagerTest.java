/*
 * Tests AndroidPluginManager with Robolectric, driving it as the Unity scripts would through a
 * live UnityPlayerActivity. Each test calls the plug-in's public methods and then inspects views,
 * started intents, dialogs, toasts and log lines. Replies to Unity are read back through
 * UnityPlayerActivityTest's helpers. setUp resets the singleton and drains the main looper, so
 * each test starts from a fresh activity and plug-in. verticalRule, click and findButton are
 * shared helpers that other tests here reuse.
 */
package com.dornenex.tabomsoftlib;

import static com.dornenex.tabomsoftlib.UnityPlayerActivityTest.logs;
import static com.dornenex.tabomsoftlib.UnityPlayerActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginManagerTest {
    UnityPlayerActivity activity;
    AndroidPluginManager plugin;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its window and content
        // frame exist before the plug-in attaches views.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Unity loads the plug-in once per game; each test is a new game.
        ReflectionHelpers.setStaticField(AndroidPluginManager.class, "_instance", null);
        plugin = AndroidPluginManager.GetInstance();
        // Runs any work GetInstance posted to the main looper before a test reads the activity.
        idle();
    }

    void idle() {
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * Returns ALIGN_PARENT_TOP if that rule is set, else ALIGN_PARENT_BOTTOM, else -1; a set rule
     * holds a non-zero entry, and TOP wins when both are set.
     */
    static int verticalRule(View view) {
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        return rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 ? RelativeLayout.ALIGN_PARENT_TOP
                : rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? RelativeLayout.ALIGN_PARENT_BOTTOM : -1;
    }

    /** Clicks the button with this text in the dialog. */
    static void click(Dialog dialog, String text) {
        // Searching from the decor view finds buttons anywhere in the dialog; an absent text gives
        // null and the click then throws, failing the test.
        findButton(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void getInstanceIsSharedAndKeepsTheScreenOn() {
        assertSame(plugin, AndroidPluginManager.GetInstance());
        // The keep-screen-on flag is tested as one bit, since the window's flags hold others too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AndroidPluginManager.TEST();
        assertEquals(Arrays.asList("TEST"), logs("TEST"));
    }

    @Test
    public void linksOpenTheirPages() {
        plugin.MoveToLink("https://example.com/event");
        // getNextStartedActivity takes the oldest intent not yet read, so each check below reads
        // the intent of the call just before it.
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/event", link.getDataString());

        plugin.MoveToCafe();
        Intent cafe = shadowOf(activity).getNextStartedActivity();
        // The cafe intent targets MainActivity, which is built from it here. The URL is then read
        // off its WebView, the content frame's first child.
        MainActivity page = Robolectric.buildActivity(MainActivity.class, cafe).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://cafe.naver.com/samplestudio", shadowOf(webView).getLastLoadedUrl());

        plugin.KakaoYellowID();
        Intent kakao = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kakao.getAction());
        assertEquals("http://goto.kakao.com/@samplestudio", kakao.getDataString());
    }

    @Test
    public void admobBannerShowsAtTheBottomOrTopAndHides() {
        plugin.ShowAdBanner_Admob("banner-unit");
        // Idles so work the show call queued on the main thread has run before the layout is read.
        idle();
        assertSame(activity.findViewById(android.R.id.content), plugin.Admob_base_layout.getParent());
        assertEquals(RelativeLayout.ALIGN_PARENT_BOTTOM, verticalRule(plugin.admobAdView));
        assertEquals(Arrays.asList("Admob OnAdLoaded"), logs("RONAN"));

        // Calling the top variant on a shown banner moves it from the bottom rule to the top rule.
        plugin.ShowAdBanner_Admob_Top("banner-unit");
        idle();
        assertEquals(RelativeLayout.ALIGN_PARENT_TOP, verticalRule(plugin.admobAdView));
        plugin.HideAdBanner_Admob();
        assertEquals(View.INVISIBLE, plugin.Admob_base_layout.getVisibility());
        // Showing after a hide makes the base layout visible again and puts the banner back at the
        // bottom.
        plugin.ShowAdBanner_Admob("banner-unit");
        assertEquals(View.VISIBLE, plugin.Admob_base_layout.getVisibility());
        assertEquals(RelativeLayout.ALIGN_PARENT_BOTTOM, verticalRule(plugin.admobAdView));
    }

    @Test
    public void adamBannerShowsAtTheTopOrBottomAndHides() {
        plugin.ShowAdBanner_Adam_Top("adam-client");
        idle();
        // The Adam view is checked against its own base layout, not the content frame.
        assertSame(plugin.Adam_base_layout, plugin.adamAdView.getParent());
        assertEquals(RelativeLayout.ALIGN_PARENT_TOP, verticalRule(plugin.adamAdView));
        assertEquals(Arrays.asList("OnAdWillLoad", "OnAdLoaded"), logs("RONAN"));

        plugin.ShowAdBanner_Adam("adam-client");
        assertEquals(RelativeLayout.ALIGN_PARENT_BOTTOM, verticalRule(plugin.adamAdView));
        plugin.HideAdBanner_Adam();
        assertEquals(View.INVISIBLE, plugin.Adam_base_layout.getVisibility());
        plugin.ShowAdBanner_Adam_Top("adam-client");
        assertEquals(View.VISIBLE, plugin.Adam_base_layout.getVisibility());
    }

    @Test
    public void interstitialShowsOnlyOnceLoaded() {
        plugin.ShowADMobCPM();
        // No interstitial has been loaded yet, so showing it opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        plugin.InitAdmobCPM("interstitial-unit");
        idle();
        // mIsCPMLoaded gates ShowADMobCPM and is cleared once the ad is shown, so a second show
        // needs a new load.
        assertTrue(plugin.mIsCPMLoaded);
        plugin.ShowADMobCPM();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(plugin.mIsCPMLoaded);
        assertEquals("ADMOB CPM LOAD FAIL", logs("RONAN").get(0));
    }

    @Test
    public void loadingPopupShowsAndHides() {
        plugin.ShowLoadingIndicatorPopup();
        LoadingPopupDialog popup = plugin.mLoadingPopupDialog;
        assertTrue(popup.isShowing());
        plugin.HideLoadingIndicatorPopup();
        assertFalse(popup.isShowing());
        // Hiding dismisses the dialog and also clears the field.
        assertNull(plugin.mLoadingPopupDialog);
    }

    @Test
    public void repliesReachUnity() {
        plugin.GetLanguageCode();
        plugin.IsInstallApplication(activity.getPackageName());
        plugin.IsInstallApplication("com.example.absent");
        plugin.CheckRootingPhone();
        // With test-keys in the build tags, RootingCheck returns true, so the second rooting reply
        // turns to Y.
        ShadowBuild.setTags("test-keys");
        plugin.CheckRootingPhone();

        // The install check appends :Y or :N to the package name; the first lookup uses the app's
        // own package, which is installed.
        assertEquals(Arrays.asList("AndroidReceiverObject.LanguageCode en",
                "AndroidReceiverObject.CheckInstallApplication com.dornenex.tabomsoftlib:Y",
                "AndroidReceiverObject.CheckInstallApplication com.example.absent:N",
                "AndroidPlugInManager.PhoneRootingState N",
                "AndroidPlugInManager.PhoneRootingState Y"), unityMessages());
    }

    @Test
    public void phoneNumberIsShownInLocalForm() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Expected: the +82 prefix becomes a leading 0, so +821012345678 is shown as 01012345678.
        shadowOf(telephony).setLine1Number("+821012345678");
        plugin.SendPhoneNumberUnity();
        assertEquals("01012345678", ShadowToast.getTextOfLatestToast());

        shadowOf(telephony).setLine1Number("1234567");
        plugin.SendPhoneNumberUnity();
        assertEquals("1234567", ShadowToast.getTextOfLatestToast());

        shadowOf(telephony).setLine1Number(null);
        plugin.SendPhoneNumberUnity();
        // A null number shows no toast, so the count stays at the two toasts from above.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void exitPopupFinishesTheGameAndCpiOnlyCloses() {
        plugin.ShowExitPopup("cpi-unit", true);
        Dialog exit = ShadowDialog.getLatestDialog();
        click(exit, "Cancel");
        assertFalse(exit.isShowing());
        // Cancel only dismisses the popup; the activity keeps running.
        assertFalse(activity.isFinishing());

        plugin.ShowCPI("cpi-only");
        Dialog cpi = ShadowDialog.getLatestDialog();
        assertTrue(cpi.isShowing());
        ArrayList<View> ads = new ArrayList<>();
        // Expects one view whose text carries the unit id given to ShowCPI, showing that key
        // reached the popup's ad.
        cpi.getWindow().getDecorView().findViewsWithText(ads, "AdMob cpi-only", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ads.size());
        // ShowCPI builds the ad-only variant, which has Close but no Exit.
        assertNull(findButton(cpi.getWindow().getDecorView(), "Exit"));
        click(cpi, "Close");
        assertFalse(cpi.isShowing());

        plugin.ShowExitPopup("cpi-unit", true);
        click(ShadowDialog.getLatestDialog(), "Exit");
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first search for a Button whose text equals text. A Button with other text ends its
     * branch with null, and the loop stops at the first match.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button)
            return text.equals(((Button) view).getText().toString()) ? (Button) view : null;
        Button found = null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount() && found == null; i++)
                found = findButton(((ViewGroup) view).getChildAt(i), text);
        return found;
    }
}
