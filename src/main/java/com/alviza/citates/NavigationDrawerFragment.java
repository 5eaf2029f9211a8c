/*
 * Builds the drawer list and passes each picked row to the host activity through
 * NavigationDrawerCallbacks, closing the drawer first once it is set up. The host must implement
 * the callbacks, since onAttach casts it. It must also call setUp after this fragment's view is in
 * its layout; until then the drawer is never reported open, and picking a row only notifies the
 * host. The ActionBarDrawerToggle made in setUp animates the home icon and, through
 * onOptionsItemSelected, opens or closes the drawer from the home button.
 */
package com.alviza.citates;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Navigation drawer with the rows of R.array.drawner_title. It opens from the action bar's home
 * button or from the edge; picking a row closes it and tells the host activity. At first start row
 * 0 is picked.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * The host activity implements this to learn which row was picked.
	 */
	public static interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	// Значки пунктов меню по порядку drawner_title; строка 6 - заголовок без значка
	private static final int[] DRAWER_IMAGES = { R.drawable.ic_drawer_all,
			R.drawable.ic_drawer_authors, R.drawable.ic_drawer_themes,
			R.drawable.ic_drawer_favorite, R.drawable.ic_drawer_my,
			R.drawable.ic_drawer_bookmark, 0, R.drawable.ic_drawer_rate,
			R.drawable.ic_drawer_info, R.drawable.ic_drawer_apps };

	/**
	 * Set in onAttach and cleared in onDetach, so a pick made while detached notifies no one.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// NavigationDrawerCallbacks.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// После пересоздания активности фрагмент раздела уже восстановлен
		if (savedInstanceState == null) {
			// onAttach has already run, so the host learns of row 0; setUp has not, so
			// mDrawerLayout is still null and no drawer is closed.
			selectItem(0);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The home button reaches onOptionsItemSelected only when the fragment has a menu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView drawerListView = (ListView) inflater.inflate(
				R.layout.fragment_navigation_drawer, container, false);
		drawerListView.setAdapter(new MyListAdapter(getActivity(), getResources()
				.getStringArray(R.array.drawner_title), DRAWER_IMAGES));
		drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectItem(position);
			}
		});
		return drawerListView;
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Ties the drawer to the activity's action bar.
	 * 
	 * @param fragmentId
	 *            the id of this fragment in the activity's layout
	 * @param drawerLayout
	 *            the DrawerLayout that holds this fragment
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// The fragment's view must already be attached, since it is looked up by id in the
		// activity's layout rather than taken from getView().
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// MainActivity shows its menu and title only while the drawer is closed.
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}
		};
		// Posted so the indicator is synced after the drawer has settled into its open or closed
		// state.
		mDrawerLayout.post(new Runnable() {
			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}

	private void selectItem(int position) {
		// Picks made before setUp, such as the first one from onCreate, only reach the callback.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button press by opening or closing the drawer; every other
		// item falls through to the default handling.
		if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
