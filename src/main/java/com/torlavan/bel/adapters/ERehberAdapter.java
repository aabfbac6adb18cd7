/*
 * Renders one row per guide entry with a type icon, trimmed name, address, phone and a distance
 * from the session's active location computed by Utility.getDistance. Fonts are overridden only
 * when a row is first inflated, because recycled rows keep them. The icon and every label are
 * rewritten on each call, so nothing from a row's previous item remains.
 */
package com.torlavan.bel.adapters;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.ERehber;
import com.torlavan.bel.model.SessionManager;
import com.torlavan.bel.utils.Utility;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ERehberAdapter extends BaseAdapter {

	private ArrayList<ERehber> mERehberList;
	private Context context;

	public ERehberAdapter(Context _context, ArrayList<ERehber> ERehberList) {
		mERehberList = ERehberList;
		context = _context;
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mERehberList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mERehberList.get(position);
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

		ERehber mERehber = mERehberList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.erehber_list_row, null);
			
			LinearLayout pnlParent = (LinearLayout)_row.findViewById(R.id.pnlParent);
			Utility.overrideFonts(context, pnlParent, 2);
		}
		_row.setTag(mERehber);

		ImageView imgIcon = (ImageView)_row.findViewById(R.id.imgRow);
		
		String lERehberType = "";
		
		// If reading the type throws, the empty string is passed to the icon lookup instead.
		try {
			lERehberType = mERehber.getERehberTipi();
		} catch (Exception err)
		{
			
		}
		
		imgIcon.setImageResource(Utility.getERehberDrawableIndex(lERehberType));
		
		TextView lblName = (TextView)_row.findViewById(R.id.lblName);
		lblName.setText(mERehber.getAdi().trim());
		
		TextView lblAdress = (TextView)_row.findViewById(R.id.lblAdress);
		lblAdress.setText(mERehber.getAdres().trim());
		
		TextView lblTelephone = (TextView)_row.findViewById(R.id.lblTelephone);
		// The literal "anyType{}" is treated as having no phone number, and the label is left
		// empty.
		if(mERehber.getTelefon().trim().equals("anyType{}"))
			lblTelephone.setText("");
		else
			lblTelephone.setText(mERehber.getTelefon().trim());
		
		
		TextView lblDistance = (TextView)_row.findViewById(R.id.lblDistance);
		// The label is cleared first so a recycled row never keeps the previous item's distance if
		// this one fails.
		lblDistance.setText("");
		
		try
		{
			// Both coordinates are parsed as doubles, and a non-numeric value throws
			// NumberFormatException, which is caught below.
			PointF lPoint1 = Utility.getPoint(Double.valueOf(mERehber.getEnlem()), Double.valueOf(mERehber.getBoylam()));
			
			PointF lPoint2 = Utility.getPoint(SessionManager.getActiveLocation().getLatitude(), 
					SessionManager.getActiveLocation().getLongitude());
			
			
			Double d = Utility.getDistance(lPoint1, lPoint2);
			
			// Shows at most two decimals with no trailing zeros: 3.14159 gives "3.14", 2.5
			// gives "2.5" and 0.5 gives "0.5".
			DecimalFormat df = new DecimalFormat("0.##");
			
			lblDistance.setText(df.format(d) + " km");
		}
		catch(Exception err)
		{
			// Any exception while parsing, reading the active location or measuring leaves the
			// distance blank instead of breaking the row.
			lblDistance.setText("");
		}
		
		// return the view to be displayed
		return _row;
	}


}
