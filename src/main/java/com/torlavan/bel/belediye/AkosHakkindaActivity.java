/*
 * Shows a static about screen from a layout, styles the action bar with a gradient and a fixed
 * title, and closes the screen when the action bar's up arrow is tapped.
 */
package com.torlavan.bel.belediye;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;

public class AkosHakkindaActivity extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.akos_hakkinda);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Vatandaş Uygulaması");
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow was enabled in onCreate, so tapping it arrives here as the home id and
		// finishing returns to the calling screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
