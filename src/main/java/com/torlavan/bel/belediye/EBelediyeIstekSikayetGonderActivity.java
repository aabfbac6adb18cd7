/*
 * Lets the user write a request or complaint with a category, text and up to three photos, sends
 * it to a SOAP web service, and lists past successful submissions from a local database. onCreate
 * opens the database and calls initalizeUI, which wires the views and loads the sent-message list.
 * Photo slots 1 to 3 are picked through a quick-action popup, and onActivityResult records each
 * chosen file path in mImageList under the slot number held in mActiveImage. The send button
 * validates input and starts requestTaskSendMessage. Its background step builds and posts the JSON
 * payload, storing the reply in mWsResultset and soapResult, and setInfo then reads that reply on
 * the UI thread to show the outcome and record success.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.EBelediyeIstekSikayetAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.model.IstekSikayet;
import com.torlavan.bel.preferences.PreferencesUtils;
import com.torlavan.bel.utils.Utility;
import com.torlavan.bel.views.ActionItem;
import com.torlavan.bel.views.QuickAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * İstek/Şikayet gonderme modulu.
 *
 */
public class EBelediyeIstekSikayetGonderActivity extends SherlockActivity {

	/**
	 * View references filled by findViewById in initalizeUI; every handler in this class relies on
	 * them being assigned first.
	 */
	LinearLayout pnlBaskanaMesaj, pnlTabMesaj, pnlTabMesajListesi,
			pnlFotografEkle, pnlKonumEkle, pnlPhoto;
	TextView lblTabMesaj, lblTabMesajListesi, lblGonderilenMesajSayisi,
			lblMesajTuru;
	Button btnMesajGonder;
	EditText txtMesaj;
	/**
	 * Static so that the static setValue can update the header from outside an instance; they
	 * point at the views of the most recently initialized instance of this screen.
	 */
	static TextView lblAdi, lblTelefon, lblEmail;
	static ImageView imgProfil;
	ImageView imgresimekle, imgkonumekle, img1, img2, img3;
	/**
	 * Location toggle state flipped by pnlKonumEkleOnClick; true means the blue "location added"
	 * icon is showing.
	 */
	Boolean clicked = false;
	PreferencesUtils lPreferencesUtils;
	StringBuilder mWsResultset;
	LinearLayout btnTabMesaj, btnTabMesajListesi;
	/**
	 * Set to 1 at start and not changed by the tab click handler, which decides the tab from the
	 * clicked view's id instead.
	 */
	Integer mActiveTabIndex = 1;
	QuickAction mQuickAction;
	/**
	 * Maps photo slot number (1, 2 or 3) to the image file path; a missing key or "" means the
	 * slot is empty, and both are sent as an empty document.
	 */
	HashMap<Integer, String> mImageList;
	/**
	 * Slot number of the photo view last tapped, taken from its view id, so the result of the
	 * camera or gallery picker lands in the right slot.
	 */
	Integer mActiveImage;
	BitmapFactory.Options options;
	/**
	 * The seven message categories in menu order; a category's position here is also its
	 * context-menu item id, and that id plus one is sent as basvuruNedeni.
	 */
	Vector<String> mBasvuruNedeniList;
	ArrayList<IstekSikayet> mIstekSikayetList;
	DbDataSource mDatasource;
	EBelediyeIstekSikayetAdapter mIstekSikayetAdapter;
	ListView listViewGonderilenMesajlar;
	/**
	 * Content URI created before launching the camera, kept in a field because the result Intent
	 * is not used to locate the captured photo.
	 */
	Uri mImageUri;
	String json;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * a camera result from a gallery result.
	 */
	final int IMAGE_CAPTURE = 1;
	final int IMAGE_GALLERY = 2;
	String requestCodeString;
	public final String konukod = "9999";
	/**
	 * Sent unchanged as the imzaliVeri field of every request.
	 */
	public final String imzaliVeri = "H";
	/**
	 * Category code as a string, set by onContextItemSelected to the selected index plus one, for
	 * example "3" for the third entry.
	 */
	public String mesajturu;
	/**
	 * Last trimmed server reply; setInfo checks it for "0003" to choose the area-code error
	 * message, and it stays "0" if no reply was ever received.
	 */
	String soapResult = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebelediye_isteksikayet_gonder);
		lPreferencesUtils = new PreferencesUtils(getApplicationContext());
		options = new BitmapFactory.Options();
		// With inSampleSize 4, decoding with these shared options yields one quarter of the width
		// and height.
		options.inSampleSize = 4;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("İstek/Şikayet");
		// The database must be open before initalizeUI, because that method ends by reading stored
		// submissions; any exception here is swallowed and leaves the screen partly set up.
		try {
			mDatasource = new DbDataSource(this, "IstekSikayet");
			mDatasource.open();
			initalizeUI();
		} catch (Exception e) {

		}
	}

	/**
	 * Set values of top area
	 *
	 * @param name
	 *            name of user
	 * @param email
	 *            e-mail address of user
	 * @param telNo
	 *            telephone number of user
	 * @param bmp
	 *            profile image path of user
	 */
	public static void setValue(String name, String email, String telNo,
			String bmp) {
		// Writes straight into the static views, so it only has an effect after initalizeUI has
		// assigned them.
		lblAdi.setText(name);
		lblEmail.setText(email);
		lblTelefon.setText(telNo);
		Bitmap btmp;
		try {
			// decodeFile returns null for an unreadable path, and in that case the current profile
			// image is left unchanged.
			btmp = BitmapFactory.decodeFile(bmp);
			if (btmp != null) {
				// Center-crops to 60 by 60 so the header thumbnail keeps a fixed square size.
				btmp = Utility.scaleCenterCrop(btmp, 60, 60);
				imgProfil.setImageBitmap(btmp);
			}
		} catch (Exception e) {
		}
	}

	/*****************************************************************
	 *
	 * ActionBar Menu
	 *
	 *****************************************************************/
	/**
	 * Go to profil activity if user clicks on profile button on action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts false so that any item not handled below is passed on to the superclass.
		boolean mSucess = false;
		switch (item.getItemId()) {
		case R.id.menu_profil:
				// Tells the profile screen which screen opened it through the "activ" extra, then
				// finishes this one so the back stack does not keep it.
				Bundle bundle = new Bundle();
				bundle.putString("activ", "isteksikayetclass");
				Intent intent = new Intent(getApplicationContext(),
						ProfilActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
                finish();
				mSucess = true;
			break;
		case android.R.id.home:
			finish();
			mSucess = true;
			break;
		default:
			break;
		}
		// Unhandled items fall through to the superclass result; handled ones return true.
		if (!mSucess)
			return super.onOptionsItemSelected(item);
		return mSucess;
	}

	/**
	 * Load menu items
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_isteksikayet, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/*****************************************************************
	 *
	 * ActionBar Menu
	 *
	 *****************************************************************/

	// <===========Photo picker===========>
	/**
	 * Initialize quickaction dialog
	 */
	private void initializeQuickAction() {
		// Replaces the layout ids of the three photo views with 1, 2 and 3, so imgOnClick can use
		// v.getId() directly as the mImageList key; this must run after img1 to img3 are found.
		img1.setId(1);
		img2.setId(2);
		img3.setId(3);
		// create quick action items
		ActionItem pickGalleryItem = new ActionItem(1, "Galeriden seç", null);
		ActionItem cameraItem = new ActionItem(2, "Kamera ile Çek", null);
		ActionItem deleteItem = new ActionItem(3, "Sil", null);
		mQuickAction = new QuickAction(this, 1);
		mQuickAction.addActionItem(pickGalleryItem);
		mQuickAction.addActionItem(cameraItem);
		mQuickAction.addActionItem(deleteItem);
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			public void onItemClick(QuickAction source, int pos, int actionId) {

				// pickGalleryItem
				if (actionId == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, IMAGE_GALLERY);
				}

				// cameraItem
				if (actionId == 2) {
					// Inserts an empty JPEG entry into the media store to obtain a URI that the
					// camera app then writes its picture into.
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					mImageUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
					intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
					startActivityForResult(intent, IMAGE_CAPTURE);

				}

				// deleteItem
				if (actionId == 3) {
					// Delete resets only the active slot to the placeholder and stores "" so that
					// the send step uploads no document for it.
					if (mActiveImage == 1) {
						img1.setImageResource(R.drawable.empty_photo);
						mImageList.put(mActiveImage, "");
					}
					if (mActiveImage == 2) {
						img2.setImageResource(R.drawable.empty_photo);
						mImageList.put(mActiveImage, "");
					}
					if (mActiveImage == 3) {
						img3.setImageResource(R.drawable.empty_photo);
						mImageList.put(mActiveImage, "");
					}
				}
			}
		});
	}

	/**
	 * Set image from camera or galery
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results with any other request code, or with a result code other than RESULT_OK, are
		// ignored.
		switch (requestCode) {

		case IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				try {
					// The camera result reads the file path from the URI created before launch
					// rather than from the returned Intent.
					Uri selectedImage = mImageUri;
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Asks the media store for the DATA column, which holds the file path on the
					// device, and the first row is used.
					Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);

                    // Convert file path into bitmap image using below line.
                    Bitmap bmp = Utility.decodeSampledBitmapFromResource(filePath, 180, 180);

					if (mActiveImage == 1) {
						img1.setImageBitmap(bmp);
					}
					if (mActiveImage == 2) {
						img2.setImageBitmap(bmp);
					}
					if (mActiveImage == 3) {
						img3.setImageBitmap(bmp);
					}

					// Stores the path after setting the preview; an exception anywhere above skips
					// this and shows a load-error toast.
					mImageList.put(mActiveImage, filePath);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.act_photo_picker_text_error_loading_image), Toast.LENGTH_SHORT).show();
				}

			}
			break;

		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				try {
					// For a gallery pick the chosen image's URI comes from the returned Intent.
					Uri selectedImage = intent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
                    cursor.close();

                    Bitmap bmp = Utility.decodeSampledBitmapFromResource(filePath, 180, 180);
                    // The slot is updated only when decoding succeeds; otherwise the previous
                    // image and path stay and an error toast is shown.
                    if ( bmp != null ) {
                        if (mActiveImage == 1) {
                            img1.setImageBitmap(bmp);
                        }
                        if (mActiveImage == 2) {
                            img2.setImageBitmap(bmp);
                        }
                        if (mActiveImage == 3) {
                            img3.setImageBitmap(bmp);
                        }

                        mImageList.put(mActiveImage, filePath);
                    }
                    else
                        Toast.makeText(getApplicationContext(), getString(R.string.act_photo_picker_text_error_loading_image), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.act_photo_picker_text_error_loading_image), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	// <===========Photo picker===========>

	/**
	 * Decode and resize image
	 */
	private Bitmap decodeImage(File f) {
		// Stays null if opening or reading the file throws an IOException.
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image dimensions without allocating pixels, so the
			// sample size can be worked out before the real decode.
			o.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();
			// Scale comes from the longer side divided by 400 with integer division; for a 1600 by
			// 1200 image the width branch gives 1600 / 400 = 4.
			int scale = 1;
			if (o.outHeight > o.outWidth) {
				scale = Math.round(o.outHeight / 400);
			} else {
				scale = Math.round(o.outWidth / 400);
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// A scale of 4 decodes the 1600 by 1200 example at about 400 by 300.
			o2.inSampleSize = scale;
			// A fresh stream is opened because the first stream was consumed and closed by the
			// bounds pass.
			FileInputStream fis1 = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis1, null, o2);
			fis1.close();

		} catch (IOException e) {
		}
		return b;
	}

	// <===========Message category selector===========>
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Clears any earlier items so each opening lists the categories exactly once.
		menu.clear();
		menu.setHeaderTitle("Mesaj Türü Seçiniz");
		for (int i = 0; i < mBasvuruNedeniList.size(); i++) {
			// Item id i equals the category's index, which onContextItemSelected relies on to map
			// the choice back to the list.
			menu.add(0, i, 0, mBasvuruNedeniList.get(i));
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Ids at or beyond the list size leave the label unchanged.
		int i = item.getItemId();
		if (i < mBasvuruNedeniList.size()) {
			lblMesajTuru.setText(mBasvuruNedeniList.get(i));
		}
		// Codes start at 1; choosing "Öneri" at index 2 gives mesajturu "3".
		mesajturu = String.valueOf(i+1);
		return super.onContextItemSelected(item);
	}

	// <===========Message category selector===========>

	/**
	 * Initalize TAB View of user interface
	 */
	private void initalizeUI() {
		try {

			// Collections are created before any view wiring because click handlers and
			// populateIstekSikayetList use them.
			mImageList = new HashMap<Integer, String>();
			mBasvuruNedeniList = new Vector<String>();
			mIstekSikayetList = new ArrayList<IstekSikayet>();
			// Order matters: each entry's position plus one is the category code sent to the
			// server.
			mBasvuruNedeniList.add("Şikayet");
			mBasvuruNedeniList.add("Temenni");
			mBasvuruNedeniList.add("Öneri");
			mBasvuruNedeniList.add("Bilgilendirme");
			mBasvuruNedeniList.add("İstek");
			mBasvuruNedeniList.add("Teşekkür");
			mBasvuruNedeniList.add("Bilgi edinme");

			img1 = (ImageView) findViewById(R.id.img1);
			img2 = (ImageView) findViewById(R.id.img2);
			img3 = (ImageView) findViewById(R.id.img3);

			// All three photo views share one listener, which tells them apart by view id.
			img1.setOnClickListener(imgOnClick);
			img2.setOnClickListener(imgOnClick);
			img3.setOnClickListener(imgOnClick);

			pnlBaskanaMesaj = (LinearLayout) findViewById(R.id.pnlBaskanaMesaj);
			pnlTabMesaj = (LinearLayout) findViewById(R.id.pnlTabMesaj);
			pnlTabMesajListesi = (LinearLayout) findViewById(R.id.pnlTabMesajListesi);
			pnlPhoto = (LinearLayout) findViewById(R.id.pnlPhoto);
			pnlFotografEkle = (LinearLayout) findViewById(R.id.pnlFotografEkle);
			pnlKonumEkle = (LinearLayout) findViewById(R.id.pnlKonumEkle);

			imgkonumekle = (ImageView) findViewById(R.id.imageView3);
			imgresimekle = (ImageView) findViewById(R.id.imageView2);
			btnTabMesaj = (LinearLayout) findViewById(R.id.btnTabMesaj);
			btnTabMesajListesi = (LinearLayout) findViewById(R.id.btnTabMesajListesi);
			btnTabMesaj.setOnClickListener(pnlTabOnClick);
			btnTabMesajListesi.setOnClickListener(pnlTabOnClick);
			pnlFotografEkle.setOnClickListener(pnlFotografEkleOnClick);
			pnlKonumEkle.setOnClickListener(pnlKonumEkleOnClick);
			lblGonderilenMesajSayisi = (TextView) findViewById(R.id.lblGonderilenMesajSayisi);
			lblTabMesaj = (TextView) findViewById(R.id.lblTabMesaj);
			lblTabMesajListesi = (TextView) findViewById(R.id.lblTabMesajListesi);
			lblTabMesaj.setOnClickListener(pnlTabOnClick);
			lblTabMesajListesi.setOnClickListener(pnlTabOnClick);
			btnMesajGonder = (Button) findViewById(R.id.btnMesajGonder);
			btnMesajGonder.setOnClickListener(btnMesajGonderOnClick);
			btnMesajGonder.setTypeface(Utility.getFont(
					getApplicationContext(), 1));
			lblMesajTuru = (TextView) findViewById(R.id.lblMesajTuru);
			// Registering the label makes showContextMenu in lblMesajTuruOnClick open the category
			// menu on a plain tap.
			registerForContextMenu(lblMesajTuru);
			lblMesajTuru.setOnClickListener(lblMesajTuruOnClick);
			txtMesaj = (EditText) findViewById(R.id.txtMesaj);

			lblTabMesaj.setTypeface(Utility.getFont(getApplicationContext(), 1));
			lblTabMesajListesi.setTypeface(Utility.getFont(getApplicationContext(), 1));
			lblMesajTuru.setTypeface(Utility.getFont(getApplicationContext(), 1));
			txtMesaj.setTypeface(Utility.getFont(getApplicationContext(), 1));

			// Starts on the compose tab: its button gets the panel color, the list tab goes white,
			// and the photo panel stays hidden until toggled.
			btnTabMesaj.setBackgroundColor(getResources().getColor(R.color.color_panel));
			btnTabMesajListesi.setBackgroundColor(getResources().getColor(R.color.op_white));

			pnlTabMesaj.setVisibility(View.VISIBLE);
			pnlTabMesajListesi.setVisibility(View.GONE);
			pnlPhoto.setVisibility(View.GONE);

			lblAdi = (TextView) findViewById(R.id.lblAdi);
			lblTelefon = (TextView) findViewById(R.id.lblTelefon);
			lblEmail = (TextView) findViewById(R.id.lblEmail);
			// Shows first name and surname from preferences joined by a space.
			lblAdi.setText((lPreferencesUtils.getAdi()) + " " + (lPreferencesUtils.getSoyadi()));

            lblEmail.setText(lPreferencesUtils.getEmail());

            // Area code and phone number are joined with no separator, so "312" and "5551234"
            // display as "3125551234".
            lblTelefon.setText((lPreferencesUtils.getAlanKodu())+ (lPreferencesUtils.getTelefon()));

			imgProfil = (ImageView) findViewById(R.id.imgProfil);
			try {
                // Decodes the saved profile image at about 90 by 90; a null result keeps the
                // layout's default image.
                Bitmap bmp = Utility.decodeSampledBitmapFromResource(lPreferencesUtils.getImagePath(), 90, 90);
                if ( bmp != null )
                    imgProfil.setImageBitmap(bmp);
			} catch (Exception e) {
			}
			// Must run after img1 to img3 are assigned, since it reassigns their ids.
			initializeQuickAction();
			listViewGonderilenMesajlar = (ListView) findViewById(R.id.listviewGonderilenMesajlar);
			// The list view is looked up first because populateIstekSikayetList sets its adapter.
			populateIstekSikayetList();

		} catch (Exception e) {
		}
	}

	/**
	 * Populate list view of sent requests from local database
	 */
	private boolean populateIstekSikayetList() {
		// Returns true once loading finishes, or false if anything throws partway, which leaves
		// the list as filled so far.
		boolean mSuccess = false;
		/****************************************************
		 *
		 * Get Data from local database & Load Data on table
		 *
		 ****************************************************/

		try {
			mSuccess = true;
			// Clearing first prevents duplicate rows when the list is rebuilt after a new
			// submission.
			mIstekSikayetList.clear();
			Cursor cursor = mDatasource.geIstekSikayetData();
			// Lets the activity manage the cursor's lifecycle.
			startManagingCursor(cursor);
			cursor.moveToFirst();

			// An empty result leaves the list empty and the counter at 0.
			while (cursor.isAfterLast() == false) {
				IstekSikayet istekSikayet = new IstekSikayet();
				// Column 1 holds the application number and column 2 the application date; column
				// 0 is not read.
				istekSikayet.setBasvuruNo(cursor.getString(1));
				istekSikayet.setBasvuruTarihi(cursor.getString(2));
				mIstekSikayetList.add(istekSikayet);
				cursor.moveToNext();
			}
			// A new adapter is built on each reload around the refreshed list.
			mIstekSikayetAdapter = new EBelediyeIstekSikayetAdapter(this,mIstekSikayetList);
			listViewGonderilenMesajlar.setAdapter(mIstekSikayetAdapter);
			mIstekSikayetAdapter.notifyDataSetChanged();
			listViewGonderilenMesajlar.setVisibility(View.VISIBLE);
			// The counter shows how many stored submissions were loaded.
			lblGonderilenMesajSayisi.setText(String.valueOf(mIstekSikayetList.size()));
		} catch (Exception e) {
			mSuccess = false;
		}

		return mSuccess;
	}

	/**
	 * Parse answer from server and get information for local database
	 *
	 * @param status
	 *            Process result
	 */
	private Boolean setInfo(Boolean status) {
		// On failure it returns false, and in the status-true branch it returns true even when the
		// reply could not be parsed; onPostExecute ignores the value either way.
		Boolean mSuccess = false;
		// One dialog serves every outcome, and each branch sets its title, message and button
		// before showing it.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		try {
			if (status) {
				try {

					// Expects a JSON object whose "istekSikayet" array has the outcome in its
					// first element under "istekSikayetDurum" and the application code under
					// "istekSikayetKodu".
					JSONObject jObj = new JSONObject(mWsResultset.toString());
					JSONArray lJSONArray = jObj.getJSONArray("istekSikayet");
					JSONObject objJson = lJSONArray.getJSONObject(0);
					String results = objJson.getString("istekSikayetDurum");
					// Only "Basarili", in any letter case, records the submission; any other
					// status shows no dialog at all.
					if (results.equalsIgnoreCase("Basarili")) {
						Calendar currentDate = Calendar.getInstance();
						java.text.SimpleDateFormat dateTimeFormat = new java.text.SimpleDateFormat("dd.MM.yyyy");
						// Saves the trimmed application code with today's date formatted as
						// dd.MM.yyyy, for example 05.03.2024, matching the dates shown in the
						// list.
						mDatasource.addIstekSikayet(lJSONArray.getJSONObject(0).getString("istekSikayetKodu").trim(), dateTimeFormat.format(currentDate.getTime()));
						try {
							// Reloads the list so the new submission and its count appear in the
							// second tab at once.
							populateIstekSikayetList();
						} catch (Exception ex) {
						}
                        alertDialog.setTitle("Uyarı");
						alertDialog.setMessage("Başvurunuz "
								+ lJSONArray.getJSONObject(0).getString("istekSikayetKodu")
								+ " kodu ile sistemimize alınmıştır.Başvurularınızı Mesajlarım bölümünden takip edebilirsiniz.");
						alertDialog.setButton("Tamam", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								return;
							}
						});
						alertDialog.show();
					}
				} catch (Exception e) {
                    alertDialog.setTitle("Uyarı");
					alertDialog
							.setMessage("İşlem yapılırken hata alındı\nTekrar deneyiniz.");
					alertDialog.setButton("Tamam",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									return;
								}
							});
					alertDialog.show();
				}
				mSuccess = true;
			} else {
				// When the send failed, a reply containing "0003" gets the area-code message,
				// while an empty reply, a connection failure or any other reply gets the generic
				// retry message.
				if (soapResult.contains("0003")){
                    alertDialog.setTitle("Uyarı");
					alertDialog.setMessage("Kayıt Başarısız!\nProfilinizdeki alan kodunu kontrol ediniz.");
					alertDialog.setButton("Tamam", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int which) { return; }});
					alertDialog.show();
				}
				else {
                    alertDialog.setTitle("Uyarı");
					alertDialog.setMessage("İşlem yapılırken hata alındı\nTekrar deneyiniz.");
					alertDialog.setButton("Tamam", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int which) { return; }});
					alertDialog.show();
				}
				mSuccess = false;

			}

		} catch (Exception e) {
            alertDialog.setTitle("Uyarı");
			alertDialog.setMessage("İşlem yapılırken hata alındı\nTekrar deneyiniz.");
			alertDialog.setButton("Tamam",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;
						}
					});
			alertDialog.show();
			mSuccess = false;
		}
		return mSuccess;
	}

	/**
	 * send message data to Server
	 *
	 * @return Process result
	 */
    private boolean requestSendMessageProcess() {
		// Runs inside doInBackground, off the UI thread, so it must not touch views directly; it
		// reports errors to the user through runOnUiThread.
		boolean mSuccess = false;
		SoapObject request = new SoapObject("http://tempuri.org/", "Process");
		JSONObject jsonObject = null;
		try {
			PreferencesUtils lPreferencesUtils = new PreferencesUtils(
					getApplicationContext());
			jsonObject = new JSONObject();
			// The process name tells the server which operation to run on this payload.
			jsonObject.put("eBelediyeProcessName", "SampasIstekSikayetKaydet");
			jsonObject.put("adi", lPreferencesUtils.getAdi());
			jsonObject.put("soyadi", lPreferencesUtils.getSoyadi());
			jsonObject.put("cepTel", lPreferencesUtils.getTelefon());
			jsonObject.put("email", lPreferencesUtils.getEmail());
			// The area code is prefixed with "0", so "312" is sent as "0312".
			jsonObject.put("GSM", "0"+lPreferencesUtils.getAlanKodu());
			jsonObject.put("konuAciklama", txtMesaj.getText());
			jsonObject.put("imzaliVeri", imzaliVeri);
			jsonObject.put("belgeTuru", "1");
			// The application date is formatted as day.month.year from the device clock at send
			// time.
			jsonObject.put("basvuruTarihi", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
			jsonObject.put("basvuruTarihiSpecified","true");
			jsonObject.put("sicilKodu",lPreferencesUtils.getSicilNo());
			jsonObject.put("sicilKoduSpecified", "true");
			jsonObject.put("vatandaslikNo", lPreferencesUtils.getTcNo());
            // Carries the numeric code chosen in the context menu, not the category text shown on
            // the label.
            String msjTuruString = mesajturu;
			jsonObject.put("basvuruNedeni", msjTuruString);
			// TextUtils.isEmpty treats both a missing key and the "" left by delete as empty, so
			// an unused slot is sent as "".
			if(!TextUtils.isEmpty(mImageList.get(1))){
                jsonObject.put("belge1", Utility.getBase64Image(mImageList.get(1)));
            }
            else {
                jsonObject.put("belge1", "");
            }

			if(!TextUtils.isEmpty(mImageList.get(2))){
                jsonObject.put("belge2", Utility.getBase64Image(mImageList.get(2)));
            }
            else
                jsonObject.put("belge2", "");

			if(!TextUtils.isEmpty(mImageList.get(3))){
                jsonObject.put("belge3", Utility.getBase64Image(mImageList.get(3)));
            }
            else
                jsonObject.put("belge3", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON payload is wrapped by Utility.GetProcessRequestAsJson and sent as the single
		// "content" property.
		request.addProperty("content", Utility.GetProcessRequestAsJson("Ebelediye",jsonObject.toString()));
		SoapSerializationEnvelope lSoapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER12);
		// dotNet mode makes ksoap2 format the request in the way ASP.NET web services expect.
		lSoapEnvelope.dotNet = true;
		lSoapEnvelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE("http://www.service-host.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = true;
		try {
			// The SOAP action is the request namespace followed by the method name "Process".
			androidHttpTransport.call("http://tempuri.org/Process",
					lSoapEnvelope);
			SoapPrimitive lResSoapPrimitive = (SoapPrimitive) lSoapEnvelope.getResponse();
			// An empty or whitespace-only reply leaves mWsResultset and soapResult untouched and
			// returns false.
			if (lResSoapPrimitive.toString().trim().length() > 0) {
				mWsResultset = new StringBuilder();
				mWsResultset.append(lResSoapPrimitive.toString());
                // Saved even when the reply reports failure, so setInfo can pick the matching
                // message.
                soapResult = lResSoapPrimitive.toString().trim();
                // Any non-empty reply without "0003" counts as success here; setInfo still checks
                // the status inside the JSON.
                if (!lResSoapPrimitive.toString().trim().contains("0003")){
                    mSuccess = true;
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Checked on the worker thread and captured in a final local so the Runnable can
			// choose between the two toasts.
			final boolean connected = Utility
					.checkInternetConnection(getBaseContext());
			// runs on a worker thread, so toasts are posted to the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					if (connected) {
						Toast.makeText(
								getBaseContext(),
								"Bağlantı Hatası.\nSunucu servislerine ulaşılamıyor. Lütfen daha sonra tekrar deneyiniz.",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getBaseContext(), "Bağlantı Hatası.", Toast.LENGTH_LONG).show();
					}
				}
			});
			mSuccess = false;
		}
		return mSuccess;
	}

	/*****************************************************************
	 *
	 * Button Event & Local Functions
	 *
	 *****************************************************************/
	/**
	 * Event that switches panels on user interface
	 */
	View.OnClickListener pnlTabOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			// The label and the background of a tab both select it, so either of the compose tab's
			// views shows the compose panel and any other view shows the list panel.
			if (v.getId() == R.id.btnTabMesaj || v.getId() == R.id.lblTabMesaj) {
				btnTabMesaj.setBackgroundColor(getResources().getColor(R.color.color_panel));
				btnTabMesajListesi.setBackgroundColor(getResources().getColor(R.color.op_white));
				pnlTabMesaj.setVisibility(View.VISIBLE);
				pnlTabMesajListesi.setVisibility(View.GONE);
			} else {
				btnTabMesaj.setBackgroundColor(getResources().getColor(R.color.op_white));
				btnTabMesajListesi.setBackgroundColor(getResources().getColor(R.color.color_panel));
				pnlTabMesaj.setVisibility(View.GONE);
				pnlTabMesajListesi.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Show category select menu while clicking on activity title below
	 * photograph panel
	 */
	View.OnClickListener lblMesajTuruOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			lblMesajTuru.showContextMenu();
		}
	};

	/**
	 * Show quick action dialog on clicking photographs area
	 */
	View.OnClickListener imgOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// The view id is the slot number set in initializeQuickAction, and it is recorded
				// before the popup opens so the picker result goes to this slot.
				mActiveImage = v.getId();
				mQuickAction.show(v);
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Toggle photographs panel on user interface
	 */
	View.OnClickListener pnlFotografEkleOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// isShown depends on the panel and all its parents being visible; the icon turns blue
			// while the photo panel is open.
			if (pnlPhoto.isShown()) {
				imgresimekle.setImageResource(R.drawable.add_photo);
				pnlPhoto.setVisibility(View.GONE);
			} else {
				imgresimekle.setImageResource(R.drawable.add_photo_mavi);
				pnlPhoto.setVisibility(View.VISIBLE);
			}
		}

	};

	/**
	 * Toggle location attachment; warn if no location provider is enabled
	 */
	View.OnClickListener pnlKonumEkleOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			// Turning the toggle off only resets the icon, while turning it on switches the icon
			// and checks the location providers.
			if (clicked) {
				imgkonumekle.setImageResource(R.drawable.add_location);
				clicked = false;
			} else {
				imgkonumekle.setImageResource(R.drawable.add_location_mavi);
				final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

				// The alert appears only when both GPS and network location are off; the
				// confirmation toast below is shown in either case.
				if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)&& !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					Utility.showLocationDisabledAlert(EBelediyeIstekSikayetGonderActivity.this);
				}
				Toast.makeText(
						getApplicationContext(),
						"Konum ve koordinatlarınız kaydedilmiştir.",
						Toast.LENGTH_SHORT).show();
				clicked = true;
			}
		}
	};

	/**
	 * create WebService and send message data
	 */
    View.OnClickListener btnMesajGonderOnClick = new View.OnClickListener() {

        @SuppressLint("NewApi")
        public void onClick(View v) {

            try {
                // The label must exactly match one of the seven categories, so placeholder text or
                // an untrimmed variant fails this check.
                if (TextUtils.isEmpty(lblMesajTuru.getText().toString().trim())
                        || mBasvuruNedeniList.indexOf(lblMesajTuru.getText().toString()) < 0) {
                    Toast.makeText(getApplicationContext(),
                            "Mesaj Türü seçiniz.",
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(txtMesaj.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Mesaj giriniz.",
                            Toast.LENGTH_SHORT).show();
                } else if (!Utility
                        .checkInternetConnection(EBelediyeIstekSikayetGonderActivity.this)) {
                    Utility.showWirelessDisabledAlert(EBelediyeIstekSikayetGonderActivity.this);
                } else {

                    // From API level 11 the task runs on the thread-pool executor, so it is not
                    // queued behind other AsyncTasks; the NewApi lint warning is suppressed
                    // because this version check guards the call.
                    if (Build.VERSION.SDK_INT >= 11)
                        new requestTaskSendMessage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
                    else
                        new requestTaskSendMessage().execute("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

	/**
	 * <p>
	 * Encode image file as Base64 PNG data
	 * </p>
	 *
	 * @param SDCardPath
	 *            Path information of image on SD card
	 * @return String encoded data
	 */
	private String encoded(String SDCardPath) {
		// Reuses decodeImage, which reduces the longer side to about 400 pixels before encoding.
		Bitmap bmp = decodeImage(new File(SDCardPath));
		if (bmp == null) {
			System.out.println("NULL");
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value 60 for this format.
		bmp.compress(Bitmap.CompressFormat.PNG, 60, stream);
		String strTemp = Base64.encodeToString(stream.toByteArray(),
				Base64.DEFAULT);
		return strTemp;
	}

	/*****************************************************************
	 *
	 * HTTP Thread
	 *
	 *****************************************************************/
	private class requestTaskSendMessage extends AsyncTask<String, Void, Boolean> {

		/**
		 * Each task instance creates its own progress dialog, because AsyncTask instances can run
		 * only once and a new one is made on every send.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
                EBelediyeIstekSikayetGonderActivity.this);

		public requestTaskSendMessage() {

		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.text_processing));
			// Cancelable lets the user close the dialog with back, but the request keeps running;
			// onPostExecute therefore dismisses it only if it is still showing.
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... strings) {
			// The network work runs on the background thread, and its boolean result is passed to
			// onPostExecute.
			return (requestSendMessageProcess()) ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Runs on the UI thread, so setInfo can show dialogs and refresh the list safely after
			// the background step.
			if (result)
				setInfo(true);
			else{
				setInfo(false);
			}
		}
	}

}
