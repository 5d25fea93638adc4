package cn.ralrotra.client1170203;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrotra.client1170203.api.Model;

/**
 * The launcher. It starts the background check and opens the app's menu, one action item per
 * entry of ActionIDs and ActionNames, in ContentActivityGroup.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.mApp.addActivity(this);
		startService(new Intent(this, CheckNewService.class));
		Model.MItem mitem = new Model.MItem();
		mitem.Title = getString(R.string.app_name);
		int[] ids = getResources().getIntArray(R.array.ActionIDs);
		String[] names = getResources().getStringArray(R.array.ActionNames);
		for (int i = 0; i < ids.length; i++) {
			Model.ActionItem ai = new Model.ActionItem();
			ai.ActionID = ids[i];
			ai.ActionName = names[i];
			mitem.ActionItems.add(ai);
		}
		Intent intent = new Intent(this, ContentActivityGroup.class);
		intent.putExtra("mitem", mitem);
		startActivity(intent);
		finish();
	}
}
