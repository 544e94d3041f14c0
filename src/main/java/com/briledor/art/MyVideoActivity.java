/*
 * Shows the collage output folder's .mp4 and .jpg files in a two-column grid under a title bar,
 * with an AdMob smart banner at the bottom. onCreate records the screen size, builds the bar with
 * init, then the grid with initGrid, which starts a LoadFile task. That task lists the folder in
 * the background, and onProgressUpdate inserts each matching file into listDirectionCurrent, the
 * list the adapter shows. Tapping an item opens SaveActivity with the file's path; tapping the
 * back icon or the title closes the activity.
 */
package com.briledor.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends Activity {

	/**
	 * Screen size in pixels from onCreate; the bar and the grid are sized as fractions of height,
	 * the bar taking 8%.
	 */
	public static int width;
	public static int height;
	FrameLayout layoutRoot;

	public AdapterVideo adapter;
	GridView gridView;
	/**
	 * Backing list for AdapterVideo; onProgressUpdate and update change it, and each follows the
	 * change with notifyDataSetChanged.
	 */
	public ArrayList<File> listDirectionCurrent = new ArrayList<File>();
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and features are set before setContentView, because requestWindowFeature
		// throws once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.myvideo_layout);
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		listDirectionCurrent.clear();

		layoutRoot = (FrameLayout) findViewById(R.id.layout_grid);
		// The bar and the grid share one boundary: the bar is 8% of height tall and the grid's top
		// margin is that same 8%.
		init();

		initGrid();
		// admod baner
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		adView.setLayoutParams(layoutParams);
		// Added after the grid, so the banner draws over the grid's bottom edge until onAdLoaded
		// shortens the grid.
		layoutRoot.addView(adView);
		// Send the request to AdMob
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6").build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				// Once an ad loads, the grid shrinks by the smart banner's height so its last row is
				// not covered; e.g. height 1000 at density 2 (500 dp, so a 50 dp banner) gives
				// 1000 - 80 - 100 = 820 px.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						width, (int) (height - height * 0.08
								- AdSize.SMART_BANNER.getHeightInPixels(MyVideoActivity.this)));
				layoutParams.gravity = Gravity.TOP;
				layoutParams.topMargin = (int) (height * 0.08);
				gridView.setLayoutParams(layoutParams);

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("Ads", "onAdFailedToLoad");
			}

			@Override
			public void onAdOpened() {
				Log.i("Ads", "onAdOpened");
			}

			@Override
			public void onAdLeftApplication() {
				Log.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
			}
		});

	}

	/**
	 * Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public int convertDipToPixels(float dips) {
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onPause() {
		// The banner follows the activity's lifecycle: it pauses before super.onPause, resumes
		// after super.onResume and is destroyed in onDestroy.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Builds the 8%-high top bar with a back icon on the left and a centred "MY VIDEO" title; both
	 * close the activity when the finger lifts.
	 */
	public void init() {
		final ImageView imageView;

		FrameLayout top = Util.createFrameTop(this, 0, 0, width,
				(int) (height * 0.08));
		layoutRoot.addView(top);
		imageView = Util.createImageViewLeft(this, (int) (width * 0.03),
				(int) (height * 0.0), (int) (height * 0.045),
				(int) (height * 0.045));

		imageView.setBackgroundResource(R.drawable.back_change);

		top.addView(imageView);

		// This Util is the one in the lib package, not the unqualified Util used for the bar and
		// icon above.
		final TextView txtOrginal = com.briledor.art.lib.Util.createTextViewCenter(this,
				(int) (width * 0.0), (int) (height * 0.0),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtOrginal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		txtOrginal.setTextColor(Color.parseColor("#3b393a"));
		txtOrginal.setText("MY VIDEO");
		top.addView(txtOrginal);
		imageView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the gesture, so ACTION_UP reaches this listener; the
				// yellow on down is pressed feedback, and finish runs only on release.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					imageView.setBackgroundColor(Color.parseColor("#e6f131"));

					break;
				}
				case MotionEvent.ACTION_UP: {
					imageView.setBackgroundColor(Color.parseColor("#ffffff"));
					finish();
					break;
				}
				}
				return true;
			}
		});
		txtOrginal.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					txtOrginal.setTextColor(Color.parseColor("#e6f131"));

					break;
				}
				case MotionEvent.ACTION_UP: {
					txtOrginal.setTextColor(Color.parseColor("#ffffff"));
					finish();
					break;
				}
				}
				return true;
			}
		});

	}

	/**
	 * Clears the list and notifies first, so the grid shows empty until the new task publishes
	 * files.
	 */
	public void update() {

		listDirectionCurrent.clear();
		adapter.notifyDataSetChanged();
		File rootSave = new File(AppUtil.getPaht_Out_Collage());
		// Reloads from the collage output folder, the one initGrid loads from.
		new LoadFile(rootSave).execute();

	}

	/**
	 * Takes a View so it can serve as a click handler; it only closes the activity.
	 */
	public void doThing(View v) {
		finish();

	}

	/**
	 * Lists root off the main thread and hands each matching file to onProgressUpdate, which runs
	 * on the main thread and so may change the list and the adapter.
	 */
	public class LoadFile extends AsyncTask<File, File, Void> {
		File root;

		public LoadFile(File root) {
			super();
			this.root = root;
		}

		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// Inserting at index 0 reverses listFiles order: files listed as a, b, c appear as c,
			// b, a.
			listDirectionCurrent.add(0, values[0]);
			adapter.notifyDataSetChanged();

		}

		@Override
		protected Void doInBackground(File... params) {
			// listFiles returns null for a missing or unreadable folder; that case and an empty
			// folder both publish nothing.
			File[] listDirection = root.listFiles();
			if (listDirection != null && listDirection.length > 0) {
				for (int i = 0; i < listDirection.length; i++) {
					// contains rather than endsWith, so a name such as clip.mp4.tmp also passes.
					if (listDirection[i].getName().contains(".mp4")
							|| listDirection[i].getName().contains(".jpg")) {
						publishProgress(listDirection[i]);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the published files have been added, so an empty list
			// here means no file matched.
			if (listDirectionCurrent.size() == 0) {
				Toast.makeText(MyVideoActivity.this, "No Video Create", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * Recurses through child views, detaching each background's callback and clearing ImageView
	 * drawables, then empties each visited ViewGroup. AdapterViews are skipped entirely, because
	 * removeAllViews throws for them.
	 */
	protected void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
			if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				if (!(view instanceof AbsSpinner)
						&& !(view instanceof AbsListView)) {
					((ViewGroup) view).removeAllViews();
				}
			}
		}
	}

	/**
	 * The grid starts 8% down and fills the remaining height; onAdLoaded later replaces these
	 * params with a shorter height.
	 */
	public void initGrid() {
		gridView = new GridView(this);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height - height * 0.08));
		layoutParams.topMargin = (int) (height * 0.08);
		layoutParams.gravity = Gravity.TOP;
		gridView.setLayoutParams(layoutParams);
		gridView.setNumColumns(2);
		layoutRoot.addView(gridView);
		File rootDown = new File(AppUtil.getPaht_Out_Collage());
		adapter = new AdapterVideo(this, listDirectionCurrent, true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Every file goes to SaveActivity under linksave, the one extra it reads.
				if (listDirectionCurrent.get(position).getName()
						.contains(".mp4")) {
					try {
						Intent intent = new Intent(MyVideoActivity.this,
								SaveActivity.class);
						intent.putExtra("linksave", listDirectionCurrent
								.get(position).getPath());
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MyVideoActivity.this,
								"Can't open video ", Toast.LENGTH_SHORT).show();
					}

				} else {
					try {
						Intent intent = new Intent(MyVideoActivity.this,
								SaveActivity.class);
						intent.putExtra("linksave", listDirectionCurrent.get(
								position).getPath());
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(MyVideoActivity.this,
								"Can't open video ", Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
		// Started only after the adapter is set, since onProgressUpdate calls
		// adapter.notifyDataSetChanged.
		new LoadFile(rootDown).execute();

	}

}
