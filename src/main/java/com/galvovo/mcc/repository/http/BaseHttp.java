/*
 * Sits between the app's API classes and OkHttpWrapper. It appends common query parameters to
 * every URL, decodes the shared response envelope, and turns the envelope's code into a typed
 * success, a failure, a delayed relogin or a verification prompt through BHCallback. The
 * asynchronous methods post, get, upload and download each decorate the URL, hand the request to
 * the wrapper, and post every outcome to a main-looper Handler. There, canNotCallback drops the
 * outcome if the tag's Activity or Fragment is finished; otherwise onResultSuccess or
 * onResultFailed runs. postSync and getSync skip both the main-thread hop and that check.
 */
package com.galvovo.mcc.repository.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.webkit.URLUtil;

import com.galvovo.framework.http.OkHttpWrapper;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.framework.http.bean.RequestBean;
import com.galvovo.framework.http.interfaces.HttpResultInterface;
import com.galvovo.mcc.repository.http.param.BaseResponseBean;
import com.galvovo.mcc.repository.http.param.FileBean;
import com.galvovo.mcc.repository.http.param.RequestHeaderHelper;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.LogUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.socks.library.KLog;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 基类网络加载
 */
public class BaseHttp {
    /**
     * 登录过期返回状态格式
     */
    public static final String HTTP_ERROR_NEED_LOGIN = "-2";
    /**
     * 请求成功状态格式
     */
    public static final String HTTP_ERROR_REQUEST = "0";
    /**
     * 需要验证码返回状态格式
     */
    public static final String HTTP_ERROR_REQUEST_CHECK_VERIFICATION_CODE = "-3";
    /**
     * 另一种按成功处理的状态格式
     */
    public static final String HTTP_ERROR_REQUEST_OTHER = "1001";
    public static final String HTTP_ERROR_REQUEST_OTHER_QC = "2000";
    /**
     * Main-looper handler; asynchronous results, early failures and the delayed relogin are all
     * posted here, so callbacks run on the UI thread.
     */
    private Handler handler;
    /**
     * Receives relogin and verification events; the constructor requires it to be non-null.
     */
    private final BHCallback bhCallback;
    private final OkHttpWrapper httpWrapper;
    private Context context;

    /**
     * 构造方法
     * @param context
     * @param printLog  是否打印日志
     * @param bhCallback 回调监听
     */
    public BaseHttp(Context context, boolean printLog, @NonNull BHCallback bhCallback) {
        this.context = context;
        //添加进主线程
        handler = new Handler(Looper.getMainLooper());
        //建立链接
        httpWrapper = new OkHttpWrapper(context, printLog);
        this.bhCallback = bhCallback;
    }

    /**
     * 添加url请求头信息
     * @param url
     */
    public String getUrl(String url) {
        LogUtil.Log("=======",url);
        if (StringUtil.isBlank(url)) {
            return "";
        }
        // A URL that already holds this pair is returned unchanged, so decorating it twice does
        // not repeat the parameters.
        if (url.contains("clientType=android&appVersion=")) {
            return url;
        }
        // With headers k1=v1 and k2=v2, "x?id=1" becomes "x?id=1&k1=v1&k2=v2" and "x" becomes
        // "x?k1=v1&k2=v2". The pairs follow the map's iteration order.
        String ret_url = url.contains("?") ? url + "&" : url + "?";
        int i=0;

        // The first pair gets no separator because ret_url already ends in "?" or "&".
        for (Map.Entry<String, String> header : RequestHeaderHelper.getHeaders().entrySet()) {
            if (i == 0) {
                ret_url += header.getKey() + "=" + header.getValue();
            } else {
                ret_url += "&" + header.getKey() + "=" + header.getValue();
            }
            i++;
        }

        // Every space is removed from the whole URL, values included.
        return ret_url.replace(" ","");
    }

    /**
     * 请求成功结果处理回调
     * @param result  返回结果
     * @param callback 回调  <T>
     */
    private <T> void onResultSuccess(String result, HttpCallback<T> callback) {
        // Without a callback, the body is not even parsed.
        if (callback == null) {
            return;
        }
        // A null body becomes error 20003 with an empty message.
        if (result == null) {
            callback.onFailed(new HttpError(20003, ""));
        } else {
            try {
                // Parses the common envelope; errors while parsing, reading the code or building
                // the result land in the catch below as 10001.
                BaseResponseBean responseBody = ConvertUtil.toObject(result, BaseResponseBean.class);
                String errCode = responseBody.getCode();
                //判断登录状态
                if (HTTP_ERROR_NEED_LOGIN.equals(errCode)) {
                    HttpError error = new HttpError(Integer.parseInt(responseBody.getCode()), "");
                    callback.onFailed(error);
                    // Removing the pending runnable first means several login-expired responses
                    // within one second lead to a single onRelogin, one second after the last of
                    // them.
                    handler.removeCallbacks(reloginRunnable);
                    handler.postDelayed(reloginRunnable, 1000);
                } else if (HTTP_ERROR_REQUEST_CHECK_VERIFICATION_CODE.equals(errCode)) {
                    HttpError error = new HttpError(Integer.parseInt(responseBody.getCode()), "");
                    callback.onFailed(error);
                    // The request's own onFailed runs before the verification prompt, and both run
                    // on the current thread.
                    bhCallback.onCheckVerificationCode();
                } else if (errCode.equals(HTTP_ERROR_REQUEST) || errCode.equals(HTTP_ERROR_REQUEST_OTHER)) {
                    // Reads the first type argument of the first generic interface of the
                    // callback's class; an anonymous HttpCallback<RepaymentBean> gives
                    // RepaymentBean. If the callback's class names no concrete type there, the
                    // cast or the index throws, and that is reported as 10001.
                    Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    Object data = null;
                    // String callbacks get the data field untouched; for any other type, the data
                    // is parsed into that type.
                    if (type == String.class) {
                        data = responseBody.getData();
                    } else {
                        data = ConvertUtil.toObject(responseBody.getData(), type);
                    }
                    // The code is passed on as a number, so "1001" arrives as 1001.
                    callback.onSuccess(Integer.parseInt(errCode), responseBody.getMessage(), (T) data);
                } else {
                    // Other codes fail with the envelope's code and message, with its data as the
                    // detail message.
                    HttpError error = new HttpError();
                    error.setErrCode(Integer.parseInt(responseBody.getCode()));
                    error.setErrMessage(responseBody.getMessage());
                    error.setDetailMessage(responseBody.getData());
                    callback.onFailed(error);
                }

            } catch (Exception e) {
                // This also catches an exception thrown from the callback's own onSuccess, which
                // then becomes an onFailed call with 10001. A non-numeric code or a missing code
                // ends here too.
                e.printStackTrace();
                callback.onFailed(new HttpError(10001, e.getMessage()));
            }
        }
    }


    /**
     * 错误信息回调
     *
     * @param error 网络请求错误信息
     * @param callback
     */
    private  void onResultFailed(HttpError error,HttpCallback callback) {
        if (callback != null) {
            // A non-empty cached body is treated as a full envelope and cut down to its data field
            // before the callback sees it.
            if (error.getCache()!=null && error.getCache().length() > 0) {
                BaseResponseBean responseBody = ConvertUtil.toObject(error.getCache(), BaseResponseBean.class);
                error.setCache(responseBody.getData());
            }
            callback.onFailed(error);
        }
    }


    /**
     * 网络请求方式是post方式
     * @param tag 标识
     * @param url  请求地址
     * @param bean 参数
     * @param callback
     */
    public <T> void post(final Object tag, String url, RequestBean bean, final HttpCallback<T> callback) {
        url = getUrl(url);
        // URLs that are not http or https fail with 20002. The failure is posted rather than
        // called directly, so the callback never runs inside post itself and still goes through
        // the finished-page check.
        if (!URLUtil.isNetworkUrl(url)) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            callback.onFailed(new HttpError(20002, "连接出错"));
                        }
                    }
                });
            }
            return;
        }
        // The wrapper's success body is posted to the handler and decoded only if the tag's page
        // is still alive.
        httpWrapper.post(tag, url, bean, new HttpResultInterface<String>() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultSuccess(result, callback);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final HttpError error) {
                // The finished check runs on the main thread, as in get, upload and download.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultFailed(error, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 网络请求方式是get方式
     * @param tag
     * @param url
     * @param bean
     * @param callback
     */
    public <T> void get(final Object tag, String url, RequestBean bean, final HttpCallback<T> callback) {
        url = getUrl(url);
        if (!URLUtil.isNetworkUrl(url)) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            callback.onFailed(new HttpError(20002, "连接出错"));
                        }
                    }
                });
            }
            return;
        }
        // Same flow as post, using the wrapper's get.
        httpWrapper.get(tag, url, bean, new HttpResultInterface<String>() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultSuccess(result, callback);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final HttpError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultFailed(error, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 判断页面是否已结束而不再回调
     * @param tag
     */
    private boolean canNotCallback(Object tag) {
        // A null tag, or one that is neither an Activity nor a support Fragment, always lets the
        // result through.
        if (tag == null) {
            return false;
        }
        if (tag instanceof Activity) {
            if (ViewUtil.isFinished((Activity) tag)) {
                KLog.d("tag is not callback:" + tag);
                return true;
            }
        } else if (tag instanceof Fragment) {
            if (ViewUtil.isFinished((Fragment) tag)) {
                KLog.d("tag is not callback:" + tag);
                return true;
            }
        }
        return false;
    }

    /**
     * 使用同步网络请求post方式
     * @param tag 标识
     * @param url 地址
     * @param bean 参数
     * @param callback
     */
    public <T> void postSync(final Object tag, String url, RequestBean bean, final HttpCallback<T> callback) {
        url = getUrl(url);
        // No network-URL check, main-thread hop or finished check: the wrapper's outcome is
        // decoded and delivered on whatever thread the wrapper reports it on.
        httpWrapper.postSync(tag, url, bean, new HttpResultInterface<String>() {
            @Override
            public void onSuccess(String result) {
                onResultSuccess(result, callback);
            }

            @Override
            public void onFailed(HttpError error) {
                onResultFailed(error, callback);
            }
        });
    }
    /**
     * 使用同步网络请求get方式
     * @param tag 标识
     * @param url 地址
     * @param bean 参数
     * @param callback
     */
    public <T> void getSync(final Object tag, String url, RequestBean bean, final HttpCallback<T> callback) {
        url = getUrl(url);
        // Same as postSync, using the wrapper's getSync.
        httpWrapper.getSync(tag, url, bean, new HttpResultInterface<String>() {
            @Override
            public void onSuccess(String result) {
                onResultSuccess(result, callback);
            }

            @Override
            public void onFailed(HttpError error) {
                onResultFailed(error, callback);
            }
        });
    }
    /**
     * 取消请求
     * @param callbackKey
     */
    public void cancelRequest(Object callbackKey) {
        httpWrapper.cancelRequest(callbackKey);
    }

    /**
     * 上传图片
     *
     * @param tag
     * @param url
     * @param bean
     * @param callback
     */
    public <T> void upload(final Object tag, String url, @NonNull FileBean bean, final HttpCallback<T> callback) {
        url = getUrl(url);
        if (!URLUtil.isNetworkUrl(url)) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            // An invalid URL is reported as in post and get.
                            callback.onFailed(new HttpError(20002, "连接出错"));
                        }
                    }
                });
            }
            return;
        }
        // Checked after the URL, so a bad URL reports 20002 even when the file is also missing. A
        // missing file reports 20003, the same code used for a null body.
        File file = new File(bean.getFileSrc());
        if (!file.exists()) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            callback.onFailed(new HttpError(20003, "图片文件不存在"));
                        }
                    }
                });
            }
            return;
        }
        // Sends the file under the bean's upload key, together with the bean's headers and extra
        // parameters.
        httpWrapper.upload(tag, url, bean.getHeaders(), bean.getUpLoadKey(), file, bean.getExtraParms(), new HttpResultInterface<String>() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultSuccess(result, callback);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final HttpError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultFailed(error, callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * 文件下载
     * @param tag 标志
     * @param url 路径
     * @param bean 参数
     * @param fileSavePath 文件存放路径
     * @param callback 回调监听
     */
    public void download(final Object tag, String url, RequestBean bean, String fileSavePath, final HttpCallback<String> callback) {
        url = getUrl(url);
        // Unlike post and get, the URL is not checked for http or https before the wrapper gets
        // it.
        httpWrapper.download(tag, url, bean, fileSavePath, new HttpResultInterface<String>() {
            @Override
            public void onSuccess(final String result) {
                // Wraps the wrapper's result in an envelope with code "0" and serializes it on the
                // wrapper's thread. onResultSuccess then takes its success branch, and a callback
                // typed on String receives the result string as data.
                BaseResponseBean responseBody = new BaseResponseBean(HTTP_ERROR_REQUEST,result,result);
                final String virtualResult = ConvertUtil.toJsonString(responseBody);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultSuccess(virtualResult, callback);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final HttpError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!canNotCallback(tag)) {
                            onResultFailed(error, callback);
                        }
                    }
                });
            }
        });
    }
    /**
     * Hooks for the two envelope codes that need app-wide handling: onRelogin runs one second
     * after a login-expired code, and onCheckVerificationCode runs right after a verification
     * code.
     */
    public interface BHCallback {
        void onRelogin();
        void onCheckVerificationCode();
    }
    /**
     * 延迟去登录处理
     */
    private Runnable reloginRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted only through the handler, so onRelogin runs on the main thread.
            bhCallback.onRelogin();
        }
    };

}
