/*
 * Renders one row per event with an image, title, place and date, plus a day, a month and a short
 * weekday name taken from that date. The image comes from the shared ImageLoader when the item has
 * a URL, and from a placeholder drawable otherwise. The date text is parsed as day.month.year to
 * fill the three calendar labels.
 */
package com.torlavan.bel.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.image.ImageOptions;
import com.torlavan.bel.model.Etkinlikler;
import com.torlavan.bel.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EtkinliklerAdapter extends BaseAdapter {
	
	private ArrayList<Etkinlikler> mEtkinliklerList;
	private Context context;
	private ImageLoader mImageLoader;

	public EtkinliklerAdapter(Context _context, ArrayList<Etkinlikler> etkinliklerList) {
		mEtkinliklerList = etkinliklerList;
		context = _context;
		
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance returns one process-wide loader, so this init targets the same
		// instance the other adapters use.
		mImageLoader.init(ImageOptions.getConfig(_context));
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mEtkinliklerList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mEtkinliklerList.get(position);
	}

	/**
	 * Get the row id at the specified position in the list
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Etkinlikler mEtkinlikler = mEtkinliklerList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.etkinlikler_list_row, null);
			
			LinearLayout pnlParent = (LinearLayout)_row.findViewById(R.id.pnlParent);
			// Fonts are applied only when a row is inflated, and recycled rows keep them.
			Utility.overrideFonts(context, pnlParent, 2);
		}
		_row.setTag(mEtkinlikler);

		ImageView imgIcon = (ImageView)_row.findViewById(R.id.imgRow);
		
		if(TextUtils.isEmpty(mEtkinlikler.getImageUrl()) == false) {
			try {
				mImageLoader.displayImage(mEtkinlikler.getImageUrl(), imgIcon, ImageOptions.getImageOptions());
			} catch (Exception err)
			{ }
		}
		else { // default image
			// The placeholder also replaces any image a recycled row was still showing.
			imgIcon.setImageResource(R.drawable.photo);
		}
		
		TextView lblQuestion = (TextView)_row.findViewById(R.id.lblCaption);
		lblQuestion.setText(mEtkinlikler.getBaslik().trim());
		
		TextView lblPlace = (TextView)_row.findViewById(R.id.lblPlace);
		lblPlace.setText(mEtkinlikler.getMekan().trim());
		
		TextView lblDate = (TextView)_row.findViewById(R.id.lblDate);
		lblDate.setText(mEtkinlikler.getEtkinlikTarihi().trim());
		
		TextView lblGun = (TextView)_row.findViewById(R.id.lblGun);
		TextView lblAy = (TextView)_row.findViewById(R.id.lblAy);
		
		TextView lblGunSozel = (TextView)_row.findViewById(R.id.lblGunSozel);
		
		// Indexed by Calendar.DAY_OF_WEEK minus one; that field runs from 1 for Sunday to 7 for
		// Saturday, so index 0 is Sunday.
		String[] strDays = new String[] { "Pzr", "Pzts", "Sal", "Car", "Per", "Cum", "Cmts" } ;
		
		// The pattern expects day.month.year and is lenient by default, so an out-of-range part
		// such as day 32 rolls over into the next month instead of failing.
		SimpleDateFormat  formatter = new SimpleDateFormat("dd.MM.yyyy");
		try {
			
			Calendar cal = Calendar.getInstance();
		    cal.setTime(formatter.parse(mEtkinlikler.getEtkinlikTarihi()));
		    
			lblGun.setText(Utility.FormatDate(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));
			// Calendar.MONTH is zero-based, so January comes back as 0 and is shown as 1 after the
			// +1.
			lblAy.setText(Utility.FormatDate(String.valueOf(cal.get(Calendar.MONTH) + 1)));
			
			// For example, a Monday gives DAY_OF_WEEK 2, which is index 1, shown as "Pzts".
			lblGunSozel.setText(strDays[cal.get(Calendar.DAY_OF_WEEK) - 1]);
		} catch (ParseException e) {
			// On a parse failure only the stack trace is printed, and the day, month and weekday
			// labels keep their old text, which on a recycled row belongs to the previous item.
			e.printStackTrace();
		}
		
		// return the view to be displayed
		return _row;
	}


	
}
