/*
 * Reads the refresh interval and mail page limit from the "FDMAIL" preferences at startup,
 * defaulting to 5 and 20, into static fields for use elsewhere.
 */
package com.lorvilix.fdmail;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import lorvilix.usion.app.UsionApplication;

import com.ixretro.util.LogUtil;

public class MyApplication extends Application {
	public static int refreshInterval;
	public static int mailPageLimit;
	public static final String appDir = Environment.getExternalStorageDirectory() + "/FDMail";
	public static final String recordsDir = MyApplication.appDir + "/records";
	/**
	 * These static strings are computed once when the class loads; logoutUrl copies webBaseUrl at
	 * that moment, so later changes to webBaseUrl do not alter it.
	 */
	public static String webBaseUrl = UsionApplication.mailServerUrl;
	public static String logoutUrl = MyApplication.webBaseUrl + "/webmail/logout.do";


	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences refreshInfo = getSharedPreferences("FDMAIL", Context.MODE_APPEND);
		refreshInterval = refreshInfo.getInt("SPACE_REFRESH", 5);
		mailPageLimit = refreshInfo.getInt("LIMIT_MAIL", 20);
		LogUtil.e("MyApplication", "onCreate");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
