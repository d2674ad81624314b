/*
 * Shares a title, a text and a picture to Weibo using parameters from the launching intent, then
 * closes once Weibo answers. The picture comes from a local resource id, a base64 string or an
 * image URI, and is passed to the inherited sendMessage or sendMessageOnlyPic. The text gets the
 * current time appended. Later resumes hand the intent to mWeiboShareAPI, and onResponse or an
 * unhandled intent finishes the screen.
 */
package com.zaldenix.kkdapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiboShareActivity extends BaseActivity implements IWeiboHandler.Response {
	/**
	 * When true, only a picture is shared through sendMessageOnlyPic, and inviteFriendUrl says how
	 * logoStr is read.
	 */
	private boolean isOnlyImage;
	//是否有返回
	private boolean haveResponse = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isOnlyImage = intent.getBooleanExtra("isOnlyImage",false);
        final String inviteFriendUrl = intent.getStringExtra("inviteFriendUrl");
        final String title = intent.getStringExtra("title");
        //获取当前系统时间
        Date nowTime = new Date();
        //设置日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //将正文和当前日期拼接在一起，加上破折号形成 正文——日期—— 的格式
        final String content = intent.getStringExtra("content") + "——" + dateFormat.format(nowTime) + "——";
        // -1 is the default meaning no local drawable id was passed.
        int logoInt = intent.getIntExtra("logoInt",-1);
        final String logoStr = intent.getStringExtra("logoStr");
        //获取本地图片的bitmap
        if(logoInt != -1){
            Bitmap bitmap= BitmapFactory.decodeResource(getResources(), logoInt);
            // This branch does not return, so the logoStr branches below still run and can send a
            // second share.
            sendMessage(this,inviteFriendUrl,title,content,bitmap);
        }
        if (isOnlyImage) {
            if (!TextUtils.isEmpty(logoStr)) {
                // In picture-only mode inviteFriendUrl is a mode flag. "image64" decodes logoStr
                // in place as base64. "image" loads logoStr as a URI asynchronously. Any other
                // value sends nothing.
                if ("image64".equals(inviteFriendUrl)) {
                    sendMessageOnlyPic(this, inviteFriendUrl, ImageUtils.stringtoBitmap(logoStr), isOnlyImage, title);
                }else if("image".equals(inviteFriendUrl)){
                    ImageLoader.getInstance().loadImage(logoStr, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // If loading fails, the app logo scaled to 100x100 is sent instead, so
                            // a share still goes out.
                            Bitmap base64Bitmap = FileUtils.zoomBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.about_logo),100,100);
                            sendMessageOnlyPic(WeiboShareActivity.this, inviteFriendUrl, base64Bitmap, isOnlyImage, title);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap thumb) {
                            sendMessageOnlyPic(WeiboShareActivity.this, inviteFriendUrl, thumb, isOnlyImage, title);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        } else {
            if (!TextUtils.isEmpty(logoStr)) {
                // The rich share waits for the image. On failure or cancel nothing is sent, and
                // the screen stays until a resume or a response closes it.
                ImageLoader.getInstance().loadImage(logoStr, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                        sendMessage(WeiboShareActivity.this, inviteFriendUrl, title, content, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume follows onCreate before Weibo can reply, so it only sets the flag.
        // Later resumes, such as returning from Weibo, pass the intent to handleWeiboResponse and
        // finish if it is not handled.
        if(haveResponse){
            if (!mWeiboShareAPI.handleWeiboResponse(getIntent(), this)) {
                finish();
            }
        }
        haveResponse = true;
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        super.onResponse(baseResp);
        // Any response closes the screen after the base class has processed it.
        finish();
    }

}
