/*
 * Runs an in-app update: it takes version details from the caller, downloads the package on a
 * background thread, checks it and then offers to install it. Control goes from checkUpdateInfo
 * either to showExistsDialog, when the package is already in the cache temp folder, or to
 * showNoticeDialog, and from there to showDownloadDialog, the download runnable, showExistsDialog
 * again, goInstall and installApk. When a download or check fails, the flow returns to the notice
 * dialog. Worker threads reach the UI only through mHandler messages and the shared fields
 * progress and interceptFlag. When mustUpdateStatus is 1, declining at the notice, download or
 * install prompt finishes the activity and ends the process.
 */
package com.zaldenix.kkdapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zaldenix.kkdapp.BaseApplication;
import com.zaldenix.kkdapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class UpdateApkManager
{

	/**
	 * Message codes for mHandler: DOWN_* codes come from the download thread and CHECK_* codes
	 * from the verification thread.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int CHECK_SUCCESS = 3;
	private static final int CHECK_FAIL = 4;
	private static final int DOWN_FAIL = 5;

	/**
	 * Static, so every instance shares the current version and file path; checkUpdateInfo must set
	 * it before any other path runs.
	 */
	private static String versionId;

	private static final String savePathTemp = FileUtils.getDataCachePath() + "temp/";

	/**
	 * Built at class load, before versionId has a value, so checkUpdateInfo rebuilds it from the
	 * real version.
	 */
	private static String saveFileTemp = savePathTemp + "kuaikuaidai_" + versionId + ".apk";

	/**
	 * 更新提示信息
	 */
	private String updateMsg = "有最新的软件包哦，亲快下载吧~";

	// 下载apk地址
	private String apkUrl;

	// 下载进度条
	private ProgressBar mProgress;

	private Dialog downloadDialog;

	private Dialog mDialog;

	private Dialog sureDialog;

	/**
	 * Percentage from 0 to 100, written by the download thread and read when mHandler handles
	 * DOWN_UPDATE.
	 */
	private int progress;

	private Thread downLoadThread;

	/**
	 * Set only by the download dialog's cancel button and read by the download loop; downloadApk
	 * resets it.
	 */
	private boolean interceptFlag = false;

	/**
	 * A value of 1 marks a forced update.
	 */
	private int mustUpdateStatus;
	private String imgUrl;
	private String versionDesc;
	private String appVersion;
	private String checkMd5;

	private Context mContext;

	/**
	 * 外部接口让主Activity调用
	 */
	public UpdateApkManager(Context context)
	{
		this.mContext = context;
		// The temp folder must exist before the download thread opens a FileOutputStream inside
		// it.
		File file = new File(savePathTemp);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdateInfo(String appVersion, String imgUrl, String versionDesc, String url,
	        final String versionId, final int mustUpdateStatus, String checkMd5)
	{
		this.apkUrl = url;
		UpdateApkManager.versionId = versionId;
		this.mustUpdateStatus = mustUpdateStatus;
		this.appVersion = appVersion;
		this.imgUrl = imgUrl;
		this.versionDesc = versionDesc;
		this.checkMd5 = checkMd5;

		// For versionId "25", the path ends in _25.apk, so each version gets its own file.
		saveFileTemp = savePathTemp + "kuaikuaidai_" + versionId + ".apk";
		// 更新文件存在
		if (FileUtils.isFileUrlExit(saveFileTemp))
		{
			// Skips prompting while a download dialog is still on screen, so a second check cannot
			// open a prompt over a running download.
			if (downloadDialog == null || !downloadDialog.isShowing())
			{
				showExistsDialog();//校验已存在的安装包
			}
		}
		else
		{
			if (downloadDialog == null || !downloadDialog.isShowing())
			{
				showNoticeDialog(mustUpdateStatus, imgUrl, versionDesc, appVersion);//显示更新提示
			}
		}
	}

	/**
	 * 显示软件更新对话框
	 */
	private void showNoticeDialog(int mustUpdateStatus, String imgUrl, String versionDesc, String appVersion)
	{
		// mDialog holds either the notice dialog or the checking dialog; cancelling the old one
		// leaves only one shown at a time.
		if (mDialog != null)
		{
			mDialog.cancel();
			mDialog = null;
		}

		mDialog = DialogUtils.updateDialog(mContext, versionDesc, mustUpdateStatus, appVersion, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.close:
						if (mDialog != null)
						{
							mDialog.dismiss();
						}
						// 强制更新时关闭则退出应用
						if (mustUpdateStatus == 1)
						{
							((Activity)mContext).finish();
							System.exit(0);
						}
						break;
					case R.id.bottom_toUpdate:
						if (mDialog != null)
						{
							mDialog.dismiss();
						}
						SystemUtils.onEvent("UpdatePop_unpdate", 1);
						showDownloadDialog(mustUpdateStatus);
						break;
					default:
						break;
				}
			}
		});

		mDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog(final int mustUpdateStatus)
	{
		// 先删除
		FileUtils.deleteFile(saveFileTemp);

		// Any partial file left from an earlier attempt has already been deleted at this point.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("快快贷理财版本更新");

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.progress, null);
		mProgress = (ProgressBar)v.findViewById(R.id.progress);

		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Ends the download loop after its current chunk, and stops a later IOException
				// from raising DOWN_FAIL.
				interceptFlag = true;

				File file = new File(savePathTemp);
				if (!file.exists())
				{
					file.mkdir();
				}
				// 临时apk
				String apkFile = saveFileTemp;
				File ApkFile = new File(apkFile);
				if (ApkFile.exists())
				{
					ApkFile.delete();
				}

				dialog.dismiss();
				if (mustUpdateStatus == 1)
				{
					((Activity)mContext).finish();
					System.exit(0);
				}
			}
		});

		downloadDialog = builder.create();
		// Without back or outside-touch cancelling, the cancel button is the only way to close the
		// dialog, and that button is what sets interceptFlag.
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		// 下载APK
		downloadApk();
	}

	/**
	 * 下载apk文件线程
	 */
	private void downloadApk()
	{
		// Cleared so that a download started after an earlier cancel is not stopped at once.
		interceptFlag = false;
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 下载该新版本文件到临时文件
	 */
	private Runnable mdownApkRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try
			{
				URL url = new URL(apkUrl);
				conn = (HttpURLConnection)url.openConnection();
				conn.connect();
				// Used as the divisor for progress: 307200 of 1228800 bytes gives 25.
				int length = conn.getContentLength();
				is = conn.getInputStream();

				File file = new File(savePathTemp);
				if (!file.exists())
				{
					file.mkdir();
				}

				// 临时apk
				String apkFile = saveFileTemp;

				File ApkFile = new File(apkFile);
				if (ApkFile.exists())
				{
					ApkFile.delete();
				}
				fos = new FileOutputStream(ApkFile);
				int count = 0;
				byte[] buf = new byte[1024];
				do
				{
					int numread = is.read(buf);
					count += numread;
					progress = (int)(((float)count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// read returns -1 at end of stream, so the loop stops before writing and
					// reports that the download is complete.
					if (numread <= 0)
					{
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!interceptFlag);// 点击取消就停止下载.

				fos.close();
				is.close();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// A cancel can make the stream throw, and this check keeps that case from
				// reopening the notice dialog.
				if (!interceptFlag)
				{
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}
			}
			finally
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
					}
				}
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
					}
				}
				if (conn != null)
				{
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so every
	 * dialog change below runs on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case DOWN_UPDATE:
					if (mProgress != null)
					{
						mProgress.setProgress(progress);
					}
					break;
				case DOWN_OVER:
					if (downloadDialog != null)
					{
						downloadDialog.dismiss();
					}
					// A freshly downloaded file goes through the same check as one that was
					// already on disk.
					showExistsDialog();//校验下载的安装包
					break;
				case DOWN_FAIL:
					if (downloadDialog != null)
					{
						downloadDialog.dismiss();
					}
					// Returns the user to the notice dialog, where they can try again.
					showNoticeDialog(mustUpdateStatus, imgUrl, versionDesc, appVersion);
					break;
				case CHECK_SUCCESS:
					if (mDialog != null)
					{
						mDialog.dismiss();
					}
					goInstall();
					break;
				case CHECK_FAIL:
					if (mDialog != null)
					{
						mDialog.dismiss();
					}
					showNoticeDialog(mustUpdateStatus, imgUrl, versionDesc, appVersion);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 安装apk
	 */
	private void installApk()
	{
		// Copies the package out of the cache temp folder into a separate apk folder under the app
		// root, and installs from that copy.
		String st_path = FileUtils.getKKDRootPath() + "apk/";
		File file = new File(st_path);
		if (!file.exists())
		{
			file.mkdirs();
		}
		String toPath = st_path + "kuaikuaidai_" + versionId + ".apk";
		FileUtils.copyFile(saveFileTemp, toPath);
		File apkfile = new File(toPath);
		if (!apkfile.exists())
		{
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}

	/**
	 * Closes every dialog; with mProgress null, any later DOWN_UPDATE message leaves the bar
	 * alone.
	 */
	public void cancle()
	{
		if (mProgress != null)
		{
			mProgress = null;
		}
		if (downloadDialog != null)
		{
			downloadDialog.cancel();
			downloadDialog = null;
		}
		if (mDialog != null)
		{
			mDialog.cancel();
			mDialog = null;
		}

		if (sureDialog != null)
		{
			sureDialog.cancel();
			sureDialog = null;
		}
	}

	/**
	 * 校验已下载安装包的版本号，通过则提示安装，否则重新提示更新
	 */
	private void showExistsDialog()
	{
		if (mDialog != null)
		{
			mDialog.cancel();
			mDialog = null;
		}
		mDialog = DialogUtils.toLoadDialog(mContext, "文件校验中,请稍后...");
		mDialog.show();

		// On devices whose manufacturer string matches this value, only the MD5 is checked; on all
		// others the file must also exist and report a matching version.
		if ("huawei".equalsIgnoreCase(Build.MANUFACTURER))
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// Rebuilds the same path as saveFileTemp from the cache path and versionId.
					String apk_path = FileUtils.getDataCachePath() + "temp/kuaikuaidai_" + versionId + ".apk";
					if (matchesCheckMd5(apk_path))
					{
						mHandler.sendEmptyMessage(CHECK_SUCCESS);
					}
					else
					{
						mHandler.sendEmptyMessage(CHECK_FAIL);
					}
				}
			}).start();
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					String apk_path = FileUtils.getDataCachePath() + "temp/kuaikuaidai_" + versionId + ".apk";
					LogUtil.e("apk_path----", apk_path);
					if (FileUtils.isFileUrlExit(apk_path))
					{
						// The third field of the result must equal versionId, and the MD5 must
						// match, before the install prompt appears.
						String[] result = AnalysisApkUtils.analysisApk(apk_path, BaseApplication.getInstance());
						if (versionId.equals(result[2]) && matchesCheckMd5(apk_path))
						{//成功
							mHandler.sendEmptyMessage(CHECK_SUCCESS);
						}
						else
						{
							mHandler.sendEmptyMessage(CHECK_FAIL);
						}
					}
					else
					{
						mHandler.sendEmptyMessage(CHECK_FAIL);
					}
				}
			}).start();
		}
	}

	private boolean matchesCheckMd5(String path)
	{
		// With no expected hash, any file passes.
		if (checkMd5 == null || checkMd5.trim().length() == 0)
		{
			return true;
		}
		InputStream in = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
			{
				digest.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest())
			{
				// Two lowercase hex digits per byte, so 0x0a gives "0a" and 0xff gives "ff"; the
				// comparison ignores case and whitespace around the expected value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString().equalsIgnoreCase(checkMd5.trim());
		}
		catch (Exception e)
		{
			// A missing file or a read error counts as a mismatch, which leads to CHECK_FAIL and
			// the notice dialog.
			return false;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * 是否已下载好，去安装？
	 */
	private void goInstall()
	{
		if (sureDialog != null)
		{
			sureDialog.cancel();
			sureDialog = null;
		}
		sureDialog = DialogUtils.haveDownloadedDialog(mContext, "安装包已下载完毕，是否立即安装", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.cancel_deletebank:
						if (sureDialog != null)
						{
							sureDialog.dismiss();
						}
						if (mustUpdateStatus == 1)
						{
							((Activity)mContext).finish();
							System.exit(0);
						}
						break;
					case R.id.confirm_deletebank:
						if (sureDialog != null)
						{
							sureDialog.dismiss();
						}
						// In a forced update, the process exits right after the installer is
						// launched.
						installApk();
						if (mustUpdateStatus == 1)
						{
							((Activity)mContext).finish();
							System.exit(0);
						}
						break;
					case R.id.redownload:
						if (sureDialog != null)
						{
							sureDialog.dismiss();
						}

						// 临时apk
						String apkFile = saveFileTemp;
						File ApkFile = new File(apkFile);
						// A new download starts only when the temp file still exists; otherwise
						// the dialog just closes.
						if (ApkFile.exists())
						{
							ApkFile.delete();
							showDownloadDialog(mustUpdateStatus);
						}
						break;
					default:
						break;
				}
			}
		});
		sureDialog.show();
	}
}
