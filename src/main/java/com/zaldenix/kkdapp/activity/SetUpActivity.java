/*
 * Settings screen with a back button, an About entry and a cache-clearing entry. Clearing resets
 * one stored preference and empties the external cache and several app folders. A loading dialog
 * is shown during the clean and closed 1 second after the clean calls return; the same close runs
 * in onDestroy.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.utils.DataCleanManager;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;

/**
 * 设置界面
 */
public class SetUpActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout about;
    private Intent intent;
    private RelativeLayout top_img;
    private RelativeLayout clearcache_rl;
    private Dialog toLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        initView();
        setListener();

    }

    public void initView() {
        top_img = (RelativeLayout) findViewById(R.id.top_img);
        about = (RelativeLayout) findViewById(R.id.about);
        clearcache_rl = (RelativeLayout) findViewById(R.id.clearcache_rl);
    }

    public void setListener() {
        top_img.setOnClickListener(this);
        about.setOnClickListener(this);
        clearcache_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img:
                finish();
                break;
            // Runs on the click's thread, and the loading dialog is shown first.
            case R.id.clearcache_rl:  //清理缓存
                clearCache();
                break;
            case R.id.about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void clearCache() {
        showToLoadDialog("清理缓存中...");
        // Passing null clears the stored find data, together with the file caches below.
        PreferenceUtils.getInstance().setFindData(this, null);
        DataCleanManager.cleanExternalCache(this);

        // The root folder is cleaned first, then each named subfolder under it; each path is the
        // root path with the folder name appended.
        DataCleanManager.cleanCustomCache(FileUtils.getKKDRootPath());
        DataCleanManager.cleanCustomCache(FileUtils.getKKDRootPath() + "pdf");
        DataCleanManager.cleanCustomCache(FileUtils.getKKDRootPath() + "apk");
        DataCleanManager.cleanCustomCache(FileUtils.getKKDRootPath() + "temp");
        DataCleanManager.cleanCustomCache(FileUtils.getKKDRootPath() + "head_icon");
        // The delay is fixed and starts only after the clean calls above return, so the dialog
        // stays up at least 1000 ms before "done" is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeToLoadDialog();
                showToast("清理完毕");
            }
        }, 1000);
    }


    public void showToLoadDialog(String content) {
        // An existing dialog is cancelled first, so repeated cleans never leave an older dialog on
        // screen.
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(this, content);
        toLoadDialog.show();
    }

    /**
     * Nulling the field makes a second call a no-op, so onDestroy and the delayed runnable can
     * both call this safely.
     */
    public void closeToLoadDialog(){
        if (toLoadDialog!=null){
            toLoadDialog.dismiss();
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeToLoadDialog();
    }
}
