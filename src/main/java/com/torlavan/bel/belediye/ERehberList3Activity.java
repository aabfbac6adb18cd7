/*
 * Lists the ERehber entries for the category, group and type ids chosen on the three earlier
 * screens, fetched from the same SOAP service. requestTask runs requestProcess on a worker thread,
 * which parses the reply and appends ERehber items to mERehberList. onPostExecute then calls
 * initalizeUI, which binds that list through ERehberAdapter on the UI thread. Tapping a row copies
 * the ERehber stored in the row view's tag into a Bundle and opens ERehberDetailActivity.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.ERehberAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.ERehber;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ERehberList3Activity extends SherlockActivity {
	/**
	 * Kept so the progress dialog's cancel listener can cancel the running request.
	 */
	AsyncTask<String, Void, Boolean> asyncTask;
	ListView listView;
	ERehberAdapter mERehberAdapter;
	/**
	 * Filled only by requestProcess on the worker thread, and bound to the adapter only after that
	 * thread finishes.
	 */
	ArrayList<ERehber> mERehberList;
	HashMap<Integer, Integer> mCategoryList;
	StringBuilder mWsResultset;
	JSONArray mERehberJson;
	String tempGeoRequestParam;

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_list_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(
						R.drawable.ad_action_bar_gradient_bak));

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					// The entry comes from the row view's tag, not from position. If the tag holds
					// no ERehber, the getter calls throw into the catch below and no screen opens.
					ERehber lERehber = (ERehber) view.getTag();

					Intent intent = new Intent(getApplicationContext(),
							ERehberDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("eRehberId", lERehber.getERehberId()); 
					bundle.putString("adi", lERehber.getAdi()); 
					bundle.putString("adres", lERehber.getAdres()); 
					bundle.putString("telefon", lERehber.getTelefon()); 
					// The list data has no fax or email fields, so empty strings are passed.
					bundle.putString("fax", ""); 
					bundle.putString("email", ""); 
					bundle.putString("enlem", lERehber.getEnlem()); 
					bundle.putString("boylam", lERehber.getBoylam()); 
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mERehberList = new ArrayList<ERehber>();
		// The layout animation runs when the adapter is set in initalizeUI.
		listView.setLayoutAnimation(Utility.getListViewAnimation());
		getSupportActionBar().setTitle("Kent Rehberi Liste");
		if (Utility.checkInternetConnection(this)) {
			// From API 11 the task runs on the thread pool instead of the serial default executor.
			if (Build.VERSION.SDK_INT >= 11) {
				asyncTask = new requestTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");

			} else {
				asyncTask = new requestTask().execute("");
			}
		} else {
			Toast.makeText(getBaseContext(), getResources().getString(R.string.dialog_settings_internet_message), Toast.LENGTH_LONG).show();
		}
	}
 
	private void initalizeUI() {
		// The adapter is created only after the worker thread has finished adding items, so the
		// list is not changed while the view reads it.
		mERehberAdapter = new ERehberAdapter(getApplicationContext(),
				mERehberList);
		listView.setAdapter(mERehberAdapter);
		mERehberAdapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		// A successful reply with zero entries still shows the empty list, plus the no-records
		// toast.
		if (mERehberList.size() < 1) {
			Toast.makeText(getBaseContext(), "Listelenecek kayıt bulunamadı.",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handler = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handler = true;
			break;
		default:
			handler = super.onOptionsItemSelected(item);
			break;
		}
		return handler;
	}

	private class requestTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				ERehberList3Activity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.text_processing));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// asyncTask is assigned only after execute returns, so it can still be null
					// while the dialog is already up.
					if (asyncTask != null) {
						if (!asyncTask.isCancelled()) {
							asyncTask.cancel(true);
						}
						ERehberList3Activity.this.finish();
					}
				}
			});
			dialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean isSuccess = requestProcess();

			if (isSuccess) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// False covers an SYS_ERR reply and any exception during the request or parsing.
			if (result) {
				initalizeUI();

			} else {
				Toast.makeText(getBaseContext(),
						"Servis bağlantı hatası." ,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private boolean requestProcess() {
		JSONObject jObject = new JSONObject();

		try {
			// TypeId is the static value set by the last tap in ERehberList2Activity, sent as a
			// string like the other two ids.
			jObject.put("eRehberProcessName", "GetPois");
			jObject.put("CategoryId", String.valueOf(ERehberActivity.stage1ID));
			jObject.put("GroupId", String.valueOf(ERehberListActivity.stage2ID));
			jObject.put("TypeId", String.valueOf(ERehberList2Activity.stage3ID));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		final String ws_method = "Process";
		final String ws_namespace = "http://tempuri.org/";
		SoapObject request = new SoapObject(ws_namespace, ws_method);
		String query = Utility.GetProcessRequestAsJson("ErehberServis",
				jObject.toString());
		request.addProperty("content", query);

		Log.e("Service Request", query);
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		final HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://ws.service.example/WsService/Processor.asmx");
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(ws_namespace + ws_method, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			Log.e("Service Result", response.toString());
			// A reply containing SYS_ERR shows its own toast and returns false, so onPostExecute
			// shows its generic toast too.
			if (!response.toString().trim().contains("SYS_ERR")) {
				if (response.toString().length() > 15) {
					mWsResultset = new StringBuilder();
					mWsResultset.append(response.toString());
				}
				// Expects {"ERehber":[[...]]}, with the entries as the first element of the
				// ERehber array. Two objects there give two items.
				JSONObject tempObject = new JSONObject(mWsResultset.toString());
				JSONArray eczaneListArray = tempObject.getJSONArray("ERehber")
						.getJSONArray(0);

				for (int i = 0; i < eczaneListArray.length(); i++) {
					JSONObject tempNode = eczaneListArray.getJSONObject(i);
					ERehber lERehber = new ERehber();
					// Each object needs all six keys. A missing one throws into the catch below
					// and returns false, but items added before it stay in mERehberList.
					lERehber.setERehberId(tempNode.getString("RehberId"));
					lERehber.setAdi(tempNode.getString("adi"));
					lERehber.setAdres(tempNode.getString("adres"));
					lERehber.setTelefon(tempNode.getString("telefon"));
					lERehber.setEnlem(tempNode.getString("enlem"));
					lERehber.setBoylam(tempNode.getString("boylam"));
					mERehberList.add(lERehber);
				}
				// Returns true even for an empty array; initalizeUI then reports that nothing was
				// found.
				return true;
			} else {
				// A toast needs the UI thread; this runs on the task's worker
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Bağlantı hatası.\nSunucu servislerine ulaşılamıyor.",
								Toast.LENGTH_LONG).show();
					}
				});
				return false;
			}
		} catch (Exception e) {
			// Network, cast and parse failures all return false through the final return.
			e.printStackTrace();
		}
		return false;
	}
}
