/*
 * Plays one video passed in the launching intent as a serialized LiveHomeDataLive, using its HLS
 * URL when the video type is 10 and its VOD URL otherwise, and surrounds the player with detail,
 * like and related-video panels. Most playback control goes through mHandler messages: onResume,
 * the play button or the mobile-data confirm button posts VIDEO_STOPED_TIME_OUT, which builds the
 * player through INITSURFACE when none exists, and the surface callback then posts CMD_START.
 * Pausing records mPosition and isPausePlayer, and the resume path reads them to choose between an
 * in-place replay and a reload followed by a seek. Detail data fetched on each resume refreshes
 * the counts, like state and related grid. Orientation changes switch between a portrait layout
 * and a full-screen landscape one.
 */
package com.zaldenix.kkdapp.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldenix.kkdapp.Environment;
import com.zaldenix.kkdapp.R;
import com.zaldenix.kkdapp.adapter.LiveDetailGridAdapter;
import com.zaldenix.kkdapp.adapter.LiveLikerHeadAdapter;
import com.zaldenix.kkdapp.base.BaseActivity;
import com.zaldenix.kkdapp.db.CurUserModel;
import com.zaldenix.kkdapp.http.entity.LiveDetailData;
import com.zaldenix.kkdapp.http.entity.LiveHomeDataLive;
import com.zaldenix.kkdapp.http.manager.HttpCallBack;
import com.zaldenix.kkdapp.http.manager.KkdHttpMagager;
import com.zaldenix.kkdapp.listener.OnSingleClickListener;
import com.zaldenix.kkdapp.utils.DialogUtils;
import com.zaldenix.kkdapp.utils.KkdPlayerManager;
import com.zaldenix.kkdapp.utils.LogUtil;
import com.zaldenix.kkdapp.utils.PreferenceUtils;
import com.zaldenix.kkdapp.utils.SystemUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerActivity extends BaseActivity {
	public static final String TAG = "LivePlayerActivity";
	/**
	 * Message codes for mHandler: the DETAIL codes come from the getLiveDetail callbacks,
	 * CMD_START from surfaceCreated, INITSURFACE builds the player, and VIDEO_STOPED_TIME_OUT
	 * starts or resumes playback when posted by the load dialog delay, the play button or the
	 * mobile-data confirm button.
	 */
	public static final int DETAIL_GOT_SUCCESS = 0;
	public static final int DETAIL_GOT_FAIL = 1;
	public static final int CMD_START = 2;
	public static final int VIDEO_STOPED_TIME_OUT = 3;
	public static final int INITSURFACE = 4;
	private Dialog loadDialog;
	private RatingBar ratingBar;
	private LinearLayout like_line,progress_layout;
	/**
	 * Starts from the intent data's shareAuth and is replaced by the detail response's value; only
	 * 10 allows sharing.
	 */
	private boolean isCanShare = true;
	private TextView desc_more, total_duration, like_tv, like_count_tv,err_tv,like_count_tip;
	private TextView title_tv, looker_count_tv2, looker_count_tv,video_title2,video_title;
	private TextView desc_first;
	private Button share_bt, share_bt2;
	private CheckBox show_more_bt;
	private ImageView like_finger;
	private SurfaceHolder mSurfaceHolder = null;
	private LiveDetailGridAdapter mGridAdapter;
	private LiveLikerHeadAdapter mLiveLikerHeadAdapter;
	private SeekBar mSeekBar = null;
	private GestureDetector mGestureDetector;
	private LinearLayout desc_line,full_screen_title_layout;
	private GridView related_grid;
	/**
	 * Backing lists shared with the grid and avatar adapters; they are cleared and refilled in
	 * place, so the adapters keep the same list references.
	 */
	private List<LiveHomeDataLive> list_related = new ArrayList<LiveHomeDataLive>();
	private ArrayList<String> list_liker = new ArrayList<String>();
	private Button full_screen_bt,play_button,small_screen_bt,pause_view,like_finger2;
	/**
	 * Height-to-width ratio of the portrait player area; a 1080-pixel-wide screen gives a height
	 * of (int)(1080 * 0.53333336) = 576.
	 */
	private float wPh = 0.53333336f;// 320/600；
	private ImageView cover_img;
	private RecyclerView head_list;
	/**
	 * Cleared while the user drags the seek bar and set again in onSeekComplete, so the periodic
	 * updates don't pull the thumb back during a drag.
	 */
	private boolean mEnableUpdateProgress = true;
	private RelativeLayout surface_rl,back,title_rl,root_view,full_screen_Layout,buttonLayout;
	private ImageView live_tips,video_player_mute_icon,player_volume_icon,kkd_logo;
	/**
	 * Playback position in milliseconds, saved by pausePlayer and used by VIDEO_STOPED_TIME_OUT to
	 * seek after a reload; report_compelte zeroes it so a replay after the end starts from the
	 * beginning.
	 */
	private int mPosition = 0;
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Whether Wi-Fi was last seen connected. The receiver only warns on a switch from Wi-Fi to
	 * mobile, so a session that starts on mobile data is handled by onResume instead.
	 */
	private boolean isLastWifiConnected = false;
	/**
	 * Set by pausePlayer only when it stopped a player that was actually playing. CMD_START and
	 * VIDEO_STOPED_TIME_OUT clear it, and while it is set the latter resumes in place instead of
	 * reloading.
	 */
	private boolean isPausePlayer = false;
	/**
	 * Refreshed in onStop so that onStart can tell whether the app is coming back from the
	 * background.
	 */
	private boolean isCurrentRunningForeground = true;
	private FrameLayout frameContainer;
	
	/**
	 * Runs on every connectivity change. The first check remembers that Wi-Fi came up. The second
	 * pauses playback and asks for confirmation once Wi-Fi is gone while mobile data is connected,
	 * then resets the flag so the dialog appears once per switch.
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (!isLastWifiConnected && wifiNetInfo.isConnected()) {
				isLastWifiConnected = true;
			}
			if (isLastWifiConnected && mobNetInfo != null && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
				isLastWifiConnected = false;
				if (mPlayer != null) {
					pausePlayer();
				}
				tell4G2UseDialog();
			}
		}
	};

	/**
	 * Any earlier dialog is cancelled first, so only one confirmation is open. Exit finishes the
	 * activity; confirm posts VIDEO_STOPED_TIME_OUT, which resumes or reloads the stream, or
	 * builds the player if none exists yet.
	 */
	protected void tell4G2UseDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.generate2BDialog(this, "当前为移动网络，确认继续播放吗？", "退出", "确认", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mHandler.sendEmptyMessage(VIDEO_STOPED_TIME_OUT);
			}
		});
		mDialog.show();
	}

	/**
	 * Network callbacks post here before they touch views. onDestroy nulls this field, which is
	 * why those callbacks check it for null before sending.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DETAIL_GOT_SUCCESS:
				// The like label and button follow the server's like state and override any change
				// the like click made locally.
				if (mLiveDetailData.isLiked()) {
					like_tv.setText("已赞");
					like_line.setBackgroundResource(R.drawable.bg_like_round_gray);
					like_finger2.setEnabled(false);
				} else {
					like_tv.setText("点赞");
					like_finger2.setEnabled(true);
					like_line.setBackgroundResource(R.drawable.bg_like_round_red);
				}
				looker_count_tv2.setText("共" + mLiveDetailData.getVideo().getPlayCount() + "人观看");
				looker_count_tv.setText("共" + mLiveDetailData.getVideo().getPlayCount() + "人观看");
				like_count_tv.setText(mLiveDetailData.getVideo().getLikeCount() + "人赞过");
				list_related.clear();
				if (mLiveDetailData.getRelatedVideos() != null && mLiveDetailData.getRelatedVideos().size() > 0) {
					findViewById(R.id.hai_line).setVisibility(View.VISIBLE);
					findViewById(R.id.no_more_tv).setVisibility(View.GONE);
					related_grid.setVisibility(View.VISIBLE);
					list_related.addAll(mLiveDetailData.getRelatedVideos());
					// The grid gets a fixed height of 15dp plus 180dp per row of two items; for 5
					// related videos, ceil(5/2) = 3 rows give 15 + 540 = 555dp.
					related_grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(LivePlayerActivity.this,
							(float) (15 + 180 * Math.ceil(list_related.size() / 2f)))));
					mGridAdapter.notifyDataSetChanged();
				} else {
					findViewById(R.id.no_more_tv).setVisibility(View.VISIBLE);
					findViewById(R.id.hai_line).setVisibility(View.GONE);
					related_grid.setVisibility(View.GONE);
				}
				// Server avatars replace the local list, including any head a like click inserted;
				// with no avatars, a text tip shows instead of the avatar row.
				list_liker.clear();
				if (mLiveDetailData.getVideo().getLikerAvatars() != null && mLiveDetailData.getVideo().getLikerAvatars().size() > 0) {
					list_liker.addAll(mLiveDetailData.getVideo().getLikerAvatars());
					mLiveLikerHeadAdapter.notifyDataSetChanged();
					head_list.setVisibility(View.VISIBLE);
					like_count_tip.setVisibility(View.GONE);
				}else{
					head_list.setVisibility(View.GONE);
					like_count_tip.setVisibility(View.VISIBLE);
					
				}
			
				break;
			// Nothing changes on failure, so the values updateUI set from the intent data stay on
			// screen.
			case DETAIL_GOT_FAIL:

				break;
			case CMD_START:
				// Started from surfaceCreated. A player that is already playing is left alone. A paused
				// one needs the new surface, so VIDEO_STOPED_TIME_OUT reloads it at mPosition.
				if (mPlayer == null) {
					return;
				}
				if (isPausePlayer) {
					isPausePlayer = false;
				} else if (!mPlayer.isPlaying()) {
					// Reached by a player that isn't playing and wasn't paused by pausePlayer,
					// such as one initSurface has just built; it loads the URL now that a surface
					// exists.
					mPlayer.playUrl(msURI);
					show_pause_ui(true, false);
				}
				break;

			// With isPausePlayer set the player resumes in place. Otherwise it is reset and
			// reloaded, seeking to mPosition when that is nonzero, so a pause at 42000 ms resumes
			// near 42 seconds. The progress runnable is removed before it is posted, so only one
			// one-second chain runs.
			case VIDEO_STOPED_TIME_OUT:
				if (mPlayer != null) {
					if (isPausePlayer) {
						mPlayer.replay();
						isPausePlayer = false;
					} else {
						mPlayer.reset();
						mPlayer.playUrl(msURI);
						if (mPosition != 0) {
							mPlayer.seekTo(mPosition);
						}
						update_progress(mPosition);
					}
					show_pause_ui(true, false);
					mHandler.removeCallbacks(mUpdateProgressRunnable);
					mHandler.postDelayed(mUpdateProgressRunnable, 1000L);
				} else {
					// There is no player yet, so one is built; playback then starts from
					// surfaceCreated through CMD_START.
					mHandler.sendEmptyMessage(INITSURFACE);
				}
				break;
				
			case INITSURFACE:
				initSurface();
				break;
			default:
				break;
			}
		};
	};
	private RelativeLayout player_volume_ll;
	/**
	 * Volume from 0 to 100, changed by one per scroll event and applied to the player as mVolumn /
	 * 100.
	 */
	private int mVolumn = 50;// 音量
	/**
	 * initData must run before initUI and onResume's updateUI, because both read mLiveHomeData.
	 * The receiver registered here is unregistered in onDestroy.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connectionReceiver, intentFilter);
		initData();
		setContentView(R.layout.activity_live_player);
		// Released in onPause and acquired again in onResume.
		acquireWakeLock();
		initUI();
	}


	@Override
	protected void onResume() {
		System.out.println("LivePlayerActivity.onResume()");
		super.onResume();
		acquireWakeLock();
		updateUI();
		// While the first-run tips image shows, playback waits for a tap on the cover. Otherwise
		// Wi-Fi shows the loading dialog, which posts VIDEO_STOPED_TIME_OUT 1500 ms later; no
		// network reports the error; any other network type asks before using mobile data.
		if (live_tips.getVisibility() == View.GONE) {
			if (SystemUtils.getNetTypeName().equals("WIFI")) {
				showLoadDialog();
			}else if(SystemUtils.getNetTypeName().equals("无网络")){
				report_error("无网络");
			} else {
				tell4G2UseDialog();
			}
		}
		// The detail is requested on every resume, so counts and like state refresh after
		// returning from login or another page.
		getLiveDetail();
	}

	@Override
	protected void onPause() {
		System.out.println("LivePlayerActivity.onPause()");
		super.onPause();
		releaseWakeLock();
		// Both runnables are dropped so that no progress ticks or delayed hides run while paused;
		// pausePlayer then saves the position for the next resume.
		if (mPlayer != null) {
			mHandler.removeCallbacks(mUpdateProgressRunnable);
			mHandler.removeCallbacks(mShowProgressRunnable);
		}
		pausePlayer();
	}

	@Override
	protected void onDestroy() {
		System.out.println("LivePlayerActivity.onDestroy()");
		releaseWakeLock();
		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer = null;
		}
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		super.onDestroy();
		// Removing all callbacks and messages stops the self-reposting progress runnable and any
		// delayed start. The field is nulled afterwards, so late HTTP callbacks find null and skip
		// sending.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	protected void onStart() {
		System.out.println("LivePlayerActivity.onStart()");
		super.onStart();
		if (!isCurrentRunningForeground) {
			Log.d(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
		}
	}

	@Override
	protected void onStop() {
		System.out.println("LivePlayerActivity.onStop()");
		super.onStop();
		// True when some foreground process of this app remains after this activity stops; onStart
		// logs the return to the foreground when this was false.
		isCurrentRunningForeground = isRunningForeground();
		if (!isCurrentRunningForeground) {
			Log.d(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// In landscape, back only returns to portrait, which triggers onConfigurationChanged; in
		// portrait it closes the player. Every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				finish();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * The volume is clamped to 0–100 and then mapped to the rating bar as (int)(16 * mVolumn *
	 * 0.01): 50 gives 8, 99 gives 15, and 100 gives 16. Zero shows the mute icon instead of the
	 * volume icon. Nothing happens before a player exists.
	 */
	private void onVolumeSlide(int vol) {
		if (mPlayer != null) {
			mVolumn += vol;
			if (mVolumn > 100) {
				mVolumn = 100;
			}
			if (mVolumn < 0) {
				mVolumn = 0;
			}
			if(mVolumn == 0){
				player_volume_ll.setVisibility(View.VISIBLE);
				video_player_mute_icon.setVisibility(View.VISIBLE);
				player_volume_icon.setVisibility(View.GONE);
			}else{
				player_volume_ll.setVisibility(View.VISIBLE);
				player_volume_icon.setVisibility(View.VISIBLE);
				video_player_mute_icon.setVisibility(View.GONE);
			}
			int volumn = (int) (16 * (mVolumn * 0.01));
			ratingBar.setRating(volumn);
			mPlayer.setVolume(mVolumn / 100f);
		}
	}

	/**
	 * The lock object is created when releaseWakeLock has dropped it, and acquired unless held.
	 */
	private void acquireWakeLock() {
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while it is held.
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SmsSyncService.sync() wakelock.");
		}
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Counterpart of acquireWakeLock, called from onPause and onDestroy.
	 */
	private void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		mWakeLock = null;
	}

	/**
	 * Skipped while the user drags, so the thumb stays where the finger put it.
	 */
	private void update_progress(int ms) {
		if (mEnableUpdateProgress) {
			mSeekBar.setProgress(ms);
		}
	}

	private boolean isShowProgress = true;

	/**
	 * Runs 3000 ms after show_progress_ui(false) and hides the controls; in landscape it also
	 * hides the full-screen title, and it restores full logo opacity.
	 */
	Runnable mShowProgressRunnable = new Runnable() {
		@Override
		public void run() {
			isShowProgress = false;
			progress_layout.setVisibility(View.GONE);
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				full_screen_title_layout.setVisibility(View.GONE);
			}
			kkd_logo.setAlpha(1.0f);
		}
	};

	/**
	 * Reposts itself every second whether or not the player is playing, so it keeps running until
	 * onPause, onDestroy or a fresh post removes it.
	 */
	Runnable mUpdateProgressRunnable = new Runnable() {
		@Override
		@SuppressLint("DefaultLocale")
		public void run() {
			if (mPlayer != null && mPlayer.isPlaying()) {
				// For type 10 the label is an elapsed-time counter rather than position over
				// total: mCurMs grows by one per tick, so 125 ticks show 02:05. This text is set
				// after update_progress, so it replaces the one the seek bar listener writes.
				if (mLiveHomeData.getVideoType() == 10L) {
					update_progress(mPlayer.getCurrentPosition());
					mCurMs += 1;
					int min = mCurMs / 60;
					int sec = mCurMs % 60;
					total_duration.setText(String.format("%02d:%02d", min, sec));
				} else {
					update_progress(mPlayer.getCurrentPosition());
				}
			}
			mHandler.postDelayed(this, 1000L); // this -> Runnable
		}
	};
	private KkdPlayerManager mPlayer;
	private int mCurMs = 0;
	private int mTotalDuration = 0;
	/**
	 * Static, so the tips image can show only once per process, even across new instances opened
	 * from the related grid.
	 */
	private static boolean isFirstPlayer = true;
	/**
	 * Set by report_error and cleared in onPrepared; while it is set, onCompletion skips its end
	 * message so the error text stays.
	 */
	private boolean isHasError = false;

	/**
	 * Passing true shows the controls and cancels any pending hide; passing false only schedules
	 * the hide 3000 ms later. In landscape the logo dims to 0.3 while the controls are showing.
	 */
	private void show_progress_ui(boolean bShowPause) {
		if (bShowPause) {
			mHandler.removeCallbacks(mShowProgressRunnable);
			isShowProgress = true;
			progress_layout.setVisibility(View.VISIBLE);
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				full_screen_title_layout.setVisibility(View.VISIBLE);
				kkd_logo.setAlpha(0.3f);
			}else{
				kkd_logo.setAlpha(1.0f);
			}
		} else {
			mHandler.postDelayed(mShowProgressRunnable, 3000);
		}
	}

	/**
	 * For type 10 the pause button never shows, whatever is passed.
	 */
	private void show_pause_ui(boolean bShowPauseBtn, boolean bShowReplayBtn) {
		if (mLiveHomeData.getVideoType() == 10L) {
			pause_view.setVisibility(View.GONE);
		} else {
			pause_view.setVisibility(bShowPauseBtn ? View.VISIBLE : View.GONE);
		}
		play_button.setVisibility(bShowReplayBtn ? View.VISIBLE : View.GONE);
	}

	/**
	 * One listener serves every clickable view and dispatches on the view id.
	 */
	private OnSingleClickListener mOnClick = new OnSingleClickListener(200) {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.pause_button:
				pausePlayer();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.cover_img:
				// When the stored enter count is below 2, the tap hides the tips, shows the cover
				// and increments the count; the player is built in either case. The toggle below
				// then sees isShowProgress true, so the controls just shown get a 3000 ms hide
				// scheduled.
				if (live_tips.getVisibility() == View.VISIBLE) {
					int time = PreferenceUtils.getInstance().getLiveEnterTime(LivePlayerActivity.this);
					if (time < 2) {
						live_tips.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(mLiveHomeData.getCoverUrl(), cover_img);
						show_progress_ui(true);
						PreferenceUtils.getInstance().setLiveEnterTime(LivePlayerActivity.this, time + 1);
					}
					mHandler.sendEmptyMessage(INITSURFACE);
				}
				// Toggles the controls: hidden ones show at once, and shown ones are scheduled to
				// hide.
				show_progress_ui(isShowProgress ? false : true);
				break;
			case R.id.play_button:
				// The replay button is shown by pausePlayer, report_error and report_compelte.
				// VIDEO_STOPED_TIME_OUT uses isPausePlayer to choose between resuming and
				// reloading.
				cover_img.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(VIDEO_STOPED_TIME_OUT);
				break;
			case R.id.like_line:
			case R.id.like_finger2:
				// Liking needs a signed-in user; without one the login page opens and nothing else
				// changes.
				if (CurUserModel.getCurUser() == null) {
					Intent intent = new Intent(LivePlayerActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				// The like state is read from the label, which DETAIL_GOT_SUCCESS sets from the
				// server. The UI updates before doLike returns. The count is the latest known like
				// count plus one.
				if (like_tv.getText().toString().equals("点赞")) {
					like_finger2.setEnabled(false);
					like_tv.setText("已赞");
					Animation animation = AnimationUtils.loadAnimation(LivePlayerActivity.this, R.anim.like_anim);
					like_finger.startAnimation(animation);
					like_line.setBackgroundResource(R.drawable.bg_like_round_gray);
					doLike();
					String url = PreferenceUtils.getInstance().getHeadUrl(LivePlayerActivity.this);
					
					// The user's own avatar URL from preferences goes first in the liker row.
					list_liker.add(0, url);
					mLiveLikerHeadAdapter.notifyDataSetChanged();
					like_count_tv.setText(((mLiveDetailData != null ? mLiveDetailData.getVideo().getLikeCount() : mLiveHomeData.getLikeCount()) + 1) + "人赞过");
					head_list.setVisibility(View.VISIBLE);
					like_count_tip.setVisibility(View.GONE);
				}
				break;
			case R.id.full_screen_bt:
			case R.id.small_screen_bt:
				// The requested orientation, not the current configuration, decides the toggle;
				// onConfigurationChanged then rearranges the layout.
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				break;
			case R.id.share_bt2:
			case R.id.share_bt:
				// The detail response may have changed isCanShare since onCreate.
				if (isCanShare) {
					PreferenceUtils.getInstance().setH5Entrance(LivePlayerActivity.this, "视频分享");
					String shareUrl = Environment.getH5Url() + "livedetail.html" + "?vid=" + mLiveHomeData.getVid() + "&avatarCnt=6";
					toShareURL(LivePlayerActivity.this, shareUrl, "我正在星河直播间看“" + mLiveHomeData.getVideoName() + "”,一起来吧~", "", mLiveHomeData.getCoverUrl());
				} else {
					showToast("该视频不支持分享");
				}
				break;
			case R.id.err_tv:
				err_tv.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Called from onPrepared with the duration in milliseconds. The bar's range is in milliseconds
	 * while the labels use whole seconds: 125400 ms gives a max of 125400 and a total of 125 s,
	 * and progress 61000 shows 01:01/02:05. Arrow keys move the bar by 10000 ms.
	 */
	private void init_total_duration(int ms) {
		mCurMs = 0;
		mTotalDuration = (int) (ms / 1000f);
		mSeekBar.setMax(ms);
		mSeekBar.setKeyProgressIncrement(10000);
		mSeekBar.setProgress(0);
		mSeekBar.setSecondaryProgress(0);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			@SuppressLint("DefaultLocale")
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
				int seconds = (int) (progress / 1000f);
				int min2 = seconds / 60;
				int sec2 = seconds % 60;
				int min = mTotalDuration / 60;
				int sec = mTotalDuration % 60;
				String strCur = String.format("%02d:%02d", min2, sec2);
				String strTotal = String.format("%02d:%02d", min, sec);
				total_duration.setText(strCur + "/" + strTotal);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops periodic updates for the whole drag; onSeekComplete turns them back on
				// after the seek issued on release.
				mEnableUpdateProgress = false;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mPlayer.seekTo(seekBar.getProgress());
			}
		});
	}

	/**
	 * Goes through pausePlayer, so the position is saved and isPausePlayer records whether
	 * playback was running. The cover, error text and replay button then show, with the controls
	 * visible and no hide pending.
	 */
	private void report_error(String err) {
		isHasError = true;
		pausePlayer();
		mSeekBar.setProgress(0);
		show_pause_ui(false, true);
		show_progress_ui(true);
		cover_img.setVisibility(View.VISIBLE);
		err_tv.setVisibility(View.VISIBLE);
		err_tv.setText(err);
	}
	/**
	 * Pauses the player directly, without touching isPausePlayer, and zeroes mPosition, so the
	 * replay button reloads from the start unless isPausePlayer was already set.
	 */
	private void report_compelte(String msg) {
		if(mPlayer!=null){
			mPlayer.pause();
		}
		mPosition = 0;
		mSeekBar.setProgress(0);
		show_pause_ui(false, true);
		show_progress_ui(true);
		cover_img.setVisibility(View.VISIBLE);
		err_tv.setVisibility(View.VISIBLE);
		err_tv.setText(msg);
	}
	/**
	 * Builds a new KkdPlayerManager bound to the surface view and seek bar and registers the
	 * surface callback; playback begins when surfaceCreated posts CMD_START. It always returns
	 * true.
	 */
	private boolean initSurface() {
		mSurfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
		mSurfaceView.setVisibility(View.VISIBLE);
		if (mGestureDetector == null) {
			mGestureDetector = new GestureDetector(this, new MyGestureListener());
		}
		mSurfaceView.setZOrderOnTop(false);
		mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				// The gesture detector sees every event first, and vertical scrolls adjust the
				// volume through MyGestureListener.
				if (mGestureDetector.onTouchEvent(event))
					return true;
				// 消费按下事件，以便继续接收后续事件
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					return true;
				// 处理手势结束
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// When a touch ends, the volume overlay hides and the controls toggle the same
					// way a cover tap does.
					player_volume_ll.setVisibility(View.GONE);
					player_volume_icon.setVisibility(View.GONE);
					video_player_mute_icon.setVisibility(View.GONE);
					show_progress_ui(isShowProgress ? false : true);
				}

				return false;
			}
		});
		mPlayer = new KkdPlayerManager(mSurfaceView, mSeekBar, new KkdPlayerManager.PlayerCallback() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			}

			@Override
			public void onSeekComplete(MediaPlayer mp) {
				// Re-enables the progress updates that the seek bar drag disabled.
				mEnableUpdateProgress = true;
			}

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Clears the error flag and loading dialog, enables seeking except for type 10,
				// sets up the bar from the duration and starts the one-second progress chain. The
				// controls are then scheduled to hide after 3000 ms.
				cover_img.setVisibility(View.GONE);
				isHasError = false;
				if (loadDialog != null) {
					loadDialog.cancel();
					loadDialog = null;
				}
				if (mLiveHomeData.getVideoType() == 10L) {
					mSeekBar.setEnabled(false);
				} else {
					mSeekBar.setEnabled(true);
				}
				if (mPlayer != null) {
					init_total_duration(mPlayer.getDuration());
					mHandler.removeCallbacks(mUpdateProgressRunnable);
					mHandler.postDelayed(mUpdateProgressRunnable, 1000L);
					show_pause_ui(true, false);
					show_progress_ui(false);
				}
			}

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				// Only an info code equal to MEDIA_ERROR_TIMED_OUT is acted on; every other code
				// is ignored.
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT:// 链接超时
					report_error("网络不好!");
					break;
				default:
					break;
				}
				return false;
			}

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The loading dialog closes on any error. Only server-died, timed-out and unknown
				// errors with extra MEDIA_ERROR_IO or -1 reach report_error; other codes are only
				// printed.
				if (loadDialog != null) {
					loadDialog.cancel();
					loadDialog = null;
				}
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:// 服务器挂
					report_error("视频信号暂时中断,请稍后");
					break;
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:// 未知错误
					switch (extra) {
					case MediaPlayer.MEDIA_ERROR_IO:
					case -1:
						report_error("视频信号暂时中断,请稍后");
						break;
					}
					break;
				case MediaPlayer.MEDIA_ERROR_TIMED_OUT: // 超时
					report_error("视频信号暂时中断,请稍后");
					break;
				}
				System.out.println("what = " + what + "extra = " + extra);
				return false;
			}

			@Override
			public void onCompletion(MediaPlayer mp) {
				// After report_error the end message is suppressed so the error text stays
				// visible; otherwise type 10 and other videos get different end messages.
				if (isHasError) {
					return;
				}
				if (mLiveHomeData.getVideoType() == 10L) {
					report_compelte("直播已结束");
				}else{
					report_compelte("视频已播放完成");
				}
				  
			}

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

			}
		});
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(mSurfaceHolderCB);
		return true;
	}
	private SurfaceView mSurfaceView = null;
	private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int winth, int height) {

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
			holder.setKeepScreenOn(true);
			// Each time a surface is created, CMD_START decides whether to leave the player alone,
			// clear the pause flag or start loading.
			mHandler.sendEmptyMessage(CMD_START);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	};
	
	/**
	 * Vertical drags change the volume by one step per scroll event whose vertical distance
	 * exceeds 0.5. A drag whose current point is more than 0.5 px above its start raises it and
	 * one with a difference under 0.5 lowers it, so a drag that reports 20 upward events adds 20.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			//滑动数值 大于0.5 并且 上下滑动
			if ((e1.getY() - e2.getY()) > 0.5 && (Math.abs(distanceY) > 0.5)) {
				onVolumeSlide(+1);
			}
			if ((e1.getY() - e2.getY()) < 0.5 && (Math.abs(distanceY) > 0.5)) {
				onVolumeSlide(-1);
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	private Dialog mDialog;

	/**
	 * The delayed VIDEO_STOPED_TIME_OUT starts playback 1500 ms after the dialog shows; onPrepared
	 * or onError closes the dialog.
	 */
	private void showLoadDialog() {
		if (loadDialog != null) {
			loadDialog.cancel();
			loadDialog = null;
		}
		loadDialog = DialogUtils.toLoadDialog(this, "加载中...");
		mHandler.sendEmptyMessageDelayed(VIDEO_STOPED_TIME_OUT, 1500);
	}

	/**
	 * The intent must carry a LiveHomeDataLive under the key "LiveHomeDataLive". Spaces in the URL
	 * become %20 before it reaches the player, so "a b.m3u8" becomes "a%20b.m3u8".
	 */
	private void initData() {
		mLiveHomeData = (LiveHomeDataLive) getIntent().getExtras().getSerializable("LiveHomeDataLive");
		isPausePlayer = false;
		if (mLiveHomeData.getVideoType() == 10L) {
			msURI = mLiveHomeData.getHlsUrl();
		} else {
			msURI = mLiveHomeData.getVodUrl();
		}
		msURI = msURI.replaceAll(" ", "%20");
		isCanShare = mLiveHomeData.getShareAuth() == 10L;// 分享权限（10-允许分享）
	}

	/**
	 * Binds views and listeners; a related-grid click opens a new instance of this activity for
	 * the chosen item. The player area is sized to the screen width times wPh in portrait, or to
	 * the full real screen size in landscape.
	 */
	private void initUI() {
		mSeekBar = (SeekBar) findViewById(R.id.progress);
		mSeekBar.setEnabled(false);
		like_count_tip = (TextView) findViewById(R.id.like_count_tip);
		progress_layout = (LinearLayout) findViewById(R.id.progress_layout);
		full_screen_Layout = (RelativeLayout) findViewById(R.id.full_screen_Layout);
		err_tv = (TextView) findViewById(R.id.err_tv);
		err_tv.setOnClickListener(mOnClick);
		buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
		kkd_logo = (ImageView) findViewById(R.id.kkd_logo);
		frameContainer = (FrameLayout) findViewById(R.id.GLViewContainer);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(mOnClick);
		play_button = (Button) findViewById(R.id.play_button);
		play_button.setOnClickListener(mOnClick);
		pause_view = (Button) findViewById(R.id.pause_button);
		pause_view.setOnClickListener(mOnClick);
		head_list = (RecyclerView) findViewById(R.id.head_list);
		head_list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
		mLiveLikerHeadAdapter = new LiveLikerHeadAdapter(this, list_liker, mLiveHomeData.getLikeCount());
		head_list.setAdapter(mLiveLikerHeadAdapter);
		head_list.setItemAnimator(new DefaultItemAnimator());
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);

		video_title = (TextView) findViewById(R.id.video_title);
		video_title2 = (TextView) findViewById(R.id.video_title2);
		title_tv = (TextView) findViewById(R.id.title_tv);
		looker_count_tv = (TextView) findViewById(R.id.looker_count_tv);
		looker_count_tv2 = (TextView) findViewById(R.id.looker_count_tv2);
		share_bt = (Button) findViewById(R.id.share_bt);
		share_bt.setOnClickListener(mOnClick);
		share_bt2 = (Button) findViewById(R.id.share_bt2);
		share_bt2.setOnClickListener(mOnClick);
		desc_line = (LinearLayout) findViewById(R.id.desc_line);
		desc_first = (TextView) findViewById(R.id.desc_first);
		show_more_bt = (CheckBox) findViewById(R.id.show_more_bt);
		// The check box expands and collapses the full description.
		show_more_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					desc_more.setVisibility(View.VISIBLE);
				} else {
					desc_more.setVisibility(View.GONE);
				}

			}
		});
		desc_more = (TextView) findViewById(R.id.desc_more);
		total_duration = (TextView) findViewById(R.id.total_duration);
		like_line = (LinearLayout) findViewById(R.id.like_line);
		like_line.setOnClickListener(mOnClick);
		like_finger = (ImageView) findViewById(R.id.like_finger);
		like_tv = (TextView) findViewById(R.id.like_tv);
		like_count_tv = (TextView) findViewById(R.id.like_count_tv);
		related_grid = (GridView) findViewById(R.id.related_grid);
		mGridAdapter = new LiveDetailGridAdapter(this, list_related, new LiveDetailGridAdapter.OnLiveHomeDataLiveClick() {
			@Override
			public void OnLiveHomeDataLiveClick(LiveHomeDataLive ld) {
				Intent intent = new Intent(LivePlayerActivity.this, LivePlayerActivity.class);
				intent.putExtra("LiveHomeDataLive", ld);
				startActivity(intent);
			}
		});
		related_grid.setAdapter(mGridAdapter);
		related_grid.setFocusable(false);
		cover_img = (ImageView) findViewById(R.id.cover_img);
		cover_img.setOnClickListener(mOnClick);
		full_screen_bt = (Button) findViewById(R.id.full_screen_bt);
		full_screen_bt.setOnClickListener(mOnClick);
		small_screen_bt = (Button) findViewById(R.id.small_screen_bt);
		small_screen_bt.setOnClickListener(mOnClick);
		like_finger2 = (Button) findViewById(R.id.like_finger2);
		like_finger2.setOnClickListener(mOnClick);
		surface_rl = (RelativeLayout) findViewById(R.id.surface_rl);
		root_view = (RelativeLayout) findViewById(R.id.root_view);
		live_tips = (ImageView) findViewById(R.id.live_tips);
		full_screen_title_layout = (LinearLayout) findViewById(R.id.full_screen_title_layout);
		player_volume_icon = (ImageView) findViewById(R.id.player_volume_icon);
		video_player_mute_icon = (ImageView) findViewById(R.id.video_player_mute_icon);
		player_volume_ll = (RelativeLayout) findViewById(R.id.player_volume_ll);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			ViewGroup.LayoutParams paramsFC = frameContainer.getLayoutParams();
			paramsFC.width = SystemUtils.getScreenWidth(this);
			paramsFC.height = (int) (paramsFC.width * wPh);
			frameContainer.setLayoutParams(paramsFC);
			ViewGroup.LayoutParams paramsSl = surface_rl.getLayoutParams();
			paramsSl.width = SystemUtils.getScreenWidth(this);
			paramsSl.height = (int) (paramsFC.width * wPh);
			surface_rl.setLayoutParams(paramsSl);
		} else {
			RelativeLayout.LayoutParams paramsSl = (RelativeLayout.LayoutParams) surface_rl.getLayoutParams();
			paramsSl.width = SystemUtils.getScreenRealWidth(this);
			paramsSl.height = SystemUtils.getScreenRealHeight(this);
			surface_rl.setLayoutParams(paramsSl);
			RelativeLayout.LayoutParams paramsFC = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
			paramsFC.width = SystemUtils.getScreenRealWidth(this);
			paramsFC.height = SystemUtils.getScreenRealHeight(this);
			frameContainer.setLayoutParams(paramsFC);
		}
	}

	/**
	 * Fills the header from the intent data, whose counts the detail response later replaces, and
	 * hides the description row when the description is empty. The tips image appears only for the
	 * first player in the process and while the stored enter count is below 2; otherwise the cover
	 * shows together with the controls.
	 */
	private void updateUI() {
		err_tv.setVisibility(View.GONE);
		title_tv.setText(mLiveHomeData.getVideoName());
		video_title2.setText(mLiveHomeData.getVideoName());
		video_title.setText(mLiveHomeData.getProgramName() + mLiveHomeData.getVideoCode());
		looker_count_tv.setText("共" + mLiveHomeData.getPlayCount() + "人观看");
		looker_count_tv2.setText("共" + mLiveHomeData.getPlayCount() + "人观看");
		if (TextUtils.isEmpty(mLiveHomeData.getVideoDesc())) {
			desc_line.setVisibility(View.GONE);
		}
		desc_more.setText(mLiveHomeData.getVideoDesc());
		desc_first.setText(mLiveHomeData.getVideoName());
		if (mLiveHomeData.getVideoType() == 10L) {
			total_duration.setText("00:00");
		} else {
			total_duration.setText("00:00/00:00");
		}
		like_count_tv.setText(mLiveHomeData.getLikeCount() + "人赞过");
		int time = PreferenceUtils.getInstance().getLiveEnterTime(this);
		if (isFirstPlayer && time < 2) {
			isFirstPlayer = false;
			live_tips.setVisibility(View.VISIBLE);
			progress_layout.setVisibility(View.GONE);
		} else {
			live_tips.setVisibility(View.GONE);
			cover_img.setVisibility(View.VISIBLE);
			cover_img.setImageResource(R.drawable.live_loading);
			ImageLoader.getInstance().displayImage(mLiveHomeData.getCoverUrl(), cover_img);
			show_progress_ui(true);
		}
	}

	/**
	 * Saves the position even when the player is already paused, and sets isPausePlayer only if
	 * playback was running, so a second pause keeps the flag from the first.
	 */
	private void pausePlayer() {
		if (mPlayer != null) {
			this.mPosition = mPlayer.getCurrentPosition();
			if (mPlayer.isPlaying()) {
				isPausePlayer = true;
			}
			mPlayer.pause();
			show_pause_ui(false, true);
		}
	}

	/**
	 * True when any process with foreground importance has this app's process name.
	 */
	public boolean isRunningForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		// 枚举进程
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (appProcessInfo.processName.equals(getApplicationInfo().processName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only failure is reported, as a toast; the label, avatar and count that the click set stay as
	 * they are.
	 */
	private void doLike() {
		KkdHttpMagager.getInstance().doLike(this, mLiveHomeData.getVid(), String.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				showToast(desc);
			}
		});
	}

	/**
	 * The response replaces isCanShare before DETAIL_GOT_SUCCESS updates the views, and the null
	 * check covers responses that arrive after onDestroy.
	 */
	private void getLiveDetail() {
		KkdHttpMagager.getInstance().getLiveDetail(this, 1, 6, mLiveHomeData.getVid(), 8, LiveDetailData.class, new HttpCallBack() {

			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				mLiveDetailData = (LiveDetailData) responseBody;
				isCanShare = mLiveDetailData.getVideo().getShareAuth() == 10L;
				if (mHandler != null) {
					mHandler.sendEmptyMessage(DETAIL_GOT_SUCCESS);
				}
			}

			@Override
			public void onFailure(int statusCode, String desc) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(DETAIL_GOT_FAIL);
				}
			}
		});
	}

	private LiveDetailData mLiveDetailData;
	private LiveHomeDataLive mLiveHomeData;
	private String msURI;

	/**
	 * Chooses the layout by the requested orientation. Portrait restores the title, like and
	 * description panels and sizes the player to width times wPh, and brings back the related grid
	 * and its divider only when the detail has related videos. Landscape hides those panels, shows
	 * the floating like button and fills the real screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("LivePlayerActivity.onConfigurationChanged()");
		if (getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			title_rl.setVisibility(View.VISIBLE);
			findViewById(R.id.live_title).setVisibility(View.VISIBLE);
			findViewById(R.id.like_frame).setVisibility(View.VISIBLE);
			if (mLiveDetailData != null && mLiveDetailData.getRelatedVideos() != null && mLiveDetailData.getRelatedVideos().size() > 0) {
				findViewById(R.id.hai_line).setVisibility(View.VISIBLE);
				related_grid.setVisibility(View.VISIBLE);
			}
			like_count_tv.setVisibility(View.VISIBLE);
			desc_line.setVisibility(View.VISIBLE);
			full_screen_bt.setVisibility(View.VISIBLE);
			like_finger2.setVisibility(View.GONE);
			full_screen_title_layout.setVisibility(View.GONE);
			kkd_logo.setAlpha(1.0f);
			ViewGroup.LayoutParams paramsLogo = kkd_logo.getLayoutParams();
			paramsLogo.width = SystemUtils.dip2px(this, 57);
			paramsLogo.height = SystemUtils.dip2px(this, 17);
			kkd_logo.setLayoutParams(paramsLogo);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surface_rl.getLayoutParams();
			params.width = SystemUtils.getScreenWidth(this);
			params.height = (int) (params.width * wPh);
			surface_rl.setLayoutParams(params);
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
			params3.width = SystemUtils.getScreenWidth(this);
			params3.height = (int) (params3.width * wPh);
			frameContainer.setLayoutParams(params3);
			ViewGroup.LayoutParams parmFSL = full_screen_Layout.getLayoutParams();
			parmFSL.width = SystemUtils.dip2px(this, 18);
			parmFSL.height = SystemUtils.dip2px(this, 18);
			full_screen_Layout.setLayoutParams(parmFSL);
			ViewGroup.LayoutParams parmBl = buttonLayout.getLayoutParams();
			parmBl.width = SystemUtils.dip2px(this, 32);
			parmBl.height = SystemUtils.dip2px(this, 36);
			buttonLayout.setLayoutParams(parmBl);
			RelativeLayout.LayoutParams paramsPl = (RelativeLayout.LayoutParams) progress_layout.getLayoutParams();
			paramsPl.height = SystemUtils.dip2px(this, 39);
			progress_layout.setLayoutParams(paramsPl);
			// In portrait the root respects the system window insets; in landscape the video can
			// extend under them.
			root_view.setFitsSystemWindows(true);
			root_view.setClipToPadding(false);
		} else {
			title_rl.setVisibility(View.GONE);
			related_grid.setVisibility(View.GONE);
			findViewById(R.id.live_title).setVisibility(View.GONE);
			findViewById(R.id.like_frame).setVisibility(View.GONE);
			findViewById(R.id.hai_line).setVisibility(View.GONE);
			like_count_tv.setVisibility(View.GONE);
			desc_line.setVisibility(View.GONE);
			like_finger2.setVisibility(View.VISIBLE);
			full_screen_bt.setVisibility(View.GONE);
			full_screen_title_layout.setVisibility(View.VISIBLE);
			kkd_logo.setAlpha(0.3f);
			ViewGroup.LayoutParams paramsLogo = kkd_logo.getLayoutParams();
			paramsLogo.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			paramsLogo.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			kkd_logo.setLayoutParams(paramsLogo);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surface_rl.getLayoutParams();
			params.width = SystemUtils.getScreenRealWidth(this);
			params.height = SystemUtils.getScreenRealHeight(this);
			surface_rl.setLayoutParams(params);
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) frameContainer.getLayoutParams();
			params3.width = SystemUtils.getScreenRealWidth(this);
			params3.height = SystemUtils.getScreenRealHeight(this);
			frameContainer.setLayoutParams(params3);
			ViewGroup.LayoutParams parmFSL = full_screen_Layout.getLayoutParams();
			parmFSL.width = SystemUtils.dip2px(this, 22);
			parmFSL.height = SystemUtils.dip2px(this, 22);
			full_screen_Layout.setLayoutParams(parmFSL);
			ViewGroup.LayoutParams parmBl = buttonLayout.getLayoutParams();
			parmBl.width = SystemUtils.dip2px(this, 36);
			parmBl.height = SystemUtils.dip2px(this, 44);
			buttonLayout.setLayoutParams(parmBl);
			root_view.setFitsSystemWindows(false);
			root_view.setClipToPadding(false);
			RelativeLayout.LayoutParams paramsPl = (RelativeLayout.LayoutParams) progress_layout.getLayoutParams();
			paramsPl.height = SystemUtils.dip2px(this, 48);
			progress_layout.setLayoutParams(paramsPl);
		}
	}


	/**
	 * Reports the share of this vid to the server; the result is only logged.
	 */
	@Override
	public void videoShareSuccess() {
		final  String vid = mLiveHomeData.getVid();
		LogUtil.e("TAG", "视频分享成功了0.0"+vid);
		KkdHttpMagager.getInstance().getLiveShare(this,vid, String.class, new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, Object responseBody) {
				LogUtil.e("TAG", "视频分享上传成功了");
			}
			@Override
			public void onFailure(int statusCode, String desc) {
			}
		});
	}
}
