/*
 * Supplies image-only cells for a list of Galeri items, like ImageAdapter, but forces CENTER_CROP
 * on each image view. Each item's URL is loaded into imgRow through the shared ImageLoader, and an
 * item without a URL shows an empty cell.
 */
package com.torlavan.bel.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.image.ImageOptions;
import com.torlavan.bel.model.Galeri;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MainImageAdapter extends BaseAdapter {

    private ArrayList<Galeri> mGaleriList;
    private Context mContext;
    private ImageLoader mImageLoader;

    public MainImageAdapter(Context c, ArrayList<Galeri> image_list) {
        mGaleriList = image_list;
        mContext = c;
        mImageLoader = ImageLoader.getInstance();
        // This initializes the same process-wide ImageLoader instance that the other adapters use.
        mImageLoader.init(ImageOptions.getConfig(c));
    }


    @Override
    public int getCount() {
        return mGaleriList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGaleriList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across reordering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Galeri galeri = mGaleriList.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.image_adapter_item, null);
        }
        convertView.setTag(galeri);

        ImageView imgRow = (ImageView) convertView.findViewById(R.id.imgRow);
        // CENTER_CROP scales the picture to fill the cell and trims what overflows while keeping
        // the aspect ratio. Setting it on every bind means it holds for inflated and recycled
        // cells alike.
        imgRow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A recycled cell first drops the picture it showed.
        imgRow.setImageDrawable(null);
        // An empty URL skips loading, so the cell remains blank.
        if (!TextUtils.isEmpty(galeri.getImageUrl())) {
            try {
                mImageLoader.displayImage(galeri.getImageUrl(), imgRow, ImageOptions.getImageOptions());
            } catch (Exception e) {

            }
        }

        return convertView;
    }

}
