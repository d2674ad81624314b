/*
 * Shows the signed-in user's masked phone number, nickname and avatar, and lets the user edit the
 * nickname, sign out or replace the avatar. Replacing the avatar runs as a chain of activity
 * results: the camera (request 1) or the gallery (request 2) feeds startPhotoZoom, which starts
 * the system crop (request 3), and its result calls pictureResult to encode and upload the cropped
 * file. The upload callback stores urserHeadUrl or statusCode and posts UPDATEHEAD_OK or
 * UPDATEHEAD_NO to mHandler, which closes the loading dialog and reports the outcome. The camera
 * and crop file paths are also saved in preferences, so they can be recovered if the fields are
 * empty when a result arrives.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *个人信息
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout top_img,nickname_rl,portrait_rl;
    private Button safe_exit;
    private TextView set_nickname,phone_tv,dimis;
    private RoundImageView portrait_img;
    /**
     * Result code set just before finishing on sign-out; public so the starting activity can
     * compare against it.
     */
    public static final int SAFE_EXIT_RESULTCODE=100;
    private static final int NICKNAME_JUMP=106;//修改昵称
    /**
     * Dialog for choosing the avatar source; it is rebuilt on each showPopupWindow call and
     * cancelled in onDestroy.
     */
    private KKdDialog ppw;
    /**
     * Loading dialog shown while the avatar uploads; created lazily in pictureResult and cleared
     * by mHandler when the upload ends.
     */
    private Dialog mDialog;
    private static final int UPDATEHEAD_OK= 1;
    private static final int UPDATEHEAD_NO= 2;
    /**
     * Written by the upload callback before UPDATEHEAD_OK is posted, then read by mHandler to show
     * the new avatar.
     */
    private String urserHeadUrl;
    /**
     * Status of a failed upload, read by mHandler to choose the error message.
     */
    private int statusCode;
    /**
     * Output file of the crop step; mirrored under the "zoomfilePath" preference.
     */
    private String zoomfilePath;
    /**
     * Output file of the camera step; mirrored under the "headicon" preference.
     */
    private String filePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);

        initView();
        setListener();
    }
    public void initView(){
        top_img= (RelativeLayout) findViewById(R.id.top_img);
        phone_tv= (TextView) findViewById(R.id.phone_tv);
        safe_exit= (Button) findViewById(R.id.safe_exit);
        set_nickname= (TextView) findViewById(R.id.set_nickname);
        nickname_rl= (RelativeLayout) findViewById(R.id.nickname_rl);
        portrait_img= (RoundImageView) findViewById(R.id.portrait_img);
        portrait_rl= (RelativeLayout) findViewById(R.id.portrait_rl);

    }
    public void setListener(){
        top_img.setOnClickListener(this);
        safe_exit.setOnClickListener(this);
        nickname_rl.setOnClickListener(this);
        portrait_rl.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_img:
                finish();
                break;
            case R.id.nickname_rl:
                startActivityForResult(new Intent(PersonalInformationActivity.this,NicknameActivity.class),NICKNAME_JUMP);
                break;
            case R.id.safe_exit:
                SystemUtils.onEvent("Account_Sett_Quit", 1);
                // Sign-out clears all stored preferences and deletes the current user, then sets
                // the result before finish so the caller receives it.
                PreferenceUtils.getInstance().clearSharedPreferences(PersonalInformationActivity.this);
                User.delCurUser();
                setResult(SAFE_EXIT_RESULTCODE);
                finish();
                break;
            case R.id.portrait_rl://头像
                SystemUtils.onEvent("Account_Sett_Personal_Head", 1);
                showPopupWindow(v);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = CurUserModel.getCurUser();
        // Runs on every resume, including the return from the nickname and avatar screens, and
        // leaves when there is no user or its state is non-zero.
        if (user == null || user.state != 0) {
            finish();
            return;
        }
        String phone = PreferenceUtils.getInstance().getPhone(PersonalInformationActivity.this);

        // Numbers of 11 or more characters keep characters 0-2 and 7-10, e.g. "13812345678"
        // becomes "138****5678". Shorter values show an error toast and leave the text unchanged.
        if(phone.length() > 10){
            String front = phone.substring(0,3);
            String tail = phone.substring(7,11);
            phone_tv.setText(front+"****"+tail);
        }else{
            Toast.makeText(this,"服务器返回数据异常",Toast.LENGTH_SHORT).show();
        }

        // A nickname equal to the phone number counts as not set, so the "设置" prompt is shown in
        // its place.
        if (PreferenceUtils.getInstance().getNickname(PersonalInformationActivity.this).equals(phone) ==false){
            set_nickname.setText(PreferenceUtils.getInstance().getNickname(PersonalInformationActivity.this));
        }else {
            set_nickname.setText("设置");
        }
        // Reads the head URL from preferences, so a URL saved by a finished upload shows up on
        // later resumes.
        ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getHeadUrl(PersonalInformationActivity.this), portrait_img);
    }
    public void showPopupWindow(View v){
        // Cancels any earlier dialog so only one avatar chooser exists at a time.
        if (ppw != null) {
            ppw.cancel();
            ppw = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.setportraitpopupwindow,null);
        dimis= (TextView) view.findViewById(R.id.dimis);
        RelativeLayout dimiss_rl= (RelativeLayout) view.findViewById(R.id.dimiss_rl);
        dimiss_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ppw.isShowing()){
                    ppw.dismiss();
                }
            }
        });
        TextView photograph= (TextView) view.findViewById(R.id.photograph);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A timestamped name gives each capture its own file, which the camera writes
                // through EXTRA_OUTPUT.
                filePath = FileUtils.getKKDHeadIconPath() + System.currentTimeMillis() + ".png";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
                PreferenceUtils.putString("headicon", filePath, PersonalInformationActivity.this);
                // Request code 1 is handled in onActivityResult, which starts cropping this file.
                startActivityForResult(intent, 1);
                ppw.dismiss();
            }
        });
        TextView photo= (TextView) view.findViewById(R.id.photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//从相册
                Intent intent=new Intent(Intent.ACTION_PICK,null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                // Request code 2 returns the picked image's URI in the result data.
                startActivityForResult(intent,2);
                ppw.dismiss();
            }
        });
        TextView xiaokuai_Portrait= (TextView) view.findViewById(R.id.xiaokuai_Portrait);
        xiaokuai_Portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result, so this screen picks up any change on the next
                // onResume.
                startActivity(new Intent(PersonalInformationActivity.this, MyHeadPortraitActivity.class));
                ppw.dismiss();
            }
        });
        dimis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ppw.isShowing()){
                    ppw.dismiss();
                }
            }
        });
        ppw = new KKdDialog(this,R.style.TransparentDialog);
        ppw.setContentView(view);
        ppw.setCanceledOnTouchOutside(true);

        // A freshly built dialog is not yet showing, so this normally takes the show branch.
        if (ppw.isShowing()) {//判断dialog是否显示，如果显示，则让其消失
            ppw.dismiss();
        } else {
            ppw.show();
        }
    }
    /**
     * Starts the crop activity on the given image and stores the crop output path in both the
     * field and preferences before starting it.
     */
    public void startPhotoZoom( Uri uri){
        // 调用系统裁剪，裁剪结果写入 zoomfilePath
            Intent intent = new Intent("com.android.camera.action.CROP");

        zoomfilePath = FileUtils.getKKDHeadIconPath() + System.currentTimeMillis() + ".png";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(zoomfilePath)));
            PreferenceUtils.putString("zoomfilePath", zoomfilePath, PersonalInformationActivity.this);
        intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            //上面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 320);
            intent.putExtra("outputY", 320);
            // Asks the crop activity to also return the image data, so the result intent is
            // non-null, which onActivityResult requires for request 3.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3);

    }

    /**
     * Decodes the cropped file, turns the bitmap into a string with ImageUtils and uploads it; a
     * missing file or undecodable image ends here with no upload and no message.
     */
    public void pictureResult() {
        //取裁剪后的图片并上传
        if (TextUtils.isEmpty(zoomfilePath)) {
            zoomfilePath = PreferenceUtils.getString("zoomfilePath", "", this);
        }

        File picture = new File(zoomfilePath);
        if (picture != null && picture.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(zoomfilePath);

            if (bitmap != null) {
                String img = ImageUtils.bitmaptoString(bitmap);
                LogUtil.e("img", img);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Reuses a loading dialog that is still open rather than stacking a second one.
                if (mDialog == null) {
                    mDialog = DialogUtils.toLoadDialog(this, "正在保存...");
                }
        // The response is requested as a String and must be JSON holding a "userHeadUrl" key.
        KkdHttpMagager.getInstance().getPhtotoUploadManager(this, img, String.class, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, Object responseBody) {

                try {
                    String response = responseBody.toString();
                    Log.e("response", response);
                    JSONObject job;
                    job = new JSONObject(response);


                    LogUtil.e("userHeadUrl", job.getString("userHeadUrl"));
                    urserHeadUrl = job.getString("userHeadUrl");
                    //清空“我的账户”页面缓存
                    PreferenceUtils.getInstance().setMyproperty(PersonalInformationActivity.this,"");
                    //清空“我的赚取”页面缓存
                    PreferenceUtils.getInstance().setEarnings(PersonalInformationActivity.this,"");
                    // Saves the new URL so onResume shows it on later visits.
                    PreferenceUtils.getInstance().setHeadUrl(PersonalInformationActivity.this, job.getString("userHeadUrl"));
                    // mHandler is set to null in onDestroy, so a response arriving after the
                    // screen is closed posts nothing.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(UPDATEHEAD_OK);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON or lacks the key is reported as a failure with
                    // the success status code.
                    PersonalInformationActivity.this.statusCode = statusCode;
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(UPDATEHEAD_NO);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String desc) {

                PersonalInformationActivity.this.statusCode = statusCode;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(UPDATEHEAD_NO);
                }
            }
        });
            }
        }
    }

    /**
     * Created with no looper argument while the activity is built, so messages are handled on the
     * main thread where views can be touched.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATEHEAD_OK:
                    mDialog.dismiss();
                    mDialog.cancel();
                    mDialog = null;
                    showToast("保存成功");
                    AppUtil.makeToastForCustomer(PersonalInformationActivity.this,"保存成功");

                    //显示新上传的头像
                    ImageLoader.getInstance().displayImage(urserHeadUrl, portrait_img);
                    break;
                case UPDATEHEAD_NO:
                    mDialog.dismiss();
                    mDialog.cancel();
                    mDialog = null;
                    // Only -1001 gets the network message; -1000 and every other code show the
                    // same service message.
                    if (statusCode == -1001) {
                        showToast("网络错误，请稍后重试");
                    } else if (statusCode == -1000) {
                        showToast("服务异常，请稍后重试");
                    } else {
                        showToast("服务异常，请稍后重试");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == NICKNAME_JUMP && resultCode == NicknameActivity.PRESERVATION_OK) {//修改昵称成功返回，显示toast提示
            Toast.makeText(this, "昵称已修改成功", Toast.LENGTH_SHORT).show();
        }
        //调用拍照文件完成裁剪
        if (requestCode == 1) {
            // The camera result is ignored unless the file exists, so a cancelled capture that
            // wrote nothing does not start a crop.
            if (TextUtils.isEmpty(filePath)) {
                filePath = PreferenceUtils.getString("headicon", "", this);
            }
            File picture = new File(filePath);
            if (picture != null && picture.exists()) {
                startPhotoZoom(Uri.fromFile(picture));
            }

        }
        // The gallery returns null data when the user backs out, in which case nothing happens.
        if (requestCode == 2 && data != null) {//相册中选择图片完成裁剪
            startPhotoZoom(data.getData());
            LogUtil.e("uri", data.getData().toString());
        }
        //裁剪完成,上传图片
        if (data != null && requestCode == 3) {
            pictureResult();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ppw != null) {
            ppw.cancel();
            ppw = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Removing pending messages and clearing the handler stops upload callbacks from touching
        // a destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
