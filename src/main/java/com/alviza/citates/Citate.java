/*
 * Plain holder for one bundled quote; unlike MyCitate, the author is an Author object rather than
 * a name string.
 */
package com.alviza.citates;

/**
 * One quote of the bundled database: its id, its text and its author.
 */
public class Citate {
	private int mId;
	private String mName;
	private Author mAuthor;
	
	public int getId() {
		return mId;
	}
	public void setId(int id) {
		mId = id;
	}
	
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	
	public Author getAuthor() {
		return mAuthor;
	}
	public void setAuthor(Author author) {
		mAuthor = author;
	}
	
}
