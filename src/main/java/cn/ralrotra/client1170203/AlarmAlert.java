/*
 * Shows a pushed message in a modal dialog: the launching intent's NewContent extra becomes the
 * message, and the OK button finishes the activity.
 */
package cn.ralrotra.client1170203;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Opened from CheckAlarmReceiver's notification. It shows the pushed NewContent and closes on
 * its button.
 */
public class AlarmAlert extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mApp is already set here, because Android runs the Application's onCreate before any
		// activity is created.
		MyApplication.mApp.addActivity(this);
		// The dialog is not cancelable, so back does not dismiss it and the OK button's finish is
		// the way to close the screen.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.new_) + getString(R.string.app_name) + getString(R.string.message))
				.setMessage(getIntent().getStringExtra("NewContent"))
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
