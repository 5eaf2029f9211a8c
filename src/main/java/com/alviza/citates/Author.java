/*
 * Mutable holder for one author record: full name, short info, biography, an int id and a checked
 * flag, each with an unvalidated getter and setter.
 */
package com.alviza.citates;

public class Author {
	private String mFullAuthorName,mInfo,mBiography;
	private int mId;
	/**
	 * Kept only in memory; nothing in this class persists it.
	 */
	private boolean mIsChecked;
	
	
	public boolean getIsChecked() {
		return mIsChecked;
	}
	public void setIsChecked(boolean mIsChecked) {
		this.mIsChecked = mIsChecked;
	}
	public String getFullAuthorName() {
		return mFullAuthorName;
	}
	public void setFullAuthorName(String mFullAuthorName) {
		this.mFullAuthorName = mFullAuthorName;
	}
	public String getInfo() {
		return mInfo;
	}
	public void setInfo(String mInfo) {
		this.mInfo = mInfo;
	}
	public String getBiography() {
		return mBiography;
	}
	public void setBiography(String mBiography) {
		this.mBiography = mBiography;
	}

	/**
	 * Stored as int, while AuthorInfoFragment looks authors up by a long id.
	 */
	public int getId() {
		return mId;
	}
	public void setId(int mId) {
		this.mId = mId;
	}
	
	
	

}
