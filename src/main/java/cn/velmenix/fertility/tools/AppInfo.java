/*
 * Reads the installed version name of the cn.velmenix.fertility package, returning an empty string
 * and logging the error when the package manager cannot find that package.
 */
package cn.velmenix.fertility.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppInfo {

	public static String getVersionName(Context context) {
		
		String versionName = "";
		
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo("cn.velmenix.fertility", 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Config", e.getMessage());
		}
		
		return versionName;
	}
}
