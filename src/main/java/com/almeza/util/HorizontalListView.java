/*
 * Views are not recycled: each fill empties the inner horizontal LinearLayout and asks the adapter
 * for a new view for every item, passing no convertView. The observer runs that fill again
 * whenever the adapter reports a change or an invalidation.
 */
package com.almeza.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways. A click on an item reaches the listener with
 * the item's position (the AdapterView argument is null: this row is not an AdapterView).
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener listener;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	/**
	 * Unregistering from the old adapter first keeps its later changes from refilling this row;
	 * passing null just empties the row.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	private void fill() {
		row.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Every child is built here, so an adapter with many items creates all of their views
			// at once.
			View child = adapter.getView(i, null, row);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The listener field is read at click time, so a listener set after
						// setAdapter still reaches views that are already shown.
						listener.onItemClick(null, v, position, adapter.getItemId(position));
					}
				}
			});
			row.addView(child);
		}
	}
}
