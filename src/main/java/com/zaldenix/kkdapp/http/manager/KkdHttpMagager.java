package com.zaldenix.kkdapp.http.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.db.user.KkdDBHelper;
import com.zaldenix.kkdapp.db.user.model.KkdMessageModel;
import com.zaldenix.kkdapp.db.user.model.PrivilegeModel;
import com.zaldenix.kkdapp.db.user.model.UserInfo;
import com.zaldenix.kkdapp.http.entity.AccountInfoRes;
import com.zaldenix.kkdapp.http.entity.AllAccountInfo;
import com.zaldenix.kkdapp.http.entity.CreditData;
import com.zaldenix.kkdapp.http.entity.CurrentTenderSuccessEntity;
import com.zaldenix.kkdapp.http.entity.InformationData;
import com.zaldenix.kkdapp.http.entity.InformationDataList;
import com.zaldenix.kkdapp.http.entity.LogCard;
import com.zaldenix.kkdapp.http.entity.Login;
import com.zaldenix.kkdapp.http.entity.LoginData;
import com.zaldenix.kkdapp.http.entity.MyProperty;
import com.zaldenix.kkdapp.http.entity.PrivilegeData;
import com.zaldenix.kkdapp.http.entity.Register;
import com.zaldenix.kkdapp.http.entity.RegisterMessage;
import com.zaldenix.kkdapp.http.entity.selectedGroup;
import com.zaldenix.kkdapp.patternlock.PatternLockUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KkdHttpMagager {

    /**
     * Single shared manager, built on the first getInstance call. It is the class's only field, so
     * every method works from its arguments and the global singletons alone.
     */
    private static KkdHttpMagager instance;

    /**
     * Returns the shared manager, creating it when instance is still null; every later call
     * returns that same object.
     */
    public static KkdHttpMagager getInstance() {
        if (instance == null)
            instance = new KkdHttpMagager();
        return instance;
    }

    /**
     * 查询回款详情接口
     */
     public void getRepaymentDetailManager(
     final Context context, String poiId, final Type type,
     final HttpCallBack callBack) {
     // poi_id is posted to bill/poi_income.do through post2Core only when CurUserModel reports a
     // current user. With no user, nothing is sent and neither callback runs, so a caller that
     // waits on the callback gets no answer while logged out.
     BaseRequest req = new BaseRequest();
     User user = CurUserModel.getCurUser();
     if (user != null) {
     req.add("poi_id", poiId);
             KkdHttpClient.getInstance().post2Core(context,
                     Environment.getServerUrl() + "bill/poi_income.do",
                     req, callBack, type);
     }

     }

    /**
     * 查询投资详情接口
     */
     public void getBidDetailManager(
     final Context context, String poiId, final Type type,
     final HttpCallBack callBack) {
     // Uses the same current-user guard as the repayment-detail query: poi_id reaches
     // bill/poi_income_detail.do only for a logged-in user, otherwise the method returns silently.
     // getMyRegularDebtDetailManager posts to this same endpoint with extra type and fromType
     // fields and no user check.
     BaseRequest req = new BaseRequest();
     User user = CurUserModel.getCurUser();
     if (user != null) {
     req.add("poi_id", poiId);
             KkdHttpClient.getInstance().post2Core(context,
                     Environment.getServerUrl() + "bill/poi_income_detail.do",
                     req, callBack, type);
     }

     }

    /**
     * 获取项目账单列表
     *
     * @param context
     * @param bid_id
     * @param type
     * @param callBack
     */
    public void getRepaymentScheduleManager(final Context context,
                                            String bid_id, final Type type, final HttpCallBack callBack) {

        // bid_id is sent to bill/bill_list.do with the caller's type and callback untouched.
        // getBillList builds the identical request for the same path, so a change to this endpoint
        // call should be mirrored there.
        BaseRequest req = new BaseRequest();
        req.add("bid_id", bid_id);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/bill_list.do", req,
                callBack, type);
    }

    /**
     * 查询日日宝信息
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getAccounEverydayManager(final Context context, final Type type,
                                         final HttpCallBack callBack) {

        // No fields are needed here. The response from queryYuebaoInfo.do is parsed by
        // KkdHttpClient into whatever type the caller passes.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryYuebaoInfo.do", req,
                callBack, type);
    }

    /**
     * 添加银行卡 成功绑定后返回一个状态码
     *
     * @param context
     * @param ticket
     * @param validCode
     * @param bindingId
     * @param type
     * @param callBack
     */
    public void getAddBankManager(final Context context, String ticket,
                                  final String validCode, String bindingId, final Type type,
                                  final HttpCallBack callBack) {

        // This three-string overload sends ticket, validCode and bindingId through post rather
        // than post2Core. Java picks the overload by argument count: three strings select this
        // bindingBankCardAdvance.do variant, four strings select the cardBindPlus.do variant
        // further down.
        BaseRequest req = new BaseRequest();
        req.add("ticket", ticket);
        req.add("validCode", validCode);
        req.add("bindingId", bindingId);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "bindingBankCardAdvance.do", req,
                callBack, type);
    }

    /**
     * Sends the identity number, name, mobile and return URL to accountOpenPage.do through post.
     * openAccountNew sends the same four fields in the same order and differs only by its
     * accountOpenEncryptPage.do path.
     */
    public void openAccount(final Context context, String idNo, String name,
                            String mobile, String retUrl, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.add("idNo", idNo);
        req.add("name", name);
        req.add("mobile", mobile);
        req.add("retUrl", retUrl);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "accountOpenPage.do", req,
                callBack, type);
    }
    /**
     * Carries the same fields as openAccount but targets accountOpenEncryptPage.do, so a caller
     * switches between the two pages only by which method it calls.
     */
    public void openAccountNew(final Context context, String idNo, String name,
                               String mobile, String retUrl, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.add("idNo", idNo);
        req.add("name", name);
        req.add("mobile", mobile);
        req.add("retUrl", retUrl);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "accountOpenEncryptPage.do", req,
                callBack, type);
    }

    /**
     * Only retUrl is sent to bindCardPage.do through post; no card or identity fields travel with
     * this request.
     */
    public void bindNewCard(final Context context,  String retUrl, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.add("retUrl", retUrl);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "bindCardPage.do", req,
                callBack, type);
    }

    /**
     * Looks up by mobile alone at checkAccountBindCard.do through post. queryOpenUser sends the
     * same single field to checkAccountOpen.do.
     */
    public void queryBindCard(final Context context,  String mobile, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.add("mobile", mobile);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "checkAccountBindCard.do", req,
                callBack, type);
    }

    /**
     * Mirrors queryBindCard but targets the checkAccountOpen.do path. Both methods use post, not
     * post2Core, and hand the caller's type to the client.
     */
    public void queryOpenUser(final Context context,  String mobile, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.add("mobile", mobile);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "checkAccountOpen.do", req,
                callBack, type);
    }

    /**
     * 获取新增银行卡短信验证码
     *
     * @param context
     * @param mobile
     * @param callBack
     */
    public void getSmsCodeApplyManager(final Context context, String mobile,
                                       String srvTxCode,String cardNo, final Type type, final HttpCallBack callBack) {
        // mobile, srvTxCode and cardNo are added in that order and sent through post2Core to
        // smsCodeApply.do. getsmsCodeApply uses smsCodeApply2.do with mobile only.
        BaseRequest req = new BaseRequest();
        req.add("mobile", mobile);
        req.add("srvTxCode", srvTxCode);
        req.add("cardNo", cardNo);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "smsCodeApply.do", req, callBack,
                type);
    }

    /**
     * 验证银行卡信息
     *
     * @param context
     * @param idNo
     * @param name
     * @param mobile
     * @param cardNo
     * @param lastSrvAuthCode
     * @param smsCode
     * @param bankCode
     */
    public void getAddNameBankManager(final Context context, String idNo,
                                      String name, String mobile, String cardNo,
                                      String lastSrvAuthCode, String smsCode, String bankCode, final Type type,
                                      final HttpCallBack callBack) {
        // All seven account-opening values go in one form to accountOpenPlus.do through post. None
        // is checked on the device, so empty or null arguments reach BaseRequest.add as given.
        BaseRequest req = new BaseRequest();
        req.add("idNo", idNo);
        req.add("name", name);
        req.add("mobile", mobile);
        req.add("cardNo", cardNo);
        req.add("lastSrvAuthCode", lastSrvAuthCode);
        req.add("smsCode", smsCode);
        req.add("bankCode", bankCode);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "accountOpenPlus.do", req,
                callBack, type);
    }

    public void getJxBankManager(final Context context, final Type type,
                                 final HttpCallBack callback) {
        // Sends no fields. Whatever getJxBank.do returns is parsed by the client into the caller's
        // type and handed to the callback unchanged.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getJxBank.do", req, callback,
                type);
    }

    /**
     * 验证银行卡信息推进用户开通存管账户
     *
     * @param context
     * @param cardNo
     * @param lastSrvAuthCode
     * @param smsCode
     * @param bankCode
     * @param type
     * @param callBack
     */
    public void getAddBankManager(final Context context, String cardNo,
                                  String lastSrvAuthCode, String smsCode, String bankCode,
                                  final Type type, final HttpCallBack callBack) {
        // This is the four-string overload of getAddBankManager: cardNo, lastSrvAuthCode, smsCode
        // and bankCode go to cardBindPlus.do through post. Passing three strings instead selects
        // the bindingBankCardAdvance.do overload.
        BaseRequest req = new BaseRequest();
        req.add("cardNo", cardNo);
        req.add("lastSrvAuthCode", lastSrvAuthCode);
        req.add("smsCode", smsCode);
        req.add("bankCode", bankCode);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "cardBindPlus.do", req, callBack,
                type);
    }

    /**
     * 充值同步
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getBalanceSyncManager(final Context context, final Type type,
                                      final HttpCallBack callBack) {
        // Sends an empty form to balanceSync.do through post; nothing is parsed or cached on the
        // device.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "balanceSync.do", req, callBack,
                type);
    }

    /**
     * 查询资金账户密码是否有设置
     *
     * @param context
     * @param mobile
     * @param type
     * @param callBack
     */
    public void checkpwdset(final Context context, String mobile,
                            final Type type, final HttpCallBack callBack) {
        // mobile is sent to the checkpwdset path, which unlike most paths here has no .do suffix.
        // The suffix-less string is the address actually posted to, so it must stay as written.
        BaseRequest req = new BaseRequest();
        req.add("mobile", mobile);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "checkpwdset", req, callBack,
                type);
    }

    /**
     * 设置江西资金账户密码
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getJiangXiPassword(final Context context, final Type type,
                                   final HttpCallBack callBack) {
        // Posts an empty form to passwordSet.do and parses the result into the caller's type.
        // Compare setJiangXiWithdrawPwd and updateJiangXiWithdrawPwd, which always ask the client
        // for String.class.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "passwordSet.do", req,
                callBack, type);
    }

    /**
     * 银行卡绑卡接口，获取短信验证码
     *
     * @param context
     * @param bankCode
     * @param cardNo
     * @param cellphone
     * @param type
     * @param callBack
     */
    public void getAddBankVerifitionManager(final Context context,
                                            String bankCode, String cardNo, String cellphone,
                                            final Type type, final HttpCallBack callBack) {
        // Sends bankCode, cardNo and cellphone to bindingBankCard.do through post2Core. The phone
        // key is cellphone here, not mobile or phone as in the other card calls, so it must stay
        // as written.
        BaseRequest req = new BaseRequest();
        req.add("bankCode", bankCode);
        req.add("cardNo", cardNo);
        req.add("cellphone", cellphone);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bindingBankCard.do", req,
                callBack, type);
    }

    /**
     * 批量阅读查看所有消息接口
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getAllReadPersonMsgManager(final Context context,
                                           final Type type, final HttpCallBack callBack) {
        // Sends an empty request to allReadPersonMsg.do. No KkdMessageModel rows are touched here,
        // so any locally stored message state stays as it was.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "allReadPersonMsg.do", req,
                callBack, type);
    }

    /**
     * 房宝宝列表
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getBabyManager(final Context context, int pageNO, int pageSize,
                               final Type type, final HttpCallBack callBack) {
        // Page number and size are added with put under the keys pageNO and pageSize.
        // getDealDetailsManager and getEverydayDetailsManager send pageNow instead, so the key
        // depends on the endpoint.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/fangbaobao.do", req,
                callBack, type);
    }

    /**
     * 标的参与记录列表
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param bidId
     * @param type
     * @param callBack
     */
    public void getConditionManager(final Context context, int pageNO,
                                    int pageSize, String bidId, final Type type,
                                    final HttpCallBack callBack) {
        // bidId is added as a string with add, while the two paging ints use put; all three fields
        // go to bid/bidPoiList.do.
        BaseRequest req = new BaseRequest();
        req.add("bidId", bidId);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/bidPoiList.do", req,
                callBack, type);
    }

    /**
     * 获取交易明细
     *
     * @param context
     * @param pageNow
     * @param pageSize
     * @param tradeType
     * @param status
     * @param type
     * @param callBack
     */
    public void getDealDetailsManager(final Context context, int pageNow,
                                      int pageSize, String tradeType, int status, final Type type,
                                      final HttpCallBack callBack) {
        // Paging is always sent. tradeType "-1" and status -1 act as markers that leave their
        // filter out of the form. For example, tradeType "-1" with status 3 sends only pageNow,
        // pageSize and status=3.
        BaseRequest req = new BaseRequest();
        req.put("pageNow", pageNow);
        req.put("pageSize", pageSize);

        // Writing the comparison as "-1".equals keeps a null tradeType from throwing. A null is
        // not equal to "-1", so it is added like any other value.
        if (!"-1".equals(tradeType)) {
            req.add("tradeType", tradeType);
        }
        // For this int filter, any value other than -1, including 0, is sent.
        if (-1 != status) {
            req.put("status", status);
        }

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getTradeWaterList.do", req,
                callBack, type);
    }

    /**
     * 解绑银行卡
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getDeleteMyBnkManager(final Context context, final Type type,
                                      final HttpCallBack callBack) {
        // Sends an empty form to cardUnbind.do through post; the request itself names no card.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "cardUnbind.do", req, callBack,
                type);
    }

    /**
     * 解绑银行卡页面
     *
     * @param context
     * @param retUrl
     * @param type
     * @param callBack
     */
    public void unbindCardPage(final Context context, String retUrl,
                               final Type type, final HttpCallBack callBack) {
        // retUrl is added with put, not add, and sent to unbindCardPage.do through post.
        // chkUnbindCardPage follows the same put-then-post pattern with mobile.
        BaseRequest req = new BaseRequest();
        req.put("retUrl", retUrl);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "unbindCardPage.do", req, callBack,
                type);
    }

    /**
     * 检查能否解绑银行卡
     *
     * @param context
     * @param mobile
     * @param type
     * @param callBack
     */
    public void chkUnbindCardPage(final Context context, String mobile,
                                  final Type type, final HttpCallBack callBack) {
        // mobile is added with put and posted to chkUnbindCardPage.do; the result is parsed into
        // the caller's type.
        BaseRequest req = new BaseRequest();
        req.put("mobile", mobile);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "chkUnbindCardPage.do", req,
                callBack, type);
    }

    /**
     * 今日收益记录
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getEarningsManager(final Context context, final Type type,
                                   final HttpCallBack callBack) {
        // Needs no fields. The answer from getEarningsToday.do is parsed by post2Core into the
        // caller's type.
        BaseRequest req = new BaseRequest();
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getEarningsToday.do", req,
                callBack, type);
    }


    /**
     * 日日宝每日明细展示
     *
     * @param context
     * @param pageNow
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getEverydayDetailsManager(final Context context, int pageNow,
                                          int pageSize, final Type type, final HttpCallBack callBack) {
        // Uses pageNow rather than pageNO as its paging key, like getDealDetailsManager, and posts
        // to getYuebaoTradeWaterList.do.
        BaseRequest req = new BaseRequest();
        req.put("pageNow", pageNow);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getYuebaoTradeWaterList.do", req,
                callBack, type);
    }

    /**
     * 查询日日宝的当前和历史收益接口
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getEveryDayManager(final Context context, final Type type,
                                   final HttpCallBack callBack) {
        // Posts an empty request to yuebao.do through post2Core, with the caller's type and
        // callback passed straight on.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "yuebao.do", req, callBack, type);
    }

    /**
     * 投资接口
     *
     * @param context
     * @param yuebaoId
     * @param amount
     * @param type
     * @param callBack
     */
    public void getEveryDayTenderManager(final Context context, String yuebaoId,
                                         final long amount, final Type type, final HttpCallBack callBack) {
        // In this overload with a Type, the id argument is sent under the key bidId, not yuebaoId,
        // and amount is a long added with put. The request goes through post, and the client
        // parses the response into the caller's type.
        BaseRequest req = new BaseRequest();
        req.add("bidId", yuebaoId);
        req.put("amount", amount);
        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "yuebao/poi.do", req, callBack,
                type);
    }


    /**
     * 投资接口返回自定义有开始收益日和收益到账
     *
     * @param context
     * @param yuebaoId
     * @param amount
     * @param callBack
     */
    public void getEveryDayTenderManager(final Context context, String yuebaoId,
                                         final long amount, final HttpCallBack callBack) {
        // This overload without a Type builds the same bidId/amount form for yuebao/poi.do but
        // asks the client for String.class. It then turns the JSON into a
        // CurrentTenderSuccessEntity itself, so the caller receives the body's code and that
        // entity instead of the raw response.
        BaseRequest req = new BaseRequest();
        req.add("bidId", yuebaoId);
        req.put("amount", amount);
        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "yuebao/poi.do", req, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        try {
                            // res is raw JSON text because String.class was requested, so toString
                            // yields the body.
                            JSONObject json = new JSONObject(res.toString());
                            // Only a body code equal to KkdHttpClient.SUCCESS counts as success.
                            // Any other code, even with a successful HTTP status, is passed to the
                            // caller's onFailure together with the server's desc text.
                            if (json.getInt("code") == KkdHttpClient.SUCCESS) {
                                // getJSONObject throws JSONException when data is missing or is
                                // not an object, and so do the getString calls for startInterest
                                // and incomeTime below.
                                JSONObject jsonObject = json.getJSONObject("data");
                                CurrentTenderSuccessEntity currentTenderSuccessEntity = new CurrentTenderSuccessEntity();
                                currentTenderSuccessEntity.setStartInterest(jsonObject.getString("startInterest"));
                                currentTenderSuccessEntity.setIncomeTime(jsonObject.getString("incomeTime"));
                                // The status handed to the caller is the code from the body, not
                                // the HTTP statusCode, so the caller sees the SUCCESS value.
                                callBack.onSuccess(json.getInt("code"), currentTenderSuccessEntity);
                            } else {
                                // Passes the body's code and desc to the caller. getString throws
                                // when desc is absent, which lands in the catch below.
                                callBack.onFailure(json.getInt("code"), json.getString("desc"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        // Forwards the HTTP statusCode and the failure text; new String only makes
                        // a copy of the same text.
                        callBack.onFailure(statusCode, new String(responseBody));
                    }
                }, String.class);
    }

    /**
     * 提取 getEverydayWithdrawManager
     *
     * @param context
     * @param amount
     * @param type
     * @param callBack
     */
    public void getEverydayWithdrawManager(final Context context,
                                           final long amount, final Type type, final HttpCallBack callBack) {
        // Only amount, a long, is sent to yuebao/redeem.do. No product id is needed, unlike the
        // two yuebao/poi.do calls above.
        BaseRequest req = new BaseRequest();
        req.put("amount", amount);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "yuebao/redeem.do", req, callBack,
                type);
    }

    /**
     * 日日宝投资记录接口
     *
     * @param context
     * @param yuebaoId
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getEvetyDayJoinRecordManager(final Context context,
                                             String yuebaoId, final int pageNO, final int pageSize,
                                             final Type type, final HttpCallBack callBack) {
        // yuebaoId is added as a string and paging uses the pageNO key; the path is
        // queryYuebaoZRTradeWater.do.
        BaseRequest req = new BaseRequest();
        req.add("yuebaoId", yuebaoId);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryYuebaoZRTradeWater.do",
                req, callBack, type);
    }

    /**
     * 忘记设置交易密码
     *
     * @param context
     * @param newPayPassword
     * @param confirmPayPassword
     * @param type
     * @param callBack
     */
    public void getFindPasswordManager(final Context context,
                                       String newPayPassword, String confirmPayPassword, final Type type,
                                       final HttpCallBack callBack) {
        // Both the new and the confirmation password are sent. They are not compared here, so only
        // the server reports a mismatch.
        BaseRequest req = new BaseRequest();
        req.add("newPayPassword", newPayPassword);
        req.add("confirmPayPassword", confirmPayPassword);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getBackPayPassword.do", req,
                callBack, type);
    }

    /**
     * 判断是否开通托管账户
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getAccountInfoManager(final Context context, final Type type,
                                      final HttpCallBack callBack) {
        // Wraps the caller's callback so getAccountInfo.do results are cached in PreferenceUtils
        // before the caller sees them. What gets read depends on the type the caller passes:
        // String.class means raw JSON read by hand, and AccountInfoRes.class means the client's
        // parsed object. Any other type caches nothing and just forwards the result.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getAccountInfo.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {

                        try {
                            // The branch uses a type identity check, so only the exact String
                            // class enters it, and its fields are read from the top level of the
                            // JSON.
                            if (type == String.class) {
                                JSONObject json = new JSONObject(
                                        responseBody.toString());
                                // org.json's optInt and optString return 0 and an empty string for
                                // absent keys, so a response without these fields stores 0, 0 and
                                // "" instead of failing.
                                int isOpenAccount = json
                                        .optInt("isOpenAccount");
                                int isTradePwd = json.optInt("isTradePwd");
                                String accountId = json
                                        .optString("accountId");
                                // accountId is stored only on the String path; the AccountInfoRes
                                // path below never updates it.
                                PreferenceUtils.getInstance().setAccountId(
                                        BaseApplication.getInstance(),
                                        accountId);
                                PreferenceUtils.getInstance().setOpenAccount(
                                        BaseApplication.getInstance(),
                                        isOpenAccount);
                                PreferenceUtils.getInstance().setTradePwd(
                                        BaseApplication.getInstance(),
                                        isTradePwd);
                            } else if (type == AccountInfoRes.class) {
                                // On the AccountInfoRes path, the open-account and trade-password
                                // flags come from its getters. The recharge URL is stored only
                                // when the transfer-URL getter returns non-empty text, so an empty
                                // or null value keeps the URL saved earlier.
                                PreferenceUtils.getInstance().setOpenAccount(
                                        BaseApplication.getInstance(),
                                        ((AccountInfoRes) responseBody)
                                                .getIsOpenAccount());
                                PreferenceUtils.getInstance().setTradePwd(
                                        BaseApplication.getInstance(),
                                        ((AccountInfoRes) responseBody)
                                                .getIsTradePwd());
                                if (!TextUtils
                                        .isEmpty(((AccountInfoRes) responseBody)
                                                .getAlipayTransferUrl())) {
                                    PreferenceUtils.getInstance().setRechargeUrl(
                                            BaseApplication.getInstance(),
                                            ((AccountInfoRes) responseBody)
                                                    .getAlipayTransferUrl());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any exception while caching is caught above, so the caller's onSuccess
                        // still runs with the unchanged response after a partial or failed cache
                        // write.
                        callBack.onSuccess(statusCode, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        // A failure skips the cache entirely and goes straight to the caller.
                        callBack.onFailure(statusCode, desc);
                    }

                }, type);
    }

    /**
     * 首页接口
     *
     * @param context
     * @param productType
     * @param type
     * @param callBack
     */
    public void getHomeManager(final Context context, String productType,
                               final Type type, final HttpCallBack callBack) {
        // Sends productType plus two values read on the device: the app version code from
        // SystemUtils and the regular js version kept in PreferenceUtils. Each is turned into a
        // string by appending "", so a version code of 57 is sent as "57".
        BaseRequest req = new BaseRequest();
        req.add("productType", productType);
        req.add("versionId", SystemUtils.getVersionCode(BaseApplication.getInstance()) + "");
        req.add("jsVersion",
                PreferenceUtils.getInstance().getRegularJsVersion(
                        BaseApplication.getInstance()) + "");
        // Goes through post, not post2Core, with the caller's type and callback unchanged.
        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "index.do", req, callBack, type);
    }

    /**
     * 登录
     *
     * @param context
     * @param userName
     * @param password
     * @param type
     * @param callBack
     */
    public void getLoginManager(final Context context, final String userName,
                                String password, final Type type, final HttpCallBack callBack) {
        // userName and password are posted to login.do as given. The wrapper below casts the
        // result to Login, so the caller must pass a type the client turns into a Login object.
        BaseRequest req = new BaseRequest();
        req.add("userName", userName);
        req.add("password", password);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "login.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        // The cast depends on the type argument. data, its default card and its
                        // asses object are then used without null checks, so the login response
                        // must contain all three.
                        Login login = (Login) res;
                        User user = new User();
                        UserInfo userInfo = new UserInfo();
                        LoginData data = login.getData();
                        // Each chained assignment stores the value in the UserInfo field and also
                        // keeps a local copy for the preference writes further down.
                        int isRealNameAuth = userInfo.isRealNameAuth = data
                                .getIsRealNameAuth();
                        int isBoundBankCard = userInfo.isBoundBankCard = data
                                .getIsBoundBankCard();
                        int isBoundPhone = userInfo.isBoundPhone = data
                                .getIsBoundPhone();
                        int signInFlag = userInfo.signInFlag = data
                                .getSignInFlag();
                        String idCard = userInfo.idCard = data.getIdCard();
                        String realName = userInfo.realName = data.getRealName();
                        String phone = userInfo.mobile = data.getPhone();
                        String token = userInfo.token = login.getToken();
                        String customerid = userInfo.customerId = login
                                .getCustomerId();

                        // The default card must be present: its id goes into UserInfo and its card
                        // number into PreferenceUtils.
                        LogCard logCard = data.getDefaultCard();

                        String cardId = userInfo.cardId = logCard.getCardId();
                        PreferenceUtils.getInstance().setCardNo(
                                BaseApplication.getInstance(),
                                logCard.getCardNo());
                        // state holds the login response code; the register path stores 0 here
                        // instead.
                        userInfo.state = login.getCode();
                        // isSurved is 0 when the assessment status is true and -1 otherwise. Only
                        // the 0 case also sets isShowedAsses to 0, so a false status leaves
                        // isShowedAsses at the value a new UserInfo starts with.
                        userInfo.isSurved = login.getData().getAsses().isAssesStatus() ? 0 : -1;
                        if (userInfo.isSurved == 0) {
                            userInfo.isShowedAsses = 0;
                        }
                        userInfo.survedUrl = login.getData().getAsses().getAssesUrl();
                        // KkdDBHelper is set up with this customer id before User.insert and
                        // UserInfo.insertOrUpdate, so both inserts run after that setup.
                        KkdDBHelper.init(BaseApplication.getInstance(),
                                customerid);
                        // user.init receives the filled userInfo, so every userInfo assignment
                        // above has to happen first.
                        user.init(userInfo);
                        User.insert(user);
                        UserInfo.insertOrUpdate(userInfo);

                        // From here the login results are mirrored into PreferenceUtils. The login
                        // code, real-name flag, token with customer id, phone, and id card with
                        // real name all come from this response.
                        PreferenceUtils.getInstance().setLogin(
                                BaseApplication.getInstance(), login.getCode());
                        PreferenceUtils.getInstance().setAutonym(
                                BaseApplication.getInstance(), isRealNameAuth);
                        PreferenceUtils.getInstance().setcustomerId(
                                BaseApplication.getInstance(), token, customerid);
                        PreferenceUtils.getInstance().setPhone(
                                BaseApplication.getInstance(), phone);
                        PreferenceUtils.getInstance().setIdCardAndRealName(
                                BaseApplication.getInstance(), idCard, realName);
                        PreferenceUtils.getInstance().setBoundBankCard(
                                BaseApplication.getInstance(), isBoundBankCard);
                        // Unlike the register path, which writes 0, the open-account, bank-mode
                        // and trade-password values here come from the server's login data.
                        PreferenceUtils.getInstance().setOpenAccount(
                                BaseApplication.getInstance(),
                                data.getIsOpenAccount());
                        PreferenceUtils.getInstance().setGoOpenAccount(
                                BaseApplication.getInstance(),
                                data.getBankMode());

                        PreferenceUtils.getInstance().setTradePwd(
                                BaseApplication.getInstance(),
                                data.getIsTradePwd());
                        PreferenceUtils.getInstance().setSignInFlag(
                                BaseApplication.getInstance(), signInFlag);
                        PreferenceUtils.getInstance().setHomeData(
                                BaseApplication.getInstance(), "");// 清空首页数据
                        PreferenceUtils.getInstance().setHeadUrl(
                                BaseApplication.getInstance(),
                                data.getImageUrl());
                        // The caller's onSuccess runs here, before the two preference writes
                        // below. Code inside that callback that reads the setSinaUid or
                        // setNickname values therefore sees the values from before this login.
                        callBack.onSuccess(statusCode, res);

                        PreferenceUtils.getInstance().setSinaUid(
                                BaseApplication.getInstance(), data.getSinaUid());

                        PreferenceUtils.getInstance().setNickname(
                                BaseApplication.getInstance(), data.getNickname());
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        // On failure, nothing is written to the database or to the preferences.
                        callBack.onFailure(statusCode, responseBody);
                    }
                }, type);
    }

    /**
     * 好友投资明细
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param friendCustomerId
     * @param type
     * @param callBack
     */
    public void getManageAwardManager(final Context context, int pageNO,
                                      int pageSize, String friendCustomerId, final Type type,
                                      final HttpCallBack callBack) {
        // pageNO and pageSize use put and friendCustomerId uses add, all posted to
        // getInviteFinance.do. friendForFinancingPlan builds the same three fields for
        // getPlanInviteFinance.do.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        req.add("friendCustomerId", friendCustomerId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getInviteFinance.do", req,
                callBack, type);
    }

    /**
     * 定期宝接口
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getManageManager(final Context context, long pageNO,
                                 long pageSize, final Type type, final HttpCallBack callBack) {
        // This overload takes long paging values and a Type. The two-argument getManageManager
        // overload instead fetches getAllAccountInfo.do and caches it.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/dingqibao.do", req, callBack,
                type);
    }

    /**
     * 查询绑定的银行卡列表
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getMyBankManager(final Context context, final Type type,
                                 final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // Posts an empty form to queryCardBindingList.do and returns the caller's type. postCard,
        // by contrast, fetches getAllBankList.do and unwraps its data field.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryCardBindingList.do", req,
                callBack, type);
    }

    /**
     * 优惠券列表
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getMyDiscountManager(final Context context, String bidId,
                                     String couponType, String businessType, String nopage, int pageNO,
                                     int pageSize, int status, int sortType, final Type type,
                                     final HttpCallBack callBack) {
        // All eight filters are added with put. bidId is the first value parameter but the seventh
        // field added, so the order in the form follows these calls, not the signature.
        BaseRequest req = new BaseRequest();
        req.put("couponType", couponType);
        req.put("businessType", businessType);
        req.put("nopage", nopage);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        req.put("status", status);
        req.put("bidId", bidId);
        req.put("sortType", sortType);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "couponList.do", req, callBack,
                type);
    }

    /**
     * 获取所有账户信息接口
     *
     * @param context
     * @param callBack
     */

    public void getManageManager(final Context context,
                                 final HttpCallBack callBack) {
        // This overload without a Type always asks the client for String.class. Before forwarding,
        // it stores accountId and realName from otherData, the whole response text, the sign-in
        // flag and the recharge URL in PreferenceUtils.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "getAllAccountInfo.do", req,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        // res is raw JSON text because String.class was requested.
                        String responseString = res.toString();
                        try {
                            // getString returns the nested otherData object as text, which is then
                            // parsed again. If accountId or realName is absent, getString throws
                            // and skips the rest of this block, but not the writes below it.
                            String otherData = new JSONObject(responseString)
                                    .getString("otherData");
                            JSONObject otherDatas = new JSONObject(otherData);
                            String accountId = otherDatas.getString("accountId");
                            PreferenceUtils.getInstance().setAccountId(
                                    BaseApplication.getInstance(), accountId);
                            String realName = otherDatas.getString("realName");
                            PreferenceUtils.getInstance().setRealName(
                                    BaseApplication.getInstance(), realName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The full response text is cached even when the otherData block above
                        // failed.
                        PreferenceUtils.getInstance().setMyproperty(
                                BaseApplication.getInstance(), responseString);

                        // Gson parses the same text a second time, independently, into
                        // AllAccountInfo. getOtherData must not be null here, because
                        // getSignInFlag is called on it directly.
                        Gson gson = new Gson();
                        AllAccountInfo mAllAccountInfo = gson.fromJson(
                                responseString, AllAccountInfo.class);
                        MyProperty myProperty = mAllAccountInfo.getOtherData();
                        int signInFlag = myProperty.getSignInFlag();
                        PreferenceUtils.getInstance().setSignInFlag(
                                BaseApplication.getInstance(), signInFlag);
                        // The recharge URL is written with whatever the getter returns, unlike
                        // getAccountInfoManager, which skips empty values.
                        String rechargeUrl = mAllAccountInfo.getAlipayTransferUrl();
                        PreferenceUtils.getInstance().setRechargeUrl(
                                BaseApplication.getInstance(), rechargeUrl);

                        // The caller receives the raw JSON string, not the AllAccountInfo object
                        // built above.
                        callBack.onSuccess(statusCode, res);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callBack.onFailure(statusCode, desc);
                    }

                }, String.class);
    }

    /**
     * 推荐好友接口
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getMyRecommendFriendManager(final Context context,
                                            String search, int pageNO, int pageSize, final Type type,
                                            final HttpCallBack callBack) {
        // search, pageNO and pageSize are all added with put and sent to invitefriends.do.
        BaseRequest req = new BaseRequest();
        req.put("search", search);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "invitefriends.do", req, callBack,
                type);
    }

    /**
     * 获取标
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getBidList(final Context context, final Type type,
                           final HttpCallBack callBack) {
        // Posts an empty request to bid/v72/bidList.do. getOperationData, getParticularsManager
        // and getParticularsManagerDesc share the bid/v72 prefix.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/v72/bidList.do", req,
                callBack, type);
    }

    /**
     * 标的运营数据
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getOperationData(final Context context, final Type type,
                                 final HttpCallBack callBack) {
        // Posts an empty request to bid/v72/operationData.do and parses the result into the
        // caller's type.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/v72/operationData.do", req,
                callBack, type);
    }

    /**
     * 标的详情接口
     *
     * @param context
     * @param bidid
     * @param type
     * @param callBack
     */
    public void getParticularsManager(final Context context, String bidid,
                                      final Type type, final HttpCallBack callBack) {
        // The key here is bidid in lower case, while getProjectDesx sends the same kind of value
        // as bidId.
        BaseRequest req = new BaseRequest();
        req.add("bidid", bidid);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/v72/bidDetail.do", req,
                callBack, type);
    }

    /**
     * 获取产品详情
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getProjectDesx(final Context context, String bidid,
                               final Type type, final HttpCallBack callBack) {
        // Uses the second base URL from Environment.getServerUrlSH with the post2sh sender; the
        // key here is bidId with a capital I.
        BaseRequest req = new BaseRequest();

        req.add("bidId", bidid);

        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "nest/nest/bidProject", req,
                callBack, type);
    }

    /**
     * 查询首页理财资讯
     *
     * @param context
     * @param callBack
     */
    public void getIndexWX(final Context context, final Type type,
                           final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // groupid depends only on whether CurUserModel has a current user: "6" with one and "0"
        // without. The request then goes through post2shWX on the getServerUrlSH base.
        User mUser = CurUserModel.getCurUser();
        if (mUser != null) {
            req.add("groupid", "6");
        } else {
            req.add("groupid", "0");
        }

        KkdHttpClient.getInstance().post2shWX(context,
                Environment.getServerUrlSH() + "kkdcms/getHomeFinanceNewsForApp",
                req, callBack, type);
    }

    /**
     * 获取短信注册验证码
     *
     * @param context
     * @param phone
     * @param vcode
     * @param type
     * @param callBack
     */
    public void getPhoneRegisterManager(final Context context, String vcode,
                                        final String phone, final Type type, final HttpCallBack callBack) {
        // vcode and phone are added in that order for sendMobileVerificationCode.do. The argument
        // order is vcode first, then phone, so callers must not swap the two strings.
        BaseRequest req = new BaseRequest();
        req.add("vcode", vcode);
        req.add("phone", phone);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "sendMobileVerificationCode.do",
                req, callBack, type);
    }

    /**
     * 验证短信验证码是否有效
     *
     * @param context
     * @param verificationCode
     * @param phone
     * @param type
     * @param callBack
     */
    public void getPhoneVerificationCodeManager(final Context context,
                                                final String phone, String verificationCode, final Type type,
                                                final HttpCallBack callBack) {
        // Checks phone and verificationCode at isMobileVerificationCode.do.
        // getResetPswStep1Manager sends the same two keys to checkVerificationCode.do.
        BaseRequest req = new BaseRequest();

        req.add("phone", phone);
        req.add("verificationCode", verificationCode);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "isMobileVerificationCode.do", req,
                callBack, type);
    }

    /**
     * 上传头像
     *
     * @param context
     * @param userHeadUrl
     * @param type
     * @param callBack
     */
    public void getPhtotoUploadManager(final Context context,
                                       final String userHeadUrl, final Type type,
                                       final HttpCallBack callBack) {
        // Only the head image URL string is sent, under userHeadUrl; this call uploads no file.
        BaseRequest req = new BaseRequest();
        req.add("userHeadUrl", userHeadUrl);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "uploadUserHead.do", req,
                callBack, type);
    }

    /**
     * 查询首页信息
     *
     * @param context
     * @param deviceTokens
     * @param type
     * @param callBack
     */
    public void getQueryHomePageManager(final Context context,
                                        String deviceTokens, final Type type, final HttpCallBack callBack) {
        // deviceTokens is sent as a single string to queryHomePage.do.
        BaseRequest req = new BaseRequest();
        req.add("deviceTokens", deviceTokens);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryHomePage.do", req,
                callBack, type);
    }

    /**
     * 充值接口 在线版
     *
     * @param context
     * @param amount
     * @param smsCode
     * @param smsSeq
     */
    public void getRechargeManagerNew(final Context context, String amount,
                                      String smsCode, String smsSeq, final Type type,
                                      final HttpCallBack callBack) {
        // amount, smsCode and smsSeq are all strings, posted with post to directRechargeOnline.do.
        // The caller's callback receives the client's parsed result directly.
        BaseRequest req = new BaseRequest();
        req.add("amount", amount);
        req.add("smsCode", smsCode);
        req.add("smsSeq", smsSeq);
        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "directRechargeOnline.do", req,
                callBack, type);
    }

    /**
     * 充值接口
     *
     * @param context
     * @param ticket
     * @param orderId
     * @param validCode
     */
    public void getRechargeManager(final Context context, String ticket,
                                   String orderId, String validCode, final Type type,
                                   final HttpCallBack callBack) {
        // Wraps the callback so the caller receives only the data object from
        // advanceHostingPay.do, as JSON text.
        BaseRequest req = new BaseRequest();
        req.add("ticket", ticket);
        req.add("orderId", orderId);
        req.add("validCode", validCode);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "advanceHostingPay.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        try {
                            // Parsing res.toString as JSON assumes the caller passed a type whose
                            // result prints as the response JSON, such as String.class. The data
                            // object is then serialised back to text: a body of
                            // {"code":0,"data":{"a":1}} yields {"a":1}.
                            JSONObject json = new JSONObject(res.toString());
                            String data = json.getJSONObject("data").toString();
                            callBack.onSuccess(statusCode, data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing or malformed data object becomes a failure with
                            // KkdHttpClient.RESOLUTION_EXCEPTION, so the caller sees a single
                            // error path.
                            callBack.onFailure(KkdHttpClient.RESOLUTION_EXCEPTION, "解析出错");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        callBack.onFailure(statusCode, responseBody);
                    }

                }, type);
    }

    /**
     * Posts amount with put to createHostingDepositByOnlineBank.do and forwards only
     * data.responseContent as a string. A missing data object or responseContent key becomes
     * RESOLUTION_EXCEPTION.
     */
    public void createHostingDepositByOnlineBank(final Context context, String amount, final Type type,
                                                 final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.put("amount", amount);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "createHostingDepositByOnlineBank.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        try {
                            JSONObject json = new JSONObject(res.toString());
                            // For example, {"data":{"responseContent":"X"}} hands "X" to the
                            // caller's onSuccess together with the HTTP statusCode.
                            String responseContent = json.getJSONObject("data").getString("responseContent");
                            callBack.onSuccess(statusCode, responseContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onFailure(KkdHttpClient.RESOLUTION_EXCEPTION, "解析出错");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        callBack.onFailure(statusCode, responseBody);
                    }

                }, type);
    }

    /**
     * 发送短信验证码
     *
     * @param context
     * @param amount
     * @param type
     * @param callBack
     */
    public void getRechargeSendVerifitionManager(final Context context, String amount, final Type type,
                                                 final HttpCallBack callBack) {
        // Although it sends only amount, this calls createHostingDepositByBinding.do through
        // post2Core and passes the result through untouched.
        BaseRequest req = new BaseRequest();
        req.add("amount", amount);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "createHostingDepositByBinding.do", req, callBack,
                type);
    }

    /**
     * 获取注册验证码
     *
     * @param context
     * @param mobile
     * @param callBack
     */
    public void getsmsCodeApply(final Context context, String mobile,
                                final Type type, final HttpCallBack callBack) {
        // Only mobile is sent, to smsCodeApply2.do; the card-related variant is
        // getSmsCodeApplyManager.
        BaseRequest req = new BaseRequest();
        req.add("mobile", mobile);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "smsCodeApply2.do", req, callBack,
                type);
    }

    /**
     * 用户注册接口
     *
     * @param context
     * @param phone
     * @param password
     * @param confirmPassword
     * @param invite
     * @param downloadSource
     * @param verificationCode
     * @param type
     * @param callBack
     */
    public void getRegisterManager(final Context context, String phone,
                                   String password, String confirmPassword, String invite,
                                   String downloadSource, String verificationCode,
                                   final Type type, final HttpCallBack callBack) {
        // Adds the user's inputs plus two fields set on the device: device is always "Android",
        // and source is the channel from SystemUtils.
        BaseRequest req = new BaseRequest();
        req.add("phone", phone);
        req.add("password", password);
        req.add("confirmPassword", confirmPassword);

        req.add("device", "Android");
        req.add("invite", invite);
        req.add("downloadSource", downloadSource);
        req.add("verificationCode", verificationCode);
        // The channel is read for the application instance, not for the context argument.
        req.add("source", SystemUtils.getChannel(BaseApplication.getInstance()));

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "registerMember2.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        // The wrapper casts to Register, so the caller must pass a type the client
                        // turns into Register. getData and its getAsses are used without null
                        // checks.
                        Register register = (Register) res;

                        User user = new User();
                        UserInfo userInfo = new UserInfo();

                        RegisterMessage data = register.getData();
                        int isRealNameAuth = userInfo.isRealNameAuth = data
                                .getIsRealNameAuth();
                        int isBoundBankCard = userInfo.isBoundBankCard = data
                                .getIsBoundBankCard();
                        int isBoundPhone = userInfo.isBoundPhone = data
                                .getIsBoundPhone();
                        String phone = userInfo.mobile = data.getPhone();
                        String token = userInfo.token = register.getToken();
                        String customerid = userInfo.customerId = register
                                .getCustomerId();
                        // A new registration is stored with state 0, whereas login stores the
                        // response code.
                        userInfo.state = 0;
                        // Uses the same assessment mapping as login: true gives isSurved 0 and
                        // isShowedAsses 0, and false gives -1.
                        userInfo.isSurved = register.getData().getAsses().isAssesStatus() ? 0 : -1;
                        if (userInfo.isSurved == 0) {
                            userInfo.isShowedAsses = 0;
                        }
                        userInfo.survedUrl = register.getData().getAsses().getAssesUrl();
                        // Database setup and the inserts follow the same order as in the login
                        // path.
                        KkdDBHelper.init(BaseApplication.getInstance(),
                                customerid);
                        user.init(userInfo);
                        User.insert(user);
                        UserInfo.insertOrUpdate(userInfo);

                        // Register writes fewer preferences than login. Nickname, real-name flag,
                        // token with customer id, phone, bound-card flag and bank mode come from
                        // the response; no card number, id card, head image or setSinaUid value is
                        // written.
                        PreferenceUtils.getInstance().setNickname(
                                BaseApplication.getInstance(), data.getNickname());

                        PreferenceUtils.getInstance().setAutonym(
                                BaseApplication.getInstance(), isRealNameAuth);
                        PreferenceUtils.getInstance().setcustomerId(
                                BaseApplication.getInstance(), token, customerid);
                        PreferenceUtils.getInstance().setPhone(
                                BaseApplication.getInstance(), phone);
                        PreferenceUtils.getInstance().setBoundBankCard(
                                BaseApplication.getInstance(), isBoundBankCard);
                        // The open-account, trade-password, sign-in and login flags are forced to
                        // 0 instead of being read from the response. A new account therefore
                        // starts unopened until a later getAccountInfoManager call or a login
                        // writes these flags.
                        PreferenceUtils.getInstance().setOpenAccount(
                                BaseApplication.getInstance(), 0);

                        PreferenceUtils.getInstance().setGoOpenAccount(
                                BaseApplication.getInstance(), data.getBankMode());

                        PreferenceUtils.getInstance().setTradePwd(
                                BaseApplication.getInstance(), 0);
                        PreferenceUtils.getInstance().setSignInFlag(
                                BaseApplication.getInstance(), 0);
                        PreferenceUtils.getInstance().setLogin(
                                BaseApplication.getInstance(), 0);

                        // 注册成功 清空手势密码
                        PatternLockUtils.clearPattern(BaseApplication.getInstance());

                        // Unlike the login path, the caller is notified only after every local
                        // write, including the cleared pattern.
                        callBack.onSuccess(statusCode, res);
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        callBack.onFailure(statusCode, responseBody);
                    }

                }, type);
    }

    /**
     * 验证手机号码
     *
     * @param context
     * @param phone
     * @param verificationCode
     * @param type
     * @param callBack
     */
    public void getResetPswStep1Manager(final Context context, String phone,
                                        String verificationCode, final Type type,
                                        final HttpCallBack callBack) {
        // phone and verificationCode go to checkVerificationCode.do. The reset step sends a
        // verification code again, together with the new passwords.
        BaseRequest req = new BaseRequest();
        req.add("phone", phone);
        req.add("verificationCode", verificationCode);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "checkVerificationCode.do", req,
                callBack, type);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param phone
     * @param newPassword
     * @param confirmPassword
     * @param verificationCode
     * @param type
     * @param callBack
     */
    public void getResetPswStep3Manager(final Context context, String phone,
                                        String newPassword, String confirmPassword,
                                        String verificationCode, final Type type,
                                        final HttpCallBack callBack) {
        // All four values, including the verification code, travel in one request to
        // resetLoginPwd2.do. The two passwords are not compared on the device.
        BaseRequest req = new BaseRequest();
        req.add("phone", phone);
        req.add("newPassword", newPassword);
        req.add("confirmPassword", confirmPassword);
        req.add("verificationCode", verificationCode);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "resetLoginPwd2.do", req,
                callBack, type);
    }

    /**
     * 修改资金账户密码，验证身份信息
     *
     * @param context
     * @param realName
     * @param idCard
     * @param valiCode
     * @param type
     * @param callBack
     */
    public void getReviseWithdreawUpdate(final Context context,
                                         String realName, String idCard, String valiCode,
                                         final Type type, final HttpCallBack callBack) {
        // The three identity values are posted as given to checkGetBackPayPassword.do through
        // post2Core, with no check on the device.
        BaseRequest req = new BaseRequest();
        req.add("realName", realName);
        req.add("idCard", idCard);
        req.add("valiCode", valiCode);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "checkGetBackPayPassword.do", req,
                callBack, type);
    }

    /**
     * 设置交易密码
     *
     * @param context
     * @param password
     * @param confirmPassword
     * @param type
     * @param callBack
     */

    public void getSetDealManager(final Context context, String password,
                                  String confirmPassword, final Type type, final HttpCallBack callBack) {
        // password and confirmPassword go to setPayPassword.do without a local equality check.
        BaseRequest req = new BaseRequest();

        req.add("password", password);
        req.add("confirmPassword", confirmPassword);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "setPayPassword.do", req,
                callBack, type);
    }

    /**
     * 签到
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getSignManager(final Context context, final Type type,
                               final HttpCallBack callBack) {
        // Posts an empty request to signIn.do. The sign-in flag in PreferenceUtils is not changed
        // here; only login, register and the all-account fetch write it.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "signIn.do", req, callBack, type);
    }

    /**
     * 系统通知接口
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getSystemNewsManager(final Context context, int pageNO,
                                     int pageSize, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // Wraps the caller's callback so each returned notification is also stored in
        // KkdMessageModel. The wrapper casts the result to InformationData, so the caller must
        // pass a type that yields it.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryNotificationMsgList.do", req,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        // The caller is notified first and the local save runs afterwards, so the
                        // new rows are not yet stored while the caller's onSuccess runs.
                        callBack.onSuccess(statusCode, responseBody);

                        InformationData mInformationData = (InformationData) responseBody;
                        // 本地保存
                        int pageNo = mInformationData.getPageNO();
                        int pageCount = mInformationData.getPageCount();
                        // Rows are saved only when the returned page number does not exceed the
                        // page count: page 3 of 2 saves nothing, while page 2 of 2 saves every
                        // entry. The loop below needs a non-null data list.
                        if (pageNo <= pageCount) {
                            List<InformationDataList> dataList = mInformationData
                                    .getDataList();
                            // Entries are inserted one at a time; how a repeated entry is handled
                            // is up to KkdMessageModel.insert.
                            for (InformationDataList i : dataList) {
                                KkdMessageModel.insert(i);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callBack.onFailure(statusCode, desc);
                    }

                }, type);
    }

    /**
     * 个人消息列表
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */

    public void getInformationManager(final Context context, int pageNO,
                                      int pageSize, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Paging values are added with put and sent to queryPersonMsgList.do; unlike the
        // notification list, nothing is stored locally.
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryPersonMsgList.do", req,
                callBack, type);
    }

    /**
     * 标的确认参与接口
     *
     * @param context
     * @param ccId
     * @param bidId
     * @param amount
     * @param type
     * @param callBack
     */
    public void getTenderAffirmManager(final Context context, final String ccId,
                                       String bidId, final int amount, final Type type,
                                       final HttpCallBack callBack) {
        // ccId and bidId are strings and amount is an int, unlike the long amounts of the yuebao
        // and financing calls; all three go to bid/poi.do.
        BaseRequest req = new BaseRequest();
        req.add("ccId", ccId);
        req.add("bidId", bidId);
        req.put("amount", amount);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/poi.do", req, callBack, type);
    }

    /**
     * 投资明细接口
     *
     * @param context
     * @param bidStatus
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getTenderDetailManager(final Context context,
                                       final String bidStatus, long pageNO, long pageSize,
                                       final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.add("bidStatus", bidStatus);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        // bidType is fixed to the string "504,502" for every call. getMyRegularDebtManager hits
        // the same bid/poiList.do with the same bidType plus a type field.
        req.put("bidType", "504,502");

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/poiList.do", req, callBack,
                type);
    }

    /**
     * 判断是否真实与身份证是否匹配
     *
     * @param context
     * @param realName
     * @param cardNo
     * @param type
     * @param callBack
     */
    public void getTrueIDVerifyManager(final Context context, String realName,
                                       String cardNo, final Type type, final HttpCallBack callBack) {
        // realName and cardNo are posted as given to createActivateMember.do; no format check
        // happens on the device.
        BaseRequest req = new BaseRequest();
        req.add("realName", realName);
        req.add("cardNo", cardNo);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "createActivateMember.do", req,
                callBack, type);
    }

    /**
     * 二级好友接口
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param friendCustomerId
     * @param type
     * @param callBack
     */
    public void getTwoFriendsManager(final Context context, int pageNO,
                                     int pageSize, String friendCustomerId, final Type type,
                                     final HttpCallBack callBack) {
        // friendCustomerId is added with put here, whereas getManageAwardManager adds the same key
        // with add.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        req.put("friendCustomerId", friendCustomerId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "inviteTwofriends.do", req,
                callBack, type);
    }

    /**
     * 修改登录密码
     *
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     * @param type
     * @param callBack
     */
    public void getUpdateLoginActivity(final Context context,
                                       String oldPassword, String newPassword, String confirmPassword,
                                       final Type type, final HttpCallBack callBack) {
        // The three passwords go through post to modifyLoginPassword.do. The new and confirmation
        // values are not compared here.
        BaseRequest req = new BaseRequest();
        req.add("oldPassword", oldPassword);
        req.add("newPassword", newPassword);
        req.add("confirmPassword", confirmPassword);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "modifyLoginPassword.do", req,
                callBack, type);
    }

    /**
     * 检查更新
     *
     * @param context
     * @param versionId
     * @param type
     * @param callBack
     */
    public void getUpdateManager(final Context context, final int versionId,
                                 final Type type, final HttpCallBack callBack) {
        // The caller supplies versionId as an int, unlike getHomeManager, which reads the version
        // code itself.
        BaseRequest req = new BaseRequest();
        req.put("versionId", versionId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "appUpdate.do", req, callBack,
                type);
    }

    /**
     * 查询单条消息
     *
     * @param context
     * @param id
     * @param type
     * @param callBack
     */

    public void getVerticalInformationManager(final Context context,
                                              String id, final Type type, final HttpCallBack callBack) {
        // A single message id is sent as a string to queryOnePersonMsg.do; no KkdMessageModel row
        // is updated.
        BaseRequest req = new BaseRequest();
        req.add("id", id);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryOnePersonMsg.do", req,
                callBack, type);
    }

    /**
     * 提现
     *
     * @param context
     * @param ccId
     * @param amount
     * @param password
     * @param type
     * @param callBack
     */
    public void getWithdrawManager(final Context context, String ccId,
                                   String amount, String password, final Type type,
                                   final HttpCallBack callBack) {
        // ccId, amount and password are all strings, sent through post2Core to enchashment.do.
        // getJiangXiWithdraw sends amount and ccId to withdraw.do instead.
        BaseRequest req = new BaseRequest();
        req.add("ccId", ccId);
        req.add("amount", amount);
        req.add("password", password);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "enchashment.do", req, callBack,
                type);
    }

    /**
     * 发送验证码
     *
     * @param context
     * @param phone
     */
    public void getWithdrawSendMobileCodeManager(final Context context,
                                                 String phone, final Type type, final HttpCallBack callBack) {
        // phone goes to sendMobileCode.do. Compare sendMobileVerificationCode.do, which also needs
        // vcode.
        BaseRequest req = new BaseRequest();
        req.add("phone", phone);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "sendMobileCode.do", req,
                callBack, type);
    }

    /**
     * 提现界面更新接口
     *
     * @param context
     * @param type
     * @param callback
     */
    public void getWithdrawUpdateManager(final Context context,
                                         final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Posts an empty request to isSetPayPassword.do; the result is parsed into the caller's
        // type.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "isSetPayPassword.do", req,
                callback, type);
    }

    /**
     * 上传崩溃信息
     *
     * @param context
     * @param exStr
     * @param type
     * @param callback
     */
    public void uploadException(Context context, String exStr,
                                final Type type, final HttpCallBack callback) {
        // The whole exception text is sent as one form field, crashText, so its size is limited
        // only by what the client and server accept.
        BaseRequest req = new BaseRequest();
        req.add("crashText", exStr);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "crashInfo.do", req, callback,
                type);
    }

    /**
     * 信用包
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getCreditManager(final Context context, long pageNO,
                                 long pageSize, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        // The wrapper casts the result to CreditData, so the caller must pass a type that yields
        // CreditData.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "lend/list.do", req,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        CreditData data = (CreditData) responseBody;
                        data.getData();
                        // The object forwarded to the caller is the one the client produced,
                        // unchanged.
                        callBack.onSuccess(statusCode, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callBack.onFailure(statusCode, desc);
                    }

                }, type);
    }

    /**
     * 获取项目账单列表
     *
     * @param context
     * @param bid_id
     * @param type
     * @param callback
     */
    public void getBillList(final Context context, String bid_id,
                            final Type type, final HttpCallBack callback) {
        // Builds the same form and path as getRepaymentScheduleManager.
        BaseRequest req = new BaseRequest();
        req.add("bid_id", bid_id);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/bill_list.do", req,
                callback, type);
    }

    /**
     * 查询未回款的债权
     *
     * @param context
     * @param bid_id
     * @param bill_id
     * @param type
     * @param callBack
     */
    public void getUnpayBill(final Context context, String bid_id,
                             String bill_id, final Type type, final HttpCallBack callBack) {
        // bid_id and bill_id use underscores like the other bill/ endpoints and go to
        // bill/stat/get_unpay_bill.do.
        BaseRequest req = new BaseRequest();
        req.add("bid_id", bid_id);
        req.add("bill_id", bill_id);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/stat/get_unpay_bill.do",
                req, callBack, type);

    }

    /**
     * 申请还款
     *
     * @param context
     * @param bill_id
     * @param type
     * @param callback
     */
    public void getRepayBill(final Context context, String bill_id,
                             final Type type, final HttpCallBack callback) {
        // Only bill_id is needed for bill/repay_bill2.do.
        BaseRequest req = new BaseRequest();
        req.add("bill_id", bill_id);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/repay_bill2.do", req,
                callback, type);

    }

    /**
     * 信用宝
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callback
     */
    public void getXinYongBao(final Context context, long pageNO,
                              long pageSize, final Type type, final HttpCallBack callback) {
        // Uses long paging values, the same pattern as getManageManager, for bid/xinyongbao.do.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/xinyongbao.do", req,
                callback, type);
    }

    /**
     * 重要通知接口
     *
     * @param context
     * @param type
     * @param callback
     */
    public void getImpNotice(final Context context, final Type type,
                             final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to impNotice.do and passes the caller's callback on unchanged.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "impNotice.do", req, callback,
                type);
    }

    /**
     * 金币兑换
     *
     * @param context
     * @param coinCount
     * @param amount
     * @param type
     * @param callback
     */
    public void coinChange(final Context context, int coinCount, String amount,
                           int type, final HttpCallBack callback) {
        // Here type is an int form field, not a result Type. The client is always asked for
        // String.class, and the wrapper extracts data.coinCount from the response.
        BaseRequest req = new BaseRequest();
        req.put("coinCount", coinCount);
        req.put("amount", amount);
        req.put("type", type);

        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "coinChange.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        String responseString = res.toString();
                        try {
                            // For example, {"data":{"coinCount":"120"}} gives "120". A missing
                            // data object or coinCount key ends in RESOLUTION_EXCEPTION.
                            String coinCount = new JSONObject(responseString)
                                    .getJSONObject("data").getString("coinCount");
                            // The caller always receives status 0 here, not the HTTP statusCode.
                            callback.onSuccess(0, coinCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(KkdHttpClient.RESOLUTION_EXCEPTION, "解析出错");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        callback.onFailure(statusCode, responseBody);
                    }

                }, String.class);
    }

    /**
     * 金币兑换记录
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callback
     */
    public void coinExchangeRecord(final Context context, int pageNO,
                                   int pageSize, final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Paging values go to coinChangeList.do with the caller's type.
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "coinChangeList.do", req,
                callback, type);
    }

    /**
     * 金币商品列表
     *
     * @param context
     * @param type
     * @param callback
     */
    public void coinShopList(final Context context, final Type type,
                             final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Posts an empty request to coinShopList.do. requestShopList uses coinShopIndexList.do
        // with a fixed first page of six.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "coinShopList.do", req, callback,
                type);
    }

    /**
     * 往期回顾
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param productType
     * @param type
     * @param callback
     */
    public void pastSubject(final Context context, int pageNO, int pageSize,
                            String productType, final Type type, final HttpCallBack callback) {
        // productType is a String here but an int in getAllBidList; both methods add it with put.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        req.put("productType", productType);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/beforeBidList.do", req,
                callback, type);
    }

    /**
     * 聚宝盆
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param productType
     * @param type
     * @param callback
     */
    public void getAllBidList(final Context context, int pageNO, int pageSize,
                              int productType, final Type type, final HttpCallBack callback) {
        // Sends the same three fields as pastSubject, with an int productType, to bid/bidList.do.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        req.put("productType", productType);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/bidList.do", req, callback,
                type);
    }

    /**
     * 获取银行卡列表
     *
     * @param context
     * @param type
     * @param callback
     */
    public void postCard(final Context context, final Type type,
                         final HttpCallBack callback) {
        // Asks the client for String.class, reads the data field of the JSON, and lets Gson turn
        // it into the caller's type. The type therefore describes the contents of data, for
        // example a List type built with TypeToken.
        BaseRequest req = new BaseRequest();
        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "getAllBankList.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        try {
                            JSONObject json = new JSONObject(res.toString());
                            Gson gson = new Gson();
                            // getString returns the array or object under data as JSON text for
                            // Gson to parse; a missing data key ends in RESOLUTION_EXCEPTION.
                            String arr = json.getString("data");
                            callback.onSuccess(statusCode, gson.fromJson(arr,
                                    type));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFailure(KkdHttpClient.RESOLUTION_EXCEPTION, "解析出错");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String responseBody) {
                        callback.onFailure(statusCode, responseBody);
                    }

                }, String.class);
    }

    /**
     * 我的体验金
     *
     * @param context
     * @param type
     * @param callback
     */
    public void myExperienceCold(final Context context, final Type type,
                                 final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to myBbinInfo.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "myBbinInfo.do", req, callback,
                type);
    }

    /**
     * 体验金明细
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callback
     */
    public void ExperienceColdDetail(final Context context, int pageNO,
                                     int pageSize, final Type type, final HttpCallBack callback) {
        // Paging values go to queryBbinTradeList.do.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryBbinTradeList.do", req,
                callback, type);
    }

    /**
     * 快乐币流水
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callback
     */
    public void HappyColdDetail(final Context context, int pageNO,
                                int pageSize, final Type type, final HttpCallBack callback) {
        // Paging values go to coinTranList.do; getMyHappyCoinManager sends the same fields to the
        // same path.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "coinTranList.do", req, callback,
                type);
    }

    /**
     * 确定参加活动
     *
     * @param context
     * @param poiId
     * @param amount
     * @param productType
     * @param callback
     */
    public void tenderAffirmCampaign(final Context context, String poiId,
                                     final long amount, int productType, final HttpCallBack callback,
                                     final Type type) {
        // In this signature, callback comes before type, the reverse of the other methods. amount
        // (long), productType (int) and poiId go to bid/poiLucky.do.
        BaseRequest req = new BaseRequest();
        req.put("amount", amount);
        req.put("productType", productType);
        req.put("poiId", poiId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/poiLucky.do", req, callback,
                type);
    }

    /**
     * Sends feedbackText plus one myFile entry per path, all under the same key, so the form
     * carries a repeated field. nFiles must not be null; if it is empty, only the text is sent.
     */
    public void addUserFeedback(final Context context, final String feedbackText, ArrayList<String> nFiles,
                                final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        req.put("feedbackText", feedbackText);
        for (String path : nFiles) {
            try {
                // A path whose file cannot be opened makes put throw FileNotFoundException; that
                // file is logged and skipped while the others are still attached. For example,
                // three paths with the second missing send two files.
                req.put("myFile", new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "addUserFeedback.do", req, callback,
                type);
    }

    /**
     * 发现页数据获取
     *
     * @param context
     * @param type
     * @param callback
     */
    public void requestFind(final Context context, final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to findAct.do; requestFindMoreAct uses findMoreAct.do.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "findAct.do", req, callback,
                type);
    }

    /**
     * 快乐商城列表
     *
     * @param context
     * @param type
     * @param callback
     */
    public void requestShopList(Context context, final Type type,
                                final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Page size and number are fixed at 6 and 1, so only the first six shop items are
        // requested.
        req.put("pageSize", 6);
        req.put("pageNO", 1);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "coinShopIndexList.do", req, callback,
                type);
    }

    /**
     * 夺宝商品列表
     *
     * @param context
     * @param type
     * @param callback
     */
    public void requestSnatchList(Context context, final Type type,
                                  final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Posts an empty request to raid/goods/block on the getServerUrlSH base through post2sh.
        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "raid/goods/block", req, callback,
                type);
    }

    /**
     * 任务
     *
     * @param context
     * @param type
     * @param callback
     */
    public void requestTaskData(Context context, final Type type,
                                final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // cusId is added only for a logged-in user; without one, the request goes out with no
        // fields. The id is also written to the log through LogUtil.e.
        User mUser = CurUserModel.getCurUser();
        if (mUser != null) {
            req.put("cusId", mUser.customerId);
            LogUtil.e("customerId", mUser.customerId);
        }

        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "task/mytask/dailyforapp", req,
                callback, type);
    }

    /**
     * 完成任务
     *
     * @param context
     * @param taskId
     * @param callback
     */
    public void requestFinishTask(Context context, long taskId,
                                  final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Adds the same optional cusId as requestTaskData, plus task_id. The client is given null
        // as the result type, so the client's handling of a null type decides what reaches the
        // callback.
        User mUser = CurUserModel.getCurUser();
        if (mUser != null) {
            req.put("cusId", mUser.customerId);
            LogUtil.e("customerId", mUser.customerId);
        }

        req.put("task_id", taskId);

        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "task/taskpoll/clickTask", req,
                callback, null);
    }

    /**
     * 领取奖励
     *
     * @param context
     * @param taskId
     * @param callback
     */
    public void requestGetCoin(Context context, long taskId,
                               final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // cusId is optional as above, but the task id key here is tid, not task_id, and null is
        // again passed as the result type.
        User mUser = CurUserModel.getCurUser();
        if (mUser != null) {
            req.put("cusId", mUser.customerId);
        }

        req.put("tid", taskId);
        if (mUser != null) {
            LogUtil.e("customerId", mUser.customerId);
        }

        // The task id is logged under the same customerId tag.
        LogUtil.e("customerId", taskId + "");

        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "task/mytask/receiveReward", req,
                callback, null);
    }

    /**
     * 发现更多
     *
     * @param context
     * @param type
     * @param callback
     */
    public void requestFindMoreAct(final Context context, final Type type,
                                   final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to findMoreAct.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "findMoreAct.do", req, callback,
                type);
    }

    /**
     * 语音验证码
     *
     * @param context
     * @param vcode
     * @param phone
     * @param type
     * @param callback
     */
    public void getYuyinRequest(Context context, String vcode, String phone,
                                final Type type, final HttpCallBack callback) {
        // vcode and phone are added with put and sent to sendYuYinCode.do. getYuyinRequest2 is
        // identical except for its sendYuYinCode2.do path.
        BaseRequest req = new BaseRequest();
        req.put("vcode", vcode);
        req.put("phone", phone);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "sendYuYinCode.do", req, callback,
                type);
    }

    /**
     * 语音验证码2
     *
     * @param context
     * @param vcode
     * @param phone
     * @param type
     * @param callback
     */
    public void getYuyinRequest2(Context context, String vcode, String phone,
                                 final Type type, final HttpCallBack callback) {
        // Sends the same fields as getYuyinRequest to a different path.
        BaseRequest req = new BaseRequest();
        req.put("vcode", vcode);
        req.put("phone", phone);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "sendYuYinCode2.do", req, callback,
                type);
    }

    /**
     * 全局配置
     *
     * @param context
     * @param type
     * @param callback
     */
    public void getAllConfig(Context context, final Type type,
                             final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to allConfig.do with the caller's type.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "allConfig.do", req, callback,
                type);
    }

    /**
     * 活动配置
     *
     * @param context
     * @param type
     * @param callback
     */
    public void activityConfig(Context context, final Type type,
                               final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to activityConfig.do with the caller's type.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "activityConfig.do", req, callback,
                type);
    }

    /**
     * 修改昵称接口
     *
     * @param context
     * @param nickname
     * @param type
     * @param callback
     */
    public void updateNickName(Context context, String nickname,
                               final Type type, final HttpCallBack callback) {
        // Only the nickname is sent. The stored nickname preference is not updated here, only by
        // login and register.
        BaseRequest req = new BaseRequest();
        req.add("nickname", nickname);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "modifyNickname.do", req,
                callback, type);
    }

    /**
     * 特权接口
     *
     * @param context
     * @param callback
     */
    public void queryPrivilege(Context context, final HttpCallBack callback) {
        // Always requests PrivilegeData.class and stores the result with
        // PrivilegeModel.insertOrUpdate before forwarding the same object, so the local copy is
        // written before the caller sees it.
        BaseRequest req = new BaseRequest();

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryPrivilege.do", req,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        PrivilegeData data = (PrivilegeData) responseBody;
                        PrivilegeModel.insertOrUpdate(data);
                        callback.onSuccess(statusCode, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callback.onFailure(statusCode, desc);
                    }

                }, PrivilegeData.class);
    }

    /**
     * 首页精选标的
     *
     * @param context
     * @param type
     * @param callback
     */
    public void selectedBid(Context context, final Type type,
                            final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Posts an empty request to bid/jingxuan.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/jingxuan.do", req,
                callback, type);
    }

    /**
     * 头像列表
     *
     * @param context
     * @param type
     * @param callback
     */
    public void headList(Context context, final Type type,
                         final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to queryMyImage.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "queryMyImage.do", req, callback,
                type);
    }

    /**
     * 头像兑换
     *
     * @param context
     * @param coinCount
     * @param imageCode
     * @param type
     * @param callback
     */
    public void headExchange(Context context, int coinCount, String imageCode,
                             final Type type, final HttpCallBack callback) {
        // coinCount and imageCode go to changeImage.do; headProductSet sends imageCode alone to
        // setImage.do.
        BaseRequest req = new BaseRequest();
        req.put("coinCount", coinCount);
        req.put("imageCode", imageCode);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "changeImage.do", req, callback,
                type);
    }

    /**
     * 之前兑换的头像设置
     *
     * @param context
     * @param imageCode
     * @param type
     * @param callback
     */
    public void headProductSet(Context context, String imageCode,
                               final Type type, final HttpCallBack callback) {
        // Sends only imageCode to setImage.do; unlike headExchange, no coin count is sent.
        BaseRequest req = new BaseRequest();
        req.put("imageCode", imageCode);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "setImage.do", req, callback,
                type);
    }

    /**
     * 省心计划详情
     *
     * @param context
     * @param type
     * @param callback
     */
    public void financialPlanningDetails(Context context, String financeId,
                                         final Type type, final HttpCallBack callback) {
        // financeId is added with add and sent to financing/financingDetail.do.
        BaseRequest req = new BaseRequest();
        req.add("financeId", financeId);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/financingDetail.do", req,
                callback, type);
    }

    /**
     * 省心计划参与记录
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param financeId
     * @param type
     * @param callback
     */
    public void financingRecords(Context context, int pageNO, int pageSize,
                                 String financeId, final Type type, final HttpCallBack callback) {
        // financeId and the paging values are added with put and sent to
        // financing/financingRecords.do.
        BaseRequest req = new BaseRequest();
        req.put("financeId", financeId);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/financingRecords.do", req,
                callback, type);
    }

    /**
     * 省心计划确认投资接口
     *
     * @param context
     * @param ccId
     * @param financeId
     * @param amount
     * @param type
     * @param callBack
     */
    public void getFinancialPlanningTenderAffirm(Context context, String ccId,
                                                 final String financeId, long amount, final Type type,
                                                 final HttpCallBack callBack) {
        // ccId and financeId are added as strings, and amount, a long, is added with put; the path
        // is financing/poi.do.
        BaseRequest req = new BaseRequest();
        req.add("ccId", ccId);
        req.add("financeId", financeId);
        req.put("amount", amount);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/poi.do", req, callBack,
                type);
    }

    /**
     * 获取省心计划列表
     *
     * @param context
     * @param status
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getMyPlanManager(Context context, String status, long pageNO,
                                 long pageSize, final Type type, final HttpCallBack callBack) {
        // status is a String filter added with add; the paging values are longs.
        BaseRequest req = new BaseRequest();
        req.add("status", status);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/myFinancingRecords.do",
                req, callBack, type);
    }

    /**
     * 我的省心计划
     *
     * @param context
     * @param orderId
     * @param type
     * @param callBack
     */
    public void getMyPlanDetailManager(Context context, String orderId,
                                       final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Sends orderId alone to financing/finance_income_detail.do.
        req.add("orderId", orderId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/finance_income_detail.do",
                req, callBack, type);
    }

    /**
     * 获取我的省心计划匹配列表
     *
     * @param context
     * @param orderId
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getMyMatchingRecordManager(Context context, String orderId,
                                           long pageNO, long pageSize, final Type type,
                                           final HttpCallBack callBack) {
        // Sends orderId plus long paging values to financing/financingCreditorsMatch.do.
        BaseRequest req = new BaseRequest();
        req.add("orderId", orderId);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/financingCreditorsMatch.do",
                req, callBack, type);
    }

    /**
     * 查询自动投标授权状态
     *
     * @param context
     * @param callBack
     */
    public void askAutoSign(Context context, final HttpCallBack callBack) {
        // Requests String.class, stores autoBidAuth and autoCreditAuth from the data object in
        // PreferenceUtils, then forwards the raw response.
        BaseRequest req = new BaseRequest();
        KkdHttpClient.getInstance().post(context,
                Environment.getServerUrl() + "bid/queryBidAuthStatus.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object res) {
                        String responseString = res.toString();
                        try {
                            // data is read as text and parsed again. If autoCreditAuth is missing
                            // but autoBidAuth is present, the first flag is stored and the second
                            // is left unchanged, because getInt throws at that point.
                            String data = new JSONObject(responseString)
                                    .getString("data");
                            JSONObject dataObject = new JSONObject(data);
                            int autoBidAuth = dataObject.getInt("autoBidAuth");
                            PreferenceUtils.getInstance().setAutoBidAuth(
                                    BaseApplication.getInstance(), autoBidAuth);
                            int autoCreditAuth = dataObject
                                    .getInt("autoCreditAuth");
                            PreferenceUtils.getInstance().setAutoCreditAuth(
                                    BaseApplication.getInstance(), autoCreditAuth);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The caller is notified with the original response even when parsing
                        // failed.
                        callBack.onSuccess(statusCode, res);
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callBack.onFailure(statusCode, desc);
                    }

                }, String.class);
    }

    /**
     * 开通自动投标授权
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void askAutoTenderSign(Context context, final Type type,
                                  final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // The callback receives a String result, because String.class is what this method passes
        // to the client.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/autoBidAuth.do", req,
                callBack, String.class);
    }

    /**
     * 开通自动债权投资授权
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void askAutoCreditInvestAuth(Context context, final Type type,
                                        final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // As with askAutoTenderSign, the client is given String.class, so the callback receives
        // the response as a String.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/autoCreditInvestAuth.do", req,
                callBack, String.class);
    }

    /**
     * 获取签到页面界面
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getSignInPageInterface(Context context, final Type type,
                                       final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to haveSignIn.do; the stored sign-in flag is not touched.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "haveSignIn.do", req, callBack,
                type);
    }

    /**
     * 更改提醒功能的开关功能
     *
     * @param context
     * @param status
     * @param type
     * @param callBack
     */
    public void updateRemindSatus(Context context, int status, final Type type,
                                  final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // status is an int added with put and sent to updateRemindSatus.do.
        req.put("status", status);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "updateRemindSatus.do", req,
                callBack, type);
    }

    /**
     * 福利标的列表
     *
     * @param context
     * @param callback
     */
    public void tenderWelfare(Context context, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Requests String.class from bid/fuli.do and converts the whole response with Gson into a
        // List of selectedGroup, so the top level of the JSON must be an array.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/fuli.do", req, new HttpCallBack() {
                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {
                        String json = responseBody.toString();
                        Gson gson = new Gson();
                        // A TypeToken subclass captures the generic List<selectedGroup> type,
                        // which a plain class literal cannot express.
                        callback.onSuccess(statusCode, gson.fromJson(json,
                                new TypeToken<List<selectedGroup>>() {
                                }.getType()));
                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callback.onFailure(statusCode, desc);
                    }

                }, String.class);
    }

    /**
     * 添加快乐币任务
     *
     * @param context
     * @param types
     * @param callback
     */
    public void addCoinMis(Context context, final Type types,
                           final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // The form always carries a type of "2". The result Type parameter is named types and is
        // separate from this field.
        req.put("type", "2");

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "addCoinMis.do", req, callback,
                types);
    }

    /**
     * 补签信息列表
     *
     * @param context
     * @param type
     * @param callback
     */
    public void beforeRepairSignIn(Context context, final Type type,
                                   final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to beforeRepairSignIn.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "beforeRepairSignIn.do", req,
                callback, type);
    }

    /**
     * 补签到接口
     *
     * @param context
     * @param type
     * @param callback
     */
    public void repairSignIn(Context context, final Type type,
                             final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to repairSignIn.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "repairSignIn.do", req, callback,
                type);
    }

    /**
     * 省心计划协议
     *
     * @param context
     * @param orderId
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callback
     */
    public void financingArgeement(Context context, String orderId,
                                   long pageNO, long pageSize, final Type type, final HttpCallBack callback) {
        // orderId and the long paging values are all added with put and sent to
        // financing/agreementContracts.do. getDebtArgeementManager uses
        // transfer/agreementContracts with a transferId.
        BaseRequest req = new BaseRequest();
        req.put("orderId", orderId);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "financing/agreementContracts.do",
                req, callback, type);
    }

    /**
     * 省心计划好友投资明细
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param friendCustomerId
     * @param type
     * @param callback
     */
    public void friendForFinancingPlan(Context context,
                                       String friendCustomerId, int pageNO, int pageSize,
                                       final Type type, final HttpCallBack callback) {
        // Sends the same fields as getManageAwardManager, but friendCustomerId is the first value
        // argument here, with the paging values after it.
        BaseRequest req = new BaseRequest();
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);
        req.add("friendCustomerId", friendCustomerId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getPlanInviteFinance.do", req,
                callback, type);
    }

    /**
     * 修改新浪交易密码
     *
     * @param context
     * @param callback
     */
    public void updateSinaPayPassword(Context context,
                                      final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Requests String.class and forwards only the redirectUrl value. When the body is not
        // valid JSON, the raw response is forwarded as a success instead.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "modifySinaPayPassword.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {

                        try {
                            // optString gives an empty string when redirectUrl is missing, so a
                            // JSON body without it forwards "" as a success.
                            String redirectUrl = new JSONObject(
                                    (String) responseBody)
                                    .optString("redirectUrl");
                            callback.onSuccess(statusCode, redirectUrl);
                        } catch (JSONException e) {
                            // Invalid JSON still counts as success and forwards the untouched
                            // response.
                            callback.onSuccess(statusCode, responseBody);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callback.onFailure(statusCode, desc);
                    }

                }, String.class);
    }

    /**
     * 找回新浪交易密码
     *
     * @param context
     * @param callback
     */
    public void findSinaPayPassword(Context context,
                                    final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Uses the same redirectUrl extraction as updateSinaPayPassword, for
        // findSinaPayPassword.do.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "findSinaPayPassword.do", req,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(int statusCode, Object responseBody) {

                        try {
                            String redirectUrl = new JSONObject(
                                    (String) responseBody)
                                    .optString("redirectUrl");
                            callback.onSuccess(statusCode, redirectUrl);
                        } catch (JSONException e) {
                            callback.onSuccess(statusCode, responseBody);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String desc) {
                        callback.onFailure(statusCode, desc);
                    }

                }, String.class);
    }

    /**
     * 充值新浪托管
     *
     * @param context
     * @param type
     * @param callback
     */
    public void rechargeSinaPayActive(Context context, final Type type,
                                      final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // Posts an empty request to afterDeposit.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "afterDeposit.do", req, callback,
                type);
    }

    /**
     * 直播首页数据接口
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param type
     * @param callback
     */
    public void liveHomeData(Context context, long pageNo, long pageSize,
                             final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // The paging key here is pageNo with a lower-case o, as in getLiveDetail, rather than the
        // pageNO used elsewhere; the path video/getLiveInfo has no .do suffix.
        req.put("pageNo", pageNo);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "video/getLiveInfo", req, callback,
                type);
    }

    /**
     * 直播点赞接口
     *
     * @param context
     * @param vid
     * @param type
     * @param callback
     */
    public void doLike(Context context, String vid, final Type type,
                       final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Sends only vid, to video/doLike; undoLike sends the same field to video/undoLike.
        req.put("vid", vid);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "video/doLike", req, callback, type);
    }

    /**
     * 直播取消点赞接口
     *
     * @param context
     * @param vid
     * @param type
     * @param callback
     */
    public void undoLike(Context context, String vid, final Type type,
                         final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // The counterpart of doLike: it sends the same single vid field to video/undoLike.
        req.put("vid", vid);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "video/undoLike", req, callback,
                type);
    }

    /**
     * 视频详情接口
     *
     * @param context
     * @param pageNo
     * @param pageSize
     * @param vid
     * @param avatarCnt
     * @param type
     * @param callback
     */
    public void getLiveDetail(Context context, int pageNo, int pageSize,
                              String vid, int avatarCnt, final Type type,
                              final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // vid, the paging values and avatarCnt go to video/getLiveDetail.
        req.put("vid", vid);
        req.put("pageNo", pageNo);
        req.put("pageSize", pageSize);
        req.put("avatarCnt", avatarCnt);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "video/getLiveDetail", req, callback,
                type);
    }


    /**
     * 直播-分享接口
     *
     * @param context
     * @param vid
     * @param type
     * @param callback
     */
    public void getLiveShare(Context context, String vid,
                             final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();

        // Sends only vid, to video/doShare.
        req.put("vid", vid);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "video/doShare", req, callback,
                type);
    }

    /**
     * 上报新图片
     *
     * @param context
     * @param imgId
     * @param type
     * @param callback
     */
    public void reportNewImg(Context context, String imgId,
                             String type, final HttpCallBack callback) {
        // Both fields are strings, and type here is a form value. The result type is fixed to
        // String.class.
        BaseRequest req = new BaseRequest();
        req.put("imgId", imgId);
        req.put("type", type);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "reportNewImg.do", req, callback,
                String.class);
    }

    /**
     * 债权转让列表接口
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param productType
     * @param type
     * @param callback
     */
    public void getTransList(Context context, int pageNO, int pageSize, int productType,
                             final Type type, final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // pageSize, pageNO and productType are added with put; the path transfer/transList has no
        // .do suffix.
        req.put("pageSize", pageSize);
        req.put("pageNO", pageNO);
        req.put("productType", productType);


        KkdHttpClient.getInstance()
                .post2Core(context, Environment.getServerUrl() + "transfer/transList", req, callback, type);

    }

    /**
     * 债权转让详情接口
     *
     * @param context
     * @param transferId
     * @param type
     * @param callback
     */
    public void BondTransferParticulars(Context context,
                                        String transferId, final Type type,
                                        final HttpCallBack callback) {
        BaseRequest req = new BaseRequest();
        // transferId is added with put and sent to transfer/transDetail.
        req.put("transferId", transferId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "transfer/transDetail", req,
                callback, type);
    }

    /**
     * 把获取要兑换的债权列表合并一个标识来区分
     */
    public void getMyRegularDebtManager(final Context context, final long typeInt, String bidStatus,
                                        final long pageNO, long pageSize, final Type type, final HttpCallBack callBack) {
        // Uses the same path and bidType as getTenderDetailManager, plus a type field taken from
        // typeInt, so both lists come from bid/poiList.do and differ only by that field.
        BaseRequest req = new BaseRequest();
        req.put("bidType", "504,502");
        req.put("pageSize", pageSize);
        req.put("pageNO", pageNO);
        req.add("bidStatus", bidStatus);
        req.put("type", typeInt);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/poiList.do", req, callBack,
                type);

    }

    /**
     * 申请兑换债权
     */
    public void getDebtExchange(final Context context, final String id,
                                final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Sends id alone to debt/transInfo.do.
        req.put("id", id);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "debt/transInfo.do", req, callBack,
                type);

    }

    /**
     * 提交兑换债权
     */
    public void getCommitDebtExchange(final Context context, final String id,
                                      final String parts, final String ratio, final Type type,
                                      final HttpCallBack callBack) {
        // id, parts and ratio are strings passed unchanged to debt/trans.do; no range check on
        // ratio or parts happens here.
        BaseRequest req = new BaseRequest();
        req.put("id", id);
        req.put("parts", parts);
        req.put("ratio", ratio);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "debt/trans.do", req, callBack,
                type);

    }

    /**
     * 先确认撤销债权接口
     */
    public void getCancelDebtTransData(final Context context, final String id,
                                       final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Sends only id, to debt/backoutConfirm.do. This class does not force it to be called
        // before getCancelDebtTrans; both take the same id.
        req.put("id", id);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "debt/backoutConfirm.do", req,
                callBack, type);

    }

    /**
     * 撤销债权接口
     */
    public void getCancelDebtTrans(final Context context, final String id,
                                   final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Sends id alone to debt/backout.do.
        req.put("id", id);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "debt/backout.do", req, callBack,
                type);

    }

    /**
     * 债权投资接口
     */
    public void transferTenderAffirm(final Context context, final int parts,
                                     final String id, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // parts is an int here, while getCommitDebtExchange sends parts as a string.
        req.put("parts", parts);
        req.put("id", id);
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "debt/poi.do", req, callBack, type);

    }

    /**
     * 我的债权详情
     */
    public void getMyRegularDebtDetailManager(final Context context,
                                              String poi_id, final int typeInt, String fromType,
                                              final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // typeInt is turned into text by appending "" and then added, while fromType uses put. The
        // path is the same bill/poi_income_detail.do as getBidDetailManager, but there is no
        // current-user check.
        req.add("poi_id", poi_id);
        req.add("type", typeInt + "");
        req.put("fromType", fromType);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/poi_income_detail.do", req,
                callBack, type);
    }

    /**
     * 购买快乐币
     *
     * @param context
     * @param coinCount
     * @param amount
     * @param callBack
     */
    public void buyHappyCoin(final Context context, final long coinCount, final long amount,
                             final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // coinCount and amount are both longs, added with put and sent to buyCoins.do.
        req.put("coinCount", coinCount);
        req.put("amount", amount);
        KkdHttpClient.getInstance().post2Core(context, Environment.getServerUrl() + "buyCoins.do", req, callBack,
                type);
    }

    /**
     * 快乐币交易流水
     *
     * @param context
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getMyHappyCoinManager(final Context context, int pageNO, int pageSize,
                                      final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // Sends the same coinTranList.do request as HappyColdDetail.
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "coinTranList.do", req, callBack,
                type);
    }

    /**
     * 债权协议
     *
     * @param context
     * @param transferId
     * @param pageNO
     * @param pageSize
     * @param type
     * @param callBack
     */
    public void getDebtArgeementManager(final Context context, String transferId, final int pageNO,
                                        final int pageSize, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // transferId and the int paging values go to transfer/agreementContracts.
        req.put("transferId", transferId);
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "transfer/agreementContracts", req, callBack,
                type);

    }

    /**
     * 获取图形验证码
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getGraphicCode(final Context context, String phone, int getType,
                               final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // phone and the int getType, sent under the key type, go through post2GteImageCode, a
        // separate sender from the other calls.
        req.put("phone", phone);
        req.put("type", getType);

        KkdHttpClient.getInstance().post2GteImageCode(context, Environment.getServerUrl() + "getImageVCode.do", req, callBack,
                type);
    }


    /**
     * 验证图形码
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void checkGraphicCode(final Context context, String phone, int getType, String vcode,
                                 final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Adds the user's vcode to the same phone and type pair and sends it through
        // post2CheckImageCode to validateImageVCode.do.
        req.put("phone", phone);
        req.put("type", getType);
        req.put("vcode", vcode);

        KkdHttpClient.getInstance().post2CheckImageCode(context, Environment.getServerUrl() + "validateImageVCode.do", req, callBack,
                type);
    }

    /**
     * 获取我的还款日历的日历详情数据
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getCalendarData(final Context context, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // Posts an empty request to bill/incomeByMonthAndDay.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/incomeByMonthAndDay.do", req, callBack,
                type);
    }

    /**
     * 获取所有待回款账单信息
     * <p>
     * /bill/bills.do
     * </p>
     *
     * @param context
     * @param type
     * @param callBack
     */
    public void getCalendarList(final Context context, int pageNO, int pageSize,
                                final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();

        // Paging values go to bill/bills.do.
        req.put("pageNO", pageNO);
        req.put("pageSize", pageSize);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/bills.do", req, callBack,
                type);
    }

    /**
     * 根据日历上选中的日期来查询当天所有的待收账单
     *
     * @param context
     * @param currDate
     * @param type
     * @param callBack
     */
    public void getCalendarListCurday(final Context context, String currDate,
                                      final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // currDate is a String in whatever format the caller supplies; nothing is parsed or
        // checked here.
        req.put("currDate", currDate);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bill/billsByDay.do", req, callBack,
                type);
    }

    /**
     * 风险评估数据
     */
    public void emptyRiskData(final Context context, final Type type, final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // Posts an empty request to backRiskTotal.do through post2Core.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "backRiskTotal.do", req, callBack,
                type);
    }

    /**
     * 【江西接口】 充值接口
     */
    public void getJiangXiRecharge(final Context context, final String amount,
                                   final String type, final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();
        // Only amount is sent to directRecharge.do, and the callback receives a String result
        // because String.class is passed to the client.
        req.put("amount", amount);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "directRecharge.do", req, callBack,
                String.class);
    }

    /**
     * 【江西接口】 提现接口
     */
    public void getJiangXiWithdraw(final Context context, final String amount, final String ccId,
                                   final String type, final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();
        // amount and ccId are added with put and sent to withdraw.do, with a String result.
        req.put("amount", amount);
        req.put("ccId", ccId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "withdraw.do", req, callBack,
                String.class);
    }

    /**
     * 【江西接口】 投资人授权申请
     */
    public void setAuthorize(final Context context, String retUrl, final Type type,
                             final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // status is fixed to "1" and sent with retUrl to investorAuth through post, not post2Core.
        req.put("status", "1");
        req.put("retUrl", retUrl);

        KkdHttpClient.getInstance().post(context, Environment.getServerUrl() + "investorAuth", req, callBack,
                type);
    }

    /**
     * 【江西接口】 重置江西资金账户密码接口
     */
    public void setJiangXiWithdrawPwd(final Context context, final Type type,
                                      final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // Posts an empty request to passwordReset.do; the result is a String.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "passwordReset.do", req, callBack,
                String.class);
    }

    /**
     * 【江西接口】 修改江西资金密码
     */
    public void updateJiangXiWithdrawPwd(final Context context,
                                         final Type type, final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // retUrl is a fixed address set inside the method rather than taken from the caller, and
        // the result is a String.
        req.add("retUrl", "https://act.lender.example/passwordUpdate.html");

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "passwordUpdate", req, callBack,
                String.class);
    }

    /**
     * 【江西接口】 检查能否修改手机号
     */
    public void checkMobileModify(final Context context, final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // Posts an empty request to checkMobileModify; this method takes no Type and always
        // receives a String.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "checkMobileModify", req, callBack,
                String.class);
    }

    /**
     * 【江西接口】 查询用户开户邀请信息
     */
    public void getAccountInviteInfo(final Context context, final Type type,
                                     final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // Posts an empty request to getAccountInviteInfo; the result is parsed into the caller's
        // type.
        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "getAccountInviteInfo", req,
                callBack, type);
    }

    /**
     * 【江西接口】 一键换绑
     */
    public void updateJiangXiPhone(final Context context, final Type type,
                                   final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // As with the password update, retUrl is fixed inside the method and the result is a
        // String; the path is mobileModifyPage.
        req.add("retUrl", "https://act.lender.example/mobileModifySuccess.html");

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "mobileModifyPage", req, callBack,
                String.class);
    }

    /**
     * 【江西接口】 标的状态查询
     */
    public void queryPoiStatus(final Context context, final String poiId, final Type type,
                               final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();
        // Sends poiId to bid/queryPoiStatus.do with a String result; queryPoiStatusDebt uses
        // debt/queryPoiStatus.do.
        req.put("poiId", poiId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/queryPoiStatus.do", req, callBack,
                String.class);
    }
    /**
     * 【江西接口】 标的状态查询 债权
     */
    public void queryPoiStatusDebt(final Context context, final String poiId, final Type type,
                                   final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();
        // Works the same as queryPoiStatus, but under the debt/ prefix.
        req.put("poiId", poiId);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "debt/queryPoiStatus.do", req, callBack,
                String.class);
    }
    /**
     * 获取金币计算公式
     */
    public void getCoinnumberformula(final Context context, final int product_type, String category, final Type type,
                                     final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();
        // product_type (an int) and category go through post2sh on the getServerUrlSH base.
        req.put("product_type", product_type);
        req.put("category", category);

        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "investcoin/investcoin/getByCategoryEquation", req, callBack,
                type);
    }

    /**
     * 查询投资所得金币
     */
    public void getTreatySucceed(final Context context, final String poi_id, final Type type,
                                 final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();
        // poi_id is sent through post2sh to the getCusInvest path on the getServerUrlSH base.
        req.put("poi_id", poi_id);

        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "investcoin/investcoin/getCusInvest", req, callBack,
                type);
    }

    /**
     * 获取金币banner图
     */
    public void getTreatySucceedBanner(final Context context, final Type type,
                                       final HttpCallBack callBack) {

        BaseRequest req = new BaseRequest();

        // Posts an empty request through post2sh to the banner path.
        KkdHttpClient.getInstance().post2sh(context,
                Environment.getServerUrlSH() + "investcoin/investcoin/getBanner", req, callBack,
                type);
    }

    /**
     * 标的问答
     *
     * @param context
     * @param bidid
     * @param type
     * @param callBack
     */
    public void getParticularsManagerDesc(final Context context, String bidid,
                                          final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Uses the same lower-case bidid key as getParticularsManager, on bid/v72/faq.do.
        req.add("bidid", bidid);

        KkdHttpClient.getInstance().post2Core(context,
                Environment.getServerUrl() + "bid/v72/faq.do", req, callBack,
                type);
    }
    /**
     * 获取首页弹窗红包
     */
    public void getHomeCouponList(final Context context, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // Uses postTest on the getServerUrlSH base for kkd/app/homePop; sendHomeCouponClose uses
        // the same sender.
        KkdHttpClient.getInstance().postTest(context,
                Environment.getServerUrlSH() + "kkd/app/homePop", req, callBack,
                type);
    }
    /**
     * 首页弹窗展示成功回调
     */
    public void sendHomeCouponClose(final Context context, String id, final Type type, final HttpCallBack callBack) {
        BaseRequest req = new BaseRequest();
        // The popup id is added and sent to kkd/app/homePopShown through the same postTest sender.
        req.add("id", id);
        KkdHttpClient.getInstance().postTest(context,
                Environment.getServerUrlSH() + "kkd/app/homePopShown", req, callBack,
                type);
    }
}
