/*
 * Turns a WebView download into a DownloadManager job. It works out a file name from the
 * Content-Disposition value, copies the page's cookies and user agent onto the request, saves into
 * the public Downloads folder and shows a toast. If building or queueing the request fails with a
 * SecurityException or an encoding error and storage write permission is missing, it shows a toast
 * and asks for the permission instead. The download itself is not retried here.
 */
package app.listeners;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import activityhelpers.PermissionRequester;
import permissioncheck.PermissionChecker;
import kr.go.renrero.activities.MainActivity;

public final class DownloadStartListener implements DownloadListener {
    public final MainActivity mainActivity;

    public DownloadStartListener(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    /**
     * Keeps only the last path segment, split on either slash kind, so "x/y\\a.pdf" gives "a.pdf".
     * An empty result, "." or ".." falls back to URLUtil.guessFileName, which builds a name from
     * the URL and MIME type.
     */
    private static String fileNameOnly(String name, String url, String mimeType)
    {
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = name.substring(slash + 1).trim();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return URLUtil.guessFileName(url, null, mimeType);
        }
        return base;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
    {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            DownloadManager downloadManager = (DownloadManager) mainActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            // Percent-decoding runs before the filename= search, so "a%20b.pdf" becomes "a b.pdf"; a
            // '%' that starts no escape stays as it is.
            String decode = URLDecoder.decode(contentDisposition.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), StandardCharsets.UTF_8.name());

            // Take the file name out of the Content-Disposition value
            if (decode != null && decode.length() > 0) {
                // Worked example: "attachment; filename=\"a b.pdf\";" is cut after "filename=" to
                // "\"a b.pdf\";". It then loses the trailing ';' and keeps the text between the
                // quotes, "a b.pdf". If "filename=" is absent, the whole decoded value goes on as
                // the name.
                int indexOf = decode.indexOf("filename=");
                if (indexOf > -1) {
                    decode = decode.substring(indexOf + 9).trim();
                }
                if (decode.endsWith(";")) {
                    decode = decode.substring(0, decode.length() - 1);
                }
                if (decode.startsWith("\"") && decode.indexOf('"', 1) > 0) {
                    decode = decode.substring(1, decode.indexOf('"', 1));
                }
            }
            decode = fileNameOnly(decode, url, mimeType);
            // The cookie and user agent are copied because DownloadManager fetches the URL itself,
            // outside the WebView's session.
            request.addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url));
            request.setMimeType(mimeType);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading File");
            request.setAllowedOverMetered(true);
            request.setAllowedOverRoaming(true);
            request.setTitle(decode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                ApiCompat.disableChargingRequirement(request);
            }

            request.allowScanningByMediaScanner();
            request.setAllowedOverMetered(true);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The same cleaned name serves as the notification title and as the file name inside
            // the public Downloads directory.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,decode);

            downloadManager.enqueue(request);


            Toast.makeText(mainActivity.getApplicationContext(), "\ud30c\uc77c\uc744 \ub2e4\uc6b4\ub85c\ub4dc \ud569\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();
        }catch (UnsupportedEncodingException | SecurityException e) {
            // If the permission is already granted, the exception is dropped with no message.
            // Otherwise either branch shows the same toast and requests the permission with
            // request code 1004.
            if (PermissionChecker.checkSelfPermission(mainActivity.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                Activity activity = mainActivity.mainActivity;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    Toast.makeText(mainActivity.getBaseContext(), "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc \uad8c\ud55c\uc744 \ud5c8\uc6a9\ud574\uc8fc\uc2ed\uc2dc\uc624.", Toast.LENGTH_LONG).show();
                    PermissionRequester.requestPermissions(1004, mainActivity.mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                } else {
                    Toast.makeText(mainActivity.getBaseContext(), "\ud30c\uc77c \ub2e4\uc6b4\ub85c\ub4dc \uad8c\ud55c\uc744 \ud5c8\uc6a9\ud574\uc8fc\uc2ed\uc2dc\uc624.", Toast.LENGTH_LONG).show();
                    PermissionRequester.requestPermissions(1004, mainActivity.mainActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
                }
            }
        }
        }
    }
