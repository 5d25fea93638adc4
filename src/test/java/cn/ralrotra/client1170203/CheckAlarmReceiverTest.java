/*
 * Tests of CheckAlarmReceiver against TestServer's content items. A broadcast with this app's
 * AppID, inside the starttime to endtime hours and with background data on, fetches NewCheck,
 * stores the new lastID and posts one notification that opens AlarmAlert. The second test sends
 * broadcasts without the right AppID, off hours or without background data, and expects no
 * notification and no lastID.
 */
package cn.ralrotra.client1170203;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

@RunWith(RobolectricTestRunner.class)
public class CheckAlarmReceiverTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The package name plus _preferences is the default shared preferences file, where the
	 * receiver's settings are read.
	 */
	SharedPreferences prefs = app.getSharedPreferences("cn.ralrotra.client1170203_preferences", 0);
	NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	ShadowNotificationManager notifications = shadowOf(manager);
	ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
	TestServer server;

	@Before
	public void setUp() throws Exception {
		// Item lines are item|id|type|content; AppServer reports the highest id above LastID, with
		// its content and type.
		server = new TestServer("item|1|1|first content", "item|2|3|second content");
		// Hours 0 to 23 span the whole day, which keeps the time of day out of the first test.
		prefs.edit().putString("starttime", "0").putString("endtime", "23").commit();
		network.setBackgroundDataSetting(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void receive(String appID) throws Exception {
		Intent intent = new Intent(app, CheckAlarmReceiver.class);
		if (appID != null)
			intent.putExtra("AppID", appID);
		// runAndWait waits for threads the receiver starts and then runs their main-looper posts,
		// so the notification exists before the asserts.
		TestServer.runAndWait(() -> new CheckAlarmReceiver().onReceive(app, intent));
	}

	Intent tap(Notification notification) {
		// The shadow of the notification's PendingIntent gives back the intent a tap would start.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void newContentNotifiesAndOpensAlarmAlert() throws Exception {
		receive("cn.ralrotra.client1170203");
		// Both items are above the initial lastID, so the server answers with item 2 as newest.
		// lastID becomes 2, the text is second content and ZhuiType is its type field, 3.
		assertEquals("2", prefs.getString("lastID", null));
		assertEquals(1, notifications.size());
		Notification notification = notifications.getNotification(CheckAlarmReceiver.NOTIFY_ID);
		assertEquals("New Ralrotra message", shadowOf(notification).getContentTitle());
		assertEquals("second content", shadowOf(notification).getContentText());
		Intent tapped = tap(notification);
		assertEquals(AlarmAlert.class.getName(), tapped.getComponent().getClassName());
		assertEquals(2L, tapped.getLongExtra("NewLastID", 0));
		assertEquals(3, tapped.getIntExtra("ZhuiType", 0));
		Robolectric.buildActivity(AlarmAlert.class, tapped).setup();
		assertEquals("second content", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Appending item 3 makes it the only item above lastID 2, so the next check posts it under
		// the same NOTIFY_ID and replaces the earlier notification.
		Files.write(server.data, "item|3|1|third content\n".getBytes(), StandardOpenOption.APPEND);
		receive("cn.ralrotra.client1170203");
		assertEquals("3", prefs.getString("lastID", null));
		notification = notifications.getNotification(CheckAlarmReceiver.NOTIFY_ID);
		assertEquals("third content", shadowOf(notification).getContentText());
		assertEquals("third content", tap(notification).getStringExtra("NewContent"));

		// After clearing, nothing is above lastID 3 (NewCount 0), so the check must post nothing
		// and leave lastID as it is.
		manager.cancelAll();
		receive("cn.ralrotra.client1170203");
		assertEquals(0, notifications.size());
		assertEquals("3", prefs.getString("lastID", null));
	}

	@Test
	public void dropsForeignBroadcastsOffHoursAndNoNetwork() throws Exception {
		// A missing AppID, a foreign AppID, start and end hour 24, and background data off are
		// each expected to stop before any notification or lastID write.
		receive(null);
		receive("other.app");
		prefs.edit().putString("starttime", "24").putString("endtime", "24").commit();
		receive("cn.ralrotra.client1170203");
		prefs.edit().putString("starttime", "0").putString("endtime", "23").commit();
		network.setBackgroundDataSetting(false);
		receive("cn.ralrotra.client1170203");
		assertEquals(0, notifications.size());
		// The default "0" makes the assert pass whether the key was never written or holds "0".
		assertEquals("0", prefs.getString("lastID", "0"));
	}
}
