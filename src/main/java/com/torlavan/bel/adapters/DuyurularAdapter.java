/*
 * Supplies a list view with one row per item of the given list, each showing an image and a
 * trimmed title. getView reuses a recycled row when offered, tags it with its item, and fills the
 * image from the item's URL through the shared ImageLoader. When that URL is null or empty it uses
 * a bundled placeholder drawable instead.
 */
package com.torlavan.bel.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.image.ImageOptions;
import com.torlavan.bel.model.Duyurular;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DuyurularAdapter extends BaseAdapter {

	private ArrayList<Duyurular> mDuyurularList;
	private Context context;
	private ImageLoader mImageLoader;

	/**
	 * The list is kept by reference, so later changes to it appear only after the owner calls
	 * notifyDataSetChanged.
	 */
	public DuyurularAdapter(Context _context, ArrayList<Duyurular> DuyurularList) {
		mDuyurularList = DuyurularList;
		context = _context;
		
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader.getInstance returns one process-wide loader, so this init configures the
		// same instance that every other adapter uses.
		mImageLoader.init(ImageOptions.getConfig(_context));
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mDuyurularList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mDuyurularList.get(position);
	}

	/**
	 * Get the row id at the specified position in the list
	 */
	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Duyurular mDuyurular = mDuyurularList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.duyurular_list_row, null);
		}
		// The tag lets click handlers read the item back from the row view.
		_row.setTag(mDuyurular);

		ImageView imgIcon = (ImageView)_row.findViewById(R.id.imgRow);
		
		if(TextUtils.isEmpty(mDuyurular.getImageUrl()) == false) {
			try {
				// Loader exceptions are swallowed so a bad image never stops the row from
				// rendering.
				mImageLoader.displayImage(mDuyurular.getImageUrl(), imgIcon, ImageOptions.getImageOptions());
			} catch (Exception err)
			{ }
		}
		else { // default image
			imgIcon.setImageResource(R.drawable.photo);
		}
		
		TextView lblQuestion = (TextView)_row.findViewById(R.id.lblCaption);
		lblQuestion.setText(mDuyurular.getBaslik().trim());
		
		TextView lblDate = (TextView)_row.findViewById(R.id.lblDate);
	
		// return the view to be displayed
		return _row;
	}


}
