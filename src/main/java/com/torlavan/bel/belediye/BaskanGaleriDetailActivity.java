/*
 * Displays the photos of one gallery as a swipeable ViewFlow with a circle indicator. The full
 * photo array is taken from a static field that BaskanActivity must fill before this screen
 * starts, and the gallery id comes from the "galeriId" intent extra. populateList then keeps only
 * the entries whose id matches and wraps each in a Galeri, and the resulting list feeds the
 * ImageAdapter.
 */
package com.torlavan.bel.belediye;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.ImageAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.Galeri;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class BaskanGaleriDetailActivity extends SherlockActivity {
	ViewFlow viewFlow;
	JSONArray mBaskanGaleriGaleriJson;
	ArrayList<Galeri> mGaleriList;
	String mGaleriId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baskan_galeri_detail_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Başkan Galeri");
		
		
		// Reads shared static state; if BaskanActivity has not set it, the loop in populateList
		// throws, the exception is caught, and the gallery shows no images.
		mBaskanGaleriGaleriJson=BaskanActivity.mBaskanGaleriGaleriJson;
				
		mGaleriList = new ArrayList<Galeri>();
		Bundle infoBundle = getIntent().getExtras();
		// With no extras, getString on null throws, the exception is swallowed, and mGaleriId
		// stays null, so no entry matches and the list stays empty.
		try {
			mGaleriId = infoBundle.getString("galeriId");
		} catch (Exception e) {
			
		}
		// Must run before the adapter is created, since the adapter is given the filled list.
		populateList();
		
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ImageAdapter(this, mGaleriList));
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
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
	private boolean populateList(){
		JSONObject jobject;
		try{
			for (int i=0; i < mBaskanGaleriGaleriJson.length();i++){
				jobject = mBaskanGaleriGaleriJson.getJSONObject(i);
				// Matching ignores case, so for example "A12" selects entries stored as "a12".
				if(jobject.getString("galeriId").equalsIgnoreCase(mGaleriId)){
					Galeri galeri = new Galeri();
					
					galeri.setGaleriId(jobject.getString("galeriId"));
					galeri.setSequence(jobject.getString("sequence"));
					galeri.setBaslik(jobject.getString("baslik"));
					galeri.setImageUrl(jobject.getString("imgUrl"));
					galeri.setDate(jobject.getString("tarih"));
					mGaleriList.add(galeri);
					
				}
			}
			return true;
		}catch(Exception e){
			// Any missing key or bad index stops the scan here, and entries added before the
			// failure remain in mGaleriList.
			return false;
		}
	}
}
