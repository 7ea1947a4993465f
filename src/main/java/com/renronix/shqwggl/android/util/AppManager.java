/*
 * Keeps one shared list of activities in the order they were added, so the newest is last.
 * finishActivity drops one activity and finishes it, and exitApp does that for all of them before
 * killing the process. The list is a plain ArrayList with no synchronization.
 */
package com.renronix.shqwggl.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities: BaseActivity adds each in onCreate and removes it in onDestroy.
 */
public class AppManager {

	/**
	 * Built eagerly, so every caller shares the one list.
	 */
	private static final AppManager INSTANCE = new AppManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		return INSTANCE;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** The newest activity not yet destroyed, or null when there is none. */
	public Activity currentActivity() {
		// For example, with [A, B] added in that order it returns B.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** Finishes the activity (if it is not finishing yet) and forgets it. */
	public void finishActivity(Activity activity) {
		// Removing first means a later removal from onDestroy finds nothing to remove. finish is
		// skipped when the activity is already finishing.
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Finishes every activity, then ends the app's own process. */
	public void exitApp(Context context) {
		// Loops over a copy because finishActivity removes from activities, which would break
		// iteration over the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishActivity(activity);
		}
		Process.killProcess(Process.myPid());
	}
}
