/*
 * Holds one message's date, BasvuruNedeni and Mesaj as strings, matching the three columns that
 * getBaskanaMesajData returns. The date field is named BasvuruTarihi rather than the column's
 * IslemTarihi.
 */
package com.torlavan.bel.model;

public class BaskanaMesaj 
{
	private String mBasvuruTarihi;
	private String mBasvuruNedeni;
	private String mMesaj;
	
	public String getBasvuruTarihi() 
	{
		return mBasvuruTarihi;
	}
	public void setBasvuruTarihi(String basvuruTarihi) 
	{
		this.mBasvuruTarihi = basvuruTarihi;
	}
	public String getBasvuruNedeni() 
	{
		return mBasvuruNedeni;
	}
	public void setBasvuruNedeni(String basvuruNedeni) 
	{
		this.mBasvuruNedeni = basvuruNedeni;
	}
	public String getMesaj() 
	{
		return mMesaj;
	}
	public void setMesaj(String mesaj) 
	{
		this.mMesaj = mesaj;
	}
}
