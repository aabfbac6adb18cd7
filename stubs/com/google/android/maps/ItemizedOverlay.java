// Stand-in for the Google Maps v1 ItemizedOverlay: an overlay of items with one marker, kept
// in the order populate() reads them from the subclass.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public Drawable getMarker() {
        return defaultMarker;
    }

    protected boolean onTap(int index) {
        return false;
    }
}
