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
import com.torlavan.bel.model.BaskanGaleri;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * List adapter for gallery rows: a trimmed caption and an image loaded from the item's URL. Rows
 * are recycled through convertView.
 */
public class BaskanGaleriAdapter extends BaseAdapter {

	private ArrayList<BaskanGaleri> mBaskanGaleriList;
	private Context context;
	private ImageLoader mImageLoader;

	public BaskanGaleriAdapter(Context _context, ArrayList<BaskanGaleri> BaskanGaleriList) {
		mBaskanGaleriList = BaskanGaleriList;
		context = _context;
		
		// The loader is a process-wide singleton, so every adapter that runs this init shares one
		// instance and configuration.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageOptions.getConfig(_context));
	}

	/**
	 * Returns the number of items in the Adapter
	 */
	@Override
	public int getCount() {
		return mBaskanGaleriList.size();
	}

	/**
	 * Get the data item at the specified position in the list
	 */
	@Override
	public Object getItem(int position) {
		return mBaskanGaleriList.get(position);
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

		BaskanGaleri mBaskanGaleri = mBaskanGaleriList.get(position);
		View _row = convertView;


		// inflate XML if necessary
		if (_row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_row = inflater.inflate(R.layout.baskan_galeri_list_row, null);
		}
		_row.setTag(mBaskanGaleri);

		TextView lblQuestion = (TextView)_row.findViewById(R.id.lblCaption);
		// getBaslik() must not return null, since it is trimmed here.
		lblQuestion.setText(mBaskanGaleri.getBaslik().trim());
		
		ImageView imgIcon = (ImageView)_row.findViewById(R.id.imgRow);
		
		// Loading is tried only for a non-null, non-empty URL. Any exception from the loader is
		// swallowed so the row still renders. A recycled row first drops the picture it showed.
		imgIcon.setImageDrawable(null);
		if(TextUtils.isEmpty(mBaskanGaleri.getImageUrl()) == false) {
			try {
				mImageLoader.displayImage(mBaskanGaleri.getImageUrl(), imgIcon, ImageOptions.getImageOptions());
			} catch (Exception err)
			{ }
		}
		// return the view to be displayed
		return _row;
	}


}
