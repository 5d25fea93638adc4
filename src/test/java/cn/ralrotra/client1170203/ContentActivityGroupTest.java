/*
 * Tests of ContentActivityGroup, the tab bar that embeds action screens. open starts the group
 * with a menu extra and idles the main looper, cell reads a tab from the TopBar grid, and color
 * reads a tab's background. The tests check which tab is pressed and embedded, that the site item
 * starts the browser intent without replacing the embedded screen, that a zidinfo extra supplies
 * the title while a saved login string is restored, and that an IMG address replaces the tab icon.
 */
package cn.ralrotra.client1170203;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrotra.client1170203.api.Model;
import cn.ralrotra.client1170203.api.URLParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityGroupTest {
	static Model.ActionItem action(int id, String name) {
		Model.ActionItem ai = new Model.ActionItem();
		ai.ActionID = id;
		ai.ActionName = name;
		return ai;
	}

	static ContentActivityGroup open(String extra, Serializable menu) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivityGroup.class).putExtra(extra, menu);
		ContentActivityGroup group = Robolectric.buildActivity(ContentActivityGroup.class, intent).setup().get();
		// Idling runs the work posted during setup, so the grid's cells exist before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return group;
	}

	static View cell(ContentActivityGroup group, int index) {
		return ((GridView) group.findViewById(R.id.TopBar)).getChildAt(index);
	}

	static int color(View view) {
		// Each cell's background must be a plain ColorDrawable; any other drawable fails this cast
		// with ClassCastException.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void barEmbedsDefaultItemAndSwitches() {
		Model.MItem mitem = new Model.MItem();
		mitem.Title = "Menu";
		mitem.ActionItems.add(action(1, "First"));
		// Both items have ActionID 1, so ActionHandle gives each a ChangeUsernameActivity intent.
		// Item 1 is the default, so it is the one embedded at start.
		mitem.ActionItems.add(action(1, "Second"));
		mitem.ActionItems.add(action(ActionHandle.ACTION_SITE, "Site"));
		mitem.ActionItems.get(1).DefaultAction = true;
		ContentActivityGroup group = open("mitem", mitem);
		int pressed = group.getResources().getColor(R.color.navitempressColor);
		int unpressed = group.getResources().getColor(R.color.navitemunpressColor);

		assertEquals(3, ((GridView) group.findViewById(R.id.TopBar)).getChildCount());
		assertEquals("Site", ((TextView) cell(group, 2).findViewById(R.id.tabtext)).getText().toString());
		assertEquals(pressed, color(cell(group, 1)));
		assertEquals(unpressed, color(cell(group, 0)));
		// Embedded screens are keyed "subActivity" plus their tab index, here 1 for the default
		// item.
		Activity child = group.getLocalActivityManager().getActivity("subActivity1");
		assertTrue(child instanceof ChangeUsernameActivity);
		assertTrue(child.getIntent().getBooleanExtra("innerGroup", false));
		assertEquals("Menu", child.getIntent().getStringExtra("innerBasicTitle"));
		// container holds only the current screen's decor view.
		assertEquals(1, group.container.getChildCount());
		assertSame(child.getWindow().getDecorView(), group.container.getChildAt(0));

		cell(group, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View embedded = group.getLocalActivityManager().getActivity("subActivity0").getWindow().getDecorView();
		assertSame(embedded, group.container.getChildAt(0));
		assertEquals(pressed, color(cell(group, 0)));
		assertEquals(unpressed, color(cell(group, 1)));

		// The Site item gets flags 10239 and starts as a separate activity, so the embedded screen
		// stays the one from tab 0.
		cell(group, 2).performClick();
		Intent site = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(10239, site.getFlags());
		assertEquals(group.getString(R.string.ServerURL), site.getDataString());
		assertSame(embedded, group.container.getChildAt(0));
	}

	@Test
	public void zidinfoTitleAndRestoredLogin() {
		// URLParam.LoginStr is static, and clearing it makes the restore from the login
		// preferences visible.
		URLParam.LoginStr = "";
		RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("loginstr", "saved").commit();
		Model.ZIDInfo zid = new Model.ZIDInfo();
		zid.ZName = "Zone";
		zid.ActionItems.add(action(1, "Only"));
		ContentActivityGroup group = open("zidinfo", zid);
		assertEquals("Zone", group.getLocalActivityManager().getActivity("subActivity0").getIntent().getStringExtra("innerBasicTitle"));
		assertEquals("saved", URLParam.LoginStr);
	}

	@Test
	public void downloadedImgReplacesIcon() throws Exception {
		TestServer server = new TestServer();
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
		// Serves the app's own icon on the test server's port, so IMG can point at a local
		// address.
		server.server.createContext("/img.png", ex -> {
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		Model.MItem mitem = new Model.MItem();
		mitem.ActionItems.add(action(1, "Pictured"));
		mitem.ActionItems.get(0).IMG = "http://127.0.0.1:8123/img.png";
		ContentActivityGroup[] group = new ContentActivityGroup[1];
		// open runs inside runAndWait, so the download thread finishes and its setImageBitmap post
		// runs before the icon is read.
		TestServer.runAndWait(() -> group[0] = open("mitem", mitem));
		server.stop();
		ImageView icon = cell(group[0], 0).findViewById(R.id.tabicon);
		// The bitmap decoded from the served icon.png is expected to be 48 pixels wide, which
		// shows the downloaded image replaced the local icon.
		assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}
}
