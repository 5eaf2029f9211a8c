/*
 * Hosts ListAuthorCitatesFragment for one author, passing along the author id and name from the
 * launching intent. The fragment is added only when the container is empty, because after a
 * configuration change the fragment manager restores the existing one.
 */
package com.alviza.citates;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

public class ListAuthorCitatesActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_author_citates);
		
		getSupportActionBar().setLogo(R.drawable.ic_laucher);

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.container);

		if (fragment == null) {
			// A missing id extra falls back to 0.
			fragment = ListAuthorCitatesFragment.newInstance(getIntent()
					.getLongExtra(ListAuthorCitatesFragment.EXTRA_id, 0),
					getIntent().getStringExtra(
							ListAuthorCitatesFragment.EXTRA_AUTHOR_NAME));
			fm.beginTransaction().add(R.id.container, fragment).commit();
		}
	}
}
