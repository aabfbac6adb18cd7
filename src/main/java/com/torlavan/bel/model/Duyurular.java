/*
 * Mutable holder for DuyuruId, Baslik, Aciklama, DuyuruTarihi and ImageUrl strings, all null until
 * set. DuyuruTarihi is text, so ordering by it follows string order unless it is parsed.
 */
package com.torlavan.bel.model;

public class Duyurular {
	private String mDuyuruId;
	private String mBaslik;
	private String mAciklama;
	private String mDuyuruTarihi;
	private String mImageUrl;

	public String getDuyuruId() {
		return mDuyuruId;
	}

	public void setDuyuruId(String duyuruId) {
		this.mDuyuruId = duyuruId;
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

	public String getDuyuruTarihi() {
		return mDuyuruTarihi;
	}

	public void setDuyuruTarihi(String duyuruTarihi) {
		this.mDuyuruTarihi = duyuruTarihi;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	/**
	 * When the image is shown through ImageOptions.getImageOptions(), a null or empty URL displays
	 * R.drawable.photo.
	 */
	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}
}
