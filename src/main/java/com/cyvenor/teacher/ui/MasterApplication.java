/*
 * Sets up app-wide state at startup: it configures the shared image loader, publishes itself and
 * its context through static fields, and then initializes DemoHelper with that context. Screens
 * register through addActivity in their onCreate. Each registration first drops entries that are
 * finishing or destroyed, and exit() finishes whatever is still listed. getInstance() returns null
 * until onCreate has run.
 */
package com.cyvenor.teacher.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.SystemUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MasterApplication extends Application {
	private static MasterApplication instance;
	/**
	 * Registered screens in registration order; a LinkedList keeps the iterator removals in
	 * addActivity cheap.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * 当前用户nickname
	 */
	public  static String currentUserNick = "";
	/**
	 * Set in onCreate to the same object as instance; getInstance() reads this one.
	 */
	public static MasterApplication INSTANCE;
	public static Context applicationContext;
	public static Context mContext;//全局上下文
	public String versionname;//版本名字
	public int versioncode;//版本号
	public String deviceid;//手机Deviceid
	public String model;//手机型号
	public String release;// Android版本 
	public final String PREF_USERNAME = "username";

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the loader is configured before DemoHelper or any screen can display
        // images; it uses this rather than the static fields assigned below.
        initImageLoader();
        mContext = getApplicationContext();
        INSTANCE = this;
        applicationContext = this;
        instance = this;
		// Must follow the assignments above, because it receives applicationContext, which stays
		// null until then.
		DemoHelper.getInstance().init(applicationContext);

    }

    public static MasterApplication getInstance() {
        return INSTANCE;
    }
    
 /**
  * Fills the version, device id, model and Android release fields from the package,
  * TelephonyManager and Build, then logs them together.
  */
 private void  getDiviceid(){
	   
	   versionname=SystemUtil.getVersionName(mContext);
       versioncode=SystemUtil.getVersionCode(getApplicationContext());
        TelephonyManager tm = (TelephonyManager) this .getSystemService(Context.TELEPHONY_SERVICE);
         deviceid = tm.getDeviceId();
        Build bd =new Build();
        model=bd.MODEL;
        release=Build.VERSION.RELEASE;
        LogUtil.e("", ",系统版本:"+Build.VERSION.RELEASE);
        LogUtil.e("system---", "User-Agent--Android_mobile\n versionname--"+INSTANCE.versionname+"\n versioncode--"+INSTANCE.versioncode+"\n deviceid--"+INSTANCE.deviceid+"\n model--"+INSTANCE.model+"\n release--"+INSTANCE.release);
    }


	private void initImageLoader() {
		File cacheDir = StorageUtils.getCacheDirectory(this);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.showStubImage(R.drawable.em_empty_photo)
				.showImageForEmptyUri(0).cacheInMemory(true).cacheOnDisc(true)
				.build();

		// Images written to the disc cache are scaled to at most 480x800 and saved as PNG, which
		// is lossless, so Bitmap.compress ignores the quality value 75. The cache in cacheDir has
		// no size limit, and five threads load images.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 75,
				null)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(options).threadPoolSize(5).build();
		ImageLoader.getInstance().init(config);
	}

    public void addActivity(Activity activity) {
		// screens finished or recreated since leave the list
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) it.remove();
		}
		activityList.add(activity);
    }
    
    /**
     * Finishes every activity registered through addActivity and still listed, in the order they
     * were registered.
     */
    public void exit() {
	    // The list is not cleared here, so finished entries stay until the next addActivity call
	    // removes them.
	    for (Activity activity : activityList) {
	    	activity.finish();
	    }
    }
}
