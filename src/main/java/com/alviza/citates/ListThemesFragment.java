/*
 * Shows the list of themes, filters it by the text typed into an action bar SearchView, and opens
 * a theme's quote list when a row is tapped. onCreate builds a MyCursorLoader with no filter and
 * fills a ThemeCursorAdapter with its cursor. On each text change, the listener stores the new
 * filter in that loader, swaps in the reloaded cursor and remembers the query. The retained
 * instance carries the query across rotation, where onCreateView and onCreateOptionsMenu restore
 * it. On attach, it reports its section number to MainActivity, which sets the screen title.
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

public class ListThemesFragment extends ListFragment {
	/**
	 * The fragment argument representing the section number for a fragment.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	// Адаптер списка тем
	private ThemeCursorAdapter mCursorAdapter;
	// Загрузчик курсоров тем
	private MyCursorLoader mMyCursorLoader;	
	// Представление для сообщении по умолчанию
	private TextView text_empty;
	// Поле для представления поиска
	SearchView searchView;
	// Текущая строка поиска
	private String mQuerySearch = "";
	

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be MainActivity. The section number is the drawer position
		// plus one, e.g. 3 for this screen, and MainActivity turns it into the title.
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getArguments().getInt(
				ARG_SECTION_NUMBER));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCursorAdapter.changeCursor(null);
	}

	public static ListThemesFragment newInstance(int sectionNumber) {
		ListThemesFragment fragment = new ListThemesFragment();
		Bundle args = new Bundle();		
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Retaining the instance keeps mQuerySearch and the current cursor across rotation.
		setRetainInstance(true);
		
		// A null bundle means no filter, so the first cursor holds every theme.
		mMyCursorLoader = new MyCursorLoader(getActivity(), null);
		mCursorAdapter = new ThemeCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground());
		setListAdapter(mCursorAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.author_fragment_list, container, false);
		text_empty=(TextView)v.findViewById(android.R.id.empty);
		// A search that survived a rotation and is still non-empty means an empty list comes from
		// the filter, so the no-results text is shown again.
		if(mQuerySearch.length()!=0)
			text_empty.setText("Поиск не дал результатов");		
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);	
		inflater.inflate(R.menu.search_menu, menu);
		MenuItem menuItemSearch = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(menuItemSearch);
		// Изменение ширины элемента поиска
		Display display = getActivity().getWindowManager().getDefaultDisplay();		
		int destWidth = display.getWidth();				
		// Integer division runs first: a 1080-pixel display gives 1080/100 = 10, then 10*73 = 730,
		// slightly under 73 percent.
		searchView.setMaxWidth(destWidth/100*73);
		
		// Puts the retained query back without submitting it.
		searchView.setQuery(mQuerySearch, false);	
		// обработчик поиска
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

		    @Override
		    public boolean onQueryTextChange(String newText) {		    
		    	text_empty.setText("Поиск не дал результатов");	
		    	// Reloads only when the text really changed, so the restored query does not cause
		    	// a second identical load.
		    	if (!mQuerySearch.equals(newText)) {		    		
		            mMyCursorLoader.setFilter(newText);
		            mCursorAdapter.changeCursor(mMyCursorLoader.loadInBackground());
		            mQuerySearch = newText ;		            
		    		Log.i("onQueryTextChange","getLoaderManager().restartLoader(0, null, MedicationGuideListFragment.this);");
		    		}
		        // Returning false leaves the SearchView's default handling in place.
		        return false;
		    }

		    @Override
		    public boolean onQueryTextSubmit(String query) {		        
		        return false;
		    }

		};
		searchView.setOnQueryTextListener(textChangeListener);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent i = new Intent(getActivity(), ListThemeCitatesActivity.class);	
		TextView tvTextList= (TextView) v.findViewById(R.id.tvTextList);
		// The id is the row id the adapter takes from the cursor's _id column. The theme name sent
		// with it is read from the tapped row's view.
		i.putExtra(ListThemeCitatesFragment.EXTRA_id,id);
		i.putExtra(ListThemeCitatesFragment.EXTRA_THEME_NAME,tvTextList.getText().toString());
		startActivity(i);
	}
	

	/**
	 * A CursorLoader used only for its loadInBackground, which is called directly. It holds the
	 * current search filter.
	 */
	static class MyCursorLoader extends CursorLoader {
		private String mFilter;	

		public MyCursorLoader(Context context, Bundle bundle) {
			super(context);
			if(bundle!=null)
			mFilter=bundle.getString(SearchManager.QUERY);
			else
			mFilter=null;
				}	
		public void setFilter(String Filtr){
			mFilter = Filtr;
		}
		
		@Override
		public Cursor loadInBackground() {	
			// A null or empty filter returns every theme. Otherwise the full theme cursor is
			// wrapped in a FilterCursorWrapper together with the filter text.
			if(mFilter!=null && mFilter.length()!=0)
			return new FilterCursorWrapper(CitatesManager.get(getContext()).Themes(null),mFilter,1);
			else
			return CitatesManager.get(getContext()).Themes(null);
		}		
	}
	

	
	private static class ThemeCursorAdapter extends CursorAdapter {

		private LayoutInflater mInflater;
	

		public ThemeCursorAdapter(Context context, Cursor cursor) {
	        super(context, cursor, 0);
	        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	       
	        }
		

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
	    	View view = mInflater.inflate(R.layout.author_list_item, parent, false);	          
	        return view;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			RelativeLayout tvRelativeChangeColor = (RelativeLayout ) view.findViewById(R.id.tvRelativeList);
        	TextView content = (TextView) view.findViewById(R.id.tvTextList);
        	TextView tvTextAuthor = (TextView) view.findViewById(R.id.tvTextAuthor);
        	// Чередование цветов раделов списка
        	int positionCursor = cursor.getPosition()%10;
        	// Backgrounds repeat every five rows: the position modulo 10 picks the branch, and
        	// each branch covers two remainders five apart. Row 12 gives 2 and so matches row 7,
        	// while rows 0, 5 and 10 fall to the last branch.
        	if (positionCursor == 1 || positionCursor == 6 )
	    	{
	    		tvRelativeChangeColor.setBackgroundColor( 0xFF67BF74);
	    	}    		
		    else if (positionCursor == 2 || positionCursor == 7)
	    	{
	    		tvRelativeChangeColor.setBackgroundColor( 0xFFF9A43E);
	    	}
		    else if (positionCursor == 3 || positionCursor == 8)
	    	{
	    		tvRelativeChangeColor.setBackgroundColor( 0xFF2093CD);
	    	}
		    else if (positionCursor == 4 || positionCursor == 9)
	    	{
	    		tvRelativeChangeColor.setBackgroundColor( 0xFFAD62A7);
	    	}
		    else
		    	tvRelativeChangeColor.setBackgroundColor( 0xFFF16364);
        	
        	content.setText(cursor.getString(cursor.getColumnIndex("name")));
        	// The badge shows the first character of the theme name, so each name must be
        	// non-empty.
        	tvTextAuthor.setText(cursor.getString(cursor.getColumnIndex("name")).subSequence(0, 1));
		}
	}
}
