/*
 * Defines the local SQLite schema and lets SQLiteOpenHelper create or rebuild it. Ten tables share
 * an autoincrement Id plus one Content text column, BaskanaMesaj keeps three text columns and
 * IstekSikayet keeps two. The helper calls onCreate the first time the database file is opened. It
 * calls onUpgrade when DATABASE_VERSION exceeds the version stored in the file, and onUpgrade
 * drops every table and then calls onCreate, so all stored rows are lost on a version bump. The
 * public table names are what DbDataSource is given to pick its table.
 */
package com.torlavan.bel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbContext extends SQLiteOpenHelper 
{
	/**
	 * Raising this number makes the next open run onUpgrade, which empties every table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "Belediye";
	
	/**
	 * These names are passed to DbDataSource as its table, and the same constants build both the
	 * create and the drop statements, so renaming one here changes both.
	 */
	public static final String TABLE_BASKAN = "Baskan";
	public static final String TABLE_BOLGETANITMA = "BolgeTanitma";
	public static final String TABLE_HABERLER = "Haberler";
	public static final String TABLE_HIZMETLER = "Hizmetler";
	public static final String TABLE_ETKINLIKLER = "Etkinlikler";
	public static final String TABLE_PROJELER = "Projeler";
	public static final String TABLE_EREHBER = "ERehber";
	public static final String TABLE_VIDEOHABERLER = "VideoHaberler";
	public static final String TABLE_GALERI = "Galeri";
	public static final String TABLE_BASKANAMESAJ = "BaskanaMesaj";
	public static final String TABLE_ISTEKSIKAYET = "IstekSikayet";
	public static final String TABLE_DUYURULAR = "Duyurular";
	
	/**
	 * This is the Id/Content shape: DbDataSource.insert writes the Content column by name and
	 * getData selects it by name as index 1, so renaming Content breaks both.
	 */
	private static final String TBL_BASKAN = "create table " + TABLE_BASKAN + " " +
											 "(Id integer primary key autoincrement," +
											 "Content text) ";
	
	private static final String TBL_BOLGETANITMA = "create table " + TABLE_BOLGETANITMA + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_HABERLER = "create table " + TABLE_HABERLER + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_ETKINLIKLER = "create table " + TABLE_ETKINLIKLER + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_PROJELER = "create table " + TABLE_PROJELER + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_HIZMETLER = "create table " + TABLE_HIZMETLER + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_EREHBER = "create table " + TABLE_EREHBER + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_VIDEOHABERLER = "create table " + TABLE_VIDEOHABERLER + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	private static final String TBL_GALERI = "create table " + TABLE_GALERI + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	/**
	 * Dates are stored as text, so getBaskanaMesajData orders rows by Id rather than by
	 * IslemTarihi.
	 */
	private static final String TBL_BASKANAMESAJ = "create table " + TABLE_BASKANAMESAJ + " " +
			 "(Id integer primary key autoincrement," +
			 "IslemTarihi text," +
			 "BasvuruNedeni text," +
			 "Mesaj text) ";
	
	private static final String TBL_ISTEKSIKAYET = "create table " + TABLE_ISTEKSIKAYET + " " +
			 "(Id integer primary key autoincrement," +
			 "BasvuruNo text," +
			 "BasvuruTarihi text) ";
	
	private static final String TBL_DUYURULAR = "create table " + TABLE_DUYURULAR + " " +
			 "(Id integer primary key autoincrement," +
			 "Content text) ";
	
	
	public DbContext(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs once, when the database file is first created; a table added here must also be dropped
	 * in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		db.execSQL(TBL_BASKAN);
		db.execSQL(TBL_BOLGETANITMA);
		db.execSQL(TBL_HABERLER);
		db.execSQL(TBL_ETKINLIKLER);
		db.execSQL(TBL_PROJELER);
		db.execSQL(TBL_HIZMETLER);
		db.execSQL(TBL_EREHBER);
		db.execSQL(TBL_VIDEOHABERLER);
		db.execSQL(TBL_GALERI);
		db.execSQL(TBL_BASKANAMESAJ);
		db.execSQL(TBL_ISTEKSIKAYET);
		db.execSQL(TBL_DUYURULAR);
	}

	/**
	 * The drop list must name every table that onCreate makes: a table left out would survive, and
	 * its create statement would then fail because the table already exists when onCreate runs
	 * below.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BASKAN );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOLGETANITMA );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HABERLER );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ETKINLIKLER );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROJELER );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIZMETLER );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EREHBER );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOHABERLER );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALERI );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_BASKANAMESAJ );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ISTEKSIKAYET );
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DUYURULAR );
		onCreate(db);
	}
}
