/*
 * Account settings screen that shows the signed-in user's masked phone number, nickname,
 * account-open status, privilege cards, risk-assessment type and cache size, and routes taps to
 * the related screens. Each onResume checks the current user and starts queryPrivilege; the HTTP
 * callback hands the result to mHandler, which updates the views and the arr list behind the
 * RecyclerView adapter on the main thread. Changing the avatar runs as a chain of requests: a
 * popup starts the camera (request 1) or gallery (request 2), then startPhotoZoom starts a crop
 * (request 3), then pictureResult uploads the cropped file and reports back through mHandler with
 * UPDATEHEAD_OK or UPDATEHEAD_NO. The photo and crop file paths are also saved in preferences, so
 * they can be read back when the fields are empty. onDestroy removes pending messages and nulls
 * mHandler, and every callback checks it for null.
 */
package com.zaldenix.kkdapp.activity;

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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.PrivilegeGridViewAdapter;
import com.zaldenix.kkdapp.adapter.PrivilegeViewPagerAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.db.app.model.User;
import com.zaldenix.kkdapp.http.entity.Privilege;
import com.zaldenix.kkdapp.http.entity.PrivilegeData;
import com.zaldenix.kkdapp.http.entity.RiskAssessment;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.AppUtil;
import com.zaldenix.kkdapp.utils.DataCleanManager;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingActivity extends BaseActivity implements OnClickListener {
   
	Intent intent;
	private RelativeLayout top_img,set_rl,account_rl,privileges_rl,as_bt,feedback,asses_rl;
	
	private Dialog dialog_service,assessmentDialog,privilegeDialog,toLoadDialog;
	private TextView dimis,assesType_tv,number_privileges_tv;

	private PopupWindow mPopupWindow;
	private String filePath;
	private String dataSize;
	private RoundImageView account_rl_img;
	private KKdDialog ppw;
	private PrivilegeGridViewAdapter adapter;
	/**
	 * Result code set just before finishing when the user taps a page inside the privilege dialog.
	 */
	private final int PRIVILEGE_INT = 101;
	/**
	 * Set in onCreate. onDestroy clears it only if it still points at this instance, so a newer
	 * instance keeps its reference.
	 */
	public static MySettingActivity mMySettingActivity;//自己的静态对象
	/**
	 * Result code returned to the caller after logout. It is also matched in onActivityResult for
	 * PERSONAL_INFORMATION requests so that a child's logout closes this screen too.
	 */
	public static final int SAFE_EXIT_RESULTCODE = 100;
	/**
	 * Handler message code for the privilege query result. Handler codes are separate from the
	 * literal request codes 1, 2 and 3 used in onActivityResult.
	 */
	private final int PRIVILEGE_CODE_ZERO = 3;
	private final int PERSONAL_INFORMATION = 105;
	private LinearLayout privilege_ll;
	private View call_toService;
	private String assesUrl;
	private boolean isAssesStaus;
	private RecyclerView recyclerview;
	private String zoomfilePath;
	private View view_top;
	/**昵称**/
	private TextView set_nickname,set_nickname2, zh_status,  set_nickphoto;
	/**
	 * Backing list for the privilege RecyclerView adapter. It is refilled in place with clear and
	 * addAll and never reassigned, and the adapter built with it is told to refresh afterward.
	 */
	private List<Privilege> arr = new ArrayList<Privilege>();
	/**
	 * Rebuilt each time the privilege dialog opens. It holds copies of only those entries in arr
	 * that have a big image.
	 */
	private List<Privilege> bigArr = new ArrayList<Privilege>();
	private RelativeLayout nickname_rl;
	private static final int NICKNAME_JUMP = 106;
	private String urserHeadUrl;
	private Dialog mDialog;
	private static final int UPDATEHEAD_OK = 1;
	private static final int UPDATEHEAD_NO = 2;
	/**
	 * Status from the last failed avatar upload, written before UPDATEHEAD_NO is sent: -1001 shows
	 * a network error, -1000 an upload failure, and any other value a service error.
	 */
	private int statusCode;
	private TextView text_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_setting);
		mMySettingActivity = this;
		initView();
		setListener();
	}
	
	public void initView() {
		call_toService = findViewById(R.id.call_toService);
		top_img = (RelativeLayout) findViewById(R.id.top_img);
		account_rl = (RelativeLayout) findViewById(R.id.account_rl);
		account_rl_img = (RoundImageView) findViewById(R.id.account_rl_img);
		set_rl = (RelativeLayout) findViewById(R.id.set_rl);

		set_nickname = (TextView) findViewById(R.id.set_nickname);

		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		// One span in the horizontal direction lays the privilege items out as a single row that
		// scrolls sideways.
		recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
		privilege_ll = (LinearLayout) findViewById(R.id.privilege_ll);
		number_privileges_tv = (TextView) findViewById(R.id.number_privileges_tv);
		icon_one = (ImageView) findViewById(R.id.icon_one);
		as_bt = (RelativeLayout) findViewById(R.id.as_bt);
		
		feedback = (RelativeLayout) findViewById(R.id.feedback);

		privileges_rl = (RelativeLayout) findViewById(R.id.privileges_rl);
		text_number = (TextView) findViewById(R.id.text_number);
		adapter = new PrivilegeGridViewAdapter(this,arr);
		recyclerview.setAdapter(adapter);
		adapter.setOnItemclick(new PrivilegeGridViewAdapter.OnItemclick(){

			@Override
			public void getPosition(int position) {
				LogUtil.e("TAG","position----->"+position);
				// Only items with a big image respond to a tap. A tap with no network shows a
				// bottom toast instead of the dialog.
				if(!TextUtils.isEmpty(arr.get(position).getImage_big())){
					if (AppUtil.isConnect(MySettingActivity.this)) {
					
						// The dialog receives a 1-based index, position plus one.
						myPrivilegeDialog(position + 1);
					} else {
					
						Toast mToast = Toast.makeText(MySettingActivity.this,
								AppUtil.getResString(R.string.net_waring),
									Toast.LENGTH_SHORT);
						mToast.setGravity(Gravity.BOTTOM, 0, 0);
						mToast.show();
					}
						
				}
			}
		});
		view_top = findViewById(R.id.view_top);
		// The top spacer view is hidden on API levels below 19.
		if (Build.VERSION.SDK_INT < 19) {
			view_top.setVisibility(View.GONE);
		}

		assesType_tv = (TextView) findViewById(R.id.assesType_tv);
		asses_rl = (RelativeLayout) findViewById(R.id.asses_rl);

		// 昵称修改
		set_nickphoto = (TextView) findViewById(R.id.set_nickphoto);

		nickname_rl = (RelativeLayout) findViewById(R.id.nickname_rl);
		set_nickname2 = (TextView) findViewById(R.id.set_nickname2);

		zh_status = (TextView) findViewById(R.id.zh_status);
		// These rows go through the shared onClick switch and are not wired in setListener.
		nickname_rl.setOnClickListener(this);

		findViewById(R.id.modify_login_password).setOnClickListener(this);
		findViewById(R.id.modify_gesture_password).setOnClickListener(this);
		findViewById(R.id.clearcache_rl).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.safe_exit).setOnClickListener(this);

	}

	/**
	 * Created during field initialisation on the main thread, so HTTP callbacks post results here
	 * to touch views safely. The field can be replaced through sethandler and is nulled in
	 * onDestroy.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATEHEAD_OK:
					// mDialog is created in pictureResult before the upload. Both result branches
					// dismiss it and null it so the next upload builds a fresh one.
					mDialog.dismiss();
					mDialog.cancel();
					mDialog = null;
					showToast(AppUtil.getResString(R.string.upload_pic_success));
					AppUtil.makeToastForCustomer(
							MySettingActivity.this,
							AppUtil.getResString(R.string.upload_pic_success));

					ImageLoader.getInstance().displayImage(urserHeadUrl,
							account_rl_img);

					break;
				case UPDATEHEAD_NO:
					mDialog.dismiss();
					mDialog.cancel();
					mDialog = null;
					if(statusCode==-1001){
						showToast(AppUtil.getResString(R.string.net_error));
					}else if(statusCode==-1000){
						showToast(AppUtil.getResString(R.string.upload_pic_fail));
					}else {
						showToast(AppUtil.getResString(R.string.service_error));

					}
					break;
				case PRIVILEGE_CODE_ZERO:
					PrivilegeData priege = (PrivilegeData) msg.obj;
					// Status 0 and status 1 both hide the privilege row.
					if (priege.getStatus() == 0) {
						privilege_ll.setVisibility(View.GONE);
					} else if (priege.getStatus() == 1) {
						privilege_ll.setVisibility(View.GONE);
					}
					number_privileges_tv.setText(priege.getPrivilegesTips());
					try {
						// If the size lookup throws, dataSize keeps its previous value.
						dataSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty cache reported as "0.0B" is displayed as "0.00M" to match the
					// format shown after clearing.
					if(dataSize.equals("0.0B")){
						text_number.setText("0.00M");
					}else {
						text_number.setText(dataSize);
					}
					// Value 0 disables the card row and hides its arrow icon, and value 1 enables
					// and shows them. Any other value leaves both as they were.
					int priSubpageStatus = priege.getPriSubpageStatus();
					//卡券按钮
					if (priSubpageStatus == 0) {
						privileges_rl.setClickable(false);
						icon_one.setVisibility(View.INVISIBLE);
					} else if (priSubpageStatus == 1) {
						privileges_rl.setClickable(true);
						icon_one.setVisibility(View.VISIBLE);
					}
					arr.clear();
					arr.addAll(priege.getDataList());
					adapter.notifyDataSetChanged();
					
					// When no assessment comes back, assesUrl and isAssesStaus keep their earlier
					// values for assessmentDialog.
					RiskAssessment asses = priege.getAsses();
					if (asses != null) {
						assesType_tv.setText(asses.getAssesType());
						assesUrl = asses.getAssesUrl();
						isAssesStaus = asses.isAssesStatus();
					}
					break;
			}
		}
	};
	private ImageView icon_one;

	/**
	 * Replaces the handler that upload and privilege callbacks post to. onDestroy later clears
	 * whichever handler is current.
	 */
	public void sethandler(Handler mhandler){
		this.mHandler = mhandler;
	}

	@Override
	protected void onResume() {
		super.onResume();

		User curUser = CurUserModel.getCurUser();
		// Only a current user with state 0 gets the screen filled in. Otherwise the activity
		// closes at once.
		if (curUser != null && curUser.state == 0) {

			queryPrivilege();
	
			 ImageLoader.getInstance().displayImage(PreferenceUtils.getInstance().getHeadUrl(MySettingActivity.this), account_rl_img);
			
			String phonenum = PreferenceUtils.getInstance().getPhone(this);
			// Eleven or more characters are masked as first three, four stars, then characters 7
			// to 10. For example "12345678901" becomes "123****8901". Shorter values show a data
			// warning toast instead.
			if (phonenum.length() > 10) {
				String frontPhoneNumber = phonenum.substring(0, 3);
				String endPhoneNumber = phonenum.substring(7, 11);
				set_nickphoto.setText(frontPhoneNumber + "****"+ endPhoneNumber);
			}else {
				Toast.makeText(this, AppUtil.getResString(R.string.service_data_waring), Toast.LENGTH_SHORT).show();
			}

			// A nickname equal to the phone number counts as no nickname set, so a placeholder and
			// the "set" label appear in place of the "update" label.
			if(!PreferenceUtils.getInstance().getNickname(this).equals(phonenum)){
				set_nickname.setText(PreferenceUtils.getInstance().getNickname(this));
				set_nickname2.setText(AppUtil.getResString(R.string.accountSettingActivity_updatepssword));

			}else{
				set_nickname.setText(AppUtil.getResString(R.string.no_setting_nick));
				set_nickname2.setText(AppUtil.getResString(R.string.accountSettingActivity_setpssword));

			}

			// Only a stored value of 1 counts as an opened account.
			if (PreferenceUtils.getInstance().getOpenAccount(this) != 1) {
				zh_status.setText(AppUtil.getResString(R.string.no_open_account));
			}else {
				zh_status.setText(AppUtil.getResString(R.string.open_account));

			}

		} else {
			finish();
		}

	}
	
	public void setListener(){
		top_img.setOnClickListener(this);
		account_rl.setOnClickListener(this);
		set_rl.setOnClickListener(this);
		privileges_rl.setOnClickListener(this);
		// Must come after setOnClickListener, which makes a view clickable. The card row stays
		// inert until the privilege response enables it.
		privileges_rl.setClickable(false);
		as_bt.setOnClickListener(this);
	
		feedback.setOnClickListener(this);
		asses_rl.setOnClickListener(this);
		// Uses the single-click listener so that quick repeated taps do not stack service dialogs.
		call_toService.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				showDialog(AppUtil.getResString(R.string.customer_service_tel));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_img:
			finish();
			break;
		case R.id.modify_login_password: {
			SystemUtils.onEvent("Account_Sett_Personal_LoginPassword",1);
			startActivity(new Intent(this,UpdateLoginActivity.class));
			break;
		}
		case R.id.modify_gesture_password:
			SystemUtils.onEvent(" Account_Sett_Personal_LLLockPassword",1);
			// With no stored gesture password the user goes straight to setting one. Otherwise the
			// existing one is verified first. Both paths pass update=true.
			if (TextUtils.isEmpty(PreferenceUtils.getInstance().getGesturePW(this))){
				Intent intent1 = new Intent(this,GestureEditActivity.class);
				intent1.putExtra("update",true);
				startActivity(intent1);
			}else {
				Intent intent1 = new Intent(this,GestureVerifyActivity.class);
				intent1.putExtra("update",true);
				startActivity(intent1);
			}

			break;

		case R.id.account_rl://头像
			SystemUtils.onEvent("Account_Sett_Personal_Head",1);
			showPopupWindow(v);
			break;
		case R.id.set_rl://设置
			SystemUtils.onEvent("Account_Sett_FeedBack",1);
			intent = new Intent(this, SetUpActivity.class);
			startActivity(intent);
			break;
		
		case R.id.as_bt://帐户安全
			SystemUtils.onEvent("Account_Sett_Personal_BankDepository",1);
			intent = new Intent(this, MyAccountSecurityActivity.class);
			startActivity(intent);
			break;
		case R.id.asses_rl://风险评估
			SystemUtils.onEvent("Account_Sett_Personal_FXPG",1);
			assessmentDialog();
			break;
		case R.id.feedback://意见反馈
			SystemUtils.onEvent("Account_Sett_FeedBack",1);
			intent = new Intent(this, FeedbackActivity.class);
			startActivity(intent);
			break;
	    // 昵称设置界面
		case R.id.nickname_rl:
			SystemUtils.onEvent("Account_Sett_Personal_Nick",1);
			startActivityForResult(new Intent(this,NicknameActivity.class),NICKNAME_JUMP);
			break;
		//清除缓存
		case R.id.clearcache_rl:
			SystemUtils.onEvent("Account_Sett_clearcache",1);
			clearCache();
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.safe_exit:
            SystemUtils.onEvent("Account_Sett_Quit",1);
			// Logout clears all shared preferences and deletes the current user before returning
			// SAFE_EXIT_RESULTCODE to the caller.
			PreferenceUtils.getInstance().clearSharedPreferences(MySettingActivity.this);
			User.delCurUser();
			setResult(SAFE_EXIT_RESULTCODE);
			finish();
			break;

		default:
			break;
		}
	}
	public void assessmentDialog() {
		// 风险评估
		if (assessmentDialog != null) {
			assessmentDialog.cancel();
			assessmentDialog = null;
		}
		assessmentDialog = DialogUtils.setassessmentDialog(this,
				AppUtil.getResString(R.string.assessment_type), isAssesStaus,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the assessment web page using the URL from the most recent
						// privilege response.
						intent = new Intent(MySettingActivity.this,
								KKDWebActivity.class);
						intent.putExtra("url", assesUrl);
						startActivity(intent);
						assessmentDialog.dismiss();
					}
				});
		assessmentDialog.show();
	}
	/**
	 * VIP会员卡券Dialog
	 */
	public void myPrivilegeDialog(int position){//VIP会员卡券Dialog
		// Any open privilege dialog is cancelled before a new one is built.
		if(privilegeDialog!=null){
			privilegeDialog.cancel();
			privilegeDialog=null;
		}
		bigArr.clear();
		for (int i = 0; i < arr.size(); i++) {
			if(!TextUtils.isEmpty(arr.get(i).getImage_big())){
				// Each copy carries only status, big image and title.
				Privilege mPrivilege = new Privilege();
				mPrivilege.setStatus(arr.get(i).getStatus());
				mPrivilege.setImage_big(arr.get(i).getImage_big());
				mPrivilege.setTitle(arr.get(i).getTitle());
				bigArr.add(mPrivilege);
			}
		}
		privilegeDialog = DialogUtils.privilegeDialog(this, bigArr, position, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.close_img:
						if (privilegeDialog != null && privilegeDialog.isShowing()) {
							privilegeDialog.dismiss();
							privilegeDialog.cancel();
							privilegeDialog = null;
						}
						break;
				}
			}
		},new PrivilegeViewPagerAdapter.OnViewPagerItemListener() {
			@Override
			public void clickItem(int postion) {
				// Tapping a pager item closes the dialog and finishes with PRIVILEGE_INT, so the
				// caller can react to the chosen card.
				if (privilegeDialog != null && privilegeDialog.isShowing()) {
					privilegeDialog.dismiss();
					privilegeDialog.cancel();
					privilegeDialog = null;
					setResult(PRIVILEGE_INT);
					finish();
				}
			}
		});
		privilegeDialog.show();

	}
	
	/**
	 * 查询会员卡券
	 */
	public void queryPrivilege() {

		// Results reach the UI only through mHandler. A failure is ignored, so the views keep
		// whatever the last successful query set.
		KkdHttpMagager.getInstance().queryPrivilege(this,
				new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object responseBody) {
						PrivilegeData priege = (PrivilegeData) responseBody;
						Message msg = new Message();
						msg.what = PRIVILEGE_CODE_ZERO;
						msg.obj = priege;
						// mHandler is null after onDestroy, so a response that arrives late is
						// dropped.
						if (mHandler != null) {
							mHandler.sendMessage(msg);
						}

					}

					@Override
					public void onFailure(int statusCode, String errMsg) {
					}
				});

	}

	private void showDialog(String message) {
		// The service dialog is rebuilt on each call after any old one is cancelled.
		if (dialog_service != null) {
			dialog_service.cancel();
			dialog_service = null;
		}
		dialog_service = DialogUtils.callService(this);
		dialog_service.show();
	}

	public void showPopupWindow(View v) {
		// Any previous avatar chooser dialog is cancelled before a new one is inflated.
		if (ppw!=null) {
			ppw.cancel();
			ppw=null;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.setportraitpopupwindow, null);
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
				// The camera writes to a timestamped file. The path is also stored under
				// "headicon" so onActivityResult can recover it when filePath is empty.
				filePath = FileUtils.getKKDHeadIconPath() + System.currentTimeMillis() + ".png";
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(filePath)));
				PreferenceUtils.putString("headicon",filePath,MySettingActivity.this);
				startActivityForResult(intent, 1);
				ppw.dismiss();
			}
		});

		TextView photo = (TextView) view.findViewById(R.id.photo);
		photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Gallery pick uses request code 2, and its result Uri goes straight to the crop
				// step.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
				ppw.dismiss();
			}
		});
		//小快头像点击事件
		TextView xiaokuai_Portrait = (TextView) view.findViewById(R.id.xiaokuai_Portrait);
		xiaokuai_Portrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the built-in avatar screen instead of the photo flow.
				startActivity(new Intent(MySettingActivity.this,MyHeadPortraitActivity.class));
				ppw.dismiss();
			}
		});
		
		dimis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ppw.isShowing()){
					ppw.dismiss();
				}
			}
		});
		
		// A dialog with a transparent style serves as the chooser, and a tap outside it closes it.
		ppw = new KKdDialog(this,R.style.TransparentDialog);
		ppw.setContentView(view);
		ppw.setCanceledOnTouchOutside(true);
		
		if(ppw.isShowing()){
			ppw.dismiss();
		}else {
			ppw.show();
		}
		
	}
	public void startPhotoZoom(Uri uri) {
		// Crops to a 1:1 square scaled to 320 by 320 and writes the result to a new timestamped
		// file. That path is also saved under "zoomfilePath", and the crop result comes back as
		// request 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		zoomfilePath = FileUtils.getKKDHeadIconPath() + System.currentTimeMillis() + ".png";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(zoomfilePath )));
		PreferenceUtils.putString("zoomfilePath",zoomfilePath,MySettingActivity.this);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public  void pictureResult(){
		// Falls back to the stored crop path when the field is empty.
		if (TextUtils.isEmpty(zoomfilePath) ) {
			zoomfilePath = PreferenceUtils.getString("zoomfilePath", "",MySettingActivity.this);
		}
		File newfile = new File(zoomfilePath);
		// A missing crop file ends the method quietly, with no upload and no dialog.
		if (newfile == null || !newfile.exists()) {
		}else {
			Bitmap bitmap = BitmapFactory.decodeFile(zoomfilePath);
			if(bitmap !=null){
                // The string made from the bitmap is what the upload request sends.
                String img = ImageUtils.bitmaptoString(bitmap);
                LogUtil.e("img",img);
                LogUtil.e("img",img.length()+"");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				// The loading dialog is created only when none exists. The handler dismisses it on
				// either outcome.
				if (mDialog == null) {
					mDialog = DialogUtils.toLoadDialog(this, AppUtil.getResString(R.string.saveing));
				}
				KkdHttpMagager.getInstance().getPhtotoUploadManager(this, img, String.class, new HttpCallBack() {

					@Override
					public void onSuccess(int statusCode, Object o) {
						JSONObject jsonObject;
						try {

							String responseString =  o.toString();
							Log.e("response",responseString);
							// A successful response must be JSON with "userHeadUrl". The cached
							// property and earnings values are cleared, and the new head URL is
							// stored before UPDATEHEAD_OK is sent.
							jsonObject = new JSONObject(responseString);
							LogUtil.e("userHeadUrl",jsonObject.getString("userHeadUrl"));
							urserHeadUrl = jsonObject.getString("userHeadUrl");
							PreferenceUtils.getInstance().setMyproperty(MySettingActivity.this, "");
							PreferenceUtils.getInstance().setEarnings(MySettingActivity.this, "");
							PreferenceUtils.getInstance().setHeadUrl(MySettingActivity.this, jsonObject.getString("userHeadUrl"));
							if (mHandler != null) {
								mHandler.sendEmptyMessage(UPDATEHEAD_OK);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A response that fails to parse is reported as a failure using the
							// HTTP success status, which maps to the service error toast.
							MySettingActivity.this.statusCode = statusCode;
							if (mHandler != null) {
								mHandler.sendEmptyMessage(UPDATEHEAD_NO);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String s) {
						MySettingActivity.this.statusCode = statusCode;
						if (mHandler != null) {
							mHandler.sendEmptyMessage(UPDATEHEAD_NO);
						}
					}
				});
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PERSONAL_INFORMATION && resultCode == SAFE_EXIT_RESULTCODE ) {
			finish();
		}
		if (requestCode == NICKNAME_JUMP && resultCode == NicknameActivity.PRESERVATION_OK){//接受昵称页面返回的的标识
			Toast.makeText(this, "昵称已修改成功", Toast.LENGTH_SHORT).show();
		}

		// The result code is not checked. A camera capture is detected by whether the output file
		// exists, so a cancelled capture stops at the existence check.
		if (requestCode == 1) {
			if (TextUtils.isEmpty(filePath)) {
				filePath = PreferenceUtils.getString("headicon", "",MySettingActivity.this);
			}
			File picture = new File(filePath);
			if (picture == null || !picture.exists()) {
				return;
			}
			startPhotoZoom(Uri.fromFile(picture));
		} else if (requestCode == 2) {                                       
			if (data == null) {
				return;
			}
			startPhotoZoom(data.getData());
		}
		// This check comes after the camera branch because a camera given EXTRA_OUTPUT can return
		// null data. The crop result still needs non-null data before pictureResult runs.
		if (data == null) {
			return;
		}
		if(requestCode == 3){
			pictureResult();
		}
	}
	public void clearCache()
	{


		// Clears the stored find data and the app caches, then closes the loading dialog after
		// 1000 ms. The label is set to "0.00M" whatever size is recomputed.
		showToLoadDialog("清理缓存中...");
		PreferenceUtils.getInstance().setFindData(MySettingActivity.this, null);
		DataCleanManager.clearAllCache(getApplicationContext());

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				closeToLoadDialog();
				try {
					dataSize = DataCleanManager.getTotalCacheSize(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				text_number.setText("0.00M");
				showToast("清除成功");
			}
		},1000);

	}
	public void showToLoadDialog(String content) {
		// Any earlier loading dialog is cancelled so that closeToLoadDialog always refers to the
		// current one.
		if (toLoadDialog != null) {
			toLoadDialog.cancel();
			toLoadDialog = null;
		}
		toLoadDialog = DialogUtils.toLoadDialog(this, content);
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
		// Clears the static reference only when it still points at this instance.
		if (mMySettingActivity == this) {
			mMySettingActivity = null;
		}
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
		if (privilegeDialog != null) {
			privilegeDialog.cancel();
			privilegeDialog = null;

		}
		if (dialog_service != null) {
			dialog_service.cancel();
			dialog_service = null;
		}
		if (assessmentDialog != null) {
			assessmentDialog.cancel();
			assessmentDialog = null;
		}
		if (ppw != null) {
			ppw.cancel();
			ppw = null;
		}
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Removing queued messages and nulling the handler stops late HTTP results from touching
		// views of the destroyed activity.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
	
}
