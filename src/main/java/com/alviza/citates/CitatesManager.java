/*
 * Wraps one shared CitatesOpenHelper so screens can read citations and authors and store author
 * checks. The first get call builds the helper and runs initializeDataBase, so the database file
 * is in place before any query. Cursor-returning methods hand ownership to the caller, who must
 * close the cursor. getCitate and getAuthor read only the first row, close their cursor and return
 * null when it is empty.
 */
package com.alviza.citates;

import android.content.Context;

import com.alviza.citates.CitatesOpenHelper.AuthorsCursor;
import com.alviza.citates.CitatesOpenHelper.CitatesCursor;
import com.alviza.citates.CitatesOpenHelper.ThemesCursor;

public class CitatesManager {
	private static CitatesManager sCitatesManager;
	
	private Context mAppContext;
	private CitatesOpenHelper mOpenHelper;
	
	private CitatesManager(Context appContext) {
		mAppContext = appContext;
		
		mOpenHelper = new CitatesOpenHelper(mAppContext);
		mOpenHelper.initializeDataBase();
	}
	
	/**
	 * Keeps the application context rather than the passed one, so the shared instance does not
	 * hold on to an activity.
	 */
	public static CitatesManager get(Context c) {
		if (sCitatesManager == null) {
			sCitatesManager = new CitatesManager(c.getApplicationContext());
		}
		return sCitatesManager;
	}
	
	/**
	 * query is appended after the joins as raw SQL, so it must be a clause such as "where
	 * TC.theme_id = 3" using the TC, TA and TT aliases; null means no filter.
	 */
	public CitatesCursor Citates(String query) {
		return mOpenHelper.queryCitates(query);
	}
	
	public AuthorsCursor Author(long id) {
		return mOpenHelper.queryAuthor(id);
	}
	
	public AuthorsCursor Authors(String query) {
		return mOpenHelper.queryAuthors(query);
	}
	
	public void upIsChecked(long id, boolean isChecked) {
		mOpenHelper.updateIsChecked(id, isChecked);
	}
	
	public ThemesCursor Themes(String query) {
		return mOpenHelper.queryThemes(query);
	}

	public CitatesCursor CitatesID(String query) {
		return mOpenHelper.queryCitatesID(query);
	}
	public Citate getCitate(long id) {
		Citate mCitate = null;
		CitatesCursor cursor = mOpenHelper.queryCitate(id);
		
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			mCitate = cursor.getCitate();
		}
		cursor.close();
		return mCitate;
	}
	
	public Author getAuthor(long id) {
		Author mAuthor = null;
		AuthorsCursor cursor = mOpenHelper.queryAuthor(id);
		
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			mAuthor = cursor.getAuthor();
		}
		cursor.close();
		return mAuthor;
	}
}
