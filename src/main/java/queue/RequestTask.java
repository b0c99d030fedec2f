/*
 * Background runnable that builds a GET URL from a request's template and its path, query and
 * header maps, then fetches the body and parses it as JSON. The result or the failure is posted
 * back to the main looper as a TaskRunnable. Any exception along the way, including a null map, an
 * HTTP error or a body that is not JSON, becomes the failure.
 */
package queue;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import app.view.CallbackHolder;
import requests.RequestParams;
import tasks.TaskRunnable;

/**
 * Runs one request on a background thread: a GET of its URL, read as a JSON object. The answer
 * (TaskRunnable kind 22) or the failure (its default kind) is delivered on the main thread.
 */
public class RequestTask implements Runnable {
    public final RequestParams params;

    public RequestTask(RequestParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        // Created on the worker thread but bound to the main looper, so both outcomes are
        // delivered on the UI thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            CallbackHolder response = new CallbackHolder();
            response.value = fetchJson();
            mainHandler.post(new TaskRunnable(22, response, params));
        } catch (Exception e) {
            // error is stored before posting, so the failure runnable finds it on the params.
            params.error = e;
            mainHandler.post(new TaskRunnable(24, params, params.splashCallback));
        }
    }

    private JSONObject fetchJson() throws Exception {
        String url = params.url;
        for (Map.Entry<String, String> entry : params.pathParams.entrySet()) {
            // Every occurrence is replaced and the value goes in unencoded: "/song/{id}" with id=7
            // becomes "/song/7".
            url = url.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        StringBuilder fullUrl = new StringBuilder(url);
        // If the template already has a query, the first parameter joins it with '&': "a?x=1" plus
        // q="b c" gives "a?x=1&q=b+c". Parameters follow HashMap iteration order.
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.queryParams.entrySet()) {
            fullUrl.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        try {
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Headers must be set before this call, because it sends the request; any code below
            // 400 goes on to have its body read.
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + fullUrl);
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are normalised to '\n', which JSON parsing ignores.
                    body.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            // Throws when the body is not a JSON object, for example an array, and that exception
            // lands in run's catch.
            return new JSONObject(body.toString());
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
