/*
 * Shows the debt records held in EBelediyeActivity.BorcListesiJson, lets the user tick some of
 * them and moves on to payment with their total. onCreate parses the JSON into the static BorcList
 * and fills in a masked owner name, the registry number and a grand total. The list view is only
 * made visible when that parse succeeds. The static setBorc updates a record's tick and writes the
 * selected total into a static label, and the pay button forwards that label text with the month
 * and year taken from the records.
 */
package com.torlavan.bel.belediye;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.EBelediyeBorcListAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.Borc;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EBelediyeBorcListActivity extends SherlockActivity {

	EBelediyeBorcListAdapter mBorcListAdapter;
	/**
	 * Static so the static setBorc can reach it. Each onCreate replaces it with a new list.
	 */
	public static ArrayList<Borc> BorcList;
	JSONArray mBorcListesiJson;
	ListView listView;
	/**
	 * Set from sistemAy and sistemYil of every record in turn, so they end up holding the last
	 * record's values.
	 */
	String SystemAy , SystemYil;
	
	/**
	 * Static so setBorc can write the selected total without an activity instance.
	 */
	public static TextView lblSeciliBorcToplam, lblSicilNo, lbladres, lblisim, lblSira;
	TextView lblBorcToplam;

	Button btnOdeme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebelediye_borclist_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(
						R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Borç Listesi");

		lblSeciliBorcToplam = (TextView) findViewById(R.id.lblSeciliBorcToplam);
		lblBorcToplam = (TextView) findViewById(R.id.lblBorcToplam);
		lblSicilNo = (TextView) findViewById(R.id.lblSicilNo);
		lblisim = (TextView) findViewById(R.id.lblIsim);
		lblSira = (TextView) findViewById(R.id.lblSira);

		btnOdeme = (Button) findViewById(R.id.btnOdeme);

		btnOdeme.setOnClickListener(btnOdemeOnClick);

		listView = (ListView) findViewById(R.id.listView);
		listView.setVisibility(View.GONE);

		mBorcListesiJson = EBelediyeActivity.BorcListesiJson;

		BorcList = new ArrayList<Borc>();

		if (populateList()) {
			mBorcListAdapter = new EBelediyeBorcListAdapter(
					getApplicationContext(), BorcList);
			listView.setAdapter(mBorcListAdapter);

			mBorcListAdapter.notifyDataSetChanged();

			listView.setVisibility(View.VISIBLE);
		}
	}

	View.OnClickListener btnOdemeOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			int lCount = 0;

			for (Borc item : BorcList) {
				if (item.getIsChecked()) {
					lCount++;
				}
			}

			// The amount sent is the label text produced by setBorc, not a fresh sum of the ticked
			// records.
			if (lCount >= 1) {
				Intent intent = new Intent(getApplicationContext(), EBelediyeBorcOdemeActivity.class);
				Bundle b = new Bundle();
				
				b.putString("odenecekTutar", lblSeciliBorcToplam.getText().toString());
				b.putString("ay", SystemAy);
				b.putString("yil", SystemYil);
				
				intent.putExtras(b);
				startActivity(intent);
			} else
				Toast.makeText(getApplicationContext(), "Lütfen borç seçiniz.",
						Toast.LENGTH_SHORT).show();

		}

	};

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets the tick on the record matching id, then sums borcVergi and borcGecikmeZammi over every
	 * ticked record. For example, ticked taxes of 10 and 5.5 with surcharges of 0.3 and 0.2 give a
	 * surcharge total of 0.5, which is raised to 1, so the label shows 16.50. Any parse or null
	 * error is swallowed and leaves the label unchanged.
	 */
	public static void setBorc(String id, Boolean isCheck) {
		try {
			Double lSeciliBorcToplam = 0d;
			Double lSeciliBorcFaizToplam = 0d;
			for (Borc item : BorcList) {
				if (item.getId() == id) {
					if (isCheck) {
						item.setIsChecked(true);
					} else
						item.setIsChecked(false);
				}
				if (item.getIsChecked()) {
					lSeciliBorcToplam += Double
							.valueOf(item.getBorcVergi());
					lSeciliBorcFaizToplam += Double
							.valueOf(item.getBorcGecikmeZammi());
				}
			}
			
			// Late-payment surcharge is at least 1 when there is any
			if(lSeciliBorcFaizToplam < 1 && lSeciliBorcFaizToplam > 0) {
				lSeciliBorcFaizToplam = 1d;
			}

			// Formatted with the default locale, so the decimal separator follows the device
			// settings.
			String test = String.format("%.02f", (Double)(lSeciliBorcToplam+lSeciliBorcFaizToplam));
			
			lblSeciliBorcToplam.setText(test);

		} catch (Exception e) {
		}
	}

	/**
	 * Builds one Borc per JSON object. Every listed key must be present, because getString throws
	 * on a missing key; the catch then shows a toast and returns false, and the list stays hidden.
	 * The grand total adds tax and surcharge for every record without the minimum of 1 used in
	 * setBorc. The shown name and registry number come from the last record.
	 */
	private boolean populateList() {
		try {
			Double lBorcToplam = 0d;
			String lblIsim = null, lblSicil = null;
			
			for (int i = 0; i < mBorcListesiJson.length(); i++) {
				JSONObject item = mBorcListesiJson.getJSONObject(i);
				
				Borc borc1 = new Borc();
				borc1.setAciklama(item.getString("aciklama"));
				borc1.setAdres(item.getString("adres"));
				borc1.setAdSoyad(item.getString("adSoyad"));
				borc1.setBorcGecikmeFaizi(item.getString("borcGecikmeFaizi"));
				borc1.setBorcGecikmeZammi(item.getString("borcGecikmeZammi"));
				borc1.setBorcVergi(item.getString("borcVergi"));
				borc1.setDetayOrGroup(item.getString("detayOrGroup"));
				borc1.setDonem(item.getString("donem"));
				borc1.setGrupKodu(item.getString("grupKodu"));
				borc1.setId(item.getString("id"));
				borc1.setIsYadaAboneNo(item.getString("isYadaAboneNo"));
				borc1.setSicilNo(item.getString("sicilNo"));
				borc1.setSiraNo(item.getString("siraNo"));
				borc1.setSistemAciklamasi(item.getString("sistemAciklamasi"));
				borc1.setSistemKod(item.getString("sistemKod"));
				borc1.setSonOdemeTar(item.getString("sonOdemeTar"));
				borc1.setYil(item.getString("yil"));
				
				borc1.setIsChecked(false);

				lblIsim = borc1.getAdSoyad();
				lblSicil = borc1.getSicilNo();
				
				SystemAy = item.getString("sistemAy");
				SystemYil = item.getString("sistemYil");
				
				BorcList.add(borc1);

				lBorcToplam += (Double
						.valueOf(borc1.getBorcVergi()) + Double
						.valueOf(borc1.getBorcGecikmeZammi()));
			}
			
			
				// Mask name and surname, keeping only their first two letters
				String[] temparray = String.valueOf(lblIsim).split(" ");
				// The name is expected to start with a space, which gives an empty first part, and
				// a two-part name such as "Abcd Efgh" is shifted into that shape. Only parts one
				// and two are used. Each is cut to its first two letters plus one star per
				// remaining letter, so the example shows "Ab** Ef**". Parts of two letters or
				// fewer are shown whole.
				if (temparray.length < 3) { // no leading space before the name
					temparray = new String[] { "", temparray[0], temparray.length > 1 ? temparray[1] : "" };
				}
				String temp = temparray[1];
				String tempsoy = temparray[2].substring(0, Math.min(2, temparray[2].length()));
				temp = temp.substring(0, Math.min(2, temp.length()));
				if(temparray[1].length() > 2) {
					
					for(int i = 2; i < temparray[1].length(); i++) {
					
						temp += "*";
						
					}
					
				}
				else {
					temp = temparray[1];
				}
				
				if(temparray[2].length() > 2) {
					
					for(int i = 2; i < temparray[2].length(); i++) {
					
						tempsoy += "*";
						
					}
					
				}else {
					tempsoy = temparray[2];
				}
				
				String test = String.format("%.02f", lBorcToplam);
				
				// The text "null" also counts as empty; String.valueOf gives it when there were no
				// records.
				if (!TextUtils.isEmpty(lblIsim) && !lblIsim.equals("null")) {
					lblisim.setText(temp + " " + tempsoy);
				} else {
					lblisim.setText(" ");
				}

				if (!TextUtils.isEmpty(lblSicil) && !lblSicil.equals("null")) {
					lblSicilNo.setText(lblSicil);
				} else {
					lblSicilNo.setText(" ");
				}
				lblBorcToplam.setText(test);

			
			return true;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Borç bilgileri okunamadı.",
					Toast.LENGTH_LONG).show();
		}
		return false;
	}
}
