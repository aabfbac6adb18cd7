/*
 * Shows one news item passed in through intent extras: the title goes in a label, the HTML body in
 * a WebView, and the image is loaded through Universal Image Loader. Two image buttons step the
 * WebView's default font size up or down by one. The share menu item sends the HTML body to a
 * share dialog.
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
import com.torlavan.bel.image.ImageOptions;
import com.torlavan.bel.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HaberlerDetailActivity extends SherlockActivity {
	String mContent;
	WebView webView;
	TextView lblCaption;
	ImageLoader mImageLoader;
	ImageView imgFontInc;
	ImageView imgFontDec;
	/**
	 * Only set when a body is shown. While it is null, the font buttons do nothing, because the
	 * unboxing exception is caught.
	 */
	Integer mFontSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);

	   setContentView(R.layout.haberler_detail_activity);
	   	   
	   getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
	   getSupportActionBar().setDisplayShowHomeEnabled(false);
	   getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));		
	   getSupportActionBar().setTitle("Haber Detay");
	   
	   mImageLoader = ImageLoader.getInstance();	
       mImageLoader.init(ImageOptions.getConfig(this));          
       
	   webView      = (WebView) findViewById(R.id.webView);
	   lblCaption   = (TextView) findViewById(R.id.lblCaption);
	   
	   imgFontInc = (ImageView) findViewById(R.id.imgFontInc);
	   imgFontInc.setOnClickListener(imgFontIncOnClick);
	   
	   imgFontDec = (ImageView) findViewById(R.id.imgFontDec);
	   imgFontDec.setOnClickListener(imgFontDecOnClick);	   

	   LinearLayout pnlParent   = (LinearLayout) findViewById(R.id.pnlParent);
   	   Utility.overrideFonts(this, pnlParent, 2);
   	   
       Bundle bundle = getIntent().getExtras();	
       
       try {
       	if (!TextUtils.isEmpty(bundle.getString("haberAciklama"))) {
       		mFontSize = webView.getSettings().getDefaultFontSize();
    	    // Renders the extra as HTML, encoded as UTF-8, with no base URL.
    	    webView.loadDataWithBaseURL(null, bundle.getString("haberAciklama"),"text/html", "utf-8", null); 
    	    // Becomes the share text in onOptionsItemSelected, and stays null when the body is
    	    // empty.
    	    mContent = bundle.getString("haberAciklama");
       	}
           
    	lblCaption.setText(bundle.getString("haberBaslik"));
       } catch (Exception e) {
       	
       }
       
       try {
    		// Only exceptions thrown by this call hide the image view. The library loads the image
    		// asynchronously after the call returns.
    		mImageLoader.displayImage(bundle.getString("imgUrl"), (ImageView) findViewById(R.id.imgImage), ImageOptions.getImageOptions());        	   		
    	} catch (Exception e) {
			((ImageView) findViewById(R.id.imgImage)).setVisibility(View.GONE);
    	}      
       
 	}	

	View.OnClickListener imgFontIncOnClick = new View.OnClickListener() {    
		@Override
		public void onClick(View v) {	   
			   try {		
					// There is no upper or lower bound; each tap moves the size by exactly one.
					mFontSize++;	
					webView.getSettings().setDefaultFontSize(mFontSize); 
               } catch (Exception e) {
			
			   }
		}
	};  	

	View.OnClickListener imgFontDecOnClick = new View.OnClickListener() {    
		@Override
		public void onClick(View v) {	   
			   try {		
					mFontSize--;	
					webView.getSettings().setDefaultFontSize(mFontSize); 
               } catch (Exception e) {
			
			   }
		}
	};  	
	
	   @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
		   getSupportMenuInflater().inflate(R.menu.menu_navigation, menu);
	       return super.onCreateOptionsMenu(menu);
	   }

	   @Override
	   public boolean onOptionsItemSelected(MenuItem item) {	       
			switch (item.getItemId()) {
		        case android.R.id.home:
		        	finish();
		            break;
		        case R.id.menu_share:
		        	Utility.showShareDialog(this, mContent);
		            break;
		        default:
		            // Items not handled here go to the superclass; the handled ones return true.
		            return super.onOptionsItemSelected(item);
		    } 
			
			return true;
	   }		
	
}
