/*
 * Performs one HTTP request off the main thread and reports the outcome to the owning activity.
 * Callers fill the public fields (url, method, params, owner, callbackKey) before executing the
 * task. doInBackground opens the connection, form-encodes params into the body for any method
 * other than "GET", reads the body only on a 200 response, and stores responseCode and result.
 * onPostExecute then runs on the main thread, casts owner to HttpCallback and chooses onError or
 * onSuccess from responseCode alone.
 */
package http;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import utils.AppUtils;
import constants.Constants;

public final class HttpRequestTask extends AsyncTask<Void, Void, Void> {

    /**
     * Form fields sent as the request body. Keys and values are both cast to String when encoded.
     * They are ignored for GET.
     */
    public HashMap params;
    public String method;
    public String url;
    /**
     * Must implement HttpCallback, because onPostExecute casts it without a check.
     */
    public Activity owner;
    public String callbackKey;
    /**
     * Stays 0 if the request fails before a status is read, so the callback then reports onError
     * with code 0.
     */
    public int responseCode;
    public String result;

    @Override
    public final void onPreExecute() {}

    @Override
    public final Void doInBackground(final Void... params) {

        String result = "";
        BufferedWriter out = null;

        try {
            final URL url = new URL(this.url);
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            // set connection & read timeout
            final int timeout = Constants.TIMEOUT;
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setAllowUserInteraction(true);
            urlConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");

            // The check is case-sensitive, so only exactly "GET" skips the body. The request
            // method is set only inside this branch, so GET relies on the connection's default
            // method.
            if (!"GET".equals(this.method)) {

                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod(this.method);

                // 변환 : Map --> String
                final StringBuffer paramBuf = new StringBuffer();
                int j = 0;
                // Pairs follow HashMap iteration order, not insertion order, and j only decides
                // whether "&" is prepended. For example, {a="1", b="x y"} can yield a=1&b=x+y,
                // since URLEncoder turns spaces into "+".
                for (final Iterator iter = this.params.keySet().iterator(); iter.hasNext(); j++) {
                    final String name = (String) iter.next();
                    final String value = URLEncoder.encode((String) this.params.get(name), "utf-8");
                    if (j == 0) {
                        paramBuf.append(name + "=" + value);
                    } else {
                        paramBuf.append("&" + name + "=" + value);
                    }
                }
                AppUtils.log("parameters : " + paramBuf.toString());

                // send parameters
                out = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                out.write(paramBuf.toString());
                out.flush();
                out.close();
                // Setting the writer to null keeps the finally block from closing it a second
                // time.
                out = null;
            }

            // get the response
            this.responseCode = urlConnection.getResponseCode();
            AppUtils.log("ResponseCode : " + this.responseCode);
            if (this.responseCode == HttpURLConnection.HTTP_OK) {

                final StringBuffer response = new StringBuffer();
                String inputLine;
                final BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
                // readLine strips line terminators, so a multi-line body is joined into a single
                // line.
                while ((inputLine = reader.readLine()) != null) {
                    response.append(inputLine);
                }
                reader.close();

                // Any non-200 response leaves result as the empty string.
                result = response.toString();
            }

            // close
            urlConnection.disconnect();

        } catch (final IOException e) {
            // On failure, result holds the exception message, which may be null.
            result = e.getMessage();
            System.out.println("예외 발생");
        } catch (final Exception e) {
            result = e.getMessage();
        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (final IOException e) {
                    result = e.getMessage();
                }
            }
        }
        AppUtils.log("result :" + result);

        this.result = result;

        return null;
    }

    @Override
    public final void onPostExecute(final Void unused) {
        super.onPostExecute(unused);

        // Only status 200 counts as success, and onError receives no body.
        if(this.responseCode != HttpURLConnection.HTTP_OK){
			((HttpCallback) this.owner).onError(this.responseCode,this.callbackKey);
        }else{
        	((HttpCallback)this.owner).onSuccess(this.callbackKey,this.result);
        }
    }

}
