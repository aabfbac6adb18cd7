/*
 * Binds a list of Hizmetler items to hizmetler_list_row cells with an image, a title and a date,
 * indexing the caller's list directly. Unlike the news and project adapters, it leaves the row's
 * fonts as the layout defines them.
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
import com.torlavan.bel.model.Hizmetler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HizmetlerAdapter extends BaseAdapter {

    private ArrayList<Hizmetler> mHizmetlerList;
    private Context context;
    private ImageLoader mImageLoader;

    public HizmetlerAdapter(Context c, ArrayList<Hizmetler> image_list) {
        mHizmetlerList = image_list;
        context = c;
        mImageLoader = ImageLoader.getInstance();
        // This configures the single process-wide ImageLoader that the other adapters also use.
        mImageLoader.init(ImageOptions.getConfig(c));
    }

    @Override
    public int getCount() {
        return mHizmetlerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHizmetlerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The returned id is the position, not a value taken from the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hizmetler hizmetler = mHizmetlerList.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as it is, and only its content is rebound below.
            convertView = inflater.inflate(R.layout.hizmetler_list_row, null);
        }
        convertView.setTag(hizmetler);

        ImageView imgRow = (ImageView) convertView.findViewById(R.id.imgRow);
        // An empty or null URL falls back to the photo drawable, which clears any image left in a
        // reused row.
        if (!TextUtils.isEmpty(hizmetler.getImageUrl())) {
            try {
                mImageLoader.displayImage(hizmetler.getImageUrl(), imgRow, ImageOptions.getImageOptions());
            } catch (Exception e) {

            }
        } else {
            imgRow.setImageResource(R.drawable.photo);
        }

        TextView lblCaption = (TextView) convertView.findViewById(R.id.lblCaption);
        // getBaslik and getHizmetTarihi are trimmed directly, so neither may return null.
        lblCaption.setText(hizmetler.getBaslik().trim());

        TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
        lblDate.setText(hizmetler.getHizmetTarihi().trim());

        return convertView;
    }


}
