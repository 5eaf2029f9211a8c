/*
 * Base for the app's Robolectric tests, whose helpers act as a user would: tapping rows, clicking
 * buttons and menu items, and picking drawer rows. Most helpers then drain the main looper, so
 * clicks, posted work and fragment transactions have finished before the next assertion. Lists are
 * read through their adapters, so a row is a freshly bound view rather than the one on screen. Up
 * navigation is caught by the shadow below and checked with assertBackToList. After each test the
 * database managers' instances are cleared, so the next test opens its own data.
 */
package com.alviza.citates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts screens as the app joins them and resets the process-wide database singletons after each
 * test, since Robolectric gives every test a new application and data folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ShadowActivityClient.class)
public abstract class AppTestBase {

	/**
	 * Robolectric has no task stack to go Up in: this records the Up navigation that NavUtils asks
	 * the system for, so a test can see where the screen returns.
	 */
	@Implements(className = "android.app.ActivityClient", isInAndroidSdk = false)
	public static class ShadowActivityClient {
		/**
		 * Static, so it outlives the screen that set it; assertBackToList reads and clears it, and
		 * fails with NullPointerException when no screen went Up.
		 */
		static Intent upIntent;

		@Implementation
		protected boolean navigateUpTo(IBinder token, Intent destIntent, String resolvedType,
				int resultCode, Intent resultData) {
			upIntent = destIntent;
			// Returning true tells the caller that the Up navigation succeeded.
			return true;
		}
	}

	/** The screen went Up to the list in MainActivity, which shows again. */
	static void assertBackToList(ActivityController<MainActivity> main) {
		assertEquals(MainActivity.class.getName(), ShadowActivityClient.upIntent.getComponent().getClassName());
		ShadowActivityClient.upIntent = null;
		// Drives the list activity through the lifecycle it gets when the screen on top of it
		// closes. Whatever it reloads on return therefore runs before the test reads the list.
		main.pause().stop().restart().start().resume();
		idle();
	}

	@After
	public void resetSingletons() throws Exception {
		// Every field declared with the class's own type is cleared. Field.set with a null target
		// only works on static fields, so these are the process-wide instances.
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
		// Runs every task queued on the main looper, including posted Runnables such as the
		// drawer's syncState.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity startMain() {
		// setup() runs create through resume. On this first start the drawer fragment picks row 0,
		// so the container shows the all-quotes list.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Picks a drawer row the way a tap on it does. */
	static void pickDrawerRow(MainActivity activity, int row) {
		// Goes through the drawer list's click listener, so the drawer closes and MainActivity's
		// callback runs just as for a real tap.
		tap(drawerList(activity), row);
	}

	static ListView drawerList(MainActivity activity) {
		Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		return (ListView) f.getView();
	}

	static Fragment content(android.support.v4.app.FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** The list of the section or screen that the container shows. */
	static ListView contentList(android.support.v4.app.FragmentActivity activity) {
		return ((ListFragment) content(activity)).getListView();
	}

	/** Starts the activity that the given one asked for, with its intent. */
	static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity takes the intent off Robolectric's record. Building the activity
		// with that same intent hands the new screen its extras.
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

	/** A bound row of a list, as the list shows it. */
	static View row(ListView list, int position) {
		// Binds a new row view with no convert view. Buttons clicked on it reach the listeners
		// that the adapter set while binding it.
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row of a list. */
	static void tap(ListView list, int position) {
		// Passes the bound row and the adapter's id, as a real click does, so item listeners that
		// read the view or the id get real values.
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** The cursor that a list shows. */
	static Cursor shownCursor(ListView list) {
		return ((CursorAdapter) list.getAdapter()).getCursor();
	}

	/** The screen goes to the background and comes back, as after another screen on top of it. */
	static void pauseAndResume(android.app.Activity activity) {
		// Pause and resume without stop, called through instrumentation rather than a controller,
		// so it works on any running activity.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		idle();
	}

	/** How many cursors opened inside the named method are still open. */
	static int openCursorsFrom(String method) {
		int open = 0;
		// CloseGuard reports a resource that was never closed together with the stack from where
		// it was opened. The count is of matching frames, and the tests only compare it with 0.
		for (Throwable opened : ShadowCloseGuard.getErrors())
			if (opened.getMessage().contains("Cursor"))
				for (StackTraceElement frame : opened.getStackTrace())
					if (frame.getMethodName().equals(method))
						open++;
		return open;
	}

	static int imageRes(View imageView) {
		// Reads the resource id that the ImageView's drawable was created from, so icons can be
		// told apart.
		return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Copy put the text on the clipboard with its toast. */
	static void assertCopied(Context context, String expected) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Скопировано в буфер", lastToast());
	}

	/** Share started the chooser "Поделиться цитатой" with the text. */
	static void assertShared(android.app.Activity from, String expected) {
		Intent chooser = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Поделиться цитатой", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The view of the page that a pager shows. */
	static View currentPage(android.app.Activity pagerActivity) {
		ViewPager pager = (ViewPager) pagerActivity.findViewById(R.id.pager);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	static void swipeTo(android.app.Activity pagerActivity, int page) {
		((ViewPager) pagerActivity.findViewById(R.id.pager)).setCurrentItem(page);
		idle();
	}

	static String subtitle(android.support.v7.app.ActionBarActivity activity) {
		return activity.getSupportActionBar().getSubtitle().toString();
	}

	static String title(android.support.v7.app.ActionBarActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	static void clickMenuItem(android.app.Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	static boolean isFavorite(Context context, long citateId) {
		// Reads the stored favourite state through a new InnerDbOpenHelper, not the icon on
		// screen.
		return new InnerDbOpenHelper(context).isFavorite(citateId);
	}
}
