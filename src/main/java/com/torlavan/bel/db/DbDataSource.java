/*
 * Gives callers access to the DbContext database. The constructor picks a table, open() must run
 * before any other call because mDatabase is null until then, and close() closes the helper.
 * insert and getData treat the chosen table as a single cached Content string. The BaskanaMesaj
 * and IstekSikayet methods ignore that choice, use their fixed tables and return cursors newest
 * first. Errors are caught, so callers get false, an empty string or a null cursor instead of an
 * exception.
 */
package com.torlavan.bel.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DbDataSource 
{
	private DbContext mDbContext;
	private SQLiteDatabase mDatabase;
	private String mTableName;
	
	/**
	 * getData reads index 1 of this array, which is the Content column.
	 */
	private String[] mTableColumns = { "Id", "Content" };
	
	public DbDataSource(Context context, String tableName)
	{
		mDbContext = new DbContext(context);
		mTableName = tableName;
	}
	
	public void open() throws SQLException 
	{
		mDatabase = mDbContext.getWritableDatabase();
	}

	public void close() 
	{
		mDbContext.close();
	}
	
	public Boolean insert(String data)
	{
		Boolean result = false;
		try
		{
			// The table keeps a single cached row, so existing content is cleared first.
			mDatabase.delete(mTableName, null, null);
			ContentValues contentValues = new ContentValues();
			contentValues.put("Content", data);
			mDatabase.insert(mTableName, null, contentValues);
			result = true;
		}
		catch (Exception e)
		{
			result = false;
		}
		
		return result;
	}
	
	public String getData()
	{
		Cursor cursor = null;
		try
		{
			cursor = mDatabase.query(mTableName, mTableColumns, null, null, null, null, null);		
			cursor.moveToFirst();	
			
			// On an empty table moveToFirst returns false, getString then throws, and the catch
			// returns an empty string.
			return cursor.getString(1);
		}
		catch (Exception ex)
		{
			return "";
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}
	
	public Boolean addBaskanaMesaj(String date, String subject, String message)
	{
		boolean result = false;
		try
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("IslemTarihi", date);
			contentValues.put("BasvuruNedeni", subject);
			contentValues.put("Mesaj", message);
			
			mDatabase.insert(DbContext.TABLE_BASKANAMESAJ, null, contentValues);
			result = true;
		}
		catch (Exception e)
		{
			result = false;
		}
		
		return result;
	}
	
	public Cursor getBaskanaMesajData()
	{
		Cursor cursor = null;
		try
		{
			// The caller owns the returned cursor and must close it. Columns arrive as date,
			// subject and message, and Id DESC lists the latest autoincremented row first.
			cursor = mDatabase.query(DbContext.TABLE_BASKANAMESAJ, new String[] { "IslemTarihi", "BasvuruNedeni", "Mesaj" }, null, null, null, null, "Id DESC");			
		}
		catch (Exception ex)
		{
		}
		return cursor;
	}
	
	public Boolean addIstekSikayet(String applicationNo, String date)
	{
		Boolean result = false;
		try
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("BasvuruNo", applicationNo);
			contentValues.put("BasvuruTarihi", date);
			
			mDatabase.insert(DbContext.TABLE_ISTEKSIKAYET, null, contentValues);
			result = true;
		}
		catch (Exception e)
		{
			result = false;
		}
		
		return result;
	}
	
	public Cursor geIstekSikayetData()
	{
		Cursor cursor = null;
		try
		{
			// Unlike getBaskanaMesajData, this query selects Id as column 0.
			cursor = mDatabase.query(DbContext.TABLE_ISTEKSIKAYET, new String[] { "Id", "BasvuruNo", "BasvuruTarihi" }, null, null, null, null, "Id DESC");	
		}
		catch (Exception ex)
		{
		}
		
		return cursor;
	}
}
