/*
 * Binds a list of Projeler items to projeler_list_row cells with an image, a title and a date. The
 * caller's list is held by reference and indexed by getCount, getItem and getView. New rows get
 * the font override, and images load through the shared ImageLoader.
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
import com.torlavan.bel.model.Projeler;
import com.torlavan.bel.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProjelerAdapter extends BaseAdapter {

    private ArrayList<Projeler> mProjelerList;
    private Context context;
    private ImageLoader mImageLoader;

    public ProjelerAdapter(Context c, ArrayList<Projeler> image_list) {
        mProjelerList = image_list;
        context = c;
        mImageLoader = ImageLoader.getInstance();
        // The ImageLoader returned here is one shared instance, so this configures the same loader
        // as the other adapters.
        mImageLoader.init(ImageOptions.getConfig(c));
    }

    @Override
    public int getCount() {
        return mProjelerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mProjelerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Projeler projeler = mProjelerList.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.projeler_list_row, null);

            LinearLayout pnlParent = (LinearLayout) convertView.findViewById(R.id.pnlParent);
            // Fonts are applied once, when the row is inflated; recycled rows already carry them.
            Utility.overrideFonts(context, pnlParent, 2);
        }
        convertView.setTag(projeler);

        ImageView imgRow = (ImageView) convertView.findViewById(R.id.imgRow);
        // With no URL, the photo drawable replaces whatever a recycled row showed. With a URL, the
        // loader fills imgRow asynchronously.
        if (!TextUtils.isEmpty(projeler.getImageUrl())) {
            try {
                mImageLoader.displayImage(projeler.getImageUrl(), imgRow, ImageOptions.getImageOptions());
            } catch (Exception e) {

            }
        } else {
            imgRow.setImageResource(R.drawable.photo);
        }

        TextView lblCaption = (TextView) convertView.findViewById(R.id.lblCaption);
        // Both getBaslik and getProjeTarihi must return non-null text, since each is trimmed
        // without a check.
        lblCaption.setText(projeler.getBaslik().trim());

        TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
        lblDate.setText(projeler.getProjeTarihi().trim());

        return convertView;
    }


}
