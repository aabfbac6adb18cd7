/*
 * Holds two strings, basvuruNo and basvuruTarihi, each null until its setter runs.
 */
package com.torlavan.bel.model;

public class IstekSikayet {
	private String mBasvuruNo;
	private String mBasvuruTarihi;

	public String getBasvuruNo() {
		return mBasvuruNo;
	}

	public void setBasvuruNo(String basvuruNo) {
		this.mBasvuruNo = basvuruNo;
	}

	public String getBasvuruTarihi() {
		return mBasvuruTarihi;
	}

	public void setBasvuruTarihi(String basvuruTarihi) {
		this.mBasvuruTarihi = basvuruTarihi;
	}

}
