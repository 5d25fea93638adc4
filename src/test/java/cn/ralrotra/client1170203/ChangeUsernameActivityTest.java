/*
 * Tests of the rename screen against TestServer. Each test seeds one user with password pw and
 * login string L1, fills the password and new-name fields, and taps confirm. It then checks the
 * toast, URLParam.LoginStr, the login preferences and whether the screen finishes.
 */
package cn.ralrotra.client1170203;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import cn.ralrotra.client1170203.api.URLParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChangeUsernameActivityTest {
	TestServer server;
	ChangeUsernameActivity activity;

	@Before
	public void setUp() throws Exception {
		// The fields are kind, name, password and login string, in the order
		// AppServer.userNameEdit splits them.
		server = new TestServer("user|demo|pw|L1");
		// LoginStr is static and outlives each test, so it is reset to the seeded user's string
		// before the activity starts.
		URLParam.LoginStr = "L1";
		activity = Robolectric.buildActivity(ChangeUsernameActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void submit(String password, String newName) throws Exception {
		((EditText) activity.findViewById(R.id.cpwd)).setText(password);
		((EditText) activity.findViewById(R.id.newname)).setText(newName);
		// runAndWait joins the new Thread-N threads the click starts and drains the main looper,
		// so toasts and preference writes posted back are visible to the asserts.
		TestServer.runAndWait(() -> activity.findViewById(R.id.mnameconfirm).performClick());
	}

	@Test
	public void rightPasswordRenamesAndCloses() throws Exception {
		submit("pw", "neo");
		assertEquals("Name changed to neo", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = activity.getSharedPreferences("login", 0);
		// The server issues a random UUID on success, so the test only checks that the string
		// changed and was saved.
		assertNotEquals("L1", URLParam.LoginStr);
		assertEquals(URLParam.LoginStr, prefs.getString("loginstr", null));
		assertEquals("neo", prefs.getString("username", null));
		assertTrue(activity.isFinishing());
		// The data file now holds the renamed user under the new login string, which shows the
		// server accepted password pw.
		assertTrue(Files.readAllLines(server.data).contains("user|neo|pw|" + URLParam.LoginStr));
	}

	@Test
	public void refusalOrFailureKeepsScreenOpen() throws Exception {
		submit("bad", "neo");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertEquals("L1", URLParam.LoginStr);
		assertFalse(activity.getSharedPreferences("login", 0).contains("loginstr"));
		assertFalse(activity.isFinishing());

		// With the server stopped the request cannot connect; any toast other than the refusal is
		// accepted, and the screen must stay open.
		server.stop();
		submit("pw", "neo");
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertNotEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void screenReportsToMobileProbe() {
		assertEquals("onCreate ChangeUsernameActivity", ShadowLog.getLogsForTag("MobileProbe").get(0).msg);
		assertEquals("onResume ChangeUsernameActivity", ShadowLog.getLogsForTag("MobileProbe").get(1).msg);
	}
}
