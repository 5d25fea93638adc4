/*
 * Tests of CheckNewService's alarm. On create it should schedule one repeating
 * ELAPSED_REALTIME_WAKEUP alarm, at the interval preference, that broadcasts to CheckAlarmReceiver
 * with this app's AppID, and destroying the service should cancel it. With the bgnotification
 * preference false, nothing is scheduled.
 */
package cn.ralrotra.client1170203;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CheckNewServiceTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("cn.ralrotra.client1170203_preferences", 0);
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Test
	public void schedulesRepeatingCheckUntilDestroyed() {
		// interval is stored as a string, so 60000 ms is written as text and expected back as the
		// alarm's period.
		prefs.edit().putString("interval", "60000").commit();
		ServiceController<CheckNewService> service = Robolectric.buildService(CheckNewService.class).create();
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(60000, alarm.getIntervalMs());
		Intent wake = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CheckAlarmReceiver.class.getName(), wake.getComponent().getClassName());
		assertEquals("cn.ralrotra.client1170203", wake.getStringExtra("AppID"));
		// Destroying the service must cancel the alarm, which leaves none scheduled.
		service.destroy();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void bgnotificationOffSchedulesNothing() {
		prefs.edit().putBoolean("bgnotification", false).commit();
		Robolectric.buildService(CheckNewService.class).create();
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
