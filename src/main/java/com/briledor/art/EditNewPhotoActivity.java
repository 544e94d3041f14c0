/*
 * Runs a full-screen photo editor: it reads an image path from the "link" intent extra, loads it
 * with Glide, sizes a design frame to the image's aspect ratio and stacks the photo, a GPUImage
 * view, a sticker layer and an overlay image inside that frame. The filter panel (GPU filter
 * buttons and bokeh overlays sharing one seek bar) and the sticker panel (group folders on
 * storage, each opening a row of sticker images and downloading the ones not yet on disk) are
 * built only inside that image callback. A bottom bar toggles the two panels, and the sticker held
 * in mCurrentView is what the move, rotate, zoom and alpha controls act on. Saving bakes the
 * filtered bitmap into the photo view, snapshots the design frame, writes a JPEG on a background
 * task, keeps it under a name built by createNameTime and opens SaveActivity.
 */
package com.briledor.art;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.briledor.art.view.BubbleTextView;
import com.briledor.art.view.InforEditTextView;
import com.briledor.art.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Keeps all editor state in fields that the builder methods create and the many anonymous
 * listeners read later. Several of those fields stay null until the Glide callback in
 * loadPhotoSelect has run.
 */
public class EditNewPhotoActivity extends Activity {
	/**
	 * The sticker currently being edited. setCurrentEdit and onEdit assign it, and the direction
	 * buttons and the sticker alpha seek bar act on it.
	 */
	StickerView mCurrentView;
	/**
	 * Static, so it is shared by every instance of the screen. This class only reads it, to take
	 * it out of edit mode before another sticker becomes current.
	 */
	public static BubbleTextView mCurrentEditTextView;
	/**
	 * Each instance keeps its own list, so a closed screen's stickers go with it.
	 */
	public ArrayList<StickerView> listItemSticker = new ArrayList<StickerView>();
	public FrameLayout curentLayoutBottom = null;
	/**
	 * layoutFilter and layoutSticker are the two bottom panels. They are created by initFilter and
	 * initSticker from the photo callback, so they are null before the image arrives.
	 * layoutMainSticker is the group row inside the sticker panel.
	 */
	FrameLayout layoutFilter, layoutSticker, layoutMainSticker;
	/**
	 * The row of single stickers inside the sticker panel. It is stacked over layoutMainSticker
	 * and shown in its place while a group is open.
	 */
	public FrameLayout layoutSubSticker;
	/**
	 * Request code for the sticker library screen. onActivityResult reloads the group row whenever
	 * this code returns.
	 */
	public static int KEY_DOWNLOAD = 3;
	/**
	 * Path of the photo being edited. It is set from the intent in loadPhotoSelect, and savePhoto
	 * later reuses its file name for the first output file.
	 */
	String linkPhotoSelect;
	/**
	 * layoutLeft and layoutRight are the two halves of the bottom bar, and a gray background marks
	 * the half whose panel is open. layoutSeebar is a bar that covers the title bar and holds the
	 * sticker alpha seek bar.
	 */
	FrameLayout layoutLeft, layoutRight,layoutSeebar;
	/**
	 * layoutDesign holds the photo stack, and its snapshot is the image that gets saved.
	 * layoutDirection is the hidden panel of move, rotate and zoom buttons.
	 */
	FrameLayout layoutRoot, layoutDesign , layoutDirection;
	public String typeStick;
	/**
	 * Pixel size of the design frame, recorded by the photo callback. initFilter reads
	 * heightDesign, which is safe because that callback sets it just before calling initFilter.
	 */
	int withDesign;
	int heightDesign;
	/**
	 * backGroundMain shows the decoded photo, and during a save it shows the filtered bitmap
	 * instead. layoutBoke is the overlay image at the top of the design frame; seekBarSize sets
	 * its alpha.
	 */
	ImageView  backGroundMain,layoutBoke;
	/**
	 * Rebuilt each time switchFilterTo installs a new filter. The filter seek bar and ApplyEffect
	 * both call adjust on it, and it is null until a first filter is set.
	 */
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	/**
	 * Spinners shown in the group row and in the single-sticker row. Each is hidden when the first
	 * button is added to its row.
	 */
	SpinKitView loadingMainImage, loadingSubImage;
	/**
	 * Screen size in pixels, read once in onCreate. Almost every panel, button and margin is a
	 * fraction of these two values.
	 */
	int heightScreen, witdhScreen;


	/**
	 * The rows inside horizontal scroll views. layoutFilterContain holds filter and overlay
	 * buttons, layoutEffectContain holds sticker group buttons, and layoutSubStickerContain holds
	 * single sticker buttons.
	 */
	LinearLayout layoutFilterContain, layoutEffectContain,layoutSubStickerContain;

	/**
	 * Draws the photo through mFilter on a GL surface. It is hidden during a save so the snapshot
	 * shows the baked bitmap in backGroundMain.
	 */
	private GPUImageView mGPUImageView;
	/**
	 * The filter now installed. switchFilterTo compares its class with the class of the next
	 * filter before replacing it.
	 */
	private GPUImageFilter mFilter;
	/**
	 * The effect type last started through createButton. The none button and the overlay buttons
	 * reset it to null, so the next effect button tapped applies again even if it is the same type
	 * as before.
	 */
	GPUImageFilterTools.FilterType Mtype;
	/**
	 * seekBarSize runs 0 to 255 and drives both the overlay alpha and the filter adjuster.
	 * seekAlphaSticker runs 0 to 100 and sets the alpha of the current sticker.
	 */
	SeekBar seekBarSize,seekAlphaSticker;
	/**
	 * Layer in the design frame that holds every StickerView. Child order is drawing order, which
	 * onTop changes.
	 */
	FrameLayout layoutStickerDesign;
	/**
	 * Folder name of the sticker group opened last. Only addButtonStickerMain writes it.
	 */
	String currentTypeSub = "";
	/**
	 * The sub-sticker load started last. loadSubSticker cancels it before starting a new one.
	 */
	LoadSubSticker loadSubSticker;

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and no title bar. The window feature has to be requested before
		// setContentView, because Android refuses feature requests once content has been added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_new_create);
		layoutRoot = (FrameLayout) findViewById(R.id.layoutRoot);
		layoutRoot.setBackgroundColor(Color.parseColor("#dfdfdf"));
		// Display.getWidth and getHeight give pixel sizes. Every layout below is computed as a
		// fraction of them.
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		listItemSticker.clear();
		// This dialog stays up until the photo callback dismisses it, or until loadPhotoSelect
		// dismisses it when it has no file to load.
		DialogLoading.getNewIntast(this, "Loading", false).show();
		// Order matters. initDesign creates layoutDesign, which loadPhotoSelect fills. initTitle
		// creates layoutSeebar, which the other handlers toggle. initBottom only attaches
		// handlers, and those expect the panels that the photo callback builds later.
		initDesign();
		initTitle();
		initBottom();
		loadPhotoSelect();

		// The banner sits at the bottom with a margin equal to the bottom bar's height (9% of the
		// screen), so it appears just above the bar. On a 1920 px tall screen that margin is 172
		// px.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppConst.id_baner_admob);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		params.bottomMargin = (int) (heightScreen * 0.09);
		adView.setLayoutParams(params);
		layoutRoot.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"73AAE4697F5043DCD91A80B14940E7B1").build();

		adView.loadAd(adRequest);

		// The listener is attached right after loadAd. It only reacts to load results, moving the
		// two panels up once a banner is actually shown.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading. Before the photo callback has
				// run, the panels do not exist yet, so there is nothing to move.
				if (layoutSticker == null) {
					return;
				}
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						witdhScreen, (int) (heightScreen * 0.15));
				params.gravity = Gravity.BOTTOM;
				// Once an ad is shown, the panels move up by the smart banner's height as well. At
				// density 3 on a 1920 px (640 dp) tall screen that is 172 + 150 = 322 px from the bottom.
				params.bottomMargin = (int) (heightScreen * 0.09)
						+ AdSize.SMART_BANNER.getHeightInPixels(EditNewPhotoActivity.this);
				layoutSticker.setLayoutParams(params);

				// The filter panel gets the same margin as the sticker panel but is taller, 23% of
				// the screen instead of 15%.
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
						witdhScreen, (int) (heightScreen * 0.23));
				params1.gravity = Gravity.BOTTOM;
				params1.bottomMargin = (int) (heightScreen * 0.09)
						+ AdSize.SMART_BANNER.getHeightInPixels(EditNewPhotoActivity.this);
				layoutFilter.setLayoutParams(params1);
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
				// Code to be executed when the user has left the app.
				Log.i("Ads", "onAdLeftApplication");
			}

			@Override
			public void onAdClosed() {
				Log.i("Ads", "onAdClosed");
			}
		});

		// initDirection runs after the banner has been added. Later children of a FrameLayout draw
		// on top, so the direction panel, and the panels added later by the photo callback, cover
		// the banner where they overlap.
		initDirection();

	}



	/**
	 * Forwards the activity lifecycle to the banner, pausing it before super.onPause and resuming
	 * it after super.onResume.
	 */
	@Override
	protected void onPause() {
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

	/**
	 * Destroys the banner before the activity itself is torn down.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Builds the sticker control panel above the bottom bar, 20% of the screen tall, in two rows.
	 * The top row moves the current sticker 3 units per press, and the bottom row rotates it by 1
	 * per tap or scales it by 1.02 or 0.98. The panel starts hidden; addStickerView and onEdit
	 * show it.
	 */
	public void initDirection() {
		layoutDirection = Util.createFrameBottom(this, 0, (int) (heightScreen * 0.09), witdhScreen, (int) (heightScreen * 0.2));
		layoutDirection.setBackgroundColor(Color.parseColor("#ededed"));
		// An empty click listener makes the panel clickable, so it consumes taps on its empty
		// area. Otherwise those taps would reach layoutDesign beneath it, whose click hides every
		// panel.
		layoutDirection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layoutRoot.addView(layoutDirection);
		layoutDirection.setVisibility(View.INVISIBLE);
		// down
		ImageView imageDown = Util.createImageViewLeftTOP(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageDown.setBackgroundResource(R.drawable.icon_down_new);
		layoutDirection.addView(imageDown);
		// Acts only on ACTION_DOWN, so each press moves the sticker once and holding a finger down
		// does not repeat. Returning false leaves the event to the view's normal handling.
		imageDown.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Positive y is downward in screen coordinates, so down is +3 and up is -3.
					mCurrentView.moveXY(0, 3);
				}
				return false;
			}
		});
		// up
		ImageView imageUp = Util.createImageViewLeftTOP(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageUp.setBackgroundResource(R.drawable.icon_up_new);
		layoutDirection.addView(imageUp);
		imageUp.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCurrentView.moveXY(0, -3);
				}
				return false;
			}
		});
		// left
		ImageView imageLeft = Util.createImageViewRightTOP(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageLeft.setBackgroundResource(R.drawable.icon_left_new);
		layoutDirection.addView(imageLeft);
		imageLeft.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCurrentView.moveXY(-3, 0);
				}
				return false;
			}
		});
		// right
		ImageView imageRight = Util.createImageViewRightTOP(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageRight.setBackgroundResource(R.drawable.icon_right_new);
		layoutDirection.addView(imageRight);
		imageRight.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mCurrentView.moveXY(3, 0);
				}
				return false;
			}
		});
		// rotate left
		ImageView imageRotateLeft = Util.createImageViewLeftBOTTOM(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageRotateLeft.setBackgroundResource(R.drawable.icon_rotate_left_new);
		layoutDirection.addView(imageRotateLeft);
		// Rotate and zoom use click listeners, so they fire on release rather than on press as the
		// move buttons do, and they skip the call when no sticker is current.
		imageRotateLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.rotate(-1f);
				}
			}
		});
		// rotate right
		ImageView imageRotateRight = Util.createImageViewLeftBOTTOM(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageRotateRight.setBackgroundResource(R.drawable.icon_rotate_right_new);
		layoutDirection.addView(imageRotateRight);
		imageRotateRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.rotate(1f);
				}
			}
		});
		// scale up
		ImageView imageScaleUp = Util.createImageViewRightBOTOOM(this, (int) (witdhScreen * 0.32), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageScaleUp.setBackgroundResource(R.drawable.icon_zoom_in_new);
		layoutDirection.addView(imageScaleUp);
		imageScaleUp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.zoom(1.02f);
				}
			}
		});
		// scale down
		ImageView imageScaleDown = Util.createImageViewRightBOTOOM(this, (int) (witdhScreen * 0.05), (int) (witdhScreen * 0.02),
				(int) (heightScreen * 0.075), (int) (heightScreen * 0.075));
		imageScaleDown.setBackgroundResource(R.drawable.icon_zoom_out_new);
		layoutDirection.addView(imageScaleDown);
		imageScaleDown.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.zoom(0.98f);
				}
			}
		});
	}

	public int convertDipToPixels(float dips) {
		return (int) (dips
				* getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onBackPressed() {
		showDiaglogYesNoDel();
	}

	/**
	 * The dialog is 90% of the screen width and a third of that in height. On a 1080 px wide
	 * screen it is 972 by 324 px, and the title strip and both button areas are each 20% of that
	 * height, 64 px. The layout inflated here is used only for its layout_root_dialog frame.
	 */
	public void showDiaglogYesNoDel() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		dialog.getWindow().setLayout((int) (witdhScreen * 0.9),
				(int) ((witdhScreen * 0.9) / 3));
		int witdhDiaglog = (int) (witdhScreen * 0.9);
		int heightDiaglog = (int) ((witdhScreen * 0.9) / 3);
		// This local layoutRoot shadows the activity's field of the same name and refers only to
		// the dialog's root frame.
		FrameLayout layoutRoot = (FrameLayout) dialog
				.findViewById(R.id.layout_root_dialog);
		layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
		FrameLayout layoutTitle = new FrameLayout(this);
		FrameLayout.LayoutParams paramsTitle = new FrameLayout.LayoutParams(
				witdhDiaglog, (int)(heightDiaglog*0.2));
		paramsTitle.gravity = Gravity.TOP;
		layoutTitle.setLayoutParams(paramsTitle);
		layoutTitle.setBackgroundColor(Color.parseColor("#ece8ed"));
		layoutRoot.addView(layoutTitle);
		// title
		TextView tvTitle = new TextView(this);
		FrameLayout.LayoutParams paramsTV = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsTV.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		paramsTV.leftMargin = (int) (witdhDiaglog * 0.05);
		tvTitle.setLayoutParams(paramsTV);
		tvTitle.setText("Exit without save?");
		tvTitle.setTextColor(Color.parseColor("#484747"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		layoutRoot.addView(tvTitle);
		// btn cancel
		final FrameLayout layoutCancel = new FrameLayout(this);
		FrameLayout.LayoutParams paramsCancel = new FrameLayout.LayoutParams(
				witdhDiaglog / 2, (int)(heightDiaglog*0.2));
		paramsCancel.gravity = Gravity.BOTTOM | Gravity.LEFT;
		layoutCancel.setLayoutParams(paramsCancel);
		layoutRoot.addView(layoutCancel);
		// Button icons are 18% of the dialog height, which is slightly smaller than the 20% strip
		// that holds them.
		int witdhIconKey = (int) (heightDiaglog * 0.18);
		ImageView imCancel = Util.createImageView(this, 0, 0, witdhIconKey,
				witdhIconKey);
		imCancel.setBackgroundResource(R.drawable.icon_cancel);
		layoutCancel.addView(imCancel);
		//event btn cancel
		layoutCancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                       layoutCancel.setBackgroundColor(Color.parseColor("#faedfc"));
                        break;
                    case MotionEvent.ACTION_UP:
                        layoutCancel.setBackgroundColor(Color.parseColor("#ffffff"));
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });
		//btn OK
		final FrameLayout layoutOK= new FrameLayout(this);
		FrameLayout.LayoutParams paramsOK= new FrameLayout.LayoutParams(
				witdhDiaglog / 2, (int)(heightDiaglog*0.2));
		paramsOK.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		layoutOK.setLayoutParams(paramsOK);
		layoutRoot.addView(layoutOK);
		ImageView imaOk = Util.createImageView(this, 0, 0, witdhIconKey,
				witdhIconKey);
		imaOk.setBackgroundResource(R.drawable.icon_ok);
		layoutOK.addView(imaOk);
		layoutOK.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						layoutOK.setBackgroundColor(Color.parseColor("#faedfc"));
						break;
					case MotionEvent.ACTION_UP:
						layoutOK.setBackgroundColor(Color.parseColor("#ffffff"));
						dialog.dismiss();
						// Closes the editor without saving. Any filter or sticker changes are
						// discarded with the activity.
						finish();
						break;
				}
				return true;
			}
		});
		dialog.show();
	}

	public boolean loadPhotoSelect() {
		// If the "link" extra is missing or names no file, the user sees a toast, the loading
		// dialog closes and the editor closes, as there is nothing to edit.
		linkPhotoSelect = getIntent().getStringExtra("link");
		if (linkPhotoSelect == null) {
			Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT)
					.show();
			DialogLoading.dimissedDialog();
			finish();
			return false;
		}
		if (!Util.checkExitFile(linkPhotoSelect)) {
			Toast.makeText(this, "Can't pick this photo", Toast.LENGTH_SHORT)
					.show();
			DialogLoading.dimissedDialog();
			finish();
			return false;
		}
		// The photo view starts as a screen-wide square. The Glide callback replaces this size
		// with the image's own aspect ratio.
		backGroundMain = Util.createImageView(this, 0, 0, witdhScreen,
				witdhScreen);
		layoutBoke = Util.createImageView(this, 0, 0, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layoutStickerDesign = Util.createLayer(this, 0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The add order sets the z order: photo, GPU view, sticker layer, then the overlay on top.
		// The overlay therefore tints the stickers as well, and the saved snapshot contains all
		// four layers.
		layoutDesign.addView(backGroundMain);

		mGPUImageView = new GPUImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		mGPUImageView.setLayoutParams(params);
		layoutDesign.addView(mGPUImageView);
		layoutDesign.addView(layoutStickerDesign);
		layoutDesign.addView(layoutBoke);

		// Glide loads the bitmap asynchronously and calls onResourceReady on the main thread. Only
		// that method is overridden, so the filter and sticker panels are built only once a bitmap
		// has arrived.
		Glide.with(this).load(linkPhotoSelect).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap,
							GlideAnimation<? super Bitmap> glideAnimation) {
						if (bitmap != null) {
							try {
								// The aspect ratio is width over height. A value of at least 1
								// means a landscape or square image, which fills the screen width.
								float rateSize = ((float) bitmap.getWidth())/ bitmap.getHeight();
								if(rateSize>=1)
								{

									// For a 4000 by 3000 photo on a 1080 px wide screen, the ratio
									// is 1.333 and the frame becomes 1080 by 810, placed 10% of
									// the screen height from the top.
									FrameLayout.LayoutParams layoutD = new FrameLayout.LayoutParams(witdhScreen, (int)(witdhScreen/rateSize));
									layoutD.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
									layoutD.topMargin = (int)(heightScreen * 0.1);
									layoutDesign.setLayoutParams(layoutD);

									FrameLayout.LayoutParams layoutMain = new FrameLayout.LayoutParams(witdhScreen, (int)(witdhScreen/rateSize));
									layoutMain.gravity = Gravity.CENTER;
									backGroundMain.setLayoutParams(layoutMain);
									backGroundMain.setImageBitmap(bitmap);

									withDesign = witdhScreen;
									heightDesign = (int)(witdhScreen/rateSize);

									handleImage(bitmap);
								}
								else
								{
									// A portrait image starts at 80.5% of the screen height. The
									// loop then lowers the height one pixel at a time until the
									// derived width fits. For a 3000 by 4000 photo on a 1080 by
									// 1920 screen: 1545 px high gives 1158 px wide, and the loop
									// stops at 1441 by 1080.
									int heightLayoutBitmap = (int) (heightScreen - (heightScreen * 0.195));
									int witdhLayoutBitMap = (int)(heightLayoutBitmap*rateSize);
									while (witdhLayoutBitMap>witdhScreen)
									{
										heightLayoutBitmap = heightLayoutBitmap-1;
										witdhLayoutBitMap=(int)(heightLayoutBitmap*rateSize);
									}

									// The design frame's new parameters replace the ones
									// initDesign gave it. It becomes exactly the image's size,
									// centered horizontally.
									FrameLayout.LayoutParams layoutD = new FrameLayout.LayoutParams(witdhLayoutBitMap, heightLayoutBitmap);
									layoutD.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
									layoutD.topMargin = (int)(heightScreen * 0.1);
									layoutDesign.setLayoutParams(layoutD);

									FrameLayout.LayoutParams layoutMain = new FrameLayout.LayoutParams(
											witdhLayoutBitMap, heightLayoutBitmap);
									layoutMain.gravity = Gravity.CENTER;

									backGroundMain.setImageBitmap(bitmap);
									backGroundMain.setLayoutParams(layoutMain);

									// Records the frame size chosen for the portrait case,
									// matching what the landscape branch stores.
									withDesign = witdhLayoutBitMap;
									heightDesign = heightLayoutBitmap;

									handleImage(bitmap);
								}


								// The loading dialog closes only after a successful layout. If
								// anything here throws, the catch skips this line.
								DialogLoading.dimissedDialog();
							} catch (Exception e) {
							}
						}
						// These run even when the bitmap is null, so the panels that other
						// handlers use exist whenever the callback has fired.
						initFilter();
						initSticker();
					}

				});
		return true;
	}

	/**
	 * Gives the same bitmap to the GPU view, which draws it through whatever filter switchFilterTo
	 * last installed.
	 */
	private void handleImage(final Bitmap bitmap) {
		mGPUImageView.setImage(bitmap);
	}

	public void initDesign() {
		// The design frame sits below the 9% title bar and is 82% of the screen tall, leaving 9%
		// at the bottom for the bar. The photo callback later resizes it to fit the image.
		layoutDesign = Util.createFrameTop(this, 0, (int) (heightScreen * 0.09), witdhScreen, heightScreen - (int) (heightScreen * 0.18));
		layoutRoot.addView(layoutDesign);
		// A tap on the photo area that no sticker consumes closes both panels, takes every sticker
		// out of edit mode and hides the seek bar, the banner and the direction panel. The null
		// check skips all of this before the photo callback has created the panels.
		layoutDesign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (layoutFilter != null) {
					layoutFilter.setVisibility(View.INVISIBLE);
					layoutSticker.setVisibility(View.INVISIBLE);
					layoutLeft.setBackgroundColor(Color.WHITE);
					layoutRight.setBackgroundColor(Color.WHITE);
					for(int i = 0; i<listItemSticker.size() ; i++)
					{
						if(listItemSticker.get(i)!= null)
						{
							listItemSticker.get(i).setInEdit(false);
						}
					}
					layoutSeebar.setVisibility(View.INVISIBLE);
					adView.setVisibility(View.INVISIBLE);
					layoutDirection.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	public void initTitle() {
		// layoutSeebar has the same size and place as the title bar and is added after it, so
		// while visible it covers the save and back buttons.
		FrameLayout layoutTitle = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
		layoutTitle.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layoutTitle);
		layoutSeebar = Util.createFrameTop(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
		layoutSeebar.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layoutSeebar);
		layoutSeebar.setVisibility(View.INVISIBLE);

		ImageView imageSave = Util.createImageViewRight(this, (int) (witdhScreen * 0.03), 0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.06));
		imageSave.setBackgroundResource(R.drawable.icon_new_save);
		layoutTitle.addView(imageSave);

		ImageView imageBack = Util.createImageViewLeft(this, (int) (witdhScreen * 0.03), 0, (int) (heightScreen * 0.06), (int) (heightScreen * 0.06));
		imageBack.setBackgroundResource(R.drawable.back_change);
		layoutTitle.addView(imageBack);

		// Progress 0 to 100 maps to sticker alpha 0.0 to 1.0; for example, 45 gives 0.45. The bar
		// starts at 100, fully opaque.
		seekAlphaSticker = new SeekBar(this);
		FrameLayout.LayoutParams paramsSeek = new FrameLayout.LayoutParams((int)(witdhScreen*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsSeek.gravity = Gravity.CENTER;
		seekAlphaSticker.setLayoutParams(paramsSeek);
		seekAlphaSticker.setMax(100);
		seekAlphaSticker.setProgress(100);
		seekAlphaSticker.setMinimumHeight(50);
		layoutSeebar.addView(seekAlphaSticker);
		seekAlphaSticker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mCurrentView != null) {
					mCurrentView.setAlpha(((float) progress) / 100);
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		imageBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		imageSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving runs only while the sticker alpha bar is hidden, that is, while no
				// sticker is selected for editing through setCurrentEdit or onEdit.
				if(layoutSeebar.getVisibility() == View.INVISIBLE) {
					// A GL surface's content is not drawn when a view hierarchy is rendered to a
					// bitmap. The filtered image is therefore copied into the plain photo view and
					// the GPU view is hidden before the snapshot. SaveThread shows the GPU view
					// again when it finishes.
					Bitmap bitmapEff = mGPUImageView.getGPUImage().getBitmapWithFilterApplied();
					backGroundMain.setImageBitmap(bitmapEff);
					mGPUImageView.setVisibility(View.INVISIBLE);
					mGPUImageView.invalidate();
					Bitmap bitmap = Util.getBitmapFromView(layoutDesign);
					new SaveThread(bitmap, false).execute();
				}

			}
		});
	}

	public void initBottom() {
		// The bottom bar is 9% of the screen tall and split into halves. The left half toggles the
		// filter panel and the right half the sticker panel.
		FrameLayout layoutBottom = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.09));
		layoutBottom.setBackgroundColor(Color.WHITE);
		layoutRoot.addView(layoutBottom);

		layoutLeft = Util.createLayerLeft(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.09));
		layoutBottom.addView(layoutLeft);
		//effect
		ImageView imageEffect = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
		imageEffect.setBackgroundResource(R.drawable.icon_new_effect);
		layoutLeft.addView(imageEffect);

		layoutRight = Util.createLayerRight(this, 0, 0, witdhScreen / 2, (int) (heightScreen * 0.09));
		layoutBottom.addView(layoutRight);
		//sticker
		ImageView imageSticker = Util.createImageView(this, 0, 0, (int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
		imageSticker.setBackgroundResource(R.drawable.icon_new_sticker);
		layoutRight.addView(imageSticker);

		// The left half starts gray because the filter panel is created visible, while the sticker
		// panel starts hidden.
		layoutLeft.setBackgroundColor(Color.parseColor("#dfdfdf"));
		layoutLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the filter panel and shows the banner only while the panel is open. The
				// sticker panel, direction panel and seek bar are always closed here, so at most
				// one bottom panel is open at a time. This handler assumes the photo callback has
				// already created both panels.
				if (layoutFilter.getVisibility() == View.INVISIBLE) {
					layoutFilter.setVisibility(View.VISIBLE);
					layoutLeft.setBackgroundColor(Color.parseColor("#dfdfdf"));
					adView.setVisibility(View.VISIBLE);
				} else {
					layoutFilter.setVisibility(View.INVISIBLE);
					layoutLeft.setBackgroundColor(Color.parseColor("#ffffff"));
					adView.setVisibility(View.INVISIBLE);
				}
				layoutSticker.setVisibility(View.INVISIBLE);
				layoutRight.setBackgroundColor(Color.WHITE);
				layoutDirection.setVisibility(View.INVISIBLE);
				layoutSeebar.setVisibility(View.INVISIBLE);
			}
		});
		layoutRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mirror of the left handler, for the sticker panel.
				if (layoutSticker.getVisibility() == View.INVISIBLE) {
					layoutSticker.setVisibility(View.VISIBLE);
					layoutRight.setBackgroundColor(Color.parseColor("#dfdfdf"));
					adView.setVisibility(View.VISIBLE);
				} else {
					layoutSticker.setVisibility(View.INVISIBLE);
					layoutRight.setBackgroundColor(Color.parseColor("#ffffff"));
					adView.setVisibility(View.INVISIBLE);
				}
				layoutFilter.setVisibility(View.INVISIBLE);
				layoutLeft.setBackgroundColor(Color.WHITE);
				layoutDirection.setVisibility(View.INVISIBLE);
				layoutSeebar.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void initSticker() {
		// The sticker panel is 15% of the screen tall and sits above the bottom bar. It holds the
		// group row and, stacked over it, the single-sticker row built by initSubSticker. It
		// starts hidden.
		layoutSticker = Util.createLayerBottom(this, 0, (int) (heightScreen * 0.09), witdhScreen, (int) (heightScreen * 0.15));
		FrameLayout layoutSticker1 = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
		layoutSticker1.setBackgroundColor(Color.parseColor("#f2f2f2"));
		layoutSticker.addView(layoutSticker1);

		layoutRoot.addView(layoutSticker);
		layoutSticker.setVisibility(View.INVISIBLE);
		//laoutMainSticker
		layoutMainSticker = Util.createLayer(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
		layoutSticker.addView(layoutMainSticker);
		// Opens the sticker library screen. On return, onActivityResult rebuilds the group row so
		// newly added groups appear.
		ImageView imgMore = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), 0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
		imgMore.setBackgroundResource(R.drawable.icon_new_more);
		layoutMainSticker.addView(imgMore);
		imgMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(EditNewPhotoActivity.this, ThemeLibrarySticker.class);
					startActivityForResult(intent, KEY_DOWNLOAD);
			}
		});
		// The scroll area starts 15% of the screen height from the left, past the more button, and
		// takes the rest of the width.
		FrameLayout layoutScoll = Util.createLayerLeft(this, (int) (heightScreen * 0.15), 0, witdhScreen - (int) (heightScreen * 0.15),
				(int) (heightScreen * 0.15));
		layoutMainSticker.addView(layoutScoll);

		loadingMainImage = new SpinKitView(this);
		FrameLayout.LayoutParams paramsMainLoading = new FrameLayout.LayoutParams((int) (heightScreen * 0.1),(int) ( heightScreen * 0.1));
		paramsMainLoading.gravity = Gravity.CENTER;
        loadingMainImage.setLayoutParams(paramsMainLoading);
		ThreeBounce threeBounce = new ThreeBounce();
		loadingMainImage.setIndeterminateDrawable(threeBounce);
		layoutScoll.addView(loadingMainImage);
		loadingMainImage.setVisibility(View.VISIBLE);

		HorizontalScrollView scoll1 = new HorizontalScrollView(this);
		scoll1.setHorizontalScrollBarEnabled(false);
		layoutEffectContain = new LinearLayout(this);
		FrameLayout.LayoutParams paramsLinearEffect = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.15));
		paramsLinearEffect.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutEffectContain.setLayoutParams(paramsLinearEffect);
		scoll1.addView(layoutEffectContain);
		layoutScoll.addView(scoll1);

		// initSubSticker adds its row into layoutSticker, so it must run after layoutSticker
		// exists. Because the row is added after the group row, it draws over it.
		initSubSticker();

		loadMainSticker();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for this request code rebuilds the group row, including a canceled one.
		if (requestCode == KEY_DOWNLOAD) {
			loadMainSticker();
		}
	}

	//load Main Sticker
	public void loadMainSticker() {
		try {
			layoutEffectContain.removeAllViews();
			Util.checkExitFile(AppUtil.getPath_Main_Sticker());
			String pathStr = AppUtil.getPath_Main_Sticker();
			File fileSticker = new File(pathStr);
			fileSticker.mkdir();
			File[] listStickModel = fileSticker.listFiles();
			if (listStickModel != null && listStickModel.length > 0) {
				for (int i = 0; i < listStickModel.length; i++) {// folder
					String stick = listStickModel[i].getName();
					String iconStickerPath = listStickModel[i].getPath()	+ "/icon_style.png";
					// A dot in the name excludes plain files such as images, and any folder whose
					// name contains a dot as well.
					if (!stick.contains(".") && Util.checkExitFile(iconStickerPath)) {
						String fileDataPath = listStickModel[i].getPath() + "/data.txt";
						String name = com.briledor.art.lib.Util.readFromFile(this, fileDataPath);
						// A folder whose data.txt cannot be read is skipped without adding a
						// button.
						if (name != null) {
							addButtonStickerMain(layoutEffectContain, new ItemTypeSticker("icon_style.png", stick, name));
						}
					}
				}
			}
		} catch (Exception ex) {}
		
		new LoadMainSticker(this, layoutEffectContain, true).execute();
	}

	//layoutSubSticker
	public void initSubSticker() {
		// Placed inside the sticker panel with no bottom offset, so when shown it exactly covers
		// the group row. The return button swaps the two rows back.
		layoutSubSticker = Util.createLayerBottom(this, 0, (int) (heightScreen * 0.0), witdhScreen, (int) (heightScreen * 0.15));
		FrameLayout layoutTitle = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.15));
		layoutTitle.setBackgroundColor(Color.parseColor("#f2f2f2"));
		layoutSubSticker.addView(layoutTitle);

		layoutSticker.addView(layoutSubSticker);
		layoutSubSticker.setVisibility(View.INVISIBLE);

		ImageView imgMore = Util.createImageViewLeft(this, (int) (witdhScreen * 0.02), 0, (int) (heightScreen * 0.12), (int) (heightScreen * 0.12));
		imgMore.setBackgroundResource(R.drawable.icon_new_return);
		layoutSubSticker.addView(imgMore);
		//event return
		imgMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutSubSticker.setVisibility(View.INVISIBLE);
				layoutMainSticker.setVisibility(View.VISIBLE);
			}
		});
		
		// This scroll area starts at 14% of the screen height, slightly further left than the
		// group row's 15%.
		FrameLayout layoutScoll = Util.createLayerLeft(this, (int) (heightScreen * 0.14), 0, witdhScreen - (int) (heightScreen * 0.14),
				(int) (heightScreen * 0.15));
		//loadingSubImage
		loadingSubImage = new SpinKitView(this);
		FrameLayout.LayoutParams paramsMainLoading = new FrameLayout.LayoutParams((int) (heightScreen * 0.1),(int) ( heightScreen * 0.1));
		paramsMainLoading.gravity = Gravity.CENTER;
		loadingSubImage.setLayoutParams(paramsMainLoading);
		ThreeBounce threeBounce = new ThreeBounce();
		loadingSubImage.setIndeterminateDrawable(threeBounce);
		layoutScoll.addView(loadingSubImage);
		// Hidden at first. loadSubSticker shows it and addButtonSubMain hides it again.
		loadingSubImage.setVisibility(View.INVISIBLE);
		
		layoutSubSticker.addView(layoutScoll);
		HorizontalScrollView scoll1 = new HorizontalScrollView(this);
		scoll1.setHorizontalScrollBarEnabled(false);
		layoutSubStickerContain = new LinearLayout(this);
		FrameLayout.LayoutParams paramsLinearEffect = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.15));
		paramsLinearEffect.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutSubStickerContain.setLayoutParams(paramsLinearEffect);
		scoll1.addView(layoutSubStickerContain);
		layoutScoll.addView(scoll1);
	}

	/**
	 * Adds one sticker button to the row. Sizes come from IntroActivity.heigh rather than this
	 * screen's heightScreen. If the sticker file is not yet on disk, a small download badge is
	 * added and the icon is loaded from the server URL; otherwise it is loaded from the local
	 * file.
	 */
	public void addButtonSubMain(LinearLayout rootLayout, final ItemSubSticker item) {
		loadingSubImage.setVisibility(View.INVISIBLE);
		FrameLayout framecontainButton = com.briledor.art.lib.Util.createLayerLin(this, 0, 0, (int)(IntroActivity.heigh*0.13), (int)(IntroActivity.heigh*0.13));
		FrameLayout frameBackGround = Util.createFrameCenter(this, 0, 0, (int)(IntroActivity.heigh*0.12), (int)(IntroActivity.heigh*0.12));
		frameBackGround.setBackgroundResource(R.drawable.icon_new_item);
		framecontainButton.addView(frameBackGround);

		final ImageView imgIcon = Util.createImageView(this, 0, 0, (int)(IntroActivity.heigh*0.1),  (int)(IntroActivity.heigh*0.1));
		FrameLayout.LayoutParams paramsDel = new FrameLayout.LayoutParams((int)(IntroActivity.heigh*0.1),  (int)(IntroActivity.heigh*0.1));
		paramsDel.gravity = Gravity.CENTER;
		imgIcon.setLayoutParams(paramsDel);

		framecontainButton.addView(imgIcon);
		ImageView iconDownload = null;
		String pathIconSticker = AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon;
		if(!Util.checkExitFile(pathIconSticker)) {
			final ImageView imgDownload = Util.createImageViewBottomRight(this, 0, 0, (int)(IntroActivity.heigh*0.02), (int)(IntroActivity.heigh*0.02));
			imgDownload.setBackgroundResource(R.drawable.icon_new_download);
			framecontainButton.addView(imgDownload);
			iconDownload = imgDownload;
			Glide.with(this).load(AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon)).into(imgIcon);
		}
		else
		{
			iconDownload = null;
			Glide.with(this).load(pathIconSticker).into(imgIcon);
		}
			rootLayout.addView(framecontainButton);
		final ImageView downloadIcon = iconDownload;
		imgIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
						// The path is checked again at click time, so a sticker downloaded after
						// the button was built is added straight away instead of being downloaded
						// again.
						String pathStrImage = AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon;
				if (Util.checkExitFile(pathStrImage)) {
					Bitmap bitmapImage = BitmapFactory.decodeFile(pathStrImage);
					if (bitmapImage != null) {
						addStickerView(bitmapImage, null);
					}
				} else {
					// Creates the app folders and the group's own folder before the download
					// writes into them.
					AppUtil.createAllFolderIfNotExit();
					com.briledor.art.lib.Util.createDirIfNotExistsFullPaht(AppUtil
							.getPath_Sub_Sticker(item.type));
	 				final ProgressDialog mProgressDialog = new ProgressDialog(EditNewPhotoActivity.this);
					mProgressDialog
							.setMessage("Downloading file. Please wait...");
					mProgressDialog.setIndeterminate(false);
					mProgressDialog.setMax(100);
					mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					mProgressDialog.setCancelable(true);
					// The task receives the badge, the progress dialog, the server URL, the group
					// and the file name.
					final DownloadSubSticker dthread = new DownloadSubSticker(EditNewPhotoActivity.this, downloadIcon, mProgressDialog, AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon), item.type,item.icon);
					dthread.execute();
					mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// isFinish distinguishes a dismissal after the download finished from
							// one that happens while it is still running. Only in the second case
							// is the download canceled and the partial file at the sticker path
							// deleted.
							if (!dthread.isFinish()) {
								Toast.makeText(EditNewPhotoActivity.this, "Download Canceled", Toast.LENGTH_SHORT).show();
								dthread.cancelDow();
								com.briledor.art.lib.Util
										.deleteDir(new File(pathStrImage));
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Wraps a bitmap in a new StickerView, adds it to the sticker layer, makes it current and
	 * appends it to listItemSticker. It then hides the sticker panel and shows the direction
	 * panel.
	 */
	private void addStickerView(Bitmap bitmap, InforEditTextView inforEdtTV) {
		final StickerView stickerView = new StickerView(this, inforEdtTV, false);
		stickerView.setImageBitmap(bitmap);
		stickerView.setOperationListener(new StickerView.OperationListener() {
			@Override
			public void onDeleteClick() {
				// Deleting removes the sticker from both the list and the layer and hides the
				// controls that act on it.
				listItemSticker.remove(stickerView);
				layoutStickerDesign.removeView(stickerView);
				layoutDirection.setVisibility(View.INVISIBLE);
				layoutSeebar.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onEdit(StickerView stickerView) {
				if (mCurrentEditTextView != null) {
					mCurrentEditTextView.setInEdit(false);
				}
				if (stickerView != null) {
					mCurrentView.setInEdit(false);
					mCurrentView = stickerView;
					mCurrentView.setInEdit(true);
					if (listItemSticker.contains(mCurrentView)) {
						float alpha = stickerView.getAlpha();
						seekAlphaSticker.setProgress((int)(alpha*100));
						layoutSeebar.setVisibility(View.VISIBLE);
						layoutDirection.setVisibility(View.VISIBLE);
						// The sticker panel overlaps the direction panel and was added to the root
						// after it, so it would draw on top. Hiding it keeps the controls
						// reachable.
						layoutSticker.setVisibility(View.INVISIBLE);

					}
				}
			}

			@Override
			public void onEditText(StickerView stickerView) {
			}

			@Override
			public void onTop(StickerView stickerView) {
				// Nothing happens for a sticker that is already last. With list [A, B, C], onTop
				// for A gives [B, C, A], and A becomes the last child of the layer, so it draws
				// above the others.
				int size = listItemSticker.size();
				int position = listItemSticker.indexOf(stickerView);
				if (position == size - 1) {
					return;
				}
				// The sticker goes to the end of the list and to the front of layoutStickerDesign.
				StickerView sticker = listItemSticker.remove(position);
				listItemSticker.add(listItemSticker.size(), sticker);
				layoutStickerDesign.bringChildToFront(sticker);
			}

		});
		FrameLayout.LayoutParams layoutItem = new FrameLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// MATCH_PARENT makes each sticker view cover the whole sticker layer; where the image
		// appears is up to the view's own drawing.
		layoutStickerDesign.addView(stickerView, layoutItem);
		setCurrentEdit(stickerView);
		listItemSticker.add(stickerView);
		layoutSticker.setVisibility(View.INVISIBLE);
		layoutDirection.setVisibility(View.VISIBLE);
	}

	/**
	 * Takes edit mode away from the previous sticker and from the static text view, gives it to
	 * the new sticker and shows the alpha bar. The bar's position is not changed here.
	 */
	private void setCurrentEdit(StickerView stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		if (mCurrentEditTextView != null) {
			mCurrentEditTextView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
		layoutSeebar.setVisibility(View.VISIBLE);
	}

	
	//load Sub Sticker
	public void loadSubSticker(String nameForder) {
		loadingSubImage.setVisibility(View.VISIBLE);
		layoutSubStickerContain.removeAllViews();
		layoutMainSticker.setVisibility(View.INVISIBLE);
		layoutSubSticker.setVisibility(View.VISIBLE);
		com.briledor.art.lib.Util.checkExitFile(AppUtil.getPath_Sub_Sticker(nameForder));
		String path = AppUtil.getPath_Sub_Sticker(nameForder);	
		File folder = new File(path);
		folder.mkdir();
		File[] listItem = folder.listFiles();
		if (listItem != null && listItem.length > 0) {
			for (int i = 0; i < listItem.length; i++) {
				String subSticker = listItem[i].getName();
				// Skipping icon_style keeps the group icon that addButtonStickerMain saves into
				// this folder from appearing as a sticker.
				if (subSticker.contains(".png") && !subSticker.contains("icon_style")) {
						addButtonSubMain(layoutSubStickerContain, new ItemSubSticker(subSticker, nameForder));
				}
			}
		}
		// An older load still running would add its stickers to this list, so it is cancelled.
		if (loadSubSticker != null) {
			loadSubSticker.cancel(true);
		}
		loadSubSticker = new LoadSubSticker(this, layoutSubStickerContain, nameForder);
		loadSubSticker.execute();

	}

	/**
	 * Adds one group button: an icon on a background tile with the group name below it. The icon
	 * comes from the group's local folder when the file exists there, and from the server URL
	 * otherwise. Adding the first button also hides the row's spinner.
	 */
	public void addButtonStickerMain(LinearLayout rootLayout, final ItemTypeSticker item) {
		FrameLayout framecontainButton = com.briledor.art.lib.Util.createLayerLin(this, 0, 0, (int)(IntroActivity.heigh*0.13), (int)(IntroActivity.heigh*0.15));
		FrameLayout frameBackGround = com.briledor.art.lib.Util.createLayerLinTop(this, 0, (int)(IntroActivity.heigh*0.01), (int)(IntroActivity.heigh*0.1), (int)(IntroActivity.heigh*0.1));
		frameBackGround.setBackgroundResource(R.drawable.icon_new_item);
		framecontainButton.addView(frameBackGround);



		final ImageView but = Util.createImageView(this, 0, 0, (int)(IntroActivity.heigh*0.08),  (int)(IntroActivity.heigh*0.08));
		FrameLayout.LayoutParams paramsDel = new FrameLayout.LayoutParams((int)(IntroActivity.heigh*0.08),  (int)(IntroActivity.heigh*0.08));
		paramsDel.gravity = Gravity.CENTER;
		but.setLayoutParams(paramsDel);
		String pathIconSticker = AppUtil.getPath_Sub_Sticker(item.type) + "/" + item.icon;
		if (Util.checkExitFile(pathIconSticker)) {
			Glide.with(this).load(new File(pathIconSticker)).into(but);
		} else {
			Glide.with(this).load(AppUtil.getURL_SEVER_ICON_MAIN_STICKER(item.icon))
					.into(but);
		}
		frameBackGround.addView(but);
		loadingMainImage.setVisibility(View.INVISIBLE);
		TextView txtName = com.briledor.art.lib.Util.createTextViewBottom(this, 0,  (int)(IntroActivity.heigh*0.005), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtName.setText(item.name);
		txtName.setTextColor(Color.parseColor("#717171"));
		framecontainButton.addView(txtName);
		rootLayout.addView(framecontainButton);
		//OnClickListener
		but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The first time a group is opened, the icon as currently drawn is saved as
					// icon_style.png, and the group name is written to data.txt in the group's
					// sticker folder. After that the group is opened either way.
					String pathStrIconStyleSticker = AppUtil.getPath_Sub_Sticker(item.type) + "/icon_style.png";
				if (!Util.checkExitFile(pathStrIconStyleSticker)) {
						Bitmap bitmap = Util.getBitmapFromView(but);
						com.briledor.art.lib.Util.savePhotoBitmapFullPaht(bitmap, AppUtil.getPath_Sub_Sticker(item.type), "icon_style.png");
						String pathStrData = AppUtil.getPath_Sub_Sticker(item.type) + "/data.txt";
						com.briledor.art.lib.Util.writeToFile(EditNewPhotoActivity.this, pathStrData, item.name);
				} 
				 loadSubSticker(item.type);
				 currentTypeSub = item.type;
			}
		});

	}

	public void initFilter() {
		// The filter panel is 23% of the screen tall and sits above the bottom bar. It is left
		// visible, matching the gray left tab. Its row holds the none button, the GPU filter
		// buttons and 25 overlay buttons, with seekBarSize across the top.
		layoutFilter = Util.createLayerBottom(this, 0, (int) (heightScreen * 0.09), witdhScreen, (int) (heightScreen * 0.23));
		FrameLayout layoutFilter1 = Util.createFrameBottom(this, 0, 0, witdhScreen, (int) (heightScreen * 0.23));
		layoutFilter1.setBackgroundColor(Color.parseColor("#f2f2f2"));
		layoutFilter.addView(layoutFilter1);

		layoutRoot.addView(layoutFilter);

		HorizontalScrollView scoll = new HorizontalScrollView(this);
		scoll.setHorizontalScrollBarEnabled(false);
		layoutFilterContain = new LinearLayout(this);
		FrameLayout.LayoutParams paramsLinear = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, (int) (heightScreen * 0.15));
		paramsLinear.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// heightDesign was set by the photo callback just before this runs. For an 810 px tall
		// frame the margin is 16 px.
		paramsLinear.bottomMargin = (int)(heightDesign*0.02);
		layoutFilterContain.setLayoutParams(paramsLinear);
		scoll.addView(layoutFilterContain);
		layoutFilter.addView(scoll);

		// add filter
		addButtonFilter(layoutFilterContain, 0);

		//EFFECT
		FrameLayout stretch = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.STRECHT);
		layoutFilterContain.addView(stretch);

		//OIL1
		FrameLayout oil1 = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.OIL1);
		layoutFilterContain.addView(oil1);

		FrameLayout CARTOON1 = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.CARTOON1);
		layoutFilterContain.addView(CARTOON1);

		FrameLayout CONTRAST = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.CONTRAST);
		layoutFilterContain.addView(CONTRAST);

		FrameLayout GRAYSCALE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.GRAYSCALE);
		layoutFilterContain.addView(GRAYSCALE);

		FrameLayout HUE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.HUE);
		layoutFilterContain.addView(HUE);

		FrameLayout I_1977 = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_1977);
		layoutFilterContain.addView(I_1977);

		FrameLayout I_AMARO = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_AMARO);
		layoutFilterContain.addView(I_AMARO);

		FrameLayout I_BRANNAN = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_BRANNAN);
		layoutFilterContain.addView(I_BRANNAN);

		FrameLayout I_INKWELL = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_INKWELL);
		layoutFilterContain.addView(I_INKWELL);

		FrameLayout I_LORDKELVIN = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_LORDKELVIN);
		layoutFilterContain.addView(I_LORDKELVIN);

		FrameLayout I_RISE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_RISE);
		layoutFilterContain.addView(I_RISE);
		FrameLayout I_SIERRA = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_SIERRA);
		layoutFilterContain.addView(I_SIERRA);

		FrameLayout I_VALENCIA = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.I_VALENCIA);
		layoutFilterContain.addView(I_VALENCIA);
		FrameLayout LOOKUP_AMATORKA = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.LOOKUP_AMATORKA);
		layoutFilterContain.addView(LOOKUP_AMATORKA);
		FrameLayout MONOCHROME = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.MONOCHROME);
		layoutFilterContain.addView(MONOCHROME);
		FrameLayout PIXELATION = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.PIXELATION);
		layoutFilterContain.addView(PIXELATION);
		FrameLayout POSTERIZE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.POSTERIZE);
		layoutFilterContain.addView(POSTERIZE);

		FrameLayout SATURATION = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SATURATION);
		layoutFilterContain.addView(SATURATION);

		FrameLayout SEPIA = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SEPIA);
		layoutFilterContain.addView(SEPIA);

		FrameLayout SHARPEN = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SHARPEN);
		layoutFilterContain.addView(SHARPEN);

		FrameLayout SOBEL_EDGE_DETECTION = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.SOBEL_EDGE_DETECTION);
		layoutFilterContain.addView(SOBEL_EDGE_DETECTION);

		FrameLayout TONE_CURVE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.TONE_CURVE);
		layoutFilterContain.addView(TONE_CURVE);
		FrameLayout VIGNETTE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.VIGNETTE);
		layoutFilterContain.addView(VIGNETTE);
		FrameLayout WHITE_BALANCE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.WHITE_BALANCE);
		layoutFilterContain.addView(WHITE_BALANCE);

		FrameLayout BLEND_ADD = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_ADD);
		layoutFilterContain.addView(BLEND_ADD);
		FrameLayout BLEND_ALPHA = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_ALPHA);
		layoutFilterContain.addView(BLEND_ALPHA);

		FrameLayout BLEND_COLOR = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_COLOR);
		layoutFilterContain.addView(BLEND_COLOR);

		FrameLayout BLEND_COLOR_DODGE = createButton(this, 0, 0, (int) (heightScreen * 0.15), (int) (heightScreen * 0.15), GPUImageFilterTools.FilterType.BLEND_COLOR_DODGE);
		layoutFilterContain.addView(BLEND_COLOR_DODGE);

		// add bokeh overlays from assets
		for (int i = 1; i <= 25; i++) {
			String name = "boke/boke" + i+".jpg";
			addButtonFilterAsset(layoutFilterContain, name);
		}

		// Starts at 100 of 255. Each change sets the overlay alpha to progress / 255 (100 gives
		// about 0.39) and, once a filter exists, passes the same value to the filter adjuster. One
		// drag therefore affects both the overlay and the filter.
		seekBarSize = new SeekBar(this);
		FrameLayout.LayoutParams paramsSeek = new FrameLayout.LayoutParams((int)(witdhScreen*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsSeek.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		paramsSeek.topMargin = (int) (heightScreen * 0.01);
		seekBarSize.setLayoutParams(paramsSeek);
		seekBarSize.setMax(255);
		seekBarSize.setProgress(100);
		seekBarSize.setMinimumHeight(50);
		layoutFilter.addView(seekBarSize);
		seekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				layoutBoke.setAlpha(((float) progress) / 255);
				if (mFilterAdjuster != null) {
					mFilterAdjuster.adjust(progress);
					// The GL view redraws with the new setting once a render is requested.
					mGPUImageView.requestRender();
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Builds one effect button for a LinearLayout row, which is why it uses LinearLayout
	 * parameters and 5 px margins. The thumbnail is the asset icon_effect/<type>.png at 90% of the
	 * button; NONE shows a text icon at 55%. The l and t arguments do not affect the layout.
	 */
	public FrameLayout createButton(Context context, int l, int t, int w, int h, GPUImageFilterTools.FilterType type) {
		FrameLayout fl = new FrameLayout(context);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, h);
		param.leftMargin = 5;
		param.topMargin = 5;
		param.gravity = Gravity.CENTER;
		fl.setBackgroundColor(Color.parseColor("#e7e7e7"));
		fl.setLayoutParams(param);
		if (type != GPUImageFilterTools.FilterType.NONE) {
			ImageView im = new ImageView(this);
			FrameLayout.LayoutParams pim = new FrameLayout.LayoutParams((int)(w*0.9), (int)(h*0.9));
			pim.gravity = Gravity.CENTER;
			im.setLayoutParams(pim);
			Glide.with(this).load(Uri.parse("file:///android_asset/icon_effect/"+type+".png")).into(im);
			fl.addView(im);
		} else {
			ImageView im = new ImageView(this);
			FrameLayout.LayoutParams pim = new FrameLayout.LayoutParams((int)(w*0.55), (int)(h*0.55));
			pim.gravity = Gravity.CENTER;
			im.setLayoutParams(pim);
			Glide.with(this).load(Uri.parse("file:///android_asset/icon_effect/icon_normal_text.png")).into(im);
			fl.addView(im);
		}

		 fl.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// STRECHT and OIL1 hide the strength bar; every other type shows it.
	            	if(type == GPUImageFilterTools.FilterType.STRECHT || type == GPUImageFilterTools.FilterType.OIL1)
					{
						seekBarSize.setVisibility(View.INVISIBLE);
					}
					else
					{
						seekBarSize.setVisibility(View.VISIBLE);
					}
	            	// Tapping the effect already applied does nothing. A new type clears the
	            	// overlay, is recorded in Mtype and is applied by ApplyEffect in the
	            	// background.
	            	if(type != Mtype)
	            	{
	            		layoutBoke.setImageBitmap(null);
		            	Mtype = type;
	 					ApplyEffect effect = new ApplyEffect(Mtype);
	 					effect.execute();
	            	}
	            }
	        });
		return fl;
	}

	/**
	 * Installs a filter only when none exists yet or when the new filter's class differs from the
	 * current one. A filter of the same class is dropped, and the old filter and adjuster are
	 * kept, so two types that createFilterForType builds with the same class do not replace each
	 * other. A null filter is ignored once a filter exists.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			// A new adjuster is bound to the new filter, so later adjust calls reach it.
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	/**
	 * Applies one effect type. The constructor shows the loading dialog on the calling thread, the
	 * background step waits 500 ms, builds the filter, installs it and sets a starting strength,
	 * and onPostExecute closes the dialog and redraws. Any exception in the background step is
	 * caught, and the dialog still closes.
	 */
	public class ApplyEffect extends AsyncTask<Void, Void, Void> {
		GPUImageFilterTools.FilterType type;
 		public ApplyEffect(GPUImageFilterTools.FilterType type) {
			 this.type = type;
			DialogLoading.getNewIntast(EditNewPhotoActivity.this, "Processing..", false).show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
 				Thread.sleep(500);
				   GPUImageFilter filter = null;
				   if(type == GPUImageFilterTools.FilterType.NONE)
				   {
					   // NONE gets a shader pair that passes position and texture coordinate
					   // through and outputs the input texture's color unchanged.
					   filter = new GPUImageFilter(
								"attribute vec4 position;\n"
										+ "attribute vec4 inputTextureCoordinate;\n"
										+ " \n"
										+ "varying vec2 textureCoordinate;\n"
										+ " \n"
										+ "void main()\n"
										+ "{\n"
										+ "    gl_Position = position;\n"
										+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
										+ "}",
								"varying highp vec2 textureCoordinate;\n"
										+ " \n"
										+ "uniform sampler2D inputImageTexture;\n"
										+ " \n"
										+ "void main()\n"
										+ "{\n"
										+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
										+ "}");
				   }
				   else
				   {
					   filter = GPUImageFilterTools.createFilterForType(EditNewPhotoActivity.this, type);
				   }
	            switchFilterTo(filter);
	            // Starting strengths per type: CARTOON1 10, CARTOON2 40, CARTOON3 80, CARTOON4
	            // 100, BRIGHTNESS 80, WHITE_BALANCE 30, VIGNETTE 0, BLEND_DISSOLVE 50, EXPOSURE
	            // 50, and 80 for any other type. seekBarSize keeps its own position, so the next
	            // drag replaces this value with the bar's.
	            if(type == GPUImageFilterTools.FilterType.CARTOON1)
	            {
	            	 mFilterAdjuster.adjust(10);
	            }
	            else if(type == GPUImageFilterTools.FilterType.CARTOON2)
	            {
	            	mFilterAdjuster.adjust(40);
	            }
	            else if(type == GPUImageFilterTools.FilterType.CARTOON3)
	            {
	            	mFilterAdjuster.adjust(80);
	            }
	            else if(type == GPUImageFilterTools.FilterType.CARTOON4)
	            {
	            	mFilterAdjuster.adjust(100);
	            }
	          
	            else if(type == GPUImageFilterTools.FilterType.BRIGHTNESS)
	            {
	                mFilterAdjuster.adjust(80);
	            }
	           
	            else if(type == GPUImageFilterTools.FilterType.WHITE_BALANCE)
	            {
	                	mFilterAdjuster.adjust(30);
	            }
	            else if(type == GPUImageFilterTools.FilterType.VIGNETTE)
	            {
	                	mFilterAdjuster.adjust(0);
	            }
	            else if(type == GPUImageFilterTools.FilterType.BLEND_DISSOLVE)
	            {
	                   mFilterAdjuster.adjust(50);
	            }
	            
	            else if(type == GPUImageFilterTools.FilterType.EXPOSURE)
	            {
		                	mFilterAdjuster.adjust(50);
		        }

	            else mFilterAdjuster.adjust(80);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			DialogLoading.dimissedDialog();
			// The GL view shows the new filter only once a render is requested.
			mGPUImageView.requestRender();
		}
	}

	/**
	 * Adds one overlay button. Tapping it installs the pass-through filter, clears Mtype so the
	 * next effect button tapped applies again, shows the image center-cropped over the photo at
	 * alpha 0.3 and shows the strength bar.
	 */
	public void addButtonFilterAsset(LinearLayout rootLayout, final String icon) {

		FrameLayout framecontainButton = Util.createLayer(this, 0, 0, (int)(heightScreen*0.15), (int)(heightScreen*0.15));
		final ImageView but = Util.createImageView(this, 0, 0, (int)(heightScreen*0.13), (int)(heightScreen*0.13));
		Glide.with(this).load(Uri.parse("file:///android_asset/"+icon)).into(but);

		framecontainButton.addView(but);
		rootLayout.addView(framecontainButton);
		// click resets the filter and shows the overlay image
		but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

	              GPUImageFilter filter = new GPUImageFilter(
							"attribute vec4 position;\n"
									+ "attribute vec4 inputTextureCoordinate;\n"
									+ " \n"
									+ "varying vec2 textureCoordinate;\n"
									+ " \n"
									+ "void main()\n"
									+ "{\n"
									+ "    gl_Position = position;\n"
									+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
									+ "}",
							"varying highp vec2 textureCoordinate;\n"
									+ " \n"
									+ "uniform sampler2D inputImageTexture;\n"
									+ " \n"
									+ "void main()\n"
									+ "{\n"
									+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
									+ "}");
				switchFilterTo(filter);
				 Mtype = null;
				 // The name is first tried as a file path. If no file exists there, decodeFile
				 // returns null and the image is read from the assets instead.
				 Bitmap bitmap = BitmapFactory.decodeFile(icon);
				if(bitmap == null)
				{
					bitmap = Util.getBitmapFromAsset(EditNewPhotoActivity.this, icon);
				}
			    layoutBoke.setScaleType(ScaleType.CENTER_CROP);
				layoutBoke.setImageBitmap(bitmap);
				// The overlay starts at 0.3 whatever the bar shows. The first drag sets it to the
				// bar's value divided by 255.
				layoutBoke.setAlpha(0.3f);
				seekBarSize.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Saves the snapshot passed to the constructor rather than through execute's arguments. It
	 * shows a progress dialog before starting, writes the file on a worker thread, then restores
	 * the GPU view and hands the kept file to SaveActivity.
	 */
	public class SaveThread extends AsyncTask<Bitmap, Bitmap, Void> {

		Bitmap bitmap;
		public ProgressDialog showLoading;
		private String linkSave = "";
	    private boolean share;

		public SaveThread(Bitmap bitmap, boolean share) {
			this.bitmap = bitmap;
	     	this.share = share;
		}

		public void showDiaglog() {

			// The dialog cannot be canceled, so the user waits until the write finishes.
			if (showLoading == null) {
				showLoading = new ProgressDialog(EditNewPhotoActivity.this);
				showLoading.setCancelable(false);
				showLoading.setTitle("Saving..");
			}
			showLoading.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDiaglog();

		}

		@Override
		protected void onProgressUpdate(Bitmap... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected Void doInBackground(Bitmap... params) {
			linkSave = savePhoto(bitmap);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (showLoading != null && showLoading.isShowing()) {
					showLoading.dismiss();
				}
			} catch (Exception ex) {
			} finally {
				// Clearing the field means a later showDiaglog would build a fresh dialog.
				showLoading = null;
			}

			// Undoes the hiding done before the snapshot, so the filtered image is visible again
			// whether or not the write succeeded.
			mGPUImageView.setVisibility(View.VISIBLE);
			mGPUImageView.invalidate();

	     	// linkSave is null when savePhoto failed. In that case no file is kept and
	     	// SaveActivity is not opened.
	     	if (linkSave != null) {
				String nameTime = com.briledor.art.lib.Util.createNameTime()+ "edit_photo.jpg";

				// The file written by savePhoto is copied into the same output folder under a name
				// from createNameTime plus "edit_photo.jpg", and the first file is deleted. The
				// kept copy is scanned into the media store and passed to SaveActivity as
				// "linksave".
				com.briledor.art.lib.Util.copyFile(linkSave, AppUtil.getPaht_Out_Collage(), nameTime);
				com.briledor.art.lib.Util.deleteDir(new File(linkSave));
				String linkKept = AppUtil.getPaht_Out_Collage() + "/" + nameTime;
				scanPhoto(linkKept);
				Intent intent = new Intent(EditNewPhotoActivity.this, SaveActivity.class);
				intent.putExtra("linksave", linkKept);
				startActivity(intent);
			}
		}
	}

	public Bitmap setClipMask(String nameMask, String link, int w, int h) {
		Bitmap src = BitmapFactory.decodeFile(link);
		  if(src == null)
		  {
			  src = Util.getBitmapFromAsset(this, link);
		  }
		Bitmap dest = BitmapFactory.decodeFile(nameMask);
		Bitmap mutableSrc = null;
		if (src.isMutable()) {
			mutableSrc = src;
		} else {
			mutableSrc = src.copy(Bitmap.Config.ARGB_8888, true);
			src.recycle();
		}
		src = Bitmap.createScaledBitmap(mutableSrc, w, h, true);
		src.setHasAlpha(true);
		Canvas c = new Canvas(src);
		dest = Bitmap.createScaledBitmap(dest, w, h, true);
		Paint paint = new Paint();
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		c.drawBitmap(dest, 0, 0, paint);
		dest.recycle();
		return src;
	}

	/**
	 * Adds the none button on a black tile at 60% alpha. k = 0 uses the built-in icon, and any
	 * other k is used as a drawable resource id.
	 */
	public void addButtonFilter(LinearLayout rootLayout, int k) {
		FrameLayout framecontainButton = Util.createLayer(this, 0, 0, (int)(heightScreen*0.15), (int)(heightScreen*0.15));
		FrameLayout framecontainButBack = Util.createFrameCenter(this, 0, 0, (int)(heightScreen*0.13), (int)(heightScreen*0.13));
		framecontainButBack.setBackgroundColor(Color.BLACK);
		framecontainButBack.setAlpha(0.6f);
		framecontainButton.addView(framecontainButBack);

		Button but = Util.createImageViewButton(this, 0, 0, (int)(heightScreen*0.1), (int)(heightScreen*0.1));
		if (k == 0) {
			but.setBackgroundResource(R.drawable.icon_new_none);
		} else {
			but.setBackgroundResource(k);
		}
		framecontainButton.addView(but);
		rootLayout.addView(framecontainButton);
		
		but.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
 				// Clears Mtype and the overlay and installs the pass-through filter. Because
 				// switchFilterTo compares classes, this takes effect only if the current filter is
 				// of some other class.
 				Mtype = null;
 			    layoutBoke.setImageBitmap(null);
 				 GPUImageFilter filter = new GPUImageFilter(
 							"attribute vec4 position;\n"
 									+ "attribute vec4 inputTextureCoordinate;\n"
 									+ " \n"
 									+ "varying vec2 textureCoordinate;\n"
 									+ " \n"
 									+ "void main()\n"
 									+ "{\n"
 									+ "    gl_Position = position;\n"
 									+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
 		 						+ "}",
 							"varying highp vec2 textureCoordinate;\n"
 									+ " \n"
 									+ "uniform sampler2D inputImageTexture;\n"
 									+ " \n"
 									+ "void main()\n"
 									+ "{\n"
 									+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
 									+ "}");
 			 	switchFilterTo(filter);
  			}
		});

	}

	/**
	 * Runs on SaveThread's worker thread. The file takes the edited photo's name with every
	 * "basic" removed, so basic_cat.jpg becomes _cat.jpg in the output folder. The JPEG is written
	 * at quality 100, the bitmap is recycled afterwards, and the path is returned, or null if
	 * anything throws.
	 */
	public String savePhoto(Bitmap bitmap) {
		AppUtil.createAllFolderIfNotExit();
		String nameFileBitMap = new File(linkPhotoSelect).getName() .replace("basic", "");
		File save = new File(AppUtil.getPaht_Out_Collage() + "/" + nameFileBitMap);
		try {
			FileOutputStream fos = new FileOutputStream(save);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			com.briledor.art.lib.Util.recyleBitmap(bitmap);
			return save.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String fromInt(int val) {
		return String.valueOf(val);
	}

	/**
	 * From KitKat on, only the single saved file is sent to the media scanner. Older versions
	 * broadcast MEDIA_MOUNTED for the whole external storage directory, which triggers a full
	 * rescan.
	 */
	public void scanPhoto(final String imageFileName) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(imageFileName);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}
}
