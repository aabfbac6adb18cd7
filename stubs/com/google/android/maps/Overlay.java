// Stand-in for the Google Maps v1 Overlay: something drawn over a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
