/*
 * Plain data holder for a record with its own id plus a citation's id, text and author name. The
 * getters and setters store and return values without checks.
 */
package com.alviza.citates;

public class FavoriteCitate {
	private int mId;
	/**
	 * Id of the citation, separate from mId, which is this record's own id.
	 */
	private int mCitatesId;
	private String mCitatesName;
	private String mCitatesAuthoreName;
	
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		mId = id;
	}
	
	public int getCitatesId() {
		return mCitatesId;
	}
	public void setCitatesId(int citatesId) {
		mCitatesId = citatesId;
	}
	
	public String getCitatesName() {
		return mCitatesName;
	}
	public void setCitatesName(String citatesName) {
		mCitatesName = citatesName;
	}	
	
	public String getCitatesAuthoreName() {
		return mCitatesAuthoreName;
	}
	public void setCitatesAuthoreName(String citatesAuthoreName) {
		mCitatesAuthoreName = citatesAuthoreName;
	}
	
}
