/*
 * Shows one announcement passed in the intent extras: "duyuruBaslik" as the caption and
 * "duyuruAciklama" as HTML in a web view. Plus and minus buttons change the web view's default
 * font size, and the share action sends the same HTML string.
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
import com.actionbarsherlock.view.MenuItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.utils.Utility;

public class DuyurularDetailActivity extends SherlockActivity {
	ImageView imgFontInc,imgFontDec ;
	TextView lblCaption;
	WebView webView;
	
	/**
	 * HTML text shared by the share action; stays null when the extra is empty.
	 */
	String mContent;
	/**
	 * Set only when content exists; otherwise it stays null.
	 */
	Integer mFontSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duyurular_detail_activity);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));
		getSupportActionBar().setTitle("Duyurular Detay");
		
		webView = (WebView) findViewById(R.id.webView);
		lblCaption = (TextView)findViewById(R.id.lblCaption);
		
		imgFontInc = (ImageView) findViewById(R.id.imgFontInc);
		imgFontInc.setOnClickListener(imgFontIncOnClick);
		imgFontDec = (ImageView) findViewById(R.id.imgFontDec);
		imgFontDec.setOnClickListener(imgFontDecOnClick);
		
		final LinearLayout pnlParent = (LinearLayout) this.findViewById(R.id.pnlParent);
		Utility.overrideFonts(this, pnlParent, 2);
		
		Bundle bundle = getIntent().getExtras();
		try {
			// Content loads only when the extra is non-empty. Otherwise mFontSize stays null, and
			// each font tap fails unboxing inside its try, so nothing changes.
			if(!TextUtils.isEmpty(bundle.getString("duyuruAciklama"))){
				mFontSize = webView.getSettings().getDefaultFontSize();
				webView.loadDataWithBaseURL(null, bundle.getString("duyuruAciklama"), "text/html", "utf-8", null);
				mContent=bundle.getString("duyuruAciklama");
			}
			
			// The caption is set even without content. If the intent carries no extras, bundle is
			// null, the exception is swallowed, and the caption stays unset.
			lblCaption.setText(bundle.getString("duyuruBaslik"));
		} catch (Exception e) { 
		}
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		 getSupportMenuInflater().inflate(R.menu.menu_navigation, menu);
	        return super.onCreateOptionsMenu(menu);
	  }
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        boolean result = true;
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                finish();
	                break;
	            case R.id.menu_share:
	            	// Sends mContent, which is null when no content was loaded.
	            	Utility.showShareDialog(this, mContent);
	            	break;
	            default:
	            	result=super.onOptionsItemSelected(item);
	        }
	        
	        return result;
	    }
	 
	 
	 	View.OnClickListener imgFontIncOnClick = new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// For example a default of 16 becomes 17.
					mFontSize = mFontSize + 1;
					webView.getSettings().setDefaultFontSize(mFontSize);
				} catch (Exception e) { 
				}
			}
		};

		View.OnClickListener imgFontDecOnClick = new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Lowers the same counter; no lower bound is applied here.
					mFontSize = mFontSize - 1;
					webView.getSettings().setDefaultFontSize(mFontSize);
			    	
				} catch (Exception e) { 
				}
			}
		};
}
