/*
 * Chrome client for the main WebView that turns page requests into native UI on the owning
 * MainActivity. New windows become a full-screen Dialog holding a child WebView wired to
 * ChildChromeClient and PopupWebViewClient. JavaScript alerts and confirms become non-cancelable
 * AlertDialogs whose buttons settle the JsResult. File inputs launch a system chooser after
 * storing the WebView's callback and any camera output path on the activity, where the result
 * handler reads them back, so a second request before the result overwrites them.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;
import java.io.IOException;

import kr.go.renrero.activities.MainActivity;

import activityhelpers.PermissionRequester;
import permissioncheck.PermissionChecker;

import web.DownloadBridge;

public final class MainChromeClient extends WebChromeClient {

    /**
     * Owning activity. Its popupDialog, fileChooserCallback and cameraFilePath fields are written
     * here and read by the popup clients and the chooser result handler.
     */
    public final MainActivity activity;

    /**
     * Supplies the registry, key and contract used to start the file chooser directly through the
     * registry.
     */
    public final ActivityResultLauncher chooserRequest;

    public MainChromeClient(MainActivity mainActivity, ActivityResultLauncher chooserRequest) {
        this.activity = mainActivity;
        this.chooserRequest = chooserRequest;
    }

    /**
     * Builds the popup in this order: a child WebView with script, geolocation and the download
     * bridge, then a title-less dialog that fills its parent in both dimensions, then the clients,
     * and last the hand-off of the WebView to the opener.
     */
    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        MainActivity mainActivity = this.activity;
        WebView popupWebView = new WebView(mainActivity.activityContext);
        popupWebView.getSettings().setJavaScriptEnabled(true);
        // The page inside the popup sees DownloadBridge as the JavaScript object FileDownLoad.
        popupWebView.addJavascriptInterface(new DownloadBridge(mainActivity.activityContext), "FileDownLoad");
        WebSettings settings = popupWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Stored on the activity so that ChildChromeClient and PopupWebViewClient can dismiss it
        // later. Opening another popup replaces this reference.
        mainActivity.popupDialog = new Dialog(mainActivity.activityContext);
        mainActivity.popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainActivity.popupDialog.setContentView(popupWebView);
        mainActivity.popupDialog.setTitle(null);
        // The window's attributes are widened to MATCH_PARENT and written back with setAttributes
        // so that the new size is applied to the window.
        WindowManager.LayoutParams attributes = mainActivity.popupDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        mainActivity.popupDialog.getWindow().setAttributes(attributes);
        mainActivity.popupDialog.show();
        // Cancelling the dialog, for example with the back key, runs WindowCloseListener on this
        // popup WebView.
        mainActivity.popupDialog.setOnCancelListener(new WindowCloseListener(popupWebView));
        popupWebView.setWebChromeClient(new ChildChromeClient(this));
        popupWebView.setWebViewClient(new PopupWebViewClient(this));
        ((WebView.WebViewTransport) message.obj).setWebView(popupWebView);
        // The transport in message.obj carries the new WebView back into WebView's window-creation
        // flow. Sending the message completes that flow, and returning true reports that a window
        // was created.
        message.sendToTarget();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        callback.invoke(origin, true, false);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        MainActivity mainActivity = this.activity;
        // When the alert text is exactly the login-failure message, the saved id, user id,
        // password and save flag are blanked and committed before resetLogin runs. The alert is
        // still shown afterwards.
        if (message.equals("로그인 실패")) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mainActivity.getBaseContext()).edit();
            edit.putString("nanmmbyId", "");
            edit.putString("userID", "");
            edit.putString("pass", "");
            edit.putString("saveYN", "");
            edit.commit();
            mainActivity.resetLogin();
        }
        // The dialog is not cancelable, so OK is the only way out. OK confirms the JsResult, which
        // lets the page's alert() return.
        new AlertDialog.Builder(mainActivity).setTitle("알 림").setMessage(message).setPositiveButton(android.R.string.ok, new JsDialogClickListener(jsResult, 2)).setCancelable(false).create().show();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        MainActivity mainActivity = this.activity;
        // OK confirms and Cancel cancels the JsResult, so the page's confirm() returns true or
        // false. Because cancelling is disabled, one of the two buttons always settles the result.
        new AlertDialog.Builder(mainActivity).setTitle("확 인").setMessage(message).setPositiveButton(android.R.string.ok, new JsDialogClickListener(jsResult, 1)).setNegativeButton(android.R.string.cancel, new JsDialogClickListener(jsResult, 0)).setCancelable(false).create().show();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        File file;
        MainActivity mainActivity = this.activity;
        // These three checks only write to the log. Whether the chooser opens is decided by the
        // check below.
        if (PermissionChecker.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Log.w("OSFU", "P1");
        }
        if (PermissionChecker.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Log.w("OSFU", "P2");
        }
        if (PermissionChecker.checkSelfPermission(mainActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            Log.w("OSFU", "P3");
        }
        // From API 23 on, a missing read-storage or camera permission requests all three
        // permissions and returns false. The callback is not stored, and nothing in this method
        // reopens the chooser after the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (PermissionChecker.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || PermissionChecker.checkSelfPermission(mainActivity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED)) {
            PermissionRequester.requestPermissions(1, mainActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"});
            Log.w("OSFU", "LL2");
            Toast.makeText(mainActivity.getBaseContext(), "저장소 접근을 허용해주세요.(앱정보 > 권한 > 위치 > 카메라, 저장공간 허용)", Toast.LENGTH_SHORT).show();
            return false;
        }
        Log.w("OSFU", "LL3");
        // Kept on the activity until the chooser result delivers the selected URIs.
        mainActivity.fileChooserCallback = valueCallback;
        boolean allowsCapture = false;
        for (String acceptType : fileChooserParams.getAcceptTypes()) {
            String[] split = acceptType.split(", ?+");
            int length = split.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                String type = split[index];
                // The break leaves only the inner loop. Later accept types are still scanned, but
                // allowsCapture can only stay true.
                if (type.equals("*/*")) {
                    allowsCapture = true;
                    break;
                } else if (type.equals("video/*")) {
                    allowsCapture = true;
                }
                index++;
            }
        }
        // An input with no accept types also allows capture.
        if (fileChooserParams.getAcceptTypes().length == 0) {
            allowsCapture = true;
        }
        Intent captureIntent = null;
        // When capture is allowed, a video-capture intent is offered beside the content picker. If
        // a camera app resolves, a video file is created and passed as the output extra, and its
        // file: path is saved in cameraFilePath. If file creation fails, the capture option is
        // dropped and cameraFilePath is cleared. If no app resolves, the bare intent is still
        // offered.
        if (allowsCapture) {
            Intent videoIntent = new Intent("android.media.action.VIDEO_CAPTURE");
            if (videoIntent.resolveActivity(mainActivity.getPackageManager()) != null) {
                try {
                    file = MainActivity.createVideoFile(mainActivity);
                } catch (IOException e) {
                    Log.e("MainActivity", "Video file creation failed", e);
                    file = null;
                }
                if (file != null) {
                    mainActivity.cameraFilePath = "file:" + file.getAbsolutePath();
                    videoIntent.putExtra("output", Uri.fromFile(file));
                    captureIntent = videoIntent;
                } else {
                    mainActivity.cameraFilePath = null;
                }
            } else {
                captureIntent = videoIntent;
            }
        }
        // The main chooser target opens any openable content of any type. The capture intent, if
        // there is one, is added as an initial choice; otherwise an empty array is passed.
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.addCategory("android.intent.category.OPENABLE");
        contentIntent.setType("*/*");
        Intent[] initialIntents = captureIntent != null ? new Intent[]{captureIntent} : new Intent[0];
        Log.w("OSFU", "L1");
        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", "File chooser");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
        // Starts the chooser through the registry with the launcher's key and contract. Returning
        // true tells WebView that the stored callback will be answered, which
        // MultiRoleHandler.onActivityResult does using fileChooserCallback and cameraFilePath.
        chooserRequest.registry.launch(chooserRequest.key, chooserRequest.contract, chooserIntent);
        return true;
    }
}
