/*
 * Mutable holder of six strings: EtkinlikId, Baslik, Mekan, Aciklama, EtkinlikTarihi and ImageUrl.
 * All of them start null and are stored without checks. EtkinlikTarihi is text, so ordering by it
 * follows string order unless it is parsed first.
 */
package com.torlavan.bel.model;

public class Etkinlikler 
{
	private String mEtkinlikId;
	private String mBaslik;
	private String mMekan;
	private String mAciklama;
	private String mEtkinlikTarihi;
	private String mImageUrl;
	
	public String getEtkinlikId() 
	{
		return mEtkinlikId;
	}
	public void setEtkinlikId(String etkinlikId) 
	{
		this.mEtkinlikId = etkinlikId;
	}
	public String getBaslik() 
	{
		return mBaslik;
	}
	public void setBaslik(String baslik) 
	{
		this.mBaslik = baslik;
	}
	public String getMekan() 
	{
		return mMekan;
	}
	public void setMekan(String mekan) 
	{
		this.mMekan = mekan;
	}
	public String getAciklama() 
	{
		return mAciklama;
	}
	public void setAciklama(String aciklama) 
	{
		this.mAciklama = aciklama;
	}
	public String getEtkinlikTarihi() 
	{
		return mEtkinlikTarihi;
	}
	public void setEtkinlikTarihi(String etkinlikTarihi) 
	{
		this.mEtkinlikTarihi = etkinlikTarihi;
	}
	public String getImageUrl() {
		return mImageUrl;
	}
	/**
	 * When the image is displayed with ImageOptions.getImageOptions(), a null or empty URL shows
	 * R.drawable.photo.
	 */
	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}
}
