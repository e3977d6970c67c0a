package web;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import kr.go.renrero.activities.MainActivity;

public final class DownloadBridge {
    public final Context context;

    // Instantiate the interface and set the context
    public DownloadBridge(MainActivity c) {
        context = c;

    }

    @JavascriptInterface
    public void fileDownLoad(String url) {
        String fileName = "report.pdf";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));//다운로드할 다운로드관리자 리퀘스트 생성
        String cookie = CookieManager.getInstance().getCookie(url); // 다운로드할 url의 쿠키를 얻어냄

        if (cookie != null)
            request.addRequestHeader("Cookie", cookie);

        String useragent = System.getProperty("http.agent");
        if (useragent != null)
            request.addRequestHeader("User-Agent", useragent);

        // 다운로드 관리자가 이 다운로드 항목을 미디어 스캐너로 스캔할 수 있도록 허용한다
        request.allowScanningByMediaScanner();
        //표시유형을 설정한다 > 다운로드가 진행 중이고 완료시 사용자에게 표시 ( 상태표시줄 알림)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //저장경로를 설정

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE); // 다운로드관리자 생성
        dm.enqueue(request);
        Toast.makeText(this.context.getApplicationContext(), "파일을 다운로드했습니다.", Toast.LENGTH_LONG).show();
    }
}
