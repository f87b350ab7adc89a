/*
 * Adapts a list of FourDatum to grid cells, each showing a title and a picture. Cells are inflated
 * from item_grid or reused from convertView, and pictures load through the application's shared
 * ImageFetcher with default_img1 as placeholder. The list reference is kept as given, so later
 * changes to it show after notifyDataSetChanged.
 */
package com.almeza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.R;
import com.almeza.app.BaseApp;
import com.almeza.model.FourDatum;

import java.util.List;

/**
 * The home screen's category row: each category's picture and title.
 */
public class GridApdater extends BaseAdapter {

	private final Context context;
	private final List<FourDatum> fourData;

	public GridApdater(Context context, List<FourDatum> fourData) {
		this.context = context;
		this.fourData = fourData;
	}

	@Override
	public int getCount() {
		return fourData.size();
	}

	@Override
	public Object getItem(int position) {
		return fourData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused cell may still have a download running for its old item; ImageFetcher tags the
		// ImageView with the newest url, so that late picture is not shown.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
		FourDatum fourDatum = fourData.get(position);
		((TextView) view.findViewById(R.id.grid_title)).setText(fourDatum.getTitle());
		((BaseApp) context.getApplicationContext()).getImageFetcher().loadImage(fourDatum.getPic(),
				(ImageView) view.findViewById(R.id.grid_img), R.drawable.default_img1);
		// The cast in the line above requires the application class to be BaseApp.
		return view;
	}
}
