// A stand-in for Fast Android Networking's GET request and its builder: makes the real request with
// HttpURLConnection on a background thread and reports the body, or the HTTP status as an ANError,
// on the main looper. The system property "androidnetworking.baseUrl" (e.g. http://127.0.0.1:8089),
// when set, replaces the scheme and host of every URL, to reach a local stand-in server.
package request;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import callback.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class RequestBuilder {

    private final String url;

    private RequestBuilder(String url) {
        this.url = url;
    }

    public void getAsString(ResponseListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    String message = connection.getResponseMessage();
                    main.post(() -> listener.onError(new ANError(code, message)));
                    return;
                }
                String body = read(connection.getInputStream());
                main.post(() -> listener.onResponse(body));
            } catch (IOException e) {
                main.post(() -> listener.onError(new ANError(0, e.toString())));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public static class RequestBuilderChain {

        private String url;
        private final StringBuilder query = new StringBuilder();

        RequestBuilderChain(String url) {
            this.url = url;
        }

        public RequestBuilderChain addQueryParameter(String key, String value) {
            query.append(query.length() == 0 ? "" : "&").append(encode(key)).append('=').append(encode(value));
            return this;
        }

        public RequestBuilderChain addPathParameter(String key, String value) {
            url = url.replace("{" + key + "}", value);
            return this;
        }

        public RequestBuilderChain setTag(Object tag) {
            return this;
        }

        public RequestBuilderChain setPriority(Priority priority) {
            return this;
        }

        public RequestBuilder build() {
            String full = url;
            String base = System.getProperty("androidnetworking.baseUrl");
            if (base != null) {
                full = full.replaceFirst("^https?://[^/]+", base);
            }
            if (query.length() > 0) {
                full = full.endsWith("?") ? full + query : full + (full.contains("?") ? "&" : "?") + query;
            }
            return new RequestBuilder(full);
        }

        private static String encode(String value) {
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
