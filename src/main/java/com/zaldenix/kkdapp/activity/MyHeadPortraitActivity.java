/*
 * Lets the user change their avatar in one of two ways: upload a new photo, or choose one of the
 * server-provided head images, which may first have to be bought with coins. For a photo, request
 * codes 1 (camera) and 2 (gallery) both lead to a crop with request code 3, and the cropped file
 * is encoded and uploaded. Every network callback only stores values in fields and posts a Message
 * to mHandler, which then updates the dialogs, the grid list and the avatar view. A one-second
 * Timer counts up to maxTime, a value from the head-list response, and when it runs out it reloads
 * the list.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.HeadGridViewAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.http.entity.HeadListData;
import com.zaldenix.kkdapp.http.entity.MyHead;
import com.zaldenix.kkdapp.http.entity.NewMisTips;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.FileUtils;
import com.zaldenix.kkdapp.utils.ImageUtils;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.zaldenix.kkdapp.utils.UIEmptyHandleUtil;
import com.zaldenix.kkdapp.view.KKdDialog;
import com.zaldenix.kkdapp.view.MyGridView;
import com.zaldenix.kkdapp.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHeadPortraitActivity extends BaseActivity implements OnClickListener {
	private HeadGridViewAdapter adapter;
	private Dialog mDialog;
	private TextView dimis;
	private String filePath;
	private String zoomfilePath;
	private String urserHeadUrl;
	private String desc;
	private Dialog toLoadDialog;
	/**
	 * Set by failure callbacks, and set to -1000 when a JSON parse fails. The handler shows a
	 * toast or empty view only for -1001 (network) and -1000 (service); any other code just closes
	 * the dialog.
	 */
	private int statusCode;
	/**
	 * Values of msg.what for mHandler. The RECORD_* codes go to mTimerHandler, a separate handler,
	 * so their values never mix with these.
	 */
	private static final int UPDATEHEAD_OK = 1;
	private static final int UPDATEHEAD_NO = 2;
	private static final int HEADLIST_OK = 3;
	private static final int HEADEXCHANGE_OK = 4;
	private static final int HEADEXCHANGE_NO = 5;
	private static final int HEADPRODUCTSET_OK = 6;
	private static final int HEADPRODUCTSET_NO = 7;
	private static final int HEADLIST_NO = 8;
	private KKdDialog ppw;
	private RoundImageView head;
	private List<MyHead> arr = new ArrayList<MyHead>();
	private MyGridView mGridView;
	private RelativeLayout top_img,null_rl;
	private ImageView img_null;
	private TextView tv_null;
	private LinearLayout nonEmpty_ll;
	/**
	 * Index in arr of the item whose exchange or set request was sent last. It is -1 until the
	 * first tap, and the HEADEXCHANGE_OK and HEADPRODUCTSET_OK cases read it to update that item.
	 */
	private int mPosition = -1;
	/**
	 * Assigned in the TimerHandler constructor. It is cleared and set to null after RECORD_DONE
	 * and in onDestroy, and after that the timer messages do nothing.
	 */
	WeakReference<MyHeadPortraitActivity> reference;
	// 倒计时
	public static final int RECORD_TIMER = 8112;
	// 发送时间到时通知
	public static final int RECORD_DONE = 8113;
	public static final int RECORD_ERROR = 8114;
	/**
	 * Timer period in milliseconds, so each RecordTimeTask run adds one second to mRecordTime.
	 */
	public static final int PERIOD = 1000;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * even when callbacks post from elsewhere. onDestroy sets it to null, which is why every
	 * sender checks it first.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATEHEAD_OK:
				mDialog.dismiss();
				mDialog.cancel();
				mDialog = null;
				showToast("保存成功");
				AppUtil.makeToastForCustomer(MyHeadPortraitActivity.this, "保存成功");
				ImageLoader.getInstance().displayImage(urserHeadUrl, head);
				break;
			case UPDATEHEAD_NO:
				mDialog.dismiss();
				mDialog.cancel();
				mDialog = null;
				if (statusCode == -1001) {
					showToast("网络错误，请稍后重试");
				}else if(statusCode == -1000){
					showToast("服务异常，请稍后重试");
				}
				break;
			case HEADLIST_OK:
				// Passes false to show the list content; the HEADLIST_NO branch passes true with
				// an error text and drawable.
				UIEmptyHandleUtil.uiNullDispose(false, nonEmpty_ll, null_rl, img_null, tv_null, "", 0);
				HeadListData data = (HeadListData) msg.obj;
				// The list is refilled in place because the adapter was built with this same arr
				// object.
				arr.clear();
				arr.addAll(data.getDataList());
				adapter.notifyDataSetChanged();
				
				data.getImageTips();
	            NewMisTips mNewMisTips = data.getNewMisTips() ;
	            String newTask = mNewMisTips.getNewMisTips();
	            // The interval arrives in milliseconds and becomes seconds, e.g. 90000 becomes 90.
	            // The countdown starts only when the tip text is non-empty and at least one second
	            // remains.
	            maxTime = (int) (mNewMisTips.getTimeSpace() / 1000);
	            if(!TextUtils.isEmpty(newTask) && maxTime >0){
	            	updateNewTaskSpaceTime();
		            startTime();
	            }
				
				break;

			case HEADLIST_NO:
				if (statusCode == -1001) {
					UIEmptyHandleUtil.uiNullDispose(true, nonEmpty_ll, null_rl, img_null, tv_null,
							"网络错误，请稍后重试", R.drawable.img_null_net);
				}else if(statusCode == -1000){
					UIEmptyHandleUtil.uiNullDispose(true, nonEmpty_ll, null_rl, img_null, tv_null,
							"服务异常，请稍后重试", R.drawable.img_null_net);
				}
				break;
			case HEADEXCHANGE_OK:
				showToast("兑换成功");

				closeToLoadDialog();
				// After a purchase the item gets status 2. The HEADPRODUCTSET_OK case uses status
				// 1 for the image in use and sets a demoted one back to 2.
				arr.get(mPosition).setStatus(2);
				adapter.notifyDataSetChanged();

				break;
			case HEADEXCHANGE_NO:
				desc = (String) msg.obj;
				showToast(desc);

				closeToLoadDialog();
				break;
			case HEADPRODUCTSET_OK:
				String url = (String) msg.obj;

				ImageLoader.getInstance().displayImage(url, head);
				PreferenceUtils.getInstance().setHeadUrl(MyHeadPortraitActivity.this, url);
				// Demotes every item at status 1 before the chosen one is promoted, so afterwards
				// only the item at mPosition has status 1.
				for (int i = 0; i < arr.size(); i++) {
					if (arr.get(i).getStatus() == 1) {
						arr.get(i).setStatus(2);
					}
				}
				arr.get(mPosition).setStatus(1);
				adapter.notifyDataSetChanged();
				showToast("设置成功");

				break;
			case HEADPRODUCTSET_NO:
				desc = (String) msg.obj;
				showToast(desc);

				break;
			}
		}
	};

	/**
	 * initView must run before setListener, which uses top_img, head and adapter. headList runs
	 * last to fill the grid.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_head_portrait);

		initView();
		setListener();
		headList();
	}

	@SuppressLint("NewApi")
	public void initView() {
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		head = (RoundImageView) findViewById(R.id.head);

		nonEmpty_ll = (LinearLayout) findViewById(R.id.nonEmpty_ll);
		null_rl = (RelativeLayout) findViewById(R.id.null_rl);
		img_null = (ImageView) findViewById(R.id.img_null);
		tv_null = (TextView) findViewById(R.id.tv_null);

		mGridView = (MyGridView) findViewById(R.id.gridview);
		mGridView.setFocusable(false);
		adapter = new HeadGridViewAdapter(this, arr);
		mGridView.setAdapter(adapter);
		View view_top = findViewById(R.id.view_top);
		// The top spacer view is hidden below API 19 (KitKat).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			view_top.setVisibility(View.GONE);
		} 
	}

	public void setListener() {

		top_img.setOnClickListener(this);
		head.setOnClickListener(this);

		adapter.setGridViewItemListenerr(new HeadGridViewAdapter.GridViewItemListener() {

			@Override
			public void posion(int posion, String text) {

				if (!TextUtils.isEmpty(text)) {
					if ("兑换".equals(text)) {
						if (arr.size() > 0) {
							mPosition = posion;
							headExchange(arr.get(posion).getCoinCount(), arr.get(posion).getImageCode());
						}
					} else if ("设为头像".equals(text)) {
						if (arr.size() > 0) {
							mPosition = posion;
							headProductSet(arr.get(posion).getImageCode());
						}
					}
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// Reloads the avatar from the stored URL on every resume; HEADPRODUCTSET_OK and a
		// successful upload both write that URL.
		ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getHeadUrl(this), head);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img:
			finish();
			break;
		case R.id.head:
			SystemUtils.onEvent("Account_Sett_Personal_Head", 1);
			showPopupWindow(v);
			break;
		}

	}

	/**
	 * Builds a new dialog on each call. A new dialog is not showing yet, so the final check always
	 * takes the show branch.
	 */
	public void showPopupWindow(View v) {
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);

		dimis = (TextView) view.findViewById(R.id.dimis);
		RelativeLayout dimiss_rl = (RelativeLayout) view.findViewById(R.id.dimiss_rl);
		dimiss_rl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ppw.isShowing()) {
					ppw.dismiss();
				}

			}
		});
		TextView photograph = (TextView) view.findViewById(R.id.photograph);
		photograph.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The path is also saved under "headicon". If the field is empty when the result
				// returns, onActivityResult reads the path back from there.
				filePath = FileUtils.getKKDHeadIconPath()
						+ System.currentTimeMillis() + ".png";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
				PreferenceUtils.putString("headicon", filePath, MyHeadPortraitActivity.this);
				startActivityForResult(intent, 1);
				ppw.dismiss();

			}
		});

		TextView photo = (TextView) view.findViewById(R.id.photo);
		photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 2: onActivityResult takes the picked image's Uri from the result
				// intent and sends it to cropping.
				startActivityForResult(intent, 2);
				ppw.dismiss();
			}
		});
		dimis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ppw.isShowing()) {
					ppw.dismiss();
				}

			}
		});
		ppw = new KKdDialog(this, R.style.TransparentDialog);
		ppw.setContentView(view);
		ppw.setCanceledOnTouchOutside(true);

		if (ppw.isShowing()) {
			ppw.dismiss();
		} else {
			ppw.show();
		}
	}

	/**
	 * 图片裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop action for a 1:1 crop at 320x320, written to a new timestamped
		// file. The path is also saved under "zoomfilePath" so pictureResult can recover it; the
		// result comes back with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		zoomfilePath = FileUtils.getKKDHeadIconPath()
				+ System.currentTimeMillis() + ".png";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(zoomfilePath)));
		PreferenceUtils.putString("zoomfilePath", zoomfilePath, this);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Results are routed by requestCode only. The camera path goes on when the saved file exists;
	 * the gallery and crop paths go on when the result intent is non-null.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			if (TextUtils.isEmpty(filePath)) {
				filePath = PreferenceUtils.getString("headicon", "", this);
			}
			File picture = new File(filePath);
			if (picture != null&&picture.exists()) {
				startPhotoZoom(Uri.fromFile(picture));
			}

		} else if (requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
				LogUtil.e("uri", uri.toString());
			}
		}
		// The crop needs a non-null intent to go on, but the image itself is read from
		// zoomfilePath, not from data.
		if (data != null) {
			if (requestCode == 3) {
				pictureResult();
			}
		}
	}

	/**
	 * 压缩并上传裁剪后的图片
	 */
	public void pictureResult() {
		// Same fallback as the camera path: an empty field is restored from preferences.
		if (TextUtils.isEmpty(zoomfilePath)) {
			zoomfilePath = PreferenceUtils.getString("zoomfilePath", "", this);
		}
		File picture = new File(zoomfilePath);
		if (picture != null&&picture.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(zoomfilePath);
			if (bitmap != null) {
				// This encoded string is the payload given to the upload call below.
				String img = ImageUtils.bitmaptoString(bitmap);
				LogUtil.e("img", img);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				
				// An existing mDialog is reused; both UPDATEHEAD cases dismiss it and set it to
				// null.
				if (mDialog == null) {
					mDialog = DialogUtils.toLoadDialog(this, "正在保存...");
				}
				KkdHttpMagager.getInstance().getPhtotoUploadManager(this, img, String.class, new HttpCallBack() {
					public void onSuccess(int statusCode, Object responseBody) {
						try {
							String data = responseBody.toString();
							Log.e("response", data);
							JSONObject result = new JSONObject(data);
							LogUtil.e("userHeadUrl", result.getString("userHeadUrl"));
							// The handler shows this stored URL in the UPDATEHEAD_OK case; it is
							// also saved as the head URL for onResume.
							urserHeadUrl = result.getString("userHeadUrl");
							PreferenceUtils.getInstance().setMyproperty(MyHeadPortraitActivity.this, "");
							PreferenceUtils.getInstance().setEarnings(MyHeadPortraitActivity.this, "");
							PreferenceUtils.getInstance().setHeadUrl(MyHeadPortraitActivity.this, 
									result.getString("userHeadUrl"));
							// UI changes go through mHandler so views are touched on its thread.
							if (mHandler != null) {
								mHandler.sendEmptyMessage(UPDATEHEAD_OK);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A body without a valid userHeadUrl is mapped to -1000, so the user
							// sees the service-error toast.
							MyHeadPortraitActivity.this.statusCode = -1000;
							if (mHandler != null) {
								mHandler.sendEmptyMessage(UPDATEHEAD_NO);
							}
						}
					}

					public void onFailure(int statusCode, String desc) {
						MyHeadPortraitActivity.this.statusCode = statusCode;
						MyHeadPortraitActivity.this.desc = desc;
						if (mHandler != null) {
							mHandler.sendEmptyMessage(UPDATEHEAD_NO);
						}
					}
				});
			}
		}

	}

	/**
	 * 获取数据
	 */
	public void headList() {
		// Delivers the parsed HeadListData to the handler as msg.obj. On failure only statusCode
		// decides what the empty view shows.
		KkdHttpMagager.getInstance().headList(this, HeadListData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				HeadListData headlist = (HeadListData) responseBody;
				Message msg = new Message();
				msg.what = HEADLIST_OK;
				msg.obj = headlist;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				MyHeadPortraitActivity.this.statusCode = statusCode;
				Message msg = new Message();
				msg.obj = desc;
				msg.what = HEADLIST_NO;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 兑换头像
	 */
	public void headExchange(int coinCount, String imageCode) {
		// The dialog is closed in both HEADEXCHANGE cases. showToLoadDialog replaces any dialog
		// that is still open.
		showToLoadDialog("兑换中，请稍候...");

		KkdHttpMagager.getInstance().headExchange(this, coinCount, imageCode, String.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(HEADEXCHANGE_OK);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = new Message();
				msg.obj = desc;
				msg.what = HEADEXCHANGE_NO;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * 设置头像
	 */
	public void headProductSet(String imageCode) {
		// No loading dialog here. The response body string is the new avatar URL that
		// HEADPRODUCTSET_OK shows and stores.
		KkdHttpMagager.getInstance().headProductSet(this, imageCode, String.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				String data = responseBody.toString();
				LogUtil.e("data", data);
				Message msg = new Message();
				msg.obj = data;
				msg.what = HEADPRODUCTSET_OK;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				Message msg = new Message();
				msg.obj = desc;
				msg.what = HEADPRODUCTSET_NO;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	
	private Timer mTimer;
    /**
     * Length of the countdown in seconds, 86400 by default and overwritten by each list response.
     */
    public int maxTime = 24 * 60 * 60;
    private int mRecordTime = 0;
    private boolean isRecoding = false;
    private TimerTask mTimerTask_newTask = null;
	public void updateNewTaskSpaceTime() {
		// Seconds left, split into parts. For example, dtime 125 gives hh 0, mm 2, ss 5 and
		// "2分5秒后"; dtime 90000 gives hh 25 and "1天后". Values from one to 23 hours match neither
		// branch.
		int dtime = maxTime - mRecordTime;

		int ss = dtime % 60;
		int mm = (dtime / 60) % 60;
		int hh = (dtime / 60) / 60;
		String strTime;
		if (hh < 1) {
			strTime = mm + "分" + ss + "秒" + "后";
		} else if (hh >= 24) {
			strTime = hh / 24 + "天" + "后";
		}
	}
	
	public void onTimerFinish() {
		headList();
	}
	
	/**
	 * Always resets the count to zero. A new Timer is made only when none is running; otherwise
	 * the running one keeps ticking from the reset count. The first run has no delay.
	 */
	public void startTime() {
    	mRecordTime = 0;
		if (isRecoding == false) {
			if (mTimerTask_newTask != null) {
				mTimerTask_newTask.cancel();
				mTimerTask_newTask = null;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			mTimerTask_newTask = new RecordTimeTask();

			mTimer = new Timer();
			mTimer.schedule(mTimerTask_newTask, 0, PERIOD);
		}
		isRecoding = true;
	}
    
    /**
     * Runs on the Timer's own thread. Each run adds one second and posts RECORD_TIMER; on the run
     * after maxTime it posts RECORD_DONE once and clears isRecoding, so later runs do nothing.
     */
    private class RecordTimeTask extends TimerTask {

		@Override
		public void run() {

			if (isRecoding == true) {
				mRecordTime++;
				if (mRecordTime <= maxTime) {
					Message message = new Message();
					message.what = RECORD_TIMER;
					message.obj = mRecordTime;
					mTimerHandler.sendMessage(message);
				} else {

					Message message = new Message();
					message.what = RECORD_DONE;
					message.arg1 = mRecordTime;
					message.obj = "";
					mTimerHandler.sendMessage(message);
					isRecoding = false;
				}
			}
		}
	}
    
    /**
     * Built during field setup on the main thread, so its messages are handled there.
     */
    public TimerHandler mTimerHandler = new TimerHandler(this);
	@SuppressLint("HandlerLeak")
	public class TimerHandler extends Handler {

		public TimerHandler(MyHeadPortraitActivity activity) {
			reference = new WeakReference<MyHeadPortraitActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Reloads the list, then stops the timer and drops the reference. A countdown started
			// by that reload still ticks, but its messages are ignored because reference is now
			// null.
			case RECORD_DONE:
				if (reference != null && reference.get() != null) {
					reference.get().onTimerFinish();
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					if (mTimerTask_newTask != null) {
						mTimerTask_newTask.cancel();
						mTimerTask_newTask = null;
					}
					reference.clear();
					reference = null;
				}
				break;
			case RECORD_TIMER:
				if (reference != null && reference.get() != null) {
					reference.get().updateNewTaskSpaceTime();
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Only one loading dialog is tracked at a time; an old one is cancelled before the new one is
	 * shown.
	 */
	public void showToLoadDialog(String str) {
		if (toLoadDialog != null) {
			toLoadDialog.cancel();
			toLoadDialog = null;
		}
		toLoadDialog = DialogUtils.toLoadDialog(this, str);
		toLoadDialog.show();
	}

	public void closeToLoadDialog() {
		if (toLoadDialog != null) {
			toLoadDialog.dismiss();
			toLoadDialog.cancel();
			toLoadDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		if(mTimerTask_newTask!=null){
			mTimerTask_newTask.cancel();
			mTimerTask_newTask=null;
		}
		
		if (reference != null && reference.get() != null) {
			reference.clear();
			reference = null;
		}
		
		if (ppw != null) {
			ppw.cancel();
			ppw = null;
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
		if (mTimerHandler != null) {
			mTimerHandler.removeCallbacksAndMessages(null);
			mTimerHandler = null;
		}
		closeToLoadDialog();
	}
}
