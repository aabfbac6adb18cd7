/*
 * Lists caddeSokakAdi and rayicDeger pairs for one mahalle and year. onCreate reads the mahalle
 * name, street code, mahalle code and year from the intent extras, then starts a background task
 * that calls the SOAP Process service with the SampasGetRayicDeger process. The worker thread
 * parses the reply's mahalle array into ArsaRayic items in mArsaRayicList. onPostExecute then
 * binds them through EBelediyeArsaRayicAdapter and reveals the list.
 */
package com.torlavan.bel.belediye;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.EBelediyeArsaRayicAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.ArsaRayic;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EBelediyeArsaRayicListActivity extends SherlockActivity {
	ListView listView;
	StringBuilder mWsResultset;
	EBelediyeArsaRayicAdapter mArsaRayicAdapter;
	ArrayList<ArsaRayic> mArsaRayicList;
	String mCaddeSokakKodu, mYil, mMahalleKodu;
	String mMahalleAdi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arsarayic_list_activity);
		Bundle bundle = getIntent().getExtras();
		mMahalleAdi = bundle.getString("mahalleAdi");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle(mMahalleAdi);
		listView = (ListView) findViewById(R.id.listView);
		// Stays hidden until onPostExecute has set the adapter, so after a failed request only the
		// toast appears.
		listView.setVisibility(View.GONE);
		listView.setLayoutAnimation(Utility.getListViewAnimation());
		mArsaRayicList = new ArrayList<ArsaRayic>();
		try {			
			mCaddeSokakKodu = bundle.getString("caddeSokakKodu");
			mMahalleKodu = bundle.getString("mahalleKodu");
			mYil = bundle.getString("yil");
			if (Build.VERSION.SDK_INT >= 11) {
				new requestTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
			} else {
				new requestTask().execute("");
			}
		} catch (Exception e) {

		}

	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private class requestTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				EBelediyeArsaRayicListActivity.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Boolean doInBackground(final String... args) {
			// True only when the call returned a reply and populateList parsed all of it.
			// populateList runs here on the worker thread and fills mArsaRayicList before the
			// adapter exists.
			return requestProcess() ? populateList() ? true
					: false : false;
		}

		protected void onPostExecute(final Boolean result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (result) {
				// An empty mahalle array still counts as success: the toast is shown and an empty
				// list is made visible.
				if (mArsaRayicList.size() == 0) {
					Toast.makeText(EBelediyeArsaRayicListActivity.this,
							"Listelenecek kayıt bulunamadı.", Toast.LENGTH_LONG)
							.show();
				}
				mArsaRayicAdapter = new EBelediyeArsaRayicAdapter(
						getApplicationContext(), mArsaRayicList);
				listView.setAdapter(mArsaRayicAdapter);
				mArsaRayicAdapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
			} else {
				// mWsResultset stays null only when no answer came back, that is when the
				// call itself failed
				Toast.makeText(EBelediyeArsaRayicListActivity.this,
						mWsResultset == null ? "Sunucu servislerine ulaşılamıyor."
								: "Listelenecek kayıt bulunamadı.", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Appends one ArsaRayic per element of the mahalle array. A missing key or bad JSON returns
	 * false, and items added before the failure stay in the list. That list is then never
	 * displayed, because the task result is false.
	 */
	private boolean populateList() {
		try {
			JSONObject lJSONObject = new JSONObject(mWsResultset.toString());
			JSONArray lJSONArray = lJSONObject.getJSONArray("mahalle");
			JSONObject lJSONObjectArsaRayic;
			ArsaRayic lArsaRayic;
			for (int i = 0; i < lJSONArray.length(); i++) {
				lJSONObjectArsaRayic = lJSONArray.getJSONObject(i);
				lArsaRayic = new ArsaRayic();
				lArsaRayic.setCaddeSokakAdi(lJSONObjectArsaRayic
						.getString("caddeSokakAdi"));
				lArsaRayic.setRayicDeger(lJSONObjectArsaRayic
						.getString("rayicDeger"));
				mArsaRayicList.add(lArsaRayic);
			}
			return true;
		} catch (Exception ex) {

		}
		return false;
	}

	/**
	 * Sends the year, street code and mahalle code, each paired with a Specified flag set to
	 * "true", as the content parameter of a SOAP 1.2 Process call. mWsResultset is set only for a
	 * reply longer than ten characters; a reply that arrived but failed to parse leaves it
	 * non-null and gives the no-records message.
	 */
	private boolean requestProcess() {
		final String NAMESPACE = "http://tempuri.org/";
		final String URL = "http://ws.example/WsZepplin/Processor.asmx";
		final String SOAP_ACTION = "http://tempuri.org/Process";
		final String METHOD_NAME = "Process";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eBelediyeProcessName", "SampasGetRayicDeger");
			jsonObject.put("mukellefSicilNoKoduSpecified", "true");
			jsonObject.put("yilSpecified", "true");
			jsonObject.put("yil", mYil);
			jsonObject.put("caddeSokakKodu", mCaddeSokakKodu);
			jsonObject.put("caddeSokakKoduSpecified", "true");
			jsonObject.put("mahalleKodu", mMahalleKodu);
			jsonObject.put("mahalleKoduSpecified", "true");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.addProperty("content",
				Utility.GetProcessRequestAsJson("Ebelediye",
						jsonObject.toString()));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			if (response.toString().length() > 10) {
				mWsResultset = new StringBuilder();
				mWsResultset.append(response.toString());
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
		return false;
	}

}
