/*
 * Shows a page with two HTML texts (each with an image flow), a photo-gallery grid and a form that
 * sends a typed message. The page data is one JSON answer, fetched over SOAP or, when offline or
 * when the call fails, taken from the last answer cached in a local database. onCreate only fills
 * the profile header; loading starts in onCreateOptionsMenu so that mMenu exists before
 * initalizeUI calls setActiveTab. The text goes through mWsResultset, setData parses it into JSON
 * fields, and initalizeUI builds views from them. The form keeps up to three photo paths in
 * mImageList, posts the message, opens an email chooser and, on success, records the message
 * locally.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.BaskanGaleriAdapter;
import com.torlavan.bel.adapters.BaskanaMesajAdapter;
import com.torlavan.bel.adapters.ImageAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.model.BaskanGaleri;
import com.torlavan.bel.model.BaskanaMesaj;
import com.torlavan.bel.model.Galeri;
import com.torlavan.bel.model.SessionManager;
import com.torlavan.bel.preferences.PreferencesUtils;
import com.torlavan.bel.utils.CameraTool;
import com.torlavan.bel.utils.Utility;
import com.torlavan.bel.views.ActionItem;
import com.torlavan.bel.views.QuickAction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * State is shared between the UI thread and background work: requestProcess writes mWsResultset on
 * a worker thread, and requestProcessSendMessage reads view text and mImageList there.
 */
public class BaskanActivity extends SherlockActivity {

	WebView webViewMesaj;
	WebView webViewOzgecmis;
	WebView webViewFacebook;
	WebView webViewTwitter;

	// Layouts
	LinearLayout pnlMesaj;
	LinearLayout pnlOzgecmis;
	LinearLayout pnlGaleri;
	LinearLayout pnlBaskanaMesaj;
	LinearLayout pnlTabMesaj;
	LinearLayout pnlTabMesajListesi;
	LinearLayout pnlFacebook;
	LinearLayout pnlTwitter;
	LinearLayout pnlPhoto;
	LinearLayout pnlFotografEkle;
	LinearLayout pnlKonumEkle;
	LinearLayout pnlParent;
	ImageView imgProfil;
	ImageView imgMesajFontDec;
	ImageView imgMesajFontInc;
	ImageView imgOzgecmisFontDec;
	ImageView imgOzgecmisFontInc;
	/**
	 * Static so setValue can update the header without an instance; they hold the views of the
	 * most recently created instance, assigned in onCreate and again in initalizeUI.
	 */
	static TextView lblAdi;
	static TextView lblEmail;
	static TextView lblTelefon;
	static ImageView lblimage;
	
	ImageView imgfotoekle;
	ImageView imgkonumekle;

	// Textviews
	TextView lblTabMesaj;
	TextView lblTabMesajListesi;
	TextView lblMesajTuru;
	TextView lblGonderilenMesajSayisi;
	ImageView img1, img2, img3;
	EditText txtMesaj;
	GridView gridViewGallery;

	// Buttons
	Button btnMesajGonder;
	LinearLayout btnTabMesaj;
	LinearLayout btnTabMesajListesi;

	// ListViews
	ListView listViewGonderilenMesajlar;

	// Flow Controls
	ViewFlow viewFlowMesaj;
	ViewFlow viewFlowOzgecmis;

	/**
	 * Toggled by pnlKonumEkleOnClick; true after the location option was switched on, which also
	 * shows the blue icon.
	 */
	Boolean clicked = false;
	/**
	 * Toggled by pnlFotografEkleOnClick; true while pnlPhoto is shown.
	 */
	Boolean clickedfoto = false;
	
	/**
	 * Starting font sizes for the two web views, changed by one per tap of the font buttons; e.g.
	 * two taps on increase give 18.
	 */
	Integer mFontSizeMesaj = 16;
	Integer mFontSizeOzgecmis = 16;
	/**
	 * Tab that share acts on; setActiveTab sets it to 1–4. It starts at 2, but initalizeUI
	 * switches to tab 1.
	 */
	Integer mActiveTabIndex = 2;

	// WS Results
	StringBuilder mWsResultset;
	StringBuilder mWsBaskanGalResultset;

	/**
	 * Opened in onCreateOptionsMenu under the name "Baskan"; it holds the cached web answer and
	 * the sent messages, and onDestroy closes it.
	 */
	DbDataSource mDatasource;
	DbDataSource mDatasourceHaberler;
	/**
	 * Decode options for gallery picks: inSampleSize 4 keeps one pixel in four per side, so a
	 * 4000x3000 photo decodes as 1000x750 before the 60x60 crop.
	 */
	BitmapFactory.Options options;
	JSONObject mBaskanMesajiJson;
	JSONObject mBaskanOzgecmisiJson;
	/**
	 * Public and static, so it is reachable outside this instance; setData is its only assignment
	 * here.
	 */
	public static JSONArray mBaskanGaleriGaleriJson;
	JSONArray mBaskanGaleriJson;
	JSONArray mBaskanMesajiGaleriJson;
	JSONArray mBaskanOzgecmisiGaleriJson;
	/**
	 * Seven message types. A type's index in this list is what requestProcessSendMessage sends,
	 * and the context-menu item ids are the same indices.
	 */
	Vector<String> mBasvuruNedeniList;
	ArrayList<Galeri> mGaleriListMesaj;
	ArrayList<Galeri> mGaleriListOzgecmis;

	ArrayList<BaskanaMesaj> mBaskanaMesajList;
	ArrayList<BaskanGaleri> mBaskanGaleriList;
	BaskanaMesajAdapter mBaskanaMesajAdapter;

	Animation fadeInAnimation;
	Menu mMenu;

	BaskanGaleriAdapter mBaskanGaleriAdapter;

	/**
	 * Fills the profile header from stored preferences and clears camera image slots 1 to 3, so
	 * photos from an earlier visit don't reappear. The page data is not loaded here but in
	 * onCreateOptionsMenu.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baskan_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(
						R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Ali Veli");

		lblAdi = (TextView) findViewById(R.id.lblAdi);
		lblEmail = (TextView) findViewById(R.id.lblEmail);
		lblTelefon = (TextView) findViewById(R.id.lblTelefon);
		lblimage=(ImageView)findViewById(R.id.imgProfil);
		options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		PreferencesUtils lPreferencesUtils = new PreferencesUtils(getApplicationContext());
		
		lblAdi.setText(lPreferencesUtils.getAdi() + " " + lPreferencesUtils.getSoyadi());
		lblEmail.setText(lPreferencesUtils.getEmail());
		lblTelefon.setText(lPreferencesUtils.getAlanKodu()
				+ lPreferencesUtils.getTelefon());
		// A missing or unreadable image path leaves the layout's default picture; decode errors
		// are swallowed. A decoded image is center-cropped to 80x80.
		try {
			Bitmap bmp=BitmapFactory.decodeFile(lPreferencesUtils.getImagePath());
			if(bmp!=null)
			{
				bmp=Utility.scaleCenterCrop(bmp, 80, 80);
				lblimage.setImageBitmap(bmp);
			}
			
			
		} catch (Exception e) {
			
		}
		// Slot numbers 1–3 match the ids that img1..img3 get in initializeQuickAction.
		new CameraTool(BaskanActivity.this).DeleteImageProcess(1);
		new CameraTool(BaskanActivity.this).DeleteImageProcess(2);
		new CameraTool(BaskanActivity.this).DeleteImageProcess(3);
	}

	/**
	 * Starts the page load here because setActiveTab, reached from initalizeUI, needs mMenu. With
	 * a connection the fetch runs in requestTask; without one the cached answer is parsed and
	 * shown at once. Any exception, including from opening the database, leaves the page unbuilt.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_baskan, menu);
		mMenu = menu;
		try {
			// Get nesneleri
			mDatasource = new DbDataSource(BaskanActivity.this, "Baskan");
			// open must come before getData below and before the insert in requestProcess.
			mDatasource.open();

			if (Utility.checkInternetConnection(BaskanActivity.this)) {
				// executeOnExecutor exists only from API 11, where tasks otherwise run one after
				// another; the thread pool lets this fetch run beside other tasks. Older versions
				// use execute.
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					requestTask lRequestTask = new requestTask();
					lRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { "" });
				} else {
					requestTask lRequestTask = new requestTask();
					lRequestTask.execute(new String[] { "" });
				}
			} else {
				// Offline path: mWsResultset is filled from the cache just as requestTask does
				// after a failed call.
				mWsResultset = new StringBuilder();
				mWsResultset.append(mDatasource.getData());
				setData();
				initalizeUI();
			}
		} catch (Exception e) {

		}
		// Returning the superclass result lets the menu show. On the network path the page is only
		// built later, in requestTask.onPostExecute.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreateOptionsMenu.
		mDatasource.close();
	}

	// Handle presses on the action bar items
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true, and only unknown ids reach the superclass. The four page
		// items select tabs 1–4, and share acts on whichever tab is active.
		boolean returnValue = true;
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_share:
			share(mActiveTabIndex);
			break;
		
		case R.id.menu_baskan_mesaj:
			setActiveTab(1);
			break;

		case R.id.menu_baskan_ozgecmis:
			setActiveTab(2);
			break;

		case R.id.menu_baskan_galeri:
			setActiveTab(3);
			break;

		case R.id.menu_baskan_mesaj_gonder:
			setActiveTab(4);
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}

		return returnValue;
	}

	/**
	 * Lets other code refresh the header while this page exists. It uses the static views, so
	 * onCreate must have run first. Here the photo is cropped to 60x60, unlike the 80x80 used when
	 * the page is built.
	 */
	public static void setValue(String name,String email,String telNo,String bmp)
	{
		lblAdi.setText(name);
		lblEmail.setText(email);
		lblTelefon.setText(telNo);
		try {
			Bitmap btmp=BitmapFactory.decodeFile(bmp);
			
			if(btmp!=null)
			{
				btmp=Utility.scaleCenterCrop(btmp, 60, 60);
				
				lblimage.setImageBitmap(btmp);
			}
			
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Marks the chosen tab with a check icon in the submenu of the menu's second item
	 * (getItem(1)), whose first four entries stand for tabs 1–4 in order, and clears the other
	 * three icons. E.g. index 3 checks entry 2 and hides share. Index 4 leaves share as it was.
	 */
	private void setActiveMenu(Integer index) {
		if (mMenu == null) {
			MenuInflater inflater = getSupportMenuInflater();
			inflater.inflate(R.menu.menu_baskan, mMenu);
		}
		if (index == 1) {
			mMenu.findItem(R.id.menu_share).setVisible(true);
			mMenu.getItem(1).getSubMenu().getItem(0)
					.setIcon(R.drawable.menu_check);
			mMenu.getItem(1).getSubMenu().getItem(1).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(2).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(3).setIcon(null);
		}
		if (index == 2) {
			mMenu.findItem(R.id.menu_share).setVisible(true);
			mMenu.getItem(1).getSubMenu().getItem(0).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(1)
					.setIcon(R.drawable.menu_check);
			mMenu.getItem(1).getSubMenu().getItem(2).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(3).setIcon(null);
		}

		if (index == 3) {
			mMenu.findItem(R.id.menu_share).setVisible(false);
			mMenu.getItem(1).getSubMenu().getItem(0).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(1).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(2)
					.setIcon(R.drawable.menu_check);
			mMenu.getItem(1).getSubMenu().getItem(3).setIcon(null);
		}

		if (index == 4) {
			mMenu.getItem(1).getSubMenu().getItem(0).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(1).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(2).setIcon(null);
			mMenu.getItem(1).getSubMenu().getItem(3)
					.setIcon(R.drawable.menu_check);
		}
	}

	/**
	 * Shows one of four panels, hides the rest, and updates the menu and mActiveTabIndex. Tabs 1
	 * and 2 show a toast when their text is missing or empty, but still switch. Tab 4 offers to
	 * create a profile when no first name is stored; the panel opens either way, and the dialog
	 * only overlays it.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setActiveTab(Integer index) {
		
		if (index == 1) { 
			try {
				// A missing key throws JSONException, which is printed, and the toast is skipped.
				if (mBaskanMesajiJson == null || TextUtils.isEmpty(mBaskanMesajiJson
						.getString("baskanMesaji"))) {
					Toast.makeText(getApplicationContext(),
							"Kayıt Bulunmamaktadır!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setActiveMenu(1);
			pnlMesaj.setVisibility(View.VISIBLE);
			mMenu.findItem(R.id.menu_share).setVisible(true);
			pnlOzgecmis.setVisibility(View.GONE);
			pnlGaleri.setVisibility(View.GONE);
			pnlBaskanaMesaj.setVisibility(View.GONE);
			pnlFacebook.setVisibility(View.GONE);
			pnlTwitter.setVisibility(View.GONE);
			mActiveTabIndex = 1;
		}
		if (index == 2) {
			try {
				if (mBaskanOzgecmisiJson == null || TextUtils.isEmpty(mBaskanOzgecmisiJson
						.getString("baskanOzgecmisi"))) {
					Toast.makeText(getApplicationContext(),
							"Kayıt Bulunmamaktadır!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setActiveMenu(2);
			pnlMesaj.setVisibility(View.GONE);
			pnlOzgecmis.setVisibility(View.VISIBLE);
			mMenu.findItem(R.id.menu_share).setVisible(true);
			pnlGaleri.setVisibility(View.GONE);
			pnlBaskanaMesaj.setVisibility(View.GONE);
			pnlFacebook.setVisibility(View.GONE);
			pnlTwitter.setVisibility(View.GONE);
			mActiveTabIndex = 2;
		}
		if (index == 3) {
			setActiveMenu(3);
			pnlMesaj.setVisibility(View.GONE);
			pnlOzgecmis.setVisibility(View.GONE);
			pnlGaleri.setVisibility(View.VISIBLE);
			mMenu.findItem(R.id.menu_share).setVisible(false);
			pnlBaskanaMesaj.setVisibility(View.GONE);
			pnlFacebook.setVisibility(View.GONE);
			pnlTwitter.setVisibility(View.GONE);
			mActiveTabIndex = 3;
		}
		if (index == 4) {
			PreferencesUtils lPreferencesUtils = new PreferencesUtils(
					getApplicationContext());
			// Only the first name is checked to decide whether a profile exists.
			if (TextUtils.isEmpty(lPreferencesUtils.getAdi())) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						BaskanActivity.this);
				alertDialogBuilder.setTitle("Bilgilendirme");
				alertDialogBuilder
						.setMessage(
								"Başkana mesaj atabilmeniz için profil oluşturmalısınız,"
										+ " İstek-Şikayet ve Başkana Mesaj Gönderme gibi "
										+ "özellikleri daha rahat kullanabilirsiniz.")
						.setCancelable(false)
						.setPositiveButton("Profil Oluştur",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										Bundle bundle = new Bundle();
										bundle.putString("activ", "baskanclass");
										Intent intent = new Intent(getApplicationContext(), ProfilActivity.class);
										intent.putExtras(bundle);
										
										// This page is not finished, so it stays beneath the
										// profile page and is shown again when the user returns.
										startActivity(intent);
									}
								})
						.setNegativeButton("Profil Oluşturmadan Devam Et",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}

			setActiveMenu(4);
			pnlMesaj.setVisibility(View.GONE);
			pnlOzgecmis.setVisibility(View.GONE);
			pnlGaleri.setVisibility(View.GONE);
			pnlBaskanaMesaj.setVisibility(View.VISIBLE);
			mMenu.findItem(R.id.menu_share).setVisible(false);
			pnlFacebook.setVisibility(View.GONE);
			pnlTwitter.setVisibility(View.GONE);
			mActiveTabIndex = 4;
		}
		
		
	}

	/**
	 * Only tabs 1 and 2 share text, and other indices do nothing, which matches setActiveTab
	 * hiding share on tabs 3 and 4. Tab 1 shows a toast when its text is empty. Tab 2 passes the
	 * text as it is; a failure there is swallowed.
	 */
	private void share(Integer index) {
		if (index == 1) {
			try {
				if (!TextUtils.isEmpty(mBaskanMesajiJson
						.getString("baskanMesaji"))) {
					try {
						Utility.showShareDialog(
								BaskanActivity.this,
								mBaskanMesajiJson.getString("baskanMesaji"));
					} catch (Exception e) {

					}
				} else {
					Toast.makeText(getApplicationContext(),
							"Kayıt Bulunmamaktadır!", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (index == 2) {
			try {
				Utility.showShareDialog(
						BaskanActivity.this,
						mBaskanOzgecmisiJson.getString("baskanOzgecmisi"));
			} catch (Exception e) {

			}
		}
		
	}

	/**
	 * Fetches in the background, then parses and builds the page on the main thread. The progress
	 * dialog is cancelable, but cancelling only closes the dialog: onPostExecute still runs.
	 */
	private class requestTask extends AsyncTask<String, Void, Boolean> {
		private final ProgressDialog dialog = new ProgressDialog(
				BaskanActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.text_processing));
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			// Runs on a worker thread; requestProcess fills mWsResultset and the cache from there.
			if (requestProcess()) {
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
			if (!result) {
				// The call failed: show the last cached answer, as when offline
				mWsResultset = new StringBuilder();
				// If the cache holds no valid JSON, setData's parse fails silently, the JSON
				// fields stay null, and initalizeUI skips the texts and the grid.
				mWsResultset.append(mDatasource.getData());
			}
			// setData must run before initalizeUI, which reads the parsed fields.
			setData();
			initalizeUI();

		}
	}

	/**
	 * Photo slot (1–3) that the quick-action popup acts on, taken from the tapped image's id in
	 * imgOnClick.
	 */
	Integer mActiveImage;
	QuickAction mQuickAction;
	Uri mImageUri;
	String filePath;

	/**
	 * Gives img1–img3 the ids 1–3, so a tapped view's id doubles as its slot number, then builds a
	 * three-item popup: pick an image, take one with the camera, or clear the slot. Must run after
	 * the images are found and before any tap, since imgOnClick shows mQuickAction.
	 */
	private void initializeQuickAction() {

		img1.setId(1);
		img2.setId(2);
		img3.setId(3);

		ActionItem pickGalleryItem = new ActionItem(1, "Galeriden seç", null);
		ActionItem cameraItem = new ActionItem(2, "Kamera ile Çek", null);
		ActionItem deleteItem = new ActionItem(3, "Sil", null);

		mQuickAction = new QuickAction(this, 1);

		mQuickAction.addActionItem(pickGalleryItem);
		mQuickAction.addActionItem(cameraItem);
		mQuickAction.addActionItem(deleteItem);

		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// The picked image comes back to onActivityResult as IMAGE_GALLERY, which
						// uses mActiveImage to choose the slot.
						if (actionId == 1) {
							
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_PICK);
							intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, IMAGE_GALLERY);
						}

						// Clears the slot's old file before the camera tool writes a new one. The
						// IMAGE_CAPTURE branch of onActivityResult reads the slot back from
						// CameraTool.mActiveImage.
						if (actionId == 2) { 
							// Camera
							new CameraTool(BaskanActivity.this)
									.DeleteImageProcess(mActiveImage);
							new CameraTool(BaskanActivity.this)
									.WriteImageProcess(mActiveImage);
						}

						// Clearing stores an empty path instead of removing the key; the send
						// handler and requestProcessSendMessage both skip empty paths.
						if (actionId == 3) {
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
	 * Maps slot number (1–3) to the photo's file path; an empty string marks a cleared slot.
	 * initalizeUI creates it empty on each load.
	 */
	HashMap<Integer, String> mImageList;

	
	/**
	 * Request codes that tell onActivityResult which way the photo arrived.
	 */
	final int IMAGE_CAPTURE = 1;
	final int IMAGE_GALLERY = 2;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		// Any other request code, or a result that is not OK, leaves the slots unchanged. Both
		// branches show a 60x60 crop but store the full file path in mImageList for upload and
		// email.
		switch (requestCode) {
		case IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				try {
					// Nothing sets mImageUri here: the camera tool starts the camera,
					// and its photo is read below
					if (mImageUri != null) {
						Uri selectedImage = mImageUri;
						String[] filePathColumn = { MediaStore.Images.Media.DATA };

						Cursor cursor = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String filePath = cursor.getString(columnIndex);
						cursor.close();

						Bitmap bmp= MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
					
						bmp=Utility.scaleCenterCrop(bmp, 60, 60);
					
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

					// Read the image written by the camera tool
					filePath = null;
					// The slot is taken from the camera tool's static field, not from this class's
					// own value, and overwrites it.
					mActiveImage = CameraTool.mActiveImage;
					// For a slot outside 1–3, filePath stays null and null is stored under that
					// key.
					if (mActiveImage == 1) {
						img1.setImageDrawable(new CameraTool(
								BaskanActivity.this)
								.ReadImageProcess(1));
						filePath = new CameraTool(BaskanActivity.this)
								.GetImagePath(1);
					}
					if (mActiveImage == 2) {
						img2.setImageDrawable(new CameraTool(
								BaskanActivity.this)
								.ReadImageProcess(2));
						filePath = new CameraTool(BaskanActivity.this)
								.GetImagePath(2);
					}
					if (mActiveImage == 3) {
						img3.setImageDrawable(new CameraTool(
								BaskanActivity.this)
								.ReadImageProcess(3));
						filePath = new CameraTool(BaskanActivity.this)
								.GetImagePath(3);
					}


					mImageList.put(mActiveImage, filePath);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.act_photo_picker_text_error_loading_image),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case IMAGE_GALLERY:
			if (resultCode == RESULT_OK) {
				try {
					// Read Image File From The Image Returned
					Uri selectedImage = resultIntent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
	
					// Turns the picked content URI into a file path through the MediaStore DATA
					// column. The path is needed because the upload passes it to
					// Utility.getBase64Image and the email attaches it as a file URI.
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					cursor.moveToFirst();
	
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
					cursor.close();
	
					// Decoding with options shrinks the image by four per side before the crop. A
					// null result shows the error toast and keeps the slot's previous photo.
					Bitmap reducedSizeBitmap = BitmapFactory.decodeFile(filePath, options);
	
					if (reducedSizeBitmap != null) {
						reducedSizeBitmap = Utility.scaleCenterCrop(reducedSizeBitmap, 60, 60);
						
						if (mActiveImage == 1) {
							img1.setImageBitmap(reducedSizeBitmap);
						}
						if (mActiveImage == 2) {
							img2.setImageBitmap(reducedSizeBitmap);
						}
						if (mActiveImage == 3) {
							img3.setImageBitmap(reducedSizeBitmap);
						}

						mImageList.put(mActiveImage, filePath);
					}
					else
					{
						Toast.makeText(getApplicationContext(), getString(R.string.act_photo_picker_text_error_loading_image),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.act_photo_picker_text_error_loading_image),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Rebuilt each time it opens. Each item's id is the type's index, which
		// onContextItemSelected uses to look the type up.
		menu.clear();
		menu.setHeaderTitle("Mesaj Türü Seçiniz");
		for (int i = 0; i < mBasvuruNedeniList.size(); i++)
			menu.add(Menu.NONE, i, Menu.NONE, mBasvuruNedeniList.get(i));

	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int menuItemIndex = item.getItemId();
		// The bounds check stops ids from other context menus from indexing past the seven types.
		if (menuItemIndex < mBasvuruNedeniList.size()) {
			lblMesajTuru.setText(mBasvuruNedeniList.get(menuItemIndex));
		}

		return super.onContextItemSelected(item);
	}
	/**
	 * Switches the form between the compose tab and the sent-messages tab. A click on the compose
	 * button or its label picks compose; any other view picks the list.
	 */
	View.OnClickListener pnlTabOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnTabMesaj
					|| v.getId() == R.id.lblTabMesaj) {
				btnTabMesaj.setBackgroundColor(getResources()
						.getColor(R.color.color_panel));
				btnTabMesajListesi.setBackgroundColor(getResources().getColor(
						R.color.op_white));
				pnlTabMesaj.setVisibility(View.VISIBLE);
				pnlTabMesajListesi.setVisibility(View.GONE);
			} else {
				btnTabMesaj.setBackgroundColor(getResources()
						.getColor(R.color.op_white));
				btnTabMesajListesi.setBackgroundColor(getResources().getColor(
						R.color.color_panel));
				pnlTabMesaj.setVisibility(View.GONE);
				pnlTabMesajListesi.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Each tap grows the message font by one point; e.g. from 16 the first tap sets 17. The catch
	 * covers taps that come before initalizeUI has found the web view.
	 */
	View.OnClickListener imgMesajFontIncOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mFontSizeMesaj = mFontSizeMesaj + 1;
				webViewMesaj.getSettings().setDefaultFontSize(mFontSizeMesaj);
			} catch (Exception e) {

			}
		}

	};

	/**
	 * Returning false lets the touch continue, so the click listener still fires after the fade
	 * animation starts.
	 */
	View.OnTouchListener imgFontonTouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.startAnimation(fadeInAnimation);
			return false;
		}
	};

	View.OnClickListener imgMesajFontDecOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mFontSizeMesaj = mFontSizeMesaj - 1;
				webViewMesaj.getSettings().setDefaultFontSize(mFontSizeMesaj);
			} catch (Exception e) {

			}
		}
	};

	View.OnClickListener imgOzgecmisFontIncOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mFontSizeOzgecmis = mFontSizeOzgecmis + 1;
				webViewOzgecmis.getSettings().setDefaultFontSize(mFontSizeOzgecmis);
			} catch (Exception e) {

			}
		}
	};

	View.OnClickListener imgOzgecmisFontDecOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mFontSizeOzgecmis = mFontSizeOzgecmis - 1;
				webViewOzgecmis.getSettings().setDefaultFontSize(mFontSizeOzgecmis); 
			} catch (Exception e) { 

			}
		}
	};
	/**
	 * Opens the message-type menu on a plain tap; initalizeUI also registers the label for
	 * long-press.
	 */
	View.OnClickListener lblMesajTuruOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			lblMesajTuru.showContextMenu();
		}
	};

	/**
	 * The view id is the slot number set in initializeQuickAction, so mActiveImage becomes 1, 2 or
	 * 3 before the popup appears. Any exception, e.g. mQuickAction not yet built, is swallowed.
	 */
	View.OnClickListener imgOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				mActiveImage = v.getId();
				mQuickAction.show(v);
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Builds the whole page from the parsed JSON fields. It resets the photo and message lists,
	 * finds and wires every view, shows tab 1, and fills the texts, flows and grid. Runs after
	 * setData on each load. Everything sits in one try, so an exception stops all later setup and
	 * is only printed.
	 */
	@SuppressLint("UseSparseArrays")
	private void initalizeUI() { 
		try {
			// Each list is created afresh, so a reload drops any photos already chosen.
			mImageList = new HashMap<Integer, String>();
			mBasvuruNedeniList = new Vector<String>();
			mBaskanaMesajList = new ArrayList<BaskanaMesaj>();
			mBaskanGaleriList = new ArrayList<BaskanGaleri>();

			mBasvuruNedeniList.add("Tebrik/Teşekkürler");
			mBasvuruNedeniList.add("Bilgi Edinme");
			mBasvuruNedeniList.add("Bilgilendirme");
			mBasvuruNedeniList.add("Öneri");
			mBasvuruNedeniList.add("Temenni");
			mBasvuruNedeniList.add("İstek");
			mBasvuruNedeniList.add("Şikayet");

			viewFlowMesaj = (ViewFlow) findViewById(R.id.viewflowMesaj);
			viewFlowOzgecmis = (ViewFlow) findViewById(R.id.viewflowOzgecmis);
			webViewMesaj = (WebView) findViewById(R.id.webViewMesaj);
			webViewOzgecmis = (WebView) findViewById(R.id.webViewOzgecmis);
			webViewFacebook = (WebView) findViewById(R.id.webViewFacebook);
			webViewTwitter = (WebView) findViewById(R.id.webViewTwitter);
			imgMesajFontDec = (ImageView) findViewById(R.id.imgMesajFontDec);
			imgMesajFontInc = (ImageView) findViewById(R.id.imgMesajFontInc);

			// fadeInAnimation must exist before a touch reaches imgFontonTouch.
			fadeInAnimation = AnimationUtils.loadAnimation(
					BaskanActivity.this, R.anim.fadebut);

			imgMesajFontDec.setOnClickListener(imgMesajFontDecOnClick);
			imgMesajFontInc.setOnClickListener(imgMesajFontIncOnClick);
			imgMesajFontDec.setOnTouchListener(imgFontonTouch);
			imgMesajFontInc.setOnTouchListener(imgFontonTouch);
			imgOzgecmisFontDec = (ImageView) findViewById(R.id.imgOzgecmisFontDec);
			imgOzgecmisFontInc = (ImageView) findViewById(R.id.imgOzgecmisFontInc);
			img1 = (ImageView) findViewById(R.id.img1);
			img2 = (ImageView) findViewById(R.id.img2);
			img3 = (ImageView) findViewById(R.id.img3);
			
			imgfotoekle= (ImageView) findViewById(R.id.imageView2);
			imgkonumekle= (ImageView) findViewById(R.id.imageView3);
			
			img1.setOnClickListener(imgOnClick);
			img2.setOnClickListener(imgOnClick);
			img3.setOnClickListener(imgOnClick);
			imgOzgecmisFontDec.setOnClickListener(imgOzgecmisFontDecOnClick);
			imgOzgecmisFontInc.setOnClickListener(imgOzgecmisFontIncOnClick);
			imgOzgecmisFontDec.setOnTouchListener(imgFontonTouch);
			imgOzgecmisFontInc.setOnTouchListener(imgFontonTouch);

			pnlMesaj = (LinearLayout) findViewById(R.id.pnlMesaj);
			pnlOzgecmis = (LinearLayout) findViewById(R.id.pnlOzgecmis);
			pnlGaleri = (LinearLayout) findViewById(R.id.pnlGaleri);
			pnlBaskanaMesaj = (LinearLayout) findViewById(R.id.pnlBaskanaMesaj);
			pnlTabMesaj = (LinearLayout) findViewById(R.id.pnlTabMesaj);
			pnlTabMesajListesi = (LinearLayout) findViewById(R.id.pnlTabMesajListesi);
			pnlFacebook = (LinearLayout) findViewById(R.id.pnlFacebook);
			pnlTwitter = (LinearLayout) findViewById(R.id.pnlTwitter);
			pnlPhoto = (LinearLayout) findViewById(R.id.pnlPhoto);
			pnlFotografEkle=(LinearLayout) findViewById(R.id.pnlFotografEkle);
			pnlKonumEkle=(LinearLayout) findViewById(R.id.pnlKonumEkle);
			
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
			btnMesajGonder.setTypeface(Utility.getFont(getApplicationContext(),
					2));

			lblMesajTuru = (TextView) findViewById(R.id.lblMesajTuru);
			// Long-press opens the type menu too; onCreateContextMenu fills it.
			registerForContextMenu(lblMesajTuru);
			lblMesajTuru.setOnClickListener(lblMesajTuruOnClick);

			txtMesaj = (EditText) findViewById(R.id.txtMesaj);

			gridViewGallery = (GridView) findViewById(R.id.gridViewGallery);

			// Each grid cell's view is expected to carry its BaskanGaleri as its tag; the gallery
			// id from it opens the detail page. If the tag is missing, the exception is printed
			// and nothing opens.
			gridViewGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> a, View view, int position,
						long id) {
					try {
						BaskanGaleri baskanGaleri = (BaskanGaleri) view.getTag();
						
						Intent intent = new Intent(getApplicationContext(), BaskanGaleriDetailActivity.class);
						
						Bundle bundle = new Bundle();
						bundle.putString("galeriId", baskanGaleri.getGaleriId());
						intent.putExtras(bundle);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
			
			// Show default Active tab
			btnTabMesaj.setBackgroundColor(getResources().getColor(
					R.color.color_panel));
			btnTabMesajListesi.setBackgroundColor(getResources().getColor(
					R.color.op_white));
			pnlTabMesaj.setVisibility(View.VISIBLE);
			pnlTabMesajListesi.setVisibility(View.GONE);

			mGaleriListMesaj = new ArrayList<Galeri>();
			mGaleriListOzgecmis = new ArrayList<Galeri>();

			// All panels start hidden; setActiveTab(1) below then shows the first one.
			pnlMesaj.setVisibility(View.GONE);
			pnlOzgecmis.setVisibility(View.GONE);
			pnlGaleri.setVisibility(View.GONE);
			pnlBaskanaMesaj.setVisibility(View.GONE);
			pnlFacebook.setVisibility(View.GONE);
			pnlTwitter.setVisibility(View.GONE);
			pnlPhoto.setVisibility(View.GONE);
			// Finds the header views again and refills them from preferences, so a profile created
			// after onCreate appears on the next load.
			lblAdi=(TextView) findViewById(R.id.lblAdi);
			lblTelefon=(TextView) findViewById(R.id.lblTelefon);
			lblEmail=(TextView) findViewById(R.id.lblEmail);
			PreferencesUtils lPreferencesUtils = new PreferencesUtils(getApplicationContext());
			
			lblAdi.setText(lPreferencesUtils.getAdi() + " " + lPreferencesUtils.getSoyadi());
			lblEmail.setText(lPreferencesUtils.getEmail());
			lblTelefon.setText(lPreferencesUtils.getAlanKodu()
					+ lPreferencesUtils.getTelefon());

			try {
				Bitmap bmp=BitmapFactory.decodeFile(lPreferencesUtils.getImagePath());
				if(bmp!=null)
				{
					bmp=Utility.scaleCenterCrop(bmp, 80, 80);
					lblimage.setImageBitmap(bmp);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The quick action needs img1–img3, and setActiveTab needs the panel fields and mMenu;
			// all are set by this point.
			initializeQuickAction();
			setActiveTab(1);

			listViewGonderilenMesajlar = (ListView) findViewById(R.id.listviewGonderilenMesajlar);
			
			pnlParent=(LinearLayout) findViewById(R.id.pnlParent);

			Utility.overrideFonts(BaskanActivity.this, pnlParent, 1);

			try {
				// Runs after listViewGonderilenMesajlar and lblGonderilenMesajSayisi are found,
				// since it fills both.
				populateBaskanaMesajList();
			} catch (Exception e) {

			}

			// Baskan Mesaji
			if (mBaskanMesajiGaleriJson != null) {
				// Text and flow appear only if the gallery array was parsed. The HTML is loaded
				// first. An item missing a key stops the loop, but items added before it are kept.
				try {
					// A null base URL loads the HTML without a page origin.
					webViewMesaj.loadDataWithBaseURL(null, mBaskanMesajiJson.getString("baskanMesaji"),"text/html", "utf-8", null);
					for (int i = 0; i < mBaskanMesajiGaleriJson.length(); i++) {
						JSONObject jsonObject = mBaskanMesajiGaleriJson.getJSONObject(i);
						Galeri galeri = new Galeri();
						galeri.setSequence(jsonObject.getString("sequence"));
						galeri.setBaslik(jsonObject.getString("baslik"));
						galeri.setImageUrl(jsonObject.getString("imgUrl"));
						galeri.setDate(jsonObject.getString("tarih"));
						mGaleriListMesaj.add(galeri);
					}
				} catch (Exception e) {

				}
				// The adapter receives whatever items were added before any failure.
				viewFlowMesaj = (ViewFlow) findViewById(R.id.viewflowMesaj); 
				viewFlowMesaj.setAdapter(new ImageAdapter(BaskanActivity.this, mGaleriListMesaj));
				CircleFlowIndicator indicMesaj = (CircleFlowIndicator) findViewById(R.id.viewflowindicMesaj);
				viewFlowMesaj.setFlowIndicator(indicMesaj);
			}
			// Baskan Mesaji

			// Baskani Ozgecmisi
			if (mBaskanOzgecmisiGaleriJson != null) {
				// Same steps as the section above, using the second text's key and gallery.
				try {
					webViewOzgecmis.loadDataWithBaseURL(null, mBaskanOzgecmisiJson.getString("baskanOzgecmisi"),
							"text/html", "utf-8", null);
					for (int i = 0; i < mBaskanOzgecmisiGaleriJson.length(); i++) {
						JSONObject jsonObject = mBaskanOzgecmisiGaleriJson.getJSONObject(i);
						Galeri galeri = new Galeri();
						galeri.setSequence(jsonObject.getString("sequence"));
						galeri.setBaslik(jsonObject.getString("baslik"));
						galeri.setImageUrl(jsonObject.getString("imgUrl"));
						galeri.setDate(jsonObject.getString("tarih"));
						mGaleriListOzgecmis.add(galeri);
					}
				} catch (Exception e) {

				}
				viewFlowOzgecmis = (ViewFlow) findViewById(R.id.viewflowOzgecmis); 
				viewFlowOzgecmis.setAdapter(new ImageAdapter(BaskanActivity.this,
						mGaleriListOzgecmis));
				CircleFlowIndicator indicOzgecmis = (CircleFlowIndicator) findViewById(R.id.viewflowindicOzgecmis);
				viewFlowOzgecmis.setFlowIndicator(indicOzgecmis);
			}
			// Baskani Ozgecmisi

			// Galeri Listesi Doludur
			if (mBaskanGaleriJson != null) {
				// A missing key here throws to the outer catch, so the grid gets no adapter.
				for (int i = 0; i < mBaskanGaleriJson.length(); i++) {
					JSONObject jsonObject = mBaskanGaleriJson.getJSONObject(i);
					BaskanGaleri baskanGaleri = new BaskanGaleri();
					baskanGaleri.setGaleriId(jsonObject.getString("galeriId"));
					baskanGaleri.setBaslik(jsonObject.getString("baslik"));
					baskanGaleri.setImageUrl(jsonObject.getString("imgUrl"));
					mBaskanGaleriList.add(baskanGaleri);
				}
				mBaskanGaleriAdapter = new BaskanGaleriAdapter(
						getApplicationContext(), mBaskanGaleriList);
				gridViewGallery.setAdapter(mBaskanGaleriAdapter);
				mBaskanGaleriAdapter.notifyDataSetChanged();
			}
			// Galeri Listesi Sonu
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls the service's Process operation with a GetBaskanInfo request built by Utility, and
	 * blocks until it replies, so it must run off the main thread. On success it puts the reply in
	 * mWsResultset and in the cache. Returns false on any exception, including a reply that fails
	 * the SoapPrimitive cast.
	 */
	private boolean requestProcess() {
		boolean returnValue = false;
		// Create request
		SoapObject request = new SoapObject("http://tempuri.org/", "Process");
		request.addProperty("content",
				Utility.GetProcessRequestAsJson("GetBaskanInfo", ""));
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				120);
		// The 120 passed above is ksoap2's constant for SOAP 1.2. dotNet shapes the request the
		// way ASP.NET services expect.
		envelope.dotNet = true;
		// Set output SOAP object
		envelope.setOutputSoapObject(request);
		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://ws.example/WsZepplin/Processor.asmx");
		// With debug set, the transport keeps the raw request and response text.
		androidHttpTransport.debug = true;

		try {
			// Invoke web service
			androidHttpTransport.call("http://tempuri.org/Process", envelope);
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// A reply of ten characters or fewer counts as no data: the cache is left alone and
			// the caller falls back to it. E.g. a 10-character reply returns false.
			if (response.toString().length() > 10) {
				mWsResultset = new StringBuilder();
				mWsResultset.append(response.toString());
				// The reply cached here is what later offline loads read.
				mDatasource.insert(mWsResultset.toString());
				returnValue = true;
			}

		} catch (Exception e) {

		}
		return returnValue;
	}

	/**
	 * Each key holds an array whose first element is itself an array. The two texts take that
	 * inner array's first object; the three galleries take the inner array whole. The steps run in
	 * order, so the first missing key stops the rest and leaves those fields unchanged.
	 */
	private void setData() {

		try {

			JSONObject lJSONObject = new JSONObject(mWsResultset.toString());
			mBaskanMesajiJson = lJSONObject.getJSONArray("BaskanMesaji")
					.getJSONArray(0).getJSONObject(0);
			mBaskanOzgecmisiJson = lJSONObject.getJSONArray("BaskanOzgecmisi")
					.getJSONArray(0).getJSONObject(0);
			mBaskanGaleriJson = lJSONObject.getJSONArray("BaskanGaleri")
					.getJSONArray(0);

			mBaskanGaleriGaleriJson = lJSONObject.getJSONArray(
					"BaskanGaleriGaleri").getJSONArray(0);
			mBaskanMesajiGaleriJson = lJSONObject.getJSONArray(
					"BaskanMesajiGaleri").getJSONArray(0);
			mBaskanOzgecmisiGaleriJson = lJSONObject.getJSONArray(
					"BaskanOzgecmisiGaleri").getJSONArray(0);

		} catch (Exception e) {

		}
	}

	/**
	 * Reloads the sent-messages list from the database. The first three columns of each row become
	 * date, type and text, and the count label shows how many rows there were. Returns false if
	 * anything throws.
	 */
	private boolean populateBaskanaMesajList() {
		boolean returnValue = true;
		try {
			mBaskanaMesajList.clear();
			Cursor cursor = mDatasource.getBaskanaMesajData();
			// startManagingCursor ties the cursor to the activity's lifecycle, so the activity
			// closes it, not this method.
			startManagingCursor(cursor);
			// On an empty cursor, moveToFirst leaves it past the last row, so the loop adds
			// nothing and the count shows 0.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BaskanaMesaj baskanaMesaj = new BaskanaMesaj();
				baskanaMesaj.setBasvuruTarihi(cursor.getString(0));
				baskanaMesaj.setBasvuruNedeni(cursor.getString(1));   
				baskanaMesaj.setMesaj(cursor.getString(2));
				mBaskanaMesajList.add(baskanaMesaj);
				cursor.moveToNext();
			}
			mBaskanaMesajAdapter = new BaskanaMesajAdapter(this,
					mBaskanaMesajList);
			listViewGonderilenMesajlar.setAdapter(mBaskanaMesajAdapter);
			mBaskanaMesajAdapter.notifyDataSetChanged();
			lblGonderilenMesajSayisi.setText(String.valueOf(mBaskanaMesajList
					.size()));
		} catch (Exception e) {
			returnValue = false;
		}
		return returnValue; 
	}
	
	/**
	 * Checks the form, then does two independent things: it sends the message over SOAP in a
	 * background task, whose result setInfo reports, and it opens an email chooser with the same
	 * text and the chosen photos attached. Without a connection, only the wireless alert shows.
	 */
	View.OnClickListener btnMesajGonderOnClick = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			try {
				// The type must be one of the seven listed, so any other label text counts as not
				// chosen.
				if (!TextUtils.isEmpty(lblMesajTuru.getText().toString().trim())
						&& mBasvuruNedeniList.indexOf(lblMesajTuru.getText().toString()) >= 0) {
					if (TextUtils.isEmpty(txtMesaj.getText().toString().trim())) {
						Toast.makeText(getApplicationContext(), "Mesaj giriniz.", Toast.LENGTH_SHORT).show();
					} else { 
						if (Utility.checkInternetConnection(BaskanActivity.this)) {
							
							ArrayList<Uri> uris=new ArrayList<Uri>();
							File file;
							// Only slots with a non-empty path become file URIs; cleared slots
							// hold "" and are skipped. A null path throws inside, and the inner
							// catch skips it.
							for(Integer i : mImageList.keySet())
							{
								try {
									if(!TextUtils.isEmpty(mImageList.get(i).trim())){
									file = new File(mImageList.get(i));
									 Uri u = Uri.fromFile(file);
									 uris.add(u);
									}
								} catch (Exception e){
									
								}
							}
							
							// The task reads view text and mImageList off the main thread while
							// the chooser opens; setInfo runs back on the main thread.
							new AsyncTask<Void, Void, Boolean>() {
								@Override
								protected Boolean doInBackground(Void... args) {
									return requestProcessSendMessage();
								}

								@Override
								protected void onPostExecute(Boolean result) {
									setInfo(result);
								}
							}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							
				            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

				            String[] recipients={"destek@ornekkoy.example"};
				            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
				            intent.putExtra(Intent.EXTRA_SUBJECT, lblMesajTuru.getText().toString()+" - Örnekköy Başkana Mesaj");
				            intent.putExtra(Intent.EXTRA_TEXT, txtMesaj.getText().toString());
				            intent.setType("text/plain");
				            // Attachments are added only when at least one photo path exists.
				            if (uris.size() > 0)
				            	 intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				            
				            startActivity(Intent.createChooser(intent,"E-Mail Gönderilecek"));
							
						} else {
							Utility.showWirelessDisabledAlert(BaskanActivity.this);
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "Mesaj Türü seçiniz." , Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Shows or hides the photo row; both branches set the same icon.
	 */
	View.OnClickListener pnlFotografEkleOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clickedfoto) {
				pnlPhoto.setVisibility(View.GONE);
				imgfotoekle.setImageResource(R.drawable.photo);
				clickedfoto = false;
			} else {
				pnlPhoto.setVisibility(View.VISIBLE);
				imgfotoekle.setImageResource(R.drawable.photo);
				clickedfoto = true;
			}
		}
	};
	
	
	
	/**
	 * Switches the location option on and off with an icon change and a toast. Turning it on calls
	 * showLocationDisabledAlert only when both the GPS and network providers are off, and the
	 * added toast follows in either case. The coordinates that are sent come from SessionManager
	 * in requestProcessSendMessage.
	 */
	View.OnClickListener pnlKonumEkleOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clicked) {			
							
				imgkonumekle.setImageResource(R.drawable.add_location);
				Toast.makeText(getApplicationContext(),
						"Konum ve koordinatınız mesajınızdan çıkarılmıştır.",
						Toast.LENGTH_SHORT).show();
				clicked = false;
			} else {	
				imgkonumekle.setImageResource(R.drawable.add_location_mavi);
				LocationManager locManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE); 
				
				if (!locManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) && !locManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))
				{
					Utility.showLocationDisabledAlert(BaskanActivity.this);
				}
				
				
				Toast.makeText(getApplicationContext(),
						"Konum ve koordinatınız mesajınıza eklenmiştir.",
						Toast.LENGTH_SHORT).show();
						
								
				
				clicked = true;
			}
		}
	};

	/**
	 * Reports the send result in a one-button dialog. On success it first stores the message
	 * locally with the current time and the form's type and text, then reloads the sent list, so
	 * the new entry is there before the dialog shows. An exception while storing shows the failure
	 * text and returns false.
	 */
	private Boolean setInfo(Boolean status) {
		Boolean result = false;

		AlertDialog alertDialog = new AlertDialog.Builder(BaskanActivity.this)
				.create();

		try {
			if (status == true) {
				// hh is the 12-hour clock with no AM/PM marker, so a message sent at 14:05 is
				// stored with the time 02:05.
				Calendar currentDate = Calendar.getInstance();
				SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
						"dd.MM.yyyy hh:mm");
				// Type and text are read from the views now, after the send has finished, so they
				// reflect what the views hold at this moment.
				mDatasource.addBaskanaMesaj(dateTimeFormat.format(currentDate
						.getTime()), lblMesajTuru.getText().toString(),
						txtMesaj.getText().toString());
				try {
					populateBaskanaMesajList();
				} catch (Exception e) {
					
				}
				alertDialog.setTitle("Uyarı");
				alertDialog.setMessage("İşleminiz başarıyla yapıldı");
				alertDialog.setButton("Tamam",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();

				result = true;
			} else {
				alertDialog.setTitle("Uyarı");
				alertDialog
						.setMessage("İşlem yapılırken hata alındı\nTekrar deneyiniz.");
				alertDialog.setButton("Tamam",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				alertDialog.show();

				result = false;
			}

		} catch (Exception e) {
			alertDialog.setTitle("Uyarı");
			alertDialog
					.setMessage("İşlem yapılırken hata alındı\nTekrar deneyiniz.");
			alertDialog.setButton("Tamam",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDialog.show();
			result = false;
		}
		return result;

	}

	/**
	 * Builds the SendMessageToBaskan JSON payload and posts it to the same Process operation;
	 * success means the reply equals RETURN:OK, ignoring case. Runs on a worker thread. If a
	 * JSONException occurs while building, the remaining fields are not added, but the partial
	 * object is still sent.
	 */
	private boolean requestProcessSendMessage() {
		boolean returnValue = false;
		// Create request
		SoapObject request = new SoapObject("http://tempuri.org/", "Process");
		JSONObject jsonObject = new JSONObject();

		try {


			// If SessionManager has no location, the two coordinate keys are left out.
			Location location=SessionManager.getActiveLocation();

			// The type is sent as its index; e.g. "Öneri" is index 3 in the list built by
			// initalizeUI, and an unknown label gives -1.
			jsonObject.put("BasvuruNedeni",
					mBasvuruNedeniList.indexOf(lblMesajTuru.getText().toString()));
			jsonObject.put("Mesaj", txtMesaj.getText());

			// Name, phone and email are sent as empty strings.
			jsonObject.put("AdSoyad", "");
			jsonObject.put("Telefon", "");
			jsonObject.put("Email", "");

			if(location!=null)
			{
				jsonObject.put("Enlem", String.valueOf(location.getLatitude()));
				jsonObject.put("Boylam", String.valueOf(location.getLongitude()));
			}
			
			// Each of the three slots is sent as a Base64 string from Utility, or as "" when the
			// slot is cleared or was never chosen (get returns null, which TextUtils.isEmpty
			// treats as empty).
			if(!TextUtils.isEmpty(mImageList.get(1))){
				jsonObject.put("Image1Base64", Utility.getBase64Image(mImageList.get(1)));
			}else{
				jsonObject.put("Image1Base64", "");}
			if(!TextUtils.isEmpty(mImageList.get(2))){
				jsonObject.put("Image2Base64", Utility.getBase64Image(mImageList.get(2)));
			}else{
				jsonObject.put("Image2Base64", "");
			}
			if(!TextUtils.isEmpty(mImageList.get(3))){
				jsonObject.put("Image3Base64", Utility.getBase64Image(mImageList.get(3)));
			}else{
				jsonObject.put("Image3Base64", "");
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.addProperty("content", Utility.GetProcessRequestAsJson(
				"SendMessageToBaskan", jsonObject.toString()));
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		// 110 is ksoap2's constant for SOAP 1.1, unlike the 1.2 used by requestProcess.
		envelope.dotNet = true;
		// Set output SOAP object
		envelope.setOutputSoapObject(request);
		// Create HTTP call object
		HttpTransportSE androidHttpTransport = new HttpTransportSE(
				"http://ws.example/WsZepplin/Processor.asmx");
		androidHttpTransport.debug = true;

		try {
			// Invoke web service
			androidHttpTransport.call("http://tempuri.org/Process", envelope);
			// Get the response
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

			// Any other reply, or an exception such as a timeout, returns false, and setInfo then
			// shows the failure text.
			returnValue = response.toString().equalsIgnoreCase("RETURN:OK");

		} catch (Exception e) {

		}

		return returnValue;
	}

	
}
