/*
 * Mutable holder of five strings, Date, GaleriId, Sequence, Baslik and ImageUrl, which start null.
 * It also holds an int, reached through getaImageUrl and setaImageUrl, that starts at 0.
 */
package com.torlavan.bel.model;

public class Galeri {
	private String mDate;
	private String mGaleriId;
	/**
	 * Sequence is text, so when compared as strings "10" comes before "9".
	 */
	private String mSequence;
	private String mBaslik;
	private String mImageUrl;
	/**
	 * This field is separate from mImageUrl: setImageUrl and setaImageUrl write different fields.
	 */
	private int maImageUrl;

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

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		mDate = date;
	}


	public int getaImageUrl() {
		return maImageUrl;
	}

	public void setaImageUrl(int aImageUrl) {
		this.maImageUrl = aImageUrl;
	}
}
