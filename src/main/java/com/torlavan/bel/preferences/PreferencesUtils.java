/*
 * Each getter and setter pair goes through get and set with a fixed key in one private preferences
 * file. Because of that, instances built from different Contexts read and write the same values.
 * getUserToken has no setter here; it returns whatever is stored under "UserToken", or "" when
 * nothing is.
 */
package com.torlavan.bel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's profile, kept in SharedPreferences. Every value is a string and is "" until set.
 */
public class PreferencesUtils {
	/**
	 * Every instance opens the file by this name. Changing it points them all at a new, empty
	 * file, and the saved profile is no longer read.
	 */
	private static final String PREFS_NAME = "BelediyeProfil";
	private final SharedPreferences mPreferences;

	public PreferencesUtils(Context context) {
		mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return mPreferences.getString(key, "");
	}

	private void set(String key, String value) {
		// commit writes synchronously before returning, so the value can be read back at once by
		// any instance. The disk write happens on the caller's thread.
		mPreferences.edit().putString(key, value).commit();
	}

	public String getAdi() { return get("Adi"); }
	public void setAdi(String value) { set("Adi", value); }

	public String getSoyadi() { return get("Soyadi"); }
	public void setSoyadi(String value) { set("Soyadi", value); }

	public String getTcNo() { return get("TcNo"); }
	public void setTcNo(String value) { set("TcNo", value); }

	public String getSicilNo() { return get("SicilNo"); }
	public void setSicilNo(String value) { set("SicilNo", value); }

	public String getEmail() { return get("Email"); }
	public void setEmail(String value) { set("Email", value); }

	public String getTelefon() { return get("Telefon"); }
	public void setTelefon(String value) { set("Telefon", value); }

	public String getAlanKodu() { return get("AlanKodu"); }
	public void setAlanKodu(String value) { set("AlanKodu", value); }

	public String getImagePath() { return get("ImagePath"); }
	public void setImagePath(String value) { set("ImagePath", value); }

	public String getUserToken() { return get("UserToken"); }
}
