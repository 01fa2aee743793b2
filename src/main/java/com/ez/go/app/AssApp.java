/*
 * Prepares process-wide state at startup and exposes it through static fields: the application
 * Context, a shared cache map, the screen size and the xUtils database handle. onCreate records
 * the context first, because getBaseFilePath and the later setup read it. It then saves a storage
 * base path, reads the display metrics, stops JPush when no token is saved and opens the database.
 * An exception in that sequence is printed and the remaining steps are skipped, which leaves the
 * later statics at their defaults.
 */
package com.ez.go.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.ez.go.utils.AndroidUtils;
import com.ez.go.utils.Constant;
import com.lidroid.xutils.DbUtils;
import com.umeng.update.UpdateConfig;

import java.io.File;
import java.util.HashMap;

public class AssApp extends Application{

	public static Context context;
	/**
	 * Shared map for cross-screen flags; for example, OnlinePayActivity puts auto_refresh=true
	 * after a successful payment.
	 */
	public static HashMap<String ,Object> cache=new HashMap<String,Object>();
	public static DbUtils dbUtils;
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			context = this;
			getBaseFilePath();
			DisplayMetrics dm=new DisplayMetrics();
			((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
			AssApp.displayWidth=dm.widthPixels;
			AssApp.displayHeight=dm.heightPixels;
			UpdateConfig.setDebug(true);
			
			// Push is stopped only when no token is stored and push is not already stopped, so it
			// stays off while no token is saved.
			if(TextUtils.isEmpty(AssShPref.getToken(context))&&!JPushInterface.isPushStopped(context)){
				JPushInterface.stopPush(context);
			}
			
			// Opens ezgo.db at version Constant.DB_VERSION; dbUtils stays null if any earlier step
			// throws.
			DbUtils.DaoConfig daoConfig=new DbUtils.DaoConfig(context);
			daoConfig.setDbName("ezgo.db");
			daoConfig.setDbVersion(Constant.DB_VERSION);
			dbUtils=DbUtils.create(daoConfig);
			dbUtils.configDebug(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int displayWidth;
	public static int displayHeight;
	
	/**
	 * Builds the base path from the package name and version name with no separator between them,
	 * so package p and version v end in "pv". With external storage mounted, the path is the
	 * storage root + /Android/data/ + pv; otherwise it is the cache dir + File.separator + pv.
	 */
	public static void getBaseFilePath() {
		String baseFilePath=null;
		if (TextUtils.isEmpty(baseFilePath)) {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				baseFilePath = String.format("%s%s%s%s", context.getCacheDir()
						.getPath(), File.separator, context.getPackageName(),
						AndroidUtils.getVerName(context));
			} else {
				baseFilePath = String.format("%s%s%s%s", Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						"/Android/data/", context.getPackageName(),
						AndroidUtils.getVerName(context));
			}
		}
		// equals is called on the stored value, so AssShPref.getBaseFilePath must not return null;
		// the write is skipped when the path is unchanged.
		if(!AssShPref.getBaseFilePath(context).equals(baseFilePath))
			AssShPref.putBaseFilePath(context, baseFilePath);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	private String CER_12306="-----BEGIN CERTIFICATE-----\n"+
	"MIICmjCCAgOgAwIBAgIIbyZr5/jKH6QwDQYJKoZIhvcNAQEFBQAwRzELMAkGA1UEBhMCQ04xKTAn\n"+
	"BgNVBAoTIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMB4X\n"+
	"DTA5MDUyNTA2NTYwMFoXDTI5MDUyMDA2NTYwMFowRzELMAkGA1UEBhMCQ04xKTAnBgNVBAoTIFNp\n"+
	"bm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMIGfMA0GCSqGSIb3\n"+
	"DQEBAQUAA4GNADCBiQKBgQDMpbNeb34p0GvLkZ6t72/OOba4mX2K/eZRWFfnuk8e5jKDH+9BgCb2\n"+
	"9bSotqPqTbxXWPxIOz8EjyUO3bfR5pQ8ovNTOlks2rS5BdMhoi4sUjCKi5ELiqtyww/XgY5iFqv6\n"+
	"D4Pw9QvOUcdRVSbPWo1DwMmH75It6pk/rARIFHEjWwIDAQABo4GOMIGLMB8GA1UdIwQYMBaAFHle\n"+
	"tne34lKDQ+3HUYhMY4UsAENYMAwGA1UdEwQFMAMBAf8wLgYDVR0fBCcwJTAjoCGgH4YdaHR0cDov\n"+
	"LzE5Mi4xNjguOS4xNDkvY3JsMS5jcmwwCwYDVR0PBAQDAgH+MB0GA1UdDgQWBBR5XrZ3t+JSg0Pt\n"+
	"x1GITGOFLABDWDANBgkqhkiG9w0BAQUFAAOBgQDGrAm2U/of1LbOnG2bnnQtgcVaBXiVJF8LKPaV\n"+
	"23XQ96HU8xfgSZMJS6U00WHAI7zp0q208RSUft9wDq9ee///VOhzR6Tebg9QfyPSohkBrhXQenvQ\n"+
	"og555S+C3eJAAVeNCTeMS3N/M5hzBRJAoffn3qoYdAO1Q8bTguOi+2849A==\n"+
	"-----END CERTIFICATE-----"; 
}
