/*
 * Hosts one ListThemeCitatesFragment for a single theme, taking the action bar title, theme id and
 * theme name from the launching intent's extras.
 */
package com.alviza.citates;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

// Активность по отображению цитат определенной темы
public class ListThemeCitatesActivity extends ActionBarActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_author_citates);
        getSupportActionBar().setLogo(R.drawable.ic_laucher);

        FragmentManager fragmentManager = getSupportFragmentManager();

        getSupportActionBar().setTitle(getIntent().getStringExtra("com.alviza.citates.title_name"));
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // After recreation the FragmentManager restores the existing fragment into the container,
        // so a new one is added only on first creation. A missing _id extra becomes 0.
        if (fragment == null) {
        // Добавить новый фрагмент в активность
			 fragmentManager.beginTransaction()
		        .add(R.id.container, ListThemeCitatesFragment.newInstance(
				 getIntent().getLongExtra("com.alviza.citates._id", 0L), 
				 getIntent().getStringExtra("com.alviza.citates.theme_name")) )
		        .commit();
        }
	}
}
