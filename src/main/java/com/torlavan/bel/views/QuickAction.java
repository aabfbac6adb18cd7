package com.torlavan.bel.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup of actions shown for a view; choosing one reports its position and action id to
 * the listener.
 */
public class QuickAction {
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;

	/** orientation is kept for the callers' form; the actions are always listed vertically. */
	public QuickAction(Context context, int orientation) {
		mContext = context;
	}

	public void addActionItem(ActionItem action) {
		mActionItems.add(action);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void show(View anchor) {
		String[] titles = new String[mActionItems.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = mActionItems.get(i).getTitle();
		}
		new AlertDialog.Builder(mContext).setItems(titles, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int pos) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, mActionItems.get(pos).getActionId());
				}
			}
		}).show();
	}
}
