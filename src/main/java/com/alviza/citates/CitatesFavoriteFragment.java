/*
 * Shows one quote, looked up by id in CitatesManager, with favorite, copy and share buttons.
 * onCreate reads the id from the arguments and loads the Citate. onCreateView fills the quote and
 * author text, sets the favorite icon from InnerDbOpenHelper, and attaches one shared click
 * listener to all three buttons. Each favorite tap re-reads the stored state before toggling it,
 * so the icon follows the database, not a local flag. The options menu handles only Up navigation.
 */
package com.alviza.citates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CitatesFavoriteFragment extends Fragment {

	
	private Citate mCitate;
	/**
	 * Created per fragment instance from the activity; used both to read and to change favorite
	 * state.
	 */
	private InnerDbOpenHelper mInnerDbOpenHelper;
	
	/**
	 * Of these keys only EXTRA_POSITION is read here, and it carries a quote id, not a pager
	 * position.
	 */
	public static final String EXTRA_ROW_ID="com.alviza.citates.row_id";
	public static final String EXTRA_POSITION="com.alviza.citates.position";
	public static final String EXTRA_COUNT = "com.alviza.citates.count";
	public static final String EXTRA_THEME_ID = "com.alviza.citates.theme_id";
	public static final String EXTRA_TITLE_NAME = "com.alviza.citates.title_name";
	public static final String EXTRA_AUTHOR_ID = "com.alviza.citates.author_id";

	private int citateID;
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * The id goes under the position key, which onCreate reads back with getInt.
	 */
	public static CitatesFavoriteFragment newInstance(int id){
		Bundle args=new Bundle();
		args.putInt(EXTRA_POSITION, id);
		CitatesFavoriteFragment fragment= new CitatesFavoriteFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mInnerDbOpenHelper = new InnerDbOpenHelper(getActivity());

		
		citateID=getArguments().getInt(EXTRA_POSITION);
		// Loaded once. onCreateView dereferences the quote and its author, so the lookup must
		// return a quote that has an author.
		mCitate=CitatesManager.get(getActivity()).getCitate(citateID);
		
		

	}
	

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// Uses the same layout as CitatesFragment.
		View v = inflater.inflate(R.layout.fragment_citates, parent, false);
		if(NavUtils.getParentActivityName(getActivity())!=null){
			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		TextView tvCitate=(TextView)v.findViewById(R.id.tvCitate);
		TextView tvAuthor = (TextView)v.findViewById(R.id.tvAuthor);
		
		tvCitate.setText(mCitate.getName());
		tvAuthor.setText(mCitate.getAuthor().getFullAuthorName());


		final ImageView btFavorite = (ImageView)v.findViewById(R.id.ButtonFavorite);
		final ImageView btCopy = (ImageView)v.findViewById(R.id.ButtonCopy);
		final ImageView btShare = (ImageView)v.findViewById(R.id.ButtonShare);
		// Only the active icon is set here; the non-favorite look comes from the layout.
		if(mInnerDbOpenHelper.isFavorite(mCitate.getId()))	
			btFavorite.setImageResource(R.drawable.ic_action_favorite_active_white);

		View.OnClickListener onClMenuItem =new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.ButtonFavorite:
					// The state is checked again on every tap, so repeated taps alternate between
					// removing and adding. The icon changes before the database write.
					if(mInnerDbOpenHelper.isFavorite(mCitate.getId())){
						btFavorite.setImageResource(R.drawable.ic_action_favorite_white);
						mInnerDbOpenHelper.deleteFavorite(mCitate.getId());
					}
					else{
						btFavorite.setImageResource(R.drawable.ic_action_favorite_active_white);
						// The favorite row stores the id together with copies of the quote text
						// and author name.
						mInnerDbOpenHelper.insertFavorite(mCitate.getId(),mCitate.getName(), mCitate.getAuthor().getFullAuthorName());
					}
					break;
				case R.id.ButtonCopy:
				
					ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
					// Clipboard text has the form "quote / author", e.g. a quote "X" by "Y"
					// becomes "X / Y".
					String text=(mCitate.getName()+" / "+mCitate.getAuthor().getFullAuthorName());
					clipboard.setText(text);
					Toast.makeText(getActivity(), "Скопировано в буфер", Toast.LENGTH_SHORT).show();
					break;
					
				case R.id.ButtonShare:
					// Shares the same "quote / author" text as plain text through the system
					// chooser, with a fixed subject line.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Цитаты");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mCitate.getName()+" / "+mCitate.getAuthor().getFullAuthorName());
					emailIntent.setType("text/plain");
					String title ="Поделиться цитатой";
					startActivity(Intent.createChooser(emailIntent, title));
					
					break;

				default:
					break;
				}
				
			}
		};
		btFavorite.setOnClickListener(onClMenuItem);
		btCopy.setOnClickListener(onClMenuItem);
		btShare.setOnClickListener(onClMenuItem);

		return v;
	}


	@Override
	public void onStart() {
		super.onStart();
	}


	@Override
	public void onStop() {
		super.onStop();
	}


	@SuppressLint("InlinedApi")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// No menu is inflated, but setHasOptionsMenu(true) in onCreate is still needed so that the
		// Up item is dispatched to onOptionsItemSelected here.
		super.onCreateOptionsMenu(menu, inflater);
		

	}


	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){ 

		// Same Up navigation as the add/edit screen: it reuses the declared parent activity and
		// does nothing if none is declared.
		case android.R.id.home:
			if(NavUtils.getParentActivityName(getActivity())!=null){
				Intent intent = NavUtils.getParentActivityIntent(getActivity());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(getActivity(), intent);
			}
			
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
		
		
	}

}
