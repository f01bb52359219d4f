/*
 * Follows startup: the launcher splash starts the main screen after a delay, and the main screen
 * shows a progress dialog while it loads routes, then builds its tabs and area spinners and shows
 * an Attention notice only once.
 */
package org.lorrerex.macaubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {
	@Test
	public void launcherStartsMainAfterHalfASecond() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		Intent next = null;
		// Polls up to 50 times at 100 ms, five seconds in all, since the splash starts the next
		// screen only after its delay.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(Macaubus.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startupLoadsRoutesAndShowsMainScreen() throws Exception {
		ActivityController<Macaubus> start = Robolectric.buildActivity(Macaubus.class).create();
		// Right after create, before the load task runs, a progress dialog is up.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Macaubus activity = start.start().resume().visible().get();
		waitTasks();
		assertEquals(9, Macaubus.routeCount);
		assertEquals("MT1", Macaubus.routeNames[8]);
		assertEquals(5, activity.getTabHost().getTabWidget().getTabCount());
		assertEquals(13, ((Spinner) activity.findViewById(R.id.Spinner01)).getCount());
		assertEquals("Barra Square",
				((Spinner) activity.findViewById(R.id.Spinner02)).getAdapter().getItem(1));
		assertEquals(1, notices());
		Macaubus.initialized = false;
		// A second start with the flag reset adds no Attention dialog to those already shown.
		startMain();
		assertEquals(1, notices());
	}

	static long notices() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "Attention".equals(shadowOf((AlertDialog) d).getTitle())).count();
	}
}
