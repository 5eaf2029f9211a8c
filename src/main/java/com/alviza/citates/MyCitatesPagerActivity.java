/*
 * Pages through all saved quotes, one MyCitatesFragment per cursor row, starting at the page index
 * passed under EXTRA_POSITION. A single cursor from InnerObgectManager is shared by the adapter,
 * the page listener and the delete action, and it is closed in onDestroy. Deleting removes the
 * current page's record, reloads the cursor, installs a fresh adapter, then keeps or steps back
 * the position, or returns to the parent activity once nothing is left. The subtitle shows "n из
 * total".
 */
package com.alviza.citates;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

public class MyCitatesPagerActivity extends ActionBarActivity {
	
	private ViewPager mViewPager;
	/**
	 * Row order sets page order; each row's _id becomes the id of its fragment. The field is
	 * replaced after every delete.
	 */
	private Cursor mMyCitates;
	/**
	 * Zero-based index of the current page, kept in step with the subtitle after a delete.
	 */
	private int positionId;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Null if onCreate never reached the query.
		if(mMyCitates != null)
			mMyCitates.close();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setLogo(R.drawable.ic_laucher);
		setContentView(R.layout.activity_pager);
		
		// Defaults to the first page when the caller passes no index.
		positionId = getIntent().getIntExtra(MyCitatesFragment.EXTRA_POSITION, 0);
		mMyCitates = InnerObgectManager.get(this).MyCitateID(null);
		mViewPager = (ViewPager)findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		mViewPager.setAdapter(new FragmentStatePagerAdapter(fm){
			@Override
			public int getCount() {
				return mMyCitates.getCount();
			}
			@Override
			public Fragment getItem(int pos) {
				// Moves the shared cursor, so any reader must position it again before reading.
				mMyCitates.moveToPosition(pos);
				return MyCitatesFragment.newInstance(mMyCitates.getInt(mMyCitates.getColumnIndex("_id")));
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {}
			@Override
			public void onPageSelected(int pos) {
				// Page index 0 of 5 rows gives "1 из 5".
				getSupportActionBar().setSubtitle( String.valueOf(pos+1)+" из "+ mMyCitates.getCount());
			}
		});
		mViewPager.setCurrentItem(positionId);
		
		getSupportActionBar().setTitle(getIntent().getStringExtra(MyCitatesFragment.EXTRA_TITLE_NAME));
		getSupportActionBar().setSubtitle( (positionId+1)+" из "+mMyCitates.getCount());
		
	}
	
		@Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        getMenuInflater().inflate(R.menu.my_citates_add_edit, menu);
		        // Reuses the add/edit menu resource but drops its save item, leaving delete as the
		        // action here.
		        menu.removeItem(R.id.action_save_mycitates);
		        return true;
		 }
		@Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		    	boolean retValue = false;
		        switch (item.getItemId()) {
		        case R.id.action_delete_mycitates:
		        	// Read from the pager rather than the stored field, because the user may have
		        	// swiped since the last update.
		        	positionId = mViewPager.getCurrentItem();
		        	mMyCitates.moveToPosition(positionId); 
					InnerObgectManager.get(this).deleteMyCitate(mMyCitates.getInt(mMyCitates.getColumnIndex("_id")));
					FragmentManager fm = getSupportFragmentManager();  
					// курсор перечитывается после удаления, старый закрывается
					mMyCitates.close();
					mMyCitates = InnerObgectManager.get(this).MyCitateID(null);
					
					// Setting a new adapter makes the pager rebuild its pages from the reloaded
					// cursor, so no fragment for the removed row survives.
					mViewPager.setAdapter(new FragmentStatePagerAdapter(fm) {
						
						@Override
						public int getCount() {
							return mMyCitates.getCount();
						}
						
						@Override
						public Fragment getItem(int pos){
							mMyCitates.moveToPosition(pos);
							return MyCitatesFragment.newInstance(mMyCitates.getInt(mMyCitates.getColumnIndex("_id")));
						}
					});
					
					if (mMyCitates.getCount() !=0) {
						
						// With 3 rows, deleting index 2 leaves 2 rows; index 2 now equals the
						// count, so the pager moves to index 1 and shows "2 из 2". Deleting index
						// 1 keeps index 1, which now holds the next quote.
						if (positionId==mMyCitates.getCount()) {
							mViewPager.setCurrentItem(positionId-1);
							positionId--;
						}
						else
							mViewPager.setCurrentItem(positionId);
						
						getSupportActionBar().setTitle(getIntent().getStringExtra(MyCitatesFragment.EXTRA_TITLE_NAME));
						getSupportActionBar().setSubtitle( (positionId+1)+" из "+mMyCitates.getCount());
					}
					else {
						// Once the list is empty, no page is left to show, so the activity leaves
						// for its parent.
						if (NavUtils.getParentActivityName(this) != null) {
							  Intent intent = NavUtils.getParentActivityIntent(this);
							  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							  NavUtils.navigateUpTo(this, intent);
							}
					}
					
		            retValue = true;
		            break;
		        default:
		        	retValue = super.onOptionsItemSelected(item);

		 	}
		        return retValue;
		    }
	
}
