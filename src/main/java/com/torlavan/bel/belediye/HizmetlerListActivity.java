/*
 * Builds the list of services for one category and opens a detail screen for a tapped row. It
 * reads the JSON array kept statically in HizmetlerActivity.HizmetlerJson once, in onCreate,
 * keeping only entries whose hizmetKategoriId equals the hizmetTipiId extra. The kept entries are
 * shown through HizmetlerAdapter. Tapping a row copies that service's fields into extras for
 * HizmetlerDetailActivity.
 */
package com.torlavan.bel.belediye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.HizmetlerAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.Hizmetler;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the services of the type given in the extra "hizmetTipiId", read from
 * HizmetlerActivity.HizmetlerJson; a row opens HizmetlerDetailActivity.
 */
public class HizmetlerListActivity extends SherlockActivity {
	ListView listView;
	ArrayList<Hizmetler> mHizmetlerList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_list_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Hizmetler");

		mHizmetlerList = new ArrayList<Hizmetler>();
		String hizmetTipiId = getIntent().getStringExtra("hizmetTipiId");
		// If HizmetlerJson is null, or an entry lacks one of the keys read below, the exception
		// ends the loop. The list then shows only the services gathered before that entry.
		try {
			for (int i = 0; i < HizmetlerActivity.HizmetlerJson.length(); i++) {
				JSONObject jsonObject = HizmetlerActivity.HizmetlerJson.getJSONObject(i);
				// This is exact string equality: the id "5" does not match the extra "05". If the
				// extra is absent it is null, so no entry matches and the list is empty.
				if (!jsonObject.getString("hizmetKategoriId").equals(hizmetTipiId))
					continue;
				Hizmetler hizmetler = new Hizmetler();
				hizmetler.setHizmetId(jsonObject.getString("hizmetId"));
				hizmetler.setBaslik(jsonObject.getString("baslik"));
				hizmetler.setAciklama(jsonObject.getString("aciklama"));
				hizmetler.setHizmetTarihi(jsonObject.getString("hizmetTarihi"));
				hizmetler.setTelefon(jsonObject.getString("telefon"));
				hizmetler.setEmail(jsonObject.getString("email"));
				hizmetler.setImageUrl(jsonObject.getString("imgUrl"));
				mHizmetlerList.add(hizmetler);
			}
		} catch (Exception e) {
		}

		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new HizmetlerAdapter(getApplicationContext(), mHizmetlerList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The service comes from the clicked row view's tag, not from mHizmetlerList by
				// position. Each row view must carry its Hizmetler as the tag, or the cast fails
				// or the getters below are called on null.
				Hizmetler hizmetler = (Hizmetler) v.getTag();
				Intent intent = new Intent(getApplicationContext(), HizmetlerDetailActivity.class);
				Bundle bundle = new Bundle();
				// These keys are the names HizmetlerDetailActivity reads from its extras, so
				// renaming one here needs the same change there.
				bundle.putString("hizmetId", hizmetler.getHizmetId());
				bundle.putString("hizmetBaslik", hizmetler.getBaslik());
				bundle.putString("hizmetAciklama", hizmetler.getAciklama());
				bundle.putString("telefon", hizmetler.getTelefon());
				bundle.putString("email", hizmetler.getEmail());
				bundle.putString("imgUrl", hizmetler.getImageUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
