/*
 * Keeps one process-wide instance that owns a single InnerDbOpenHelper and forwards quote and
 * favorite operations to it. The first call to get creates the instance from the application
 * context, so it does not hold on to whichever activity asked first. Later calls return the same
 * object whatever context they pass.
 */
package com.alviza.citates;

import android.content.Context;

public class InnerObgectManager {
	private static InnerObgectManager sInnerObgectManager;

	private Context mAppContext;
	private InnerDbOpenHelper mInnerDbOpenHelper;

	private InnerObgectManager(Context appContext) {
		mAppContext = appContext;
		mInnerDbOpenHelper = new InnerDbOpenHelper(mAppContext);
	}

	public static InnerObgectManager get(Context c) {
		if (sInnerObgectManager == null) {
			sInnerObgectManager = new InnerObgectManager(c.getApplicationContext());
		}
		return sInnerObgectManager;
	}

	public InnerDbOpenHelper.FavoritesCitateCursor FavoritesCitates(String query) {
		return mInnerDbOpenHelper.queryFavorites(query);
	}

	public InnerDbOpenHelper.MyCitateCursor MyCitates(String query) {
		return mInnerDbOpenHelper.queryMyCitates(query);
	}

	public void inserteMyCitate(String citates_name, String citates_authore_name) {
		 mInnerDbOpenHelper.insertMyCitates(citates_name, citates_authore_name);		
	}

	public void updateMyCitate(long _id, String citates_name, String citates_authore_name) {
		 mInnerDbOpenHelper.updateMyCitates(_id,citates_name, citates_authore_name);		
	}

	public void deleteMyCitate(long _id) {
		 mInnerDbOpenHelper.deleteMyCitates(_id);		
	}

	public InnerDbOpenHelper.FavoritesCitateCursor FavoritesCitateID(String query) {
		return mInnerDbOpenHelper.queryFavoritesCitatesID(query);
	}

	public InnerDbOpenHelper.MyCitateCursor  MyCitateID(String query) {
		return mInnerDbOpenHelper.queryMyCitatesID(query);
	}


	/**
	 * Fetches by the favorite row's _id, returns null when no row matches, and closes the cursor
	 * before returning, so the caller gets a plain object.
	 */
	public FavoriteCitate getFavoriteCitate(long id) {
		FavoriteCitate mFavoritesCitate = null;
		InnerDbOpenHelper.FavoritesCitateCursor cursor = mInnerDbOpenHelper.queryFavorite(id);
		cursor.moveToFirst();
		if(!cursor.isAfterLast()){
			mFavoritesCitate = cursor.getFavoriteCitate();
		}
		cursor.close();
		return mFavoritesCitate;
	}
	
	/**
	 * Follows the same pattern for the user's own quotes: the result is null when the _id is not
	 * found.
	 */
	public MyCitate getMyCitate(long id) {
		MyCitate mMyCitate = null;
		InnerDbOpenHelper.MyCitateCursor cursor = mInnerDbOpenHelper.queryMyCitate(id);
		cursor.moveToFirst();
		if(!cursor.isAfterLast()){
			mMyCitate = cursor.getMyCitate();
		}
		cursor.close();
		return mMyCitate;
	}


}
