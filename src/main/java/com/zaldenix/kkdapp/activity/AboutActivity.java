/*
 * Shows the about screen: the installed version name, a back button, and rows that open the
 * official site in a browser, a customer-service call dialog, or a mail dialog that can start an
 * email app. onCreate inflates the layout, looks up the views, then makes this activity their
 * click listener, and onClick routes each click by view id. Only one dialog is held in mDialog at
 * a time, because each show method cancels the previous one before building a new one.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.utils.DialogUtils;

public class AboutActivity extends BaseActivity implements OnClickListener {
    private TextView title_tv;
    private RelativeLayout with_tickling;
    private RelativeLayout title_img;
    private RelativeLayout about_rl;
    private TextView official;
    private RelativeLayout send_mailbox;
    private Dialog mDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initView, because findViewById only finds views in the inflated
        // layout.
        setContentView(R.layout.activity_with);

        initView();
        // This runs after initView because the row fields stay null until initView fills them.
        setListener();
        setTitle();
    }

    /**
     * 控件初始化
     */
    public void initView() {

        title_tv = (TextView) findViewById(R.id.title_tv);
        with_tickling = (RelativeLayout) findViewById(R.id.with_tickling);
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        about_rl = (RelativeLayout) findViewById(R.id.about_rl);
        official = (TextView) findViewById(R.id.official);
        send_mailbox = (RelativeLayout) findViewById(R.id.send_mailbox);
        try {
            TextView app_version = (TextView) findViewById(R.id.app_version);
            PackageManager manager = this.getPackageManager();
            // Flag 0 asks only for basic package data, which includes versionName. If the lookup
            // fails, the stack trace is logged and the version view keeps its layout text.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            app_version.setText(" " + info.versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听
     */
    public void setListener() {
        with_tickling.setOnClickListener(this);
        title_img.setOnClickListener(this);
        about_rl.setOnClickListener(this);
        send_mailbox.setOnClickListener(this);
    }

    /**
     * 设置Title
     */
    public void setTitle() {
        title_tv.setText(R.string.about_title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img:
                finish();
                break;
            case R.id.send_mailbox:
                showmobDialog("客服邮箱：service@lending-app.example");
                break;
            case R.id.with_tickling:
                showDialog("客服电话：400-000-0000");
                break;
            case R.id.about_rl:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri
                        .parse("http://" + official.getText().toString());
                intent.setData(content_url);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹出客服电话对话框
     */
    public void showDialog(String string) {

        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.callService(this);
        mDialog.show();
    }

    public void showmobDialog(String aboutEmail) {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        // Reuses the two-button bank-card deletion dialog from DialogUtils, filled with the
        // service mail text. Its cancel and confirm view ids decide the branch taken below.
        mDialog = DialogUtils.deleteBankDialog(this,
                "客服邮箱：service@lending-app.example",
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.cancel_deletebank: // 取消
                                // mDialog is read when the click happens, so it refers to the
                                // dialog assigned once this listener has been built.
                                mDialog.dismiss();
                                break;
                            case R.id.confirm_deletebank: // 确定
                                try {
                                    // ACTION_SENDTO with a mailto URI limits the choice to email
                                    // apps. If starting one fails, the exception is caught and the
                                    // dialog is dismissed.
                                    Uri uri = Uri.parse("mailto:service@lending-app.example");
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    mDialog.dismiss();
                                }
                                break;
                        }

                    }
                });
        mDialog.show();
    }
}
