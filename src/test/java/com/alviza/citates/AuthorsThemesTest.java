/*
 * Covers the authors and themes sections opened from MainActivity's drawer: their lists,
 * case-insensitive search from the action bar, the screens for one author or theme, the pager over
 * their quotes and the author biography dialog. FilterCursorWrapper is also tested on its own. The
 * expected counts and texts come from the bundled database: five authors, five themes, two quotes
 * by Лев Толстой and three in Знание.
 */
package com.alviza.citates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class AuthorsThemesTest extends AppTestBase {

	static SearchView searchView(View view) {
		// Searches the view tree depth-first and returns the first SearchView found, or null, in
		// which case search throws.
		if (view instanceof SearchView)
			return (SearchView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SearchView found = searchView(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Types into the action bar's search box. */
	static void search(MainActivity activity, String text) {
		// false sets the text without submitting it, so the list must follow the query as it is
		// typed.
		searchView(activity.getWindow().getDecorView()).setQuery(text, false);
		idle();
	}

	static String emptyText(MainActivity activity) {
		return text(content(activity).getView(), android.R.id.empty);
	}

	/** Coloured author rows with the first letter, and the search over names. */
	@Test
	public void authorsListAndSearch() {
		MainActivity activity = startMain();
		pickDrawerRow(activity, 1);
		assertEquals("Авторы", title(activity));
		ListView list = contentList(activity);
		assertEquals(5, list.getAdapter().getCount());
		View row = row(list, 1);
		assertEquals("Антон Чехов", text(row, R.id.tvTextList));
		// Row 1 is Антон Чехов, and its letter badge shows the first letter of the name.
		assertEquals("А", text(row, R.id.tvTextAuthor));
		// Rows 0 and 1 get different fixed background colours.
		assertEquals(0xff67bf74, ((ColorDrawable) row.findViewById(R.id.tvRelativeList).getBackground()).getColor());
		assertEquals(0xfff16364, ((ColorDrawable) row(list, 0).findViewById(R.id.tvRelativeList).getBackground()).getColor());

		// Each search swaps in a new cursor and must close the one it replaces.
		Cursor before = shownCursor(list);
		// Upper case still finds Лев Толстой, so the match ignores case.
		search(activity, "ТОЛ");
		assertTrue(before.isClosed());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Лев Толстой", text(row(list, 0), R.id.tvTextList));
		// No author matches, so the list is empty and the empty view shows the no-results text.
		search(activity, "Гёте");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("Поиск не дал результатов", emptyText(activity));
		// An empty query brings back all five authors.
		search(activity, "");
		assertEquals(5, list.getAdapter().getCount());
	}

	/** An author's quotes, the pager on them without the author line, and the biography. */
	@Test
	public void authorQuotesPagerAndBiography() {
		MainActivity activity = startMain();
		pickDrawerRow(activity, 1);
		// Row 3 of the authors list is Лев Толстой.
		tap(contentList(activity), 3);
		ListAuthorCitatesActivity author = startNext(activity, ListAuthorCitatesActivity.class);
		assertEquals("Лев Толстой", title(author));
		ListView list = contentList(author);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 1);
		String quote = "Все люди живут не заботой о себе, а любовью.";
		assertEquals(quote, text(row, R.id.tvTextCitates));
		click(row.findViewById(R.id.ButtonFavorite));
		// His second quote has id 8 in the bundled database.
		assertTrue(isFavorite(author, 8));
		click(row.findViewById(R.id.ButtonCopy));
		// Copy and share both send the quote, then " / ", then the author.
		assertCopied(author, quote + " / Лев Толстой");
		click(row.findViewById(R.id.ButtonShare));
		assertShared(author, quote + " / Лев Толстой");

		tap(list, 1);
		CitatesPagerActivity pager = startNext(author, CitatesPagerActivity.class);
		assertEquals("Лев Толстой", title(pager));
		// The subtitle is the 1-based page and the count; here the tapped row 1 becomes page 2 of
		// 2.
		assertEquals("2 из 2", subtitle(pager));
		View page = currentPage(pager);
		assertEquals(quote, text(page, R.id.tvCitate));
		// On this pager the author line is hidden, as the title already shows the author.
		assertEquals(View.GONE, page.findViewById(R.id.tvAuthor).getVisibility());

		clickMenuItem(author, R.id.action_author_info);
		AlertDialog dialog = (AlertDialog) ((DialogFragment) author.getSupportFragmentManager()
				.findFragmentByTag("author_info")).getDialog();
		assertEquals("Лев Толстой", shadowOf(dialog).getTitle().toString());
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(
				(WebView) dialog.findViewById(R.id.web_author_info)).getLastLoadDataWithBaseURL();
		// The biography HTML links its stylesheet from the app's assets.
		assertTrue(loaded.data.contains("file:///android_asset/style.css"));
		assertTrue(loaded.data.contains("Лев Николаевич Толстой (1828–1910)"));
		// The positive button dismisses the dialog.
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(dialog.isShowing());
	}

	/** Themes with search, a theme's quotes and the pager on them. */
	@Test
	public void themesSearchThemeQuotesAndPager() {
		MainActivity activity = startMain();
		pickDrawerRow(activity, 2);
		assertEquals("Темы", title(activity));
		ListView list = contentList(activity);
		assertEquals(5, list.getAdapter().getCount());
		Cursor before = shownCursor(list);
		// The mixed-case "нАНи" finds Знание inside the word.
		search(activity, "нАНи");
		assertTrue(before.isClosed());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Знание", text(row(list, 0), R.id.tvTextList));

		tap(list, 0);
		ListThemeCitatesActivity theme = startNext(activity, ListThemeCitatesActivity.class);
		assertEquals("Знание", title(theme));
		ListView quotes = contentList(theme);
		// Знание has three quotes; row 1 is the one by Конфуций.
		assertEquals(3, quotes.getAdapter().getCount());
		String quote = "Учиться и, когда придёт время, прикладывать усвоенное к делу — разве это не прекрасно!";
		assertEquals(quote, text(row(quotes, 1), R.id.tvTextCitates));

		tap(quotes, 1);
		CitatesPagerActivity pager = startNext(theme, CitatesPagerActivity.class);
		assertEquals("Знание", title(pager));
		assertEquals("2 из 3", subtitle(pager));
		assertEquals(quote, text(currentPage(pager), R.id.tvCitate));
		// Unlike the author pager, the theme pager shows the author line.
		assertEquals("Конфуций", text(currentPage(pager), R.id.tvAuthor));
		before = shownCursor(quotes);
		// Returning to the theme screen reloads its list: the old cursor is closed and the count
		// stays the same.
		pauseAndResume(theme);
		assertTrue(before.isClosed());
		assertEquals(3, quotes.getAdapter().getCount());
	}

	/** FilterCursorWrapper: matches inside the text whatever the case, skips nulls, moves over matches only. */
	@Test
	public void filterCursorWrapperRule() {
		MatrixCursor source = new MatrixCursor(new String[] { "_id", "name" });
		source.addRow(new Object[] { 1, "Жизнь" });
		source.addRow(new Object[] { 2, null });
		source.addRow(new Object[] { 3, "ЖИЗНЕННЫЙ путь" });
		source.addRow(new Object[] { 4, "Любовь" });
		source.addRow(new Object[] { 5, "образ жизни" });
		// Matches ids 1, 3 and 5: "Жизнь" and "образ жизни" directly, and "ЖИЗНЕННЫЙ путь" after
		// lower-casing. The null row is skipped and "Любовь" does not match, so wrapper positions
		// 0, 1 and 2 map to source rows 0, 2 and 4.
		FilterCursorWrapper filtered = new FilterCursorWrapper(source, "жизн", 1);

		assertEquals(3, filtered.getCount());
		assertTrue(filtered.isBeforeFirst());
		assertTrue(filtered.moveToNext());
		assertTrue(filtered.isFirst());
		assertEquals(1, filtered.getInt(0));
		assertTrue(filtered.moveToNext());
		assertEquals(3, filtered.getInt(0));
		assertTrue(filtered.moveToLast());
		assertTrue(filtered.isLast());
		assertEquals(5, filtered.getInt(0));
		assertTrue(filtered.moveToPrevious());
		assertEquals(1, filtered.getPosition());
		// From position 1, move(2) reaches 3, which equals the count, so the cursor is after the
		// last match and the move reports false.
		assertFalse(filtered.move(2));
		assertTrue(filtered.isAfterLast());
		assertTrue(filtered.moveToFirst());
		assertEquals("Жизнь", filtered.getString(1));

		FilterCursorWrapper none = new FilterCursorWrapper(source, "смерть", 1);
		assertEquals(0, none.getCount());
		assertFalse(none.moveToFirst());
		// With no matches the cursor is both before the first and after the last row, because both
		// checks test mCount == 0 first.
		assertTrue(none.isBeforeFirst() && none.isAfterLast());
	}
}
