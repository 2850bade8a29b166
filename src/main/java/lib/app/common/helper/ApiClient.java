/*
 * Sends a URL-encoded form by HTTP POST and reads the whole reply into a string, turning every
 * failure into an empty result.
 */
package lib.app.common.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class ApiClient {
    public Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * POSTs names[i]=values[i] as a form and returns the response body, or "" when the request
     * fails.
     */
    public String post(String url, List<String> names, List<String> values) {
        try {
            StringBuilder form = new StringBuilder();
            // Names and values pair by index, so values needs at least as many entries as names;
            // names [a, b] with values [1, x y] give a=1&b=x+y, and an empty names list sends an
            // empty body.
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(values.get(i), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream finishes the request body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws for error statuses such as 404, so those also end in the catch
            // and return ""; the call does network I/O, and on the main thread Android's exception
            // is caught the same way.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
