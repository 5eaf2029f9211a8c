/*
 * Shows the favorite quotes as a list backed by a database cursor and opens a pager when a row is
 * tapped. onCreate builds a MyCursorLoader and a CitatesCursorAdapter over a first cursor.
 * onResume swaps in a fresh cursor and onDestroy releases it, so the list is re-read each time the
 * screen returns. loadInBackground is called directly, so each query runs on the thread of the
 * lifecycle callback and not through a LoaderManager.
 */
package com.alviza.citates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

// Список, связанный с БД
public class ListFavoriteCitatesFragment extends ListFragment {
    
    /**
     * Bundle key for the navigation section index; newInstance writes it and onAttach reads it.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private CitatesCursorAdapter mCursorAdapter;
    private MyCursorLoader mMyCursorLoader;
    
    /**
     * Re-queries on every resume so rows changed in the pager or other screens show up; changeCursor
     * hands the new cursor to the list, refreshes it and closes the old one.
     */
    public void onResume() {
        super.onResume();
        mCursorAdapter.changeCursor(mMyCursorLoader.loadInBackground());
    }  
  
    /**
     * Runs on every attach, including after rotation, since the instance is retained. The host
     * must be MainActivity and the arguments must come from newInstance, or the cast or
     * getArguments() fails.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    public void onDetach() {
    	super.onDetach();
    }

    public void onDestroy() {
        super.onDestroy();
        // Passing null makes CursorAdapter close its current cursor, so the last cursor set in
        // onResume is released with the fragment.
        mCursorAdapter.changeCursor(null);
    }

    // Возвращает экземпляр ListFavoriteCitatesFragment
    public static ListFavoriteCitatesFragment newInstance(int sectionNumber) {
    	ListFavoriteCitatesFragment fragment = new ListFavoriteCitatesFragment();
        Bundle args = new Bundle();
        // Only the section number is stored. The title that onCreateView reads needs its key added
        // to these same arguments by the caller, or getString yields null.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ListFavoriteCitatesFragment() {
    }

    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance survives configuration changes, so onCreate runs once and the adapter and
        // loader fields are reused, while onAttach and onCreateView run again for each new
        // activity.
        setRetainInstance(true);

        mMyCursorLoader = new MyCursorLoader(getActivity(), null);
        // The first query runs synchronously here, so the list has data before its view is shown.
        mCursorAdapter = new CitatesCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground());
        setListAdapter(mCursorAdapter);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
          View v = inflater.inflate(R.layout.fragment_list, parent, false);
          // /Отображение имени фрагмента
          ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString("com.alviza.citates.title_name"));
          // ListFragment shows the view with id android.R.id.empty in place of the list while the
          // adapter has no rows.
          final TextView message = (TextView) v.findViewById(android.R.id.empty);
          message.setText("Здесь пока ничего нет!");
          return v;
     }

    public void onListItemClick(ListView l, View v, int position, long id) {
        // The pager gets the tapped list index and the row count, not a row id. For example,
        // tapping the third of five rows sends position 2 and count 5.
        Intent i = new Intent(getActivity(), CitatesFavoritePagerActivity.class);
        i.putExtra("com.alviza.citates.position", position);
	i.putExtra("com.alviza.citates.title_name","Избранное");
	i.putExtra("com.alviza.citates.count", mCursorAdapter.getCount());
        startActivity(i);
     }
    
    @SuppressLint("InlinedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	// Up navigation happens only when the manifest names a parent activity. CLEAR_TOP with
        	// SINGLE_TOP returns to an existing parent instead of stacking a new one. The event is
        	// consumed either way.
        	if(NavUtils.getParentActivityName(getActivity()) != null)
			{
        	Intent intent = NavUtils.getParentActivityIntent(this.getActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(getActivity(),intent);
			}
            return true;
          default:
          return super.onOptionsItemSelected(item);
        }             
    }
    
    // Адаптер
    static class CitatesCursorAdapter extends CursorAdapter {
        private LayoutInflater mInflater;

        /**
         * Filled once in newView and stored as the view's tag, so bindView, which runs for every
         * recycled row, skips findViewById.
         */
        private static class ViewHolder {
            TextView TextCitates;
            TextView TextAuthor;
            ImageView bFavorite;
            ImageView bCopy;
            ImageView bShare;
        }
        
		public CitatesCursorAdapter(Context context, Cursor cursor) {
                // Flag 0 registers no content observer and no auto-requery, so rows change only
                // when the fragment calls changeCursor.
                super(context, cursor, 0);
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.list_item, parent, false);

            final ViewHolder holder = new ViewHolder();
            holder.TextCitates = (TextView) view.findViewById(R.id.tvTextCitates);
            holder.TextAuthor = (TextView) view.findViewById(R.id.tvTextAuthor);
            holder.bFavorite = (ImageView) view.findViewById(R.id.ButtonFavorite);
            holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
            holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);
            
	    view.setTag(holder);

            return view;
        }

        public void bindView(View view, final Context context, final Cursor cursor) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            // Columns are looked up by name on each bind, so the cursor must carry citates_name
            // and citates_authore_name.
            holder.TextCitates.setText(cursor.getString(cursor.getColumnIndex("citates_name"))); 
            holder.TextAuthor.setText(cursor.getString(cursor.getColumnIndex("citates_authore_name")));
            holder.bFavorite.setVisibility(View.GONE);
    		
            // A new listener is made per bind and reads the holder's text views at click time. It
            // therefore copies or shares what the recycled row currently shows, as "quote /
            // author".
            View.OnClickListener onClMenuItem = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch(v.getId()){
					case R.id.ButtonCopy:
							ClipboardManager clipboard = 
									(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							String stringYouExtracted = holder.TextCitates.getText().toString()
									+ " / " + holder.TextAuthor.getText().toString();
							clipboard.setText(stringYouExtracted);
				
					Toast.makeText(context, "Скопировано в буфер", Toast.LENGTH_SHORT).show();
				break;
				
					case R.id.ButtonShare:
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Цитаты");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, 
					holder.TextCitates.getText().toString() + " / " + holder.TextAuthor.getText().toString());
					emailIntent.setType("text/plain");
					// mContext is the context CursorAdapter keeps from its constructor. The
					// chooser asks for the receiving app on each share.
					mContext.startActivity(Intent.createChooser(emailIntent, "Поделиться цитатой"));
				break;
					}  
				}
			};
			
			holder.bCopy.setOnClickListener(onClMenuItem);
			holder.bShare.setOnClickListener(onClMenuItem);
        }
    }
    

    // Загрузчик
    static class MyCursorLoader extends CursorLoader {
        private Context mContext;
        private String mQuery;
        
        public MyCursorLoader(Context context, String query) {
                super(context);
                mContext = context;
                mQuery = query;
        }

        /**
         * Runs the favorites query on whichever thread calls it; in this fragment that is the main
         * thread, from onCreate and onResume.
         */
        public Cursor loadInBackground() {
                return InnerObgectManager.get(mContext).FavoritesCitates(null);
        }
    }

}
