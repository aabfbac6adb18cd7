/*
 * Binds a list of Etkinlikler items to cells inflated from etkinlikler_coverflow_item, showing an
 * image, caption, place, full date and separate day and month labels. The constructor keeps the
 * caller's list by reference and prepares the shared ImageLoader. getCount, getItem and getView
 * all index that one list. getView reuses a recycled cell when given one and rebinds every field
 * and the click listener, and a tap on the image opens EtkinliklerDetailActivity with the item's
 * fields in a Bundle.
 */
package com.torlavan.bel.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlavan.bel.belediye.EtkinliklerDetailActivity;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.image.ImageOptions;
import com.torlavan.bel.model.Etkinlikler;
import com.torlavan.bel.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EtkinliklerCoverFlowAdapter extends BaseAdapter {

    private ArrayList<Etkinlikler> mEtkinliklerList;
    private Context context;
    private ImageLoader mImageLoader;

    public EtkinliklerCoverFlowAdapter(Context c, ArrayList<Etkinlikler> image_list) {
        mEtkinliklerList = image_list;
        context = c;
        // ImageLoader.getInstance returns one process-wide instance, so each adapter here that
        // calls init is configuring that same loader from ImageOptions.getConfig.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(ImageOptions.getConfig(c));
    }

    @Override
    public int getCount() {
        return mEtkinliklerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEtkinliklerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Etkinlikler etkinlikler = mEtkinliklerList.get(position);
        // Fonts are overridden only on a newly inflated cell; a recycled cell already carries
        // them, so scrolling skips the font pass.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.etkinlikler_coverflow_item, null);

            LinearLayout pnlParent = (LinearLayout) convertView.findViewById(R.id.pnlParent);
            Utility.overrideFonts(context, pnlParent, 2);
        }
        // The tag is rewritten on every bind, so a recycled cell always holds the item for its
        // current position.
        convertView.setTag(etkinlikler);

        ImageView imgRow = (ImageView) convertView.findViewById(R.id.imgRow);
        if (!TextUtils.isEmpty(etkinlikler.getImageUrl())) {
            try {
                mImageLoader.displayImage(etkinlikler.getImageUrl(), imgRow, ImageOptions.getImageOptions());
            } catch (Exception e) {

            }
        } else {
            imgRow.setImageResource(R.drawable.photo);
        }

        TextView lblCaption = (TextView) convertView.findViewById(R.id.lblCaption);
        // getBaslik, getMekan and getEtkinlikTarihi must not return null, since trim is called on
        // each result directly.
        lblCaption.setText(etkinlikler.getBaslik().trim());

        TextView lblPlace = (TextView) convertView.findViewById(R.id.lblPlace);
        lblPlace.setText(etkinlikler.getMekan().trim());

        TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
        lblDate.setText(etkinlikler.getEtkinlikTarihi().trim());

        TextView lblGun = (TextView) convertView.findViewById(R.id.lblGun);
        TextView lblAy = (TextView) convertView.findViewById(R.id.lblAy);
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        try {
            Calendar cal = Calendar.getInstance();

            // The date text is read as day.month.year. Calendar.MONTH counts from zero, so a month
            // field of 11 comes back as 10 and the +1 restores 11. If parsing fails, the stack
            // trace is printed and lblGun and lblAy keep whatever text the cell already had.
            cal.setTime(formatter.parse(etkinlikler.getEtkinlikTarihi()));
            lblGun.setText(Utility.FormatDate(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));
            lblAy.setText(Utility.FormatDate(String.valueOf(cal.get(Calendar.MONTH)+1)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener is replaced on every bind and captures the final etkinlikler, so a recycled
        // cell opens the item it now shows.
        imgRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EtkinliklerDetailActivity.class);
                // The stored Context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // Any reader of these extras must use these exact key strings. The date is passed
                // untrimmed, as it is stored on the item.
                bundle.putString("etkinlikAciklama", etkinlikler.getAciklama());
                bundle.putString("etkinlikBaslik", etkinlikler.getBaslik());
                bundle.putString("etkinlikTarih",etkinlikler.getEtkinlikTarihi());
                bundle.putString("etkinlikId", etkinlikler.getEtkinlikId());
                bundle.putString("etkinlikMekan", etkinlikler.getMekan());
                bundle.putString("etkinlikImageUrl", etkinlikler.getImageUrl());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


}
