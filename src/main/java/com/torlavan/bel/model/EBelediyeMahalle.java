/*
 * Serializable pair of MahalleKodu and MahalleAdi with a fixed serialVersionUID. toString returns
 * the name, so list widgets that render items through toString, such as ArrayAdapter, display it.
 */
package com.torlavan.bel.model;

import java.io.Serializable;

public class EBelediyeMahalle implements Serializable {

	private static final long serialVersionUID = -8159826504543725604L;

	private String mMahalleKodu;
	private String mMahalleAdi;

	public String getMahalleKodu() {
		return mMahalleKodu;
	}

	public void setMahalleKodu(String mMahalleKodu) {
		this.mMahalleKodu = mMahalleKodu;
	}

	public String getMahalleAdi() {
		return mMahalleAdi;
	}

	public void setMahalleAdi(String mMahalleAdi) {
		this.mMahalleAdi = mMahalleAdi;
	}

	public String toString() {
		return mMahalleAdi;
	}
}
