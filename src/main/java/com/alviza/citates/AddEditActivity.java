/*
 * Opens the add-or-edit form for the user's own quotes in this activity's R.id.container. It
 * passes the form whether it is in add mode and which quote to edit, both taken from the intent
 * extras.
 */
package com.alviza.citates;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

/**
 * Hosts AddEditeMyCitates: add mode, or edit mode for the quote whose id comes in the extras.
 */
public class AddEditActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_author_citates);
		getSupportActionBar().setLogo(R.drawable.ic_laucher);

		FragmentManager fm = getSupportFragmentManager();
		// After recreation the FragmentManager has already restored the form, so a new one is
		// added only when the container is empty. Without extras the defaults give add mode with
		// id 0.
		if (fm.findFragmentById(R.id.container) == null) {
			fm.beginTransaction()
					.add(R.id.container, AddEditeMyCitates.newInstance(
							getIntent().getBooleanExtra(AddEditeMyCitates.EXTRA_ADD, true),
							getIntent().getLongExtra(AddEditeMyCitates.EXTRA_MY_ID, 0)))
					.commit();
		}
	}
}
