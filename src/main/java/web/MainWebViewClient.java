/*
 * Decides what happens to each WebView navigation in the main activity. shouldOverrideUrlLoading
 * hands app-launch, store, dial and mail links to other apps, and stores or blanks login data in
 * the default SharedPreferences. It turns URLs containing app-specific markers into a barcode
 * scan, the settings screen or a location-consent step, and reloads other main-frame links in the
 * same WebView. onPageFinished reads the saved saveYN, userID and pass back to replay them into
 * the login page. On the main page it hides the splash and consumes the pending pushType. Both
 * fields must be set before any page loads, because most branches use them without a null check.
 */
package web;

import app.listeners.NegativeClickListener;
import app.listeners.TokenCompleteListener;
import constants.Constants;
import scanner.ScannerIntentBuilder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.journeyapps.barcodescanner.CaptureActivity;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import kr.go.renrero.activities.MainActivity;
import kr.go.renrero.activities.SettingsActivity;
import kr.go.renrero.activities.ZxingActivity;

public final class MainWebViewClient extends WebViewClient {
    /**
     * The two fields are used differently: activity for its methods and fields, context wherever a
     * Context is needed. Nothing here makes them the same object.
     */
    public MainActivity activity;
    public MainActivity context;

    // 자바스크립트 문자열 리터럴에 넣을 값의 역슬래시와 작은따옴표를 이스케이프한다
    private static String escapeJs(String value) {
        // Null input returns null. Backslashes are doubled before quotes are escaped, so the
        // backslash added for a quote is not doubled again: it's\ becomes it's\\ and then it\'s\\.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // 웹 페이지에서 받은 인텐트는 브라우저에서 열 수 있는 앱 화면으로만 전달한다
    private static Intent toBrowsableIntent(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // With no component or selector, the system resolves the intent by action, data and
        // categories alone, so the BROWSABLE category added above limits every match.
        intent.setComponent(null);
        intent.setSelector(null);
        // Clears the four URI grant flags and keeps all other flags, so the launched app gets no
        // read, write, persistable or prefix URI grant from these bits.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        MainActivity activity = this.activity;
        super.onPageFinished(webView, url);

        System.out.println("==================================onPageFinished ");

        // Login page: when the last successful login stored saveYN as Y, the stored ID and
        // password are passed to the page's autoLoginProcess function and the splash stays up. In
        // this class it is next hidden when a MAIN_URL page finishes.
        if (url.startsWith(Constants.LOGIN_URL)) {
            System.out.println("==================================LOGIN_URL ");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String saveYn = prefs.getString("saveYN", "");
            System.out.println("==================================saveYN : " + saveYn);
            if ("Y".equals(saveYn)) {
                String userID = prefs.getString("userID", "");
                String pass = prefs.getString("pass", "");
                // Both values are escaped for single-quoted JavaScript literals, while saveYn
                // needs no escaping because it is exactly Y here. For example, userID o'k yields
                // autoLoginProcess('o\'k', ...).
                String jss = "javascript:autoLoginProcess('" + escapeJs(userID) + "', '" + escapeJs(pass) + "', '" + saveYn + "')";
                webView.loadUrl(jss);
            } else {
                activity.hideSplash();
            }

        } else if (url.contains(Constants.MAIN_URL)) {

            activity.hideSplash();
            // pushType picks at most one follow-up page. equals is called on it directly, so it
            // must not be null when a main page finishes.
            if (activity.pushType.equals("push1AgreAt")) {
                activity.webView.loadUrl("https://www.1365.go.kr/vols/1472178171182/mypage/reqstDtls.do");
            } else if (activity.pushType.equals("push2AgreAt")) {
                activity.webView.loadUrl("https://www.1365.go.kr/vols/1472178091420/mypage/partcptnAcmslt.do");
            } else if (activity.pushType.equals("push3AgreAt")) {
                // 이동할 페이지 없음
            } else if (activity.pushType.equals("push4AgreAt")) {
                activity.webView.loadUrl("https://www.1365.go.kr/vols/1569313748072/mypage/volsMyRecmdList.do");
            }

            // Reset even when no case matched, including push3AgreAt, so the follow-up load
            // happens only once per push.
            activity.pushType = "";
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        MainActivity activity = this.activity;

        Context context = this.context;
        String url = request.getUrl().toString();
        // Only the URL without its query string is printed; the full url is used everywhere below.
        System.out.println("==================================url " + request.getUrl().buildUpon().clearQuery().build());

        if (url == null) {
            url = "https://www.1365.go.kr";
        }

        if (url.startsWith("intent:kakaolink://")) {
            try {
                Intent intent = toBrowsableIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (URISyntaxException e) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.kakao.talk"));
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.kakao.talk"));
                context.startActivity(intent);
                return true;
            }
        }

        // If the parsed target package has a launch intent, the intent is started; otherwise its
        // store page is opened. A parse or launch failure shows a toast and does not return, so
        // the URL continues into the marker checks below and may end in the super call.
        if (url.startsWith("intent://")) {
            try {
                Intent intent = toBrowsableIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));

                PackageManager packageManager = context.getPackageManager();
                if (packageManager.getLaunchIntentForPackage(intent.getPackage()) != null) {
                    context.startActivity(intent);
                } else {
                    //앱이 설치되어 있지 않을 경우 마켓으로 이동
                    String marketURL = "market://details?id=" + intent.getPackage();
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURL));
                    context.startActivity(storeIntent);
                }
                return true;
            } catch (URISyntaxException | ActivityNotFoundException e) {
                Toast.makeText(context, "올바르지않은 URL 입니다.", Toast.LENGTH_LONG).show();
            }
        } else if (url.startsWith("market://")) {
            try {
                // Parsing a plain market URI with URI_INTENT_SCHEME yields a VIEW intent carrying
                // that URI, which is then restricted to browsable targets.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    context.startActivity(toBrowsableIntent(intent));
                    return true;
                }
                return true;
            } catch (URISyntaxException e) {
                Toast.makeText(context, "올바르지않은 URL 입니다.", Toast.LENGTH_LONG).show();
            }
        } else if (url.startsWith("tel:")) {
            // Dial and send-to intents only open the dialer or mail composer, and the user still
            // completes the call or message there.
            Uri telPhone = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_DIAL, telPhone));
            return true;
        } else if (url.startsWith("mailto:")) {
            Uri emailIntentUri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_SENDTO, emailIntentUri));
            return true;

        }

        // The checks below use startsWith or contains, so order decides ties: a URL matching
        // several markers takes the first branch listed. Only the scan, settings, GPS and
        // main-frame branches return true. The others fall through to the super call after their
        // work.
        if (url.startsWith(Constants.LOGIN_SUCCESS_URL)) {
            try {
                URL url2 = new URL(url);

                // The query's nanmmbyId, userID, pass and saveYN are stored under the keys
                // onPageFinished reads, so saveYN Y here enables auto-login on the next login
                // page.
                Map<String, String> params = MainActivity.parseQueryParams(url2.getQuery());
                if (params != null) {
                    String nanmmbyId = params.get("nanmmbyId");
                    String userID = params.get("userID");
                    String pass = params.get("pass");
                    String saveYN = params.get("saveYN");

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor edit = prefs.edit();

                    edit.putString("nanmmbyId", nanmmbyId);
                    edit.putString("userID", userID);
                    edit.putString("pass", pass);
                    edit.putString("saveYN", saveYN);

                    //회원정보 저장
                    edit.commit();

                    // The one-element array is handed to the listener, which can fill it when the
                    // asynchronous token request completes; requestVolunteerInfo is called at once
                    // without waiting.
                    String[] token = {""};
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(activity, token, 0));
                    activity.requestVolunteerInfo();

                } else {
                    System.out.println("Cannot Find Query");
                }
            } catch (MalformedURLException e) {
                // An unparsable success URL sends the user back to the login page.
                webView.loadUrl(Constants.LOGIN_URL);
            }
        } else if (url.contains(Constants.LOGOUT_URL)) {
            System.out.println("==================================LOGOUT_URL ");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor edit = prefs.edit();

            // The keys are set to empty strings rather than removed. An empty saveYN makes
            // onPageFinished skip auto-login and hide the splash on the next login page.
            edit.putString("nanmmbyId", "");
            edit.putString("userID", "");
            edit.putString("pass", "");
            edit.putString("saveYN", "");

            edit.commit();

            webView.loadUrl(Constants.LOGIN_URL);

        } else if (url.contains(Constants.INTRO_URL)) {
            System.out.println("==================================INTRO_URL ");
            webView.loadUrl(Constants.MAIN_URL);

        } else if (url.contains(Constants.INTRO_LOGIN_URL)) {
            System.out.println("==================================INTRO_URL ");
            webView.loadUrl(Constants.LOGIN_URL);
        } else if (url.contains(Constants.SCHEME_QRCODE)) {
            System.out.println("==================================SCHEME_QRCODE ");
            System.out.println("==================================url : " + url);

            // url scheme 파싱하기
            String[] arrUrl = url.split(":");

            activity.action = arrUrl[2];
            activity.progrmRegistNo = arrUrl[3];
            activity.svcrltSeq = "0";
            if (arrUrl.length > 4) {
                activity.svcrltSeq = arrUrl[4];
            }

            // The builder only holds settings: its target class, extras, source activity and
            // request code are read back below to build the scan intent by hand.
            ScannerIntentBuilder setting = new ScannerIntentBuilder(activity.mainActivity);

            setting.customIntentClass = ZxingActivity.class;
            Map<String, Object> extras = setting.scannerExtras;
            extras.put("SCAN_ORIENTATION_LOCKED", Boolean.TRUE);

            if (setting.customIntentClass == null) {
                setting.customIntentClass = CaptureActivity.class;
            }
            Class<?> aClass = setting.customIntentClass;
            Activity sourceActivity = setting.sourceActivity;
            Intent intent = new Intent(sourceActivity, aClass);
            intent.setAction("com.google.zxing.client.android.SCAN");
            // CLEAR_TOP closes activities above an existing scanner instance in the task instead
            // of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            // Each extra is copied with the putExtra overload for its runtime type, and any other
            // type goes in as its toString(). SCAN_ORIENTATION_LOCKED, added above, takes the
            // Boolean case.
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (Float) value);
                } else if (value instanceof Bundle) {
                    intent.putExtra(key, (Bundle) value);
                } else if (value instanceof int[]) {
                    intent.putExtra(key, (int[]) value);
                } else if (value instanceof long[]) {
                    intent.putExtra(key, (long[]) value);
                } else if (value instanceof boolean[]) {
                    intent.putExtra(key, (boolean[]) value);
                } else if (value instanceof double[]) {
                    intent.putExtra(key, (double[]) value);
                } else if (value instanceof float[]) {
                    intent.putExtra(key, (float[]) value);
                } else if (value instanceof String[]) {
                    intent.putExtra(key, (String[]) value);
                } else {
                    intent.putExtra(key, value.toString());
                }
            }
            // The scan result comes back to the source activity's onActivityResult under
            // setting.requestCode.
            sourceActivity.startActivityForResult(intent, setting.requestCode);
            return true;
        } else if (url.contains(Constants.SCHEME_SETTING)) {
            // 설정 페이지 열기
            System.out.println("==================================SCHEME_SETTING ");
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        } else if (url.contains(Constants.SCHEME_GPS)) {
            // Consent is asked only while gpsAgree is not Y. The non-cancelable dialog forces a
            // choice, and its positive listener stores Y and connects, so later requests go
            // straight to connectGoogleApi.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String gpsAgree = prefs.getString("gpsAgree", "");

            if (!gpsAgree.equals("Y")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog
                        .setMessage("내 현재 위치 사용에 동의하시겠습니까?")
                        .setCancelable(false)
                        .setPositiveButton("동의", new GpsConsentListener(this, prefs))
                        .setNegativeButton("미동의", new NegativeClickListener(3));

                final AlertDialog dialog = alertDialog.create();
                dialog.show();
            } else {
                activity.connectGoogleApi();
            }
            return true;
        } else if (request.isForMainFrame()) {
            webView.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, request);
    }
}
