package com.dornenex.tabomsoftlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitterapi.TwitterApiServer;

/**
 * The README's start, not a test: it plays the host's and the Unity scripts' part and no more.
 * Android here is Robolectric. It launches UnityPlayerActivity (or -Dactivity=TestStartActivity),
 * runs the steps of -Dsteps (separated by ";") and prints after each what came back: replies to
 * Unity, toasts, dialogs, started activities and log lines. Steps:
 *   Method arg...      a call by name on the started activity, else on AndroidPluginManager.GetInstance()
 *                      ("" is an empty string, true/false a bool, a Context parameter gets the activity)
 *   click NAME         a click on the view with that id name (or on the button with that text)
 *   grant | deny       answers the pending permission request
 *   file PATH [NAME]   copies a file into the app's cache dir
 *   screenshot FILE    saves a PNG of the screen (the top dialog, else the activity)
 * -Dline1Number and -DdeviceId give the phone's SIM its number and device id.
 * Twitter posts go to the stand-in server in stubs/ unless -Dtwitter4j.restBaseURL is given.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The tags of the project's own log lines (Android's are left out). */
    static final List<String> PROJECT_TAGS = Arrays.asList(UnityPlayer.MESSAGE_TAG, "UnityPlayer", "MORGAN", "TEST",
            "RONAN", "ronan", "Ronan", "TedPermission", "TWITTER");
    final List<Activity> activities = new ArrayList<>();
    TwitterApiServer twitter;
    int logsSeen, toastsSeen, dialogsSeen;

    @Test
    public void run() throws Exception {
        if (System.getProperty("twitter4j.restBaseURL") == null) {
            twitter = TwitterApiServer.start();
            System.setProperty("twitter4j.restBaseURL", twitter.restBaseUrl());
            System.setProperty("twitter4j.oauth.accessToken", System.getProperty("twitter4j.oauth.accessToken", "1-example-token"));
            System.setProperty("twitter4j.oauth.accessTokenSecret", System.getProperty("twitter4j.oauth.accessTokenSecret", "example-secret"));
        }
        // The phone's SIM, which Robolectric's device lacks: -Dline1Number, -DdeviceId.
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(System.getProperty("line1Number"));
        shadowOf(telephony).setDeviceId(System.getProperty("deviceId"));
        String name = System.getProperty("activity", "UnityPlayerActivity");
        launch(new Intent(Intent.ACTION_MAIN).setClassName(app(), getClass().getPackage().getName() + "." + name));
        settle(Thread.activeCount());
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty())
                continue;
            System.out.println("> " + step.trim());
            int threads = Thread.activeCount();
            run(step.trim().split("\\s+"));
            settle(threads);
        }
        if (twitter != null) {
            for (TwitterApiServer.Status status : twitter.statuses())
                System.out.println("  twitter stand-in kept: status " + status.id + " \"" + status.text + "\" with " + status.mediaSize + " bytes of media");
            twitter.stop();
        }
    }

    Application app() {
        return (Application) org.robolectric.RuntimeEnvironment.getApplication();
    }

    Activity top() {
        for (int i = activities.size() - 1; i > 0; i--)
            if (!activities.get(i).isFinishing())
                return activities.get(i);
        return activities.get(0);
    }

    /** The top dialog's window, else the top activity's. */
    View screen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(type, intent).setup().get());
        System.out.println("  started " + type.getSimpleName());
    }

    void run(String[] words) throws Exception {
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "click":
                click(args[0]);
                return;
            case "grant":
            case "deny":
                UnityPlayerActivityTest.answer(top(), words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                return;
            case "file":
                File source = new File(args[0]);
                Files.copy(source.toPath(), new File(app().getCacheDir(), args.length > 1 ? args[1] : source.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                return;
            case "screenshot":
                View screen = screen();
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(args[0])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved " + args[0]);
                return;
            default:
                call(words[0], args);
        }
    }

    void call(String name, String[] args) throws Exception {
        Object target = activities.get(0);
        Method method = find(target.getClass(), name, args.length);
        if (method == null) {
            target = AndroidPluginManager.GetInstance();
            method = find(target.getClass(), name, args.length);
        }
        if (method == null)
            throw new IllegalArgumentException("no public method " + name + " with " + args.length + " arguments");
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            values[i] = type == boolean.class ? (Object) Boolean.parseBoolean(args[i])
                    : type == Context.class ? top() : args[i].equals("\"\"") ? "" : args[i];
        }
        Object result;
        try {
            result = method.invoke(target, values);
        } catch (InvocationTargetException e) {
            System.out.println("  threw " + e.getCause());
            return;
        }
        if (method.getReturnType() != void.class)
            System.out.println("  returned \"" + result + "\"");
    }

    static Method find(Class<?> type, String name, int arity) {
        for (Method method : type.getMethods())
            if (method.getName().equals(name) && method.getParameterTypes().length == arity)
                return method;
        return null;
    }

    void click(String name) {
        View root = screen();
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0)
            id = app().getResources().getIdentifier(name, "id", "android");
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null)
            view = AndroidPluginManagerTest.findButton(root, name);
        if (view == null)
            throw new IllegalArgumentException("no view " + name + " on screen");
        view.performClick();
    }

    /**
     * Runs the main looper until the threads that the step started (uploads) are done and nothing
     * new comes for a while.
     */
    void settle(int threads) throws Exception {
        for (int quiet = 0, round = 0; quiet < 4 && round < 400; round++) {
            boolean working = Thread.activeCount() > threads;
            shadowOf(app().getMainLooper()).idle();
            quiet = report() || working ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /** Prints what happened since the last call; true when anything did. */
    boolean report() throws ClassNotFoundException {
        boolean any = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++, any = true) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (!PROJECT_TAGS.contains(item.tag))
                continue;
            System.out.println(item.tag.equals(UnityPlayer.MESSAGE_TAG) ? "  reply to Unity: " + item.msg : "  log " + item.tag + ": " + item.msg);
        }
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++, any = true)
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++, any = true) {
            List<String> texts = new ArrayList<>();
            texts(dialogs.get(dialogsSeen).getWindow().getDecorView(), texts);
            System.out.println("  dialog " + dialogs.get(dialogsSeen).getClass().getSimpleName() + ": " + texts);
        }
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; any = true) {
            System.out.println("  activity started: " + intent);
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName()))
                launch(intent);
        }
        return any;
    }

    static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), texts);
    }
}
