/*
 * Reads the package name, version name and version code of an APK file on disk through the package
 * manager, without installing it.
 */
package com.zaldenix.kkdapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取已下载安装包的信息，用来核对下载的是否是要更新的版本。
 */
public class AnalysisApkUtils {

	/**
	 * @return { 包名, 版本名, 版本号 }；文件不是可读的安装包时三项都为空字符串
	 */
	public static String[] analysisApk(String apkPath, Context context) {
		String[] result = { "", "", "" };
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		// Null means the file could not be read as a package, so the three empty strings are
		// returned.
		if (info != null) {
			result[0] = info.packageName;
			result[1] = info.versionName;
			result[2] = String.valueOf(info.versionCode);
		}
		return result;
	}
}
