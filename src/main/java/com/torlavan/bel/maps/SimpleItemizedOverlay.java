/*
 * Keeps the places a map screen adds and hands them to the ItemizedOverlay base class, which draws
 * each with the default marker. createItem and size expose the list by index. A tap shows that
 * item's title in a short toast, using the map view's context.
 */
package com.torlavan.bel.maps;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The places a map screen marks with one marker; tapping a place shows its title.
 */
public class SimpleItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private final ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private final MapView mMapView;

	public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		mMapView = mapView;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate makes the base class read size and createItem again. An item added without it
		// would be neither drawn nor tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		// Returning true marks the tap as handled by this overlay.
		Toast.makeText(mMapView.getContext(), mOverlays.get(index).getTitle(), Toast.LENGTH_SHORT).show();
		return true;
	}
}
