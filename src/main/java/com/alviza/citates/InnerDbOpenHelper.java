/*
 * Stores the user's favorite quotes and the user's own quotes in a local SQLite database with two
 * tables, and offers insert, update, delete and query methods over them. Each query method opens
 * the database through the helper and wraps the resulting cursor in one of two CursorWrapper
 * subclasses, which turn the current row into a FavoriteCitate or MyCitate object. Favorites are
 * matched by citates_id, the id of the quoted item, while a single row is fetched by its own _id.
 * Callers own the returned cursors and must close them.
 */
package com.alviza.citates;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InnerDbOpenHelper extends SQLiteOpenHelper {
	
	final static String DB_NAME = "inner.db";
	final static int DB_VER = 1;
	
	public static String DATA;

	final String TABLE_FAVORITE = "favorite";

	final String TABLE_MY_CITATES = "my_citates";

	final String COLUMN_ID = "_id";

	/**
	 * Favorite rows keep a copy of the quote text and author next to citates_id, so a favorite can
	 * be shown without looking the quote up again; _id is an INTEGER PRIMARY KEY, so SQLite
	 * assigns it on insert.
	 */
	final String CREATE_TABLE_FAVORITE = "CREATE TABLE " + TABLE_FAVORITE + "( "
			+ COLUMN_ID + " INTEGER PRIMARY KEY , citates_id NUMERIC, "
			+ "citates_name TEXT, citates_authore_name TEXT)";

	final String CREATE_TABLE_MY_CITATES = "CREATE TABLE " + TABLE_MY_CITATES + "( "
			+ COLUMN_ID + " INTEGER PRIMARY KEY , "
			+ "citates_name TEXT, citates_authore_name TEXT)";

	Context mContext;

	public InnerDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VER);
		Log.d("DbHelper", "constructor called");
		mContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DbHelper", "onCreate() called");
		db.execSQL(CREATE_TABLE_FAVORITE);
		db.execSQL(CREATE_TABLE_MY_CITATES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DbHelper", "onUpgrade() called");
	}

	/**
	 * Counts favorite rows whose citates_id equals the argument and closes the cursor before
	 * returning, so the result is true for one or more matches, duplicates included.
	 */
	public boolean isFavorite(long citates_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selection = "citates_id" + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(citates_id) };
		Cursor wrapped = db.query(TABLE_FAVORITE, null, selection, selectionArgs,
				null, null, null, null);
		int count = wrapped.getCount();
		wrapped.close();
		if (count > 0) {
			return true;
		} else
			return false;
	}

	public static class FavoritesCitateCursor extends CursorWrapper {
		public FavoritesCitateCursor(Cursor c) {
			super(c);
		}

		/**
		 * Returns null when the cursor is not on a row, for example right after the query before
		 * moveToFirst, or past the last row; otherwise it maps the four columns of the current row
		 * by name.
		 */
		public FavoriteCitate getFavoriteCitate() {
			if (isBeforeFirst() || isAfterLast())
				return null;

			FavoriteCitate mFavoriteCitate = new FavoriteCitate();

			mFavoriteCitate.setId(getInt(getColumnIndex("_id")));
			mFavoriteCitate.setCitatesId(getInt(getColumnIndex("citates_id")));
			mFavoriteCitate.setCitatesName(getString(getColumnIndex("citates_name")));
			mFavoriteCitate.setCitatesAuthoreName(getString(getColumnIndex("citates_authore_name")));
			return mFavoriteCitate;
		}
	}

	public static class MyCitateCursor extends CursorWrapper {
		public MyCitateCursor(Cursor c) {
			super(c);
		}

		public MyCitate getMyCitate() {
			if (isBeforeFirst() || isAfterLast())
				return null;

			MyCitate mMyCitate = new MyCitate();

			mMyCitate.setId(getInt(getColumnIndex("_id")));
			mMyCitate.setCitatesName(getString(getColumnIndex("citates_name")));
			mMyCitate.setCitatesAuthoreName(getString(getColumnIndex("citates_authore_name")));
			return mMyCitate;
		}
	}

	/**
	 * The query argument is a WHERE clause without the WHERE keyword; null selects every favorite
	 * row.
	 */
	public FavoritesCitateCursor queryFavorites(String query) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor wrapped = db.query(TABLE_FAVORITE, null, query, null, null, null,
				null);
		return new FavoritesCitateCursor(wrapped);
	}

	/**
	 * Looks up by the favorite row's own _id, not by citates_id, and limits the result to one row.
	 */
	public FavoritesCitateCursor queryFavorite(long id) {
		SQLiteDatabase db = getReadableDatabase();
		String selection = "_id" + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		Cursor wrapped = db.query(TABLE_FAVORITE, null, selection, selectionArgs,
				null, null, null, "1");
		return new FavoritesCitateCursor(wrapped);
	}

	/**
	 * Appends the caller's text after the alias TC, so it can hold a where or order by clause; for
	 * query "where TC.citates_id = 5" the statement becomes select TC._id, TC.citates_id from
	 * favorite as TC where TC.citates_id = 5. The cursor carries only those two columns.
	 */
	public FavoritesCitateCursor queryFavoritesCitatesID(String query) {
		String select = "select TC._id, TC.citates_id from " + TABLE_FAVORITE
				+ " as TC ";

		if(query != null)
			select+= query;

		SQLiteDatabase db = getReadableDatabase();
		Cursor wrapped = db.rawQuery(select, null);
		return new FavoritesCitateCursor(wrapped);
	}

	public MyCitateCursor queryMyCitatesID(String query) {
		String select = "select TC._id from " + TABLE_MY_CITATES + " as TC ";

		if(query != null)
			select+= query;

		SQLiteDatabase db = getReadableDatabase();
		Cursor wrapped = db.rawQuery(select, null);
		return new MyCitateCursor(wrapped);
	}

	public MyCitateCursor queryMyCitates(String query) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor wrapped = db.query(TABLE_MY_CITATES, null, query, null, null, null,
				null);
		return new MyCitateCursor(wrapped);
	}

	public MyCitateCursor queryMyCitate(long id) {
		SQLiteDatabase db = getReadableDatabase();
		String selection = "_id" + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(id) };
		Cursor wrapped = db.query(TABLE_MY_CITATES, null, selection, selectionArgs,
				null, null, null, "1");
		return new MyCitateCursor(wrapped);
	}

	/**
	 * Deletes every favorite row with this citates_id, so repeated inserts of the same quote are
	 * removed together.
	 */
	public void deleteFavorite(long citates_id) {
		getWritableDatabase().delete(TABLE_FAVORITE, "citates_id  = "+citates_id, null);
	}

	/**
	 * Adds a row without checking for an existing one; the list adapter calls isFavorite first, so
	 * a toggle does not insert twice.
	 */
	public void insertFavorite(long citates_id, String citates_name,
			String citates_authore_name) {
		ContentValues cv = new ContentValues();
		cv.put("citates_id", citates_id);
		cv.put("citates_name", citates_name);
		cv.put("citates_authore_name", citates_authore_name);

		getWritableDatabase().insert(TABLE_FAVORITE, null, cv);
	}

	public void deleteMyCitates(long _id) {
		getWritableDatabase().delete(TABLE_MY_CITATES, "_id  = "+_id, null);
	}

	public void insertMyCitates(String citates_name, String citates_authore_name) {
		ContentValues cv = new ContentValues();
		cv.put("citates_name", citates_name);
		cv.put("citates_authore_name", citates_authore_name);

		getWritableDatabase().insert(TABLE_MY_CITATES, null, cv);
	}

	/**
	 * Rewrites both text columns of the row with this _id; if no row matches, nothing changes.
	 */
	public void updateMyCitates(long _id,String citates_name, String citates_authore_name) {
		ContentValues cv = new ContentValues();
		cv.put("citates_name", citates_name);
		cv.put("citates_authore_name", citates_authore_name);

		getWritableDatabase().update(TABLE_MY_CITATES, cv, COLUMN_ID+" = ?", new String[]{String.valueOf(_id)});
	}

}
