/*
 * Shows one event's details from the extras that the event list puts in the intent: title, date,
 * place, image, and an HTML description in a WebView. The date text is parsed as dd.MM.yyyy to
 * fill separate day, month and short weekday labels. Two image buttons change the WebView's
 * default font size by one point per tap, starting from the size it had on load. The share menu
 * item passes the description HTML to Utility.showShareDialog.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EtkinliklerDetailActivity extends SherlockActivity {

	String mEtkinlikId;
	WebView webView;
	TextView lblCaption,lblDate,lblPlace,lblGun,lblAy,lblGunSozel;
	ImageView imgFontInc,imgFontDec,imgPhoto;
	/**
	 * Set from the WebView's default only when a description exists; until then it is null.
	 */
	Integer mFontSize;
	/**
	 * Remains null when the extras hold no description, and that value is then passed to the share
	 * dialog.
	 */
	String mContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etkinlikler_detail_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ad_action_bar_gradient_bak));		
		getSupportActionBar().setTitle("Etkinlik Detay");
		
		webView = (WebView) findViewById(R.id.webView);
		lblCaption = (TextView) findViewById(R.id.lblCaption);
		lblDate = (TextView) findViewById(R.id.lblDate);
		lblPlace = (TextView) findViewById(R.id.lblPlace);
		lblGun = (TextView) findViewById(R.id.lblGun);
		lblAy = (TextView) findViewById(R.id.lblAy);
		lblGunSozel = (TextView) findViewById(R.id.lblGunSozel);
		
		imgFontInc = (ImageView) findViewById(R.id.imgFontInc);
		imgFontInc.setOnClickListener(imgFontIncOnClick);
		
		imgFontDec = (ImageView) findViewById(R.id.imgFontDec);
		imgFontDec.setOnClickListener(imgFontDecOnClick);
		
		imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
		
		LinearLayout pnlParent = (LinearLayout) findViewById(R.id.pnlParent);		
		Utility.overrideFonts(this,pnlParent ,2);		
		
		Bundle bundle = getIntent().getExtras();
		
		 // The outer catch swallows every failure, such as a null extras bundle, and leaves the
		 // remaining views as the layout defines them.
		 try
	     {
			mEtkinlikId = bundle.getString("etkinlikId");
			
			ImageLoader imageLoader = ImageLoader.getInstance();
		 	// The loader is initialized with its configuration each time this screen opens, before
		 	// any image is shown.
		 	imageLoader.init(ImageOptions.getConfig(EtkinliklerDetailActivity.this));
	     	
	     	// An empty or missing URL shows the placeholder drawable; a load error leaves the
	     	// image view as it is.
	     	if(!TextUtils.isEmpty(bundle.getString("etkinlikImageUrl")))
	         {
	     		try
	     		{
	     			imageLoader.displayImage(bundle.getString("etkinlikImageUrl"), imgPhoto, ImageOptions.getImageOptions());
	     		}
	     		catch(Exception ex)
	     		{
	     			
	     		}
	         }
	     	else
	     	{
	     		imgPhoto.setImageResource(R.drawable.photo);
	     	}
	     	
	     	if(!TextUtils.isEmpty(bundle.getString("etkinlikAciklama")))
	         {
	     		mFontSize = webView.getSettings().getDefaultFontSize();
	    		// The description is loaded as UTF-8 HTML with no base URL.
	    		webView.loadDataWithBaseURL(null, bundle.getString("etkinlikAciklama"), "text/html", "utf-8", null);
	    		mContent = bundle.getString("etkinlikAciklama");
	         }
	     	lblCaption.setText(bundle.getString("etkinlikBaslik"));
	     	lblDate.setText(bundle.getString("etkinlikTarih"));
	    	lblPlace.setText(bundle.getString("etkinlikMekan"));
	    	
	    	// Ordered Sunday first to match Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7
	    	// (Saturday); so 1 − 1 = 0 gives "Pzr".
	    	String[] strDays = new String[] { "Pzr" ,"Pzts" ,"Sal" ,"Car" ,"Per" ,"Cum" ,"Cmts"};
	     	
			final SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");	    	
			Date date;	
			
			try 
			{
				Calendar cal = Calendar.getInstance();
				
				date = formatter.parse(bundle.getString("etkinlikTarih"));
				cal.setTime(date);
				
				lblGun.setText(Utility.FormatDate(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));
				// Calendar.MONTH is 0-based, so January's 0 becomes "1" before formatting.
				lblAy.setText(Utility.FormatDate(String.valueOf(cal.get(Calendar.MONTH)+1)));
				lblGunSozel.setText(strDays[cal.get(Calendar.DAY_OF_WEEK)-1]);
				
			} 
			catch (ParseException e) 
			{				
				e.printStackTrace();
			}	  
	     	

	    }
	    catch(Exception ex)
	    {

	    }
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_navigation, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId())
		{
			case android.R.id.home :
				this.finish();
				return true;
				
			case R.id.menu_share :
				Utility.showShareDialog(EtkinliklerDetailActivity.this, mContent);
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	View.OnClickListener imgFontIncOnClick = new View.OnClickListener() 
 	{
		@Override
		public void onClick(View v) 
		{
			try
			{
				// If no description was loaded, mFontSize is null, unboxing it throws, and the
				// catch makes the tap do nothing.
				mFontSize = mFontSize + 1;
				webView.getSettings().setDefaultFontSize(mFontSize);
			}
			catch(Exception ex)
			{
				
			}
		}
	};
	
	View.OnClickListener imgFontDecOnClick = new View.OnClickListener() 
 	{
		@Override
		public void onClick(View v) 
		{
			try
			{
				// Lowers the size by one point per tap and has no lower limit; a null mFontSize is
				// handled as in the increase handler.
				mFontSize = mFontSize - 1;
				webView.getSettings().setDefaultFontSize(mFontSize);
			}
			catch(Exception ex)
			{
				
			}
		}
	};
	
	
}
