/*
 * Lists quotes through loader 0 of the LoaderManager, and builds a fresh CitatesCursorAdapter each
 * time that load finishes. Later reloads bypass the LoaderManager: on resume, or when the filter
 * dialog returns RESULT_OK, the fragment calls loadInBackground on the kept MyCursorLoader and
 * swaps the cursor into the current adapter. Each row has favourite, copy and share buttons.
 * Favourite state is read from and written to an InnerDbOpenHelper that is built once and passed
 * to every adapter. A row click opens CitatesPagerActivity with the row's position and the size of
 * the list.
 */
package com.alviza.citates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class ListCitatesFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Never assigned, so it keeps the default 0; the same value goes to the filter dialog as the
	 * request code and is matched in onActivityResult.
	 */
	private int REQUEST_FILTR;

	@Override
	public void onResume() {
		super.onResume();
		// The adapter exists only after the first onLoadFinished, and by then onCreateLoader has
		// set mMyCursorLoader, so this reload always has a loader.
		if (mCursorAdapter != null) {
			// Re-runs the query directly on each resume and swaps the result into the existing
			// adapter, which keeps its favourite helper.
			mCursorAdapter.swapCursor(mMyCursorLoader.loadInBackground());
		}

	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		((MainActivity) activity).onSectionAttached(getArguments().getInt(
				ARG_SECTION_NUMBER));

	}

	@Override
	public void onDetach() {

		super.onDetach();

	}

	public static ListCitatesFragment newInstance(int sectionNumber) {
		ListCitatesFragment fragment = new ListCitatesFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	private TextView text_empty;
	private CitatesCursorAdapter mCursorAdapter;
	private MyCursorLoader mMyCursorLoader;
	private InnerDbOpenHelper mInnerDbOpenHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Retaining the instance keeps the loader reference, adapter and favourite helper across
		// configuration changes.
		setRetainInstance(true);
		// Uses this fragment as the callbacks, so onCreateLoader supplies the MyCursorLoader and
		// onLoadFinished builds the adapter from its cursor.
		getLoaderManager().initLoader(0, null, this);// менеджер помогает
														// загрузить
														// циркулирующий набор
														// данных.

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_list, parent, false);
		text_empty = (TextView) v.findViewById(android.R.id.empty);
		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Only the position, a fixed title and the adapter's current row count are sent; the row
		// id is not.
		Intent i = new Intent(getActivity(), CitatesPagerActivity.class);
		i.putExtra("com.alviza.citates.position", position);
		i.putExtra("com.alviza.citates.title_name", "Все цитаты");

		i.putExtra("com.alviza.citates.count",
				mCursorAdapter.getCount());

		startActivity(i);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.list_citates, menu);
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_author_filtr:

			FragmentManager fm = getActivity().getSupportFragmentManager();
			FilterCitatesFragment dialog = FilterCitatesFragment.newInstance();
			// Making this fragment the target sends the dialog's result to onActivityResult with
			// REQUEST_FILTR.
			dialog.setTargetFragment(ListCitatesFragment.this, REQUEST_FILTR);
			dialog.show(fm, "author_filtr");
			return true;

		case android.R.id.home:
			// Navigates up only when the activity declares a parent; CLEAR_TOP with SINGLE_TOP
			// returns to an existing parent instance instead of stacking a new one. The item
			// counts as handled either way.
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				Intent intent = NavUtils.getParentActivityIntent(getActivity());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(getActivity(), intent);
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled and other non-OK results leave the list as it is.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_FILTR) {

			// Reloads through the kept loader, so the list shows whatever rows the quote query now
			// returns.
			mCursorAdapter.swapCursor(mMyCursorLoader.loadInBackground());
		}
	}

	/**
	 * Binds quote rows and handles each row's buttons; favourite lookups and edits go through the
	 * InnerDbOpenHelper passed in.
	 */
	static class CitatesCursorAdapter extends CursorAdapter {

		private LayoutInflater mInflater;
		InnerDbOpenHelper mInnerDbOpenHelper;

		/**
		 * Caches a row's views so bindView avoids repeated findViewById; _id is rewritten on each
		 * bind because views are recycled across rows.
		 */
		static class ViewHolder {
			private TextView TextCitates;
			private TextView TextAuthor;
			private ImageView bFavorite;
			private ImageView bCopy;
			private ImageView bShare;
			private long _id;

		}

		public CitatesCursorAdapter(Context context, Cursor cursor,
				InnerDbOpenHelper innerDbOpenHelper) {
			super(context, cursor, 0);
			mInnerDbOpenHelper = innerDbOpenHelper;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.list_item, parent, false);
			// One holder is made per inflated view and stored as its tag for bindView to fetch.
			ViewHolder holder = new ViewHolder();
			holder.TextCitates = (TextView) view
					.findViewById(R.id.tvTextCitates);
			holder.TextAuthor = (TextView) view.findViewById(R.id.tvTextAuthor);
			holder.bFavorite = (ImageView) view
					.findViewById(R.id.ButtonFavorite);
			holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
			holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);
			view.setTag(holder);
			return view;
		}

		@Override
		public void bindView(View view, final Context context, Cursor cursor) {

			final ViewHolder holder = (ViewHolder) view.getTag();

			holder.TextCitates.setText(cursor.getString(cursor
					.getColumnIndex("name")));

			holder.TextAuthor.setText(cursor.getString(cursor
					.getColumnIndex("author")));

			// Kept in the holder so the click listener reads the id of the row now bound to this
			// view, not the row it was first made for.
			holder._id = cursor.getInt(cursor
					.getColumnIndex("_id"));

			// A new listener is made on every bind and captures this holder; the three buttons
			// share it and branch on the clicked view's id.
			final View.OnClickListener onClMenuItem = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ButtonFavorite:
						Log.i("ButtonFavorite", String.valueOf(holder._id));

						// The toggle checks the database, not the icon: a stored favourite gets
						// the inactive icon and is deleted, otherwise the active icon is set and
						// the row's quote and author text are inserted.
						if (mInnerDbOpenHelper.isFavorite(holder._id)) {

							holder.bFavorite
									.setImageResource(R.drawable.ic_action_favorite_red);
							mInnerDbOpenHelper.deleteFavorite(holder._id);
						} else {
							holder.bFavorite
									.setImageResource(R.drawable.ic_action_favorite_active_red);
							mInnerDbOpenHelper.insertFavorite(holder._id,
									holder.TextCitates.getText().toString(),
									holder.TextAuthor.getText().toString());
						}

						break;

					case R.id.ButtonCopy:

						ClipboardManager clipboard = (ClipboardManager) context
								.getSystemService(Context.CLIPBOARD_SERVICE);

						// The copied text has the form "quote / author", for example "Text /
						// Name"; the share below sends the same form.
						String stringYouExtracted = (holder.TextCitates
								.getText().toString()
								+ " / " + holder.TextAuthor.getText()
								.toString());
						clipboard.setText(stringYouExtracted);
						Toast.makeText(
								context,
								"Скопировано в буфер",
								Toast.LENGTH_SHORT).show();
						break;

					case R.id.ButtonShare:
						Intent emailIntent = new Intent(Intent.ACTION_SEND);

						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Цитаты");
						emailIntent.putExtra(
								Intent.EXTRA_TEXT,

								holder.TextCitates.getText().toString()
										+ " / "
										+ holder.TextAuthor.getText()
												.toString());

						emailIntent.setType("text/plain");
						// mContext is the adapter's own context field; the chooser lets the user
						// pick any app that accepts plain text.
						mContext.startActivity(Intent.createChooser(
								emailIntent, "Поделиться цитатой"));

						break;

					default:
						break;
					}

				}
			};

			holder.bFavorite.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);

			// Sets the icon from stored state on every bind, since a recycled view still shows the
			// previous row's icon.
			if (mInnerDbOpenHelper.isFavorite(holder._id)) {
				holder.bFavorite
						.setImageResource(R.drawable.ic_action_favorite_active_red);
			} else {
				holder.bFavorite
						.setImageResource(R.drawable.ic_action_favorite_red);
			}

		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Built with a null bundle, so no text filter applies; the field keeps it for the direct
		// reloads in onResume and onActivityResult.
		mMyCursorLoader = new MyCursorLoader(getActivity(), null);
		return mMyCursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Each finished load builds a new adapter and replaces the list adapter rather than swapping
		// cursors. The helper is built on the first load and kept.
		if (mInnerDbOpenHelper == null)
			mInnerDbOpenHelper = new InnerDbOpenHelper(getActivity().getApplicationContext());
		mCursorAdapter = new CitatesCursorAdapter(getActivity(), cursor,
				mInnerDbOpenHelper);
		setListAdapter(mCursorAdapter);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	static class MyCursorLoader extends CursorLoader {

		private String mFilter;

		public MyCursorLoader(Context context, Bundle bundle) {
			super(context);
			if (bundle != null) {
				// Takes the SearchManager.QUERY extra as the starting filter; a null bundle leaves
				// it null.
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
			// A non-empty filter wraps the quotes whose TA.is_checked is not '0' in a
			// FilterCursorWrapper with that text. Otherwise the where clause is built as "where
			// TA.is_checked is null or TA.is_checked == 1", which keeps rows that are unmarked or
			// marked 1.
			if ((mFilter != null) && (mFilter.length() != 0)) {
				return new FilterCursorWrapper(CitatesManager.get(getContext())
						.Citates(" where TA.is_checked != '0' "), mFilter,
						1);
			} else {
				return CitatesManager
						.get(getContext())
						.Citates("where TA.is_checked is null or TA.is_checked == "
								+ String.valueOf(1));
			}
		}
	}
}
