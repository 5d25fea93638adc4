package cn.ralrotra.client1170203;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralrotra.client1170203.api.Model;

/**
 * The action dispatcher: the Intent that opens an action item's screen.
 */
public class ActionHandle {
	public static final int ACTION_CHANGE_USERNAME = 1;
	public static final int ACTION_SITE = 2;

	/**
	 * The site opens in the browser with flags 10239, so ContentActivityGroup starts it
	 * standalone; a plain intent is embedded in the group.
	 */
	public static Intent GetIntent(Context context, Model.ActionItem ai, String param) {
		if (ai.ActionID == ACTION_SITE) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.ServerURL)));
			intent.setFlags(10239);
			return intent;
		}
		return new Intent(context, ChangeUsernameActivity.class);
	}
}
