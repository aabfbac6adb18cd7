package com.torlavan.bel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.ArsaRayic;

import java.util.ArrayList;

/**
 * List adapter for rows of a street name and its value, both shown trimmed.
 */
public class EBelediyeArsaRayicAdapter extends BaseAdapter {

	private ArrayList<ArsaRayic> mArsaRayicList;
	private Context context;

	/**
	 * The list is kept by reference, not copied. Changes the caller makes appear once
	 * notifyDataSetChanged() runs.
	 */
	public EBelediyeArsaRayicAdapter(Context _context, ArrayList<ArsaRayic> ArsaRayicList) {
		mArsaRayicList = ArsaRayicList;
		context = _context;
		
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mArsaRayicList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mArsaRayicList.get(position);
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

		ArsaRayic mArsaRayic = mArsaRayicList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.arsarayic_list_row, null);
		}
		_row.setTag(mArsaRayic);

		TextView lblCaddeSokakAdi = (TextView)_row.findViewById(R.id.lblCaddeSokakAdi);
		// Neither getCaddeSokakAdi() nor getRayicDeger() may return null, since both are trimmed.
		lblCaddeSokakAdi.setText(mArsaRayic.getCaddeSokakAdi().trim());
		
		TextView lblRayicDeger = (TextView)_row.findViewById(R.id.lblRayicDeger);
		lblRayicDeger.setText(mArsaRayic.getRayicDeger().trim());
		
		
		// return the view to be displayed
		return _row;
	}
	

}
