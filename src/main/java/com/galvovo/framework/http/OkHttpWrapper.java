/*
 * Wraps one OkHttpClient whose requests are built from a URL, an optional tag and the non-null
 * fields of a RequestBean, sent as query parameters for GET or as a form body for POST. The
 * asynchronous calls (get, post, upload, download) go through enqueue, which wraps the caller's
 * callback so onSuccess and onFailed are reposted to the main looper. The Sync variants run on the
 * calling thread and call back there. Every path ends in handle, which turns a non-2xx status into
 * an HttpError carrying that status and reads a successful body with a ResponseReader. Cookies
 * persist in SharedPreferences, and the request tag lets cancelRequest drop calls.
 */
package com.galvovo.framework.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.framework.http.bean.RequestBean;
import com.galvovo.framework.http.interfaces.HttpResultInterface;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 基于 OkHttp 的网络请求封装：会话 cookie 保存在 SharedPreferences 中，异步结果回调到主线程，
 * 同步请求（postSync/getSync）在调用线程回调。
 */
public class OkHttpWrapper {
    private static final String TAG = "OkHttpWrapper";
    /**
     * 保存 cookie 的 SharedPreferences 文件名
     */
    public static final String COOKIE_PREFERENCES = "sp_cookie";
    /**
     * 网络连接失败（超时、无法连接等）
     */
    private static final int ERROR_NETWORK = 20001;
    /**
     * 地址无法解析
     */
    private static final int ERROR_URL = 20002;

    /**
     * One client is shared by every request, so all calls use the same timeouts, connection pool
     * and cookie jar; cancelRequest searches its dispatcher.
     */
    private final OkHttpClient client;
    /**
     * Bound to the main looper; onMainThread posts asynchronous results here so callers can update
     * views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates log(); when false nothing is written to logcat.
     */
    private final boolean printLog;

    /**
     * A call that exceeds 15 s to connect or 30 s for a read or write fails with an IOException
     * and is reported as ERROR_NETWORK.
     */
    public OkHttpWrapper(Context context, boolean printLog) {
        this.printLog = printLog;
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new PreferenceCookieJar(context))
                .build();
    }

    /**
     * The bean's fields are appended to url as query parameters, and the whole body text is
     * delivered on the main thread.
     */
    public void get(Object tag, String url, RequestBean bean, HttpResultInterface<String> callback) {
        enqueue(buildRequest(tag, url, bean, false), TEXT, callback);
    }

    public void post(Object tag, String url, RequestBean bean, HttpResultInterface<String> callback) {
        enqueue(buildRequest(tag, url, bean, true), TEXT, callback);
    }

    /**
     * Runs the call on the calling thread and invokes callback there, not on the main thread.
     */
    public void getSync(Object tag, String url, RequestBean bean, HttpResultInterface<String> callback) {
        execute(buildRequest(tag, url, bean, false), callback);
    }

    public void postSync(Object tag, String url, RequestBean bean, HttpResultInterface<String> callback) {
        execute(buildRequest(tag, url, bean, true), callback);
    }

    /**
     * 表单上传文件，file 以 upLoadKey 为字段名，extraParms 作为普通表单字段
     */
    public void upload(Object tag, String url, Map<String, String> headers, String upLoadKey, File file,
                       Map<String, String> extraParms, HttpResultInterface<String> callback) {
        // A URL that does not parse leaves request null, which enqueue reports as ERROR_URL
        // through the callback.
        HttpUrl httpUrl = HttpUrl.parse(url);
        Request request = null;
        if (httpUrl != null) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Plain form fields are added before the file part, in the map's iteration order.
            if (extraParms != null) {
                for (Map.Entry<String, String> entry : extraParms.entrySet()) {
                    body.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            // The content type is guessed from the file extension, e.g. photo.jpg gives
            // image/jpeg; an unknown extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart(upLoadKey, file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            // Caller headers are applied after the User-Agent set by newBuilder; header()
            // replaces, so a User-Agent entry in headers overrides it.
            Request.Builder builder = newBuilder(tag).url(httpUrl).post(body.build());
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        }
        enqueue(request, TEXT, callback);
    }

    /**
     * 下载文件到 fileSavePath，成功时回调保存路径
     */
    public void download(Object tag, String url, RequestBean bean, final String fileSavePath, HttpResultInterface<String> callback) {
        // A custom reader replaces TEXT so the body is streamed to disk and the callback receives
        // fileSavePath instead of the body text.
        enqueue(buildRequest(tag, url, bean, false), new ResponseReader() {
            @Override
            public String read(ResponseBody body) throws IOException {
                File file = new File(fileSavePath);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // 先写临时文件，完整下载后再替换，避免留下不完整的文件
                File temp = new File(fileSavePath + ".tmp");
                // Writes from a worker thread in onResponse, so large files never pass through
                // memory as one string.
                BufferedSink sink = Okio.buffer(Okio.sink(temp));
                try {
                    sink.writeAll(body.source());
                } finally {
                    sink.close();
                }
                // renameTo reports failure by returning false rather than throwing, so it is
                // turned into an IOException here, which handle reports as ERROR_NETWORK unless
                // the call was canceled.
                if (!temp.renameTo(file)) {
                    temp.delete();
                    throw new IOException("can not save " + fileSavePath);
                }
                return fileSavePath;
            }
        }, callback);
    }

    /**
     * 取消该标识下尚未完成的请求，被取消的请求不再回调
     */
    public void cancelRequest(Object tag) {
        // Both queued calls, still waiting for a dispatcher slot, and running calls are searched.
        // A canceled call ends in an IOException, and the isCanceled checks in enqueue, execute
        // and handle then suppress its callback.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (Objects.equals(tag, call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (Objects.equals(tag, call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 地址无法解析时返回 null
     */
    private Request buildRequest(Object tag, String url, RequestBean bean, boolean post) {
        // A null url and one HttpUrl cannot parse both give null, which the callers report as
        // ERROR_URL.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        Map<String, String> params = toParams(bean);
        Request.Builder builder = newBuilder(tag);
        // POST sends params as an application/x-www-form-urlencoded body. GET keeps any query
        // already in url and appends params after it, e.g. ?a=1 plus field b=2 gives ?a=1&b=2.
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(urlBuilder.build());
        }
        return builder.build();
    }

    private Request.Builder newBuilder(Object tag) {
        // The tag is what cancelRequest matches on. The User-Agent header is added only after
        // UserAgent.newInstance has run; until then OkHttp's default is sent.
        Request.Builder builder = new Request.Builder().tag(tag);
        String userAgent = UserAgent.get();
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        return builder;
    }

    /**
     * 请求参数：bean 及其父类的非空字段，字段名为参数名；非简单类型的值转为 JSON 文本
     */
    private static Map<String, String> toParams(RequestBean bean) {
        Map<String, String> params = new LinkedHashMap<>();
        if (bean == null) {
            return params;
        }
        // Walks from the bean's own class up to, but not including, RequestBean and Object, so
        // fields of intermediate superclasses are sent too.
        for (Class<?> c = bean.getClass(); c != RequestBean.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Skips static, transient and synthetic fields, such as an inner class's reference
                // to its outer instance. Subclasses are visited first, so when a subclass field
                // shadows a superclass field of the same name, the subclass value wins.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || params.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(bean);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                // Simple values use String.valueOf, e.g. Integer 5 gives "5" and true gives
                // "true"; anything else becomes fastjson text, e.g. a List of "a","b" gives
                // ["a","b"].
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                        || value instanceof Character) {
                    params.put(field.getName(), String.valueOf(value));
                } else {
                    params.put(field.getName(), JSON.toJSONString(value));
                }
            }
        }
        return params;
    }

    private void enqueue(Request request, final ResponseReader reader, HttpResultInterface<String> callback) {
        // Wrapped before the null check so that even the ERROR_URL failure arrives on the main
        // thread, posted rather than called directly.
        final HttpResultInterface<String> mainCallback = onMainThread(callback);
        if (request == null) {
            mainCallback.onFailed(new HttpError(ERROR_URL, "连接出错"));
            return;
        }
        log(request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancellation also arrives here as an IOException; canceled calls get no callback
                // at all.
                if (!call.isCanceled()) {
                    mainCallback.onFailed(networkError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Runs on an OkHttp worker thread, so reading the body, including download's file
                // write, happens off the main thread; only the result is posted.
                handle(call, response, reader, mainCallback);
            }
        });
    }

    /**
     * Synchronous counterpart of enqueue: callback is used as given, so results arrive on the
     * calling thread.
     */
    private void execute(Request request, HttpResultInterface<String> callback) {
        if (request == null) {
            callback.onFailed(new HttpError(ERROR_URL, "连接出错"));
            return;
        }
        log(request.method() + " " + request.url());
        Call call = client.newCall(request);
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            if (!call.isCanceled()) {
                callback.onFailed(networkError(e));
            }
            return;
        }
        handle(call, response, TEXT, callback);
    }

    private void handle(Call call, Response response, ResponseReader reader, HttpResultInterface<String> callback) {
        String result;
        try {
            // The HTTP code becomes errCode, e.g. 404 gives errCode 404 and a message ending in
            // (404), which keeps it apart from the 2000x codes.
            if (!response.isSuccessful()) {
                log(response.code() + " " + call.request().url());
                callback.onFailed(new HttpError(response.code(), "服务器异常(" + response.code() + ")"));
                return;
            }
            result = reader.read(response.body());
        } catch (IOException e) {
            if (!call.isCanceled()) {
                callback.onFailed(networkError(e));
            }
            return;
        } finally {
            // Closing in finally releases the connection on every path, including the early
            // failure return; the success callback runs only after the close.
            response.close();
        }
        log(call.request().url() + " -> " + result);
        callback.onSuccess(result);
    }

    /**
     * Each result is posted, so delivery happens on a later pass of the main loop even when the
     * call is made from the main thread.
     */
    private HttpResultInterface<String> onMainThread(final HttpResultInterface<String> callback) {
        return new HttpResultInterface<String>() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailed(final HttpError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(error);
                    }
                });
            }
        };
    }

    /**
     * Every IOException maps to the same user-facing message; the exception text goes into
     * detailMessage for diagnosis.
     */
    private HttpError networkError(IOException e) {
        log("network error: " + e);
        HttpError error = new HttpError(ERROR_NETWORK, "网络连接失败，请检查网络");
        error.setDetailMessage(e.toString());
        return error;
    }

    private void log(String msg) {
        if (printLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Turns a successful body into the String passed to onSuccess; it runs before handle closes
     * the response.
     */
    private interface ResponseReader {
        String read(ResponseBody body) throws IOException;
    }

    /**
     * body.string() reads the whole body into memory, decoded with the charset from Content-Type.
     */
    private static final ResponseReader TEXT = new ResponseReader() {
        @Override
        public String read(ResponseBody body) throws IOException {
            return body.string();
        }
    };

    /**
     * cookie 存在 SharedPreferences 中（键为 名称;域;路径，值为 Set-Cookie 形式），会话跨越进程重启；
     * 清除登录时一并清除
     */
    private static class PreferenceCookieJar implements CookieJar {
        /**
         * Only read and written inside the synchronized methods, so a save and a load never
         * interleave.
         */
        private final SharedPreferences sp;

        PreferenceCookieJar(Context context) {
            sp = context.getSharedPreferences(COOKIE_PREFERENCES, Context.MODE_PRIVATE);
        }

        /**
         * The key name;domain;path stores a same-named cookie for another domain or path
         * separately, while a repeat of the same key replaces the earlier value.
         */
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            SharedPreferences.Editor editor = sp.edit();
            for (Cookie cookie : received) {
                String key = cookie.name() + ";" + cookie.domain() + ";" + cookie.path();
                // 已过期的 cookie 表示服务器删除它
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    editor.putString(key, cookie.toString());
                } else {
                    editor.remove(key);
                }
            }
            // apply writes to disk asynchronously, but the in-memory values are visible to the
            // next loadForRequest at once.
            editor.apply();
        }

        /**
         * Each stored cookie is rebuilt from its Set-Cookie text. Cookie.parse needs an origin
         * URL, so one is formed from the domain in the key's second part. Expiry and matches(url)
         * then filter by domain, path and secure flag.
         */
        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                HttpUrl origin = HttpUrl.parse("http://" + entry.getKey().split(";")[1] + "/");
                Cookie cookie = Cookie.parse(origin, String.valueOf(entry.getValue()));
                if (cookie != null && cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }
    }
}
