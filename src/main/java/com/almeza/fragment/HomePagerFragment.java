/*
 * Shows one banner picture and routes taps on it by its picture index. BannerAdapter creates it
 * with that index and a relative url, and both are saved so an instance re-created through the
 * no-argument constructor restores them in onCreateView. An empty url shows a bundled picture; any
 * other url is loaded through the application's image fetcher from a fixed host.
 */
package com.almeza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almeza.R;
import com.almeza.activity.DiscountsearchActivity;
import com.almeza.activity.MainActivity;
import com.almeza.app.BaseApp;

public class HomePagerFragment extends Fragment {
	private ImageView mImageView;
	/**
	 * An empty url selects the bundled picture instead of a download.
	 */
	private String url = "";
	private View inflate = null;
	/**
	 * Index into the banner's picture list, not the pager position.
	 */
	private int position;
	private BaseApp application;
	private MainActivity mActivity;

	public HomePagerFragment(int position, String url, MainActivity mActivity) {
		this.url = url;
		this.position = position;
		this.mActivity = mActivity;
	}

	/**
	 * The form the system uses when it re-creates the page; position and url come back from the
	 * saved state.
	 */
	public HomePagerFragment() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putString("url", url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view once; later calls return the same root.
		if (inflate == null) {
			mActivity = (MainActivity) getActivity();
			// A re-created instance reads back the index and url saved in onSaveInstanceState.
			if (savedInstanceState != null) {
				position = savedInstanceState.getInt("position");
				url = savedInstanceState.getString("url");
			}
			application = (BaseApp) mActivity.getApplication();
			inflate = inflater.inflate(R.layout.fragment_home_pager, container,
					false);
			mImageView = (ImageView) inflate.findViewById(R.id.imageView1);
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Index 0 and index 2 call tiaozhuan with 1 and 2, index 1 opens the discount
					// search, and any other index does nothing.
					if (position == 0) {
						mActivity.tiaozhuan(1);
					}
					if (position == 1) {
						Intent intent = new Intent(mActivity,
								DiscountsearchActivity.class);
						startActivity(intent);
					}
					if (position == 2) {
						mActivity.tiaozhuan(2);
					}
				}
			});
			if ("".equals(url)) {
				mImageView.setImageResource(R.drawable.jiukuaijiu);
			} else {
				// The relative url is appended to a fixed host, and default_img1 is passed along
				// with the image view.
				application.getImageFetcher().loadImage(
						"http://app.mall.example" + url, mImageView,
						R.drawable.default_img1);
			}
		}
		return inflate;
	}
}
