/*
 * Lets the user change their user name by entering a password and a new name. On button press a
 * worker thread calls User.UserNameEdit and posts the returned code back to the UI thread as a
 * toast. On success it stores the new login string in URLParam.LoginStr and in the "login"
 * preferences, then closes. Analytics hooks in the lifecycle methods are picked by the
 * AnalyticsType string resource, "1" or "2".
 */
package cn.ralrotra.client1170203;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.ralrotra.client1170203.api.Model;
import cn.ralrotra.client1170203.api.URLParam;
import cn.ralrotra.client1170203.api.User;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

public class ChangeUsernameActivity extends Activity {
	/**
	 * Created when the activity is constructed, so it is bound to the main thread and its posted
	 * runnables can touch the UI safely.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(getString(R.string.AnalyticsType).equals("2"))
   			MobileProbe.onCreate(this);
        MyApplication.mApp.addActivity(this);
		setContentView(R.layout.cname);
		
		final EditText cpwd = findViewById(R.id.cpwd);
		final EditText newname = findViewById(R.id.newname);
		Button mnameconfirm = findViewById(R.id.mnameconfirm);
		mnameconfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The server call runs off the main thread; every UI update from here goes through
				// handler.post.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String mpwd = cpwd.getText().toString();
							String mname = newname.getText().toString();
							final Model.LoginStatusInfo lsi = User.UserNameEdit(ChangeUsernameActivity.this,mpwd,mname);
							final String ReturnCode = lsi.Status.ReturnCode;
							// The return code is shown whether or not the change succeeded.
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(ChangeUsernameActivity.this, ReturnCode, Toast.LENGTH_LONG).show();
								}

							});
							// Only a successful change updates state. ContentActivityGroup reads
							// "loginstr" from the same "login" preferences when URLParam.LoginStr
							// is empty.
							if(lsi.Status.Status){
								URLParam.LoginStr = lsi.LoginStr;
				    			SharedPreferences prefs = getSharedPreferences("login", 0);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("loginstr", lsi.LoginStr);
								editor.putString("username", mname);
								editor.commit();
								ChangeUsernameActivity.this.finish();
							}
						} catch (Exception ex) {
							// Any failure is reported as a toast with the exception's message,
							// including a network error or a missing Status on the result.
							handler.post(new Runnable() {
								public void run() {
									Toast.makeText(ChangeUsernameActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
								}

							});
						}
					}
				}).start();
			}
		});		
	}
    @Override
    protected void onResume() {
        super.onResume();
        if(getString(R.string.AnalyticsType).equals("1"))
        	NdAnalytics.onStartSession(this);
        else if(getString(R.string.AnalyticsType).equals("2"))
   			MobileProbe.onResume(this);
    }  
    @Override
	protected void onPause() {
        super.onPause();
        if(getString(R.string.AnalyticsType).equals("1"))
        	NdAnalytics.onStopSession(this);
        else if(getString(R.string.AnalyticsType).equals("2"))
   			MobileProbe.onPause(this);
    }    

}
