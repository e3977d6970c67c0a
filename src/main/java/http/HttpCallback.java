/*
 * Receives a request's outcome: the status code and request key on failure, or the key and
 * response body on success.
 */
package http;

public interface HttpCallback {
    void onError(int errorCode, String cmd);
    void onSuccess(String cmd, String result);
}
