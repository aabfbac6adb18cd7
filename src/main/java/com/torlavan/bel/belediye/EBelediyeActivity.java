/*
 * Shows the profile from PreferencesUtils (name, email, phone, photo) above a five-row UITableView
 * menu, and routes each row tap. Row 0 sends the stored sicil number to a SOAP Process service in
 * a background AsyncTask. If the reply parses, its debt entries go into the static BorcListesiJson
 * and then EBelediyeBorcListActivity is started. The header views are static so setValue can
 * refresh them from outside. onResume re-reads the preferences so values changed on another screen
 * show on return.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dina.ui.widget.UITableView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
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

public class EBelediyeActivity extends SherlockActivity {
	UITableView tableView;
	DbDataSource mDatasource;
	String mSicilNo;
	/**
	 * Holds the raw reply of the last debt request. requestProcess writes it on the worker thread
	 * and onPostExecute reads it on the UI thread; null means no usable reply.
	 */
	StringBuilder mWsResultset;
	/**
	 * Static so setValue can reach them without an instance; they point at the views of the most
	 * recently created instance.
	 */
	static TextView lblAdi, lblEmail, lblTelefon;
	PreferencesUtils lPreferencesUtils;

	static ImageView lblimage, imgProfil;

	/**
	 * Assigned by onPostExecute just before EBelediyeBorcListActivity starts. It holds one JSON
	 * object per debt, even when the service sent a single object.
	 */
	public static JSONArray BorcListesiJson;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ebelediye_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("E-Belediye");
		lblAdi = (TextView) findViewById(R.id.lblAdi);
		lblEmail = (TextView) findViewById(R.id.lblEmail);
		lblTelefon = (TextView) findViewById(R.id.lblTelefon);
		lblimage = (ImageView) findViewById(R.id.imgProfil);

		lPreferencesUtils = new PreferencesUtils(getApplicationContext());

		lblAdi.setText(lPreferencesUtils.getAdi() + " "
				+ lPreferencesUtils.getSoyadi());
		lblEmail.setText(lPreferencesUtils.getEmail());
		lblTelefon.setText(lPreferencesUtils.getAlanKodu()
				+ lPreferencesUtils.getTelefon());
		try {

			// Decodes at a reduced size first (see calculateInSampleSize), then crops to 80x80.
			// Any failure, such as an unset image path, leaves the image view unchanged.
			Bitmap bmp = decodeSampledBitmapFromResource(
					lPreferencesUtils.getImagePath(), 90, 90);
			if (bmp != null) {
				bmp = Utility.scaleCenterCrop(bmp, 80, 80);
				lblimage.setImageBitmap(bmp);
			}
		} catch (Exception e) {
		}

		lblimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("activ", "ebelediyeclass");

				Intent intent = new Intent(getApplicationContext(),
						ProfilActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		tableView = (UITableView) findViewById(R.id.tableView);
		createList();
		tableView.commit();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_profil: {
			Bundle bundle = new Bundle();
			bundle.putString("activ", "ebelediyeclass");
			Intent intent = new Intent(getApplicationContext(),
					ProfilActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_isteksikayet, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Adds five rows in order. Their positions 0 to 4 are the indices CustomClickListener.onClick
	 * tests, so reordering rows here means changing those checks too.
	 */
	private void createList() {

		CustomClickListener listener = new CustomClickListener();

		tableView.setClickListener(listener);
		tableView.addBasicItem(R.drawable.borc_sorgula_icon, "BORÇLARIM",
				"BORÇ SORGULA");
		tableView.addBasicItem(R.drawable.borcsorgua, "BORÇ SORGULAMA",
				"FARKLI SİCİL NO İLE BORÇ İŞLEMLERİ");
		tableView.addBasicItem(R.drawable.sicil_no_sorgula_icon, "SİCİL NO",
				"SORGULAMA");
		tableView.addBasicItem(R.drawable.rayic_deger_sorgula_icon, "RAYİÇ DEĞER",
				"ARSA RAYİÇ DEĞER SORGULAMA");
		tableView.addBasicItem(R.drawable.istek_sikayet_icon, "İSTEK/ŞİKAYET",
				"ÇEK-GÖNDER");
	}

	/**
	 * Tableview click listener
	 * 
	 */
	private class CustomClickListener implements UITableView.ClickListener {

		/**
		 * Index 0 queries debts for the stored sicil number, 1 opens the debt search for another
		 * number, 2 the sicil lookup, 3 the land value search, and 4 the request/complaint form.
		 * Any other index does nothing.
		 */
		@Override
		public void onClick(int index) {
			/** Borç Listeleme **/
			if (index == 0) {
				callBorcListesi();
			}
			if (index == 1) {
				 Intent intent = new Intent(getApplicationContext(),
				 EBelediyeBorcSorgulamaActivity.class); startActivity(intent);
				 
			}

			if (index == 2) {
				 Intent intent = new Intent(getApplicationContext(),
						 EBelediyeSicilBulActivity.class); startActivity(intent); 
			}
			if (index == 3) {
				Intent intent = new Intent(getApplicationContext(),
						EBelediyeArsaRayicSearchActivity.class);
				startActivity(intent);
			}
			if (index == 4) {
				// Sending requires a profile name. An empty or missing name shows a dialog
				// offering ProfilActivity instead of opening the form.
				if (TextUtils.isEmpty(lPreferencesUtils.getAdi())) {
					AlertDialog alertDialog = new AlertDialog.Builder(
							EBelediyeActivity.this).create();
					alertDialog
							.setMessage("İstek şikayet gönderebilmek için profil oluşturmalısınız.");
					alertDialog.setCancelable(false);
					alertDialog.setButton("Profile git",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Bundle bundle = new Bundle();
									bundle.putString("activ", "ebelediyeclass");
									Intent intent = new Intent(
											getApplicationContext(),
											ProfilActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							});
					alertDialog.setButton2("Kapat",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					alertDialog.show();
				} else {
					Intent intenta = new Intent(getApplicationContext(),
							EBelediyeIstekSikayetGonderActivity.class);
					startActivity(intenta);
				}
			}
		}
	}

	/**
	 * Starts the debt request only when a sicil number is stored. mSicilNo is set before the task
	 * starts because requestProcess reads it on the worker thread. Without a number, the user is
	 * asked to create a profile.
	 */
	@SuppressLint("NewApi")
	private void callBorcListesi() {
		PreferencesUtils lPreferencesUtils = new PreferencesUtils(
				getApplicationContext());
		if (!TextUtils.isEmpty(lPreferencesUtils.getSicilNo())) {
			mSicilNo = lPreferencesUtils.getSicilNo();
			try {
				// executeOnExecutor exists from API 11, where it runs the task on the thread pool
				// instead of the default serial executor; older versions fall back to execute.
				if (Build.VERSION.SDK_INT >= 11) {
					new requestTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, "");
				} else {
					new requestTask().execute("");
				}
			} catch (Exception e) {

			}
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);

			// set title
			alertDialogBuilder.setTitle("Borç Sorgulama");

			// set dialog message
			alertDialogBuilder
					.setMessage(
							"Bu menüyü kullanabilmeniz için profil oluşturmanız gerekmektedir.\nProfil oluşturmak istermisiniz?")
					.setCancelable(false)
					.setPositiveButton("Evet",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Bundle bundle = new Bundle();
									bundle.putString("activ", "ebelediyeclass");

									Intent intent = new Intent(
											getApplicationContext(),
											ProfilActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							})
					.setNegativeButton("Hayır",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();
								}
							});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		}
	}

	/**
	 * Runs requestProcess off the UI thread behind a cancelable progress dialog, then handles the
	 * reply on the UI thread.
	 */
	private class requestTask extends AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(
				EBelediyeActivity.this);

		// can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Boolean doInBackground(final String... args) {
			return requestProcess() ? true : false;
		}

		protected void onPostExecute(final Boolean result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
			if (result) {
				try {
					JSONObject lJSONObject = new JSONObject(
							mWsResultset.toString());

					JSONArray lJSONArray = null;
					try {
						// Borc may arrive as an array, or as an object for a single debt.
						// getJSONArray throws on an object, and the catch wraps it in brackets, so
						// {"BorcList":{"Borc":{...}}} becomes a one-element array.
						lJSONArray = lJSONObject.getJSONObject("BorcList")
								.getJSONArray("Borc");

					} catch (Exception e) {
						lJSONArray = new JSONArray("["
								+ lJSONObject.getJSONObject("BorcList")
										.getJSONObject("Borc").toString() + "]");
					}

					BorcListesiJson = lJSONArray;
					Intent intent = new Intent(getApplicationContext(),
							EBelediyeBorcListActivity.class);
					startActivity(intent);
				} catch (Exception e) {
					// A reply that is not the expected JSON, such as a service error text, is
					// shown to the user as it came.
					Toast.makeText(getApplicationContext(),
							mWsResultset.toString(), Toast.LENGTH_LONG).show();
				}

			} else {
				// requestProcess resets mWsResultset to null before calling. A thrown call or a
				// reply of ten characters or fewer therefore both leave it null and lead to the
				// connection message.
				if (mWsResultset != null) {
					Toast.makeText(getApplicationContext(),
							mWsResultset.toString(), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							"Bağlantı hatası. Lütfen hattınızı kontrol ediniz.",
							Toast.LENGTH_LONG).show();
				}

			}
		}
	}

	/**
	 * Builds a JSON command naming the SampasGetBorc process and the sicil number, passes it
	 * through Utility.GetProcessRequestAsJson, and sends the result as the content parameter of a
	 * SOAP 1.2 Process call. It returns true and fills mWsResultset only for a reply longer than
	 * ten characters.
	 */
	private boolean requestProcess() {
		final String NAMESPACE = "http://tempuri.org/";
		final String URL = "https://ws.example/WsZepplin/Processor.asmx";
		final String SOAP_ACTION = "http://tempuri.org/Process";
		final String METHOD_NAME = "Process";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eBelediyeProcessName", "SampasGetBorc");
			jsonObject.put("sicilNoSpecified", "true");
			jsonObject.put("sicilNo", mSicilNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.addProperty("content",
				Utility.GetProcessRequestAsJson("Ebelediye",
						jsonObject.toString()));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		// dotNet makes ksoap2 serialize the parameters in the form ASMX services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = false;

		mWsResultset = null;
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// The cast expects the reply to be a single primitive value; any other response type
			// throws and is caught below as a failure.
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

	/**
	 * Re-reads the profile each time the screen returns. Here the sampled picture is set without
	 * the 80x80 crop done in onCreate.
	 */
	protected void onResume() {

		lPreferencesUtils = new PreferencesUtils(getApplicationContext());

		lblAdi.setText(lPreferencesUtils.getAdi() + " "
				+ lPreferencesUtils.getSoyadi());
		lblEmail.setText(lPreferencesUtils.getEmail());
		lblTelefon.setText(lPreferencesUtils.getAlanKodu()
				+ lPreferencesUtils.getTelefon());
		try {

			Bitmap bmp = decodeSampledBitmapFromResource(
					lPreferencesUtils.getImagePath(), 90, 90);
			if (bmp != null) {
				lblimage.setImageBitmap(bmp);
			}
		} catch (Exception e) {
		}

		super.onResume();
	}

	/**
	 * Writes into the static views of the most recently created instance; called before any
	 * onCreate, it throws a NullPointerException because they are still null. The image is decoded
	 * at full size, cropped to 60x60, and decode errors are ignored.
	 */
	public static void setValue(String adsoyad, String email, String tlfn,
			String imageFile) {
		EBelediyeActivity.lblAdi.setText(adsoyad);
		EBelediyeActivity.lblEmail.setText(email);
		EBelediyeActivity.lblTelefon.setText(tlfn);

		try {

			Bitmap bmp = BitmapFactory.decodeFile(imageFile);
			if (bmp != null) {
				bmp = Utility.scaleCenterCrop(bmp, 60, 60);
				EBelediyeActivity.lblimage.setImageBitmap(bmp);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request.
	 * Example: a 400x300 image with 90x90 requested has halves 200 and 150. At 1 both exceed 90,
	 * so it doubles to 2; at 2, 150/2=75 is not above 90, so 2 is returned and the image decodes
	 * to 200x150. Images within the size return 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while (((halfHeight / inSampleSize) > reqHeight)
					&& ((halfWidth / inSampleSize) > reqWidth)) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Reads the same file twice. The first pass, with inJustDecodeBounds, only fills outWidth and
	 * outHeight; the second decodes pixels at the chosen sample size. BitmapFactory returns null
	 * for a file it cannot decode, which the callers check.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String imagePath,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}
}
