package cn.ralrotra.client1170203.api;

import android.content.Context;

import cn.ralrotra.client1170203.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class Func {
	/**
	 * The id of the drawable with this name, or 0 when there is none.
	 */
	public static int getDrawableID(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Calls method on the app's server (R.string.ServerURL) with params as name, value pairs in
	 * the query, and returns the JSON reply. Network errors are thrown to the caller.
	 */
	static JSONObject request(Context context, String method, String... params) throws Exception {
		StringBuilder url = new StringBuilder(context.getString(R.string.ServerURL)).append(method);
		for (int i = 0; i < params.length; i += 2)
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			InputStream in = conn.getInputStream();
			return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * The reply's Status, or null when the reply has none.
	 */
	static Model.Status getStatus(JSONObject reply) throws Exception {
		JSONObject s = reply.optJSONObject("Status");
		if (s == null)
			return null;
		Model.Status status = new Model.Status();
		status.Status = s.getBoolean("Status");
		status.ReturnCode = s.optString("ReturnCode");
		return status;
	}
}
