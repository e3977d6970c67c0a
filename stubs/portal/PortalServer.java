// Stand-in for the volunteer portal's server: a small HTTP server on loopback that answers the app's API
// (version check, QR start/end, token update, alarm get/set) from state of its own.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalServer {
    /** Version check answer: the newest versions required and the maintenance flag. */
    public volatile String androidVersion = "1.0.0";
    public volatile String iosVersion = "1.0.0";
    public volatile String checkYn = "N";
    public volatile String checkMsg = null;
    /** While true every request is answered 503. */
    public volatile boolean down;

    /** Per volunteer: the last token update, the four push flags, and per program and seq "start" or "end". */
    public final Map<String, Map<String, String>> tokens = new ConcurrentHashMap<>();
    public final Map<String, String[]> alarms = new ConcurrentHashMap<>();
    public final Map<String, String> checkIns = new ConcurrentHashMap<>();

    private final HttpServer server;

    public PortalServer() throws IOException {
        // Port 0 lets the system pick a free port on each start, so callers must build URLs from
        // baseUrl() rather than a fixed address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/vols/api/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/vols";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        int status = 200;
        String reply;
        if (down) {
            status = 503;
            reply = "Service Unavailable";
        } else if (path.endsWith("/verCheck.do")) {
            reply = json("updtNeedAdrdVer", androidVersion, "updtNeedIosVer", iosVersion, "checkYn", checkYn, "checkMsg", checkMsg);
        } else if (path.endsWith("/qrStart.do") || path.endsWith("/qrEnd.do")) {
            reply = checkIn(params.get("vltrId"), params.get("progrmRegistNo") + ":" + params.get("svcrltSeq"), path.endsWith("/qrStart.do"));
        } else if (path.endsWith("/tokenUpdate.do")) {
            tokens.put(String.valueOf(params.get("nanmmbyId")), params);
            reply = json("result", "SUCCESS");
        } else if (path.endsWith("/getAlarm.do") || path.endsWith("/setAlarm.do")) {
            reply = alarm(params, path.endsWith("/setAlarm.do"));
        } else {
            status = 404;
            reply = "Not Found";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("{") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // 시작은 한 번만, 종료는 시작 뒤에 한 번만 받는다. 봉사자 ID 가 없으면 JSON 이 아닌 안내문을 돌려준다.
    private String checkIn(String volunteer, String program, boolean start) {
        if (volunteer == null || volunteer.isEmpty()) {
            return "로그인이 필요합니다.";
        }
        String key = volunteer + ":" + program;
        String state = checkIns.get(key);
        if (start && state != null) {
            return json("status", "409", "result", "FAIL", "message", "이미 봉사 시작이 등록되었습니다.");
        }
        if (!start && !"start".equals(state)) {
            return json("status", "409", "result", "FAIL", "message", state == null ? "봉사 시작 기록이 없습니다." : "이미 봉사 종료가 등록되었습니다.");
        }
        checkIns.put(key, start ? "start" : "end");
        return json("status", "200", "result", "SUCCESS", "message", start ? "봉사 시작이 등록되었습니다." : "봉사 종료가 등록되었습니다.");
    }

    private String alarm(Map<String, String> params, boolean set) {
        String volunteer = params.get("nanmmbyId");
        if (volunteer == null || volunteer.isEmpty()) {
            return "로그인이 필요합니다.";
        }
        String[] flags = alarms.computeIfAbsent(volunteer, k -> new String[]{"Y", "Y", "Y", "Y"});
        if (set) {
            for (int i = 0; i < 4; i++) {
                flags[i] = "Y".equals(params.get("push" + (i + 1) + "AgreAt")) ? "Y" : "N";
            }
            return json("result", "SUCCESS");
        }
        return json("push1AgreAt", flags[0], "push2AgreAt", flags[1], "push3AgreAt", flags[2], "push4AgreAt", flags[3]);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    // 앱은 "a=1&b=2" 로 보내고 값은 URL 인코딩된다
    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String json(String... keyValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('"').append(keyValues[i]).append("\":");
            String value = keyValues[i + 1];
            if (value == null) {
                sb.append("null");
            } else {
                sb.append('"').append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return sb.append('}').toString();
    }
}
