/*
 * Holds six strings for one entry: id, baslik, aciklama, date, image URL and projeTipi. Each stays
 * null until its setter runs, and each getter returns the stored value as given.
 */
package com.torlavan.bel.model;

public class Projeler {
	private String mProjeId;
	private String mBaslik;
	private String mAciklama;
	private String mProjeTarihi;
	private String mImageUrl;
	private String mProjeTipi;

	public String getProjeId() {
		return mProjeId;
	}

	public void setProjeId(String projeId) {
		this.mProjeId = projeId;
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

	public String getProjeTarihi() {
		return mProjeTarihi;
	}

	public void setProjeTarihi(String projeTarihi) {
		this.mProjeTarihi = projeTarihi;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public String getProjeTipi() {
		return mProjeTipi;
	}

	public void setProjeTipi(String projeTipi) {
		this.mProjeTipi = projeTipi;
	}

}
