/*
 * Shows one project: its HTML description in a WebView, its title in the caption, and an image
 * carousel with a circle indicator. The project id, title and description come from the intent
 * extras, while the gallery data comes from the static fields ProjelerActivity filled before
 * launching this screen. Gallery entries whose projeId matches are shown; if none match, a single
 * image built from the tapped project is shown instead. Font buttons resize the WebView text and
 * the share menu item passes on the description.
 */
package com.torlavan.bel.belediye;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.adapters.ImageAdapter;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.Galeri;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class ProjelerDetailActivity extends SherlockActivity {

	WebView webView;
	LinearLayout pnlGallery;
	ImageView imgFontInc, imgFontDec;
	ViewFlow viewFlow;
	
	TextView lblCaption;
	
	String mContent,mProjeId;
	/**
	 * Images the ViewFlow adapter shows, filled by populateList before the adapter is set.
	 */
	ArrayList<Galeri> mGaleriList; 
	Integer mFontSize;
	/**
	 * Copied from ProjelerActivity in onCreate; populateList iterates this copy while checkGallery
	 * reads the static field directly.
	 */
	JSONArray mProjelerGaleriJson;

	// ////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Activity Events ]-----------------------------------
	// ////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projeler_detail_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
        getSupportActionBar().setTitle("Proje Detayı");
        
		webView = (WebView) findViewById(R.id.webView);
		// Font buttons change this by 1 per tap, starting from the WebView default. After each
		// tap it takes the size back from the WebView, which pins it to 1..72.
		mFontSize=webView.getSettings().getDefaultFontSize();
		
		lblCaption=(TextView)findViewById(R.id.lblCaption);
				
		imgFontInc=(ImageView)findViewById(R.id.imgFontInc);
		imgFontInc.setOnClickListener(imgFontIncOnClick);
		
		imgFontDec=(ImageView)findViewById(R.id.imgFontDec);
		imgFontDec.setOnClickListener(imgFontDecOnClick);

		pnlGallery=(LinearLayout)findViewById(R.id.pnlGallery);
		
		mProjelerGaleriJson=ProjelerActivity.ProjelerGaleriJson;
		mGaleriList = new ArrayList<Galeri>();
		
		LinearLayout pnlParent = (LinearLayout)findViewById(R.id.pnlParent);
		Utility.overrideFonts(ProjelerDetailActivity.this, pnlParent, 2);

		try
		{
		Bundle bundle = getIntent().getExtras();
		mProjeId = bundle.getString("projeId");
		
		// The gallery list is filled before it is handed to ImageAdapter below.
		populateList();
        viewFlow = (ViewFlow)findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ImageAdapter(this,mGaleriList));
		CircleFlowIndicator indic = (CircleFlowIndicator)findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		
		// With an empty description nothing is loaded, the caption keeps its layout text and
		// mContent stays null, which the share item then passes on.
		if (!TextUtils.isEmpty(bundle.getString("projeAciklama"))) {
			webView.loadDataWithBaseURL(null, bundle.getString("projeAciklama"),
					"text/html", "utf-8", null);
			lblCaption.setText(bundle.getString("projeBaslik"));
			mContent=bundle.getString("projeAciklama");
		}
		}catch (Exception e) {
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Control Events ]------------------------------------
	// ////////////////////////////////////////////////////////////////////////////

	View.OnClickListener imgFontIncOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			try {
				mFontSize+=1;
				webView.getSettings().setDefaultFontSize(mFontSize);
				mFontSize = webView.getSettings().getDefaultFontSize();
			} catch (Exception e) {
			
			}
		}
	};
	View.OnClickListener imgFontDecOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				mFontSize-=1;
				webView.getSettings().setDefaultFontSize(mFontSize);
				mFontSize = webView.getSettings().getDefaultFontSize();
			} catch (Exception e) {
			
			}
		}
	};

	// ////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Internal Methods ]----------------------------------
	// ////////////////////////////////////////////////////////////////////////////

	private boolean populateList()
	{
		try
		{
			
			
			// When some gallery entry has this id, every matching entry is added in array order;
			// otherwise the tapped project becomes the only image.
			if (checkGallery()){ //Json içinde göndermişte varmı?
			for( int i = 0 ; i < mProjelerGaleriJson.length() ; i++) 
			{
				JSONObject lTarget = mProjelerGaleriJson.getJSONObject(i);
				// Ids are compared as text ignoring case, the same test checkGallery uses.
				if (lTarget.getString("projeId").equalsIgnoreCase(mProjeId)) //projeId eşitse 
				{
				Galeri lGaleri = new Galeri();
				lGaleri.setGaleriId(lTarget.getString("projeId"));
				lGaleri.setSequence(lTarget.getString("sequence"));
				lGaleri.setBaslik(lTarget.getString("baslik"));
				lGaleri.setImageUrl(lTarget.getString("imgUrl"));
				lGaleri.setDate(lTarget.getString("tarih"));
				
				mGaleriList.add(lGaleri); // arraylist aktarılıyor 
				}
			}
			}else{
			Galeri lGaleri = new Galeri();
			// Uses the static project set by ProjelerActivity; if it is null the exception is
			// caught and the gallery stays empty.
			lGaleri.setGaleriId(ProjelerActivity.selectedProje.getProjeId());
			lGaleri.setSequence("0");
			lGaleri.setBaslik(ProjelerActivity.selectedProje.getBaslik());
			lGaleri.setImageUrl(ProjelerActivity.selectedProje.getImageUrl());
			lGaleri.setDate(ProjelerActivity.selectedProje.getProjeTarihi());
			mGaleriList.add(lGaleri);
				
			}
			// onCreate does not check this result, so a failure partway through leaves whatever
			// entries were already added.
			return true;
		}
		catch (Exception e) {
			return false;
		
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_navigation, menu);
        
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_share:
    			// mContent holds the raw HTML description, or null if it was empty.
    			Utility.showShareDialog(ProjelerDetailActivity.this, mContent);
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
	
	// //////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Private Methods ]-----------------------------------
	// //////////////////////////////////////////////////////////////////////////////

    private Boolean checkGallery()
	{
	   	 
		try {
		// Returns true at the first entry whose projeId matches mProjeId; a null static array or
		// an entry without projeId ends the search with false, which sends populateList to its
		// single-image fallback.
		for( int i = 0 ; i < ProjelerActivity.ProjelerGaleriJson.length() ; i++) 
	 	{
			
			JSONObject lTarget = ProjelerActivity.ProjelerGaleriJson.getJSONObject(i);
			if(  lTarget.getString("projeId").equalsIgnoreCase(mProjeId))
			{
				return true;
			}
		}	  
		return false;
		 }
			  catch (Exception e) {
			return false;
			}
 
	   
	}
	
}
