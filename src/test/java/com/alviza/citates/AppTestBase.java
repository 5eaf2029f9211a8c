package com.alviza.citates;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts screens as the app joins them and resets the process-wide database singletons after each
 * test, since Robolectric gives every test a new application and data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@After
	public void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { CitatesManager.class, InnerObgectManager.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Picks a drawer row the way a tap on it does. */
	static void pickDrawerRow(MainActivity activity, int row) {
		ListView drawer = drawerList(activity);
		drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
		idle();
	}

	static ListView drawerList(MainActivity activity) {
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		return (ListView) f.getView();
	}

	static Fragment content(android.support.v4.app.FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Starts the activity that the given one asked for, with its intent. */
	static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
		idle();
		return c.get();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
