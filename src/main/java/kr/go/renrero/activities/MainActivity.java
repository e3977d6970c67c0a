/*
 * Runs the app's single screen, a WebView-hosted site that is set up only after a rooted-device
 * check passes. onCreate checks for root in this order: build tags, su or busybox files, launching
 * su, known root packages, and the Xposed class. Any hit shows a non-cancelable alert and skips
 * all setup. Otherwise it configures the WebView, registers the push and location receivers, and
 * sends a version check; onSuccess or onError then chooses a maintenance alert, an update alert or
 * openMainPage. Location flows from a granted permission result to startLocationService and back
 * through LocationReceiver. QR scan results are compared against progrmRegistNo, action and
 * svcrltSeq, which this file never assigns beyond their empty defaults.
 */
package kr.go.renrero.activities;

import constants.Constants;
import listeners.DialogClickListener;
import app.listeners.DownloadStartListener;
import listeners.LocationConnectionCallbacks;
import listeners.LocationConnectionFailedListener;
import app.listeners.MainChromeClient;
import app.listeners.MultiRoleHandler;
import app.listeners.NegativeClickListener;
import app.listeners.NoOpClickListener;
import listeners.ReceiverUtils;
import app.listeners.TaskRunner;
import scanner.ScanResult;
import utils.AppUtils;
import http.HttpCallback;
import web.DownloadBridge;
import web.MainWebViewClient;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kr.go.renrero.R;
import kr.go.renrero.service.MyLocationService;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements HttpCallback {
    public Dialog popupDialog;
    public String cameraFilePath = null;
    public WebView webView;
    /**
     * Fine then coarse location; onRequestPermissionsResult reads index 0 as fine and index 1 as
     * coarse, which matches this order when this array is the one requested.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public ValueCallback fileChooserCallback;
    public ImageView splashImage;

    /**
     * baseActivity, activityContext and mainActivity are set to this only on the non-rooted path
     * in onCreate, and stay null after the root alert.
     */
    public MainActivity baseActivity = null;
    public MainActivity activityContext;
    public ProgressDialog progressDialog;

    /**
     * A scanned program number must equal this value exactly before a QR request is sent; it
     * starts empty.
     */
    public String progrmRegistNo = "";
    /**
     * Compared to "start" ignoring case in onActivityResult; any other value, including empty,
     * selects the end request.
     */
    public String action = "";
    public String svcrltSeq = "";
    public MainActivity mainActivity;
    /**
     * Time of the last back press that showed the exit toast. Because it starts at 0, the first
     * press always shows the toast instead of exiting.
     */
    public long lastBackPressTime = 0;

    /**
     * Copied from the launching intent's pushType extra when present, so it is never null.
     */
    public String pushType = "";

    /**
     * Set to true once both location permissions are granted and never reset to false in this
     * class.
     */
    public Boolean locationGranted = false;
    /**
     * Stays null until connectGoogleApi builds and connects it.
     */
    public GoogleApiClient googleApiClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getIntent().getStringExtra("pushType") != null) {
            pushType = getIntent().getStringExtra("pushType");
        }

        // 배지 리셋
        Intent resetIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // The broadcast tells listening launchers to set this package's icon badge count to 0.
        resetIntent.putExtra("badge_count_package_name", getApplicationContext().getPackageName());
        resetIntent.putExtra("badge_count", 0);
        sendBroadcast(resetIntent);

        // 루팅 기기 판별
        boolean rooted = false;
        // If the tag and file probe throws, filesChecked stays false and the su launch step below
        // is skipped.
        boolean filesChecked = false;
        try {
            // 1. 기기 태그 및 su 파일 검사
            if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                rooted = true;
            } else if (new File("/system/app/Superuser.apk").exists()) {
                rooted = true;
            } else {
                String[] paths = {
                        "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                        "/system/bin/failsafe/", "/system/bin/.ext/",
                        "/system/usr/we-need-root/", "/data/local/xbin/",
                        "/data/local/bin/", "/data/local/"
                };
                // Probes each directory for a su or busybox binary, such as /system/xbin/su, and
                // breaks at the first match.
                for (String path : paths) {
                    if (new File(path + "su").exists() || new File(path + "busybox").exists()) {
                        rooted = true;
                        break;
                    }
                }
            }
            filesChecked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2. su 실행 시도 (파일 검사 중 예외가 나면 건너뜀)
        if (!rooted && filesChecked) {
            try {
                // If exec returns without throwing, the device counts as rooted; the started
                // process is only destroyed. An exception, such as su not being found, leaves
                // rooted false.
                Process process = Runtime.getRuntime().exec("su");
                rooted = true;
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 3. 루트 앱 패키지 검사
        if (!rooted) {
            String[] knownRootApps = {
                    "com.koushikdutta.superuser",
                    "com.thirdparty.superuser",
                    "eu.chainfire.supersu",
                    "com.noshufou.android.su",
                    "com.zachspong.temprootremovejb",
                    "com.ramdroid.appquarantine"
            };
            PackageManager pm = getPackageManager();
            for (String appName : knownRootApps) {
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed, so reaching the next line means the package exists.
                    pm.getPackageInfo(appName, 0);
                    rooted = true;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                    // This is logged for every absent package, which is the normal case on an
                    // unrooted device.
                    Log.e("RootCheck", "루팅 탐지 중 예외 발생", e);
                }
            }
        }

        // 4. Xposed 설치 검사
        if (!rooted) {
            try {
                // Succeeds only if the XposedBridge class can be loaded in this process.
                Class.forName("de.robv.android.xposed.XposedBridge");
                rooted = true;
            } catch (ClassNotFoundException e) {
                Log.e("RootCheck", "루팅 탐지 중 예외 발생", e);
            }
        }

        // On a rooted device only this alert is shown: webView, splashImage, the receivers and the
        // version check are never set up.
        if (rooted) {
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle("알 림")
                    .setMessage("루팅기기는 해당 서비스를 이용하실 수 없습니다.")
                    .setPositiveButton(android.R.string.ok, new DialogClickListener(this, 4))
                    .setCancelable(false).create().show();
        } else {
            // Registers a result launcher under a unique key built from the next local request
            // code, then hands it to MainChromeClient below.
            ActivityResultContract contract = new ActivityResultContract(2);
            MultiRoleHandler multiRoleHandler = new MultiRoleHandler(this);
            ActivityResultLauncher launcher = this.activityResultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, contract, multiRoleHandler);
            activityContext = this;
            splashImage = findViewById(R.id.splashImageView); // activity_main.xml에서 정의한 이미지 뷰 ID
            baseActivity = this;
            mainActivity = this;
            progressDialog = new ProgressDialog(baseActivity);

            webView = findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setDomStorageEnabled(true);

            // Exposes DownloadBridge to page scripts as the global object FileDownLoad.
            webView.addJavascriptInterface(new DownloadBridge(MainActivity.this), "FileDownLoad");
            System.out.println("---------------------------");
            System.out.println(webView.getUrl());
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setGeolocationEnabled(true);
            MainWebViewClient mainWebViewClient = new MainWebViewClient();
            // The client gets this activity through public fields instead of a constructor, so
            // both must be set before it handles pages.
            mainWebViewClient.activity = MainActivity.this;
            mainWebViewClient.context = MainActivity.this;
            // Remote WebView debugging is on only when the app's debuggable flag is set.
            webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            webView.setWebViewClient(mainWebViewClient);
            webView.setWebChromeClient(new MainChromeClient(MainActivity.this, launcher));

            webView.setDownloadListener(new DownloadStartListener(MainActivity.this));
            webView.setVerticalScrollBarEnabled(true);

            // Giving the bottom sheet a no-op click listener makes it clickable, so it consumes
            // taps instead of passing them to the views underneath.
            findViewById(R.id.bottom_sheet).setOnClickListener(new NoOpClickListener());
            String userAgent = webView.getSettings().getUserAgentString();
            // Appends " APPLICATION_ANDROID" to the default user agent, so pages can recognize
            // this WebView by that suffix.
            webView.getSettings().setUserAgentString(userAgent + " APPLICATION_ANDROID");

            // 푸시메세지 INTENT FILTER 설정
            IntentFilter filter = new IntentFilter("SHOW_PUSH_MESSAGE");
            // The version check sent next replies through onSuccess or onError with job
            // API_VER_CHECK; unless an alert is shown, both paths end in openMainPage.
            ReceiverUtils.registerPushReceiver(baseActivity, new PushMessageReceiver(), filter);

            //버전체크
            AppUtils.request(this, Constants.API_URL, Constants.API_VER_CHECK, new HashMap(), Constants.REQUEST_TAG_VER);

            //위치정보 수신 리시버 등록
            LocationReceiver receiver = new LocationReceiver();
            // On API 33 and up registration goes through ReceiverUtils; below that, ContextCompat
            // registers the receiver as not exported, so other apps' broadcasts do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverUtils.registerLocationReceiver(this, receiver, new IntentFilter("LOCATION_DATA"));
            } else {
                ContextCompat.registerReceiver(this, receiver, new IntentFilter("LOCATION_DATA"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    /**
     * Only request code 100 is read, and both fine and coarse location must be granted. A result
     * array shorter than two entries, for example from an interrupted request, leaves both flags
     * false.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        boolean ACCESS_FINE_LOCATION = false;
        boolean ACCESS_COARSE_LOCATION = false;

        switch (requestCode) {
            case 100:
                // 요청이 중단되면 결과 배열이 비어 있을 수 있음
                if (grantResults.length >= 2) {
                    ACCESS_FINE_LOCATION = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    ACCESS_COARSE_LOCATION = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }

        if (ACCESS_FINE_LOCATION && ACCESS_COARSE_LOCATION) {
            locationGranted = true;
        }

        // Because locationGranted is never cleared, once it is true any later call, for any
        // request code, starts the location service.
        if (locationGranted) {
            startLocationService();

        } else {

            // The settings alert appears only for request code 100; denials under other codes show
            // nothing.
            if (requestCode == 100) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("알림")
                        .setMessage("1365자원봉사 앱의 내 위치 정보를 이용하시려면 위치에 접근할 수 있도록 허용되어야 합니다.\n단말기의 '설정 > 앱 정보 > 권한 > 위치'로 이동해 1365자원봉사앱의 접근 권한을 허용해주세요.")
                        .setPositiveButton("설정", new DialogClickListener(this, 3))
                        .setCancelable(false).create().show();
            }
        }

    }

    /**
     * Unless a foreground MyLocationService is already running, shows a non-cancelable progress
     * dialog and starts the service with the action startLocationService. LocationReceiver
     * dismisses the dialog when coordinates arrive.
     */
    public final void startLocationService() {
        // 이미 서비스가 실행 중인지 확인
        if (!isLocationServiceRunning()) {
            if (progressDialog != null) {
                progressDialog.setMessage("사용자의 위치를 받아오는 중입니다.");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            Intent serviceIntent = new Intent(getApplicationContext(), MyLocationService.class);
            serviceIntent.setAction("startLocationService");
            startService(serviceIntent);
        }
    }

    /**
     * Counts MyLocationService as running only when it is in the foreground; a background instance
     * returns false. On newer Android versions getRunningServices lists only the caller's own
     * services, and that is all this check needs.
     */
    public final boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (MyLocationService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Handles only RESULT_OK with request code 49374; the extras are packed into a ScanResult, but
     * only its contents are used.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 49374) {
            // QR 스캔 결과 추출
            String contents = data.getStringExtra("SCAN_RESULT");
            String formatName = data.getStringExtra("SCAN_RESULT_FORMAT");
            byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
            Integer orientation = null;
            // Integer.MIN_VALUE marks a missing orientation extra and leaves orientation null.
            int orientationExtra = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
            if (orientationExtra != Integer.MIN_VALUE) {
                orientation = orientationExtra;
            }
            String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
            String imagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
            ScanResult result = new ScanResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, imagePath, data, 3);
            String scanned = result.contents;

            if (scanned != null) {

                // The path is matched ignoring case, but the replace calls below strip only the
                // two exact lowercase prefixes; any other form stays in the string that is
                // compared with progrmRegistNo.
                if (scanned.toLowerCase().contains("/vols/main.do?progrmRegistNo=".toLowerCase())) {

                    String progrmRegistNo_1365 = scanned.replace("http://1365.go.kr/vols/main.do?progrmRegistNo=", "").replace("https://1365.go.kr/vols/main.do?progrmRegistNo=", "");

                    if (progrmRegistNo.equals(progrmRegistNo_1365)) {
                        // Only "start", in any letter case, selects the start constants; for
                        // example "END" or an empty action selects the end ones.
                        String command = action.toLowerCase().equals("start") ? Constants.QR_START_ACTION : Constants.QR_END_ACTION;
                        String job = action.toLowerCase().equals("start") ? Constants.JOB_QR_START : Constants.JOB_QR_END;


                        HashMap<String, String> params = new HashMap<>();
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(baseActivity);
                        // The user id comes from default preferences and is sent as an empty
                        // string when none is saved.
                        String nanmmbyId = pref.getString("nanmmbyId", "");
                        params.put("vltrId", nanmmbyId);
                        params.put("progrmRegistNo", progrmRegistNo);
                        params.put("ostype", "A");
                        params.put("svcrltSeq", svcrltSeq);

                        // The reply returns through onSuccess or onError with job JOB_QR_START or
                        // JOB_QR_END.
                        AppUtils.request(this, command, job, params, Constants.REQUEST_TAG);
                    } else {

                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("QR코드가 일치하지 않습니다.")
                                .setCancelable(false)
                                .setPositiveButton("확인", new NegativeClickListener(1)).create().show();
                    }
                } else {

                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("QR코드 형식이 다릅니다.")
                            .setCancelable(false)
                            .setPositiveButton("확인", new NegativeClickListener(2)).create().show();
                }
            }
        }
    }

    /**
     * Dispatches on the job tag passed to AppUtils.request; other jobs are ignored.
     */
    @Override
    public final void onSuccess(String job, String result) {
        Log.d("1365", "HttpConnectionTask_succeed");
        if (Constants.API_VER_CHECK.equals(job)) {
            try {
                Log.d("1365", "result - " + result);
                // A parse failure or null lands in the catch below, which opens the main page as
                // if no check applied.
                JSONObject jsonObject = new JSONObject(result);
                String updtNeedAdrdVer = jsonObject.optString("updtNeedAdrdVer");
                String updtNeedIosVer = jsonObject.optString("updtNeedIosVer");
                String checkYn = jsonObject.optString("checkYn");
                String checkMsg = jsonObject.optString("checkMsg");

                //점검페이지
                if (checkYn.toUpperCase().equals("Y")) {

                    // optString gives the text "null" for a JSON null value, so that text is
                    // replaced with a default maintenance message.
                    if (checkMsg.equals("null")) {
                        checkMsg = "서비스 점검 중입니다. 잠시 후 다시 실행해주세요.";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setMessage(checkMsg)
                            .setCancelable(false)
                            .setPositiveButton("확인", new DialogClickListener(this, 0));
                    AlertDialog alert = builder.create(); //Alert 팝업창 생성
                    alert.show();
                }
                //버전체크
                else if (isUpdateRequired(updtNeedAdrdVer)) {
                    Log.d("1365", "ver_NEW - " + updtNeedAdrdVer);
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setMessage("업데이트가 필요한 버전입니다.")
                            .setCancelable(false)
                            .setPositiveButton("업데이트", new DialogClickListener(this, 1));
                    AlertDialog alert = builder.create(); //Alert 팝업창 생성
                    alert.show();
                }
                //메인으로
                else {
                    openMainPage();
                }

            } catch (JSONException | NullPointerException e) {
                openMainPage();
            }
        } else if (Constants.JOB_QR_START.equals(job) || Constants.JOB_QR_END.equals(job)) {
            try {
                Log.d("1365", "result - " + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.optString("status");
                String resultz = jsonObject.optString("result");
                String msg = jsonObject.optString("message");

                // Success requires status "200" and result "SUCCESS" as strings; anything else
                // shows the server message with a different button handler.
                if (status.equals("200") && resultz.equals("SUCCESS")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("확인", new DialogClickListener(this, 2));
                    AlertDialog alert = builder.create(); //Alert 팝업창 생성
                    alert.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("확인", new NegativeClickListener(0));
                    AlertDialog alert = builder.create(); //Alert 팝업창 생성
                    alert.show();
                }

            } catch (JSONException | NullPointerException e) {
                // Malformed JSON shows only a short toast, with no dialog.
                Toast.makeText(baseActivity, "QR코드 오류", Toast.LENGTH_SHORT).show();
            }
        } else if (Constants.JOB_TOKEN_UPDATE.equals(job)) {
            Log.d("1365", "토큰 업데이트 완료" + result + "");
        }
    }

    @Override
    public final void onError(int responseCode, String job) {
        Log.d("1365", "HttpConnectionTask_failed");
        if (Constants.API_VER_CHECK.equals(job)) {
            Log.d("1365", "fail : Constants.API_VER_CHECK");
            Log.d("1365", "responseCode - " + responseCode);
            openMainPage();
        } else if (Constants.JOB_QR_START.equals(job) || Constants.JOB_QR_END.equals(job)) {
            Log.d("1365", "fail : Constants.JOB_QR_");
            Log.d("1365", "responseCode - " + responseCode);
        } else if (Constants.JOB_TOKEN_UPDATE.equals(job)) {
            Log.d("1365", "fail : Constants.JOB_TOKEN_UPDATE");
            Log.d("1365", "responseCode - " + responseCode);
        }
        Toast.makeText(baseActivity, "네트워크 연결 실패(" + responseCode + ")", Toast.LENGTH_SHORT).show();
    }

    // 상위버전 있는지 체크
    public final boolean isUpdateRequired(String version_opt) {
        // Compares dot-separated numeric parts from left to right, and the first differing part
        // decides. Any exception returns false, meaning no update prompt; for example an empty
        // required version fails parseInt.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String currentVersion = packageInfo.versionName;

            String[] currentParts = currentVersion.split("\\.");
            String[] needParts = version_opt.split("\\.");

            // Missing trailing parts count as 0, so 1.2 and 1.2.0 compare as equal.
            int maxLength = Math.max(currentParts.length, needParts.length);

            for (int i = 0; i < maxLength; i++) {
                int currentVal = (i < currentParts.length) ? Integer.parseInt(currentParts[i]) : 0;
                int needVal = (i < needParts.length) ? Integer.parseInt(needParts[i]) : 0;

                if (needVal > currentVal) {
                    return true; // 업데이트 필요
                } else if (needVal < currentVal) {
                    return false; // 현재 버전이 더 높음
                }
            }
            return false; // 두 버전이 완전히 같음
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 구글 로케이션 설정
    public final void connectGoogleApi() {

        // Builds a client for the location API with LocationConnectionCallbacks and a failure
        // listener, then connects; the outcome arrives asynchronously through those listeners.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new LocationConnectionCallbacks(this))
                .addOnConnectionFailedListener(new LocationConnectionFailedListener())
                .build();

        googleApiClient.connect();

    }


    // Key : tokenVal(토큰값), osSe (A : 안드로이드, I: iOS), nanmmbyId (사용자id), appVer (앱버전)
    public final void requestVolunteerInfo() {
        // Sends the stored push token, OS marker, user id and app version to the token update URL;
        // the reply returns with job JOB_TOKEN_UPDATE.
        String url = Constants.TOKEN_UPDATE_URL;
        String job = Constants.JOB_TOKEN_UPDATE;
        String tag = Constants.REQUEST_TAG;
        HashMap<String, String> VOLUNTEER = new HashMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(baseActivity);
        String nanmmbyId = prefs.getString("nanmmbyId", ""); // 사용자 ID

        VOLUNTEER.put("tokenVal", prefs.getString("token", "")); //사용자 토큰
        VOLUNTEER.put("osSe", "A"); //OS 구분 (A 안드로이드, I IOS)
        VOLUNTEER.put("nanmmbyId", nanmmbyId);

        // Fallback value used when package info cannot be read.
        String appVer = "1.0.0";

        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                appVer = info.versionName.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        VOLUNTEER.put("appVer", appVer); //앱 버전

        // The request is skipped when no user id is saved.
        if (!nanmmbyId.equals("")) {
            AppUtils.request(this, url, job, VOLUNTEER, tag);
        }

    }

    /**
     * When saveYN in default preferences is "Y", the main URL loads at once; otherwise TaskRunner
     * mode 0 is posted to run after 1500 ms on the calling thread's looper.
     */
    public final void openMainPage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        String saveYN = prefs.getString("saveYN","");
        if("Y".equals(saveYN)){
            webView.loadUrl(Constants.MAIN_URL);
        }else{
        new Handler().postDelayed(new TaskRunner(0,this),1500);
        }
    }

    /**
     * Requires the non-rooted setup in onCreate, which is the only place splashImage is assigned.
     */
    public final void hideSplash() {
        splashImage.setVisibility(View.GONE);
    }

    /**
     * Like hideSplash, this relies on webView having been set in onCreate.
     */
    public final void resetLogin() {
        webView.loadUrl(Constants.LOGIN_URL);
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the task and starts a fresh instance, so onCreate, including
     * the root check, runs again.
     */
    public void onClickHome(View view) {
        Intent intent = new Intent(baseActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * On the main or home page, or before any page has loaded, the first press shows a toast and a
     * second press within 1500 ms exits. Elsewhere it goes back in history, and falls back to the
     * same double-press rule when there is no history.
     */
    @Override
    public final void onBackPressed() {
        // 페이지가 아직 로드되지 않았으면 원본 URL이 없음
        String originalUrl = webView.getOriginalUrl();
        if (originalUrl == null || originalUrl.startsWith(Constants.MAIN_URL) || originalUrl.startsWith(Constants.HOME_URL)) {
            // For example, presses at 10000 ms and 11200 ms differ by 1200, which is under 1500,
            // so the second press finishes.
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                finish();
                return;
            }
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                finish();
                return;
            }
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, "'뒤로' 버튼을 한 번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an empty .3gp file in the app's external Pictures directory. createTempFile adds a
     * random part after the prefix, so equal timestamps do not collide; if getExternalFilesDir
     * returns null, the default temp directory is used.
     */
    public static File createVideoFile(MainActivity mainActivity) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyy_mm_ss").format(new Date());
        String dirName = Environment.DIRECTORY_PICTURES;
        File storageDir = mainActivity.getExternalFilesDir(dirName);
        File file = File.createTempFile("file_" + timeStamp + "_", ".3gp", storageDir);
        return file;
    }

    /**
     * Returns null for null input. Otherwise the text after the first "?", or the whole string if
     * there is none, is split on "&"; each key maps to the text between its first and second "=".
     * For example, "a=1&b=&c" gives a→1, b→"", c→"". Duplicate keys keep the last value, and
     * nothing is URL-decoded.
     */
    public static HashMap parseQueryParams(String url) {
        if (url == null)
            return null;

        int idx = url.indexOf("?");

        if (idx >= 0) {
            // query parameter
            url = url.substring(idx + 1);
        }

        String[] str = url.split("&");
        HashMap<String, String> hashMap = new HashMap<>();

        for (String value : str) {
            String[] pair = value.split("=", -1);
            hashMap.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return hashMap;
    }

    /**
     * An inner class, so it can reach the enclosing activity's webView, progressDialog and service
     * helpers.
     */
    public class LocationReceiver extends BroadcastReceiver {
        static final String ACTION_LOCATION = "LOCATION_DATA";
        @Override
        public final void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION_LOCATION)) {
                // Missing extras default to 0.0.
                double latitude = intent.getDoubleExtra("latitude", 0);
                double longitude = intent.getDoubleExtra("longitude", 0);

                Log.d("1365","@@@@@@@@@@@@@@@@@@@");
                Log.d("1365","javascript:setUserLocaion('" + latitude + "', '" + longitude + "')");

                // Calls the page's setUserLocaion function with both values quoted as strings, for
                // example setUserLocaion('37.5', '127.0').
                webView.loadUrl("javascript:setUserLocaion('" + latitude + "', '" + longitude + "')");

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // 백그라운드에 남아있는 서비스 제거
                if (isLocationServiceRunning()) {
                    // Stopping is requested by sending the stopLocationService action through
                    // startService, the same path used to start the service.
                    Intent serviceIntent = new Intent(getApplicationContext(), MyLocationService.class);
                    serviceIntent.setAction("stopLocationService");
                    startService(serviceIntent);
                }
            }
        }
    }
}
