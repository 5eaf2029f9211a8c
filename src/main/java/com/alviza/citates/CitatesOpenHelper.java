/*
 * Reads citations, authors and themes from the copied database. Each query method returns its rows
 * wrapped in a typed CursorWrapper whose get method turns the current row into a model object. The
 * citation queries take a raw SQL suffix appended after fixed joins. The theme and author list
 * queries take a plain selection. updateIsChecked is the only write.
 */
package com.alviza.citates;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The data ships as a zipped database in the assets. onCreate and onUpgrade only raise CreateDB,
 * and initializeDataBase then overwrites the file.
 */
public class CitatesOpenHelper extends SQLiteOpenHelper {
	public static String DB_PATH;
	private static final String DB_NAME = "citates";
	/**
	 * Raising this makes onUpgrade run on existing installs, which sets CreateDB and so replaces
	 * the whole file with the asset copy.
	 */
	private static final int VERSION = 4;
	
	
	private static final String TABLE_CITATES = "citates";
	private static final String COLUMN_ID = "_id";
	/**
	 * Also read by ThemesCursor for the theme name, since both tables use a column called name.
	 */
	private static final String COLUMN_NAME_CITATES = "name";
	private static final String COLUMN_ID_AUTHOR_CITATES = "author_id";
	private static final String COLUMN_ID_THEMES_CITATES = "theme_id";
	
	private static final String TABLE_AUTHORS = "authors";
	private static final String COLUMN_BIOGRAPHY = "biography";
	
	private static final String TABLE_THEMES = "themes";
	public final Context mContext;
	private SQLiteDatabase database;
	
	/**
	 * Set to true only by onCreate and onUpgrade, and read by initializeDataBase to decide whether
	 * to copy.
	 */
	public Boolean CreateDB = false;
	
	
	public SQLiteDatabase getDb() { return database;}
	
	public CitatesOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.mContext = context;
		
		// This is static and rebuilt by every instance from the folder where SQLiteOpenHelper keeps
		// the database. The database file is DB_PATH + DB_NAME.
		DB_PATH = mContext.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Closes the helper first so no open connection is using the file while it is overwritten.
	 * Every zip entry is written in turn into the single file DB_PATH + DB_NAME, so the archive
	 * should hold one entry.
	 */
	private void copyDataBase() throws IOException {
		close();
		
		InputStream myInput = mContext.getAssets().open(DB_NAME + ".zip");
		String outFileName = DB_PATH + DB_NAME;
		OutputStream localDbStream = new FileOutputStream(outFileName);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(myInput));
		ZipEntry ze = null;
		try
		{
		    while ((ze = zis.getNextEntry()) != null)
		    {
		        // read returns -1 at the end of the current entry, which ends the inner loop
		        // before moving to the next entry.
		        byte[] buffer = new byte[1024];
		        int count;

		        // reading and writing
		        while ((count = zis.read(buffer)) != -1)
		        {
		        	localDbStream.write(buffer, 0, count);
		        }
		    }
		}
		finally
		{
		    zis.close();
		    localDbStream.close();
			myInput.close();
		}
		// Сбрасываем кеш открытого соединения с БД
		getWritableDatabase().close();
	}

	
	/**
	 * getWritableDatabase must run first. It is what triggers onCreate or onUpgrade, and they set
	 * CreateDB.
	 */
	public void initializeDataBase() throws SQLException {
    	// проверяем есть ли бд, если нет - создаём
    	getWritableDatabase();
    	// если надо, переписываем в неё данные
    	
    	if (CreateDB) {
	    	// The copy runs only when the open just created or upgraded the file.
	    	try {
	    		copyDataBase();
	    		
	    		Log.d("CopyOfExternalDbOpenHelper", " --- copying database --- ");    		
	    		
	    	} catch (IOException e) {
	    		Log.e(this.getClass().toString(), "Copying error");
	    		// The IOException becomes an Error. onCreate builds no tables, so carrying on
	    		// would leave a database without the citation tables.
	    		throw new Error("Error copying database!");
	    	}
    	} 
    }
	
   @Override
	public synchronized void close() {
	    if(database != null) {
	    	database.close();
	    }
	    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			Log.d("CopyOfExternalDbOpenHelper", " --- onCreate database --- ");
			CreateDB = true;
		
	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
       Log.d("CopyOfExternalDbOpenHelper", " --- onUpgrade database --- ");
       CreateDB = true;

	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
       super.onOpen(db);

       Log.d("CopyOfExternalDbOpenHelper", " --- onOpen database --- ");
	}
	
	public CitatesCursor queryCitates(String query) {
		// Aliases the columns as _id, name, author and author_id so that CitatesCursor.getCitate
		// can find them by name.
		String querystr = "select TC._id as _id, TC.name as name, TA.author as author, TA._id as author_id, TA.is_checked as is_checked, TT.name as theme, TT._id as theme_id from citates as TC "
		+ "inner join authors as TA on TC.author_id = TA._id "
		+ "inner join themes as TT on TC.theme_id = TT._id "
		+ ((query == null) ? "" : query);
		Cursor wrapped = getReadableDatabase().rawQuery(querystr, null);
		
		return new CitatesCursor(wrapped);
	}
	
	public CitatesCursor queryCitatesID(String query) {
		// Selects only the citation id and joins authors but not themes, so a suffix may refer to
		// TC and TA but not TT.
		String querystr = "select TC._id from citates as TC "
		+ "inner join authors as TA on TC.author_id = TA._id "
		+ ((query == null) ? "" : query);
		Cursor wrapped = getReadableDatabase().rawQuery(querystr, null);
		return new CitatesCursor(wrapped);
	}
	
	public CitatesCursor queryCitate(long id) {
		String querystr = "select TC._id as _id, TC.name as name, TA.author as author, TA._id as author_id, TT.name as theme from citates as TC "
		+ "inner join authors as TA on TC.author_id = TA._id "
		+ "inner join themes as TT on TC.theme_id = TT._id "
		+ "where TC._id = ?";
		// Binds the id as a parameter instead of appending it, unlike the query suffix in
		// queryCitates.
		Cursor wrapped = getReadableDatabase().rawQuery(querystr, new String[] { String.valueOf(id) });
		return new CitatesCursor(wrapped);
	}
	
	public ThemesCursor queryThemes(String query) {
		// query is a selection without the word "where"; null returns every theme.
		Cursor wrapped = getReadableDatabase().query(TABLE_THEMES, null, query, null, null, null, null);
		return new ThemesCursor(wrapped);
	}
	
	public ThemesCursor queryTheme(long id) {
		Cursor wrapped = getReadableDatabase().query(TABLE_THEMES, null, COLUMN_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null, "1");
		return new ThemesCursor(wrapped);
	}
	
	public AuthorsCursor queryAuthors(String query) {
		
		// Rows are ordered by the author column; a null query returns all authors.
		Cursor wrapped = getReadableDatabase().query(TABLE_AUTHORS, null, query, null, null, null, "author");
		return new AuthorsCursor(wrapped);
	}
	
	public AuthorsCursor queryAuthor(long id) {
		
		Cursor wrapped = getReadableDatabase().query(TABLE_AUTHORS, null, COLUMN_ID + " = ?", new String[] { String.valueOf(id) }, null, null, null, "1");
		return new AuthorsCursor(wrapped);
	}
	
	/**
	 * Stores the flag as the text "1" or "0". The readers compare the string with "1" and treat
	 * null as checked.
	 */
	public void updateIsChecked(long id, boolean isChecked) {
		ContentValues values = new ContentValues();
		if (isChecked) {
			values.put("is_checked", "1");
		} else {
			values.put("is_checked", "0");
		}
		getWritableDatabase().update(TABLE_AUTHORS, values, COLUMN_ID + " = ?", new String[] { String.valueOf(id)});
	}
	
	public static class CitatesCursor extends CursorWrapper {

		AuthorsCursor mAuthorsCursor;
		ThemesCursor mThemesCursor;
		
		public CitatesCursor(Cursor c) {
			super(c);
		}
		
		/**
		 * Reads the current row without moving the cursor, and returns null when it is not on a
		 * row. The author gets only its id and name; the theme and biography columns are not
		 * copied.
		 */
		public Citate getCitate() {
			if (isBeforeFirst() || isAfterLast()) 
				return null;
			Citate mCitate = new Citate();
			mCitate.setId(getInt(getColumnIndex(COLUMN_ID)));
			mCitate.setName(getString(getColumnIndex(COLUMN_NAME_CITATES)));
			Author mAuthor = new Author();
			mAuthor.setId(getInt(getColumnIndex(COLUMN_ID_AUTHOR_CITATES)));
			mAuthor.setFullAuthorName(getString(getColumnIndex("author")));
			mCitate.setAuthor(mAuthor);
			return mCitate;
		}
	}
	
	public static class AuthorsCursor extends CursorWrapper {

		public AuthorsCursor(Cursor c) {
			super(c);
		}
		
		/**
		 * A null is_checked counts as checked, so an author never touched by updateIsChecked is
		 * included. "1" gives true and any other text, such as "0", gives false.
		 */
		public Author getAuthor() {
			if (isBeforeFirst() || isAfterLast()) 
				return null;
			Author mAuthor = new Author();
			mAuthor.setId(getInt(getColumnIndex(COLUMN_ID)));
			mAuthor.setFullAuthorName(getString(getColumnIndex("author")));
			mAuthor.setBiography(getString(getColumnIndex(COLUMN_BIOGRAPHY )));
			if (getString(getColumnIndex("is_checked")) == null) {
				mAuthor.setIsChecked(true);
			} else 
				if (getString(getColumnIndex("is_checked")).contentEquals("1")) {
					mAuthor.setIsChecked(true);
				} else {
					mAuthor.setIsChecked(false);
				}
						
			return mAuthor;
		}
	}
	
	public static class ThemesCursor extends CursorWrapper {

		public ThemesCursor(Cursor c) {
			super(c);
		}

		public Theme getTheme() {
			if (isBeforeFirst() || isAfterLast()) 
				return null;
			Theme mTheme = new Theme();
			mTheme.setId(getInt(getColumnIndex(COLUMN_ID)));
			mTheme.setName(getString(getColumnIndex(COLUMN_NAME_CITATES)));
			return mTheme;
		}
	}
}
