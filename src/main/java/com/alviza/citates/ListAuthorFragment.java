/*
 * Shows the author list, filters it live from a search box in the options menu, and opens an
 * author's quotes when a row is clicked. One MyCursorLoader is made in onCreate, and its
 * loadInBackground is called directly on the calling thread rather than through a LoaderManager.
 * Each search change sets the loader's filter and swaps the new cursor into the
 * AuthorCursorAdapter. Because the instance is retained, the query string and adapter outlive view
 * recreation, and onCreateView restores the no-results message from that state.
 */
package com.alviza.citates;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Author list with a search box. Clicking a row opens that author's quotes, passing the row id and
 * the displayed name. Search state lives in mQuerySearchAuthor, where an empty string means no
 * search.
 */
public class ListAuthorFragment extends ListFragment {
	/**
	 * Key under which newInstance stores the section number; onAttach reads it back and reports it
	 * to the host.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";

	@Override
	public void onAttach(Activity activity) {

		// The host must be a MainActivity and the fragment must come from newInstance; otherwise
		// the cast fails or getArguments returns null.
		super.onAttach(activity);

		((MainActivity) activity).onSectionAttached(getArguments().getInt(
				ARG_SECTION_NUMBER));

	}

	@Override
	public void onDetach() {

		super.onDetach();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null makes the adapter close its current cursor, which is the last one swapped
		// in by onCreate or a search.
		mCursorAdapter.changeCursor(null);
	}

	public static ListAuthorFragment newInstance(int sectionNumber) {
		ListAuthorFragment fragment = new ListAuthorFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Kept for the fragment's whole life; changeCursor on it closes each cursor it replaces.
	 */
	private AuthorCursorAdapter mCursorAdapter;
	/**
	 * Created with a null bundle, so its filter starts null and the first load returns every
	 * author.
	 */
	private MyCursorLoader mMyCursorLoader;
	/**
	 * Looked up again in each onCreateView because the retained fragment outlives its views; the
	 * search listener writes to it.
	 */
	private TextView text_empty;
	private String mQuerySearchAuthor = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Retaining the instance keeps the query, loader and adapter across configuration changes,
		// so a rotation does not reset the search.
		setRetainInstance(true);
		mMyCursorLoader = new MyCursorLoader(getActivity(), null);
		// The first cursor is loaded synchronously here, before any view exists, so the list has
		// data as soon as it is attached.
		mCursorAdapter = new AuthorCursorAdapter(getActivity(),
				mMyCursorLoader.loadInBackground());
		setListAdapter(mCursorAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.author_fragment_list, parent, false);

		text_empty = (TextView) v.findViewById(android.R.id.empty);
		// Only a non-empty query replaces the layout's default empty text, so an empty list
		// outside a search keeps the layout's wording.
		if (mQuerySearchAuthor.length() != 0) {
			text_empty.setText("Поиск не дал результатов");
		}
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.search_menu, menu);
		final MenuItem menuItemSearch = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(menuItemSearch);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int destWidth = display.getWidth();
		// Integer division runs first: a 1080-pixel display gives 1080 / 100 = 10, then 10 * 73 =
		// 730, so the cap is a little under 73% of the width.
		searchView.setMaxWidth(destWidth / 100 * 73);
		// Passing false refills the box with the retained query without submitting it; the
		// listener is attached only afterwards.
		searchView.setQuery(mQuerySearchAuthor, false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				// Returning false leaves submit handling to the SearchView; filtering already
				// happens on each text change.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				text_empty.setText("Поиск не дал результатов");
				// Equal text skips the reload, so the cursor is not re-queried and replaced when
				// the query has not changed.
				if (!mQuerySearchAuthor.equals(newText)) {
					mMyCursorLoader.setFilter(newText);
					// changeCursor closes the previous cursor, so only the newest result stays
					// open.
					mCursorAdapter.changeCursor(mMyCursorLoader
							.loadInBackground());
					// Stored after the reload so the next change is compared against the query now
					// shown.
					mQuerySearchAuthor = newText;
					Log.i("onQueryTextChange",
							"getLoaderManager().restartLoader(0, null, MedicationGuideListFragment.this);");
				}
				return false;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getActivity(), ListAuthorCitatesActivity.class);
		// The name is read from the clicked row's view rather than the cursor; id is the row's _id
		// value as the CursorAdapter reports it.
		TextView tvTextList = (TextView) v.findViewById(R.id.tvTextList);
		i.putExtra("com.alviza.citates._id", id);
		i.putExtra("com.alviza.citates.author_name",
				tvTextList.getText().toString());
		startActivity(i);
	}

	private static class AuthorCursorAdapter extends CursorAdapter {
		private LayoutInflater mInflater;

		public AuthorCursorAdapter(Context context, Cursor cursor) {
			super(context, cursor, 0);
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(R.layout.author_list_item, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			RelativeLayout tvRelativeChangeColor = (RelativeLayout) view
					.findViewById(R.id.tvRelativeList);
			TextView content = (TextView) view.findViewById(R.id.tvTextList);
			TextView tvTextAuthor = (TextView) view
					.findViewById(R.id.tvTextAuthor);

			// background colour repeats every five rows
			int positionCursor = (cursor.getPosition()) % 10;
			// Remainders 0 and 5 fall to the default colour; for example, row 12 gives 2 and takes
			// 0xfff9a43e, the same as rows 2 and 7.
			switch (positionCursor) {
			case 1:
			case 6:
				tvRelativeChangeColor.setBackgroundColor(0xff67bf74);
				break;
			case 2:
			case 7:
				tvRelativeChangeColor.setBackgroundColor(0xfff9a43e);
				break;
			case 3:
			case 8:
				tvRelativeChangeColor.setBackgroundColor(0xff2093cd);
				break;
			case 4:
			case 9:
				tvRelativeChangeColor.setBackgroundColor(0xffad62a7);
				break;
			default:
				tvRelativeChangeColor.setBackgroundColor(0xfff16364);
				break;
			}

			// The author column is looked up by name on every bind; the same value fills the main
			// text and, below, the one-letter badge.
			content.setText(cursor.getString(cursor
					.getColumnIndex("author")));
			// subSequence(0, 1) keeps only the first character, so a name starting with K shows K;
			// the author value must therefore be non-empty.
			tvTextAuthor.setText(cursor
					.getString(
							cursor.getColumnIndex("author"))
					.subSequence(0, 1));
		}
	}

	/**
	 * Builds author cursors on demand; the fragment calls loadInBackground itself whenever it
	 * needs a fresh cursor.
	 */
	static class MyCursorLoader extends CursorLoader {

		private String mFilter;

		public MyCursorLoader(Context context, Bundle bundle) {
			super(context);
			if (bundle != null) {
				// Takes the SearchManager.QUERY extra as the starting filter; this fragment passes
				// a null bundle, which leaves the filter null.
				mFilter = bundle.getString(SearchManager.QUERY);
			} else {
				mFilter = null;
			}
		}

		public void setFilter(String Filtr) {
			mFilter = Filtr;
		}

		@Override
		public Cursor loadInBackground() {
			// Null and empty filters both return the full author list; any other text wraps that
			// full list in a FilterCursorWrapper along with the text.
			if ((mFilter != null) && (mFilter.length() != 0)) {
				return new FilterCursorWrapper(CitatesManager.get(getContext())
						.Authors(null), mFilter,
						2);
			} else {
				return CitatesManager.get(getContext()).Authors(null);
			}
		}
	}

}
