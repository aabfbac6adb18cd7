/*
 * Collects card details for paying the debts chosen earlier and sends them, with those debts, as
 * one JSON payload to a SOAP "Process" service. onCreate reads the first entry of
 * EBelediyeBorcListActivity.BorcList to show a masked name, so that list must be non-empty before
 * this screen opens, and it reads the amount from the launching intent. The pay button checks each
 * field in a fixed order and then starts requestTask. requestTask runs requestProcess in the
 * background; requestProcess builds its body with getOdemeRequestAsJson and stores the reply in
 * mWsResultset, which onPostExecute shows as a toast.
 */
package com.torlavan.bel.belediye;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.Borc;
import com.torlavan.bel.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EBelediyeBorcOdemeActivity extends SherlockActivity {

	EditText txtKartNo1;
	EditText txtKartNo2;
	EditText txtKartNo3;
	EditText txtKartNo4;
	EditText txtAy;
	EditText txtYil;
	EditText txtCVV2;
	Button btnOdeme;
	/**
	 * Holds the service reply text; requestProcess sets it only on success, and onPostExecute
	 * reads it only when success is true.
	 */
	StringBuilder mWsResultset;
	TextView lblAdi;
	TextView lblOdenecekTutar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ebelediye_borcodeme_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(
						R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Borç Ödeme");

		lblAdi = (TextView) findViewById(R.id.lblAdi);
		lblOdenecekTutar = (TextView) findViewById(R.id.lblOdenecekTutar);

		txtKartNo1 = (EditText) findViewById(R.id.txtKartNo1);
		txtKartNo2 = (EditText) findViewById(R.id.txtKartNo2);
		txtKartNo3 = (EditText) findViewById(R.id.txtKartNo3);
		txtKartNo4 = (EditText) findViewById(R.id.txtKartNo4);
		txtAy = (EditText) findViewById(R.id.txtAy);
		txtYil = (EditText) findViewById(R.id.txtYil);
		txtCVV2 = (EditText) findViewById(R.id.txtCVV2);
		btnOdeme = (Button) findViewById(R.id.btnOdeme);
		btnOdeme.setOnClickListener(btnOdemeOnClick);

		// Mask name and surname, keeping only their first two letters
		String tempad;
		String tempsoy;
		// Splitting on single spaces means a value with a leading space puts name and surname at
		// indexes 1 and 2, e.g. " ALI VELI" gives ["", "ALI", "VELI"].
		String[] temparray = EBelediyeBorcListActivity.BorcList.get(0).getAdSoyad().split(" ");
		if (temparray.length < 3) { // no leading space before the name
			// Moves a one- or two-part value into the same layout: "ALI VELI" becomes ["", "ALI",
			// "VELI"], and "ALI" gets an empty surname; with three or more parts, indexes 1 and 2
			// are used as they stand.
			temparray = new String[] { "", temparray[0], temparray.length > 1 ? temparray[1] : "" };
		}
		tempad = temparray[1];
		tempsoy = temparray[2];
		tempsoy = tempsoy.substring(0, Math.min(2, tempsoy.length()));
		tempad = tempad.substring(0, Math.min(2, tempad.length()));
		// Keeps the first two letters and adds one star for each further letter, so "VELI" becomes
		// "VE**"; a part of two letters or fewer is shown unchanged. The surname below follows the
		// same rule.
		if (temparray[1].length() > 2) {
			for (int i = 2; i < temparray[1].length(); i++) {
				tempad = tempad + "*";
			}
		} else {
			tempad = temparray[1];
		}
		if (temparray[2].length() > 2) {
			for (int j = 2; j < temparray[2].length(); j++) {
				tempsoy = tempsoy + "*";
			}
		} else {
			tempsoy = temparray[2];
		}
		lblAdi.setText(tempad + " " + tempsoy);

		Bundle bundle = new Bundle();
		// The launching intent must carry extras with an "odenecekTutar" string; this value is
		// also sent later as the payment amount.
		bundle = getIntent().getExtras();
		lblOdenecekTutar.setText(bundle.getString("odenecekTutar"));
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

	View.OnClickListener btnOdemeOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checks run in this order and stop at the first failure with its own toast: all four
			// card parts non-empty, each at least 4 characters after trimming, then month (at
			// least 2), year (at least 2) and CVV2 (at least 3). Only minimum lengths are checked
			// here.
			if (!TextUtils.isEmpty(txtKartNo1.getText().toString().trim())
					&& !TextUtils.isEmpty(txtKartNo2.getText().toString()
							.trim())
					&& !TextUtils.isEmpty(txtKartNo3.getText().toString()
							.trim())
					&& !TextUtils.isEmpty(txtKartNo4.getText().toString()
							.trim())) {
				if (txtKartNo1.getText().toString().trim().length() >= 4
						&& txtKartNo2.getText().toString().trim().length() >= 4
						&& txtKartNo3.getText().toString().trim().length() >= 4
						&& txtKartNo4.getText().toString().trim().length() >= 4) {
					if (!TextUtils.isEmpty(txtAy.getText().toString().trim())) {
						if (txtAy.getText().toString().trim().length() >= 2) {
							if (!TextUtils.isEmpty(txtYil.getText().toString()
									.trim())) {
								if (txtYil.getText().toString().trim().length() >= 2) {
									if (!TextUtils.isEmpty(txtCVV2.getText()
											.toString().trim())) {
										if (txtCVV2.getText().toString().trim()
												.length() >= 3) {
											// With no connection, an alert is shown and no request
											// is sent.
											if (!Utility
													.checkInternetConnection(EBelediyeBorcOdemeActivity.this)) {
												Utility.showWirelessDisabledAlert(EBelediyeBorcOdemeActivity.this);
											} else {
												try {
													// From API 11 on, the explicit thread pool lets this
													// task run in parallel with other AsyncTasks instead
													// of queueing behind them; older versions use plain
													// execute.
													if (Build.VERSION.SDK_INT >= 11) {
														new requestTask().executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR,
																"");
													} else {
														new requestTask()
																.execute("");
													}
												} catch (Exception e) {

												}
											}
										} else {
											Toast.makeText(
													getApplicationContext(),
													"CVV2 3 hane olmalı.",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(getApplicationContext(),
												"CVV2 giriniz.",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"Yıl 2 hane olmalı.",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(getApplicationContext(),
										"Yıl giriniz.", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"Ay 2 hane olmalı.", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "Ay giriniz.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Kart Numarasını kontrol ediniz.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						"Kart Numarasını giriniz.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Shows a cancelable progress dialog, runs requestProcess off the UI thread, then dismisses
	 * the dialog and reports the result on the UI thread.
	 */
	private class requestTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(
				EBelediyeBorcOdemeActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			if (requestProcess()) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (success) {

				// On success the raw service reply is shown as it came back.
				Toast.makeText(getApplicationContext(),
						mWsResultset.toString(), Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getApplicationContext(), "Hata Aındı.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Makes one SOAP 1.2 "Process" call and returns true only if the call completes and the reply
	 * string is longer than 10 characters; in that case the reply goes into mWsResultset. A short
	 * reply or any exception returns false and leaves mWsResultset as it was.
	 */
	private boolean requestProcess() {
		boolean flag = true;
		final String SOAP_NAMESPACE = "http://tempuri.org/";
		final String SOAP_METHOD_NAME = "Process";
		final SoapObject mWsRequest = new SoapObject(SOAP_NAMESPACE,
				SOAP_METHOD_NAME);
		// The payment JSON is wrapped by Utility.GetProcessRequestAsJson under the "Ebelediye"
		// name before it is sent as the single "content" parameter.
		mWsRequest.addProperty("content", Utility.GetProcessRequestAsJson(
				"Ebelediye", getOdemeRequestAsJson()));

		final SoapSerializationEnvelope mSoapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		// With dotNet set, ksoap2 writes the parameters in the namespaced form that .NET web
		// services expect.
		mSoapEnvelope.dotNet = true;
		mSoapEnvelope.setOutputSoapObject(mWsRequest);

		final HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://service.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = false;
		try {
			// The SOAPAction is the namespace and the method name joined, so it must change
			// together with either constant.
			androidHttpTransport.call(SOAP_NAMESPACE + SOAP_METHOD_NAME,
					mSoapEnvelope);

			final SoapPrimitive ws_result = (SoapPrimitive) mSoapEnvelope
					.getResponse();

			// A reply of ten characters or fewer counts as a failure.
			if (ws_result.toString().length() > 10) {
				mWsResultset = new StringBuilder();
				mWsResultset.append(ws_result.toString());
			} else {
				return false;
			}

		} catch (final Exception e) {
			return false;
		}
		return flag;
	}

	/**
	 * Builds the payment request from the debts whose isChecked flag is set, trimming every field.
	 * The result looks like {"eBelediyeProcessName", card fields, "tutar", "borclar": {"BorcList":
	 * {"Borc": [...]}}}. Any exception inside the try, such as a getter returning null before
	 * trim, makes the method return an empty string. It reads the form fields directly and runs
	 * from doInBackground.
	 */
	private String getOdemeRequestAsJson() {
		String lOdemeRequest = "";
		JSONArray jsonArrayBorc = new JSONArray();
		JSONObject jsonObjectBorc = new JSONObject();
		JSONObject jsonObjectBorcList = new JSONObject();
		JSONObject jsonObjectBorclar = new JSONObject();
		try {

			for (Borc lBorcItem : EBelediyeBorcListActivity.BorcList) {

				if (lBorcItem.getIsChecked()) {
					JSONObject borc = new JSONObject();
					borc.put("aciklama", lBorcItem.getAciklama().trim());
					borc.put("adSoyad", lBorcItem.getAdSoyad().trim());
					borc.put("adres", lBorcItem.getAdres().trim());
					borc.put("borcGecikmeFaizi", lBorcItem.getBorcGecikmeFaizi()
							.trim());
					borc.put("borcGecikmeZammi", lBorcItem.getBorcGecikmeZammi()
							.trim());
					borc.put("borcVergi", lBorcItem.getBorcVergi().trim());
					borc.put("detayOrGroup", lBorcItem.getDetayOrGroup().trim());
					borc.put("donem", lBorcItem.getDonem().trim());
					borc.put("grupKodu", lBorcItem.getGrupKodu().trim());
					borc.put("id", lBorcItem.getId().trim());
					borc.put("isYadaAboneNo", lBorcItem.getIsYadaAboneNo().trim());
					borc.put("sicilNo", lBorcItem.getSicilNo().trim());
					borc.put("siraNo", lBorcItem.getSiraNo().trim());
					borc.put("sistemAciklamasi", lBorcItem.getSistemAciklamasi().trim());
					borc.put("sistemKod", lBorcItem.getSistemKod().trim());
					borc.put("sonOdemeTar", lBorcItem.getSonOdemeTar().trim());
					borc.put("yil", lBorcItem.getYil().trim());
					jsonArrayBorc.put(borc);
				}

			}
			jsonObjectBorc.put("Borc", jsonArrayBorc);
			jsonObjectBorcList.put("BorcList", jsonObjectBorc);
			jsonObjectBorclar.put("borclar", jsonObjectBorcList);
			JSONObject jsonObjectGelenUyari = new JSONObject();

			jsonObjectGelenUyari.put("eBelediyeProcessName", "SampasGetOdeme");
			// The card number is the four parts joined as typed, without the trimming that the
			// validation applied; e.g. "1234"+"5678"+"9012"+"3456".
			jsonObjectGelenUyari.put("krediKartNo",
					txtKartNo1.getText().toString()
							+ txtKartNo2.getText().toString()
							+ txtKartNo3.getText().toString()
							+ txtKartNo4.getText().toString());
			jsonObjectGelenUyari.put("cvv", txtCVV2.getText().toString());
			jsonObjectGelenUyari.put("sonKulYil", txtYil.getText().toString());
			jsonObjectGelenUyari.put("sonKulAy", txtAy.getText().toString());
			// The amount comes from the label that onCreate filled from the intent extra.
			jsonObjectGelenUyari.put("tutar", lblOdenecekTutar.getText()
					.toString().trim());
			jsonObjectGelenUyari.put("borclar", jsonObjectBorcList);

			lOdemeRequest = jsonObjectGelenUyari.toString();
		} catch (Exception e) {
		}
		return lOdemeRequest;
	}
}
