/*
 * Hosts the navigation drawer and the content area, turning each drawer choice into a swapped list
 * fragment, a started activity or a web link. Positions 0 to 4 replace the container with a list
 * fragment that gets the section number position+1. When that fragment attaches, it calls
 * onSectionAttached, which stores the matching title from the drawer title array. restoreActionBar
 * writes that title into the action bar whenever the options menu is built with the drawer closed.
 * Position 5 reopens a stored bookmark in CitatesPagerActivity using values saved in the
 * "bookmarks" preferences.
 */
package com.alviza.citates;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends ActionBarActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {
	/**
	 * Interstitial ad; its listener shows it as soon as it reports loaded.
	 */
	private InterstitialAd interstitial;
	
	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getSupportActionBar().setLogo(R.drawable.ic_laucher);
				
		// Create an ad.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		@SuppressWarnings("unused")
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		// Show the interstitial once it is loaded
		interstitial.setAdListener(new AdListener() {
			// Shows the ad right away once loaded. A failed load is ignored and the app carries
			// on.
			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
		
		// setContentView must run first, or the drawer fragment and drawer layout lookups would
		// find nothing.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		// Set only on a fresh start. After recreation, the attaching fragment's onSectionAttached
		// supplies the title again.
		if (savedInstanceState == null) {
			mTitle = getTitle();
		}
		// Set up the drawer.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// update the main content by replacing fragments
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Drawer positions: 0 to 4 swap fragments, 5 opens the bookmark, 7 and 9 open links from
		// string resources, 8 opens InfoActivity. Position 6 and any other value do nothing.
		switch (position) {
		case 0:
			fragmentManager
					.beginTransaction()
					.replace(R.id.container,
							ListCitatesFragment.newInstance(position + 1))
					.commit();
			break;
		case 1:
			fragmentManager
			.beginTransaction()
			.replace(R.id.container,
					ListAuthorFragment.newInstance(position + 1))
			.commit();
			break;
		case 2:
			fragmentManager
					.beginTransaction()
					.replace(R.id.container,
							ListThemesFragment.newInstance(position + 1))
					.commit();
			break;
		case 3:
			fragmentManager
					.beginTransaction()
					.replace(R.id.container,
							ListFavoriteCitatesFragment.newInstance(position + 1))
					.commit();
			break;				
		case 4:
			fragmentManager
			.beginTransaction()
			.replace(R.id.container,
					ListMyCitatesFragment.newInstance(position + 1))
			.commit();
			break;				
		case 5:{	
			// The bookmark is kept under the same extra keys that ListThemeCitatesFragment sends
			// to CitatesPagerActivity, so the saved values can be passed on unchanged.
			Intent i = new Intent(this, CitatesPagerActivity.class);
			SharedPreferences settingsBookmarks = getSharedPreferences("bookmarks", 0);
			// A stored count of 0, or no stored count at all, means no bookmark, and a toast is
			// shown instead.
			if (settingsBookmarks.getInt("com.alviza.citates.count", 0)!=0) 
			{
				i.putExtra("com.alviza.citates.position", settingsBookmarks.getInt("com.alviza.citates.position", 0));				
				i.putExtra("com.alviza.citates.title_name", settingsBookmarks.getString("com.alviza.citates.title_name", ""));
				i.putExtra("com.alviza.citates.count", settingsBookmarks.getInt("com.alviza.citates.count", 0));
				i.putExtra("com.alviza.citates.author_id", settingsBookmarks.getLong("com.alviza.citates.author_id", 0));	
				i.putExtra("com.alviza.citates.theme_id", settingsBookmarks.getLong("com.alviza.citates.theme_id", 0));					
				startActivity(i);
			}
			else
			{
				Toast.makeText(this, "Закладка не установлена", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 7:{
			Uri addressMyAplication = Uri.parse(getResources().getString(R.string.myAplication));
			Intent surfMyAplication = new Intent(Intent.ACTION_VIEW, addressMyAplication);
			startActivity(surfMyAplication);
			break;					
		}
		case 8: {
			Intent intentInfo = new Intent();
			intentInfo.setClass(this, InfoActivity.class);
			startActivity(intentInfo);
			break;
		}
		case 9:{
			Uri adressMyAplications = Uri.parse(getResources().getString(R.string.myAplications));
			Intent surfmyAplications = new Intent(Intent.ACTION_VIEW, adressMyAplications);
			startActivity(surfmyAplications);
			break;					
		}
		default:
			break;
		}
	}

	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			// Each section number from 1 to 5 maps to index number-1 of the drawer title array.
			// Any other number leaves mTitle unchanged.
			mTitle = getResources().getStringArray(R.array.drawner_title)[number - 1];

			break;
		case 2:
			mTitle = getResources().getStringArray(R.array.drawner_title)[number - 1];
			break;
		case 3:
			mTitle = getResources().getStringArray(R.array.drawner_title)[number - 1];
			break;
		case 4:
			mTitle = getResources().getStringArray(R.array.drawner_title)[number - 1];
			break;
		case 5:
			mTitle = getResources().getStringArray(R.array.drawner_title)[number - 1];
			break;
		default:
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the drawer closed, this screen's menu is inflated and the stored title restored.
		// With it open, the drawer controls the action bar.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.main, menu);
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// Shares the app name as subject and the app link string as text through a chooser.
		if (id == R.id.action_share) {
			Intent emailIntent  = new Intent(android.content.Intent.ACTION_SEND); 				    			
			emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
			emailIntent .putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.myAplication));
			emailIntent .setType("text/plain");				    					    		
    		startActivity(Intent.createChooser(emailIntent , "Поделиться ссылкой на приложение"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


}
