package com.torlavan.bel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.IstekSikayet;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

public class EBelediyeIstekSikayetAdapter extends BaseAdapter {

	private ArrayList<IstekSikayet> mIstekSikayetList;
	private Context context;

	public EBelediyeIstekSikayetAdapter(Context _context, ArrayList<IstekSikayet> IstekSikayetList) {
		mIstekSikayetList = IstekSikayetList;
		context = _context;
		
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mIstekSikayetList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mIstekSikayetList.get(position);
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

		IstekSikayet mIstekSikayet = mIstekSikayetList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.ebelediye_isteksikayet_list_row, null);
			
			
			LinearLayout pnlParent = (LinearLayout)_row.findViewById(R.id.pnlParent);
			Utility.overrideFonts(context, pnlParent, 2);
		}
		_row.setTag(mIstekSikayet);

		TextView lblBasvuruNo = (TextView)_row.findViewById(R.id.lblBasvuruNo);
		lblBasvuruNo.setText(mIstekSikayet.getBasvuruNo().trim());
		
		TextView lblBasvuruTarihi = (TextView)_row.findViewById(R.id.lblBasvuruTarihi);
		lblBasvuruTarihi.setText(mIstekSikayet.getBasvuruTarihi().trim());
		
			
		// return the view to be displayed
		return _row;
	}
	

}
