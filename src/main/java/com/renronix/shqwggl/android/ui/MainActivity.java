/*
 * Sets up the home screen and wires each menu button to start its screen through one helper.
 */
package com.renronix.shqwggl.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renronix.shqwggl.android.R;

/**
 * Home screen LoginActivity opens: one button for each screen nothing else opens.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// the root screen has nothing to go up to
		actionBar.setDisplayHomeAsUpEnabled(false);
		// Turning off the home button as well stops the icon from reacting to taps.
		actionBar.setHomeButtonEnabled(false);
		opens(R.id.main_build_list, BuildListActivity.class);
		opens(R.id.main_population_add, PopulationAddActivity.class);
		opens(R.id.main_population_list, PopulationListActivity.class);
		opens(R.id.main_event_static, EventStaticActivity.class);
		opens(R.id.main_event_type_static, EventTypeStaticActivity.class);
		opens(R.id.main_volunteer_service, VolunteerServiceListActivity.class);
	}

	/**
	 * screen is final so the anonymous listener can capture it, and each tap starts that activity
	 * with a new Intent.
	 */
	private void opens(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, screen));
			}
		});
	}
}
