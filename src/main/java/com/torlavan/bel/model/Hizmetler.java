/*
 * Holds one service entry as HizmetlerListActivity fills it from the JSON array: id, baslik,
 * aciklama, date, telefon, email and image URL, each a string and null until set. The list screen
 * copies all of these except the date into the extras it passes to HizmetlerDetailActivity.
 */
package com.torlavan.bel.model;

public class Hizmetler {
	private String mHizmetId;
	private String mBaslik;
	private String mAciklama;
	private String mHizmetTarihi;
	private String mTelefon;
	private String mEmail;
	private String mImageUrl;

	public String getHizmetId() {
		return mHizmetId;
	}

	public void setHizmetId(String hizmetId) {
		this.mHizmetId = hizmetId;
	}

	public String getBaslik() {
		return mBaslik;
	}

	public void setBaslik(String baslik) {
		this.mBaslik = baslik;
	}

	public String getAciklama() {
		return mAciklama;
	}

	public void setAciklama(String aciklama) {
		this.mAciklama = aciklama;
	}

	public String getHizmetTarihi() {
		return mHizmetTarihi;
	}

	public void setHizmetTarihi(String hizmetTarihi) {
		this.mHizmetTarihi = hizmetTarihi;
	}

	public String getTelefon() {
		return mTelefon;
	}

	public void setTelefon(String telefon) {
		this.mTelefon = telefon;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

}
