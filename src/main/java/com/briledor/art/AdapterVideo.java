/*
 * Builds square grid cells for a list of local files, each half of MyVideoActivity.width per side.
 * Glide fills each cell's centred image straight from the file's path. Any file whose name
 * contains "mp4" also gets a play icon laid over it. The list is read in place, so changes made by
 * the caller show after a data-set refresh.
 */
package com.briledor.art;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AdapterVideo extends BaseAdapter {
	private final ArrayList<File> imageLink;
	private MyVideoActivity mContext;
	ViewHolder holder = null;
	private LayoutInflater mInflater;
	boolean change;

	protected class ViewHolder {
		public ImageView imageframe;

	}

	public AdapterVideo(MyVideoActivity mContext, ArrayList<File> link, boolean _change) {

		this.mContext = mContext;
		change = _change;
		imageLink = link;
		mInflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return imageLink.size();
	}

	@Override
	public Object getItem(int position) {
		return imageLink.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell items apart.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = mInflater.inflate(R.layout.item_list_frame, null);

		FrameLayout layoutRoot = (FrameLayout) rowView.findViewById(R.id.layoutRoot);

		// Cells are square and sized only from the screen width: width 1080 gives 540 x 540 px
		// cells.
		int width = MyVideoActivity.width / 2;
		int height = MyVideoActivity.width / 2;

		layoutRoot.getLayoutParams().width = MyVideoActivity.width / 2;
		layoutRoot.getLayoutParams().height = MyVideoActivity.width / 2;

		FrameLayout layer = Util.createLayer(mContext, 0, 0, width, height);
		layoutRoot.addView(layer);
		// One pixel of padding leaves a thin edge of the layer uncovered by its children.
		layer.setPadding(1, 1, 1, 1);

		layoutRoot.setBackgroundResource(R.drawable.item_background_photo);

		ImageView imageView = new ImageView(mContext);
		// The image takes 86% of the cell: 540 px cells give a 464 x 464 px image, scaled to fit
		// without cropping.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.86 * width), (int) (0.86 * height));
		params.gravity = Gravity.CENTER;

		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setLayoutParams(params);
		layer.addView(imageView);

		Glide.with(mContext).load(Uri.fromFile(new File(imageLink.get(position).getPath()))).into(imageView);

		// Matches "mp4" anywhere in the name, not only as the extension; "mp4_cover.jpg" would
		// also get the overlay.
		if (imageLink.get(position).getName().contains("mp4")) {

			ImageView playImage = new ImageView(mContext);
			// The play icon is 30% of the cell width on both sides, 162 px for a 540 px cell,
			// centred over the image.
			FrameLayout.LayoutParams paramsPlay = new FrameLayout.LayoutParams((int) (0.3 * width), (int) (0.3 * width));
			paramsPlay.gravity = Gravity.CENTER;

			playImage.setLayoutParams(paramsPlay);
			playImage.setImageResource(android.R.drawable.ic_media_play);
			layer.addView(playImage);
		}

		return rowView;

	}

}
