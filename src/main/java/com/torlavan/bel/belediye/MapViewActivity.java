/*
 * Shows one named place on a map as a red marker and, when the session holds a current location,
 * that location as a blue marker, then centers on the place at zoom 12. The place's name and
 * coordinates come from the launching intent's extras. The route button hands both points to a
 * Google Maps directions URL through an ACTION_VIEW intent. Both the back image and the caption
 * close the screen.
 */
package com.torlavan.bel.belediye;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.maps.SimpleItemizedOverlay;
import com.torlavan.bel.model.SessionManager;
import com.torlavan.bel.utils.Utility;

import java.util.List;

public class MapViewActivity extends MapActivity {

	MapView mapView=null;
	String mEnlem,mBoylam,mAdi;
	GeoPoint mPoint1, mPoint2;
	
	ImageView imgBack;
	TextView lblCaption;
	ImageView imgRoute;
	
	// //////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Activity Events ]-----------------------------------
	// //////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
	
		imgBack=(ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(imgBackOnClick);
		
		lblCaption=(TextView)findViewById(R.id.lblCaption);
		// The caption shares the back listener, so tapping either the image or the caption
		// finishes the activity.
		lblCaption.setOnClickListener(imgBackOnClick);
		
		imgRoute=(ImageView)findViewById(R.id.imgRoute);
		imgRoute.setOnClickListener(imgRouteOnClick);
		
		mapView= (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);

		List<Overlay> lMapOverlays = mapView.getOverlays();

		try {
			Bundle bundle = getIntent().getExtras();
			
			mAdi = bundle.getString("adi");
			// Coordinates may arrive with a decimal comma, so "40,73" becomes "40.73" before
			// Double.valueOf parses it; a missing extra throws here and the empty catch below
			// leaves the map without markers.
			mEnlem = bundle.getString("enlem").replace(",", ".");
			mBoylam = bundle.getString("boylam").replace(",", ".");

			Drawable lDrawable = this.getResources().getDrawable(R.drawable.marker_red);

			SimpleItemizedOverlay lItemizedOverlay1 = new SimpleItemizedOverlay(lDrawable, mapView);
			
			mPoint1 = Utility.getPoint(Double.valueOf(mEnlem), Double.valueOf(mBoylam));

			OverlayItem overlayItem1 = new OverlayItem(mPoint1, mAdi, "");
			lItemizedOverlay1.addOverlay(overlayItem1);
			lMapOverlays.add(lItemizedOverlay1);
			
			// mPoint2 is only set in this branch, so without an active location it stays null and
			// the route button opens nothing.
			if (SessionManager.getActiveLocation()!= null)
			{
				lDrawable = this.getResources().getDrawable(R.drawable.marker_blue);
				SimpleItemizedOverlay lItemizedOverlay2 = new SimpleItemizedOverlay(lDrawable, mapView);
				
				mPoint2 = Utility.getPoint(SessionManager.getActiveLocation().getLatitude(),SessionManager.getActiveLocation().getLongitude());
				
				OverlayItem overlayItem2 = new OverlayItem(mPoint2,"Konumum", null);
				lItemizedOverlay2.addOverlay(overlayItem2);
				
				lMapOverlays.add(lItemizedOverlay2);
			}				

			mapView.setBuiltInZoomControls(true);
			// Zoom and centering happen only if every step above succeeded, since any exception
			// jumps straight to the empty catch.
			mapView.getController().setZoom(12);
			mapView.getController().animateTo(mPoint1);
		}
		catch (Exception e) {
		
		}
		
	}

	// //////////////////////////////////////////////////////////////////////////////
	// ----------------------[ Control Events ]------------------------------------
	// //////////////////////////////////////////////////////////////////////////////
	
	View.OnClickListener imgRouteOnClick= new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {

			try
			{
				String strUrl="http://maps.google.com/maps?";
				// getLatitudeE6 gives microdegrees as an int, so dividing by 1E6 yields degrees,
				// e.g. 40730000 becomes 40.73; the start address is the shown place and the
				// destination is the current location.
				strUrl+="saddr=" + mPoint1.getLatitudeE6()/1E6 + "," + mPoint1.getLongitudeE6()/1E6;
				strUrl+="&daddr=" + mPoint2.getLatitudeE6()/1E6 + "," + mPoint2.getLongitudeE6()/1E6;
				strUrl+="&dirflg=d";
		         
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,  
							Uri.parse(strUrl));  
				// With no current location mPoint2 is null, the dereference above throws, and the
				// catch drops the tap without opening anything.
				startActivity(intent);
			}
			catch (Exception ex) {
				
			}
		}
	};
	
	View.OnClickListener imgBackOnClick= new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
