/*
 * Drives MainActivity under Robolectric through helpers inherited from AppTestBase and checks the
 * navigation drawer's rows and the fragment shown in the content area. Robolectric does not
 * animate the drawer, so every open or close is followed by frames(). That method moves the main
 * looper's clock forward and lets the drawer settle before its state is asserted.
 */
package com.alviza.citates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTestBase {

	/** The drawer's rows and, at first start, all quotes from the bundled database. */
	@Test
	public void startShowsDrawerRowsAndAllQuotes() {
		MainActivity activity = startMain();

		ListView drawer = drawerList(activity);
		String[] titles = activity.getResources().getStringArray(R.array.drawner_title);
		// Row 0 is an ordinary entry, so its header part is hidden.
		assertEquals(10, drawer.getAdapter().getCount());
		View row0 = drawer.getAdapter().getView(0, null, drawer);
		assertEquals(titles[0], ((TextView) row0.findViewById(R.id.tvTextList)).getText().toString());
		assertEquals(View.GONE, row0.findViewById(R.id.headerLayout).getVisibility());
		// Row 6 is a section header: only its header layout shows and its main layout is hidden.
		View header = drawer.getAdapter().getView(6, null, drawer);
		assertEquals(View.VISIBLE, header.findViewById(R.id.headerLayout).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.mainLayout).getVisibility());

		// With nothing picked yet, the content area holds the quote list, and its adapter count
		// equals the number of quotes in the database.
		ListCitatesFragment list = (ListCitatesFragment) content(activity);
		assertEquals(10, list.getListAdapter().getCount());
		assertEquals("Все цитаты", title(activity));
	}

	/** Runs a second of frames: Robolectric does not draw, so the drawer's slide is driven here. */
	static void frames(MainActivity activity) {
		View drawerLayout = activity.findViewById(R.id.drawer_layout);
		// 60 steps of 16 ms cover about one second at 60 frames per second, which is enough for
		// the slide to finish.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// computeScroll steps the drawer's settle animation, which the skipped drawing would
			// otherwise never run.
			drawerLayout.computeScroll();
		}
	}

	/** The home button opens the drawer; picking a row closes it and shows that section. */
	@Test
	public void homeButtonOpensDrawerAndARowClosesIt() {
		MainActivity activity = startMain();
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity
				.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		assertFalse(drawer.isDrawerOpen());
		clickMenuItem(activity, android.R.id.home);
		frames(activity);
		assertTrue(drawer.isDrawerOpen());

		// Row 2 is expected to close the drawer and put ListThemesFragment in the content area.
		pickDrawerRow(activity, 2);
		frames(activity);
		assertFalse(drawer.isDrawerOpen());
		assertTrue(content(activity) instanceof ListThemesFragment);
	}
}
