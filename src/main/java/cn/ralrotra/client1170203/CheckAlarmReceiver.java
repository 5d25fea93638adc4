/*
 * Handles the repeating broadcast scheduled by CheckNewService. It gates the check on four things:
 * the bgnotification preference, an AppID extra matching this package, the current hour falling
 * inside the user's start/end window, and a usable network. When all pass, a worker thread asks
 * Content.NewCheck for content newer than the stored lastID, saves the returned ID as the next
 * cursor, and posts one notification that opens AlarmAlert with the item's details. _context is
 * set at the start of each onReceive so CheckIsNetworkConnect can use it.
 */
package cn.ralrotra.client1170203;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.ralrotra.client1170203.api.Content;
import cn.ralrotra.client1170203.api.LogPrint;
import cn.ralrotra.client1170203.api.Model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckAlarmReceiver extends BroadcastReceiver {
    Context _context;
    NotificationManager mNotificationManager;    
    /**
     * Every post uses this fixed id, so a new notification replaces the previous one instead of
     * stacking.
     */
    final static int NOTIFY_ID = 1;
    /**
     * Static and only ever incremented here, so it totals new items across all broadcasts handled
     * in this process.
     */
    public static int ShowCount = 0;
      
    @Override
    public void onReceive(Context context, Intent intent) {
    	_context = context;
		LogPrint.d("CheckNewService","CheckAlarmReceiver:onReceive");
    	mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    SharedPreferences prefs = context.getSharedPreferences("cn.ralrotra.client1170203_preferences", 0);
		// When the user has never set the preference, the default comes from the
		// BackgroundNotification resource being "1".
		boolean bgnotification = prefs.getBoolean("bgnotification", context.getString(R.string.BackgroundNotification).equals("1"));
		if(bgnotification){
	    	try{
	    	// An intent without extras throws here and the catch below drops the broadcast
	    	// silently.
	    	String AppID = intent.getExtras().getString("AppID");
	    	if(AppID == null){
	    		LogPrint.d("CheckNewService","CheckAlarmReceiver:Extras:AppID:null");
	    		return;
	    	}
	    	else if(!AppID.equals("cn.ralrotra.client1170203")){
	    		LogPrint.d("CheckNewService","CheckAlarmReceiver:Extras:AppID:" + AppID);
	    		return ;
	    	}
	    	} catch (Exception e){
	    		return ;
	    	}
	    	
			// The hour limits are stored as strings. A non-numeric value throws out of onReceive
			// because this parse is outside any try.
			int starttime = Integer.parseInt(prefs.getString("starttime", "7"));
			int endtime = Integer.parseInt(prefs.getString("endtime", "20"));	
			LogPrint.d("CheckNewService","starttime:" + starttime + ",endtime" + endtime);
			   // Produces the local hour in 24-hour form, 0 to 23.
			   DateFormat df = new SimpleDateFormat("HH");
			   Date date = new Date();
			   String curTime = df.format(date);  
			   int curHour = Integer.parseInt(curTime);
			   if(!CheckIsNetworkConnect())
				   LogPrint.d("CheckNewService","Network not connect");
			   else if(curHour < starttime || curHour > endtime)
				   LogPrint.d("CheckNewService","Time error");
			   else {
		    	   // onReceive returns before this thread finishes, so the work does not hold the
		    	   // broadcast.
		    	   new Thread() { public void run() {
		    		   try{
		    				LogPrint.d("CheckNewService","Checking new content...");
		    				// The preferences are read again inside the thread, so this read sees
		    				// the lastID most recently written.
		    				SharedPreferences prefs = context.getSharedPreferences("cn.ralrotra.client1170203_preferences", 0);
		    				boolean vibrate = prefs.getBoolean("vibrate", false);
		    				String lastID = prefs.getString("lastID", "0");
			    			Model.NewCheck nc = Content.NewCheck(context,lastID);
			    			Model.Tuisong tn = new Model.Tuisong();
			    			tn.NewContent = nc.NewContent;
			    			// This parse happens before the status check. A non-numeric NewLastID
			    			// throws and ends the check through the catch at the bottom.
			    			tn.NewLastID = Long.parseLong(nc.NewLastID);
			    			tn.ZhuiType = nc.ZhuiType;
			    			tn.ZhuiID = nc.ZhuiID;
			    			LogPrint.d("CheckNewService","OK,LastID:" + nc.NewLastID+ ",newCount:" + nc.NewCount);
			    			int newCount = 0;
			    			if(nc.Status.Status){
			    				// The cursor only advances when the server returns a non-empty ID
			    				// other than "0", so a "0" reply keeps the previous lastID.
			    				if(!nc.NewLastID.equals("") && !nc.NewLastID.equals("0")){
			    					lastID = nc.NewLastID;
			    					SharedPreferences.Editor editor = prefs.edit();
			    					editor.putString("lastID", lastID);
			    					editor.commit();
			    				}
			    				newCount = nc.NewCount;
				    			LogPrint.d("CheckNewService","OK,LastID:" + lastID + ",newCount:" + newCount);
				    			if(newCount!=0){
				        	       ShowCount += newCount;
				        	       int icon = R.drawable.icon32x32;
				        		    CharSequence tickerText = context.getString(R.string.app_name);
				        		    long when = System.currentTimeMillis();
				        		    CharSequence contentTitle = context.getString(R.string.new_) + context.getString(R.string.app_name) + context.getString(R.string.message);
				        		    CharSequence contentText = nc.NewContent;
				        		    Intent notificationIntent = new Intent(context, AlarmAlert.class);
				        		   Bundle bundle = new Bundle(); 
				        		   // tn.SCID and tn.SoftID are not assigned in this method, so the
				        		   // bundle carries whatever values Model.Tuisong starts with.
				        		   bundle.putInt("SCID", tn.SCID); 
				        		   bundle.putInt("SoftID", tn.SoftID); 
				        		   bundle.putLong("NewLastID", tn.NewLastID); 
				        		   bundle.putString("NewContent", tn.NewContent); 
				        		   bundle.putInt("ZhuiType", tn.ZhuiType); 
				        		   bundle.putInt("ZhuiID", tn.ZhuiID);
				        		   notificationIntent.putExtras(bundle);		    			
				        		    // With request code 0 and FLAG_UPDATE_CURRENT, any existing
				        		    // PendingIntent has its extras replaced, so tapping opens the
				        		    // latest item.
				        		    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				        		    Notification notification = new Notification(icon, tickerText, when);
				        	       // Sound is always on; vibration is added only when the
				        	       // "vibrate" preference is set.
				        	       notification.defaults |= Notification.DEFAULT_SOUND;
				        	       if(vibrate)
				        	    	   notification.defaults |= Notification.DEFAULT_VIBRATE;
				        	       // The notification is dismissed once the user taps it.
				        	       notification.flags |= Notification.FLAG_AUTO_CANCEL;
				        	       notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				        	       LogPrint.d("CheckNewService","Ready notify:" + newCount);          	       
				        	       mNotificationManager.notify(NOTIFY_ID, notification);
				    			}
			    			}
		    		   }
		    		   catch(Exception e){LogPrint.d("CheckNewService", "error2:"+e.getMessage());}
		    	   }
		    	   }.start();	
			   }
		}
			
    }
    
    
	/**
	 * Returns true only when an active network exists and the background data setting allows use.
	 * It must then be Wi-Fi that is connected, or mobile data with a known subtype, not roaming,
	 * and connected. Any other network type yields false.
	 */
	public boolean CheckIsNetworkConnect(){
		boolean result = false; 
		ConnectivityManager cm = (ConnectivityManager) _context 
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		TelephonyManager tm = (TelephonyManager) _context 
				.getSystemService(Context.TELEPHONY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null && cm.getBackgroundDataSetting()) {
			int type = info.getType();
			int subType = info.getSubtype();

			if (type == ConnectivityManager.TYPE_WIFI) {
				result = info.isConnected(); 
			} else if (type == ConnectivityManager.TYPE_MOBILE 
					&& subType > TelephonyManager.NETWORK_TYPE_UNKNOWN 
					&& !tm.isNetworkRoaming()) {
				result = info.isConnected();
			} else {
				result = false; 
			}
		}

		return result;
	}
    
}
