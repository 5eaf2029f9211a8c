/*
 * Shows the about text from activity_info, with the app logo and an Up arrow in the action bar.
 */
package com.alviza.citates;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * The about screen.
 */
public class InfoActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		getSupportActionBar().setLogo(R.drawable.ic_laucher);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
