/*
 * Builds a settings screen from two UITableView lists, each filled with icon rows and given its
 * own click listener that maps a row index to the screen it opens. The first list holds a profile
 * row and the second holds about and info rows. The up arrow in the action bar finishes the
 * activity.
 */
package com.torlavan.bel.belediye;

import android.content.Intent;
import android.os.Bundle;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;

public class AyarlarActivity extends SherlockActivity {
	UITableView tableView1;
	UITableView tableView2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayarlar_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Ayarlar");
		// Each list gets its listener and rows from its createList method before commit is called
		// on it, so the rows exist by the time the table is committed.
		tableView1 = (UITableView) findViewById(R.id.tableView1);
		createList1();
		tableView1.commit();
		
		// The second table is looked up under the id tableView, not tableView2.
		tableView2 = (UITableView) findViewById(R.id.tableView);
		createList2();
		tableView2.commit();
		
	}
	
		@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	  return super.onCreateOptionsMenu(menu);
	 }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void createList2() {
		CustomClickListener2 listener = new CustomClickListener2();
		tableView2.setClickListener(listener);
		tableView2.addBasicItem(R.drawable.vatandas, "Vatandaş Uygulaması", "Hakkında");
		tableView2.addBasicItem(R.drawable.info, "Info", "Torlavan");
	}

	/**
	 * Has one row, so index 0 is the only position its listener handles.
	 */
	private void createList1() {
		CustomClickListener1 listener = new CustomClickListener1();
		tableView1.setClickListener(listener);
		tableView1.addBasicItem(R.drawable.profil_foto, "Profil", "Profil Oluştur");
	}
	private class CustomClickListener1 implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			// Index 0 is the "Profil" row added in createList1.
			if(index==0){
				Intent intent = new Intent(getApplicationContext(), ProfilActivity.class);
				Bundle info = new Bundle();
				// The "activ" extra set to "1" is passed as a string and read by ProfilActivity.
				info.putString("activ", "1");
				intent.putExtras(info);
				startActivity(intent);
			}
		}

	}
	
	private class CustomClickListener2 implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			// Indexes follow the order rows were added in createList2: 0 opens the about screen, 1
			// opens the info screen, and any other index does nothing.
			if(index==0){
				Intent intent = new Intent(getApplicationContext(), AkosHakkindaActivity.class);
				startActivity(intent);
			}
			if(index==1){
				Intent intent = new Intent(getApplicationContext(), InfoActivity.class);
				startActivity(intent);
			}
		}

	}
}
