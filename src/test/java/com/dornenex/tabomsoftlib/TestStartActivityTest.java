/*
 * Tests TestStartActivity's demo screen with Robolectric: its buttons, its top banner, a Twitter
 * post and getAdpopcornDeviceId's fallbacks. A local TwitterApiServer is started once in a static
 * initializer. That initializer also points twitter4j at it through system properties, so every
 * test shares it and counts statuses from what is already there. Uploads run off the main thread.
 * clickAndWait therefore polls the main looper until a toast or a TWITTER log line shows the
 * upload has ended.
 */
package com.dornenex.tabomsoftlib;

import static com.dornenex.tabomsoftlib.AndroidPluginManagerTest.findButton;
import static com.dornenex.tabomsoftlib.UnityPlayerActivityTest.logs;
import static com.dornenex.tabomsoftlib.AndroidPluginManagerTest.verticalRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class TestStartActivityTest {
    /** twitter4j reads its settings once per JVM: one stand-in server for the run. */
    static final TwitterApiServer TWITTER = startTwitter();

    /**
     * Wraps the checked IOException so this can run as a field initializer; a failure here fails
     * the class's loading and every test with it.
     */
    static TwitterApiServer startTwitter() {
        try {
            TwitterApiServer server = TwitterApiServer.start();
            System.setProperty("twitter4j.restBaseURL", server.restBaseUrl());
            // The token's leading 42 matches the userId the twitter test expects on the posted
            // status.
            System.setProperty("twitter4j.oauth.accessToken", "42-test-access-token");
            System.setProperty("twitter4j.oauth.accessTokenSecret", "test-access-secret");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    TestStartActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(TestStartActivity.class).setup().get();
        // Drains work posted during creation before each test reads the screen.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Clicks a button, then lets the main looper run until the upload thread is done. */
    void clickAndWait(int id) throws InterruptedException {
        // Baselines: the wait ends as soon as either count grows past these.
        int toasts = ShadowToast.shownToastCount();
        int failures = logs("TWITTER").size();
        activity.findViewById(id).performClick();
        // At most 200 rounds of 50 ms, about 10 seconds. If neither signal arrives, the loop just
        // stops and the test's asserts report what is missing.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts && logs("TWITTER").size() == failures; i++) {
            Thread.sleep(50);
            shadowOf(activity.getMainLooper()).idle();
        }
    }

    @Test
    public void screenOpensWithItsButtonsAndTheBannerAtTheTop() {
        for (int id : new int[] {R.id.button_twitter, R.id.button_popup, R.id.button_national, R.id.button_recommand})
            assertTrue(activity.findViewById(id).isShown());
        assertSame(activity.Admob_base_layout, activity.admobAdView.getParent());
        assertEquals(RelativeLayout.ALIGN_PARENT_TOP, verticalRule(activity.admobAdView));
    }

    @Test
    public void twitterButtonPostsTheMessageWithTheImage() throws Exception {
        // The post is expected to attach this file, and its 1234 bytes are checked on the server's
        // side below.
        File image = new File(activity.getCacheDir(), "thisisfile");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[1234]);
        }
        // Counts from the current size, since the server is shared by all tests in the class.
        int before = TWITTER.statuses().size();
        clickAndWait(R.id.button_twitter);

        List<TwitterApiServer.Status> statuses = TWITTER.statuses();
        assertEquals(before + 1, statuses.size());
        TwitterApiServer.Status status = statuses.get(before);
        assertEquals("산다는건 영속성을 가진 연속이다.객기양 이게 뭐야  #결론은치킨", status.text);
        assertEquals(1234, status.mediaSize);
        assertEquals(42, status.userId);
        assertEquals("트위터에 알리기가 성공하였습니다.", ShadowToast.getTextOfLatestToast());

        // Without the image the upload fails: logged, no toast, nothing posted.
        image.delete();
        clickAndWait(R.id.button_twitter);
        // One TWITTER line: the successful post before it logged none under that tag.
        assertEquals(1, logs("TWITTER").size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(before + 1, TWITTER.statuses().size());
    }

    @Test
    public void otherButtonsShowThePopupTheNationalCodeAndTheInterstitial() {
        activity.findViewById(R.id.button_popup).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(findButton(popup.getWindow().getDecorView(), "Exit") != null);

        activity.findViewById(R.id.button_national).performClick();
        assertEquals("en", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_recommand).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The interstitial is a new showing dialog, distinct from the popup opened above.
        assertTrue(ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceIdFallsBackToTheWifiMacThenEmpty() {
        // With READ_PHONE_STATE granted, the telephony device id is returned first.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", activity.getAdpopcornDeviceId(activity));

        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setMacAddress("02:00:00:12:34:56");
        // Without a TelephonyManager the Wi-Fi MAC address is used; with neither service the
        // result is an empty string, not null.
        assertEquals("02:00:00:12:34:56", activity.getAdpopcornDeviceId(without(activity, Context.TELEPHONY_SERVICE, null)));
        assertEquals("", activity.getAdpopcornDeviceId(without(activity, Context.TELEPHONY_SERVICE, Context.WIFI_SERVICE)));
    }

    /** A context that has no such services, as a device without telephony (or Wi-Fi). */
    static Context without(Context base, final String service, final String otherService) {
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                // name.equals(null) is false, so otherService may be null, but service must not
                // be.
                return name.equals(service) || name.equals(otherService) ? null : super.getSystemService(name);
            }
        };
    }
}
