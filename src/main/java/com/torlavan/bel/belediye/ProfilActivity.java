/*
 * Edits a user profile held in PreferencesUtils: text fields, a photo, and a registry number that
 * can be checked against a remote SOAP service before saving. On create, the fields are filled
 * from stored preferences when a name is stored. Saving validates the fields, then either writes
 * the preferences directly behind an OK dialog or first runs requestTask. requestTask calls
 * requestProcess off the UI thread and hands mWsResultset to initalizeUI, which asks the user to
 * confirm before writing. The photo path from the camera or gallery stays in mImageFilePath until
 * a save persists it. Back and up navigation pass the stored values to the screen named by the
 * "activ" extra.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.preferences.PreferencesUtils;
import com.torlavan.bel.utils.Utility;
import com.torlavan.bel.views.ActionItem;
import com.torlavan.bel.views.QuickAction;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProfilActivity extends SherlockActivity {

	/**
	 * Each field is read trimmed on save and written to the preference setter of the same meaning.
	 */
	EditText txtAd, txtSoyad, txtEmail, txtTelefon, txtAlanKodu, txtSicilNo,txtTcKimlikNo;

	Button btnKaydet;

	/**
	 * Taken from the "activ" extra of the launching intent, or null when there is none. Back and
	 * up navigation use it to pick which screen receives the stored profile.
	 */
	String activiti;

	String activiti2;

	ImageView imgPhoto;

	QuickAction mQuickAction;

	/**
	 * Content URI inserted just before launching the camera. onActivityResult reads it back to
	 * find the captured file, because the camera writes to this URI.
	 */
	Uri mImageUri;

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	final int IMAGE_CAPTURE = 1;

	final int IMAGE_GALLERY = 2;

	/**
	 * File path of the last image that was picked or captured in this activity instance, or null
	 * if none was. It is only persisted when the OK button of a save dialog is tapped.
	 */
	String mImageFilePath;

	PreferencesUtils lPreferencesUtils;
	
	/**
	 * Raw response text, set by requestProcess on the background thread and parsed by initalizeUI
	 * once onPostExecute runs on the UI thread.
	 */
	StringBuilder mWsResultset;
	
	Bitmap bmp;
	
	BitmapFactory.Options options;
	
	/**
	 * Set from the service response in initalizeUI before the masked copies are built.
	 */
	String Ad,Soyad;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profil_activity);
		// Must exist before the stored values are read further down and before any save handler
		// runs.
		lPreferencesUtils = new PreferencesUtils(getApplicationContext());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Profilim");
		
		txtAd = (EditText) findViewById(R.id.txtAd);
		txtSoyad = (EditText) findViewById(R.id.txtSoyad);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtTelefon = (EditText) findViewById(R.id.txtTelefon);
		txtAlanKodu = (EditText) findViewById(R.id.txtAlanKod);
		txtSicilNo = (EditText) findViewById(R.id.txtSicilNo);
		txtTcKimlikNo = (EditText) findViewById(R.id.txtTcKimlikNo);
		
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		imgPhoto.setOnClickListener(imgOnClick);
		
		btnKaydet = (Button) findViewById(R.id.btnKaydet);
		btnKaydet.setOnClickListener(btnKaydetOnClick);
		
		initializeQuickAction();

		// getExtras returns null when the activity was started without extras, so the resulting
		// NullPointerException is caught and turned into a null activiti.
		Bundle extras = getIntent().getExtras();
		try {
			activiti = extras.getString("activ");
		} catch (Exception e) {
			activiti = null;
		}
		// The fields are filled only when a name is stored; otherwise the layout defaults remain.
		if(!TextUtils.isEmpty(lPreferencesUtils.getAdi())){
			txtAd.setText(lPreferencesUtils.getAdi());
			txtSoyad.setText(lPreferencesUtils.getSoyadi());
			txtEmail.setText(lPreferencesUtils.getEmail());
			txtTelefon.setText(lPreferencesUtils.getTelefon());
			txtAlanKodu.setText(lPreferencesUtils.getAlanKodu());
			txtSicilNo.setText(lPreferencesUtils.getSicilNo());
			txtTcKimlikNo.setText(lPreferencesUtils.getTcNo());
			
			try {
				// Decodes the stored image down-sampled toward 90x90. Any failure, such as no path
				// or a missing file, is swallowed so the default placeholder stays.
				Bitmap bmp = Utility.decodeSampledBitmapFromResource(
						lPreferencesUtils.getImagePath(), 90, 90);

				if (bmp != null) {
					imgPhoto.setImageBitmap(bmp);
				}
			} catch (Exception e) {

			}
		}
	}
	
	private View.OnClickListener btnKaydetOnClick = new View.OnClickListener() {
		@SuppressLint({ "NewApi", "NewApi" })
		public void onClick(View v) {
				// Checks run in this order and stop at the first failure, so only one toast is
				// shown per tap. The email must be non-empty and also pass Utility.checkEmail. The
				// registry number is optional.
				if (TextUtils.isEmpty(txtAd.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Adınızı giriniz.", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if (TextUtils.isEmpty(txtEmail.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Email giriniz.", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if(!Utility.checkEmail(txtEmail.getText().toString().trim())){
					Toast.makeText(getApplicationContext(),
							"Email hatalı!", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if (TextUtils.isEmpty(txtTelefon.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Telefon numaranızı giriniz.", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if (TextUtils.isEmpty(txtAlanKodu.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Alan Kodu numaranızı giriniz.", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if (TextUtils.isEmpty(txtSoyad.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Soyadınızı giriniz.", Toast.LENGTH_SHORT)
							.show();
					return;
				}else if (TextUtils.isEmpty(txtTcKimlikNo.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(),
							"Tc numaranızı giriniz.", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// A non-empty registry number is verified with the service before anything is
				// saved. An empty one saves straight away.
				if(!TextUtils.isEmpty(txtSicilNo.getText().toString().trim())){
					try{
						// From API 11, execute runs tasks one at a time, so the thread pool
						// executor is chosen to run the request in parallel. The "" argument is
						// ignored by doInBackground.
						if (Build.VERSION.SDK_INT >= 11)
							new requestTask()
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
						else
							new requestTask().execute("");
					} catch (Exception ex) {
					
				}
				}else{
					// The preferences are written only when OK is tapped, and the field values are
					// read at that moment rather than when the dialog opened.
					AlertDialog alertDialogKaydet = new AlertDialog.Builder(
							ProfilActivity.this).create();
					// Setting Dialog Title
					alertDialogKaydet.setTitle("Uyarı");
					// Setting Dialog Message
					alertDialogKaydet.setMessage("Profil bilgileriniz kaydedildi");
					// Setting OK Button
					alertDialogKaydet.setButton("Tamam",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									lPreferencesUtils.setAdi(txtAd.getText()
											.toString().trim());
									lPreferencesUtils.setSoyadi(txtSoyad.getText()
											.toString().trim());
									lPreferencesUtils.setEmail(txtEmail.getText()
											.toString().trim());
									lPreferencesUtils.setTelefon(txtTelefon.getText()
											.toString().trim());
									lPreferencesUtils.setAlanKodu(txtAlanKodu.getText()
											.toString().trim());
									lPreferencesUtils.setSicilNo(txtSicilNo.getText()
											.toString().trim());
									lPreferencesUtils.setTcNo(txtTcKimlikNo.getText()
											.toString().trim());
									// mImageFilePath is passed as is, so a save without choosing a
									// photo in this session passes null.
									lPreferencesUtils.setImagePath(mImageFilePath);
								}
							});
					alertDialogKaydet.show();
				}
		}
	};

	private View.OnClickListener imgOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				// Shows the photo menu anchored to the tapped image view; its choices are handled
				// in initializeQuickAction.
				mQuickAction.show(v);
			} catch (Exception e) {

			}
		}
	};

	@Override
	public void onBackPressed() {
		// Re-reads the preferences so that a save made during this visit is seen.
		lPreferencesUtils = new PreferencesUtils(getApplicationContext());
		if(activiti!=null){
			// A target is updated only if the stored name, email, registry number and phone are
			// non-empty; the surname is not required. The match on activiti ignores case. The name
			// is joined to the surname with a space, and the phone is the area code followed by
			// the number, for example "312" + "5551234" gives "3125551234". The stored values are
			// used, so unsaved edits in the fields are not passed on.
			if (activiti.equalsIgnoreCase("baskanclass") &&
					!TextUtils.isEmpty(lPreferencesUtils.getAdi()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail()) && !TextUtils.isEmpty(lPreferencesUtils.getSicilNo()) &&
					!TextUtils.isEmpty(lPreferencesUtils.getTelefon()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail())){
				
					BaskanActivity.setValue((lPreferencesUtils.getAdi())+" "+lPreferencesUtils.getSoyadi(),
							lPreferencesUtils.getEmail(), lPreferencesUtils.getAlanKodu()+lPreferencesUtils.getTelefon(), lPreferencesUtils.getImagePath());
			}
			
			if (activiti.equalsIgnoreCase("ebelediyeclass") &&
					!TextUtils.isEmpty(lPreferencesUtils.getAdi()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail()) && !TextUtils.isEmpty(lPreferencesUtils.getSicilNo()) &&
					!TextUtils.isEmpty(lPreferencesUtils.getTelefon()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail())){
				
					EBelediyeActivity.setValue((lPreferencesUtils.getAdi())+" "+lPreferencesUtils.getSoyadi(),
							lPreferencesUtils.getEmail(), lPreferencesUtils.getAlanKodu()+lPreferencesUtils.getTelefon(), lPreferencesUtils.getImagePath());
			}
			
			if (activiti.equalsIgnoreCase("isteksikayetclass") &&
					!TextUtils.isEmpty(lPreferencesUtils.getAdi()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail()) && !TextUtils.isEmpty(lPreferencesUtils.getSicilNo()) &&
					!TextUtils.isEmpty(lPreferencesUtils.getTelefon()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail())){
				
					EBelediyeIstekSikayetGonderActivity.setValue((lPreferencesUtils.getAdi())+" "+lPreferencesUtils.getSoyadi(),
							lPreferencesUtils.getEmail(), lPreferencesUtils.getAlanKodu()+lPreferencesUtils.getTelefon(), lPreferencesUtils.getImagePath());
			}
		}
		super.onBackPressed();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up navigation mirrors onBackPressed for the first two targets. For "isteksikayetclass"
		// it starts a new EBelediyeIstekSikayetGonderActivity instead of calling its setValue.
		case android.R.id.home:
			if(activiti!=null){
			if (activiti.equalsIgnoreCase("baskanclass") &&
					!TextUtils.isEmpty(lPreferencesUtils.getAdi()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail()) && !TextUtils.isEmpty(lPreferencesUtils.getSicilNo()) &&
					!TextUtils.isEmpty(lPreferencesUtils.getTelefon()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail())){
				
					BaskanActivity.setValue((lPreferencesUtils.getAdi())+" "+lPreferencesUtils.getSoyadi(),
							lPreferencesUtils.getEmail(), lPreferencesUtils.getAlanKodu()+lPreferencesUtils.getTelefon(), lPreferencesUtils.getImagePath());
			}
			
			if (activiti.equalsIgnoreCase("ebelediyeclass") &&
					!TextUtils.isEmpty(lPreferencesUtils.getAdi()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail()) && !TextUtils.isEmpty(lPreferencesUtils.getSicilNo()) &&
					!TextUtils.isEmpty(lPreferencesUtils.getTelefon()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail())){
				
					EBelediyeActivity.setValue((lPreferencesUtils.getAdi())+" "+lPreferencesUtils.getSoyadi(),
							lPreferencesUtils.getEmail(), lPreferencesUtils.getAlanKodu()+lPreferencesUtils.getTelefon(), lPreferencesUtils.getImagePath());
			}
			
			if (activiti.equalsIgnoreCase("isteksikayetclass") &&
					!TextUtils.isEmpty(lPreferencesUtils.getAdi()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail()) && !TextUtils.isEmpty(lPreferencesUtils.getSicilNo()) &&
					!TextUtils.isEmpty(lPreferencesUtils.getTelefon()) && !TextUtils.isEmpty(lPreferencesUtils.getEmail())){
					// This bundle takes the current field text and mImageFilePath, not the stored
					// preferences, even though the condition above checks the stored ones.
					Intent intent = new Intent(ProfilActivity.this,EBelediyeIstekSikayetGonderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ad", txtAd.getText().toString());
					bundle.putString("email", txtEmail.getText().toString());
					bundle.putString("sicilno", txtSicilNo.getText().toString());
					bundle.putString("telefon", txtTelefon.getText().toString());
					bundle.putString("mimage", mImageFilePath);
					intent.putExtras(bundle);
					startActivity(intent);
			}
			}
			// Runs whether or not a target matched, and it bypasses onBackPressed, so the
			// back-press logic does not run a second time.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void initializeQuickAction() {
		// The listener matches these items by actionId (1, 2 or 3), not by their position in the
		// menu.
		ActionItem pickGalleryItem = new ActionItem(1, "Galeriden seç", null);
		ActionItem cameraItem = new ActionItem(2, "Kamera ile Çek", null);
		ActionItem deleteItem = new ActionItem(3, "Sil", null);

		mQuickAction = new QuickAction(this, 1);
		mQuickAction.addActionItem(pickGalleryItem);
		mQuickAction.addActionItem(cameraItem);
		mQuickAction.addActionItem(deleteItem);

		// setup the action item click listener
		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						if (actionId == 1) {
							// Intent to choose image
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, IMAGE_GALLERY);
						}

						if (actionId == 2) {
							// Inserts an empty JPEG row into MediaStore to get a URI for the
							// camera to write into. The row stays even if the capture is
							// cancelled.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.MIME_TYPE,
									"image/jpeg");
							mImageUri = getContentResolver()
									.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											values);

							// Intent to capture image
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT set, the full image goes to mImageUri, and the
							// result intent may carry no data.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
							intent.putExtra(
									MediaStore.EXTRA_VIDEO_QUALITY, 1);
							startActivityForResult(intent, IMAGE_CAPTURE);
						}
						if (actionId == 3) {
							// Only the view is reset to the placeholder; mImageFilePath keeps its
							// previous value, so a later save still stores that path.
							imgPhoto.setImageResource(R.drawable.profil_foto_alan);
						}
					}
				});
	}

	private void initalizeUI() {
		try {

			final PreferencesUtils lPreferences = new PreferencesUtils(
					getApplicationContext());

			// Expects a JSON object holding a "Mukellef" array and reads its first element. A
			// missing key, an empty array, a null mWsResultset or malformed text all fall through
			// to the toast in the catch block.
			JSONObject kjsonobject = new JSONObject(mWsResultset.toString())
					.getJSONArray("Mukellef").getJSONObject(0);

			Ad = kjsonobject.getString("mukellefAdi");
			Soyad =kjsonobject.getString("mukellefSoyadi");
			
			// mask all but the first two letters of the name
			String temp = Ad;
			String tempsoy = Soyad;
			// Keeps the first two characters and replaces each remaining one with '*', so "ABCDE"
			// becomes "AB***". Values of two characters or fewer are shown unmasked.
			if(Ad.length()>2){
				temp = Ad.substring(0,2);
				for(int i=2; i<Ad.length(); i++){
					temp += "*";
				}
			}else{
				temp = Ad;
			}
			
			if(Soyad.length()>2){
				tempsoy = Soyad.substring(0,2);
				for(int i=2; i<Soyad.length(); i++){
					tempsoy += "*";
				}
			}else{
				tempsoy = Soyad;
			}
			
			 // An empty name from the service is treated as no match, and nothing is saved.
			 if (TextUtils.isEmpty(Ad)) {
				 AlertDialog alertDialogKaydet = new AlertDialog.Builder(
							ProfilActivity.this).create();
					// Setting Dialog Title
					alertDialogKaydet.setTitle("Uyarı");
					// Setting Dialog Message
					alertDialogKaydet.setMessage("Profil bilgileriniz kaydedilemedi");
					// Setting OK Button
					alertDialogKaydet.setButton("Tamam",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					alertDialogKaydet.show();
	        }else{ 
	            // set title
	            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProfilActivity.this);
	            // Made non-cancelable, so the user has to choose Evet or Hayır.
	            alertDialogBuilder.setTitle("Bilgilendirme");

	            // set dialog message
	            alertDialogBuilder
	                    .setMessage("Girdiğiniz Sicil Numarası "+temp+" "+tempsoy+" adlı kişiye aittir. Devam etmek istermisiniz?")
	                    .setCancelable(false)
	                    .setPositiveButton("Evet",new DialogInterface.OnClickListener() {
	                        // Confirming opens a second dialog, and the preferences are written
	                        // only on its OK button. The values saved are the field contents, not
	                        // the names returned by the service.
	                        public void onClick(DialogInterface dialog,int id) {
	                        	AlertDialog alertDialogKaydet = new AlertDialog.Builder(
	    								ProfilActivity.this).create();
	    						// Setting Dialog Title
	    						alertDialogKaydet.setTitle("Uyarı");
	    						// Setting Dialog Message
	    						alertDialogKaydet.setMessage("Profil bilgileriniz kaydedildi");
	    						// Setting OK Button
	    						alertDialogKaydet.setButton("Tamam",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(DialogInterface dialog,
	    											int which) {
	    										lPreferences.setAdi(txtAd.getText()
	    												.toString().trim());
	    										lPreferences.setSoyadi(txtSoyad.getText()
	    												.toString().trim());
	    										lPreferences.setEmail(txtEmail.getText()
	    												.toString().trim());
	    										lPreferences.setTelefon(txtTelefon.getText()
	    												.toString().trim());
	    										lPreferences.setAlanKodu(txtAlanKodu.getText()
	    												.toString().trim());
	    										lPreferences.setSicilNo(txtSicilNo.getText()
	    												.toString().trim());
	    										lPreferences.setTcNo(txtTcKimlikNo.getText()
	    												.toString().trim());
	    										lPreferences.setImagePath(mImageFilePath);
	    									}
	    								});
	    						alertDialogKaydet.show();
	                       }
	                    })
	                    .setNegativeButton("Hayır",new DialogInterface.OnClickListener() {
	                        // Declining writes nothing and only shows the failure notice.
	                        public void onClick(DialogInterface dialog,int id) {
	                                dialog.cancel();
	                            	AlertDialog alertDialogKaydet = new AlertDialog.Builder(
	        								ProfilActivity.this).create();
	        						// Setting Dialog Title
	        						alertDialogKaydet.setTitle("Uyarı");
	        						// Setting Dialog Message
	        						alertDialogKaydet.setMessage("Profil bilgileriniz kaydedilemedi");
	        						// Setting OK Button
	        						alertDialogKaydet.setButton("Tamam",
	        								new DialogInterface.OnClickListener() {
	        									public void onClick(DialogInterface dialog,
	        											int which) {
	        									}
	        								});
	        						alertDialogKaydet.show();
	                            }
	                    });

	            // create alert dialog
	            AlertDialog alertDialog = alertDialogBuilder.create();

	            // show it
	            alertDialog.show();
	        }
		} catch (Exception e) {
			// Any exception in the parsing or dialog setup above ends up here, so parse errors are
			// reported as a connection failure.
			Toast.makeText(getApplicationContext(),
					"Bağlantı Hatası.Sunucuya Bağlanılamadı!", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK, and any other request codes, are ignored, leaving the
		// photo and path unchanged.
		if (requestCode == IMAGE_CAPTURE && resultCode == RESULT_OK) {
			// From the camera
			try {
				// The camera result is located through the URI stored before launch, because the
				// returned intent cannot be relied on here.
				Uri selectedImage = mImageUri;
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// The file path comes from the DATA column. A null cursor or a missing column
				// throws and is reported by the toast in the catch block.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				cursor.close();

				Bitmap bmp = Utility.decodeSampledBitmapFromResource(
						filePath, 90, 90);

				imgPhoto.setImageBitmap(bmp);

				mImageFilePath = filePath;

			} catch (Exception e) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.act_photo_picker_text_error_loading_image),
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == IMAGE_GALLERY && resultCode == RESULT_OK) {
			// Get image from the gallery
			try {
				// For a gallery pick, the chosen image URI comes from the returned intent.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String filePath = cursor.getString(columnIndex);
				cursor.close();

				Bitmap bmp = Utility.decodeSampledBitmapFromResource(
						filePath, 90, 90);

				// The path is updated only when decoding succeeds, so a failed pick keeps the
				// earlier image and path.
				if (bmp != null) {
					imgPhoto.setImageBitmap(bmp);

					mImageFilePath = filePath;
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.act_photo_picker_text_error_loading_image),
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.act_photo_picker_text_error_loading_image),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	private boolean requestProcess() {
		// Builds the "Process" call: a JSON payload with the process name and the trimmed registry
		// number, wrapped by Utility.GetProcessRequestAsJson and sent as the "content" property.
		SoapObject request = new SoapObject("http://tempuri.org/",
				"Process");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("eBelediyeProcessName", "SampasGetMukellefBySicil");
			jsonObject.put("sicilNo", txtSicilNo.getText().toString().trim());
			jsonObject.put("sicilNoSpecified", "true");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.addProperty("content",
				Utility.GetProcessRequestAsJson("Ebelediye",
						jsonObject.toString()));

		// 110 is the ksoap2 value for SOAP 1.1. The dotNet flag makes ksoap2 use the encoding
		// style that .NET ASMX services expect.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				110);
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"https://service.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = false;
		try {
			// This is blocking network I/O, so the method is only called from
			// requestTask.doInBackground.
			androidHttpTransport.call("http://tempuri.org/Process", envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// A response of ten characters or fewer counts as no result and returns false. Only a
			// longer one is kept in mWsResultset for initalizeUI.
			if (response.toString().length() > 10) {

				mWsResultset = new StringBuilder();
				mWsResultset.append(response.toString());
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Network errors, SOAP faults and a non-primitive response (a failed cast) all return
			// false.
			return false;
		}
	}

	private class requestTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * The progress dialog is cancelable, but cancelling it only hides the dialog; the request
		 * keeps running and onPostExecute still fires.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				ProfilActivity.this);

		public requestTask() {

		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.text_processing));
			this.dialog.setCancelable(true);
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {

			// Returns requestProcess's result unchanged; the string arguments are not used.
			if (requestProcess() == true)
				return true;
			else
				return false;

		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// The dialog may already be gone if the user cancelled it, so it is dismissed only
			// while it is showing.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (success) {
				initalizeUI();
			} else {
				// On failure the name field is cleared, so the save validation rejects the next
				// tap until a name is entered again.
				txtAd.setText("");
			}

		}
	}
	
}
