/*
 * Lists the quotes of one theme and lets the user mark a quote as a favourite, copy it or share
 * it, and opens a paged view when a row is tapped. newInstance stores the theme id and name as
 * arguments. onCreate reads the id, builds a MyCursorLoader for it and fills a
 * CitatesCursorAdapter with its first cursor. onResume queries again and swaps in a fresh cursor,
 * and onDestroy releases the last one. Favourite state is read and written through the shared
 * InnerDbOpenHelper while rows are bound and clicked.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class ListThemeCitatesFragment extends ListFragment {
	/**
	 * These two keys are the argument keys newInstance writes and the fragment reads back.
	 * ListThemesFragment uses the same keys for the extras of the intent that opens a theme's
	 * screen.
	 */
	final static String EXTRA_id = "com.alviza.citates._id";
	final static String EXTRA_THEME_NAME = "com.alviza.citates.theme_name";
		

	private CitatesCursorAdapter mCursorAdapter;
	private InnerDbOpenHelper mInnerDbOpenHelper;	
	/**
	 * Never registered with a LoaderManager: only loadInBackground is called, directly, so each
	 * query runs on the calling thread.
	 */
	private MyCursorLoader mMyCursorLoader;
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Queries again each time the fragment returns to the foreground, so rows and favourite
	    // icons match the database. changeCursor closes the cursor it replaces.
	    mCursorAdapter.changeCursor(mMyCursorLoader.loadInBackground());
	}
	@Override
	public void onAttach(Activity context) {	    
	    super.onAttach(context);
	}

	
	@Override
	public void onDetach() {	    
	    super.onDetach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null makes the adapter close its current cursor and hold none.
		mCursorAdapter.changeCursor(null);
	}

	
	public static ListThemeCitatesFragment newInstance(long _id, String title) {
		ListThemeCitatesFragment fragment = new ListThemeCitatesFragment();		
		Bundle args = new Bundle();				
		args.putLong(EXTRA_id, _id);
		args.putString(EXTRA_THEME_NAME, title);
		fragment.setArguments(args);		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setHasOptionsMenu(true);
		// The retained instance keeps the adapter, loader and helper across configuration changes,
		// so this setup runs once for the fragment's life rather than on each rotation.
		setRetainInstance(true);
		
		mInnerDbOpenHelper = new InnerDbOpenHelper(getActivity());
		mMyCursorLoader = new MyCursorLoader(getActivity(), getArguments().getLong(EXTRA_id));
		// The first cursor is loaded here on the calling thread, before the list is shown.
		mCursorAdapter = new CitatesCursorAdapter(getActivity(), mMyCursorLoader.loadInBackground(), mInnerDbOpenHelper);
		setListAdapter(mCursorAdapter);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Apart from inflating, this sets the host's action bar title to the theme name and
		// enables Up only when a parent activity is declared. Both casts require the host to be an
		// ActionBarActivity.
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		// Кнопка Home для возврата к родительской активности
		if(NavUtils.getParentActivityName(getActivity())!=null)
			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString(EXTRA_THEME_NAME));
		
		return v;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		Intent i = new Intent(getActivity(), CitatesPagerActivity.class);
		// These literal keys must match the ones CitatesPagerActivity reads. MainActivity's
		// bookmark entry sends the same keys, with count 0 taken to mean no bookmark. The count
		// tells the pager how many quotes the theme holds.
		i.putExtra("com.alviza.citates.position", position );
		i.putExtra("com.alviza.citates.theme_id", getArguments().getLong(EXTRA_id));
		i.putExtra("com.alviza.citates.title_name", getArguments().getString(EXTRA_THEME_NAME));
		i.putExtra("com.alviza.citates.count", mCursorAdapter.getCount());		
		startActivity(i);
	}
	@Override
	@SuppressLint("InlinedApi") 
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    if (NavUtils.getParentActivityName(getActivity()) != null)
	        {
	            Intent intent = NavUtils.getParentActivityIntent(getActivity());
	            // CLEAR_TOP with SINGLE_TOP brings back the parent already on the stack instead of
	            // stacking a new copy of it.
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	                     Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            NavUtils.navigateUpTo(getActivity(), intent);
	        }
	    // The Home item counts as handled even when no parent is declared, in which case nothing
	    // happens.
	    return true;	    
	    
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
		
	
	 
		/**
		 * Binds quote rows and wires each row's favourite, copy and share buttons. The helper it
		 * is given is the one used to check and change favourite state.
		 */
		static class CitatesCursorAdapter extends CursorAdapter {
		    InnerDbOpenHelper mInnerDbOpenHelper;
			private LayoutInflater mInflater;

		    public CitatesCursorAdapter(Context context, Cursor cursor, InnerDbOpenHelper innerDbOpenHelper) {
		        // Flags 0 means no auto-requery and no content observer. New data appears only
		        // through changeCursor.
		        super(context, cursor, 0);
		        this.mInnerDbOpenHelper=innerDbOpenHelper;
		        mInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        
		    }

		    @Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
		    	View view = mInflater.inflate(R.layout.list_item, parent, false);
	            // The holder caches the child views in the row's tag, so bindView does no
	            // findViewById when a row is recycled.
	            ViewHolder holder=new ViewHolder();
	            holder.TextCitates = (TextView) view.findViewById(R.id.tvTextCitates);	        	
	        	holder.TextAuthor = (TextView) view.findViewById(R.id.tvTextAuthor);	        	
	        	holder.bFavorite = (ImageView) view.findViewById(R.id.ButtonFavorite);
	        	holder.bCopy = (ImageView) view.findViewById(R.id.ButtonCopy);
	        	holder.bShare = (ImageView) view.findViewById(R.id.ButtonShare);	        	
	    		view.setTag(holder);
		        return view;
			}

			@Override
			public void bindView(View view, final Context context, final Cursor cursor) {	
					// Reads name, author and _id by column name, so the cursor must provide all
					// three columns.
					final ViewHolder holder= (ViewHolder) view.getTag();					
		        	holder.TextCitates.setText(cursor.getString(cursor.getColumnIndex("name")));
		        	holder.TextAuthor.setText(cursor.getString(cursor.getColumnIndex("author")));
	        		// The id is read with getInt and widened to long. Every favourite check,
	        		// insert and delete for this row uses it.
	        		holder._id = cursor.getInt(cursor.getColumnIndex("_id"));
	        		
	        		// A new listener is built on each bind. Since it reads holder._id and the
	        		// holder's text views only when clicked, a recycled row always acts on the
	        		// quote it shows now.
	        		View.OnClickListener onClMenuItem = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							// Кнопка "В Избранное"
							case R.id.ButtonFavorite:
																
								Log.i("ButtonFavorite",String.valueOf(holder._id));
								// Toggles the state: an existing favourite is deleted and shown
								// with the inactive icon, otherwise it is inserted and shown with
								// the active icon.
								if(mInnerDbOpenHelper.isFavorite(holder._id))
								{									
									holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_red);
									mInnerDbOpenHelper.deleteFavorite(holder._id);	
								}
								else
								{									
									holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_active_red);
									// The favourite row is stored with the quote and author text
									// taken from the row's own text views.
									mInnerDbOpenHelper.insertFavorite(holder._id, holder.TextCitates.getText().toString() , holder.TextAuthor.getText().toString());
								}								
								break;
							// Кнопка "Скопировать"
							case R.id.ButtonCopy:
								ClipboardManager clipboard = (ClipboardManager)  context.getSystemService(Context.CLIPBOARD_SERVICE);
							    // Copied text is the quote, then " / ", then the author, for
							    // example "Quote / Author". It goes through the old text-only
							    // android.text.ClipboardManager.
							    String stringYouExtracted=holder.TextCitates.getText().toString()+" / "+holder.TextAuthor.getText().toString();
							    clipboard.setText(stringYouExtracted);
							    Toast.makeText(context, "Скопировано в буфер", Toast.LENGTH_SHORT).show();
								
								break;
							// Кнопка "Поделиться"
							case R.id.ButtonShare:
								Intent emailIntent  = new Intent(android.content.Intent.ACTION_SEND); 				    			
				    			emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT,"Цитаты");
				    			emailIntent .putExtra(android.content.Intent.EXTRA_TEXT, holder.TextCitates.getText().toString()+" / "+holder.TextAuthor.getText().toString());
				    			emailIntent .setType("text/plain");				    					    		
					    		// The share chooser is started with the adapter's own mContext
					    		// field, not the context passed to bindView.
					    		mContext.startActivity(Intent.createChooser(emailIntent , "Поделиться цитатой"));
								break;
							default:
								break;
							}
						}
					};
					
					holder.bFavorite.setOnClickListener(onClMenuItem);
					holder.bCopy.setOnClickListener(onClMenuItem);
					holder.bShare.setOnClickListener(onClMenuItem);
				// The icon is set from the database on every bind, because recycled rows would
				// otherwise keep the previous quote's icon.
				if(mInnerDbOpenHelper.isFavorite(holder._id))
					holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_active_red);
				else
					holder.bFavorite.setImageResource(R.drawable.ic_action_favorite_red);
			}

			static class ViewHolder
			{
				long _id;
				TextView TextCitates;
				TextView TextAuthor;
				ImageView bShare;
				ImageView bCopy;
				ImageView bFavorite;			
			}
			
	}
		
	static class MyCursorLoader extends CursorLoader {
		private long mThemeId;
				
		public MyCursorLoader(Context context, long theme_id ) {
			super(context);
			mThemeId =theme_id;
		}
		
		@Override
		public Cursor loadInBackground() {	
			// The theme id is appended to the clause as decimal digits: id 5 gives "where TT._id =
			// 5".
			return CitatesManager.get(getContext()).Citates("where TT._id = "+String.valueOf(mThemeId));				
		}		
	}
}
