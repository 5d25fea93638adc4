/*
 * Tests the launcher: creating MainActivity should start CheckNewService, open
 * ContentActivityGroup with an mitem built from the ActionIDs and ActionNames resources, and then
 * finish.
 */
package cn.ralrotra.client1170203;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ralrotra.client1170203.api.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherStartsCheckAndOpensMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(CheckNewService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivityGroup.class.getName(), opened.getComponent().getClassName());
		// The expected title and the two items, change username first and Website second, come
		// from the app's string and array resources.
		Model.MItem mitem = (Model.MItem) opened.getSerializableExtra("mitem");
		assertEquals("Ralrotra", mitem.Title);
		assertEquals(2, mitem.ActionItems.size());
		assertEquals(ActionHandle.ACTION_CHANGE_USERNAME, mitem.ActionItems.get(0).ActionID);
		assertEquals("Website", mitem.ActionItems.get(1).ActionName);
		// MainActivity calls finish right after startActivity, which keeps the launcher out of the
		// back stack.
		assertTrue(activity.isFinishing());
	}
}
