/*
 * Holds GaleriId, Sequence, Baslik and ImageUrl as unchecked strings that start null. Because
 * Sequence is text, a string comparison puts "10" before "9", so parse it before sorting by
 * number.
 */
package com.torlavan.bel.model;

public class BaskanGaleriGaleri {
	private String mGaleriId;
	private String mSequence;
	private String mBaslik;
	private String mImageUrl;

	public String getGaleriId() {
		return mGaleriId;
	}

	public void setGaleriId(String galeriId) {
		this.mGaleriId = galeriId;
	}

	public String getSequence() {
		return mSequence;
	}

	public void setSequence(String sequence) {
		mSequence = sequence;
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
