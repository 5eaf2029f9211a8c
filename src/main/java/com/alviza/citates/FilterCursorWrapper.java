/*
 * Scans the wrapped cursor once at construction and stores the source positions of the matching
 * rows. Every later move maps to those positions, and the overridden state checks read only mPos
 * and mCount. For example, rows "Жизнь", null, "ЖИЗНЕННЫЙ путь", "Любовь", "образ жизни" with
 * filter "жизн" give mIndex {0, 2, 4} and mCount 3, so position 1 moves the source to its row 2.
 */
package com.alviza.citates;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Shows only the rows of the wrapped cursor whose text in the given column contains the filter,
 * ignoring case. Positions are those of the matching rows, 0 to getCount() - 1.
 */
public class FilterCursorWrapper extends CursorWrapper {
	// Позиции подходящих строк в исходном курсоре
	private int[] mIndex;
	private int mCount;
	private int mPos = -1;

	public FilterCursorWrapper(Cursor cursor, String filter, int column) {
		super(cursor);
		String lowerFilter = filter.toLowerCase();
		// Sized for the case where every row matches; only the first mCount entries are ever
		// filled or read.
		mIndex = new int[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				String value = cursor.getString(column);
				if (value != null && value.toLowerCase().contains(lowerFilter))
					mIndex[mCount++] = cursor.getPosition();
			} while (cursor.moveToNext());
		}
		// Leaves the source before its first row, in step with mPos starting at -1.
		cursor.moveToPosition(-1);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public int getPosition() {
		return mPos;
	}

	@Override
	public boolean moveToPosition(int position) {
		if (position < 0) {
			mPos = -1;
			super.moveToPosition(-1);
			return false;
		}
		// super.getCount() is the source's own count, so the source also ends up after its last
		// row, matching what isAfterLast() reports.
		if (position >= mCount) {
			mPos = mCount;
			super.moveToPosition(super.getCount());
			return false;
		}
		mPos = position;
		return super.moveToPosition(mIndex[position]);
	}

	@Override
	public boolean move(int offset) {
		return moveToPosition(mPos + offset);
	}

	@Override
	public boolean moveToFirst() {
		return moveToPosition(0);
	}

	@Override
	public boolean moveToLast() {
		return moveToPosition(mCount - 1);
	}

	@Override
	public boolean moveToNext() {
		return moveToPosition(mPos + 1);
	}

	@Override
	public boolean moveToPrevious() {
		return moveToPosition(mPos - 1);
	}

	@Override
	public boolean isFirst() {
		return mCount != 0 && mPos == 0;
	}

	@Override
	public boolean isLast() {
		return mCount != 0 && mPos == mCount - 1;
	}

	@Override
	public boolean isBeforeFirst() {
		return mCount == 0 || mPos == -1;
	}

	@Override
	public boolean isAfterLast() {
		return mCount == 0 || mPos == mCount;
	}
}
