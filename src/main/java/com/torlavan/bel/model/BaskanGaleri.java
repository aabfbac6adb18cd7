/*
 * Mutable holder for GaleriId, Baslik and ImageUrl strings; setters store values unchecked, and
 * unset fields read as null.
 */
package com.torlavan.bel.model;

public class BaskanGaleri {
	private String mGaleriId;
	private String mBaslik;
	private String mImageUrl;

	public String getGaleriId() {
		return mGaleriId;
	}

	public void setGaleriId(String galeriId) {
		this.mGaleriId = galeriId;
	}

	public String getBaslik() {
		return mBaslik;
	}

	public void setBaslik(String baslik) {
		mBaslik = baslik;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}
}
