/*
 * Shows one saved quote and its author, looked up by the id in the fragment arguments, with
 * buttons to copy or share it. The id must come from newInstance, because onCreate reads it from
 * the arguments and loads the record through InnerObgectManager before onCreateView reads its
 * fields. The Up menu item and the favorite button's delete both return to the declared parent
 * activity through NavUtils, with clear-top and single-top flags. The favorite button is hidden on
 * this screen, but the shared listener still handles its id.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MyCitatesFragment extends Fragment {
	
	/**
	 * newInstance stores a record id under this key, while MyCitatesPagerActivity reads the same
	 * key from its intent as a zero-based page index.
	 */
	public static final String EXTRA_POSITION = "com.alviza.citates.position";
	public static final String EXTRA_COUNT = "com.alviza.citates.count";
	
	
	public static final String EXTRA_AUTHOR_ID = "com.alviza.citates.author_id";
	public static final String EXTRA_ROW_ID = "com.alviza.citates.row_id";
	public static final String EXTRA_THEME_ID = "com.alviza.citates.theme_id";
	public static final String EXTRA_TITLE_NAME = "com.alviza.citates.title_name";
	/**
	 * Record id taken from the arguments; it is used both to load the quote and to delete it.
	 */
	private int myCitatesID;
	
	private MyCitate mCitate;
	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
/**
 * Use this factory instead of the constructor, because onCreate expects the arguments it sets.
 */
public static MyCitatesFragment newInstance(int id){
		
		Bundle args = new Bundle();
		args.putInt(EXTRA_POSITION, id);
		
		MyCitatesFragment fragment = new MyCitatesFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// getArguments returns null on a fragment built without newInstance, so this line would
		// then throw.
		myCitatesID = getArguments().getInt(EXTRA_POSITION);
		// Loaded once per fragment; onCreateView and the button handlers read this same object.
		mCitate = InnerObgectManager.get(getActivity()).getMyCitate(myCitatesID);	
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_citates, parent, false);
		
		// The Up arrow appears only when the manifest declares a parent activity, which keeps it
		// consistent with the Up handling below.
		if (NavUtils.getParentActivityName(getActivity()) != null) {
			((ActionBarActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		TextView tvCitate = (TextView)v.findViewById(R.id.tvCitate);
		TextView tvAuthor = (TextView)v.findViewById(R.id.tvAuthor);
		
		tvCitate.setText(mCitate.getCitatesName());
		tvAuthor.setText(mCitate.getCitatesAuthoreName());
		
		ImageView btFavorite = (ImageView)v.findViewById(R.id.ButtonFavorite);
		ImageView btCopy = (ImageView)v.findViewById(R.id.ButtonCopy);
		ImageView btShare = (ImageView)v.findViewById(R.id.ButtonShare);
		
		// Hidden here, so the delete branch of the listener cannot be reached through this layout
		// as it stands.
		btFavorite.setVisibility(View.GONE);
		
		//------обработчик на кнопки
		View.OnClickListener onClMenuItem = new View.OnClickListener(){

			@Override
			public void onClick(View v) { 
				switch (v.getId()) {
				case (R.id.ButtonFavorite):
					//удаление из избранного
					InnerObgectManager.get(getActivity()).deleteMyCitate(myCitatesID);
					
					// Clear-top with single-top brings back the existing parent instance instead
					// of stacking a new one above this screen.
					if (NavUtils.getParentActivityName(getActivity()) != null) {
						  Intent intent = NavUtils.getParentActivityIntent(getActivity());
						  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						  NavUtils.navigateUpTo(getActivity(), intent);
					}
					
				break;
				case (R.id.ButtonCopy):
					//кнопка копировать
				    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
				    // The quote and author are joined with " / ", so quote "A" by author "B" is
				    // copied as "A / B"; sharing uses the same format.
				    String text = mCitate.getCitatesName()+" / "+mCitate.getCitatesAuthoreName();
				    clipboard.setText(text);
				    Toast.makeText(getActivity(), "Скопировано в буфер", Toast.LENGTH_SHORT).show();
				break;
				
				case (R.id.ButtonShare):
					// A plain-text ACTION_SEND wrapped in a chooser, so the user picks the
					// receiving app each time.
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Цитаты");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mCitate.getCitatesName()+" / "+mCitate.getCitatesAuthoreName());
					emailIntent.setType("text/plain");
					startActivity(Intent.createChooser(emailIntent, "Поделиться цитатой"));
				break;
				}
				
			}

		};
		
		// One listener serves all three buttons and dispatches on the clicked view's id.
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
		
		boolean retValue = false;
		
		switch (item.getItemId()) {
		// Up is reported as handled even when no parent is declared, so the event does not fall
		// through to other handlers.
		case android.R.id.home:
			if (NavUtils.getParentActivityName(getActivity()) != null) {
				  Intent intent = NavUtils.getParentActivityIntent(getActivity());
				  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				  NavUtils.navigateUpTo(getActivity(), intent);
				}
			
			retValue = true;
			break;

		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
}
