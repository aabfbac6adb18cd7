/*
 * Shows a region's introduction as three HTML panels, an image gallery carousel and a map panel,
 * all filled from one JSON string. When online, onCreate starts requestTask. Its requestProcess
 * call fetches the JSON over SOAP on a worker thread, stores it in mWsResultset and the local
 * cache, and on success onPostExecute calls initalizeUI. When offline, onCreate reads the cached
 * string into mWsResultset and calls initalizeUI directly. The options menu switches panels
 * through setActiveTab, which records mActiveTabIndex; the font buttons and share read that index.
 */
package com.torlavan.bel.belediye;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.torlavan.bel.adapters.ImageAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import com.torlavan.bel.maps.SimpleItemizedOverlay;
import com.torlavan.bel.model.Galeri;
import com.torlavan.bel.model.SessionManager;
import com.torlavan.bel.utils.Utility;
import com.torlavan.bel.views.SherlockMapActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class BolgeTanitmaActivity extends SherlockMapActivity {

	/**
	 * mPoint1 is the region marker from the JSON coordinates and mPoint2 the user's current
	 * location; both stay null until initalizeUI sets them.
	 */
	GeoPoint mPoint1;
	GeoPoint mPoint2;
	/**
	 * Raw JSON text parsed again by populateList, initalizeUI and share; under keys "BolgeTanitma"
	 * and "BolgeTanitmaGaleri", each holds an array whose first element is itself an array.
	 */
	StringBuilder mWsResultset;

	DbDataSource mDatasource;
	/**
	 * Coordinates kept exactly as the JSON gives them, used unchanged in the geo: URI, unlike
	 * mPoint1, which is parsed after replacing commas.
	 */
	String mEnlem;
	String mBoylam;
	/**
	 * Tab codes: 1 pnlTarihce, 2 pnlSosyalYapi, 3 pnlTurizm, 4 pnlHarita; starts at 1 to match the
	 * only panel left visible in onCreate.
	 */
	Integer mActiveTabIndex=1;

	ViewFlow viewFlow;
	ImageView mapBut;
	/**
	 * One counter shared by all three web views; setActiveTab reloads it from the newly shown view
	 * so the buttons continue from that view's size.
	 */
	Integer mFontSize;

	LinearLayout pnlTarihce;
	LinearLayout pnlSosyalYapi;
	LinearLayout pnlHarita;
	LinearLayout pnlTurizm;
	MapView mapView = null;
	WebView webViewTarihce;
	WebView webViewSosyalYapi;
	WebView webViewTurizm;

	Menu mMenu;

	ArrayList<Galeri> mGaleriList;
	ImageView imgBack, imgFontInc1, imgFontDec1,imgFontInc2, imgFontDec2,imgFontInc3, imgFontDec3;
	
	
    @Override
    @SuppressLint({ "NewApi", "NewApi" })
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bolge_tanitma_activity);
        
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Bolu");
	   
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mapBut = (ImageView)findViewById(R.id.mapbut);
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		webViewTarihce = (WebView)findViewById(R.id.webViewTarihce);
		webViewSosyalYapi = (WebView)findViewById(R.id.webViewSosyalYapi);
		webViewTurizm = (WebView)findViewById(R.id.webViewTurizm);
		// Read from webViewTarihce because tab 1 is the one shown first.
		mFontSize = webViewTarihce.getSettings().getDefaultFontSize();
		
		imgFontInc1 = (ImageView) findViewById(R.id.imgFontInc1);
		imgFontInc1.setOnClickListener(imgFontIncOnClick);
		imgFontDec1 = (ImageView) findViewById(R.id.imgFontDec1);
		imgFontDec1.setOnClickListener(imgFontDecOnClick);
		imgFontInc2 = (ImageView) findViewById(R.id.imgFontInc2);
		imgFontInc2.setOnClickListener(imgFontIncOnClick);
		imgFontDec2 = (ImageView) findViewById(R.id.imgFontDec2);
		imgFontDec2.setOnClickListener(imgFontDecOnClick);
		imgFontInc3 = (ImageView) findViewById(R.id.imgFontInc3);
		imgFontInc3.setOnClickListener(imgFontIncOnClick);
		imgFontDec3 = (ImageView) findViewById(R.id.imgFontDec3);
		imgFontDec3.setOnClickListener(imgFontDecOnClick);
		
		pnlTarihce = (LinearLayout)findViewById(R.id.pnlTarihce);
		pnlSosyalYapi = (LinearLayout)findViewById(R.id.pnlSosyalYapi);
		pnlHarita = (LinearLayout)findViewById(R.id.pnlHarita);
		pnlTurizm = (LinearLayout)findViewById(R.id.pnlTurizm);
	
		pnlSosyalYapi.setVisibility(View.GONE);
		pnlHarita.setVisibility(View.GONE);
		pnlTurizm.setVisibility(View.GONE);
		
		mapBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String strUrl = "http://maps.google.com/maps?";

					// The route runs from the user's location (mPoint2) to the region (mPoint1).
					// mPoint2 is set only when a current location exists, and mPoint1 only after
					// initalizeUI succeeds. A null point throws, and the catch turns the tap into
					// a no-op. E6 values divide to degrees, e.g. 40735600 / 1e6 = 40.7356.
					strUrl += "saddr=" + String.valueOf(mPoint2.getLatitudeE6() / 1e6) + "," + String.valueOf(mPoint2.getLongitudeE6() / 1e6);
					strUrl += "&daddr=" + String.valueOf(mPoint1.getLatitudeE6() / 1e6) + "," + String.valueOf(mPoint1.getLongitudeE6() / 1e6);
					strUrl += "&dirflg=d";

					Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(strUrl));
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});

		// Any failure here is swallowed, so the screen simply stays empty.
		try {
			mDatasource = new DbDataSource(this, "BolgeTanitma");
			mDatasource.open();
			
			if(Utility.checkInternetConnection(this) ){
				// From API 11 plain execute() runs tasks one at a time; the pool executor lets
				// this request run alongside other tasks. The empty string argument is ignored by
				// doInBackground.
				if(Build.VERSION.SDK_INT >= 11)
					new requestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				else
					new requestTask().execute("");
			}else{
				// Offline: show the last cached response
				mWsResultset=new StringBuilder();
		  		mWsResultset.append(mDatasource.getData());
		  		
		  		initalizeUI();
			}
		
		} catch (Exception e) {
			
		}
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the data source opened in onCreate.
		mDatasource.close();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// Returns false: no route is drawn on this map.
		return false;
	}
	
    View.OnClickListener imgFontIncOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// For example a default of 16 becomes 17 on the visible view. On tab 4 the counter
				// still changes, but no web view is updated.
				mFontSize = mFontSize + 1;
				if(mActiveTabIndex==1)
					webViewTarihce.getSettings().setDefaultFontSize(mFontSize);
				
				if(mActiveTabIndex==2)
					webViewSosyalYapi.getSettings().setDefaultFontSize(mFontSize);
				
				if(mActiveTabIndex==3)
					webViewTurizm.getSettings().setDefaultFontSize(mFontSize);
				
			} catch (Exception e) { 
			}
		}
	};

	View.OnClickListener imgFontDecOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Lowers the same shared counter used by the increase button.
				mFontSize = mFontSize - 1;
				if(mActiveTabIndex==1)
					webViewTarihce.getSettings().setDefaultFontSize(mFontSize);
				
				if(mActiveTabIndex==2)
					webViewSosyalYapi.getSettings().setDefaultFontSize(mFontSize);
				
				if(mActiveTabIndex==3)
					webViewTurizm.getSettings().setDefaultFontSize(mFontSize);
				
			} catch (Exception e) { 
			}
		}
	};
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        switch (item.getItemId()) {
        	case android.R.id.home:
        		finish();
        		break;
            case R.id.menu_share:
                // Shares the text of the visible tab; share handles only codes 1 to 3.
                share(mActiveTabIndex);
                break;
            case R.id.menu_bolgetanitma_tarihce:
            	setActiveTab(1);
            	break;
            case R.id.menu_bolgetanitma_sosyalyapi:
            	setActiveTab(2);
            	break;
            case R.id.menu_bolgetanitma_turizm:
            	setActiveTab(3);
            	break;
            case R.id.menu_bolgetanitma_harita:
            	// Builds a geo: URI from the raw coordinate strings; the parenthesised text after
            	// q= is the label passed to the map app.
            	Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("geo:"+mEnlem+","+mBoylam+"?q="+mEnlem+","+mBoylam+"(Bolu Belediyesi)"));
				startActivity(intent);
				break;
            default:
            	result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getSupportMenuInflater().inflate(R.menu.menu_bolgetanitma, menu);
    	// Kept so setActiveTab can show or hide the first item of this menu.
    	mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }
	 
    /**
     * Shows exactly one of the four panels and records its code; an index outside 1 to 4 changes
     * nothing. It uses mMenu, so onCreateOptionsMenu must have run first.
     */
    private void setActiveTab(Integer index){
    	if(index==1){
    		pnlTarihce.setVisibility(View.VISIBLE);
    		pnlSosyalYapi.setVisibility(View.GONE);
    		pnlHarita.setVisibility(View.GONE);
    		pnlTurizm.setVisibility(View.GONE);
    		
    		mActiveTabIndex=1;
    		mFontSize=webViewTarihce.getSettings().getDefaultFontSize();
    		mMenu.getItem(0).setVisible(true);
    	}
    	
    	if(index==2){
    		pnlTarihce.setVisibility(View.GONE);
    		pnlSosyalYapi.setVisibility(View.VISIBLE);
    		pnlHarita.setVisibility(View.GONE);
    		pnlTurizm.setVisibility(View.GONE);
    		
    		mActiveTabIndex=2;
    		mFontSize=webViewSosyalYapi.getSettings().getDefaultFontSize();
    		mMenu.getItem(0).setVisible(true);
    	}
    	
    	if(index==3){
    		pnlTarihce.setVisibility(View.GONE);
    		pnlSosyalYapi.setVisibility(View.GONE);
    		pnlHarita.setVisibility(View.GONE);
    		pnlTurizm.setVisibility(View.VISIBLE);
    		
    		mActiveTabIndex=3;
    		mFontSize=webViewTurizm.getSettings().getDefaultFontSize();
    		mMenu.getItem(0).setVisible(true);
    	}
    	
    	// pnlHarita has no web view, so mFontSize is left as it is and the first menu item is
    	// hidden.
    	if(index==4){
    		pnlTarihce.setVisibility(View.GONE);
    		pnlSosyalYapi.setVisibility(View.GONE);
    		pnlHarita.setVisibility(View.VISIBLE);
    		pnlTurizm.setVisibility(View.GONE);
    		
    		mActiveTabIndex=4;
    		mMenu.getItem(0).setVisible(false);
    	}
    }
    
    /**
     * Parses mWsResultset again on each call and shares the trimmed HTML of the field for the tab:
     * "tarihi" for 1, "nufusu" for 2, "diger" for 3. A parse error, a missing key or a null
     * mWsResultset is swallowed, and no dialog appears.
     */
    private void share(Integer index ){
    	if(index==1){
			try {
				JSONObject lMainJSONObject=new JSONObject(mWsResultset.toString());
				// Path read: root.BolgeTanitma[0][0].
				JSONArray lJSONArray=lMainJSONObject.getJSONArray("BolgeTanitma").getJSONArray(0);
				JSONObject lTarihce = lJSONArray.getJSONObject(0);
				
				Utility.showShareDialog(this, lTarihce.getString("tarihi").trim());
			} catch (Exception e) {
				
			}
    	}
    	
    	if(index==2){
			try {
				JSONObject lMainJSONObject=new JSONObject(mWsResultset.toString());
				JSONArray lJSONArray=lMainJSONObject.getJSONArray("BolgeTanitma").getJSONArray(0);
				JSONObject lTarihce = lJSONArray.getJSONObject(0);
				
				Utility.showShareDialog(this, lTarihce.getString("nufusu").trim());
			} catch (Exception e) {
				
			}
    	}
    	
    	if(index==3){
			try {
				JSONObject lMainJSONObject=new JSONObject(mWsResultset.toString());
				JSONArray lJSONArray=lMainJSONObject.getJSONArray("BolgeTanitma").getJSONArray(0);
				JSONObject lTarihce = lJSONArray.getJSONObject(0);
				
				Utility.showShareDialog(this, lTarihce.getString("diger").trim());
			} catch (Exception e) {
				
			}
    	}
    }
	
	/**
	 * Builds one Galeri per element of BolgeTanitmaGaleri[0], with an empty date, then binds the
	 * list to the ViewFlow through ImageAdapter and attaches the circle indicator. It returns true
	 * only if every step finishes. A missing key stops it part-way, leaving a partial list that is
	 * never bound. initalizeUI ignores the result.
	 */
	private boolean populateList(){
		boolean result=false;
		
		try {

			mGaleriList = new ArrayList<Galeri>();
			JSONObject lMainJSONObject=new JSONObject(mWsResultset.toString());
			JSONArray lJSONArray=lMainJSONObject.getJSONArray("BolgeTanitmaGaleri").getJSONArray(0);
			
			for (int i = 0; i < lJSONArray.length(); i++) {
				JSONObject lJSONObject = lJSONArray.getJSONObject(i);
				
				Galeri lGaleriList=new Galeri();
				lGaleriList.setSequence(lJSONObject.getString("sequence"));
				lGaleriList.setBaslik(lJSONObject.getString("baslik"));
				lGaleriList.setImageUrl(lJSONObject.getString("imgUrl"));
				lGaleriList.setDate("");
				
				mGaleriList.add(lGaleriList);
			}
			
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			viewFlow.setAdapter(new ImageAdapter(this,mGaleriList ));
			
			
			CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
			viewFlow.setFlowIndicator(indic);
			
			result=true;
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * The gallery is built first, and its errors are caught inside populateList, so a bad gallery
	 * does not stop the text panels. Any exception after that silently skips the remaining steps.
	 * For example, an unparsable "enlem" leaves the web views loaded but adds no markers.
	 */
	private void initalizeUI() {
		try {
			
			populateList();
			
			JSONObject lMainJSONObject=new JSONObject(mWsResultset.toString());
			JSONArray lJSONArray=lMainJSONObject.getJSONArray("BolgeTanitma").getJSONArray(0);
			JSONObject lTarihce = lJSONArray.getJSONObject(0);
			
			// The field values are loaded as HTML with no base URL.
			webViewTarihce.loadDataWithBaseURL(null, lTarihce.getString("tarihi").trim(), "text/html", "utf-8", null);
			webViewSosyalYapi.loadDataWithBaseURL(null, lTarihce.getString("nufusu").trim(), "text/html", "utf-8", null);
			webViewTurizm.loadDataWithBaseURL(null, lTarihce.getString("diger").trim(), "text/html", "utf-8", null);
			
			mEnlem=lTarihce.getString("enlem");
			mBoylam=lTarihce.getString("boylam");
			// Commas become dots so Double.valueOf accepts a decimal comma, e.g. "40,7356" gives
			// 40.7356.
			mPoint1 = Utility.getPoint(Double.valueOf( lTarihce.getString("enlem").trim().replace(",", ".")), 
	  				Double.valueOf(lTarihce.getString("boylam").trim().replace(",", ".")));

			List<Overlay> lMapOverlays = mapView.getOverlays();
			Drawable lDrawable = getResources().getDrawable(R.drawable.marker_red);
			// Red marker overlay for the region, titled with "bolgeAdi".
			SimpleItemizedOverlay lItemizedOverlay = new SimpleItemizedOverlay(lDrawable, mapView);
	
			OverlayItem overlayItem1 = new OverlayItem(mPoint1, lTarihce.getString("bolgeAdi"), "");
			lItemizedOverlay.addOverlay(overlayItem1);
	
			lMapOverlays.add(lItemizedOverlay);
			
			if(SessionManager.getActiveLocation()!=null){
				// A second overlay with a blue marker shows the user's location, titled "Konumum".
				lDrawable = getResources().getDrawable(R.drawable.marker_blue);
				lItemizedOverlay = new SimpleItemizedOverlay(lDrawable, mapView);
				
				mPoint2=Utility.getPoint(SessionManager.getActiveLocation().getLatitude(),SessionManager.getActiveLocation().getLongitude());
				OverlayItem overlayItem2 = new OverlayItem(mPoint2, "Konumum", null);
				lItemizedOverlay.addOverlay(overlayItem2);
				
				lMapOverlays.add(lItemizedOverlay);
			}
	  		mapView.setBuiltInZoomControls(true);
			// Zoom level 14, centred on the region marker.
			mapView.getController().setZoom(14);
		
			mapView.getController().animateTo(mPoint1);

		} catch (Exception e) {
		}
	}
	
	/**
	 * Runs on the worker thread from doInBackground. It sends a SOAP 1.2 Process request whose
	 * "content" comes from Utility.GetProcessRequestAsJson("GetBolgeTanitma", ""). It returns true
	 * only when the reply is stored in mWsResultset and in the cache. Network errors and a
	 * non-primitive reply print a stack trace and return false.
	 */
	private boolean requestProcess() {
        boolean result=false;
        SoapObject request = new SoapObject("http://tempuri.org/", "Process");
        request.addProperty("content", Utility.GetProcessRequestAsJson("GetBolgeTanitma", ""));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://ws.sample-service.example/WsZepplin/Processor.asmx");
        androidHttpTransport.debug = true;
        
        try {
            androidHttpTransport.call("http://tempuri.org/Process", envelope);
            SoapPrimitive response = (SoapPrimitive)(envelope.getResponse());
    
            if(response.toString().contains("SYS_ERR") ){
            	// Runs on a worker thread, so the toast has to be posted to the UI thread
            	runOnUiThread(new Runnable() {
            		public void run() {
            			Toast.makeText(getApplicationContext(), "Bağlantı hatası.\nSunucu servislerine ulaşılamıyor.", Toast.LENGTH_LONG).show();
            		}
            	});
            }else{
	    		// A reply of 15 characters or fewer is treated as empty. It is not cached and the
	    		// result stays false, so the earlier cached copy is kept and initalizeUI is not
	    		// called.
	    		if(response.toString().length() > 15){
		    		// Written on the worker thread before onPostExecute runs initalizeUI on the UI
		    		// thread, which reads it.
		    		mWsResultset=new StringBuilder();
		  			mWsResultset.append(response.toString());
		  			mDatasource.insert(mWsResultset.toString());
		  			result=true;
	    		}
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        return result;
    }
	
    /**
     * Shows a cancelable progress dialog while requestProcess runs, then fills the UI on success.
     */
    private class requestTask extends AsyncTask<String, Void, Boolean> {
        private final ProgressDialog dialog = new ProgressDialog(BolgeTanitmaActivity.this);
        
        @Override
        protected void onPreExecute() {
            
            dialog.setMessage(getString(R.string.text_processing));
            dialog.setCancelable(true);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final String... args) {
        	return requestProcess() ? true : false;
        }
        
		@Override
        protected void onPostExecute(final Boolean success) {
            // The dialog may already be gone if the user cancelled it.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // On failure the screen is left unfilled; the cached copy is used only on the offline
            // path in onCreate.
            if(success){
            	initalizeUI();
			}
        }
	}
}
