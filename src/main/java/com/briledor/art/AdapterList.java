/*
 * Builds one list row per sticker group. Each row is a freshly inflated frame sized from
 * IntroActivity.heigh. It holds a square icon that Glide fetches from the group-sticker server
 * folder, the group name in black, and a download icon on the right. getCount reads the caller's
 * list directly, so rows follow any entry removed before notifyDataSetChanged; DownloadLibSticker
 * does exactly that after a group installs.
 */
package com.briledor.art;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterList extends BaseAdapter {
	String style;
	ArrayList<InforListNew> listArray;

	private Context activity;

	/**
	 * Static, so every new adapter replaces the inflater that all instances use with one from its
	 * own context.
	 */
	private static LayoutInflater inflater = null;

	ImageView imageDownload = null;

	public AdapterList(Context context, ArrayList<InforListNew> _listArray) {

		activity = context;
		listArray = _listArray;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return listArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list element.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = inflater.inflate(R.layout.item_list_frame, null);

		FrameLayout root = (FrameLayout) rowView.findViewById(R.id.layoutRoot);
		// Row height is 20% of heigh: with heigh 1000 each row is 200 px tall.
		root.getLayoutParams().height = (int) (IntroActivity.heigh * 0.2f);

		ImageView imageView = new ImageView(activity);
		// The square icon is 16% of heigh per side (160 px for heigh 1000), pinned left and
		// vertically centred.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (IntroActivity.heigh * 0.16f), (int) (IntroActivity.heigh * 0.16f));
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		imageView.setLayoutParams(params);
		root.addView(imageView);

		ImageView imageDownload = new ImageView(activity);
		// Height is 6% of heigh, and width keeps a 400:150 ratio to it: heigh 1000 gives 60 px
		// tall by 160 px wide.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams((int) (IntroActivity.heigh * 0.06f * 400 / 150), (int) (IntroActivity.heigh * 0.06f));
		params1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		params1.rightMargin = (int) (IntroActivity.heigh * 0.01);

		imageDownload.setLayoutParams(params1);
		root.addView(imageDownload);
		imageDownload.setBackgroundResource(R.drawable.icon_download_new);

		TextView txtTitle = com.briledor.art.lib.Util.createTextViewCENTERLEFT(activity, (int) (IntroActivity.heigh * 0.17f), (int) (IntroActivity.heigh * 0.0), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtTitle.setText(listArray.get(position).name);
		txtTitle.setTextColor(Color.parseColor("#000000"));
		root.addView(txtTitle);

		// The entry's icon name is appended unencoded to the group-sticker URL, and Glide fills
		// imageView asynchronously, after this row has been returned.
		Glide.with(activity).load(AppUtil.getURL_SEVER_ICON_GROUP_STICKER(listArray.get(position).icon)).into(imageView);

		return rowView;
	}
}
