/*
 * Turns the server's NewCheck reply into a Model.NewCheck. Fields missing from the reply become
 * empty strings or 0 through optString and optInt, while network and JSON errors pass to the
 * caller.
 */
package cn.ralrotra.client1170203.api;

import android.content.Context;

import org.json.JSONObject;

public class Content {
	/**
	 * Asks the server for content newer than lastID.
	 */
	public static Model.NewCheck NewCheck(Context context, String lastID) throws Exception {
		JSONObject reply = Func.request(context, "NewCheck", "LastID", lastID);
		Model.NewCheck nc = new Model.NewCheck();
		nc.Status = Func.getStatus(reply);
		nc.NewLastID = reply.optString("NewLastID");
		nc.NewCount = reply.optInt("NewCount");
		nc.NewContent = reply.optString("NewContent");
		nc.ZhuiType = reply.optInt("ZhuiType");
		nc.ZhuiID = reply.optInt("ZhuiID");
		return nc;
	}
}
