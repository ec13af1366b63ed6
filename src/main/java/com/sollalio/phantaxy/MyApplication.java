/*
 * Holds the app's persisted settings behind static getters and setters. Each one opens a fresh
 * ModuleTrayStore on the given context and reads or writes a single key. A manufacturer flag is
 * also computed once in onCreate. When a key is unset, the getters return these defaults: checked
 * effect 2, effect enabled, status notification shown, hidden in full screen, and tutorial not
 * shown.
 */
package com.sollalio.phantaxy;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class MyApplication extends Application {
	private final static String TAG = MyApplication.class.getSimpleName();
	
	private final static String KEY_CHECKED_ITEM = "com.sollalio.unlockanimation.checkeditem";
	private final static String KEY_ENABLE_EFFECT = "com.sollalio.unlockanimation.enableEffect";
	private final static String KEY_SHOW_EFFECT_ON_STATUS = "com.sollalio.unlockanimation.showEffectOnStatus";
	private final static String KEY_DISABLE_EFFECT_WHEN_FULLSCREEN = "com.sollalio.unlockanimation.disableEffectWhenFullScreen";
	private final static String KEY_TUTORIAL_SHOWN = "com.sollalio.unlockanimation.tutorialShown";
	
	/**
	 * Read statically, for example by EventReceiver. It stays false until onCreate sets it.
	 */
	private static boolean sonyDevice = false;
	
	public static int getCheckedItem(Context context) {
		// The default of 2 matches the first id in MainActivity's list, so a fresh install starts
		// with a valid selection.
		return new ModuleTrayStore(context).getInt(KEY_CHECKED_ITEM, 2);
	}
	
	public static void setCheckedItem(Context context, int id) {
		new ModuleTrayStore(context).putInt(KEY_CHECKED_ITEM, id);
	}
	
	public static void setEffectEnabled(Context context, boolean enabled) {
		new ModuleTrayStore(context).putBoolean(KEY_ENABLE_EFFECT, enabled);
	}
	
	public static boolean isSonyDevice() {
		return sonyDevice;
	}
	
	public static void setShowEffectOnStatus(Context context, boolean show) {
		new ModuleTrayStore(context).putBoolean(KEY_SHOW_EFFECT_ON_STATUS, show);
	}
	
	public static boolean isEffectEnabled(Context context) {
		return new ModuleTrayStore(context).getBoolean(KEY_ENABLE_EFFECT, true);
	}
	
	public static void setDisableEffectWhenFullScreen(Context context, boolean disable) {
		new ModuleTrayStore(context).putBoolean(KEY_DISABLE_EFFECT_WHEN_FULLSCREEN, disable);
	}
	
	public static boolean isShowEffectOnStatus(Context context) {
		return new ModuleTrayStore(context).getBoolean(KEY_SHOW_EFFECT_ON_STATUS, true);
	}
	
	public static boolean isDisableEffectWhenFullScreen(Context context) {
		return new ModuleTrayStore(context).getBoolean(KEY_DISABLE_EFFECT_WHEN_FULLSCREEN, true);
	}
	
	public static boolean isTutorialShown(Context context) {
		return new ModuleTrayStore(context).getBoolean(KEY_TUTORIAL_SHOWN, false);
	}
	
	public static void setTutorialShown(Context context, boolean shown) {
		new ModuleTrayStore(context).putBoolean(KEY_TUTORIAL_SHOWN, shown);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The manufacturer string is lowercased so the substring test ignores case.
		if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
			sonyDevice = true;
		} else {
			sonyDevice = false;
		}
	}
}
