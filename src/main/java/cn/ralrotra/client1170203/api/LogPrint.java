package cn.ralrotra.client1170203.api;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogPrint {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
