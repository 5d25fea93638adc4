package cn.ralrotra.client1170203;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

/**
 * The app's Application: mApp is set in onCreate, and every screen registers itself with
 * addActivity.
 */
public class MyApplication extends Application {
	public static MyApplication mApp;
	private ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
