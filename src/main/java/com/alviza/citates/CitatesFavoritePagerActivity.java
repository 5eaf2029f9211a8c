/*
 * Pages through favorite quotes. onCreate opens a cursor of favorites from InnerObgectManager. For
 * each page the adapter moves that cursor to the page position and builds a CitatesFragment from
 * the row's citates_id value. The page count and the starting page come from intent extras rather
 * than from the cursor, and the subtitle shows the current page out of the count. The cursor stays
 * open for the activity's whole lifetime and is closed in onDestroy.
 */
package com.alviza.citates;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class CitatesFavoritePagerActivity extends ActionBarActivity {
	private ViewPager mViewPager;

	/**
	 * Shared by every getItem call, so it must stay open until onDestroy.
	 */
	private Cursor mFavoriteCitates;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null if onCreate failed before the query.
		if(mFavoriteCitates != null){
			mFavoriteCitates.close();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		getSupportActionBar().setLogo(R.drawable.ic_laucher);
		
		final int positionId =getIntent().getIntExtra(CitatesFragment.EXTRA_POSITION, 0);
		// Both extras default to 0 when missing; a count of 0 gives an empty pager.
		final int count = getIntent().getIntExtra(CitatesFragment.EXTRA_COUNT, 0);
		
		mFavoriteCitates = InnerObgectManager.get(this).FavoritesCitateID(null);

		mViewPager=(ViewPager)findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm){
			@Override
			public int getCount() {
				// getItem assumes every position below this count has a matching cursor row.
				return count;
			}
			@Override
			public Fragment getItem(int pos) {
				mFavoriteCitates.moveToPosition(pos);
				// The column index is looked up by name on every call.
				return CitatesFragment.newInstance(mFavoriteCitates.getInt(mFavoriteCitates.getColumnIndex("citates_id")));
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {		
			}

			@Override
			public void onPageSelected(int pos) {
				// One-based display, e.g. position 0 with count 5 shows page 1 of 5.
				getSupportActionBar().setSubtitle((pos+1)+" из "+count);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}


		});
		mViewPager.setCurrentItem(positionId);
		getSupportActionBar().setTitle(getIntent().getStringExtra(CitatesFragment.EXTRA_TITLE_NAME));
		// Set here as well because onPageSelected may not fire for the starting page; at position
		// 0 the pager is already on that page.
		getSupportActionBar().setSubtitle((positionId+1)+" из "+count);
		
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// No items are handled here; everything goes to the superclass.
		switch(item.getItemId()){     

	
		default:
			return super.onOptionsItemSelected(item);
		}
	}


}
