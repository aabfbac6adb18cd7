/*
 * Mutable record for one Borc entry, with seventeen string fields plus a Boolean check flag. Each
 * field has a plain getter and setter, and there is no validation. Amounts and dates are kept as
 * text, so any arithmetic or comparison must parse them first.
 */
package com.torlavan.bel.model;

public class Borc {
	private String mId;
	private String mSicilNo;
	private String mGrupKodu;
	private String mDonem;
	private String mIsYadaAboneNo;
	private String mAdSoyad;
	private String mYil;
	/**
	 * BorcGecikmeFaizi, BorcGecikmeZammi and BorcVergi are strings. Summing them needs parsing,
	 * and Double.parseDouble throws NumberFormatException on text it cannot read.
	 */
	private String mBorcGecikmeFaizi;
	private String mSiraNo;
	/**
	 * SonOdemeTar is also text, so compare dates only after parsing them.
	 */
	private String mSonOdemeTar;
	private String mBorcGecikmeZammi;
	private String mSistemAciklamasi;
	private String mAdres;
	private String mSistemKod;
	private String mBorcVergi;
	private String mDetayOrGroup;
	private String mAciklama;
	/**
	 * This is a boxed Boolean that stays null, not false, until setIsChecked is called.
	 */
	private Boolean mIsChecked;

	public String getAciklama() {
		return mAciklama;
	}

	public void setAciklama(String aciklama) {
		this.mAciklama = aciklama;
	}

	public String getAdSoyad() {
		return mAdSoyad;
	}

	public void setAdSoyad(String adSoyad) {
		this.mAdSoyad = adSoyad;
	}

	public String getAdres() {
		return mAdres;
	}

	public void setAdres(String adres) {
		this.mAdres = adres;
	}

	public String getBorcGecikmeFaizi() {
		return mBorcGecikmeFaizi;
	}

	public void setBorcGecikmeFaizi(String borcGecikmeFaizi) {
		this.mBorcGecikmeFaizi = borcGecikmeFaizi;
	}

	public String getBorcGecikmeZammi() {
		return mBorcGecikmeZammi;
	}

	public void setBorcGecikmeZammi(String borcGecikmeZammi) {
		this.mBorcGecikmeZammi = borcGecikmeZammi;
	}

	public String getBorcVergi() {
		return mBorcVergi;
	}

	public void setBorcVergi(String borcVergi) {
		this.mBorcVergi = borcVergi;
	}

	public String getDetayOrGroup() {
		return mDetayOrGroup;
	}

	public void setDetayOrGroup(String detayOrGroup) {
		this.mDetayOrGroup = detayOrGroup;
	}

	public String getDonem() {
		return mDonem;
	}

	public void setDonem(String donem) {
		this.mDonem = donem;
	}

	public String getGrupKodu() {
		return mGrupKodu;
	}

	public void setGrupKodu(String grupKodu) {
		this.mGrupKodu = grupKodu;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public String getIsYadaAboneNo() {
		return mIsYadaAboneNo;
	}

	public void setIsYadaAboneNo(String isYadaAboneNo) {
		this.mIsYadaAboneNo = isYadaAboneNo;
	}

	public String getSicilNo() {
		return mSicilNo;
	}

	public void setSicilNo(String sicilNo) {
		this.mSicilNo = sicilNo;
	}

	public String getSiraNo() {
		return mSiraNo;
	}

	public void setSiraNo(String siraNo) {
		this.mSiraNo = siraNo;
	}

	public String getSistemAciklamasi() {
		return mSistemAciklamasi;
	}

	public void setSistemAciklamasi(String sistemAciklamasi) {
		this.mSistemAciklamasi = sistemAciklamasi;
	}

	public String getSistemKod() {
		return mSistemKod;
	}

	public void setSistemKod(String sistemKod) {
		this.mSistemKod = sistemKod;
	}

	public String getSonOdemeTar() {
		return mSonOdemeTar;
	}

	public void setSonOdemeTar(String sonOdemeTar) {
		this.mSonOdemeTar = sonOdemeTar;
	}

	public String getYil() {
		return mYil;
	}

	public void setYil(String yil) {
		this.mYil = yil;
	}

	/**
	 * Returns null before any setIsChecked call, so writing if (borc.getIsChecked()) on a fresh
	 * object throws NullPointerException during auto-unboxing.
	 */
	public Boolean getIsChecked() {
		return mIsChecked;
	}

	/**
	 * Accepts null, which returns the flag to its unset state rather than to false.
	 */
	public void setIsChecked(Boolean isChecked) {
		this.mIsChecked = isChecked;
	}
}
