/*
 * Shows citations one per page in a ViewPager. The intent extras pick the filter: theme id first,
 * then author id, otherwise every author left checked in the filter dialog. Only the matching
 * citation ids are loaded. Each page builds a CitatesFragment from the id at its position, so the
 * activity owns the id cursor until onDestroy closes it. The bookmark menu item saves the current
 * page and filter to the "bookmarks" preferences.
 */
package com.alviza.citates;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class CitatesPagerActivity extends ActionBarActivity {
	private ViewPager mViewPager;
	/**
	 * Kept open for the life of the activity because the adapter's getItem reads ids from it.
	 */
	private Cursor mCitates;
	private SharedPreferences settingsBookmarks;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCitates != null)
			mCitates.close();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
	
		getSupportActionBar().setLogo(R.drawable.ic_laucher);
		
		int positionId = getIntent().getIntExtra("com.alviza.citates.position", 0);
		// An extra of 0 means it was not given, so it selects no filter.
		long theme_id = getIntent().getLongExtra("com.alviza.citates.theme_id", 0);
		long author_id = getIntent().getLongExtra("com.alviza.citates.author_id", 0);
		String query = "";
		// Theme wins over author. For example, theme_id 5 with author_id 2 gives "where
		// TC.theme_id = 5", and the author is ignored.
		if (theme_id != 0) {
			query = "where TC.theme_id = " + String.valueOf(theme_id);
		} else
			if (author_id !=0) {
				query = "where TC.author_id = " + String.valueOf(author_id);
			} else {
				// Matches the AuthorsCursor rule that a null flag counts as checked.
				query = "where TA.is_checked is null or TA.is_checked == " + String.valueOf(1);
			}
		mCitates = CitatesManager.get(this).CitatesID(query);
		// Captured once, so the page count stays fixed for this activity instance.
		final int CountCitates = mCitates.getCount();
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
	
		FragmentManager fm = getSupportFragmentManager();
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
		@Override
			public int getCount() {
				return CountCitates;
			}
		
		@Override
			public Fragment getItem(int pos) {
			// Moves the shared cursor to the page's position before reading its id.
			mCitates.moveToPosition(pos);
			return CitatesFragment.newInstance(mCitates.getInt(mCitates.getColumnIndex("_id")));
			}
		});
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {	
			@Override
			public void onPageSelected(int pos) {				
				// Shows a 1-based position; the page at index 0 of 12 shows "1 из 12".
				getSupportActionBar().setSubtitle((pos+1) + " из " + CountCitates);
			}
			
			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mViewPager.setCurrentItem(positionId);
		getSupportActionBar().setTitle(getIntent().getStringExtra("com.alviza.citates.title_name"));
		// Writes the subtitle for the starting page here, in the same form the listener uses.
		getSupportActionBar().setSubtitle((positionId+1) + " из " + CountCitates);
	
	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.citates_menu, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
	    	case R.id.action_zakladka:
	    	{
	    		// Mode 0 is private mode. The saved position, title and ids are enough to reopen
	    		// the same filter at the same page.
	    		settingsBookmarks = getSharedPreferences("bookmarks", 0);
	    		SharedPreferences.Editor e = settingsBookmarks.edit();
	    		e.putInt("com.alviza.citates.position", mViewPager.getCurrentItem());
				e.putString("com.alviza.citates.title_name", getIntent().getStringExtra("com.alviza.citates.title_name"));
				e.putInt("com.alviza.citates.count", mCitates.getCount());
				e.putLong("com.alviza.citates.author_id", getIntent().getLongExtra("com.alviza.citates.author_id", 0));
				e.putLong("com.alviza.citates.theme_id", getIntent().getLongExtra("com.alviza.citates.theme_id", 0));
				e.commit();
				Toast.makeText(this, "Закладка установлена", Toast.LENGTH_SHORT).show();
	    		break;
	    	}
    	}
		// The bookmark case also falls through to the default handling.
		return super.onOptionsItemSelected(item);
    }

}
