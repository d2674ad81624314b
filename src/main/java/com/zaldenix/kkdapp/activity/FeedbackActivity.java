/*
 * Feedback screen where the user types text, attaches up to six images and submits; submitting
 * emails the text, account details and the image paths, and a separate button offers to call the
 * service line. Picked images live in the static mDataList, which the grid adapter displays. A
 * click just past the last image opens PopupWindows to launch the picker, and any other cell opens
 * the zoom screen; both come back through onActivityResult, which appends to the list or re-binds
 * it. The list is written to shared preferences as JSON on pause and on state saving, and the
 * stored copy is removed when the user leaves via the back key or the top bar.
 */
package com.zaldenix.kkdapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.ImagePublishAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.model.ImageItem;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.EmailUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//反馈
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult; the picker and zoom screens shown here are started
     * with 50 instead, so their results are told apart by result code.
     */
    private static final int TAKE_PICTURE = 0x000000;

    private RelativeLayout top_img;
    private EditText content_ed;
    private Button submit_bt;
    /**
     * Static, so the list outlives this activity instance; it is the list the grid adapter is
     * built on, and onCreate clears it so each new screen starts with no images.
     */
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();

    private GridView mGridView;

    private ImagePublishAdapter mAdapter;
    private Dialog toLoadDialog;
    private Dialog mDialog;
    /**
     * Holds the most recent picker popup; each click on the add position replaces it with a new
     * one.
     */
    private PopupWindows mPopupWindows;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing before the adapter is built drops images left in the static list by an earlier
        // visit.
        mDataList.clear();
        setContentView(R.layout.activity_feedback);
        this.initView();
        this.setListener();
    }

    public void initView() {
        top_img = (RelativeLayout) this.findViewById(R.id.top_img);
        mGridView = (GridView) this.findViewById(R.id.gridview);
        content_ed = (EditText) this.findViewById(R.id.content_ed);
        submit_bt = (Button) this.findViewById(R.id.submit_bt);
        Button phone_bt = (Button) this.findViewById(R.id.phone_bt);
        phone_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.onEvent("Account_Sett_FeedBack_400TEL", 1);
                // Only asks for confirmation here; the call itself starts from the dialog's
                // confirm button.
                showDialog("拨打客服电话：4000-123-456");
            }
        });

        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the image count is the slot after the last image, used to
                // add pictures; any lower position is an existing image. With 3 images, position 3
                // opens the popup, and positions 0 to 2 open the zoom view at that image.
                if (position == getDataSize()) {
                    if (mPopupWindows != null) {
                        mPopupWindows = null;
                    }
                    mPopupWindows = new PopupWindows(FeedbackActivity.this, mGridView);
                    SystemUtils.hideKeyBoard(FeedbackActivity.this);
                } else {
                    Intent intent = new Intent(FeedbackActivity.this, ImageZoomActivity.class);
                    // The whole list is passed so the zoom screen can page through it; its return
                    // is handled by the RESULT_ZOOM_BACK branch of onActivityResult.
                    intent.putExtra("image_list", (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivityForResult(intent, 50);
                }
            }
        });
    }

    /**
     * Replaces any open dialog, so at most one confirmation is alive; the confirm button dials via
     * ACTION_CALL and then cancels the dialog, while the cancel button only dismisses it.
     */
    public void showDialog(String content) {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = DialogUtils.deleteBankDialog(FeedbackActivity.this, content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel_deletebank:
                        mDialog.dismiss();
                        break;
                    case R.id.confirm_deletebank:
                        //调外部拨打界面
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000123456"));
                        startActivity(intent);
                        if (mDialog != null) {
                            mDialog.cancel();
                            mDialog = null;
                        }

                        break;
                }
            }
        });
        mDialog.show();
    }

    /**
     * Photo path read by the TAKE_PICTURE branch of onActivityResult; an empty value makes that
     * branch add nothing.
     */
    private String path = "";

    @Override
    protected void onResume() {
        super.onResume();
        notifyDataChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the current list to preferences and reads it straight back, so afterwards
        // mDataList is a list freshly parsed from the stored JSON.
        saveTempToPref();
        getTempFromPref();
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveTempToPref();
    }

    public void setListener() {
        top_img.setOnClickListener(this);
        submit_bt.setOnClickListener(this);
    }


    private int getDataSize() {
        // Treats a null list as zero images, so the grid click handler can compare positions
        // without its own null check.
        return mDataList == null ? 0 : mDataList.size();
    }

    private int getAvailableSize() {
        // Remaining image slots out of six, clamped at zero: 4 images leave 2, while 7 would give
        // -1 and return 0. Passed to the picker as can_add_image_size.
        int availSize = 6 - mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }
        return path;
    }

    private void getTempFromPref() {
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        // A missing key yields null, which TextUtils.isEmpty treats like an empty string, leaving
        // mDataList untouched.
        String prefStr = sp.getString("pref_temp_images", null);
        if (!TextUtils.isEmpty(prefStr)) {
            Gson gson = new Gson();
            // TypeToken keeps the generic element type, so Gson builds ImageItem objects rather
            // than maps.
            mDataList = gson.fromJson(prefStr, new TypeToken<List<ImageItem>>() {
            }.getType());
        }
    }

    private void removeTempFromPref() {
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        // commit writes synchronously, so the entry is gone by the time this method returns.
        sp.edit().remove("pref_temp_images").commit();
    }

    private void saveTempToPref() {
        SharedPreferences sp = getSharedPreferences("myApp", MODE_PRIVATE);
        Gson gson = new Gson();
        // The whole list, including each item's paths, is stored as one JSON string under
        // pref_temp_images.
        String prefStr = gson.toJson(mDataList);
        sp.edit().putString("pref_temp_images", prefStr).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_img:
                this.finish();
                // Leaving through the top bar discards the stored images, so only pause and state
                // saving keep a copy.
                removeTempFromPref();
                break;
            case R.id.submit_bt:
                SystemUtils.onEvent("Account_Sett_FeedBack_Submit", 1);
                // Checks run in order: empty text, then length over 1000, then connectivity; the
                // email is sent only when all of them pass.
                if(!TextUtils.isEmpty(this.content_ed.getText().toString())) {
                    ArrayList<String> paths = new ArrayList<>();
                    // Only each image's sourcePath is sent, as the attachment list.
                    for (ImageItem i : mDataList) {
                        paths.add(i.sourcePath);
                    }
                    //将图片集合发送到邮箱
                    try {
                        String content = this.content_ed.getText().toString();
                        if(content.length() <= 1000){
                            if (AppUtil.isConnect(BaseApplication.getInstance())){
                                // customerId must contain "&" with at least two parts. Without it,
                                // index [1] throws and the catch below shows a failure toast.
                                EmailUtils.sendEmail("用户" + PreferenceUtils.getInstance().getPhone(this) + "的反馈邮件", content_ed.getText().toString() + "\n"
                                        + PreferenceUtils.getInstance().getcustomerId(this).split("&")[0] + "\n"
                                        + PreferenceUtils.getInstance().getcustomerId(this).split("&")[1], paths);
                                // The screen closes only after the success toast disappears.
                                showToast("反馈成功", new AppUtil.onToastDismiss() {
                                    @Override
                                    public void onToastDismiss() {
                                        finish();
                                    }
                                });
                            }else{
                                showToast("没有网络无法提交");
                            }
                        }else{
                            showToast("反馈内容不能超过1000字");
                        }

                    } catch (Exception e) {
                        // Any exception from reading preferences or sending ends here, so the user
                        // sees a failure toast instead of a crash.
                        LogUtil.e("FeedbackActivity", String.valueOf(e));
                        showToast("反馈失败，请稍后重试");
                    }
                } else{
                    showToast("写些意见反馈吧，被采纳会获得奖励哦~");
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back behaves like the top bar, finishing and dropping the stored images; super still
            // receives the key afterwards.
            case KeyEvent.KEYCODE_BACK: {
                this.finish();
                removeTempFromPref();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // Capped at six images, the same limit getAvailableSize uses.
                if (mDataList.size() < 6) {
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                        ImageItem item = new ImageItem();
                        item.sourcePath = path;
                        mDataList.add(item);
                    }
                }
                break;
            default:
                break;
        }
        // Result codes, not the request code, decide these branches, since both screens are
        // started with 50. Code 100 carries new picks as image_list, which are appended to the
        // list and shown through a freshly bound adapter.
        if (resultCode == 100) {
            List<ImageItem> incomingDataList = (List<ImageItem>) data.getSerializableExtra("image_list");
            if (incomingDataList != null) {
                mDataList.addAll(incomingDataList);
                mAdapter = new ImagePublishAdapter(this, mDataList);
                mGridView.setAdapter(mAdapter);
                notifyDataChanged();

                for (int i = 0; i < incomingDataList.size(); i++) {
                    LogUtil.e("imageId", incomingDataList.get(i).imageId);
                    LogUtil.e("thumbnailPath", incomingDataList.get(i).thumbnailPath);
                    LogUtil.e("sourcePath", incomingDataList.get(i).sourcePath);
                }
            }
        }
        // Returning from zoom re-binds the adapter to mDataList, so the grid shows the list as it
        // now stands.
        if (resultCode == ImageZoomActivity.RESULT_ZOOM_BACK) {
            mAdapter = new ImagePublishAdapter(this, mDataList);
            mGridView.setAdapter(mAdapter);
            notifyDataChanged();
        }
    }


    @Override
    protected void onDestroy() {
        // Closes the loading dialog before the window goes away.
        closeToLoadDialog();
        super.onDestroy();
    }

    /**
     * Like showDialog, cancels any earlier loading dialog so only one is shown.
     */
    public void showToLoadDialog(String content) {
        if (toLoadDialog != null) {
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
        toLoadDialog = DialogUtils.toLoadDialog(FeedbackActivity.this, content);
        toLoadDialog.show();
    }

    public void closeToLoadDialog() {
        if (toLoadDialog != null) {
            toLoadDialog.dismiss();
            toLoadDialog.cancel();
            toLoadDialog = null;
        }
    }


    /**
     * Full-screen popup anchored at the bottom that offers to pick photos; it shows itself from
     * the constructor, so creating one is enough to display it.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button photo_bt = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button cancel_bt = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            photo_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(FeedbackActivity.this, ImageBucketChooseActivity.class);
                    // Tells the chooser how many slots are still free, as computed by
                    // getAvailableSize.
                    intent.putExtra("can_add_image_size", getAvailableSize());
                    startActivityForResult(intent, 50);
                    dismiss();
                }
            });
            cancel_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            RelativeLayout close = (RelativeLayout) view.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}
