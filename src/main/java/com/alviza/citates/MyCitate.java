/*
 * Plain holder for one of the user's own quotes, with the author kept as a plain name string
 * rather than an Author object.
 */
package com.alviza.citates;

/**
 * One of the user's own quotes from inner.db: its id, the quote text and the author name.
 */
public class MyCitate {
	private int mId;
	private String mCitatesName;
	private String mCitatesAuthoreName;
	
	public void setId(int id) {
		mId = id;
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
