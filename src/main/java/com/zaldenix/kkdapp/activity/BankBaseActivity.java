/*
 * Base for bank card screens that shows one bubble popup of text below an anchor image. It
 * replaces any popup already shown, and onDestroy dismisses the popup before the base teardown.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.utils.DialogUtils;

/**
 * ClassName : BankBaseActivity <br>
 * Description :银行卡相关基类  <br>
 */
public class BankBaseActivity extends BaseActivity {
   /** 显示银行描述*/
    private PopupWindow mPopuWindowDialog;

    /**
     * 显示银行卡描述顶部提示框
     */
    public void showBankdescDialog(Context context,ImageView img, String content) {
        // Dismissing the earlier popup first keeps at most one bubble on screen.
        if (mPopuWindowDialog != null) {
            mPopuWindowDialog.dismiss();
            mPopuWindowDialog = null;
        }
        mPopuWindowDialog = DialogUtils.bubblePupopwindow(context, content);
        mPopuWindowDialog.showAsDropDown(img);
    }

    @Override
    protected void onDestroy() {
        if (mPopuWindowDialog != null) {
            mPopuWindowDialog.dismiss();
            mPopuWindowDialog = null;
        }
        super.onDestroy();
    }
}
