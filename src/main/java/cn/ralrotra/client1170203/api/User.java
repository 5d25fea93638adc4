package cn.ralrotra.client1170203.api;

import android.content.Context;

import org.json.JSONObject;

public class User {
	/**
	 * Asks the server to rename the signed-in user. On success the reply carries the new
	 * LoginStr.
	 */
	public static Model.LoginStatusInfo UserNameEdit(Context context, String password, String newName) throws Exception {
		JSONObject reply = Func.request(context, "UserNameEdit", "LoginStr", URLParam.LoginStr, "Password", password, "NewName", newName);
		Model.LoginStatusInfo lsi = new Model.LoginStatusInfo();
		lsi.Status = Func.getStatus(reply);
		lsi.LoginStr = reply.optString("LoginStr");
		return lsi;
	}
}
