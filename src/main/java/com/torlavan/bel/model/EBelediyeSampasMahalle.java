/*
 * Serializable pair of MahalleKodu and Aciklama. toString returns Aciklama, so list widgets that
 * call toString show that text, while getMahalleKodu still gives the code.
 */
package com.torlavan.bel.model;

import java.io.Serializable;

public class EBelediyeSampasMahalle implements Serializable {

	private static final long serialVersionUID = -8159826504543725604L;

	private String mMahalleKodu;
	private String mAciklama;
	
	public String getMahalleKodu() {
		return mMahalleKodu;
	}
	public void setMahalleKodu(String mahalleKodu) {
		this.mMahalleKodu = mahalleKodu;
	}
	public String getAciklama() {
		return mAciklama;
	}
	public void setAciklama(String aciklama) {
		this.mAciklama = aciklama;
	}

	
	public String toString() {
		return mAciklama;
	}
}
