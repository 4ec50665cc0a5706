/*
 * Sends HTTP requests with HttpURLConnection and returns the outcome as an HttpResult2, or streams
 * a download to an OutputStream. fetchBody and the two doPost variants each open a connection,
 * pass it through HttpUrlWrapper and ConnectionHelper, and read the status code and body. The
 * doPost variants first build a request body and then hand it to postRaw. Any exception on these
 * paths becomes an error result through handleError instead of being thrown. downloadUrlToStream
 * instead reports start, progress and end to an AdHttpResponseListener and lets exceptions
 * propagate. Each call owns its connection and streams and releases them in a finally block.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.framework.debug.FrameworkDebug;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ConnectionHelper;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.HttpResult2;
import com.kwad.sdk.core.network.HttpUrlWrapper;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.export.proxy.AdHttpResponseHelper;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.utils.ThrowableUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpRequester {
    /**
     * Never throws; the result carries either the status and body or an error from handleError.
     * Caller headers are applied before the fixed request property, so for the same key the fixed
     * value wins. With responseAsText false no stream is read and body ends up as the empty
     * string.
     */
    public static HttpResult2 fetchBody(String url, Map<String, String> headers, boolean responseAsText) {
        InputStream inputStream;
        HttpURLConnection connection;
        HttpResult2 result = new HttpResult2();
        connection = null;
        inputStream = null;
        try {
            final URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            HttpUrlWrapper.wrapHttpURLConnection(connection);
            applyHeaders(connection, headers);
            connection.setRequestMethod(StringDecoder.decode("", ""));
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ConnectionHelper.prepareConnection(connection);
            // status copies the HTTP code here; if a later step fails, handleError keeps this
            // status but replaces code.
            result.code = connection.getResponseCode();
            result.status = result.code;
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (responseAsText) {
                // HttpURLConnection throws from getInputStream for 4xx/5xx responses. For example,
                // a 404 ends in handleError with status 404 and code set to NETWORK_ERROR.
                inputStream = connection.getInputStream();
                final byte[] buffer = new byte[1024];
                while (true) {
                    final int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    bytes.write(buffer, 0, read);
                }
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            result.body = bytes.toString();
        } catch (Exception e) {
            handleError(result, e);
        } finally {
            IoUtils.disconnectQuietly(connection);
            IoUtils.closeQuietly(inputStream);
        }
        return result;
    }

    public static HttpResult2 doGet(String url, Map<String, String> headers) {
        return fetchBody(url, headers, true);
    }

    /**
     * Returns the first header value that parses as a long, taken from a header whose lowercased
     * name equals the decoded constant, or -1 when none matches. The null key that
     * HttpURLConnection uses for the status line is skipped. If a matching header's first value
     * fails to parse, the scan moves on instead of failing.
     */
    private static long getContentLength(HttpURLConnection connection) {
        final String s = StringDecoder.decode("", "");
        for (final Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            final String s2 = entry.getKey();
            if (s2 == null) {
                continue;
            }
            if (!s.equals(s2.toLowerCase())) {
                continue;
            }
            try {
                return Long.parseLong(entry.getValue().get(0));
            } catch (Throwable t) {
                // unparsable value: keep looking at the remaining headers
            }
        }
        return -1L;
    }

    /**
     * Returns the stream's full text, or null after logging an IOException; the stream is closed
     * in every case.
     */
    private static String readStream(InputStream inputStream) {
        try {
            return StreamUtils.readString(inputStream);
        } catch (IOException ex) {
            KsLogger.printStackTraceOnly(ex);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Each entry is appended as the key, a decoded separator, the URL-encoded value and another
     * decoded separator, and the final character is then cut. For example, entries a→"1" and b→""
     * give a, sep, 1, sep, b, sep, sep, minus the last character. Null params and an empty map
     * both lead to no body being written, because postRaw skips empty content.
     */
    public static HttpResult2 doPost(String url, Map<String, String> headers, Map<String, String> params) {
        String string = null;
        if (params != null) {
            final StringBuilder sb = new StringBuilder();
            for (final Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append(StringDecoder.decode("", "")).append(encode(entry.getValue())).append(StringDecoder.decode("", ""));
            }
            // drop the trailing separator
            string = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
        }
        return postRaw(url, headers, string, false);
    }

    /**
     * Returns "" for a null or empty value, and also when the charset is unsupported (the
     * exception is logged).
     */
    private static String encode(String content) {
        String x = "";
        if (!TextUtils.isEmpty(content)) {
            try {
                x = URLEncoder.encode(content, StringDecoder.decode("", ""));
            } catch (UnsupportedEncodingException ex) {
                KsLogger.printStackTrace(ex);
            }
        }
        return x;
    }

    /**
     * A null JSONObject sends no payload, but the JSON content type is still set.
     */
    public static HttpResult2 doPost(String s, Map<String, String> headers, JSONObject body) {
        String s2 = null;
        if (body != null) {
            s2 = body.toString();
        }
        return postRaw(s, headers, s2, true);
    }

    /**
     * Returns true only on normal completion; failures propagate after cleanup, and
     * notifyResponseEnd is then skipped. maxDownloadSize picks the mode: positive reads and
     * reports progress only, negative copies to outputStream, and zero reads no body at all.
     */
    public static boolean downloadUrlToStream(String url, OutputStream outputStream, long maxDownloadSize, AdHttpResponseListener responseListener) throws IOException {
        HttpURLConnection connection;
        BufferedInputStream inputStream;
        BufferedOutputStream bufferedOutputStream;
        connection = null;
        inputStream = null;
        bufferedOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            HttpUrlWrapper.wrapHttpURLConnection(connection);
            AdHttpResponseHelper.notifyResponseStart(responseListener);
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(120000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            ConnectionHelper.prepareConnection(connection);
            // n is -1 when no matching header exists, and it is passed on as the total in every
            // progress callback.
            final long n = getContentLength(connection);
            inputStream = new BufferedInputStream(connection.getInputStream());
            final byte[] buffer = new byte[1024];
            long n2 = 0L;
            if (maxDownloadSize > 0L) {
                // read until the limit is passed, only reporting progress
                int len;
                // For example, with a limit of 1500 and 1024-byte reads, n2 reaches 1024 (≤ 1500,
                // so the loop continues), then up to 2048, and the loop stops. So up to one buffer
                // past the limit is read, and nothing goes to outputStream.
                do {
                    len = inputStream.read(buffer);
                    if (len != -1) {
                        n2 += len;
                        AdHttpResponseHelper.notifyResponseProgress(responseListener, n2, n);
                    } else {
                        break;
                    }
                } while (n2 <= maxDownloadSize);
            } else if (maxDownloadSize < 0L) {
                // copy the whole body; the listener stops it by returning true
                if (outputStream != null) {
                    // With a null outputStream the body is still drained and progress is still
                    // reported.
                    bufferedOutputStream = new BufferedOutputStream(outputStream);
                }
                while(true) {
                    final int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.write(buffer, 0, len);
                    }
                    n2 += len;
                    if (AdHttpResponseHelper.notifyResponseProgress(responseListener, n2, n)) {
                        break;
                    }
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                }
            }
            AdHttpResponseHelper.notifyResponseEnd(responseListener);
        } finally {
            // Closing the BufferedOutputStream also closes the caller's outputStream.
            IoUtils.closeQuietly(bufferedOutputStream);
            IoUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    /**
     * Sets a content type by isJsonBody, then applies caller headers, which replace any same-key
     * value, with 5-second connect and read timeouts. content.getBytes uses the platform default
     * charset. The body is read only for a 200 response; any other code leaves body null while
     * status and code hold that code.
     */
    private static HttpResult2 postRaw(String url, Map<String, String> headers, String content, boolean isJsonBody) {
        HttpResult2 result;
        HttpURLConnection connection2;
        OutputStream outputStream;
        result = new HttpResult2();
        connection2 = null;
        outputStream = null;
        try {
            final URL httpUrl = new URL(url);
            connection2 = (HttpURLConnection) httpUrl.openConnection();
            HttpUrlWrapper.wrapHttpURLConnection(connection2);
            connection2.setDoInput(true);
            connection2.setDoOutput(true);
            connection2.setRequestMethod(StringDecoder.decode("", ""));
            if (isJsonBody) {
                connection2.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                connection2.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
            ConnectionHelper.prepareConnection(connection2);
            applyHeaders(connection2, headers);
            connection2.setConnectTimeout(5000);
            connection2.setReadTimeout(5000);
            connection2.setUseCaches(false);
            connection2.connect();
            if (!TextUtils.isEmpty(content)) {
                outputStream = connection2.getOutputStream();
                outputStream.write(content.getBytes());
                outputStream.flush();
            }
            result.code = connection2.getResponseCode();
            result.status = result.code;
            if (result.code == 200) {
                result.body = readStream(connection2.getInputStream());
            }
        } catch (Exception e) {
            handleError(result, e);
        } finally {
            IoUtils.disconnectQuietly(connection2);
            IoUtils.closeQuietly(outputStream);
        }
        return result;
    }

    /**
     * Does nothing if the map or the connection is null; setRequestProperty replaces an earlier
     * value for the same key.
     */
    private static void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || connection == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * status keeps the HTTP code if one was received, or becomes -1 if none was. code is then
     * overwritten with an ErrorCode value, so callers use status to tell whether the server
     * answered. A timeout body is only the message; other errors append a decoded separator and
     * the stack trace.
     */
    private static void handleError(@NonNull HttpResult2 result, Exception ex) {
        result.status = result.code == 0 ? -1 : result.code;
        result.exception = ex;
        if (ex instanceof SocketTimeoutException) {
            result.code = ErrorCode.TIMEOUT.errorCode;
            result.body = ErrorCode.TIMEOUT.msg;
        } else {
            result.code = ErrorCode.NETWORK_ERROR.errorCode;
            result.body = ErrorCode.NETWORK_ERROR.msg + StringDecoder.decode("", "") + ThrowableUtils.getStackTraceString(ex);
        }
        if (FrameworkDebug.debugEnabled) {
            KsLogger.printStackTraceOnly(ex);
        }
    }
}
