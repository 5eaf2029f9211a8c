/*
 * Plain holder for one bundled theme's id and name.
 */
package com.alviza.citates;

/**
 * One theme of the bundled database, as ThemesCursor reads it.
 */
public class Theme {
	private int mId;
	private String mName;
	
	public void setId(int id) {
		mId = id;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
}
