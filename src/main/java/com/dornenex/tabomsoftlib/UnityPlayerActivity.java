/*
 * Hosts a Unity player as the full-screen content of an activity and bridges Android runtime
 * permissions to Unity scripts. onCreate builds the player, applies immersive full-screen flags
 * and re-applies them whenever the system bars come back. Lifecycle callbacks and input events are
 * forwarded to the player. The permission methods take one of the keys "EXTERNAL_READ_WRITE",
 * "READ_PHONE_STATE" or "GET_ACCOUNTS" and report back through UnitySendMessage to the object
 * "NativePluginManager" with strings such as "KEY:TRUE", "KEY:FALSE" or "KEY:SETTING".
 * AskPermissionMainThread posts AskPermission to the UI thread for callers on other threads.
 */
package com.dornenex.tabomsoftlib;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.dornenex.gun0912.tedpermission.PermissionListener;
import com.dornenex.gun0912.tedpermission.TedPermission;
import com.dornenex.gun0912.tedpermission.util.Dlog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate; every other override dereferences it without a null check, so they rely
     * on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Immersive-sticky full-screen bits, computed once in onCreate and reused by the visibility
     * listener each time the bars reappear.
     */
    private int flags;
    private int currentApiVersion;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().takeSurface(null);
        // Opaque 32-bit pixel format with no alpha channel for the window surface.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        Log.d("MORGAN", "What The Hell is this?");
        // The player view fills the whole activity once it is set as the content view; it takes
        // focus so key events reach it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // KITKAT is API 19, the level at which SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists; older
        // devices keep the default bars.
        if(currentApiVersion >= Build.VERSION_CODES.KITKAT)
        {
            this.getWindow().getDecorView().setSystemUiVisibility(flags);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    // When the FULLSCREEN bit has been cleared, for example visibility 0 after the
                    // user swipes the bars in, the full flag set is applied again so the app
                    // returns to immersive mode.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    {
                        decorView.setSystemUiVisibility(flags);
                    }
                }
            });
        }
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        // Pause runs after super.onPause and resume after super.onResume, so the player always
        // sees the activity's state already changed.
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity; every other key event takes the normal
        // dispatch path, which reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // super.onKeyUp is never called, so default key handling such as Back finishing the
        // activity does not happen here; only Unity decides what the key does.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event)
    {
        // Generic motion events (joystick, mouse, trackpad hover) exist from API 12 and are passed
        // to Unity like touches.
        return mUnityPlayer.injectEvent(event);
    }




    /**
     * Wraps AskPermission in a Runnable so that a caller on any thread gets the permission dialogs
     * shown on the UI thread.
     */
    public void AskPermissionMainThread(String _permission)
    {
        final Runnable r = new Runnable() {
            public void run() {
                AskPermission(_permission);
            }
        };

        runOnUiThread(r);
    }

    public void AskPermission(String _permission)
    {
        // Only the three known keys are handled; any other string does nothing and sends no reply
        // to Unity, and a null key throws a NullPointerException at equals.
        if(_permission.equals("EXTERNAL_READ_WRITE") || _permission.equals("READ_PHONE_STATE") || _permission.equals("GET_ACCOUNTS"))
        {
            PermissionListener permissionlistener = new PermissionListener() {

                @Override
                public void onPermissionGranted() {


                    // The toast language depends only on whether the returned code equals "KO" or
                    // "ko"; any other code gets the English text.
                    String currentLanguage = NationalController.GetNationalCode(UnityPlayer.currentActivity);
                    if (currentLanguage.equals("KO") || currentLanguage.equals("ko")) {
                        Toast.makeText(UnityPlayerActivity.this, "권한이 등록 되었습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UnityPlayerActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                    }

                    // Replies under AskPermissionResult with the key plus a suffix, for example
                    // "READ_PHONE_STATE:TRUE" here and "READ_PHONE_STATE:FALSE" on denial.
                    UnityPlayer.UnitySendMessage("NativePluginManager", "AskPermissionResult" , _permission + ":TRUE");
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {


                    String currentLanguage = NationalController.GetNationalCode(UnityPlayer.currentActivity);
                    if (currentLanguage.equals("KO") || currentLanguage.equals("ko")) {
                        // The denied list is shown in the toast but is not sent to Unity; Unity
                        // only gets the key with ":FALSE".
                        Toast.makeText(UnityPlayerActivity.this, "권한이 거부되었습니다.\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UnityPlayerActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                    UnityPlayer.UnitySendMessage("NativePluginManager", "AskPermissionResult" , _permission + ":FALSE");
                }

            };

            // 권한 가져오기 에러메시지 국가명에 따른 처리
            String currentLanguage = NationalController.GetNationalCode(UnityPlayer.currentActivity);
            // Passed to TedPermission as the text shown when the user denies, in the same language
            // rule as the toasts.
            String message = "";
            if (currentLanguage.equals("KO") || currentLanguage.equals("ko")) {
                message = "권한을 거부하신경우 기능을 이용할 수 없습니다.\n\n권한설정은 [설정] > [권한] 에서도 가능합니다.";
            } else {
                message = "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]";
            }

            // Both storage permissions are requested in one check, so the listener reports once
            // for the pair rather than once per permission.
            if(_permission.equals("EXTERNAL_READ_WRITE")) {
                new TedPermission(UnityPlayerActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(message)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();
            } else if(_permission.equals("READ_PHONE_STATE")) {
                new TedPermission(UnityPlayerActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(message)
                        .setPermissions(Manifest.permission.READ_PHONE_STATE)
                        .check();
            } else if(_permission.equals("GET_ACCOUNTS")) {
                new TedPermission(UnityPlayerActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage(message)
                        .setPermissions(Manifest.permission.GET_ACCOUNTS)
                        .check();
            }
        }
    } // AskPermission

    /**
     * Only checks state and never requests. It answers under PermissionResultSingle with TRUE when
     * granted, FALSE when denied but Android still offers a rationale, and SETTING when denied
     * with no rationale. Android also returns no rationale before the first request, so SETTING
     * covers both never-asked and don't-ask-again.
     */
    public void CheckPermissionSingle(String _permission) {
        if(_permission.equals("EXTERNAL_READ_WRITE")) {
            int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission_READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The storage pair counts as denied if either permission is missing.
            if(permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_DENIED || permission_READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_DENIED) {
                // FALSE needs a rationale for both storage permissions; if only one of them offers
                // a rationale, the answer is SETTING.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "EXTERNAL_READ_WRITE:FALSE");
                }else{
                    UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "EXTERNAL_READ_WRITE:SETTING");
                }
            } else {
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "EXTERNAL_READ_WRITE:TRUE");
            }
        } else if(_permission.equals("READ_PHONE_STATE")) {
            int permission_READ_PHONE_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if(permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED) {
                // Same three-way answer as the storage case, for the single phone-state
                // permission.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE )) {
                    UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "READ_PHONE_STATE:FALSE");
                } else {
                    UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "READ_PHONE_STATE:SETTING");
                }

            } else {
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "READ_PHONE_STATE:TRUE");
            }
        } else if(_permission.equals("GET_ACCOUNTS")) {
            int permission_GET_ACCOUNTS = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
            if(permission_GET_ACCOUNTS == PackageManager.PERMISSION_DENIED) {
                // Same three-way answer, for the single accounts permission.
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS )) {
                    UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "GET_ACCOUNTS:FALSE");
                }
                else {
                    UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "GET_ACCOUNTS:SETTING");
                }
            } else {
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResultSingle", "GET_ACCOUNTS:TRUE");
            }
        }
    } // Check permission single

    // Android 6.0 이상에서 권한 상태 체크
    public void CheckPermissionDornenex() {
        // Android 불특정 기기들로 인 하여 SDK_INT 값이 23 값을 갖을려면 6.0M 버전 이상에서만 해당 되므로
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 권한이 부여 되는지 획득
            int permission_GET_ACCOUNTS = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
            int permission_WRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission_READ_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            // 특정 권한을 꺼주면 해당 권한의 특정값은 -1 이 넘어오게 되어있음
            if ((permission_GET_ACCOUNTS == PackageManager.PERMISSION_GRANTED)
                    && (permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED)
                    && (permission_READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED))
            {
                // TRUE only when all three permissions are granted.
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResult", "TRUE");
            } else if((permission_GET_ACCOUNTS == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
                // The branches are checked in order, and the first denied permission without a
                // rationale gives SETTING. Example: accounts granted, write denied with a
                // rationale, read denied without one gives SETTING from the third branch. FALSE is
                // left only when every denied permission still offers a rationale.
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResult", "SETTING");
            } else if((permission_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResult", "SETTING");
            } else if ((permission_READ_EXTERNAL_STORAGE == PackageManager.PERMISSION_DENIED) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResult", "SETTING");
            } else{
                UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResult", "FALSE");
            }

        }
        // Android 6.0M 이하 버전에서는 설치 시 요청 권한을 모두 허락한 것으로 간주 한다. (즉 해당 권한은 인식 하지 못를 때문에 모든 권한이 true 플래그 되게 됨)
        else{
            UnityPlayer.UnitySendMessage("NativePluginManager", "PermissionResult", "TRUE");
        }
    } // check permission function

    // 권한 설정 설정화면으로 이동 처리
    public void MoveToPermissionSettingActivity()
    {
        try
        {
            // Opens this app's own details screen by passing a "package:" URI built from its
            // package name, with request code 20.
            Intent appDetail = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:"+getPackageName()));
            startActivityForResult(appDetail,20);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Dlog.e(e.toString());

            // Used when no activity handles the details screen; opens the general application list
            // instead, with the same request code.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivityForResult(intent,20);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only logs the request code. Results of AskPermission reach Unity through the
        // TedPermission listener callbacks, not through this method.
        Log.d("MORGAN", "onRequestPermissionsResult  (" + requestCode + ")");
    }

}
