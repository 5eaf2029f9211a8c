package com.alviza.citates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTestBase {

	/** J1: the drawer's rows and, at first start, all quotes from the bundled database. */
	@Test
	public void startShowsDrawerRowsAndAllQuotes() {
		MainActivity activity = startMain();

		ListView drawer = drawerList(activity);
		String[] titles = activity.getResources().getStringArray(R.array.drawner_title);
		assertEquals(10, drawer.getAdapter().getCount());
		View row0 = drawer.getAdapter().getView(0, null, drawer);
		assertEquals(titles[0], ((TextView) row0.findViewById(R.id.tvTextList)).getText().toString());
		assertEquals(View.GONE, row0.findViewById(R.id.headerLayout).getVisibility());
		View header = drawer.getAdapter().getView(6, null, drawer);
		assertEquals(View.VISIBLE, header.findViewById(R.id.headerLayout).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.mainLayout).getVisibility());

		ListCitatesFragment list = (ListCitatesFragment) content(activity);
		assertEquals(10, list.getListAdapter().getCount());
		assertEquals("Все цитаты", activity.getSupportActionBar().getTitle().toString());
		assertTrue(!((MainActivity) activity).isFinishing());
	}
}
