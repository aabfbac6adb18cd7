/*
 * Looks up a person's or an institution's debts by registry number and opens the debt list when
 * the service returns them. Two tab layouts switch between an individual panel and a corporate
 * panel. Each query button copies its panel's field into mSicilNo and starts requestTask.
 * requestProcess sends the number in a SOAP "Process" call and always leaves either the reply or
 * an error message in mWsResultset. onPostExecute parses that reply and stores the debts as a JSON
 * array in EBelediyeActivity.BorcListesiJson before it starts EBelediyeBorcListActivity.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.preferences.PreferencesUtils;
import com.torlavan.bel.utils.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EBelediyeBorcSorgulamaActivity extends SherlockActivity {

	EditText txtSicilNoBireysel;
	EditText txtSicilNoKurumsal;
	Button btnBireyselBorcSorgula;
	Button btnKurumsalBorcSorgula;
	LinearLayout btnTabMesaj;
	LinearLayout btnTabMesajListesi;
	LinearLayout pnlTabbireysel;
	LinearLayout pnlTabkurumsal;
	StringBuilder mWsResultset;
	/**
	 * Set on the UI thread from the clicked button's field before the task starts, and read by
	 * requestProcess on the background thread.
	 */
	String mSicilNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ebelediye_borcsorgulama_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(
						R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Borç Sorgulama");
		new PreferencesUtils(getApplicationContext());
		txtSicilNoBireysel = (EditText) findViewById(R.id.txtSicilNoBireysel);
		txtSicilNoKurumsal = (EditText) findViewById(R.id.txtSicilNoKurumsal);
		btnBireyselBorcSorgula = (Button) findViewById(R.id.btnBireyselBorcSorgula);
		btnKurumsalBorcSorgula = (Button) findViewById(R.id.btnKurumsalBorcSorgula);
		btnBireyselBorcSorgula.setOnClickListener(btnSorgulaOnClick);
		btnKurumsalBorcSorgula.setOnClickListener(btnSorgulaOnClick);
		btnTabMesaj = (LinearLayout) findViewById(R.id.btnTabMesaj);
		btnTabMesajListesi = (LinearLayout) findViewById(R.id.btnTabMesajListesi);
		pnlTabbireysel = (LinearLayout) findViewById(R.id.bireysel_layout);
		pnlTabkurumsal = (LinearLayout) findViewById(R.id.kurumsal_layout);
		btnTabMesaj.setOnClickListener(pnlTabOnClick);
		btnTabMesajListesi.setOnClickListener(pnlTabOnClick);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	View.OnClickListener pnlTabOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first tab is highlighted with color_panel and shows the individual panel; any
			// other view highlights the second tab and shows the corporate panel instead.
			if (v.getId() == R.id.btnTabMesaj || v.getId() == R.id.lblTabMesaj) {
				EBelediyeBorcSorgulamaActivity.this.btnTabMesaj
						.setBackgroundColor(getResources().getColor(
								R.color.color_panel));
				EBelediyeBorcSorgulamaActivity.this.btnTabMesajListesi
						.setBackgroundColor(getResources().getColor(
								R.color.op_white));
				EBelediyeBorcSorgulamaActivity.this.pnlTabbireysel
						.setVisibility(View.VISIBLE);
				EBelediyeBorcSorgulamaActivity.this.pnlTabkurumsal
						.setVisibility(View.GONE);

			} else {
				EBelediyeBorcSorgulamaActivity.this.btnTabMesaj
						.setBackgroundColor(getResources().getColor(
								R.color.op_white));
				EBelediyeBorcSorgulamaActivity.this.btnTabMesajListesi
						.setBackgroundColor(getResources().getColor(
								R.color.color_panel));
				EBelediyeBorcSorgulamaActivity.this.pnlTabbireysel
						.setVisibility(View.GONE);
				EBelediyeBorcSorgulamaActivity.this.pnlTabkurumsal
						.setVisibility(View.VISIBLE);
			}
		}
	};

	View.OnClickListener btnSorgulaOnClick = new View.OnClickListener() {
		@SuppressLint({"NewApi", "NewApi"})
		@Override
		public void onClick(View v) {
			// Only the individual button is matched by id; any other view, here the corporate
			// button, reads the corporate field. Text that is empty after trimming shows a toast
			// and sends nothing, while non-empty text is stored untrimmed.
			if (v.getId() == R.id.btnBireyselBorcSorgula) {
				EBelediyeBorcSorgulamaActivity.this.mSicilNo = EBelediyeBorcSorgulamaActivity.this.txtSicilNoBireysel
						.getText().toString();
				if (TextUtils.isEmpty(EBelediyeBorcSorgulamaActivity.this.mSicilNo
						.trim())) {
					Toast.makeText(getApplicationContext(),
							"Bireysel Sicil Numarasını giriniz.",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				EBelediyeBorcSorgulamaActivity.this.mSicilNo = EBelediyeBorcSorgulamaActivity.this.txtSicilNoKurumsal
						.getText().toString();
				if (TextUtils.isEmpty(EBelediyeBorcSorgulamaActivity.this.mSicilNo
						.trim())) {
					Toast.makeText(getApplicationContext(),
							"Kurumsal Sicil Numarasını giriniz.",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			if (!Utility.checkInternetConnection(EBelediyeBorcSorgulamaActivity.this)) {
				Utility.showWirelessDisabledAlert(EBelediyeBorcSorgulamaActivity.this);
			} else {
				try {
					if (Build.VERSION.SDK_INT >= 11) {
						new requestTask().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, "");
					} else {
						new requestTask().execute("");
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							mWsResultset.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	private class requestTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(
				EBelediyeBorcSorgulamaActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// requestProcess leaves its failure message in mWsResultset,
			// which onPostExecute shows on the UI thread
			return requestProcess();
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (success) {
				// The reply is expected to be a JSON object whose "BorcList" holds "Borc".
				String lResponse = mWsResultset.toString();
				try {
					JSONObject lJSONObject = new JSONObject(lResponse);

					// A single debt comes back as an object instead of an array
					JSONArray lJSONArray;
					// For a single debt, {"BorcList":{"Borc":{...}}} makes getJSONArray throw, so
					// the object is wrapped in brackets to form a one-element array; an array such
					// as {"Borc":[{...},{...}]} is used directly.
					try {
						lJSONArray = lJSONObject.getJSONObject("BorcList")
								.getJSONArray("Borc");
					} catch (Exception e) {
						lJSONArray = new JSONArray(
								"["
										+ lJSONObject.getJSONObject("BorcList")
												.getJSONObject("Borc")
												.toString() + "]");
					}

					// The array is stored in the shared static field before the list activity
					// starts, so that activity can read it.
					EBelediyeActivity.BorcListesiJson = lJSONArray;
					Intent intent = new Intent(getApplicationContext(),
							EBelediyeBorcListActivity.class);
					startActivity(intent);

				} catch (Exception e) {
					// A reply that is not valid JSON or lacks these keys is shown raw as a long
					// toast.
					Toast.makeText(getApplicationContext(),
							mWsResultset.toString(), Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						mWsResultset.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Returns true only when the reply is longer than 10 characters. Every path sets mWsResultset:
	 * to the reply, to a short reply kept as the message, or to a fixed connection-failure message
	 * when the call throws.
	 */
	private boolean requestProcess() {
		boolean flag = true;
		String SOAP_NAMESPACE = "http://tempuri.org/";
		String SOAP_METHOD_NAME = "Process";
		final SoapObject mWsRequest = new SoapObject(SOAP_NAMESPACE,
				SOAP_METHOD_NAME);

		final JSONObject jsonObjectGelenUyari = new JSONObject();
		try {
			jsonObjectGelenUyari.put("eBelediyeProcessName", "SampasGetBorc");
			// "sicilNoSpecified" is sent as the string "true", not as a JSON boolean.
			jsonObjectGelenUyari.put("sicilNoSpecified", "true");
			jsonObjectGelenUyari.put("sicilNo", mSicilNo);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		mWsRequest.addProperty("content", Utility.GetProcessRequestAsJson(
				"Ebelediye", jsonObjectGelenUyari.toString()));

		SoapSerializationEnvelope mSoapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		mSoapEnvelope.dotNet = true;
		mSoapEnvelope.setOutputSoapObject(mWsRequest);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://service.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = false;
		try {
			androidHttpTransport.call(SOAP_NAMESPACE + SOAP_METHOD_NAME,
					mSoapEnvelope);
			SoapPrimitive ws_result = (SoapPrimitive) mSoapEnvelope
					.getResponse();
			// A reply of ten characters or fewer is kept as the message to show and reported as a
			// failure.
			if (ws_result.toString().length() > 10) {
				mWsResultset = new StringBuilder();
				mWsResultset.append(ws_result.toString());
			} else {
				if (ws_result.toString().contains("")) {
					mWsResultset = new StringBuilder(ws_result.toString());
					flag = false;
				} else {
					mWsResultset = new StringBuilder(ws_result.toString());
					flag = false;
				}

			}
		} catch (Exception e) {
			// Any network or response error is replaced by a fixed message asking the user to try
			// again, which onPostExecute then shows.
			mWsResultset = new StringBuilder(
					"Bağlantı Sağlanamadı.Tekrar deneyiniz.");
			flag = false;
		}
		return flag;
	}
}
