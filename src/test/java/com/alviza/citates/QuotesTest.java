/*
 * Covers the all-quotes section that MainActivity shows on start: a row's favourite, copy and
 * share buttons, the author filter dialog, the pager opened from a row and the bookmark that
 * reopens it. The constants are quote texts from the bundled database, suffixed with their 1-based
 * place in the list. That number is also the id used where favourites are checked, 1 and 4.
 */
package com.alviza.citates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

public class QuotesTest extends AppTestBase {

	static final String TOLSTOY_1 = "Все счастливые семьи похожи друг на друга, каждая несчастливая семья несчастлива по-своему.";
	static final String PUSHKIN_3 = "Чем меньше женщину мы любим, тем легче нравимся мы ей.";
	static final String SOCRATES_4 = "Я знаю, что ничего не знаю.";

	/** A row's favourite toggle, copy and share. */
	@Test
	public void allQuotesRowFavouriteCopyShare() {
		MainActivity activity = startMain();
		View row = row(contentList(activity), 0);
		assertEquals(TOLSTOY_1, text(row, R.id.tvTextCitates));
		assertEquals("Лев Толстой", text(row, R.id.tvTextAuthor));

		View favorite = row.findViewById(R.id.ButtonFavorite);
		// The favourite icon switches between the two red drawables as the stored state changes.
		assertEquals(R.drawable.ic_action_favorite_red, imageRes(favorite));
		click(favorite);
		assertTrue(isFavorite(activity, 1));
		assertEquals(R.drawable.ic_action_favorite_active_red, imageRes(favorite));
		click(favorite);
		assertFalse(isFavorite(activity, 1));
		assertEquals(R.drawable.ic_action_favorite_red, imageRes(favorite));
		// After these checks, no unclosed cursor traces back to isFavorite.
		assertEquals(0, openCursorsFrom("isFavorite"));

		click(row.findViewById(R.id.ButtonCopy));
		assertCopied(activity, TOLSTOY_1 + " / Лев Толстой");
		click(row.findViewById(R.id.ButtonShare));
		assertShared(activity, TOLSTOY_1 + " / Лев Толстой");
	}

	/** Ticks or unticks the author at this row of the filter dialog and presses "Применить". */
	static void toggleAuthorInFilter(MainActivity activity, int row, String author) {
		clickMenuItem(activity, R.id.action_author_filtr);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("author_filtr")).getDialog();
		View authorRow = row((ListView) dialog.findViewById(R.id.filtrList), row);
		// Checking the row's name first means a change in author order fails here instead of
		// toggling the wrong author.
		assertEquals(author, text(authorRow, R.id.tvAuthorFilter));
		click(authorRow.findViewById(R.id.checkBoxAuthor));
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	static String isChecked(MainActivity activity, String author) {
		// Reads the author's stored is_checked value as a string; null means nothing was ever
		// stored for that author.
		Cursor c = CitatesManager.get(activity).Authors("author = '" + author + "'");
		c.moveToFirst();
		String value = c.getString(c.getColumnIndex("is_checked"));
		c.close();
		return value;
	}

	/** Unticking an author stores "0" for it alone and drops its quotes; ticking brings them back. */
	@Test
	public void authorFilterHidesAndRestoresAnAuthor() {
		MainActivity activity = startMain();
		ListView list = contentList(activity);

		toggleAuthorInFilter(activity, 1, "Антон Чехов");
		assertEquals("0", isChecked(activity, "Антон Чехов"));
		assertNull(isChecked(activity, "Лев Толстой"));
		// Unticking Антон Чехов stores "0" for him alone and removes his two quotes, leaving 8 of
		// 10.
		assertEquals(8, list.getAdapter().getCount());
		for (int i = 0; i < 8; i++)
			assertFalse("Антон Чехов".equals(text(row(list, i), R.id.tvTextAuthor)));

		toggleAuthorInFilter(activity, 1, "Антон Чехов");
		// Ticking him again stores "1" rather than null and restores all 10.
		assertEquals("1", isChecked(activity, "Антон Чехов"));
		assertEquals(10, list.getAdapter().getCount());
	}

	/** A tapped row opens the pager on it; swiping and the page's buttons. */
	@Test
	public void tapOpensPagerOnTheQuote() {
		MainActivity activity = startMain();
		tap(contentList(activity), 2);
		CitatesPagerActivity pager = startNext(activity, CitatesPagerActivity.class);
		assertEquals("Все цитаты", title(pager));
		// Row 2 opens page 3 of the 10 quotes.
		assertEquals("3 из 10", subtitle(pager));
		View page = currentPage(pager);
		assertEquals(PUSHKIN_3, text(page, R.id.tvCitate));
		assertEquals("Александр Пушкин", text(page, R.id.tvAuthor));

		swipeTo(pager, 3);
		assertEquals("4 из 10", subtitle(pager));
		page = currentPage(pager);
		assertEquals(SOCRATES_4, text(page, R.id.tvCitate));

		View favorite = page.findViewById(R.id.ButtonFavorite);
		click(favorite);
		assertTrue(isFavorite(pager, 4));
		// On the pager, the active favourite icon is the white one.
		assertEquals(R.drawable.ic_action_favorite_active_white, imageRes(favorite));
		click(page.findViewById(R.id.ButtonCopy));
		assertCopied(pager, SOCRATES_4 + " / Сократ");
		click(page.findViewById(R.id.ButtonShare));
		assertShared(pager, SOCRATES_4 + " / Сократ");
	}

	/** The bookmark stores the pager's place and drawer row 5 reopens it. */
	@Test
	public void bookmarkReopensThePager() {
		MainActivity activity = startMain();
		pickDrawerRow(activity, 5);
		// With no bookmark stored, row 5 only shows a toast and starts nothing.
		assertEquals("Закладка не установлена", lastToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		tap(contentList(activity), 0);
		CitatesPagerActivity pager = startNext(activity, CitatesPagerActivity.class);
		// Page index 4 is the fifth quote, which is where the bookmark is stored.
		swipeTo(pager, 4);
		clickMenuItem(pager, R.id.action_zakladka);
		assertEquals("Закладка установлена", lastToast());

		pickDrawerRow(activity, 5);
		CitatesPagerActivity reopened = startNext(activity, CitatesPagerActivity.class);
		assertEquals("Все цитаты", title(reopened));
		// Reopening lands on the stored page of the all-quotes pager.
		assertEquals("5 из 10", subtitle(reopened));
		assertEquals("Выбери себе работу по душе, и тебе не придётся работать ни одного дня в жизни.",
				text(currentPage(reopened), R.id.tvCitate));
	}
}
