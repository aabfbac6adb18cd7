/*
 * Pairs a CaddeSokakAdi string with a RayicDeger string in a mutable holder without checks; unset
 * fields read as null.
 */
package com.torlavan.bel.model;

public class ArsaRayic {
	private String mCaddeSokakAdi;
	private String mRayicDeger;

	public String getCaddeSokakAdi() {
		return mCaddeSokakAdi;
	}

	public void setCaddeSokakAdi(String CaddeSokakAdi) {
		mCaddeSokakAdi = CaddeSokakAdi;
	}

	public String getRayicDeger() {
		return mRayicDeger;
	}

	public void setRayicDeger(String rayicDeger) {
		mRayicDeger = rayicDeger;
	}

}
