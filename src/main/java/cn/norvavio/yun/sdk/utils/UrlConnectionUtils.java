/*
 * Sends blocking HTTP GET and POST requests through HttpURLConnection and returns the response
 * body as a stream or as text. Each request method starts from createConnection, which applies the
 * caller's headers and a 15-second connect and read timeout. The public methods then set the
 * request method, write any body, and open the response stream. The String variants pass that
 * stream to convertStreamToString, which reads and closes it; the stream variants leave closing to
 * the caller.
 */
package cn.norvavio.yun.sdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class UrlConnectionUtils {

    /**
     * In milliseconds, so 15 * 1000 gives 15 seconds.
     */
    private static final int defaultTimeout = 15 * 1000;

    /**
     * Joins the lines with no separators, so "a\nb" comes back as "ab", and decodes bytes with the
     * platform default charset. On a read error the trace is printed and the text read so far is
     * returned; the reader and the stream are closed either way.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private static HttpURLConnection createConnection(String url, HashMap<String, String> headers) throws IOException {
        HttpURLConnection httpURLConnection;
        URL nurl = new URL(url);
        String protocol = nurl.getProtocol();
        // The scheme check ignores case, and both branches yield an HttpURLConnection with no
        // HTTPS-specific setting applied here.
        if (protocol.toLowerCase().equals("https")) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) nurl.openConnection();
            httpURLConnection = httpsURLConnection;
        } else {
            httpURLConnection = (HttpURLConnection) nurl.openConnection();
        }
        // Headers are optional and must be set here, before the connection opens, because request
        // properties can't be changed once connected.
        if (headers != null) {
            for (String key : headers.keySet()) {
                httpURLConnection.setRequestProperty(key, headers.get(key));
            }
        }
        httpURLConnection.setDoInput(true);
        httpURLConnection.setConnectTimeout(defaultTimeout);
        httpURLConnection.setReadTimeout(defaultTimeout);

        // Returned unopened; the connection is made when the caller asks for a stream.
        return httpURLConnection;
    }

    public static InputStream get(String url, HashMap<String, String> headers) throws IOException {
        HttpURLConnection httpURLConnection = createConnection(url, headers);
        httpURLConnection.setRequestMethod("GET");
        // Opening the input stream sends the request, so network failures and error statuses
        // surface here as IOException.
        return httpURLConnection.getInputStream();
    }

    public static String getForString(String url, HashMap<String, String> headers) throws IOException {
        return convertStreamToString(get(url, headers));
    }

    public static InputStream post(String url, String body, HashMap<String, String> headers) throws IOException {
        HttpURLConnection httpURLConnection = createConnection(url, headers);
        httpURLConnection.setRequestMethod("POST");
        // A null body sends the POST with no payload; otherwise the string is encoded with the
        // platform default charset.
        if (body != null) {
            OutputStream ous = httpURLConnection.getOutputStream();
            ous.write(body.getBytes());
            ous.flush();
            ous.close();
        }
        return httpURLConnection.getInputStream();
    }

    public static String postForString(String url, String body, HashMap<String, String> headers) throws IOException {
        return convertStreamToString(post(url, body, headers));
    }

    public static InputStream post(String url, InputStream inputStream, HashMap<String, String> headers) throws IOException {
        HttpURLConnection conn = createConnection(url, headers);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(defaultTimeout);
        // Copies the source in 8 KB chunks until read returns 0 or -1; inputStream itself is not
        // closed here.
        byte[] buffer = new byte[8192];
        int count = 0;
        OutputStream out = conn.getOutputStream();
        try {
            while ((count = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            // Closing in finally ends the request body even when reading the source fails.
            out.close();
        }
        return conn.getInputStream();
    }

    // bypass host verify
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };
}
