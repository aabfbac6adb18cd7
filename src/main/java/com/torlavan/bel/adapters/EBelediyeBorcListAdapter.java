/*
 * Shows one row per debt record with its text fields, a computed total and a checkbox, and keeps a
 * selection flag per position alongside the record list. Ticking or unticking a row gives the same
 * state to every record that shares its GrupKodu, Donem and Yil. Each affected id is reported to
 * EBelediyeBorcListActivity.setBorc, and then notifyDataSetChanged makes getView redraw every
 * visible checkbox from the flags.
 */
package com.torlavan.bel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torlavan.bel.belediye.EBelediyeBorcListActivity;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.model.Borc;

import java.util.ArrayList;

public class EBelediyeBorcListAdapter extends BaseAdapter {

	private ArrayList<Borc> mBorcList;
	private Context context;

	/**
	 * Holds one flag per record, by position, and is sized once in the constructor, so it matches
	 * the list size at that moment only.
	 */
	private ArrayList<Boolean> mSelectedItemsIndexList = new ArrayList<Boolean>(); 

	public EBelediyeBorcListAdapter(Context _context, ArrayList<Borc> BorcList) {
		mBorcList = BorcList;
		context = _context;
		
		// Every record starts unselected.
		for(int i = 0; i<getCount(); i++)
			mSelectedItemsIndexList.add(i, false);
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mBorcList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mBorcList.get(position);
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

		final Borc mBorc = mBorcList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.ebelediye_borclist_row, null);
		}
		_row.setTag(mBorc);

		// Get and configure borc turu text view
		TextView lblBorcTuru = (TextView)_row.findViewById(R.id.lblBorcTuru);
		lblBorcTuru.setText(mBorc.getAciklama().trim());
		
		TextView lblDonem = (TextView)_row.findViewById(R.id.lblDonem);
		lblDonem.setText(mBorc.getYil().trim() + "/" + mBorc.getDonem().trim());
		
		TextView lblAboneNo = (TextView)_row.findViewById(R.id.lblAboneNo);
		lblAboneNo.setText(mBorc.getIsYadaAboneNo().trim());
		
		TextView lblSonOdemeTarihi = (TextView)_row.findViewById(R.id.lblSonOdemeTarihi);
		// Keeps only the text before the first space, so a value "A B" shows "A"; a value with no
		// space is shown whole.
		lblSonOdemeTarihi.setText(mBorc.getSonOdemeTar().trim().split(" ")[0]);
		
		TextView lblAdres = (TextView)_row.findViewById(R.id.lblAdres);
		lblAdres.setText(mBorc.getAdres());
		
		TextView lblVergiTutari = (TextView)_row.findViewById(R.id.lblVergiTutari);
		lblVergiTutari.setText(mBorc.getBorcVergi().trim() + " TL");
		
		TextView lblGecikmeCezasi = (TextView)_row.findViewById(R.id.lblGecikmeCezasi);
		lblGecikmeCezasi.setText(mBorc.getBorcGecikmeZammi().trim() + " TL");
		
		TextView lblToplam = (TextView)_row.findViewById(R.id.lblToplam);
		
		TextView lblYil = (TextView)_row.findViewById(R.id.lblYil);
		lblYil.setText(mBorc.getYil().trim());
		// The year is written to this label, but the label is hidden and takes no space in the
		// row.
		lblYil.setVisibility(View.GONE);
		
		TextView lblSira = (TextView)_row.findViewById(R.id.lblSira);
		lblSira.setText(mBorc.getSiraNo().trim());
		
		
		
		// Both amounts must parse as doubles with a dot decimal point, or NumberFormatException
		// escapes getView. Example: "12.5" + "0.75" gives 13.25, formatted with the default
		// locale's separator.
		Double lToplam = Double.valueOf(mBorc.getBorcVergi()) + Double.valueOf(mBorc.getBorcGecikmeZammi()); 
		
		// %.02f rounds to two decimal places, so 7.5 shows "7.50" and 13.256 shows "13.26".
		String test = String.format("%.02f", lToplam);
		
		lblToplam.setText(test + " TL");
		
		
		final CheckBox chkRow = (CheckBox)_row.findViewById(R.id.chkRow);
		// A fresh listener is set on every call, so a recycled checkbox always acts for the record
		// and position of its current row, which the listener captures.
		chkRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CheckBox cb = (CheckBox) v.findViewById(R.id.chkRow);
				
				// The loop also matches the clicked record itself, because it equals itself on all
				// three fields.
				if(cb.isChecked() == true) {
					//eliman Grupkodu, donem, yil ayni olanlari secili yap
					for(int i=0;i<mBorcList.size();i++)
					{
						String temp =mBorc.getGrupKodu();
						String tempa = mBorcList.get(i).getGrupKodu();
						if(temp.equals(tempa) && 
								mBorc.getDonem().equals(mBorcList.get(i).getDonem()) &&
								mBorc.getYil().equals(mBorcList.get(i).getYil()))
							{
								mSelectedItemsIndexList.set(i, true);
								EBelediyeBorcListActivity.setBorc(mBorcList.get(i).getId(), true);
							}
					}
					
					
					
					mSelectedItemsIndexList.set(position, true);
					EBelediyeBorcListActivity.setBorc(mBorc.getId(), true);
				}
				else if(cb.isChecked() == false) {
					
					for(int i=0;i<mBorcList.size();i++)
					{
						String temp =mBorc.getGrupKodu();
						String tempa = mBorcList.get(i).getGrupKodu();
						if(temp.equals(tempa) && 
								mBorc.getDonem().equals(mBorcList.get(i).getDonem()) &&
								mBorc.getYil().equals(mBorcList.get(i).getYil()))
							{
								mSelectedItemsIndexList.set(i, false);
								EBelediyeBorcListActivity.setBorc(mBorcList.get(i).getId(), false);
							}
					}
					
					
					mSelectedItemsIndexList.set(position, false);
					EBelediyeBorcListActivity.setBorc(mBorc.getId(), false);
				}
				
				// A redraw is needed because the loop may have changed the flags of other visible
				// rows, not just this one.
				notifyDataSetChanged();
				
			}
		});
		
		// setChecked does not fire the OnClickListener, so restoring the flag here does not re-run
		// the group selection; it also overwrites the state a recycled checkbox carried from its
		// previous row.
		chkRow.setChecked(mSelectedItemsIndexList.get(position));
		
		
		return _row;
	}
	

}
