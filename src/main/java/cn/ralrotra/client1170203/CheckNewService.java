/*
 * Schedules the periodic new-content check. When background notifications are enabled, onCreate
 * sets a repeating wake-up alarm that broadcasts to CheckAlarmReceiver with this app's AppID, and
 * onDestroy cancels it. Binding returns a LocalBinder through which same-process callers reach the
 * service instance.
 */
package cn.ralrotra.client1170203;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import cn.ralrotra.client1170203.api.LogPrint;

public class CheckNewService extends Service {
    AlarmManager am = null;
    PendingIntent pii = null;
    /**
     * Default period of six hours in milliseconds. Being static, a value parsed from preferences
     * in onCreate stays for later instances in the same process.
     */
    static long interval = 21600000; //6小时 (1000 * 60 * 60 * 6)
	private final IBinder mBinder = new LocalBinder(); 
   public class LocalBinder extends Binder { 
    	CheckNewService getService() { 
            return CheckNewService.this; 
         } 
     } 
	@Override
	public IBinder onBind(Intent intent) {
		LogPrint.d("CheckNewService","service onBind");
		return mBinder;
	}

	@Override
    public void onCreate() {
		LogPrint.d("CheckNewService","service create");
	    SharedPreferences prefs = this.getSharedPreferences("cn.ralrotra.client1170203_preferences", 0);
		boolean bgnotification = prefs.getBoolean("bgnotification", getString(R.string.BackgroundNotification).equals("1"));
		if(bgnotification){
			LogPrint.d("CheckNewService","startING");
			// The "interval" preference is a string of milliseconds and overwrites the static
			// default. A non-numeric value throws here.
			interval = Long.parseLong(prefs.getString("interval", String.valueOf(interval)));
			LogPrint.d("CheckNewService","interval:" + interval);
            Intent intent = new Intent(this, CheckAlarmReceiver.class);
            // CheckAlarmReceiver ignores broadcasts whose AppID extra is missing or different.
            intent.putExtra("AppID","cn.ralrotra.client1170203");
            am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time. A
    		// new setRepeating therefore replaces the earlier alarm, and cancel in onDestroy
    		// matches it.
    		pii = PendingIntent.getBroadcast(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);        
    		// The first broadcast is due immediately. Later ones follow every interval ms and wake
    		// the device if it is asleep.
    		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime(),interval, pii);
		}
		else 
			LogPrint.d("CheckNewService","service:bgnotification false");
	}
	@Override
    public void onDestroy() {
		LogPrint.d("CheckNewService","onDestroy");
	    // Both stay null when bgnotification was off at creation, so there is then nothing to
	    // cancel.
	    if (am != null && pii != null) 
	    	 am.cancel(pii);
	    super.onDestroy();
	}
}
