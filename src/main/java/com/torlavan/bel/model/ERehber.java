/*
 * Mutable record of ten string fields. Each field starts as an empty string rather than null, so
 * getters never return null unless a setter stored it. setAdres is the only setter that filters
 * its input: it replaces the literal "anyType{}" with an empty string.
 */
package com.torlavan.bel.model;

public class ERehber {
	private String mERehberId = "";
	private String mERehberTipi = "";
	private String mERehberTipiId = "";
	private String mAdi = "";
	private String mAdres = "";
	private String mTelefon = "";
	private String mFax = "";
	private String mEmail = "";
	/**
	 * Enlem and Boylam are kept as text and must be parsed before they can be used as numbers.
	 */
	private String mEnlem = "";
	private String mBoylam = "";

	public String getERehberId() {
		return mERehberId;
	}

	public void setERehberId(String eRehberId) {
		mERehberId = eRehberId;
	}

	public String getERehberTipi() {
		return mERehberTipi;
	}

	public void setERehberTipi(String eRehberTipi) {
		mERehberTipi = eRehberTipi;
	}

	public String getERehberTipiId() {
		return mERehberTipiId;
	}

	public void setERehberTipiId(String eRehberTipiId) {
		mERehberTipiId = eRehberTipiId;
	}

	public String getAdi() {
		return mAdi;
	}

	public void setAdi(String adi) {
		mAdi = adi;
	}

	public String getAdres() {
		return mAdres;
	}

	public void setAdres(String adres) {
		// adres must not be null, because equals is called on it and null throws
		// NullPointerException. Any other value, including an empty string, is stored unchanged.
		if (adres.equals("anyType{}")) {
			mAdres = "";
		} else {
			mAdres = adres;
		}
	}

	public String getTelefon() {
		return mTelefon;
	}

	public void setTelefon(String telefon) {
		mTelefon = telefon;
	}

	public String getFax() {
		return mFax;
	}

	public void setFax(String fax) {
		mFax = fax;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getEnlem() {
		return mEnlem;
	}

	public void setEnlem(String enlem) {
		mEnlem = enlem;
	}

	public String getBoylam() {
		return mBoylam;
	}

	public void setBoylam(String boylam) {
		mBoylam = boylam;
	}
}
