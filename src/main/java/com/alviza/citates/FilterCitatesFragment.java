/*
 * Dialog listing every author with a checkbox. The adapter copies each author's is_checked and id
 * into two lists in cursor order, so index i in both lists is cursor row i. Checkbox clicks change
 * only the list. Apply compares each entry with the stored author and writes only the ones that
 * differ, then reports RESULT_OK to the target fragment. The author cursor is loaded when the
 * dialog is built and closed in onDestroy.
 */
package com.alviza.citates;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterCitatesFragment extends DialogFragment {
	private MyCursorLoader mMyCursorLoader;
	private AuthorCursorAdapter mCursorAdapter;
	private ArrayList<Boolean> isChecked;
	/**
	 * Here loadInBackground is called directly while the dialog is built, not through a
	 * LoaderManager; the bundle argument is ignored.
	 */
	static class MyCursorLoader extends CursorLoader {

		public MyCursorLoader(Context context, Bundle bundle) {
			super(context);
		
		}

		@Override
		public Cursor loadInBackground() {
			return CitatesManager.get(getContext()).Authors(null);
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		View v = getActivity().getLayoutInflater().inflate(R.layout.filter_citates_list, null);
		ListView filtrListView = (ListView) v.findViewById(R.id.filtrList);
		mMyCursorLoader = new MyCursorLoader(getActivity(), null);
		mCursorAdapter = new AuthorCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground());
		filtrListView.setAdapter(mCursorAdapter);
		return new AlertDialog.Builder(getActivity()).setView(v)
				.setTitle("Фильтр").setPositiveButton("Применить",
						new DialogInterface.OnClickListener() {
	 						@Override
							public void onClick(DialogInterface dialog, int which) {
	 							// For each author, the stored flag is read again. For example, an
	 							// author stored as "0" whose box is now ticked gives false !=
	 							// true, so upIsChecked writes "1".
	 							for(int i = 0; i < mCursorAdapter.isAdChecked.size(); i++) {
	 								Author mAuthor = CitatesManager.get(getActivity()).getAuthor(mCursorAdapter.idChecked.get(i));
	 								if(mAuthor.getIsChecked() != mCursorAdapter.isAdChecked.get(i)) {
	 									CitatesManager.get(getActivity()).upIsChecked(mCursorAdapter.idChecked.get(i), mCursorAdapter.isAdChecked.get(i));
	 								}
	 							} 
	 							// Does nothing when no target fragment was set.
	 							sendResult(Activity.RESULT_OK);
							}
						}).create();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// changeCursor closes the old author cursor, which the dialog opened itself.
		mCursorAdapter.changeCursor(null);
	}

	private void sendResult(int resultCode) {
		if (getTargetFragment() == null)
			return;
		
		getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, null);
		
	}
	
	public static FilterCitatesFragment newInstance() {		
		FilterCitatesFragment fragment = new FilterCitatesFragment();
		
		return fragment;
	}
	
	static class AuthorCursorAdapter extends CursorAdapter {
		
		ArrayList<Boolean> isAdChecked;
		private LayoutInflater mInflater;
		private ArrayList<Long> idChecked;
		/**
		 * Walks the whole cursor once to fill both lists, leaving it past the last row;
		 * CursorAdapter moves it to each position again when binding.
		 */
		public AuthorCursorAdapter(Context context, Cursor c) {
			super(context, c, 0);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			c.moveToFirst();
			isAdChecked = new ArrayList<Boolean>(getCount());
			idChecked = new ArrayList<Long>(getCount());			
			if (!c.isAfterLast()) {
				do {
					// Null counts as checked, the same rule AuthorsCursor.getAuthor uses.
					if (c.getString(c.getColumnIndex("is_checked")) == null) {
						isAdChecked.add(true);
					} else 
						if (c.getString(c.getColumnIndex("is_checked")).contentEquals("1")) {
							isAdChecked.add(true);
						} else {
							isAdChecked.add(false);
						}
					idChecked.add(c.getLong(c.getColumnIndex("_id")));
				} while (c.moveToNext());
			}
		}
		static class ViewHolder {
			
			TextView TextAuthorFiltr;
			CheckBox cbAuthor;
			long _id;

			private ViewHolder() {}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.filtr_list_item, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.TextAuthorFiltr = (TextView) view.findViewById(R.id.tvAuthorFilter);
			holder.cbAuthor = (CheckBox) view.findViewById(R.id.checkBoxAuthor);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(final View view, Context context, Cursor cursor) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			
			holder.TextAuthorFiltr.setText(cursor.getString(cursor.getColumnIndex("author")));
			// Captured per bind, and the click listener is replaced on every bind, so a reused row
			// view updates the entry for the row it now shows.
			final int cursorPosition = cursor.getPosition();				
		
			View.OnClickListener onClMenuItem = new View.OnClickListener() {
		        public void onClick(View v) {
		        	switch (v.getId()) {
		        		case R.id.checkBoxAuthor:
		        			if(holder.cbAuthor.isChecked()) {
		        				isAdChecked.set(cursorPosition, true);
		        			} else 
		        				if(!holder.cbAuthor.isChecked()) {
		        					isAdChecked.set(cursorPosition, false);
		        				} 
		        			break;
		        	}	
		        }
			};
			holder.cbAuthor.setOnClickListener(onClMenuItem);
			
			// The box is set from the list, not from the cursor, so ticks that have not been
			// applied survive scrolling and view reuse.
			if (isAdChecked.get(cursorPosition))
				holder.cbAuthor.setChecked(true);
			else
				holder.cbAuthor.setChecked(false);
				
			holder._id = cursor.getLong(cursor.getColumnIndex("_id"));
		}
		
	}

	
}
