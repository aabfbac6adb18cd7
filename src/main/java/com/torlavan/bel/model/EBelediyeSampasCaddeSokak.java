/*
 * Serializable pair of CaddeSokakKodu and CaddeSokakAdi with a fixed serialVersionUID.
 */
package com.torlavan.bel.model;

import java.io.Serializable;

public class EBelediyeSampasCaddeSokak implements Serializable {

	private static final long serialVersionUID = -8159826504543345104L;
	
	private String mCaddeSokakKodu;
	private String mCaddeSokakAdi;
	
	public String getCaddeSokakKodu() {
		return mCaddeSokakKodu;
	}
	public void setCaddeSokakKodu(String mCaddeSokakKodu) {
		this.mCaddeSokakKodu = mCaddeSokakKodu;
	}
	public String getCaddeSokakAdi() {
		return mCaddeSokakAdi;
	}
	public void setCaddeSokakAdi(String mCaddeSokakAdi) {
		this.mCaddeSokakAdi = mCaddeSokakAdi;
	}

	
	/**
	 * Returns CaddeSokakAdi, so widgets that render items through toString, such as ArrayAdapter,
	 * show the name, while the code stays available through getCaddeSokakKodu.
	 */
	public String toString() {
		return mCaddeSokakAdi;
	}
}
