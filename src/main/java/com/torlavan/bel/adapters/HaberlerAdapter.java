/*
 * Feeds a list of Haberler items into haberler_list_row cells, each showing an image, a title and
 * a date. The caller's list is held by reference and indexed by getCount, getItem and getView, and
 * images go through the shared ImageLoader singleton.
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
import com.torlavan.bel.model.Haberler;
import com.torlavan.bel.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HaberlerAdapter extends BaseAdapter {

    private ArrayList<Haberler> mHaberlerList;
    private Context context;
    private ImageLoader mImageLoader;

    public HaberlerAdapter(Context c, ArrayList<Haberler> image_list) {
        mHaberlerList = image_list;
        context = c;
        mImageLoader = ImageLoader.getInstance();
        // init acts on the process-wide ImageLoader instance, so this is the same loader the other
        // adapters configure.
        mImageLoader.init(ImageOptions.getConfig(c));
    }

    @Override
    public int getCount() {
        return mHaberlerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHaberlerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Haberler haberler = mHaberlerList.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.haberler_list_row, null);

            LinearLayout pnlParent = (LinearLayout) convertView.findViewById(R.id.pnlParent);
            // The font pass runs only when the row is first inflated; recycled rows keep the fonts
            // already applied.
            Utility.overrideFonts(context, pnlParent, 2);
        }
        convertView.setTag(haberler);

        ImageView imgRow = (ImageView) convertView.findViewById(R.id.imgRow);
        // With a URL the loader fills imgRow asynchronously. Without one, the photo placeholder is
        // set, so a recycled row never keeps the previous item's picture.
        if (!TextUtils.isEmpty(haberler.getImageUrl())) {
            try {
                mImageLoader.displayImage(haberler.getImageUrl(), imgRow, ImageOptions.getImageOptions());
            } catch (Exception e) {

            }
        } else {
            imgRow.setImageResource(R.drawable.photo);
        }

        TextView lblCaption = (TextView) convertView.findViewById(R.id.lblCaption);
        // getBaslik and getHaberTarihi must be non-null, because trim is called on each without a
        // check.
        lblCaption.setText(haberler.getBaslik().trim());

        TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
        lblDate.setText(haberler.getHaberTarihi().trim());

        return convertView;
    }


}
