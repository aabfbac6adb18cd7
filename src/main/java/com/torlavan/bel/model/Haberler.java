/*
 * Holds five strings for one item: id, baslik, aciklama, date and image URL. Each stays null until
 * its setter runs, and each getter returns the stored value unchanged.
 */
package com.torlavan.bel.model;

public class Haberler {
	private String mHaberId;
	private String mBaslik;
	private String mAciklama;
	private String mHaberTarihi;
	private String mImageUrl;

	public String getHaberId() {
		return mHaberId;
	}

	public void setHaberId(String haberId) {
		this.mHaberId = haberId;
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

	public String getHaberTarihi() {
		return mHaberTarihi;
	}

	public void setHaberTarihi(String haberTarihi) {
		this.mHaberTarihi = haberTarihi;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

}
