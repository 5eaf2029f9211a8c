/*
 * Shows the quotes of one author as a list, with buttons on each row to toggle it as a favorite,
 * copy it to the clipboard or share it. A CursorLoader subclass builds the author query, but its
 * loadInBackground is called directly on the calling thread in onCreate and onResume, and the
 * resulting cursor is swapped into a CursorAdapter. The adapter reads and writes favorite state
 * through an InnerDbOpenHelper, so each bound row's heart icon reflects the favorite table.
 * Tapping a row opens a pager at that position, and the menu offers up navigation and an author
 * info dialog.
 */
package com.alviza.citates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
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

public class ListAuthorCitatesFragment extends ListFragment {

	private static final int REQUEST = 0;

	private CitatesCursorAdapter mCursorAdapter;
	private MyCursorLoader mMyCursorLoader;
	private InnerDbOpenHelper mInnerDbOpenHelper;

	static final String EXTRA_id = "com.alviza.citates._id";
	static final String EXTRA_AUTHOR_NAME = "com.alviza.citates.author_name";

	static class MyCursorLoader extends CursorLoader {

		private long mAuthorId;

		public MyCursorLoader(Context context, long mAuthorId) {
			super(context);
			this.mAuthorId = mAuthorId;
		}

		/**
		 * Restricts the CitatesManager query to the author given at construction by passing a
		 * where clause on TA._id; for author 7 the clause is where TA._id = 7.
		 */
		@Override
		public Cursor loadInBackground() {
			return CitatesManager.get(getContext()).Citates(
					"where TA._id = " + String.valueOf(mAuthorId));
		}
	}

	static class CitatesCursorAdapter extends CursorAdapter {
		private LayoutInflater mInflater;

		InnerDbOpenHelper mInnerDbOpenHelper;

		/**
		 * Per-row cache filled in newView; bindView overwrites _id and TextAuthor each time a
		 * recycled view is reused for another row.
		 */
		static class ViewHolder {
			TextView TextCitates;
			ImageView bFavorite;
			ImageView bShare;
			ImageView bCopy;
			long _id;
			String TextAuthor;
		}

		public CitatesCursorAdapter(Context context, Cursor cursor,	InnerDbOpenHelper mDbHelper) {
			super(context, cursor, 0);
			mInnerDbOpenHelper = mDbHelper;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View newView(final Context context, Cursor cursor, ViewGroup parent) {

			View view = mInflater.inflate(R.layout.list_item_author, parent, false);

			final ViewHolder holder = new ViewHolder();

			holder.TextCitates = (TextView) view.findViewById(R.id.tvTextCitates);
			holder.bFavorite = (ImageView) view.findViewById(R.id.ButtonFavorite);
			holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
			holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);

			view.setTag(holder);

			return view;
		}

		/**
		 * Each bind creates a new listener that reads from the shared holder at click time, so a
		 * click acts on the row the recycled view currently shows.
		 */
		@Override
		public void bindView(View view, final Context context, Cursor cursor) {
			final ViewHolder holder = (ViewHolder) view.getTag();

			holder.TextCitates.setText(cursor.getString(cursor.getColumnIndex("name")));
			holder.TextAuthor =	cursor.getString(cursor.getColumnIndex("author"));
			holder._id = cursor.getInt(cursor.getColumnIndex("_id"));

			View.OnClickListener onClMenuItem = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.ButtonFavorite:
						Log.i("ButtonFavorite", String.valueOf(holder._id));
						// Toggles the favorite: an existing favorite is removed and its icon set
						// to the inactive drawable; otherwise the quote's text and author are
						// stored with the quote's _id as citates_id, and the icon turns active.
						if (mInnerDbOpenHelper.isFavorite(holder._id)) {
							holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_red);
							mInnerDbOpenHelper.deleteFavorite(holder._id);
						} else {
							holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_active_red);
							mInnerDbOpenHelper.insertFavorite(holder._id,
									holder.TextCitates.getText().toString(),
									holder.TextAuthor);
						}
						break;
					case R.id.ButtonCopy:
						ClipboardManager clipboard = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);

						// The copied text is the quote followed by " / " and the author name, the
						// same form used for sharing.
						String stringYouExtracted = holder.TextCitates.getText().toString()+" / "+holder.TextAuthor;			
						clipboard.setText(stringYouExtracted);
						Toast.makeText(context, "Скопировано в буфер", Toast.LENGTH_SHORT).show();
						break;
					case R.id.ButtonShare:
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Цитаты");
						String s = holder.TextCitates.getText().toString()+" / "+holder.TextAuthor;					
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, s);
						emailIntent.setType("text/plain");
						// Uses the adapter's stored context to open a chooser for a plain-text
						// ACTION_SEND.
						mContext.startActivity(Intent.createChooser(emailIntent, "Поделиться цитатой"));
						break;
					default:
						break;
					}
				}
			};

			holder.bFavorite.setOnClickListener(onClMenuItem);
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);

			// Sets the icon from the database on every bind, since a recycled view may still show
			// the previous row's state.
			if (mInnerDbOpenHelper.isFavorite(holder._id)) {
				holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_active_red);
			} else {
				holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_red);
			}

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-runs the author query each time the fragment returns to the foreground, so favorites
		// changed in the pager are shown; changeCursor closes the previous cursor.
		mCursorAdapter.changeCursor(mMyCursorLoader.loadInBackground());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// changeCursor with null closes the current cursor.
		mCursorAdapter.changeCursor(null);
	}

	public static ListAuthorCitatesFragment newInstance(long id,String name) {
		ListAuthorCitatesFragment fragment = new ListAuthorCitatesFragment();
		Bundle args = new Bundle();
		args.putLong(EXTRA_id, id);
		args.putString(EXTRA_AUTHOR_NAME, name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// A retained instance keeps the helper, loader and adapter across configuration changes,
		// so this setup runs once per fragment instance and the first cursor is loaded here
		// synchronously.
		setRetainInstance(true);

		mInnerDbOpenHelper = new InnerDbOpenHelper(getActivity());

		mMyCursorLoader = new MyCursorLoader(getActivity(), getArguments().getLong(EXTRA_id));

		mCursorAdapter = new CitatesCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground(), mInnerDbOpenHelper);

		setListAdapter(mCursorAdapter);

	}

	@Override 
	public View onCreateView(LayoutInflater inflater,
			ViewGroup parent, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_list, parent, false);

		// The Up arrow is shown only when the activity declares a parent.
		if (NavUtils.getParentActivityName(getActivity()) != null) {
			((ActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getArguments().getString(EXTRA_AUTHOR_NAME));

		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Intent i = new Intent(getActivity(), CitatesPagerActivity.class);
		// The pager receives the row position, the author id, the title to show and the list's row
		// count.
		i.putExtra("com.alviza.citates.position", position);
		i.putExtra("com.alviza.citates.author_id", getArguments().getLong(EXTRA_id));
		i.putExtra("com.alviza.citates.title_name", getArguments().getString(EXTRA_AUTHOR_NAME));		
		i.putExtra("com.alviza.citates.count", mCursorAdapter.getCount());		
		startActivity(i);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.list_author_citates, menu);

	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				Intent upIntent = NavUtils.getParentActivityIntent(getActivity());
				// CLEAR_TOP with SINGLE_TOP brings back the existing parent activity instead of
				// stacking a new copy.
				upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(getActivity(), upIntent);
			}
			return true;
		case R.id.action_author_info:
			FragmentManager fm = getActivity().getSupportFragmentManager();
			AuthorInfoFragment dialog = AuthorInfoFragment.newInstance(getArguments().getLong(EXTRA_id));
			// The dialog is shown through the activity's fragment manager, with this fragment as
			// its target under request code 0.
			dialog.setTargetFragment(this, REQUEST);
			dialog.show(fm, "author_info");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
