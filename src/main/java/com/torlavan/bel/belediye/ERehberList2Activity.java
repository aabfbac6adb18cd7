/*
 * Shows the category list for the group picked on earlier screens, fetched from a SOAP service.
 * When a row is tapped, it stores that row's type id in the static stage3ID and opens
 * ERehberList3Activity. onCreate starts requestTask only when Utility reports a connection. The
 * task shows a cancellable progress dialog and runs requestProcess on a worker thread, which
 * stores the raw reply in mWsResultset. onPostExecute then calls initalizeUI, which parses that
 * text into table rows and mCategoryList on the UI thread.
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
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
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

public class ERehberList2Activity extends SherlockActivity {
	/**
	 * Kept so the progress dialog's cancel listener can cancel the running request.
	 */
	AsyncTask<String, Void, Boolean> asyncTask;

	UITableView tableView;
	/**
	 * Maps table row position to usingTypeId, filled in the same order rows are added, so a click
	 * index looks up the id of the row shown at that position.
	 */
	HashMap<Integer, Integer> mCategoryList;
	/**
	 * Static so ERehberList3Activity can read it as TypeId without an Intent extra; it keeps the
	 * value of the last tap.
	 */
	public static int stage3ID;
	/**
	 * Written by requestProcess on the worker thread and read by initializeCategoryList on the UI
	 * thread only after onPostExecute.
	 */
	StringBuilder mWsResultset;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(
						R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Kent Rehberi Kategoriler");

		tableView = (UITableView) findViewById(R.id.tableView);
		TableViewClickListener listener = new TableViewClickListener();
		tableView.setClickListener(listener);
		mCategoryList=new HashMap<Integer, Integer>();
		if (Utility.checkInternetConnection(this)) {
			// From API 11 the task runs on the thread pool instead of the serial default executor;
			// older versions only have execute.
			if (Build.VERSION.SDK_INT >= 11) {
				asyncTask = new requestTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
				
			} else {
				asyncTask = new requestTask().execute("");
			}
		} else {
			// No task is started in this case, so the table stays empty.
			Toast.makeText(getBaseContext(), getResources().getString(R.string.dialog_settings_internet_message), Toast.LENGTH_LONG).show();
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
				ERehberList2Activity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.text_processing));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// asyncTask is assigned only after execute returns, which is after
					// onPreExecute has installed this listener, so the null check covers that gap.
					if (asyncTask != null) {
						if (!asyncTask.isCancelled()) {
							asyncTask.cancel(true);
						}
						ERehberList2Activity.this.finish();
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

			// False covers an SYS_ERR reply, a reply of 15 characters or fewer, and any exception
			// in requestProcess.
			if (result) {
				initalizeUI();
			} else {
				Toast.makeText(getBaseContext(),
						"Servis bağlantı hatası." ,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private void initalizeUI() {
		initializeCategoryList();

	}

	private void initializeCategoryList() {

		try {
			// Expects {"ERehberTypes":[[...]]}: the categories are the first element of the
			// ERehberTypes array. For example, [[{"usingTypeId":"7","usingTypeName":"A"}]] gives
			// one row "A" and mCategoryList {0→7}.
			JSONObject tempObject = new JSONObject(mWsResultset.toString());
			JSONArray categoryArray = tempObject.getJSONArray("ERehberTypes")
					.getJSONArray(0);

			for (int i = 0; i < categoryArray.length(); i++) {
				JSONObject tempNode = categoryArray.getJSONObject(i);
				
				// A non-numeric usingTypeId throws NumberFormatException into the catch below.
				// Rows added before it are never committed.
				mCategoryList.put(i, Integer.parseInt(tempNode.getString("usingTypeId")));
				tableView.addBasicItem(tempNode.getString("usingTypeName"));
			}
			tableView.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Listelenecek kayıt bulunamadı.",
					Toast.LENGTH_LONG).show();
		}
	}

	private class TableViewClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			try {
				// Unboxing a missing index throws NullPointerException, which is caught below, so
				// nothing opens.
				stage3ID = mCategoryList.get(index);
				Intent intent = new Intent(getApplicationContext(),
						ERehberList3Activity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean requestProcess() {
		boolean isSuccess = false;
		JSONObject jObject = new JSONObject();

		try {
			// The ids from the two earlier screens are sent as strings. The same put calls sit
			// under this try, so a JSONException only skips the remaining fields.
			jObject.put("eRehberProcessName", "GetType");
			jObject.put("CategoryId", String.valueOf(ERehberActivity.stage1ID));
			jObject.put("GroupId", String.valueOf(ERehberListActivity.stage2ID));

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
		// Serializes the envelope in the style an ASMX (.NET) service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		final HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://ws.service.example/WsService/Processor.asmx");
		androidHttpTransport.debug = true;
		try {
			// The SOAPAction header is namespace plus method name.
			androidHttpTransport.call(ws_namespace + ws_method, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			Log.e("Service Result", response.toString());
			// A reply containing SYS_ERR gets its own toast here and also returns false, so
			// onPostExecute shows its generic toast as well.
			if (!response.toString().trim().contains("SYS_ERR")) {
				// Replies of 15 characters or fewer are not stored, and isSuccess stays false.
				if (response.toString().length() > 15) {
					mWsResultset = new StringBuilder();
					mWsResultset.append(response.toString());
					isSuccess = true;
				}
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
			}
		} catch (Exception e) {
			// Network, SOAP and cast failures all fall through to return false.
			e.printStackTrace();
		}

		return isSuccess;
	}

}
