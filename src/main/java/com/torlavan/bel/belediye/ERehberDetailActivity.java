/*
 * Shows one city guide entry passed in through intent extras and offers email, call and map
 * actions for it. onCreate copies the extras into fields and fills the labels. It then hides each
 * panel or button whose value is empty or the literal anyType{}. The three click listeners build
 * their intents from those same fields.
 */
package com.torlavan.bel.belediye;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.utils.Utility;

public class ERehberDetailActivity extends SherlockActivity {

	TextView lblName;
	TextView lblAdress;
	TextView lblTelephone;
	TextView lblFax;
	TextView lblEmail;

	Button btnSendEmail;
	Button btnCall;
	Button btnShowMap;

	LinearLayout pnlAdress;
	LinearLayout pnlTelephone;
	LinearLayout pnlFax;
	LinearLayout pnlEmail;
	LinearLayout pnlAction;

	String mTesisId;
	String mAdi;
	String mAdres;
	String mTelefon;
	String mFax;
	String mEmail;
	String mEnlem;
	String mBoylam;
	String bakkartIndirim;
	boolean isBakkart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erehber_detail_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Kent Rehberi Detay");

		lblName = (TextView) findViewById(R.id.lblName);
		lblAdress = (TextView) findViewById(R.id.lblAdress);
		lblTelephone = (TextView) findViewById(R.id.lblTelephone);
		lblFax = (TextView) findViewById(R.id.lblFax);
		lblEmail = (TextView) findViewById(R.id.lblEmail);

		btnSendEmail = (Button) findViewById(R.id.btnSendMail);
		btnCall = (Button) findViewById(R.id.btnCall);
		btnShowMap = (Button) findViewById(R.id.btnShowMap);

		pnlAdress = (LinearLayout) findViewById(R.id.pnlAdress);
		pnlTelephone = (LinearLayout) findViewById(R.id.pnlTelephone);
		pnlFax = (LinearLayout) findViewById(R.id.pnlFax);
		pnlEmail = (LinearLayout) findViewById(R.id.pnlEmail);
		pnlAction = (LinearLayout) findViewById(R.id.pnlAction);

		btnSendEmail.setOnClickListener(btnSendMailOnClick);
		btnCall.setOnClickListener(btnCallOnClick);
		btnShowMap.setOnClickListener(btnShowMapOnClick);

		try {
			Bundle bundle = getIntent().getExtras();
			
			mTesisId = bundle.getString("tesisId");
			mAdi = bundle.getString("adi");
			mAdres = bundle.getString("adres");
			mTelefon = bundle.getString("telefon");
			mFax = bundle.getString("fax");
			mEmail = bundle.getString("email");
			mEnlem = bundle.getString("enlem");
			mBoylam = bundle.getString("boylam");
			isBakkart = bundle.getBoolean("isBakkart");
			bakkartIndirim = bundle.getString("bakkartIndirim");
			
			lblName.setText(mAdi);
			lblAdress.setText(mAdres);
			lblTelephone.setText(mTelefon);
			lblFax.setText(mFax);
			lblEmail.setText(mEmail);

			// The address is only checked for being empty, so an anyType{} address stays visible;
			// a missing extra makes trim throw, and the catch below then skips every later
			// visibility step.
			if (TextUtils.isEmpty(mAdres.trim())) {
				pnlAdress.setVisibility(View.GONE);
			}
			// The call button is hidden together with the phone panel, so btnCallOnClick runs only
			// when a number is shown.
			if (TextUtils.isEmpty(mTelefon.trim())
					|| mTelefon.trim().equals("anyType{}")) {
				pnlTelephone.setVisibility(View.GONE);
				btnCall.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(mFax.trim())
					|| mFax.trim().equals("anyType{}")) {
				pnlFax.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(mEmail.trim())
					|| mEmail.trim().equals("anyType{}")) {
				pnlEmail.setVisibility(View.GONE);
				btnSendEmail.setVisibility(View.GONE);
			}

			// Coordinates go through isEmpty before trim, so null values hide the map button
			// instead of throwing.
			if (TextUtils.isEmpty(mEnlem)
					|| TextUtils.isEmpty(mBoylam)
					|| mEnlem.trim().equals("anyType{}")
					|| mBoylam.trim().equals("anyType{}")) {
				btnShowMap.setVisibility(View.GONE);
			}

		} catch (Exception e) {

		}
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

	View.OnClickListener btnSendMailOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				// EXTRA_EMAIL takes an array of recipients; subject and body are left empty for
				// the user to fill in.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { mEmail });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

				emailIntent.setType("text/plain");
				// The chooser lets the user pick which app sends the message.
				startActivity(Intent.createChooser(emailIntent, "Email..."));
			} catch (Exception e) {

			}
		}
	};

	View.OnClickListener btnCallOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Spaces are removed from the number before the dialog opens; for example, 12 34
				// 56 becomes 123456.
				Utility.showPhoneCallDialog(ERehberDetailActivity.this, mTelefon
						.toString().replace(" ", ""));
			} catch (Exception e) {
			}
		}
	};

	View.OnClickListener btnShowMapOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			try {

				// Double.valueOf throws on non-numeric coordinates, and the catch swallows that,
				// so the click does nothing; a null point also skips the intent.
				if (Utility.getPoint(Double.valueOf(mEnlem), Double.valueOf(mBoylam)) != null) {
					// The label in parentheses after q= names the map pin, and an empty name falls
					// back to Bolu; for enlem 40.7, boylam 31.6 and name Park, the URI is
					// geo:40.7,31.6?q=40.7,31.6(Park).
					if (mAdi.isEmpty()) {
						Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW, Uri
										.parse("geo:" + mEnlem + "," + mBoylam
												+ "?q=" + mEnlem + "," + mBoylam
												+ "(Bolu)"));
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW, Uri
										.parse("geo:" + mEnlem + "," + mBoylam
												+ "?q=" + mEnlem + "," + mBoylam
												+ "(" + mAdi + ")"));
						startActivity(intent);
					}

				}

			} catch (Exception e) {
			}
		}
	};
}
