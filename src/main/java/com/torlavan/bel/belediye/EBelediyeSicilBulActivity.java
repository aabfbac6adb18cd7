/*
 * Looks up a registry number from the first name, last name and father's name typed on screen. The
 * search button checks the two required names and the network connection, then starts requestTask.
 * Its background step calls requestProcess, which sends the names as JSON inside a SOAP Process
 * call and keeps the raw reply in mWsResultset. Back on the UI thread, onPostExecute either fills
 * lblSicilNo through initalizeUI or clears the label and reports the failure. Two tab headers
 * switch between the personal and corporate panels.
 */
package com.torlavan.bel.belediye;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class EBelediyeSicilBulActivity extends SherlockActivity {

	TextView lblSicilNo;
	Button btnBireyselBorcSorgula, btnKurumsalBorcSorgula;
	EditText txtBabaAdi, txtAdi, txtSoyadi;
	LinearLayout btnTabMesaj, btnTabMesajListesi, pnlTabbireysel,
			pnlTabkurumsal;

	/**
	 * Raw reply text, written by requestProcess on the worker thread and read on the UI thread
	 * only after onPostExecute runs.
	 */
	StringBuilder mWsResultset;
	String mSicilNo;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebelediye_sicilbul_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Sicil Sorgulama");
		
		txtBabaAdi = (EditText) findViewById(R.id.txtBabaAdi);
		txtAdi = (EditText) findViewById(R.id.txtAdi);
		txtSoyadi = (EditText) findViewById(R.id.txtSoyadi);
		
		lblSicilNo = (TextView) findViewById(R.id.lblSicilNo);
		
		btnBireyselBorcSorgula = (Button) findViewById(R.id.btnBireyselBorcSorgula);
		btnBireyselBorcSorgula.setOnClickListener(btnSorgulaOnClick);
		
		btnTabMesaj = (LinearLayout) findViewById(R.id.btnTabMesaj);
		btnTabMesajListesi = (LinearLayout) findViewById(R.id.btnTabMesajListesi);
		btnTabMesaj.setOnClickListener(pnlTabOnClick);
		btnTabMesajListesi.setOnClickListener(pnlTabOnClick);
		pnlTabbireysel = (LinearLayout) findViewById(R.id.bireysel_layout);
		pnlTabkurumsal = (LinearLayout) findViewById(R.id.kurumsal_layout);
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

	/**
	 * The clicked header (the btnTabMesaj or lblTabMesaj id, otherwise the other header) gets the
	 * op_white background and its panel is shown, while the other header takes color_panel and its
	 * panel is hidden.
	 */
	View.OnClickListener pnlTabOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.btnTabMesaj || v.getId() == R.id.lblTabMesaj) {
				btnTabMesajListesi.setBackgroundColor(getResources().getColor(
						R.color.color_panel));
				btnTabMesaj.setBackgroundColor(getResources().getColor(
						R.color.op_white));
				pnlTabbireysel.setVisibility(View.VISIBLE);
				pnlTabkurumsal.setVisibility(View.GONE);
			} else {
				btnTabMesajListesi.setBackgroundColor(getResources().getColor(
						R.color.op_white));
				btnTabMesaj.setBackgroundColor(getResources().getColor(
						R.color.color_panel));
				pnlTabbireysel.setVisibility(View.GONE);
				pnlTabkurumsal.setVisibility(View.VISIBLE);
			}
		}
	};
	
	View.OnClickListener btnSorgulaOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// First and last name are required after trimming and are checked in that order, so
			// only the first missing one is reported; father's name may be empty.
			if(TextUtils.isEmpty(txtAdi.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "Adı giriniz.", Toast.LENGTH_SHORT).show();
				
			}else if(TextUtils.isEmpty(txtSoyadi.getText().toString().trim())){
				Toast.makeText(getApplicationContext(), "Soyadı giriniz.", Toast.LENGTH_SHORT).show();
			}else{
				if (!Utility.checkInternetConnection(EBelediyeSicilBulActivity.this)) {
					Utility.showWirelessDisabledAlert(EBelediyeSicilBulActivity.this);
				} else {
					try {
	
						// The empty string argument is ignored by doInBackground; requestProcess
						// reads every input straight from the text fields.
						new requestTask().execute("");
	
					} catch (Exception e) {
						
					}
				}
			}
		}
	};

	private class requestTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(
				EBelediyeSicilBulActivity.this);

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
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
				// requestProcess sets mWsResultset to null before the SOAP call, so a network
				// error or a too-short reply leaves it null and this message shows; the label is
				// cleared either way.
				if (mWsResultset == null || mWsResultset.toString().contains("ERROR")) {
					Toast.makeText(EBelediyeSicilBulActivity.this,
							"Sunucu servislerine ulaşılamıyor.", Toast.LENGTH_LONG)
							.show();
				}
				lblSicilNo.setText("");
			}
		}
	}

	private void initalizeUI() {
		
		try {
			// Expects a reply shaped like {"sicilBul":{"sicilNo":...}}; malformed JSON or a
			// missing key lands in the catch and is reported as no match.
			JSONObject lJSONObject = new JSONObject(mWsResultset.toString());
			lblSicilNo.setText(lJSONObject.getJSONObject("sicilBul").getString("sicilNo"));
		
		} catch (Exception e) {
			Toast.makeText(EBelediyeSicilBulActivity.this,
					"Aradığınız kriterde sonuç bulunamadı.", Toast.LENGTH_LONG)
					.show();
			lblSicilNo.setText("");
		}
	}

	private boolean requestProcess() {
		String NAME_SPACE = "http://tempuri.org/";
		SoapObject request = new SoapObject(NAME_SPACE, "Process");

		/**
		 * zepplin web service logic
		 */
		JSONObject jsonObj = new JSONObject();
		try {
			// The process name selects the service operation; unvan is always sent empty from this
			// screen.
			jsonObj.put("eBelediyeProcessName", "SampasGetMukellefByTc");
			jsonObj.put("adi", txtAdi.getText().toString().trim());
			jsonObj.put("soyadi", txtSoyadi.getText().toString().trim());
			jsonObj.put("babaAdi", txtBabaAdi.getText().toString().trim());
			jsonObj.put("unvan", "");
		} catch (JSONException e) {
			
			e.printStackTrace();
			return false;
		}

		// Property which holds input parameters
		request.addProperty("content", Utility.GetProcessRequestAsJson(
				"Ebelediye", jsonObj.toString()));

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The ksoap2 dotNet flag formats the body the way an ASP.NET asmx service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://service.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = false;

		mWsResultset = null;
		try {
			// The SOAPAction is the namespace followed by the method name, matching the request
			// object built above.
			androidHttpTransport.call(NAME_SPACE + "Process", envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// Replies of ten characters or fewer count as failure; for example, a five-character
			// ERROR text returns false and leaves mWsResultset null.
			if (response.toString().length() > 10) {

				mWsResultset = new StringBuilder();
				mWsResultset.append(response.toString());

				return true;
			} else {
				return false;

			}
		} catch (Exception e) {
			return false;
		}
	}

}
