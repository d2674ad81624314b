/*
 * Builds a grid of share targets inside a RelativeLayout and turns taps on them into calls on a
 * replaceable ShareCallback. Every constructor inflates the layout and fills one shared list,
 * adding app-dependent entries only when a matching launcher package is found, while the microblog
 * entry is added unconditionally. setPlatform can later rebuild that same list from a
 * comma-separated code string. Taps are mapped back to a callback method by each entry's display
 * name. AuthListener handles microblog OAuth results, saving a valid token before firing the same
 * share callback.
 */
package com.zaldenix.kkdapp.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ShareGridViewAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.Share;
import com.zaldenix.kkdapp.utils.share.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;
import java.util.List;

public class ShareView extends RelativeLayout {
    /**
     * Used for inflation, package queries and toasts; IsHasSina additionally requires it to be a
     * BaseActivity.
     */
    private Context mContext;
    /**
     * The adapter is given this very list, so it is only ever mutated in place and the adapter is
     * notified afterwards.
     */
    private List<Share> mList;
    private ShareGridViewAdapter adapter;
    /**
     * Assigned only in AuthListener.onComplete.
     */
    private Oauth2AccessToken mAccessToken;

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initUI();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initUI();
    }

    public ShareView(Context context) {
        super(context);
        this.mContext = context;
        initUI();
    }

    /**
     * Each comma-separated code appends one entry in input order, e.g. "1,0,4" gives 微信, 微博, QQ;
     * codes outside 0, 1, 2, 4 and 5 are skipped, repeated codes give repeated entries, and a
     * non-numeric piece throws NumberFormatException. Null or empty input keeps the current list.
     * Unlike initUI, no installed-app check is made here.
     */
    public void setPlatform(String nPlatform) {
        if (!TextUtils.isEmpty(nPlatform)) {
            // Cleared rather than replaced, because the adapter keeps a reference to this list
            // object.
            mList.clear();
            String[] st = nPlatform.split(",");
            for (int i = 0; i < st.length; i++) {
                switch (Integer.parseInt(st[i])) {
                    case 0://新浪微博
                        Share sina = new Share();
                        sina.setShareImg(R.drawable.share_weibo);
                        sina.setShareName("微博");
                        mList.add(sina);
                        break;
                    case 1://微信好友
                        Share wx = new Share();
                        wx.setShareImg(R.drawable.share_weixin);
                        wx.setShareName("微信");
                        mList.add(wx);
                        break;
                    case 2://微信朋友圈
                        Share wxCycle = new Share();
                        wxCycle.setShareImg(R.drawable.share_pengyouquan);
                        wxCycle.setShareName("微信朋友圈");
                        mList.add(wxCycle);
                        break;
                    case 4://QQ好友
                        Share qq = new Share();
                        qq.setShareImg(R.drawable.share_qq);
                        qq.setShareName("QQ");
                        mList.add(qq);
                        break;
                    case 5://QQ空间
                        Share qqzone = new Share();
                        qqzone.setShareImg(R.drawable.share_qqzone);
                        qqzone.setShareName("QQ空间");
                        mList.add(qqzone);
                        break;
                }

            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * The order of the additions below is the order of cells in the grid.
     */
    private void initUI() {
        View mView = inflate(mContext, R.layout.global_share_dialog, null);
        addView(mView);
        GridView first_line_view = (GridView) mView.findViewById(R.id.first_line_view);
        mList = new ArrayList<Share>();

        // Each probe runs a fresh query over all launcher activities, so this block and the next
        // each trigger a separate query.
        if (IsHasWeixin()) {
            Share wx = new Share();
            wx.setShareImg(R.drawable.share_weixin);
            wx.setShareName("微信");
            mList.add(wx);
        }
        if (IsHasWeixin()) {
            Share wxCycle = new Share();
            wxCycle.setShareImg(R.drawable.share_pengyouquan);
            wxCycle.setShareName("微信朋友圈");
            mList.add(wxCycle);
        }
        // Added without any install check; IsHasSina is not consulted.
        Share sina = new Share();
        sina.setShareImg(R.drawable.share_weibo);
        sina.setShareName("微博");
        mList.add(sina);
        if (IsHasQQ()) {
            Share qq = new Share();
            qq.setShareImg(R.drawable.share_qq);
            qq.setShareName("QQ");
            mList.add(qq);
        }
        if (IsHasQQ()) {
            Share qqzone = new Share();
            qqzone.setShareImg(R.drawable.share_qqzone);
            qqzone.setShareName("QQ空间");
            mList.add(qqzone);
        }



        adapter = new ShareGridViewAdapter(mContext, mList);
        first_line_view.setAdapter(adapter);
        adapter.setonItemClickListener(new ShareGridViewAdapter.OnItemCliclistener() {

            @Override
            public void onPosition(int position) {
                // Dispatch depends on exact display-name equality with the strings set in initUI
                // and setPlatform; an entry whose name matches none of these fires no callback.
                if (mList.get(position).getShareName().equals("QQ空间")) {
                    mShareCallback.onShareToQzone();
                }
                if (mList.get(position).getShareName().equals("QQ")) {
                    mShareCallback.onShareToQQ();
                }
                if (mList.get(position).getShareName().equals("微博")) {
                    mShareCallback.onShareToSina();
                }
                if (mList.get(position).getShareName().equals("微信朋友圈")) {
                    mShareCallback.onShareToWxCycle();
                }
                if (mList.get(position).getShareName().equals("微信")) {
                    mShareCallback.onShareToWx();
                }
            }
        });
    }

    /**
     * Asks the PackageManager for every activity resolving a MAIN/LAUNCHER intent and returns true
     * if at least one package name contains the given substring. Because contains is used, a
     * longer package name that includes it also counts.
     */
    public boolean IsHasWeixin() {
        boolean mIsHasWeixin = false;
        PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> mListInfo = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : mListInfo) {
            if (info.activityInfo.packageName.contains("com.tencent.mm")) {
                mIsHasWeixin = true;
            }
        }
        return mIsHasWeixin;
    }

    /**
     * Same launcher-activity scan as IsHasWeixin, matching a different package substring.
     */
    public boolean IsHasQQ() {
        boolean mIsHasQQ = false;
        PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> mListInfo = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : mListInfo) {
            if (info.activityInfo.packageName.contains("com.tencent.mobileqq")) {
                mIsHasQQ = true;
            }
        }
        return mIsHasQQ;
    }

    public boolean IsHasSina() {
        // Throws ClassCastException when the view was created with a context that is not a
        // BaseActivity.
        return ((BaseActivity) mContext).mWeiboShareAPI.isWeiboAppInstalled();
    }


    /**
     * Each method corresponds to one grid entry, selected by that entry's display name.
     */
    public interface ShareCallback {
        void onShareToWxCycle();

        void onShareToWx();

        void onShareToSina();

        void onShareToQzone();

        void onShareToQQ();
    }

    /**
     * The default does nothing, so taps before setShareCallback are silently ignored; passing null
     * to the setter makes later taps throw NullPointerException.
     */
    ShareCallback mShareCallback = new ShareCallback() {

        @Override
        public void onShareToWxCycle() {
        }

        @Override
        public void onShareToWx() {
        }

        @Override
        public void onShareToSina() {
        }

        @Override
        public void onShareToQzone() {
        }

        @Override
        public void onShareToQQ() {
        }
    };

    public void setShareCallback(ShareCallback nShareCallback) {
        this.mShareCallback = nShareCallback;
    }

    /**
     * Receives microblog authorization results and reports failures through toasts.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // A valid token is written through AccessTokenKeeper before onShareToSina runs, so the
            // token is already persisted when the share callback is invoked.
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            mAccessToken.getPhoneNum();
            if (mAccessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
                mShareCallback.onShareToSina();
            } else {
                // When the session is invalid, any returned "code" value is appended to the
                // failure toast; an empty or missing code leaves only the base message.
                String code = values.getString("code");
                String message = "微博授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(mContext, "取消微博授权", Toast.LENGTH_LONG).show();
        }

        /**
         * The SDK exception's message is shown directly in the toast.
         */
        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(mContext,
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
