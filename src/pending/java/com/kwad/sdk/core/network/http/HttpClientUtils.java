/*
 * Wraps one shared OkHttp client used for GET, form, JSON and multipart POST requests, and for
 * streaming downloads. Each request method builds a Request, adds headers, runs the call
 * synchronously on the calling thread and fills an HttpResult2 with status and body text. The
 * request methods catch every Exception and pass it to handleException, which maps it to an
 * ErrorCode value and may recover a status code from the error text. downloadUrlToStream differs:
 * it lets I/O errors out, throws on any non-200 status and copies the body through
 * copyResponseToStream with progress callbacks.
 */
package com.kwad.sdk.core.network.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.framework.debug.FrameworkDebug;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.ConnectionHelper;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.HttpResult2;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.export.proxy.AdHttpBodyBuilder;
import com.kwad.sdk.export.proxy.AdHttpFormDataBuilder;
import com.kwad.sdk.export.proxy.AdHttpResponseHelper;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.utils.ThrowableUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class HttpClientUtils {
    /**
     * Compiled in the static block with flag 2, which is Pattern.CASE_INSENSITIVE. handleException
     * reads its first group as a status code found in an exception message.
     */
    private static final Pattern statusCodePattern;
    /**
     * Charset name that readResponseBody uses to decode response text. Because the field is public
     * and mutable, changing it affects every later read.
     */
    public static String charset = StringDecoder.decode("", "");
    /**
     * Created lazily and used only in debug mode. It is a separate OkHttpClient built from
     * client's builder, so it starts with the same timeouts, DNS and connection specs.
     */
    private static OkHttpClient debugClient = null;
    /**
     * Assigned during class initialization, while client is still null, so buildClient creates a
     * new client rather than returning an existing one.
     */
    public static OkHttpClient client = buildClient();

    static {
        statusCodePattern = Pattern.compile(StringDecoder.decode("", ""), 2);
    }

    /**
     * Every request method gets its client here, so the debug flag decides on each call which
     * instance is used.
     */
    public static OkHttpClient getClient() {
        if (FrameworkDebug.isDebug) {
            if (debugClient == null) {
                debugClient = client.newBuilder().build();
            }
            return debugClient;
        }
        return client;
    }

    /**
     * Sets a connect timeout of 3000 ms and a read timeout of 6000 ms, and allows modern TLS,
     * compatible TLS and cleartext connections. Installing DirectDns is guarded: any Throwable is
     * logged and the client is then built with OkHttp's default DNS.
     */
    private static OkHttpClient buildClient() {
        if (client == null) {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                    .connectTimeout(3000, TimeUnit.MILLISECONDS)
                    .readTimeout(6000, TimeUnit.MILLISECONDS)
                    .connectionSpecs(
                            Arrays.asList(
                                    ConnectionSpec.MODERN_TLS,
                                    ConnectionSpec.COMPATIBLE_TLS,
                                    ConnectionSpec.CLEARTEXT));
            try {
                okBuilder.dns(new DirectDns());
            } catch (Throwable e) {
                KsLogger.printStackTrace(e);
            }

            client = okBuilder.build();
        }
        return client;
    }

    public static HttpResult2 doGet(
            String url, @Nullable Map<String, String> headers) {
        return doGetWithFlag(url, headers, true);
    }

    /**
     * When body is false, the response is closed unread and result.body becomes the empty string.
     * When body is true, readResponseBody consumes and closes the stream. On success, code and
     * httpCode both hold the HTTP status.
     */
    public static HttpResult2 doGetWithFlag(
            String url, @Nullable Map<String, String> headers, boolean body) {
        HttpResult2 result = new HttpResult2();
        try {
            Request.Builder requestBuilder = new Request.Builder().url(url);
            addDefaultHeaders(requestBuilder);
            addHeaders(requestBuilder, headers);
            Request mRequest = requestBuilder.build();
            Response response = getClient().newCall(mRequest).execute();
            result.code = response.code();
            result.httpCode = result.code;
            result.body = body ? readResponseBody(response) : "";
            if (!body) response.close();
        } catch (Exception e) {
            handleException(result, e);
        }
        return result;
    }

    public static HttpResult2 doPost(
            String url,
            Map<String, String> headers,
            Map<String, String> data) {
        HttpResult2 result = new HttpResult2();
        try {
            Request.Builder mBuilder = new Request.Builder().url(url);
            addDefaultHeaders(mBuilder);
            addHeaders(mBuilder, headers);
            // With null or empty data, addFormBody attaches no body, so OkHttp sends the request
            // as a GET.
            addFormBody(mBuilder, data);
            Request request = mBuilder.build();
            Response response = getClient().newCall(request).execute();
            result.code = response.code();
            result.httpCode = result.code;
            result.body = readResponseBody(response);
        } catch (Exception e) {
            handleException(result, e);
        }
        return result;
    }

    public static HttpResult2 doPost(
            String url, Map<String, String> headers, JSONObject data) {
        HttpResult2 result = new HttpResult2();
        try {
            Request.Builder requestBuilder = new Request.Builder().url(url);
            addDefaultHeaders(requestBuilder);
            addHeaders(requestBuilder, headers);
            // A null data throws here inside the try, so it becomes a NETWORK_ERROR result instead
            // of reaching the caller.
            setJsonBody(requestBuilder, data);
            Request request = requestBuilder.build();
            Response response = getClient().newCall(request).execute();
            result.code = response.code();
            result.httpCode = result.code;
            result.body = readResponseBody(response);
        } catch (Exception e) {
            handleException(result, e);
        }
        return result;
    }

    public static HttpResult2 doPost(
            String url, Map<String, String> headers, AdHttpBodyBuilder body) {
        HttpResult2 result = new HttpResult2();
        try {
            // The multipart form is filled through the AdHttpFormDataBuilder callbacks below. Text
            // parts are added as name and value, and byte parts get a RequestBody with the given
            // content type.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // With a null body no part is added, and OkHttp's MultipartBody.Builder.build throws
            // for a body with no parts; handleException records that exception.
            if (body != null) {
                body.buildFormData(new AdHttpFormDataBuilder() {
                    @Override
                    public final void addFormDataPart(String name, String value) {
                        bodyBuilder.addFormDataPart(name, value);
                    }

                    @Override
                    public final void addFormDataPart(String key, String filename, String contentType, byte[] bytes) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), bytes);
                        bodyBuilder.addFormDataPart(key, filename, fileBody);
                    }
                });
            }
            RequestBody requestBody = bodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
            // Unlike the other request methods, no default headers are added here, only the
            // caller's headers.
            addHeaders(requestBuilder, headers);
            Request request = requestBuilder.build();
            Response response = getClient().newCall(request).execute();
            result.code = response.code();
            result.httpCode = result.code;
            result.body = readResponseBody(response);
        } catch (Exception e) {
            handleException(result, e);
        }
        return result;
    }

    /**
     * size is passed to copyResponseToStream as its byte limit: a negative value copies the whole
     * body to stream, a positive value only probes, and zero reads nothing. A status other than
     * 200 closes the response and throws FileNotFoundException carrying the URL.
     */
    public static boolean downloadUrlToStream(
            String url, OutputStream stream, long size, @Nullable AdHttpResponseListener listener) throws IOException {
        HttpResult2 result = new HttpResult2();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        Map<String, String> headers = new HashMap<>();
        // Three fixed headers are added after the defaults, and addHeaders replaces any default
        // header that has the same name.
        headers.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        headers.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        headers.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        addDefaultHeaders(requestBuilder);
        addHeaders(requestBuilder, headers);
        Request request = requestBuilder.build();
        Response response = getClient().newCall(request).execute();
        result.code = response.code();
        result.httpCode = result.code;
        if (response.code() == 200) {
            copyResponseToStream(response, stream, size, listener);
            return true;
        }
        response.close();
        throw new FileNotFoundException(url);
    }

    /**
     * All header values come from ConnectionHelper. addHeader appends, so a later header with the
     * same name must go through addHeaders, which removes existing values first.
     */
    private static void addDefaultHeaders(Request.Builder builder) {
        builder.addHeader(StringDecoder.decode("", ""), ConnectionHelper.getUserAgent());
        builder.addHeader(StringDecoder.decode("", ""), ConnectionHelper.getDefaultHeaderValue());
        builder.addHeader(StringDecoder.decode("", ""), ConnectionHelper.getExtraDefaultHeaderValue());
    }

    /**
     * Each entry replaces every existing value for its name. An entry whose name or value the
     * builder rejects throws inside the loop and is skipped silently, so one bad header does not
     * fail the request.
     */
    private static void addHeaders(
            Request.Builder builder, @Nullable Map<String, String> headers) {
        if (builder != null && headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry != null) {
                    try {
                        builder.removeHeader(entry.getKey());
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * Values are URL-encoded by encode and added with addEncoded, so FormBody does not encode them
     * again; keys are passed as they are. A null or empty value becomes an empty value, and
     * entries that throw are dropped.
     */
    private static void addFormBody(Request.Builder builder,
                                    Map<String, String> formData) {
        RequestBody body = null;
        if (formData != null && !formData.isEmpty()) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                if (entry != null) {
                    try {
                        bodyBuilder.addEncoded(entry.getKey(), encode(entry.getValue()));
                    } catch (Exception ignored) {
                    }
                }
            }
            body = bodyBuilder.build();
        }
        if (builder != null && body != null) {
            builder.post(body);
        }
    }

    /**
     * The media type comes from a decoded constant, and the body text is data.toString().
     */
    private static void setJsonBody(Request.Builder builder,
                                    JSONObject data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("", "")), data.toString());
        builder.post(requestBody);
    }

    /**
     * Appends each line from a BufferedReader with an 8-character buffer, decoding the bytes with
     * the charset field.
     */
    private static String readResponseBody(Response response) throws IOException {
        InputStream is = null;
        InputStream source = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            is = response.body().byteStream();
            boolean gzip = false;
            // Every value of one response header is compared case-insensitively with a decoded
            // constant. A match wraps the byte stream in GZIPInputStream before decoding.
            List<String> contentEncodings = response.headers(StringDecoder.decode("", ""));
            if (contentEncodings != null) {
                for (String contentEncoding : contentEncodings) {
                    if (StringDecoder.decode("", "").equalsIgnoreCase(contentEncoding)) {
                        gzip = true;
                        break;
                    }
                }
            }

            if (gzip) {
                source = new GZIPInputStream(is);
            } else {
                source = is;
            }
            reader = new InputStreamReader(source, charset);
            bufferedReader = new BufferedReader(reader, 8);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            // The finally block closes readers and streams outermost first, whether reading
            // finished or failed.
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(source);
            IoUtils.closeQuietly(is);
        }
        return stringBuilder.toString();
    }

    /**
     * Requires a non-null result. Stores the exception, then sets code and body from ErrorCode:
     * NETWORK_TIMEOUT for a SocketTimeoutException, otherwise NETWORK_ERROR with the exception's
     * string form appended after a decoded separator.
     */
    private static void handleException(
            @NonNull HttpResult2 result, Exception e) {
        result.exception = e;
        // Without a response code, try to read the status code from the I/O error message
        if (result.httpCode == -1 && e instanceof IOException) {
            String reason = e.getMessage();
            if (reason != null) {
                // Example: if the pattern's first group captures 503 from the message, httpCode
                // becomes 503 while code is still set to the NETWORK_ERROR value below. A group
                // that fails to parse leaves httpCode unchanged.
                Matcher m = statusCodePattern.matcher(reason);
                if (m.find()) {
                    try {
                        String statusStr = m.group(1);
                        if (statusStr != null) {
                            result.httpCode = Integer.parseInt(statusStr);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        if (e instanceof SocketTimeoutException) {
            result.code = ErrorCode.NETWORK_TIMEOUT.errorCode;
            result.body = ErrorCode.NETWORK_TIMEOUT.msg;
        } else {
            result.code = ErrorCode.NETWORK_ERROR.errorCode;
            result.body = ErrorCode.NETWORK_ERROR.msg + StringDecoder.decode("", "") + ThrowableUtils.throwableToString(e);
        }
        if (FrameworkDebug.isDebug) {
            KsLogger.printStackTraceOnly(e);
        }
    }

    /**
     * Returns true whenever no exception is thrown. notifyResponseStart runs before the body is
     * opened, and progress reports the bytes read so far with the length from contentLength, which
     * is -1 when unknown.
     */
    private static boolean copyResponseToStream(
            Response response,
            OutputStream outputStream,
            long bytesLimit,
            AdHttpResponseListener listener) throws IOException {

        InputStream response2Stream = null;
        InputStream source = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        AdHttpResponseHelper.notifyResponseStart(listener);
        try {
            response2Stream = response.body().byteStream();
            List<String> contentEncodings = response.headers(StringDecoder.decode("", ""));
            long contentLength = contentLength(response);
            boolean gzip = false;
            if (contentEncodings != null) {
                for (String contentEncoding : contentEncodings) {
                    if (StringDecoder.decode("", "").equalsIgnoreCase(contentEncoding)) {
                        gzip = true;
                        break;
                    }
                }
            }
            if (gzip) {
                source = new GZIPInputStream(response2Stream);
            } else {
                source = response2Stream;
            }
            bufferedInputStream = new BufferedInputStream(source);
            byte[] bytes = new byte[1024];
            long readLen = 0;
            int len;
            // Example with full 1024-byte reads and bytesLimit 1500: readLen is 1024 after the
            // first read and 2048 after the second, which passes 1500, so the loop stops and the
            // rest of the body is never read. A bytesLimit of 0 skips both branches.
            if (bytesLimit > 0) {
                // Only reads and reports progress until the limit is passed; nothing is written
                while ((len = bufferedInputStream.read(bytes)) != -1) {
                    readLen += len;
                    AdHttpResponseHelper.notifyResponseProgress(listener, readLen, contentLength);
                    if (readLen > bytesLimit) {
                        break;
                    }
                }
            } else if (bytesLimit < 0) {
                if (outputStream != null) {
                    bufferedOutputStream = new BufferedOutputStream(outputStream);
                }
                boolean cancelled;
                while ((len = bufferedInputStream.read(bytes)) != -1) {
                    if (bufferedOutputStream != null) {
                        bufferedOutputStream.write(bytes, 0, len);
                    }
                    readLen += len;
                    cancelled = AdHttpResponseHelper.notifyResponseProgress(listener, readLen, contentLength);
                    if (cancelled) {
                        break;
                    }
                }
                // Flushing sends buffered bytes on to outputStream. Closing the wrapper in the
                // finally block also closes the caller's outputStream.
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.flush();
                }
            }
            return true;
        } finally {
            IoUtils.closeQuietly(bufferedInputStream);
            IoUtils.closeQuietly(bufferedOutputStream);
            IoUtils.closeQuietly(source);
            IoUtils.closeQuietly(response2Stream);
        }
    }

    /**
     * A missing header hands null to Long.parseLong, which throws; that case and any malformed
     * value give -1.
     */
    private static long contentLength(Response response) {
        String contentLength = response.header(StringDecoder.decode("", ""));
        try {
            return Long.parseLong(contentLength);
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * URL-encodes with a charset named by a decoded constant. Null or empty input gives the empty
     * string, and an unsupported charset is logged and also gives the empty string.
     */
    private static String encode(String urlPart) {
        if (TextUtils.isEmpty(urlPart)) {
            return "";
        }
        try {
            return URLEncoder.encode(urlPart, StringDecoder.decode("", ""));
        } catch (UnsupportedEncodingException e) {
            KsLogger.printStackTrace(e);
        }
        return "";
    }
}
