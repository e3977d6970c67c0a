package kr.go.renrero;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.go.renrero.activities.MainActivity;
import org.robolectric.Robolectric;
import portal.PortalServer;

/** The stand-in portal server for tests, started before constants.Constants reads its base URL. */
public final class TestPortal {
    public static final PortalServer SERVER = start();

    private static PortalServer start() {
        try {
            PortalServer server = new PortalServer();
            System.setProperty("renrero.baseUrl", server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive from a background thread). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** MainActivity launched with the version check answered "no update" and its reply handled. */
    public static MainActivity launch() {
        SERVER.androidVersion = "1.0.0";
        SERVER.checkYn = "N";
        SERVER.down = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() != Duration.ZERO
                || shadowOf(activity.webView).getLastLoadedUrl() != null);
        return activity;
    }

    /** A WebView request for url, as a WebViewClient receives it. */
    public static WebResourceRequest request(String url) {
        return request(url, true);
    }

    public static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }
}
