/*
 * Wraps one shared AsyncHttpClient in a lazily created singleton whose request methods differ
 * mainly in where they find the result code, message and payload in the server's JSON reply. Each
 * method first checks connectivity and, if there is none, reports NO_NET to the HttpCallBack
 * without sending anything. Otherwise it sends the request, and its response handler parses the
 * body and branches on the code. The code either answers the callback, or on token expiry tells
 * the callback, resets login state and opens LoginActivity, or on the maintenance code cancels
 * every pending request and opens SystemMaintenanceActivity without answering the callback.
 * HTTP-level failures are mapped by the same status rule in every method. Callers should obtain
 * the object through getInstance, since that is where the client's timeout and connection limit
 * are applied.
 */
package com.zaldenix.kkdapp.http.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.activity.LoginActivity;
import com.zaldenix.kkdapp.activity.SystemMaintenanceActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求核心类
 */
public class KkdHttpClient {

    /**
     * Set once by getInstance. Every method works through the static client, so the instance
     * itself holds no request state.
     */
    private static KkdHttpClient instance = null;
    /**
     * One client for the whole process, created at class load. All requests share its connection
     * pool, and cancelAllRequests affects every one of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    // 成功
    public static final int SUCCESS = 0;
    // 返回token失效(-2为token失效,在正常返回数据情况下)
    public static final int TOKEN_OUT = -2;
    // 系统维护
    public static final int SYSTEM_MAINTENANCE = -100;
    // 自定义解析返回数据异常(-1000自定义状态码，表示返回的数据json转换异常)
    public static final int RESOLUTION_EXCEPTION = -1000;
    // 自定义异常(-1001表示没有网络)
    public static final int NO_NET = -1001;

    /**
     * Creates the instance on the first call and only then sets the shared client's timeout to
     * 60000 ms and its connection limit to 20. The settings therefore take effect only after
     * getInstance has run at least once.
     */
    public static KkdHttpClient getInstance() {
        if (instance == null) {
            instance = new KkdHttpClient();
            client.setTimeout(60000);
            client.setMaxConnections(20);
        }
        return instance;
    }

    /**
     * 一般请求
     *
     * @param url
     * @param params
     * @param type
     * @param callback
     */
    public void post(final Context context, final String url, final RequestParams params,
                     final HttpCallBack callback, final Type type) {
        // Posts params to url and reads code from the top level of the reply. On code 0 the whole
        // reply body, not a data member, goes to Gson with the given type, or is passed through as
        // text when type is String.class. The connectivity check runs before any request, so
        // NO_NET reaches the callback synchronously on the caller's thread.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        // The library calls this handler later. onSuccess covers 2xx replies and onFailure the
        // rest, including transport errors, which arrive without a body.
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    // Request params are logged only after a 2xx reply arrives, so requests that
                    // fail at the HTTP level are not logged by this method.
                    LogUtil.e("requestParams--" + url + "---",
                            params.toString());
                    // Decodes with the platform default charset, which is UTF-8 on Android. A null
                    // body throws here, and the outer catch turns that into RESOLUTION_EXCEPTION.
                    String responseString = new String(responseBody);
                    LogUtil.e("responseString" + url,
                            responseString);
                    // Hands the url, the params and the raw reply, joined by newlines, to
                    // FileUtils.setJsontest. This happens for every 2xx reply, before the code is
                    // examined.
                    FileUtils.setJsontest(
                            BaseApplication.getInstance(),
                            "url-->>" + url + "\n"
                                    + params.toString() + "\n"
                                    + responseString + "\n");
                    JSONObject json = new JSONObject(responseString);
                    // getInt throws JSONException when code is missing or not numeric. That lands
                    // in the outer catch as RESOLUTION_EXCEPTION with the network message.
                    int code = json.getInt("code");
                    // Token expiry is acted on only while PreferenceUtils reports a login value of
                    // 0. With any other value, a -2 code skips this block and is reported through
                    // the desc branch like any other failure code.
                    if (PreferenceUtils.getInstance().getLogin(
                            BaseApplication.getInstance()) == 0) {
                        if (code == TOKEN_OUT) {
                            // The caller is told first. Local state is then torn down in order:
                            // shared preferences cleared, gesture activity exited, current user
                            // deleted, LoginActivity started.
                            callback.onFailure(code, "token失效");
                            PreferenceUtils.getInstance().clearSharedPreferences(
                                    BaseApplication.getInstance());
                            BaseApplication.getInstance()
                                    .exitGestureActivity();
                            User.delCurUser();
                            // 回到登录界面
                            Intent intent = new Intent(
                                    BaseApplication.getInstance(),
                                    LoginActivity.class);
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than from an Activity. CLEAR_TOP removes
                            // activities sitting above an existing LoginActivity in its task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            BaseApplication.getInstance().startActivity(
                                    intent);
                            // Returning here stops the code from falling into the failure branch,
                            // which would read desc and report the same -2 a second time.
                            return;
                        }
                    }
                    if (code == SUCCESS) {
                        Gson mGson = new Gson();
                        try {
                            // For String.class the raw reply text is returned untouched. In this
                            // method the first callback argument is the HTTP status, for example
                            // 200, not the JSON code.
                            if (type == String.class) {
                                callback.onSuccess(statusCode, responseString);
                            } else {
                                callback.onSuccess(statusCode,
                                        mGson.fromJson(responseString, type));
                            }
                        } catch (Exception e) {
                            // Any exception in this block, whether from Gson or thrown by the
                            // callback's own onSuccess, is reported as RESOLUTION_EXCEPTION with
                            // the parse-error text.
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }
                    } else if (code == SYSTEM_MAINTENANCE) {
                        // The callback is not called on this path. The whole reply object supplies
                        // desc and img to the maintenance screen.
                        goSYSTEM_MAINTENANCE(json);
                    } else {
                        // Any other code is a business failure. desc is read with getString, so a
                        // reply lacking desc throws and ends in the outer catch. An empty desc is
                        // replaced by the generic network message, so {"code":3,"desc":""} reaches
                        // onFailure(3, generic text).
                        String rb = json.getString("desc");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }

                } catch (Exception e) {
                    // Catches every exception from decoding, parsing and branching, including ones
                    // thrown by callback methods, and reports RESOLUTION_EXCEPTION with the
                    // network message.
                    e.printStackTrace(System.err);
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // With a non-empty body, statuses 400 through 504 get the generic message and any
                // other status gets the body text itself. With no body the generic message is
                // always used. For example, 404 or 503 with a body give the generic text, 505 with
                // a body passes the body through, and a dropped connection with a null body gives
                // the generic text.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 返回数据在data字段中的请求
     *
     * @param url
     * @param params
     * @param type
     * @param callback
     */
    public void post2Core(final Context context, final String url,
                          final RequestParams params, final HttpCallBack callback,
                          final Type type) {
        // Like post, but on code 0 only the data member of the reply is converted, and token
        // expiry is handled whatever the stored login value is.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    LogUtil.e("requestParams--" + url + "---",
                            params.toString());
                    String responseString = new String(responseBody);
                    LogUtil.e("responseString/" + url,
                            responseString);
                    FileUtils.setJsontest(
                            BaseApplication.getInstance(),
                            "url-->>" + url + "\n"
                                    + params.toString() + "\n"
                                    + responseString + "\n");
                    JSONObject res = new JSONObject(responseString);
                    // A reply without a numeric code throws JSONException, which is caught at the
                    // end as RESOLUTION_EXCEPTION.
                    int code = res.getInt("code");
                    if (code == SUCCESS) {
                        try {
                            Gson mGson = new Gson();
                            // Starts empty, so a reply without data gives "" to a String.class
                            // caller and an empty string to Gson otherwise. Data that is an
                            // object, array or number becomes its JSON text through toString, so
                            // {"code":0,"data":{"id":5}} yields {"id":5}.
                            String json = "";
                            if (res.has("data")) {
                                json = res.get("data").toString();
                            }

                            try {
                                if (type == String.class) {
                                    // Here the first argument is the JSON code, which is 0 on this
                                    // path, rather than the HTTP status that post passes.
                                    callback.onSuccess(code, json);
                                } else {
                                    callback.onSuccess(code,
                                            mGson.fromJson(json, type));

                                }
                            } catch (Exception e) {
                                e.printStackTrace(System.err);
                                callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                            }

                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }

                    } else if (code == TOKEN_OUT) {
                        callback.onFailure(code, "token失效");
                        PreferenceUtils.getInstance().clearSharedPreferences(
                                BaseApplication.getInstance());
                        User.delCurUser();
                        BaseApplication.getInstance().exitGestureActivity();
                        Intent intent = new Intent(BaseApplication.getInstance(),
                                LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        BaseApplication.getInstance().startActivity(intent);
                    } else if (code == SYSTEM_MAINTENANCE) {
                        // Cancels all requests and opens the maintenance screen with desc and img
                        // from the top-level reply; the callback is not called.
                        goSYSTEM_MAINTENANCE(res);
                    } else {
                        // The failure text comes from desc. A missing desc throws JSONException
                        // and ends as RESOLUTION_EXCEPTION, and an empty one becomes the generic
                        // message.
                        String rb = res.getString("desc");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, so exceptions of other types raised in
                    // this handler are not turned into a callback by this method.
                    e.printStackTrace();
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post: the generic message for 400 to 504 or for an empty
                // body, and the raw body text otherwise.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 获取图形验证码
     *
     * @param url
     * @param params
     * @param type
     * @param callback
     */
    public void post2GteImageCode(final Context context, final String url,
                                  final RequestParams params, final HttpCallBack callback,
                                  final Type type) {
        // Expects an image rather than JSON. The 2xx body is decoded straight into a Bitmap and
        // handed to the callback, and no JSON code is read.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // BitmapFactory returns null for bytes it cannot decode, such as a JSON error
                // reply. That becomes onFailure with the HTTP status and the fetch-failure text.
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                // Reads the image bytes as characters only so they can be handed to
                // FileUtils.setJsontest along with the url and params.
                String responseString = new String(responseBody);
                FileUtils.setJsontest(
                        BaseApplication.getInstance(),
                        "url-->>" + url + "\n"
                                + params.toString() + "\n"
                                + responseString + "\n");
                if (bitmap == null) {
                    callback.onFailure(statusCode, "获取验证码失败");
                } else {
                    // Success reports the constant SUCCESS (0) as the first argument, not the HTTP
                    // status.
                    callback.onSuccess(SUCCESS, bitmap);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post: the generic text for 400 to 504 or for no body, and
                // the body text otherwise.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 校验图形验证码
     *
     * @param url
     * @param params
     * @param type
     * @param callback
     */
    public void post2CheckImageCode(final Context context, final String url,
                                    final RequestParams params, final HttpCallBack callback,
                                    final Type type) {
        // Same flow as post2Core, with data extraction and unconditional token handling, except
        // that the failure text is read from message instead of desc and the request params are
        // not logged.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    LogUtil.e("responseString/" + url,
                            responseString);
                    FileUtils.setJsontest(
                            BaseApplication.getInstance(),
                            "url-->>" + url + "\n"
                                    + params.toString() + "\n"
                                    + responseString + "\n");
                    JSONObject res = new JSONObject(responseString);
                    // A missing or non-numeric code throws JSONException, which is reported as
                    // RESOLUTION_EXCEPTION at the end.
                    int code = res.getInt("code");
                    if (code == SUCCESS) {
                        try {
                            Gson mGson = new Gson();
                            String json = "";
                            if (res.has("data")) {
                                json = res.get("data").toString();
                            }

                            try {
                                if (type == String.class) {
                                    // Passes the JSON code, 0 here, as the first argument, and the
                                    // data text, or "" when data is absent.
                                    callback.onSuccess(code, json);
                                } else {
                                    callback.onSuccess(code,
                                            mGson.fromJson(json, type));

                                }
                            } catch (Exception e) {
                                e.printStackTrace(System.err);
                                callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                            }

                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }

                    } else if (code == TOKEN_OUT) {
                        callback.onFailure(code, "token失效");
                        PreferenceUtils.getInstance().clearSharedPreferences(
                                BaseApplication.getInstance());
                        User.delCurUser();
                        BaseApplication.getInstance().exitGestureActivity();
                        Intent intent = new Intent(BaseApplication.getInstance(),
                                LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        BaseApplication.getInstance().startActivity(intent);
                    } else if (code == SYSTEM_MAINTENANCE) {
                        goSYSTEM_MAINTENANCE(res);
                    } else {
                        // Reads message rather than desc. A missing key throws JSONException and
                        // ends as RESOLUTION_EXCEPTION, and an empty value becomes the generic
                        // text.
                        String rb = res.getString("message");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is turned into a callback here.
                    e.printStackTrace();
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post for non-2xx replies.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 普通的get方法
     *
     * @param context
     * @param url
     * @param type
     * @param callback
     */
    public void get(final Context context, final String url,
                    final Type type, final HttpCallBack callback) {
        // Sends a GET with no body parameters, so any query must already be part of url. Parsing
        // matches post2Core, but nothing is passed to FileUtils.setJsontest and only the reply is
        // logged. Here type comes before callback in the parameter list, unlike the post methods.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.get(context, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    LogUtil.e("responseString", responseString);
                    JSONObject res = new JSONObject(responseString);
                    // A missing or non-numeric code throws JSONException and is reported as
                    // RESOLUTION_EXCEPTION.
                    int code = res.getInt("code");
                    if (code == SUCCESS) {
                        try {
                            Gson mGson = new Gson();
                            String json = "";
                            if (res.has("data")) {
                                json = res.get("data").toString();
                            }

                            try {
                                if (type == String.class) {
                                    // The first argument is the JSON code, 0 on this path, with
                                    // data as text or "" when absent.
                                    callback.onSuccess(code, json);
                                } else {
                                    callback.onSuccess(code,
                                            mGson.fromJson(json, type));

                                }
                            } catch (Exception e) {
                                e.printStackTrace(System.err);
                                callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                            }

                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }

                    } else if (code == TOKEN_OUT) {
                        // Token expiry here also calls PreferenceUtils.clear after starting
                        // LoginActivity, and it does not exit the gesture activity as the POST
                        // variants do.
                        callback.onFailure(code, "token失效");
                        PreferenceUtils.getInstance().clearSharedPreferences(
                                BaseApplication.getInstance());
                        User.delCurUser();
                        Intent intent = new Intent(BaseApplication.getInstance(),
                                LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        BaseApplication.getInstance().startActivity(intent);
                        PreferenceUtils
                                .clear(BaseApplication.getInstance());
                    } else if (code == SYSTEM_MAINTENANCE) {
                        goSYSTEM_MAINTENANCE(res);
                    } else {
                        // The failure text comes from desc. A missing desc throws and ends as
                        // RESOLUTION_EXCEPTION, and an empty one becomes the generic message.
                        String rb = res.getString("desc");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is turned into a callback by this catch.
                    e.printStackTrace();
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post for non-2xx replies.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 结果码在result字段中的请求
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     * @param type
     */
    public void post2sh(Context context, final String url,
                        final RequestParams params, final HttpCallBack callback,
                        final Type type) {
        // Handles replies whose status sits in a nested result object, with 200 as the success
        // code. The callback receives either the raw text or the whole parsed JSONObject, and type
        // only chooses between the two. No token-expiry handling exists on this path.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    LogUtil.e("responseSH", responseString);
                    FileUtils.setJsontest(
                            BaseApplication.getInstance(),
                            "url-->>" + url + "\n" + params.toString()
                                    + "\n" + responseString + "\n");
                    JSONObject json = new JSONObject(responseString);
                    // result is read as a string and parsed again. This accepts both a nested
                    // object, whose JSON text getString returns, and a string holding JSON. For
                    // example, {"result":{"code":200,"msg":""}} gives code 200.
                    JSONObject json_result = new JSONObject(json.getString("result"));
                    int code = json_result.getInt("code");
                    // 200 is this format's success code. SUCCESS (0) and TOKEN_OUT have no special
                    // meaning here, so a -2 falls to the msg branch.
                    if (200 == code) {
                        try {
                            if (type == String.class) {
                                callback.onSuccess(statusCode, responseString);
                            } else {
                                // For any type other than String.class the callback gets the
                                // top-level JSONObject, not a Gson-converted object. The first
                                // argument is the HTTP status.
                                callback.onSuccess(statusCode, json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }
                    } else if (code == SYSTEM_MAINTENANCE) {
                        // Only the result object is passed, so the maintenance screen takes desc
                        // and img from inside result.
                        goSYSTEM_MAINTENANCE(json_result);
                    } else {
                        // The failure text comes from result.msg. A missing msg throws and is
                        // caught below as RESOLUTION_EXCEPTION, and an empty one becomes the
                        // generic text.
                        String rb = json_result.getString("msg");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }

                } catch (Exception e) {
                    // Catches every exception, including a missing result or code, and reports
                    // RESOLUTION_EXCEPTION with the network message.
                    e.printStackTrace(System.err);
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post for non-2xx replies.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 结果码在financeNews.result字段中的请求
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     * @param type
     */
    public void post2shWX(Context context, final String url,
                          final RequestParams params, final HttpCallBack callback,
                          final Type type) {
        // Same as post2sh, but the result object is two levels down under financeNews, and on
        // success the callback gets the financeNews object instead of the whole reply.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    LogUtil.e("responseSH", responseString);
                    FileUtils.setJsontest(
                            BaseApplication.getInstance(),
                            "url-->>" + url + "\n" + params.toString()
                                    + "\n" + responseString + "\n");
                    JSONObject json = new JSONObject(responseString);
                    // Both levels are re-parsed from strings, so a missing financeNews or result
                    // key throws and ends as RESOLUTION_EXCEPTION. For example,
                    // {"financeNews":{"result":{"code":200}}} succeeds.
                    JSONObject json_financeNews = new JSONObject(
                            json.getString("financeNews"));
                    JSONObject json_result = new JSONObject(json_financeNews.getString("result"));
                    int code = json_result.getInt("code");
                    if (200 == code) {
                        try {
                            if (type == String.class) {
                                callback.onSuccess(statusCode, responseString);
                            } else {
                                // Receives the financeNews object, not the top-level reply.
                                callback.onSuccess(statusCode,
                                        json_financeNews);
                            }
                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }
                    } else if (code == SYSTEM_MAINTENANCE) {
                        // The maintenance screen reads desc and img from financeNews.result.
                        goSYSTEM_MAINTENANCE(json_result);
                    } else {
                        // The failure text comes from financeNews.result.msg, with the same
                        // missing and empty handling as post2sh.
                        String rb = json_result.getString("msg");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace(System.err);
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post for non-2xx replies.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }

    /**
     * 取消此标记的请求
     * @param REQUEST_TAG
     */
    public void cancelRequestsByTAG(Object REQUEST_TAG) {
        // Delegates to the shared client with mayInterruptIfRunning set to true, so requests
        // already running are interrupted as well as queued ones. No method in this class sets a
        // tag on its requests.
        client.cancelRequestsByTAG(REQUEST_TAG, true);
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequests() {
        // Cancels every request on the static client, from every screen, and interrupts any that
        // are running.
        client.cancelAllRequests(true);
    }

    /**
     * 跳转系统维护页面，取消所有请求
     */
    public void goSYSTEM_MAINTENANCE(JSONObject json) {
        // Stops all other pending requests before the maintenance screen opens.
        cancelAllRequests();
        // Started from the current Activity, so no NEW_TASK flag is added as in the login
        // redirects. getCurrentActivity must be non-null when a maintenance code arrives.
        Intent intent = new Intent(BaseApplication.getInstance().getCurrentActivity(), SystemMaintenanceActivity.class);
        if (json != null) {
            // optString yields an empty string for a missing key, so an absent desc or img never
            // throws. With a null json no extras are added.
            intent.putExtra("desc", json.optString("desc"));
            intent.putExtra("img", json.optString("img"));
        }
        BaseApplication.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * 结果码在result字段中、成功码为200的一般请求
     */
    public void postTest(final Context context, final String url, final RequestParams params,
                     final HttpCallBack callback, final Type type) {
        // Mixes post and post2sh. code and msg come from the nested result object and 200 means
        // success. As in post, token expiry depends on the stored login value, and Gson converts
        // the whole reply body rather than result.
        if (!AppUtil.isConnect(BaseApplication.getInstance())) {
            callback.onFailure(NO_NET, "似乎没有网络");
            return;
        }
        client.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                try {
                    LogUtil.e("requestParams--" + url + "---",
                            params.toString());
                    String responseString = new String(responseBody);
                    LogUtil.e("responseString" + url,
                            responseString);
                    FileUtils.setJsontest(
                            BaseApplication.getInstance(),
                            "url-->>" + url + "\n"
                                    + params.toString() + "\n"
                                    + responseString + "\n");
                    JSONObject json = new JSONObject(responseString);
                    // result is re-parsed from its string form, so a missing result or code throws
                    // and is reported by the outer catch as RESOLUTION_EXCEPTION.
                    JSONObject json_result = new JSONObject(json.getString("result"));
                    int code = json_result.getInt("code");
                    // A -2 in result.code counts as token expiry only when the stored login value
                    // is 0. The return below keeps the msg branch from reporting it again.
                    if (PreferenceUtils.getInstance().getLogin(
                            BaseApplication.getInstance()) == 0) {
                        if (code == TOKEN_OUT) {
                            callback.onFailure(code, "token失效");
                            PreferenceUtils.getInstance().clearSharedPreferences(
                                    BaseApplication.getInstance());
                            BaseApplication.getInstance()
                                    .exitGestureActivity();
                            User.delCurUser();
                            // 回到登录界面
                            Intent intent = new Intent(
                                    BaseApplication.getInstance(),
                                    LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            BaseApplication.getInstance().startActivity(
                                    intent);
                            return;
                        }
                    }
                    // Success is 200 here, so a code of 0 is reported as a failure through msg.
                    if (code == 200) {
                        Gson mGson = new Gson();
                        try {
                            if (type == String.class) {
                                callback.onSuccess(statusCode, responseString);
                            } else {
                                // Converts the entire reply, including result, and passes the HTTP
                                // status as the first argument.
                                callback.onSuccess(statusCode,
                                        mGson.fromJson(responseString, type));
                            }
                        } catch (Exception e) {
                            e.printStackTrace(System.err);
                            callback.onFailure(RESOLUTION_EXCEPTION, "解析出错");
                        }
                    } else if (code == SYSTEM_MAINTENANCE) {
                        // The maintenance screen takes desc and img from the result object.
                        goSYSTEM_MAINTENANCE(json_result);
                    } else {
                        // The failure text comes from result.msg. A missing msg throws and is
                        // caught below, and an empty one becomes the generic message.
                        String rb = json_result.getString("msg");
                        if (TextUtils.isEmpty(rb)) {
                            rb = "网络异常，请您检查网络状态";
                            callback.onFailure(code, rb);
                        } else {
                            callback.onFailure(code, rb);
                        }
                    }

                } catch (Exception e) {
                    // Catches every exception, including ones thrown by callback methods, and
                    // reports RESOLUTION_EXCEPTION with the network message.
                    e.printStackTrace(System.err);
                    callback.onFailure(RESOLUTION_EXCEPTION, "网络异常，请您检查网络状态");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // Same status mapping as post: the generic text for 400 to 504 or for no body, and
                // the raw body text otherwise.
                if (responseBody != null && responseBody.length > 0) {
                    if (400 <= statusCode && statusCode < 505) {
                        callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                    } else {
                        callback.onFailure(statusCode, new String(responseBody));
                    }
                } else {
                    callback.onFailure(statusCode, "网络异常，请您检查网络状态");
                }
            }
        });
    }
}
