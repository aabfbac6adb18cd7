package com.torlavan.bel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.BaskanaMesaj;
import com.torlavan.bel.utils.Utility;

import java.util.ArrayList;

/**
 * List adapter for message rows showing reason, date and message text, with fonts overridden on
 * the row panel.
 */
public class BaskanaMesajAdapter extends BaseAdapter {

	private ArrayList<BaskanaMesaj> mBaskanaMesajList;
	private Context context;

	public BaskanaMesajAdapter(Context _context, ArrayList<BaskanaMesaj> BaskanaMesajList) {
		mBaskanaMesajList = BaskanaMesajList;
		context = _context;
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mBaskanaMesajList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mBaskanaMesajList.get(position);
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

		BaskanaMesaj mBaskanaMesaj = mBaskanaMesajList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.baskanamesaj_list_row, null);
			
			LinearLayout pnlParent = (LinearLayout)_row.findViewById(R.id.pnlParent);
			// Fonts are applied only when a row is first inflated, because a recycled row already
			// carries them.
			Utility.overrideFonts(context, pnlParent, 2);
		}
		// The tag is reset on every bind because a recycled row may still hold an earlier item.
		_row.setTag(mBaskanaMesaj);

		TextView lblMesajTuru = (TextView)_row.findViewById(R.id.lblMesajTuru);
		// The reason, date and message getters must not return null, since each value is trimmed.
		lblMesajTuru.setText(mBaskanaMesaj.getBasvuruNedeni().trim());
		
		TextView lblTarih = (TextView)_row.findViewById(R.id.lblTarih);
		lblTarih.setText(mBaskanaMesaj.getBasvuruTarihi().trim());
		
		TextView lblMesaj = (TextView)_row.findViewById(R.id.lblMesaj);
		lblMesaj.setText(mBaskanaMesaj.getMesaj().trim());
		
		// return the view to be displayed
		return _row;
	}
	

}
