/*
 * Fixed endpoints and identifiers shared across the app. Every page and API URL is BASE_URL plus a
 * .do path. App-scheme URLs are passed to the web view; SCHEME_SETTING is one that the web view
 * client handles itself instead of loading. Job names and method tags are the arguments that
 * AppUtils.request takes.
 */
package constants;

/**
 * 포털 주소, 앱 스킴, 작업 이름과 요청 설정. BASE_URL 은 시스템 속성 "renrero.baseUrl" 로 바꿀 수 있다.
 */
public final class Constants {
    /**
     * Read once when the class is initialized, so setting the property later changes neither this
     * nor any URL built from it.
     */
    public static final String BASE_URL = System.getProperty("renrero.baseUrl", "https://www.portal.example/vols");

    // 페이지 (MainWebViewClient 의 contains 검사 순서상 앞의 주소를 포함하지 않는다)
    public static final String HOME_URL = BASE_URL + "/index.do";
    /**
     * Overriding the base moves every page and API address together, because each one is
     * concatenated from BASE_URL.
     */
    public static final String MAIN_URL = BASE_URL + "/main.do";
    public static final String LOGIN_URL = BASE_URL + "/mber/login.do";
    public static final String LOGIN_SUCCESS_URL = BASE_URL + "/mber/loginSuccess.do";
    public static final String LOGOUT_URL = BASE_URL + "/mber/logout.do";
    public static final String INTRO_URL = BASE_URL + "/intro.do";
    public static final String INTRO_LOGIN_URL = BASE_URL + "/introLogin.do";

    // API
    public static final String API_URL = BASE_URL + "/api/verCheck.do";
    public static final String QR_START_ACTION = BASE_URL + "/api/qrStart.do";
    public static final String QR_END_ACTION = BASE_URL + "/api/qrEnd.do";
    public static final String TOKEN_UPDATE_URL = BASE_URL + "/api/tokenUpdate.do";
    public static final String GET_ALARM_URL = BASE_URL + "/api/getAlarm.do";
    public static final String SET_ALARM_URL = BASE_URL + "/api/setAlarm.do";

    // 앱 스킴 (QR: 스킴:start|end:progrmRegistNo[:svcrltSeq])
    public static final String SCHEME_QRCODE = "renrero://qrcode";
    public static final String SCHEME_SETTING = "renrero://setting";
    public static final String SCHEME_GPS = "renrero://gps";

    // 작업 이름
    public static final String API_VER_CHECK = "API_VER_CHECK";
    public static final String JOB_QR_START = "JOB_QR_START";
    public static final String JOB_QR_END = "JOB_QR_END";
    public static final String JOB_TOKEN_UPDATE = "JOB_TOKEN_UPDATE";
    public static final String JOB_GET_ALARM = "JOB_GET_ALARM";
    public static final String JOB_SET_ALARM = "JOB_SET_ALARM";

    // 요청 태그 = HTTP 메서드
    public static final String REQUEST_TAG_VER = "GET";
    public static final String REQUEST_TAG = "POST";
    public static final String ALARM_TAG = "POST";

    public static final int TIMEOUT = 10000;
}
