/*
 * Shows the user's invite QR code and avatar, and offers buttons to share the invite link or save
 * the code image. Both images load by URL from values stored in PreferenceUtils through Universal
 * Image Loader. Share sends inviteFriendUrl, read in onCreate, with a fixed title, text and logo.
 * Save writes the framed QR layout to an image on the SD card, once per customer id, then reports
 * the new file to the media store and shows its path. The title area closes the screen.
 */
package com.zaldenix.kkdapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyQrcodeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout title_img;
    private ImageView qrcode_img,mHeadImg;

    private Button mShareBtn,mSaveBtn;
    private RelativeLayout mQrcodeFrame;
    private String inviteFriendUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension);
        // If reading the stored invite URL throws, the field stays null and the share button
        // passes null to toShareURL.
        try {
            inviteFriendUrl = PreferenceUtils.getInstance().getInviteFriendUrl(this);
        } catch (Exception e) {

        }

        initView();
        setListener();
    }

    /**
     * 加载页面
     */
    public void initView() {
        title_img = (RelativeLayout) findViewById(R.id.title_img);
        qrcode_img = (ImageView) findViewById(R.id.qrcode_img);
        mQrcodeFrame= (RelativeLayout) findViewById(R.id.qrcode_frame);
        mShareBtn= (Button) findViewById(R.id.share_btn);
        mShareBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toShareURL(MyQrcodeActivity.this,inviteFriendUrl,"快快贷理财","快快贷活期8%,赶快加入和我一起向钱进.",R.drawable.share_logo);
            }
        });
        mSaveBtn= (Button) findViewById(R.id.save_btn);
        mSaveBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toSave();
            }
        });
        mHeadImg= (ImageView) findViewById(R.id.head);
        // Both images load from URLs stored in preferences, so they appear as they arrive and do
        // not block onCreate.
        ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getTwoDimension(this), qrcode_img);
        ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getHeadUrl(this), mHeadImg);
    }


    protected void toSave() {
        // Saving needs an SD card; without one, only a toast is shown.
        if (FileUtils.checkSDCard()){
            // The file name is the KKD root path + "qrcode/" + customerId + "_qrcode.png", so each
            // customer has one file; if it already exists, nothing is written and a toast says so.
            if (FileUtils.isFileUrlExit(FileUtils.getKKDRootPath()+"qrcode/"+ CurUserModel.getCurUser().customerId+"_qrcode.png")){
                AppUtil.makeToastForCustomer(MyQrcodeActivity.this, "二维码图片已经保存过,无需多次保存", false);
            }else{
                // saveToSdCard is given the mQrcodeFrame view, not the downloaded image, and the
                // path it returns is used for the media update and the toast.
                String path = FileUtils.saveToSdCard(mQrcodeFrame,false);
                FileUtils.tellMedia2Update(this,path);
                AppUtil.makeToastForCustomer(MyQrcodeActivity.this, "二维码图片已经成功保存到:"+path+"目录下", false);
            }
        }else {
            showToast("未检测到可用sd卡,无法使用本功能");
        }
    }

    /**
     * 加监听
     */
    public void setListener() {
        // Only the title area is routed through onClick; the share and save buttons have their own
        // listeners set in initView.
        title_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.title_img:
                finish();
                break;

        }
    }
}
