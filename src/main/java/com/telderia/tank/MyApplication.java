package com.telderia.tank;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's activities so that AppExit can finish them all. It does not end the process.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		// Stays null until onCreate has run.
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void AppExit() {
		// Activities are only removed here, so one that finished earlier stays listed until
		// AppExit.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
