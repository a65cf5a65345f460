/*
 * Static entry point for HTTP calls, backed by two clients: a lazily built OkHttp client for
 * blocking calls and the enqueued get, and a lazily created AsyncHttpClient for the asyncPost
 * family. Shared static state (defaultParams, headerList, appKey and signSecret) is merged by
 * buildParams into a new header list on every request. The auth values in that list (timestamp,
 * nonce and signature) are regenerated each time. init and setHeaderList also push defaultParams
 * plus headerList to the async client through updateAsyncHeaders. init(appkey, sign) should run
 * before any request, because the Appkey header and the signature come from it.
 */
package com.alvaza.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpClient;
import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.ExtRequstHttp;
import com.alvaza.base.http.ExtUriRequest;
import com.alvaza.base.http.NameValuePair;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class HttpClient {
    public static final String TAG = "com.alvaza.base.net.HttpClient";
    /**
     * Built once by getSyncClient and reused by the blocking calls, the enqueued get and
     * checkUrlByGetMethod; it is null until the first of those runs.
     */
    public static OkHttpClient mSyncHttpClient;
    /**
     * Created on demand by getAsyncClient and then kept for every later async call.
     */
    public static AsyncHttpClient mHttpClient;
    /**
     * Hostnames the sync client's verifier refuses. It starts empty, so by default only the
     * platform verifier decides.
     */
    private static String[] hosts = new String[0];
    /**
     * Extra headers set by setHeaderList, appended last by buildParams.
     */
    private static ArrayList<NameValuePair> headerList = new ArrayList<>();
    /**
     * Common values from init, placed first in every header list.
     */
    private static ArrayList<NameValuePair> defaultParams = new ArrayList<>();

    /**
     * Sent as the Appkey header; it stays null until init(String, String) sets it.
     */
    private static String appKey;
    /**
     * Key mixed into the SHA1 signature. When it is empty, neither the Nonce nor the Signature
     * header is added.
     */
    private static String signSecret;

    /**
     * Builds a new list in a fixed order: defaultParams, then the auth headers, then headerList. A
     * new list per call lets callers extend it without touching the shared lists, and the auth
     * part gets a new timestamp and nonce each time.
     */
    private static ArrayList<NameValuePair> buildParams() {
        ArrayList<NameValuePair> result = new ArrayList<>();

        for (int i = 0; i < defaultParams.size(); i++) {
            result.add(defaultParams.get(i));
        }
        ArrayList<NameValuePair> buildAuthHeaders = buildAuthHeaders();
        int nSize = buildAuthHeaders.size();
        for (int i = 0; i < nSize; i++) {
            result.add(buildAuthHeaders.get(i));
        }

        for (int i = 0, N = headerList.size(); i < N; i++) {
            result.add(headerList.get(i));
        }
        return result;
    }

    /**
     * 采用同步方式提交，返回Json字符串对象，不支持异步
     */
    public static String PostJson(String url, NameValuePair... nameValuePairs) {
        // Returned only when building or sending the request throws. The body is the pairs encoded
        // as one JSON object by toJson.
        String mRqResult = "";
        try {
            ArrayList<NameValuePair> mHeaders = buildParams();
            ExtUriRequest mRequest = new ExtUriRequest(url, toJson(nameValuePairs));
            return ExtRequstHttp.doMake(null, getSyncClient(), mHeaders, mRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRqResult;
    }

    /**
     * Stops the async client and empties defaultParams. The sync OkHttp client and headerList are
     * left as they are.
     */
    public static void ShutDown() {
        getAsyncClient().shutdown();
        if (defaultParams != null) {
            defaultParams.clear();
        }
    }

    public static String[] getHosts() {
        return hosts;
    }

    /**
     * Timestamp is the current time in milliseconds. The nonce is 1000000 plus a random value
     * below 9000000, so it always has seven digits, from 1000000 to 9999999.
     */
    private static ArrayList<NameValuePair> buildAuthHeaders() {
        String tmpTimestamp = Long.toString(System.currentTimeMillis());
        String mNonce = Integer.toString(1000000 + new SecureRandom().nextInt(9000000));

        String sign;
        ArrayList<NameValuePair> userHeaders = new ArrayList<>();
        userHeaders.add(new NameValuePair("Appkey", appKey));
        userHeaders.add(new NameValuePair("Timestamp", tmpTimestamp));
        if (!TextUtils.isEmpty(signSecret)) {
            // The hashed text is secret, then nonce, then timestamp, concatenated. For example,
            // secret k, nonce 1234567 and time 42 hash the text k123456742, so reordering the
            // parts changes every signature.
            sign = SHA1.toSHA1(signSecret + mNonce + tmpTimestamp);
            userHeaders.add(new NameValuePair("Nonce", mNonce));
            userHeaders.add(new NameValuePair("Signature", sign));
        }
        return userHeaders;
    }

    /**
     * 异步提交，支持业务方调用时加入参数
     */
    public static void asyncPost(Context context, String url, AsyncHttpResponseHandler responseHandler,
            NameValuePair... nameValuePairs) {

        // Headers are built per call so each post carries its own timestamp and signature.
        getAsyncClient().AsyncPost(context, url, responseHandler, buildParams(), nameValuePairs);
    }

    /**
     * JSON格式的异步提交
     */
    public static void asyncPostJson(String url, AsyncHttpResponseHandler responseHandler,
            NameValuePair... nameValuePairs) {
        getAsyncClient().AsyncPostJson(null, url, buildParams(), responseHandler, toJson(nameValuePairs));
    }

    /**
     * Pushes only defaultParams and headerList to the async client. The auth headers are left out
     * because they must be regenerated per request. Called after every change to either list.
     */
    private static void updateAsyncHeaders() {
        ArrayList<NameValuePair> list = new ArrayList<>();
        for (int i = 0, N = defaultParams.size(); i < N; i++) {
            list.add(defaultParams.get(i));
        }
        for (int i = 0, N = headerList.size(); i < N; i++) {
            list.add(headerList.get(i));
        }
        getAsyncClient().setHeader(list);
    }

    /**
     * 同步的Get访问
     */
    public static String get(String url, NameValuePair... nameValuePairs) {
        try {
            Request request = createRequestBuilder().url(buildUrl(url, nameValuePairs)).build();
            Response response = getSyncClient().newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    return body.string();
                } else {
                    return "";
                }
            } else {
                return "返回值异常ResponseCode!=200";
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "返回值异常ResponseCode:-200";
    }

    /**
     * 提供异步方式访问
     */
    public static void get(String url, final AsyncHttpResponseHandler httpResHandler, NameValuePair... nameValuePairs) {
        // Shares the sync OkHttp client but uses enqueue, so the handler's callbacks run on an
        // OkHttp worker thread, not the main thread.
        try {
            Request request = createRequestBuilder().url(buildUrl(url, nameValuePairs)).build();
            Call call = getSyncClient().newCall(request);
            // onStart fires before enqueue, on the caller's thread. If building the request
            // throws, the handler gets no callback at all.
            if (null != httpResHandler) {
                httpResHandler.onStart();
            }

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (httpResHandler != null) {
                        httpResHandler.onFailure(e, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any code outside 2xx becomes onFailure with a fixed text, and no body is
                    // read.
                    if (!response.isSuccessful()) {
                        if (httpResHandler != null) {
                            httpResHandler.onFailure(new Throwable("返回值异常ResponseCode!=200"),
                                    "返回值异常ResponseCode!=200");
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    if (body != null) {
                        String result;
                        // Reading the body can fail partway through. That error goes to the same
                        // onFailure path as a network error.
                        try {
                            result = body.string();
                        } catch (IOException e) {
                            onFailure(call, e);
                            return;
                        }
                        if (httpResHandler != null) {
                            // An exception thrown by the handler's own onSuccess is turned into
                            // onFailure. A handler can therefore have onSuccess start and then
                            // receive onFailure for the same response.
                            try {
                                httpResHandler.onSuccess(result,response);
                            } catch (Exception ex) {
                                httpResHandler.onFailure(ex, ex.getMessage());
                            }
                        }
                        return;
                    }

                    // Reached only when the response had no body.
                    if (httpResHandler != null) {
                        httpResHandler.onFailure(new Throwable("返回值为空"), "返回值为空");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化，核心业务接口一些公有的通用数值
     */
    public static void init(NameValuePair... args) {
        // Replaces rather than appends: init() with no arguments removes all common values.
        defaultParams.clear();
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                defaultParams.add(args[i]);
            }
        }
        updateAsyncHeaders();
    }

    /**
     * Adds every buildParams entry as a header. addHeader keeps duplicates, so a key present in
     * both defaultParams and headerList is sent twice. OkHttp rejects null header values, so
     * appKey must be non-null before a request is built here; otherwise this throws and the
     * caller's catch handles it.
     */
    private static Request.Builder createRequestBuilder() {
        ArrayList<NameValuePair> headers = buildParams();

        Request.Builder requestBuilder = new Request.Builder();
        if (headers != null) {
            for (int i = 0, N = headers.size(); i < N; i++) {
                NameValuePair nameValuePair = headers.get(i);
                requestBuilder.addHeader(nameValuePair.getKey(), nameValuePair.getValue());
            }
        }
        return requestBuilder;
    }

    /**
     * Builds a trust manager and SSL context on each call but uses them only while the client is
     * still null; later calls return the cached client. synchronized stops two threads from
     * building two clients. If one of the caught security exceptions occurs before the first
     * build, null is returned and callers fail inside their own try blocks.
     */
    private synchronized static OkHttpClient getSyncClient() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            if (mSyncHttpClient == null) {
                // All three timeouts are 20 seconds; postFile uses its own client with longer
                // ones.
                mSyncHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .sslSocketFactory(sslSocketFactory,
                                (X509TrustManager) trustManagers[0])
                        .hostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // An empty hostname is refused before the host list or the
                                // platform verifier is consulted.
                                if (TextUtils.isEmpty(hostname)) {
                                    return false;
                                }
                                // hosts in the list are always rejected
                                return !Arrays.asList(HttpClient.getHosts()).contains(hostname)
                                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        }).build();
            }
        } catch (KeyManagementException ex) {
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (KeyStoreException ex) {
            ex.printStackTrace();
        }
        return mSyncHttpClient;
    }

    /**
     * 同步Post
     */
    public static String post(String url, NameValuePair... nameValuePairs) {
        // Delegates with canCache set to false.
        return post(url, false, nameValuePairs);
    }

    /**
     * Passes null varargs, which postFile checks, so the form has file parts only.
     */
    public static String postFile(IUploadProgress uploadProgress, String url, List<NameValuePair> files) {
        return postFile(uploadProgress, url, files, (NameValuePair[]) null);
    }

    /**
     * Replaces the extra headers wholesale; null or an empty list clears them. Entries are copied
     * into headerList, so entries added to the caller's list later are not sent.
     */
    public static void setHeaderList(List<NameValuePair> nameValuePairs) {
        headerList.clear();
        if (nameValuePairs != null && nameValuePairs.size() > 0) {
            for (int i = 0, N = nameValuePairs.size(); i < N; i++) {
                headerList.add(nameValuePairs.get(i));
            }
        }
        updateAsyncHeaders();
    }

    /**
     * synchronized so concurrent first calls share one instance.
     */
    private static synchronized AsyncHttpClient getAsyncClient() {
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
        }
        return mHttpClient;
    }

    /**
     * List counterpart of init, used by init(String, String) with an empty list.
     */
    private static void resetDefaultParams(ArrayList<NameValuePair> values) {
        defaultParams.clear();
        defaultParams.addAll(values);
        updateAsyncHeaders();
    }

    public static void asyncPost(String url, HttpResHandler httpResHandler, ArrayList<NameValuePair> nameValuePairs) {
        getAsyncClient().AsyncPost(null, url, httpResHandler, buildParams(), nameValuePairs);
    }

    public static String post(String url, boolean canCache, NameValuePair... nameValuePairs) {
        // Built outside the try, so an exception from ExtUriRequest reaches the caller instead of
        // producing an empty string.
        ExtUriRequest mRequest = new ExtUriRequest(url, nameValuePairs);
        String mRqResult = "";
        try {
            ArrayList<NameValuePair> mHeaders = buildParams();
            return ExtRequstHttp.doMake(null, getSyncClient(), mHeaders, mRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mRqResult;
    }

    /**
     * Blocking multipart upload. Text pairs go in first, then one file part per files entry; each
     * entry's key is the form field and its value is a file path. Sent with a new default
     * OkHttpClient, not the shared one. Returns the body, a fixed failure text for a non-2xx code,
     * or an empty string for a missing body or any exception.
     */
    public static String postFile(IUploadProgress uploadProgress,
            String url, List<NameValuePair> files, NameValuePair... nameValuePairs) {

        try {
            // The builder carries the url and the common and auth headers for the request below.
            Request.Builder builder = newRequestBuilder(url);
            if (builder == null) {
                return "";
            }

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);

            if (nameValuePairs != null) {
                for (int i = 0; i < nameValuePairs.length; i++) {
                    NameValuePair nameValuePair = nameValuePairs[i];
                    multipartBodyBuilder.addFormDataPart(nameValuePair.getKey(), nameValuePair.getValue());
                }
            }

            // A null files list throws here and ends in the catch, which returns an empty string.
            int nFilesCount = files.size();
            for (int i = 0; i < nFilesCount; i++) {
                NameValuePair nameValuePair = files.get(i);
                File file = new File(nameValuePair.getValue());
                // The part's file name is the last path segment, so a path ending in /a/b.jpg
                // gives b.jpg. The null media type leaves the part without its own Content-Type.
                multipartBodyBuilder.addFormDataPart(nameValuePair.getKey(), file.getName(), RequestBody.create(null, file));
            }

            RequestBody requestBody = multipartBodyBuilder.build();
            Request request = builder.post(requestBody).build();

            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            // Connect and read timeouts are 50 seconds, longer than the shared client's 20, to
            // allow for large uploads.
            clientBuilder.connectTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(50, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);

            Response response = clientBuilder.build().newCall(request).execute();

            if (response == null) {
                return "上传失败";
            }

            if (!response.isSuccessful()) {
                return "上传失败";
            }

            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                String result = responseBody.string();
                return result;
            } else {
                return "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    public static void asyncPost(String url, AsyncHttpResponseHandler httpResHandler,
            NameValuePair... nameValuePairs) {
        getAsyncClient().AsyncPost(null, url, httpResHandler, buildParams(), nameValuePairs);
    }

    /**
     * Map form of the body; the headers still come from buildParams.
     */
    public static void asyncPost(String url, AsyncHttpResponseHandler httpResHandler,
            HashMap<String, String> mGetHashMap) {
        getAsyncClient().AsyncPost(null, url, httpResHandler, buildParams(), mGetHashMap);
    }

    /**
     * Appends the pairs as a query string without URL-encoding, so callers must encode any & or =
     * in values themselves. It assumes the url has no query yet. For example, /p with a=1 and b=2
     * gives /p?a=1&b=2; with no pairs the url is unchanged.
     */
    private static String buildUrl(String url, NameValuePair... nameValuePairs) {
        StringBuffer getUrl = new StringBuffer();
        if (nameValuePairs != null && nameValuePairs.length > 0) {
            getUrl.append(url + "?");
            boolean flag = true;
            for (NameValuePair entity : nameValuePairs) {
                if (flag) {
                    getUrl.append(entity.getKey()).append("=").append(entity.getValue());
                    flag = false;
                    continue;
                }
                getUrl.append("&" + entity.getKey()).append("=").append(entity.getValue());
            }
        } else {
            getUrl.append(url);
        }
        return getUrl.toString();
    }

    /**
     * 提供异步方式访问，heads为空时使用默认头
     */
    public static void asyncPost(String url, AsyncHttpResponseHandler httpResHandler,
            ArrayList<NameValuePair> heads, NameValuePair... nameValuePairs) {
        // Only null falls back to the defaults. An empty list is used as it is, so the request
        // then carries no common or auth headers.
        if (heads == null) {
            heads = buildParams();
        }
        getAsyncClient().AsyncPost(null, url, httpResHandler, heads, nameValuePairs);
    }

    /**
     * The init values are cleared; buildParams adds fresh auth values to each request.
     */
    public static void init(String appkey, String sign) {
        appKey = appkey;
        signSecret = sign;
        // resetDefaultParams also calls updateAsyncHeaders, so the async client's stored headers
        // shrink to headerList alone.
        resetDefaultParams(new ArrayList<NameValuePair>());
    }

    /**
     * JSON格式的提交
     *
     * @param content 提交的内容
     */
    public static String post(String url, String content) {
        // Sends the string as the raw body. Any exception gives an empty string.
        try {
            ExtUriRequest mRequest = new ExtUriRequest(url, content);
            return ExtRequstHttp.doMake(null, getSyncClient(), buildParams(), mRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A later pair with the same key overwrites an earlier one, and null or no pairs gives {}. A
     * null key throws JSONException, which stops the loop, but the object built up to that point
     * is still returned.
     */
    private static String toJson(NameValuePair... nameValuePairs) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (nameValuePairs != null && nameValuePairs.length > 0) {
                for (NameValuePair item : nameValuePairs) {
                    jsonObject.put(item.getKey(), item.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Like createRequestBuilder, but sets the url and adds Keep-Alive and Charset headers before
     * the buildParams headers. A null or malformed url makes url() throw.
     */
    private static Request.Builder newRequestBuilder(String url) {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        requestBuilder.addHeader("Connection", "Keep-Alive");
        requestBuilder.addHeader("Charset", "UTF-8");

        ArrayList<NameValuePair> headers = buildParams();
        if (headers != null) {
            for (int i = 0, N = headers.size(); i < N; i++) {
                NameValuePair nameValuePair = headers.get(i);
                requestBuilder.addHeader(nameValuePair.getKey(), nameValuePair.getValue());
            }
        }

        return requestBuilder;
    }

    /**
     * Returns true only for a 2xx response whose declared length is positive. A response without
     * Content-Length reports -1 and so counts as false. No common or auth headers are sent, and
     * only IOException is caught.
     */
    public static boolean checkUrlByGetMethod(String purl) {
        long contentLength = 0;
        try {
            Response res = getSyncClient().newCall(new Request.Builder().url(purl).build()).execute();
            if (res != null && res.isSuccessful()) {
                ResponseBody body = res.body();
                contentLength = body.contentLength();
                body.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength > 0;
    }

    /**
     * Calls cancelRequests with this activity as the context and true.
     */
    public static void cancelAsyncPost(Activity context) {
        HttpClient.getAsyncClient().cancelRequests(context, true);
    }

    /**
     * Callback type accepted by postFile.
     */
    public interface IUploadProgress {
        void onProgress(int progress);
    }
}
