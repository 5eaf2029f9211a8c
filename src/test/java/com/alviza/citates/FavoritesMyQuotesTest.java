/*
 * Covers the favourites and own-quotes sections opened from MainActivity's drawer, plus the app
 * share, the link rows and the about screen. Favourites are marked on the all-quotes list, then
 * read on their own list and pager. Own quotes are added, edited and deleted through
 * AddEditActivity and their pager, returning to the list by Up each time, so the list must reload
 * whenever MainActivity shows again.
 */
package com.alviza.citates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

public class FavoritesMyQuotesTest extends AppTestBase {

	/** The options menu that the activity and its fragments build. */
	static Menu optionsMenu(android.app.Activity activity) {
		Menu menu = new RoboMenu(activity);
		// onCreatePanelMenu fills the menu from the activity and its fragments without showing it,
		// so a test can check which items a screen offers.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	/** Favourites made in the quotes list, copy/share, and their pager. */
	@Test
	public void favouritesListAndPager() {
		MainActivity activity = startMain();
		pickDrawerRow(activity, 3);
		assertEquals("Избранное", title(activity));
		// With nothing marked, the list is empty and shows its empty text.
		assertEquals(0, contentList(activity).getAdapter().getCount());
		assertEquals("Здесь пока ничего нет!", text(content(activity).getView(), android.R.id.empty));

		pickDrawerRow(activity, 0);
		// Rows 1 and 3 of the all-quotes list are marked; row 3 is SOCRATES_4, which becomes row 1
		// of the favourites.
		click(row(contentList(activity), 1).findViewById(R.id.ButtonFavorite));
		click(row(contentList(activity), 3).findViewById(R.id.ButtonFavorite));
		pickDrawerRow(activity, 3);
		ListView list = contentList(activity);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 1);
		assertEquals(QuotesTest.SOCRATES_4, text(row, R.id.tvTextCitates));
		// Favourite rows hide their favourite button.
		assertEquals(View.GONE, row.findViewById(R.id.ButtonFavorite).getVisibility());
		click(row.findViewById(R.id.ButtonCopy));
		assertCopied(activity, QuotesTest.SOCRATES_4 + " / Сократ");
		click(row.findViewById(R.id.ButtonShare));
		assertShared(activity, QuotesTest.SOCRATES_4 + " / Сократ");

		tap(list, 1);
		CitatesFavoritePagerActivity pager = startNext(activity, CitatesFavoritePagerActivity.class);
		assertEquals("Избранное", title(pager));
		assertEquals("2 из 2", subtitle(pager));
		assertEquals(QuotesTest.SOCRATES_4, text(currentPage(pager), R.id.tvCitate));
	}

	static void type(android.app.Activity activity, String citate, String author) {
		((EditText) activity.findViewById(R.id.editTextCitates)).setText(citate);
		((EditText) activity.findViewById(R.id.editTextAuthor)).setText(author);
	}

	/** Add, edit and delete own quotes, and delete them from their pager. */
	@Test
	public void myQuotesAddEditDeleteAndPager() {
		// Built through a controller so that assertBackToList can drive MainActivity's lifecycle
		// after each Up.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		pickDrawerRow(activity, 4);
		assertEquals("Мои цитаты", title(activity));

		for (String citate : new String[] { "Первая", "Вторая" }) {
			clickMenuItem(activity, R.id.action_add_mycitates);
			AddEditActivity add = startNext(activity, AddEditActivity.class);
			assertEquals("Новая цитата", title(add));
			// Add mode offers no delete item.
			assertNull(optionsMenu(add).findItem(R.id.action_delete_mycitates));
			type(add, citate, "Я");
			clickMenuItem(add, R.id.action_save_mycitates);
			// Taken before Up, because coming back to the list must close this cursor and show a
			// new one.
			Cursor before = shownCursor(contentList(activity));
			assertBackToList(main);
			assertTrue(before.isClosed());
		}
		ListView list = contentList(activity);
		assertEquals(2, list.getAdapter().getCount());
		// The second quote added shows as row 1.
		assertEquals("Вторая", text(row(list, 1), R.id.tvTextCitates));

		click(row(list, 1).findViewById(R.id.ButtonEdite));
		AddEditActivity edit = startNext(activity, AddEditActivity.class);
		assertEquals("Редактировать", title(edit));
		// The row's edit button opens edit mode, which loads the quote into the form and offers
		// delete.
		assertEquals("Вторая", text(edit.getWindow().getDecorView(), R.id.editTextCitates));
		assertNotNull(optionsMenu(edit).findItem(R.id.action_delete_mycitates));
		type(edit, "Вторая, исправленная", "Он");
		clickMenuItem(edit, R.id.action_save_mycitates);
		assertBackToList(main);
		View row = row(list, 1);
		assertEquals("Вторая, исправленная", text(row, R.id.tvTextCitates));
		// The edited author shows on the row as typed.
		assertEquals("Он", text(row, R.id.tvTextAuthor));
		click(row.findViewById(R.id.ButtonCopy));
		assertCopied(activity, "Вторая, исправленная / Он");
		click(row.findViewById(R.id.ButtonShare));
		assertShared(activity, "Вторая, исправленная / Он");

		click(row(list, 0).findViewById(R.id.ButtonEdite));
		edit = startNext(activity, AddEditActivity.class);
		// Deleting row 0, Первая, from its edit screen leaves one quote.
		clickMenuItem(edit, R.id.action_delete_mycitates);
		assertBackToList(main);
		assertEquals(1, list.getAdapter().getCount());

		clickMenuItem(activity, R.id.action_add_mycitates);
		AddEditActivity add = startNext(activity, AddEditActivity.class);
		type(add, "Третья", "Я");
		clickMenuItem(add, R.id.action_save_mycitates);
		assertBackToList(main);

		// The list is now Вторая, исправленная and Третья; row 1 opens the pager on Третья.
		tap(list, 1);
		MyCitatesPagerActivity pager = startNext(activity, MyCitatesPagerActivity.class);
		assertEquals("Мои цитаты", title(pager));
		assertEquals("2 из 2", subtitle(pager));
		assertEquals("Третья", text(currentPage(pager), R.id.tvCitate));
		clickMenuItem(pager, R.id.action_delete_mycitates);
		// Deleting in the pager keeps it open on the remaining quote and recounts the subtitle.
		assertEquals("1 из 1", subtitle(pager));
		assertEquals("Вторая, исправленная", text(currentPage(pager), R.id.tvCitate));
		clickMenuItem(pager, R.id.action_delete_mycitates);
		// Deleting the last quote leaves the pager and goes Up to the now empty list.
		assertBackToList(main);
		assertEquals(0, list.getAdapter().getCount());
		Cursor last = shownCursor(list);
		pickDrawerRow(activity, 0);
		// Leaving the section for row 0 closes the cursor of its emptied list.
		assertTrue(last.isClosed());
	}

	/** The main menu's share sends the app's link. */
	@Test
	public void shareTheApp() {
		MainActivity activity = startMain();
		clickMenuItem(activity, R.id.action_share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the myAplication link string and the subject is the app name.
		assertEquals(activity.getString(R.string.myAplication), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Drawer rows 7 and 9 open the app's links, row 8 the about screen. */
	@Test
	public void drawerLinksAndAbout() {
		MainActivity activity = startMain();
		// Row 7 opens the myAplication link with ACTION_VIEW, and row 9 opens the myAplications
		// one.
		pickDrawerRow(activity, 7);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(activity.getString(R.string.myAplication)), view.getData());
		pickDrawerRow(activity, 9);
		assertEquals(Uri.parse(activity.getString(R.string.myAplications)),
				shadowOf(activity).getNextStartedActivity().getData());

		pickDrawerRow(activity, 8);
		InfoActivity info = startNext(activity, InfoActivity.class);
		// The about screen's content is a container whose first child is the about text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		TextView text = (TextView) scroll.getChildAt(0);
		assertEquals(info.getString(R.string.info_text), text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
	}
}
