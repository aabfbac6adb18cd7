// Stand-in for the UITableView library (no registry serves it): a vertical list of rows, each
// with an optional icon, a title and a summary, built on commit(); a tapped row reports its
// index to the ClickListener.
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {
    public interface ClickListener {
        void onClick(int index);
    }

    private static class Item {
        final int drawable;
        final String title;
        final String summary;

        Item(int drawable, String title, String summary) {
            this.drawable = drawable;
            this.title = title;
            this.summary = summary;
        }
    }

    private final List<Item> items = new ArrayList<Item>();
    private ClickListener clickListener;

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void addBasicItem(String title) {
        items.add(new Item(0, title, null));
    }

    public void addBasicItem(int drawable, String title, String summary) {
        items.add(new Item(drawable, title, summary));
    }

    public void commit() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addView(createRow(items.get(i), i));
        }
    }

    private View createRow(Item item, final int index) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 16, 16, 16);
        if (item.drawable != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.drawable);
            row.addView(icon, new LayoutParams(64, 64));
        }
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(16, 0, 0, 0);
        TextView title = new TextView(context);
        title.setText(item.title);
        texts.addView(title);
        if (item.summary != null) {
            TextView summary = new TextView(context);
            summary.setText(item.summary);
            texts.addView(summary);
        }
        row.addView(texts);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(index);
                }
            }
        });
        return row;
    }
}
