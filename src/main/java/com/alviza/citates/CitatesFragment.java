/*
 * Shows one quote, loaded by id from CitatesManager, with buttons to toggle it as a favorite in
 * InnerDbOpenHelper, copy it to the clipboard, or share it as plain text. The host activity's
 * intent decides whether the author line appears: a nonzero author-id extra hides it.
 * CitatesFavoritePagerActivity creates one instance per page through newInstance. Up is handled by
 * a back press rather than by building a parent intent.
 */
package com.alviza.citates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class CitatesFragment extends Fragment {

	
	private Citate mCitate;
	private InnerDbOpenHelper mInnerDbOpenHelper;
	private SharedPreferences settingsBookmarks;
	
	/**
	 * These keys also serve as intent and argument names for the pager activity and the author
	 * dialog; here only EXTRA_POSITION is read, and it carries a quote id.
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
	 * The id goes under the position key, which onCreate reads with getInt.
	 */
	public static CitatesFragment newInstance(int id){
		Bundle args=new Bundle();
		args.putInt(EXTRA_POSITION, id);
		CitatesFragment fragment= new CitatesFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Retained across configuration changes, so onCreate and the quote lookup run only once
		// per instance.
		setRetainInstance(true);
		mInnerDbOpenHelper = new InnerDbOpenHelper(getActivity());

		
		citateID=getArguments().getInt(EXTRA_POSITION);
		// onCreateView dereferences the quote and its author without checks, so the lookup must
		// succeed.
		mCitate=CitatesManager.get(getActivity()).getCitate(citateID);
		

	}
	

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_citates, parent, false);
		if(NavUtils.getParentActivityName(getActivity())!=null){
			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		TextView tvCitate=(TextView)v.findViewById(R.id.tvCitate);
		TextView tvAuthor = (TextView)v.findViewById(R.id.tvAuthor);
		
		tvCitate.setText(mCitate.getName());
		
		// A missing extra reads as 0, which shows the author. Any other value removes the author
		// line from the layout.
		if(getActivity().getIntent().getLongExtra(EXTRA_AUTHOR_ID, 0)==0)
				tvAuthor.setText(mCitate.getAuthor().getFullAuthorName());
		else
			tvAuthor.setVisibility(View.GONE);
		
		
		final ImageView btFavorite = (ImageView)v.findViewById(R.id.ButtonFavorite);
		final ImageView btCopy = (ImageView)v.findViewById(R.id.ButtonCopy);
		final ImageView btShare = (ImageView)v.findViewById(R.id.ButtonShare);
		
		// Only the active icon is set here; the default comes from the layout.
		if(mInnerDbOpenHelper.isFavorite(mCitate.getId()))	
			btFavorite.setImageResource(R.drawable.ic_action_favorite_active_white);

		View.OnClickListener onClMenuItem =new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.ButtonFavorite:
					// Each tap re-reads the stored state, so taps alternate between delete and
					// insert. The insert stores copies of the text and author name.
					if(mInnerDbOpenHelper.isFavorite(mCitate.getId())){
						btFavorite.setImageResource(R.drawable.ic_action_favorite_white);
						mInnerDbOpenHelper.deleteFavorite(mCitate.getId());
					}
					else{
						btFavorite.setImageResource(R.drawable.ic_action_favorite_active_white);
						mInnerDbOpenHelper.insertFavorite(mCitate.getId(),mCitate.getName(), mCitate.getAuthor().getFullAuthorName());
					}
					break;
				case R.id.ButtonCopy:
				
					ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
					// Copied text has the form "quote / author", the same string the share branch
					// sends.
					String text=(mCitate.getName()+" / "+mCitate.getAuthor().getFullAuthorName());
					clipboard.setText(text);
					Toast.makeText(getActivity(), "Скопировано в буфер", Toast.LENGTH_SHORT).show();
					break;
					
				case R.id.ButtonShare:
					// Plain-text ACTION_SEND through a chooser, with a fixed subject.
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
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){     
		case R.id.action_zakladka:
			return true;

		case android.R.id.home:
			// A back press returns to whatever is below in the back stack, but only when a parent
			// activity is declared; otherwise the item is consumed with no effect.
			if(NavUtils.getParentActivityName(getActivity())!=null){
				getActivity().onBackPressed();
			}
			
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
		
		
	}

}
