/*
 * Shows the city guide's category list: a fixed row for pharmacies on duty, followed by categories
 * fetched from a SOAP service. onCreate opens a DbDataSource, which onDestroy closes. When a
 * connection is available, it also starts requestTask. The task's background step runs
 * requestProcess, which stores the reply in mWsResultset, and onPostExecute builds the table from
 * it through initializeCategoryList. Clicking a row opens either the pharmacy list or the category
 * list screen, and the chosen category id goes through the static stage1ID. Cancelling the
 * progress dialog cancels the task and closes the screen.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.utils.Utility;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ERehberActivity extends SherlockActivity {

	UITableView tableView;
	StringBuilder mWsResultset;

	/**
	 * Kept so the progress dialog's cancel listener can cancel the running task.
	 */
	AsyncTask<String, Void, Boolean> asyncTask;

	/**
	 * Maps a category's 0-based position in the fetched list to its categoryId; table rows are
	 * offset by one because row 0 is the fixed pharmacy entry.
	 */
	HashMap<Integer, Integer> mCategoryList;
	/**
	 * Set to the chosen categoryId just before ERehberListActivity is started; the value is not
	 * put in the intent.
	 */
	public static int stage1ID = 0;

	LinearLayout pnlCategory;

	DbDataSource mDatasource;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Kent Rehberi");

		tableView = (UITableView) findViewById(R.id.tableView);
		TableViewClickListener listener = new TableViewClickListener();
		tableView.setClickListener(listener);

		mCategoryList = new HashMap<Integer, Integer>();

		LinearLayout pnlParent = (LinearLayout) this
				.findViewById(R.id.pnlParent);
		Utility.overrideFonts(this, pnlParent, 2);

		try {
			mDatasource = new DbDataSource(this, "ERehber");
			mDatasource.open();
			
			if (Utility.checkInternetConnection(ERehberActivity.this)) {
				// From API 11 the task goes to the shared thread pool, because plain execute may
				// queue tasks one after another on newer platforms.
				if (Build.VERSION.SDK_INT >= 11)
					asyncTask = new requestTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
				else
					asyncTask = new requestTask().execute("");
			} else {
				Utility.showWirelessDisabledAlert(ERehberActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mDatasource.close();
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
	

	private class TableViewClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			if (index == 0) {
				Intent intentEczane = new Intent(getApplicationContext(),
						ERehberList4Activity.class);
				startActivity(intentEczane);
			}
			try {
				// Category rows start at table index 1, so index minus one is the key stored by
				// initializeCategoryList; for example, a click on row 3 reads key 2.
				stage1ID = mCategoryList.get(index - 1);
				Intent intent = new Intent(getApplicationContext(),
						ERehberListActivity.class);
				startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class requestTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				ERehberActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
			this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					// Cancelling the dialog interrupts the request and leaves the screen rather
					// than showing an empty table.
					if (asyncTask != null) {

						if (!asyncTask.isCancelled())
							asyncTask.cancel(true);

						finish();
					}

				}
			});
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... args) {
			if (requestProcess())
				return true;
			else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (result) {
				initalizeUI();
			} else {
				Toast.makeText(getBaseContext(), "Servis bağlantı hatası.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void initalizeUI() {
		initializeCategoryList();
	}

	private void initializeCategoryList() {
		try {
			JSONArray categories;
			JSONArray menu;
			// Expects {"ERehberCategories":[[{"categoryId":..,"categoryName":..}, ...]]}; only the
			// first inner array is read.
			menu = new JSONObject(mWsResultset.toString())
					.getJSONArray("ERehberCategories");
			categories = menu.getJSONArray(0);
			// Added before the loop so it sits at index 0, ahead of the categories.
			tableView.addBasicItem("NÖBETÇİ ECZANELER");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject tempNode;
				tempNode = categories.getJSONObject(i);
				// categoryId arrives as a string and is parsed to an int; a non-numeric id throws
				// into the catch, which shows the no-records toast.
				mCategoryList.put(i, Integer.parseInt(tempNode
						.getString("categoryId")));
				tableView.addBasicItem(tempNode.getString("categoryName"));
			}

			// Rows added with addBasicItem appear only after commit.
			tableView.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Listelenecek kayıt bulunamadı.",
					Toast.LENGTH_LONG).show();
		}
	}

	private boolean requestProcess() {
		String NAME_SPACE = "http://tempuri.org/";
		// Stays false unless a usable reply is stored, so a SYS_ERR reply and a short reply both
		// return false.
		boolean resultset = false;
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("eRehberProcessName", "GetCategory");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Create SOAP request
		SoapObject request = new SoapObject(NAME_SPACE, "Process");

		// Property which holds input parameters
		request.addProperty("content", Utility.GetProcessRequestAsJson(
				"ErehberServis", jsonObj.toString()));

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		Log.e("Service Request", Utility.GetProcessRequestAsJson("ErehberServis",
				jsonObj.toString()));

		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://service.example/WsZepplin/Processor.asmx");
		// debug makes the transport keep copies of the request and response text.
		androidHttpTransport.debug = true;

		try {
			androidHttpTransport.call(NAME_SPACE + "Process", envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			Log.e("Service Result", response.toString());

			// A reply containing SYS_ERR is reported here, and because false is returned,
			// onPostExecute also shows its own connection toast.
			if (response.toString().trim().contains("SYS_ERR")) {
				// A toast needs the UI thread; this runs on the task's worker
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								"Bağlantı hatası.\nSunucu servislerine ulaşılamıyor.",
								Toast.LENGTH_LONG).show();
					}
				});
			} else if (response.toString().length() > 15) {

				// Replies of fifteen characters or fewer are treated as empty and leave
				// mWsResultset as it was.
				mWsResultset = new StringBuilder();
				mWsResultset.append(response.toString());
				resultset = true;
			}

			return resultset;

		} catch (Exception e) {
			return false;
		}

	}
}
