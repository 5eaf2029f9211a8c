/*
 * Screen for adding a new personal quote or editing an existing one. newInstance puts an add flag
 * and a record id into the arguments. onCreate reads them and, in edit mode, loads the record
 * through InnerObgectManager, which onCreateView then uses to fill the author and quote fields and
 * to pick the action bar title. The options menu saves the fields (insert or update, chosen by the
 * same flag) or deletes the record, then navigates up to the parent activity. The flag must be
 * read in onCreate before the view and menu are built, because every later branch depends on it.
 */
package com.alviza.citates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AddEditeMyCitates extends Fragment{
	
	
	/**
	 * Editable fields bound in onCreateView; saving reads them, so the save item assumes the view
	 * already exists.
	 */
	TextView tvAuthor,tvCitate;
	/**
	 * Set only in edit mode; the delete item is removed from the menu in add mode, so the delete
	 * branch runs only when this holds an id.
	 */
	Long myCitatesID;
	/**
	 * Loaded only in edit mode; onCreateView dereferences it only in that mode.
	 */
	private MyCitate mCitate;
	private boolean add;
	
	public static final String EXTRA_MY_ID = "com.alviza.citates.my_id";
	public static final String EXTRA_ADD = "com.alviza.citates.add";
	
	/**
	 * The id is stored even when adding, but onCreate ignores it then, so a caller may pass any
	 * value, e.g. newInstance(true, 0).
	 */
	public static AddEditeMyCitates newInstance(boolean add,long id){
		
		Bundle args = new Bundle();
		args.putBoolean(EXTRA_ADD, add);
		args.putLong(EXTRA_MY_ID, id);
		
		AddEditeMyCitates fragment= new AddEditeMyCitates();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The retained instance keeps add, myCitatesID and mCitate across configuration changes,
		// so the record is not reloaded when the activity is recreated.
		setRetainInstance(true);
		// Requires arguments set by newInstance; without them getArguments() returns null.
		add=getArguments().getBoolean(EXTRA_ADD);
		
		if(!add){
			myCitatesID = getArguments().getLong(EXTRA_MY_ID);
			mCitate= InnerObgectManager.get(getActivity()).getMyCitate(myCitatesID);
			
		}
		
		
	}
	
	
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.add_edit_my_citates, parent, false);
		
		// The Up arrow is shown only when the manifest declares a parent activity; the cast
		// requires the host to be an ActionBarActivity.
		if(NavUtils.getParentActivityName(getActivity())!=null){
			((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		tvAuthor=(TextView)v.findViewById(R.id.editTextAuthor);
		tvCitate =(TextView)v.findViewById(R.id.editTextCitates);
		
		
		if(!add){
			((ActionBarActivity) getActivity()).getSupportActionBar()
			.setTitle("Редактировать");
			tvAuthor.setText(mCitate.getCitatesAuthoreName());
			tvCitate.setText(mCitate.getCitatesName());
		
		}
	
		else {
			((ActionBarActivity) getActivity()).getSupportActionBar()
			.setTitle("Новая цитата");
			
		}
			
		return v;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_citates_add_edit, menu);
		// A new quote has no stored record yet, so delete is offered only when editing.
		if(add) menu.removeItem(R.id.action_delete_mycitates);
        
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){ 
		case R.id.action_save_mycitates:
			// Text is stored as typed. Insert takes the quote text and then the author, the same
			// order update uses after the id.
			if(add)
				InnerObgectManager.get(getActivity()).inserteMyCitate(tvCitate.getText().toString(), tvAuthor.getText().toString());
			else
				InnerObgectManager.get(getActivity()).updateMyCitate(myCitatesID, tvCitate.getText().toString(), tvAuthor.getText().toString());
			// CLEAR_TOP with SINGLE_TOP brings the existing parent instance to the front instead
			// of stacking a new copy; with no declared parent, the fragment stays on screen after
			// saving.
			if(NavUtils.getParentActivityName(getActivity())!=null){
				Intent intent = NavUtils.getParentActivityIntent(getActivity());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(getActivity(), intent);
			}
			return true;
			
			
		case R.id.action_delete_mycitates:
			InnerObgectManager.get(getActivity()).deleteMyCitate(myCitatesID);
			if(NavUtils.getParentActivityName(getActivity())!=null){
				Intent intent = NavUtils.getParentActivityIntent(getActivity());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavUtils.navigateUpTo(getActivity(), intent);
			}
			return true;
			
			
		// Up leaves without saving, so whatever was typed is discarded.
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
