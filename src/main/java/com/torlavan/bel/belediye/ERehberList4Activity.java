/*
 * Fills the same list screen as ERehberList3Activity, but from an HTTPS JSON endpoint instead of
 * the SOAP service. It posts the user token held in PreferencesUtils and maps each entry of the
 * reply's Data array to an ERehber. requestTask runs requestProcess on a worker thread and, on
 * success, initalizeUI binds mERehberList through ERehberAdapter. A row tap sends the tagged
 * ERehber's fields to ERehberDetailActivity, as in ERehberList3Activity.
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
import com.torlavan.bel.preferences.PreferencesUtils;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ERehberList4Activity extends SherlockActivity {
	AsyncTask<String, Void, Boolean> asyncTask;
	ListView listView;
	ERehberAdapter mERehberAdapter;
	ArrayList<ERehber> mERehberList;
	HashMap<Integer, Integer> mCategoryList;
	StringBuilder mWsResultset;
	String tempGeoRequestParam;
	/**
	 * Supplies the token sent in each request. It is created in onCreate before the task starts,
	 * because requestProcess reads it.
	 */
	PreferencesUtils lPreferencesUtils;

	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_list_activity);
		lPreferencesUtils = new PreferencesUtils(getApplicationContext());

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

					// The entry comes from the row view's tag. A missing or wrong tag throws into
					// the catch below, and nothing opens.
					ERehber lERehber = (ERehber) view.getTag();

					Intent intent = new Intent(getApplicationContext(),
							ERehberDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("eRehberId", lERehber.getERehberId());
					bundle.putString("adi", lERehber.getAdi());
					bundle.putString("adres", lERehber.getAdres());
					bundle.putString("telefon", lERehber.getTelefon());
					// The reply carries no fax or email, so empty strings are passed.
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

	/**
	 * Called only after the worker thread has finished filling mERehberList, so the adapter never
	 * sees the list change during binding.
	 */
	private void initalizeUI() {
		mERehberAdapter = new ERehberAdapter(getApplicationContext(),
				mERehberList);
		listView.setAdapter(mERehberAdapter);
		mERehberAdapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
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
				ERehberList4Activity.this);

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
						ERehberList4Activity.this.finish();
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

			// False covers any exception in requestProcess, including HTTP error statuses.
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
		try {
			// A new client is created per call, and this runs on the task's worker thread.
			HttpClient httpClientPharmacy = new DefaultHttpClient();
			HttpPost httpPostPharmacy = new HttpPost(
					"https://secure.service.example/api/service/GetPharmacy/1");
			httpPostPharmacy.setHeader("content-type", "application/json");
			// The request body is a JSON object with the single key Token.
			JSONObject dataPharmacy = new JSONObject();
			dataPharmacy.put("Token", lPreferencesUtils.getUserToken());
			StringEntity entityPharmacy = new StringEntity(
					dataPharmacy.toString(), "UTF-8");
			httpPostPharmacy.setEntity(entityPharmacy);
			// BasicResponseHandler returns the body as a string and throws HttpResponseException
			// for statuses of 300 and above. That exception is caught below and returns false.
			String jsonPharmacy = httpClientPharmacy.execute(httpPostPharmacy,
					new BasicResponseHandler()).toString();
			JSONObject jsonObjectpharmacy = new JSONObject(jsonPharmacy);

			Log.e("jsonPharmacy", "" + jsonPharmacy.toString());
			Log.e("jsonObjectpharmacy", "" + jsonObjectpharmacy.toString());

			// Expects a top-level Data array. A missing key throws and fails the whole request.
			JSONArray jsonArray = jsonObjectpharmacy.getJSONArray("Data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsn = jsonArray.getJSONObject(i);
				ERehber eczane = new ERehber();
				// get(...).toString() turns numbers and booleans into text, and a JSON null
				// becomes the string "null". A missing key throws, and items already added stay in
				// the list.
				eczane.setEnlem(jsn.get("Latitude").toString());
				eczane.setBoylam(jsn.get("Longitude").toString());
				eczane.setTelefon(jsn.get("phoneNumber").toString());
				eczane.setAdres(jsn.get("Addres").toString());
				// No eRehberId is set on these items, unlike those built from the SOAP reply.
				eczane.setAdi(jsn.get("Title").toString());
				mERehberList.add(eczane);

			}

			// Returns true even when Data is empty; initalizeUI then shows the no-records toast.
			return true;

		} catch (Exception e) {

			e.printStackTrace();

			return false;
		}
	}

}
