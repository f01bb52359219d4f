package org.lorrerex.macaubus;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's main screen the way the launcher's timer does, and waits for its tasks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	Macaubus main;

	@Before
	public void newProcess() {
		Macaubus.initialized = false;
	}

	Macaubus startMain() throws Exception {
		main = Robolectric.buildActivity(Macaubus.class, new Intent()).setup().get();
		waitTasks();
		return main;
	}

	/** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
	static void waitTasks() throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(30, TimeUnit.SECONDS);
		idle();
	}

	static void idle() {
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	static void select(Spinner spinner, int position) {
		spinner.setSelection(position);
		idle();
	}

	/** Picks the from and to stops by area and stop position, as a person would. */
	void pick(int fromArea, int fromStop, int toArea, int toStop) {
		select(main.fromAreaSpinner, fromArea);
		select(main.toAreaSpinner, toArea);
		select(main.fromStopSpinner, fromStop);
		select(main.toStopSpinner, toStop);
	}

	void click(int id) throws Exception {
		View button = main.findViewById(id);
		button.performClick();
		waitTasks();
	}
}
