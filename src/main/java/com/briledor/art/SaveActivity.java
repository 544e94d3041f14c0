/*
 * Shows a saved or remote picture full-width under a title bar, with share and home buttons below
 * it and an ad banner after them, all built in code inside a scroll view. onCreate reads the
 * screen size and the "linksave" extra and builds the container tree. It then calls initTitle,
 * which creates the buttons, before initVideoView, which loads the bitmap with Glide and wires the
 * share button. Local paths are shared directly through a FileProvider URI. Other links are
 * downloaded again, saved to the collage output folder under a generated name and shared from
 * there, while lifecycle callbacks pause, resume and destroy the banner.
 */
package com.briledor.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SaveActivity extends Activity {
    /**
     * Static, so every SaveActivity instance and any other class read the size stored by the
     * latest onCreate; every size and margin below is a fraction of these two pixel values.
     */
    public static int witdhScreen, heightScreen;
    FrameLayout layoutRoot, layoutMenu, layoutFeature, layoutAd;
    ScrollView scrollView;
    LinearLayout layoutCotain;
    AdView adView;
    /**
     * Path or URI from the "linksave" extra; initVideoView picks local or remote loading from it,
     * and the share handlers read it again when tapped.
     */
    String linkVideo;
    /**
     * myVideo displays the loaded bitmap; shareButton is created in initTitle but gets its click
     * listener only in initVideoView.
     */
    ImageView myVideo, shareButton;

    MediaController mediaControls;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature must be set before setContentView installs the
        // window decor; requesting a feature after content is added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.save_activity_collage);

        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        layoutRoot.setBackgroundColor(Color.parseColor("#494948"));


        // Display size in pixels, e.g. 1080 x 1920, which the worked numbers below use.
        Display display = getWindowManager().getDefaultDisplay();

        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        linkVideo = getIntent().getStringExtra("linksave");

        // The scroll view fills the screen, and its single child is a vertical LinearLayout
        // holding layoutMenu then layoutAd; ScrollView accepts only one direct child, hence the
        // wrapper.
        LayoutParams params = new LayoutParams(witdhScreen, heightScreen);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(params);
        layoutRoot.addView(scrollView);

        layoutCotain = new LinearLayout(this);
        LayoutParams params_layoutCotain = new LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        layoutCotain.setLayoutParams(params_layoutCotain);
        scrollView.addView(layoutCotain);
        layoutCotain.setOrientation(LinearLayout.VERTICAL);

        LayoutParams params_layout = new LayoutParams(witdhScreen, LayoutParams.WRAP_CONTENT);
        layoutMenu = new FrameLayout(this);
        layoutAd = new FrameLayout(this);
        layoutMenu.setLayoutParams(params_layout);
        layoutAd.setLayoutParams(params_layout);
        layoutCotain.addView(layoutMenu);
        layoutCotain.addView(layoutAd);

        // initTitle must run before initVideoView: initVideoView sets a listener on shareButton,
        // which initTitle creates and which would still be null otherwise.
        initTitle();

        initVideoView();


        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);

        //Add the AdView to the view hierarchy. The view will have no size
        //until the ad is loaded.
        LayoutParams params_banner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params_banner.gravity = Gravity.TOP;
        // Places the banner right under the feature bar, which starts at witdhScreen + 0.08 height
        // and is 0.12 height tall; on 1080 x 1920 that is 1080 + 384 = 1464 px from the top.
        params_banner.topMargin = (int) (witdhScreen + 0.2 * heightScreen);
        adView.setLayoutParams(params_banner);

        // Added to layoutRoot rather than to the scrolling content, so the banner stays put while
        // the content scrolls.
        layoutRoot.addView(adView);
        //Create an ad request; the test device gets test ads.

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6")
                .build();
        //Start loading the ad in the background.
        adView.loadAd(adRequest);


    }


    @Override
    protected void onDestroy() {
        // Releases the banner and, when it is set, the interstitial ad before the activity itself
        // is torn down.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it runs
        // only while the activity is in the foreground.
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
     * Adds 0.5 before the int cast so positive values round to the nearest pixel: 7 dips at
     * density 1.5 give 10.5 + 0.5 = 11, where plain truncation would give 10.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Walks a view tree, detaching background drawable callbacks and clearing ImageView drawables
     * so the drawables stop referring back to their views; a null view ends that branch of the
     * walk.
     */
    protected void unbindDrawables(View view) {
        if (view == null) {
            return;
        }

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
        }

        // Children are visited before removeAllViews, since removing them first would leave them
        // unreached; AdapterView subclasses are not descended into and keep their children.
        if ((view instanceof ViewGroup) && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            boolean shouldRemoveAllViews = true;

            if ((view instanceof AbsSpinner) || (view instanceof AbsListView)) {
                shouldRemoveAllViews = false;
            }
            if (shouldRemoveAllViews) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    private int position = 0;

    public void initTitle() {
        // The title bar spans the full width and 8% of screen height; myVideo later gets a top
        // margin of the same 8% so it starts just below it.
        FrameLayout backgroundTitle = Util.createLayerTop(this, 0, 0, witdhScreen, (int) (0.08 * heightScreen));
        backgroundTitle.setBackgroundColor(Color.parseColor("#e9f5f7"));
        layoutMenu.addView(backgroundTitle);

        ImageView btnBack = new ImageView(this);
        btnBack.setBackgroundResource(R.drawable.back_change);
        // The back button is a square 6.5% of screen height, vertically centred, with a left
        // margin of a fortieth of the width (27 px on a 1080-wide screen).
        LayoutParams params_backbutton = new LayoutParams((int) (heightScreen * 0.065), (int) (heightScreen * 0.065));
        params_backbutton.gravity = Gravity.CENTER_VERTICAL;

        params_backbutton.leftMargin = witdhScreen / 40;
        btnBack.setLayoutParams(params_backbutton);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes only this screen, whereas the home button below restarts the task.
                finish();
            }
        });

        backgroundTitle.addView(btnBack);

        // title
        TextView textTitle = new TextView(this);
        textTitle.setText("Photo Viewer");
        // setTextAppearance(Context, int) is the form available below API 23 (M); from M on the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textTitle.setTextAppearance(this, android.R.style.TextAppearance_Large);
        } else {
            textTitle.setTextAppearance(android.R.style.TextAppearance_Large);
        }
        // The colour is set after the text appearance, because setTextAppearance also applies the
        // style's text colour and would override an earlier one.
        textTitle.setTextColor(Color.parseColor("#4d4d4d"));

        LayoutParams params_textTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params_textTitle.gravity = Gravity.CENTER;
        textTitle.setLayoutParams(params_textTitle);

        backgroundTitle.addView(textTitle);

        // The feature bar sits below a screen-width square under the title bar: top = witdhScreen
        // + 0.08 height and height = 0.12 height, e.g. 1233 px and 230 px on 1080 x 1920.
        layoutFeature = Util.createFrameTop(this, 0, (int) (witdhScreen + 0.08 * heightScreen), witdhScreen, (int) (0.12 * heightScreen));
        layoutFeature.setBackgroundColor(Color.parseColor("#e9f3f4"));
        layoutMenu.addView(layoutFeature);


        // icon share
        shareButton = Util.createImageView(this, (int) (witdhScreen * 0.2), 0, (int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
        // Share and home are squares 10% of screen height with the same size and opposite
        // horizontal offsets of a fifth of the width; the share click handler depends on the link
        // type and is attached in initVideoView.
        shareButton.setImageResource(R.drawable.icon_share_change);
        layoutFeature.addView(shareButton);

        // icon home
        ImageView homeButton = Util.createImageView(this, -(int) (witdhScreen * 0.2), 0, (int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
        homeButton.setImageResource(R.drawable.icon_home);
        layoutFeature.addView(homeButton);
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SaveActivity.this, IntroActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the current task before IntroActivity
                // starts, so this screen and any below it are removed and Back will not return
                // here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

    }

    /**
     * Adds myVideo under the title bar and picks a loading path from linkVideo. Paths containing
     * AppConst.PACKAGE_APP load as local files and are shared as they are. Anything else is parsed
     * as a URI and shown behind a loading dialog, then fetched again, saved and shared when share
     * is tapped.
     */
    public void initVideoView() {

        // image view
        myVideo = Util.createImageView(this, 0, (int) (heightScreen * 0.08), witdhScreen, LayoutParams.MATCH_PARENT);
        layoutMenu.addView(myVideo);

        // Uri.fromFile turns the plain path into a file URI for Glide; asBitmap makes Glide
        // deliver a Bitmap so its width and height can be read.
        if (linkVideo.contains(AppConst.PACKAGE_APP)) {
            // load bitmap
            Glide.with(this)
                    .load(Uri.fromFile(new File(linkVideo)))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null resource leaves myVideo at its initial full-width,
                            // match-parent size.
                            DialogLoading.dimissedDialog();
                            if (resource != null) {

                                // widthOnHeight is width divided by height. A
                                // 1200x800 bitmap gives 1.5, so on a 1080-wide screen the view
                                // becomes 1080 x 720.
                                float widthOnHeight = (float) resource.getWidth() / resource.getHeight();

                                // Landscape or square (ratio >= 1) keeps the screen width and
                                // derives the height. Portrait fixes the height at the screen
                                // width and shrinks the width by the ratio, e.g. 800 x 1200
                                // (0.667) on a 1080-wide screen becomes 720 x 1080. Either way the
                                // image fits a square as wide as the screen, the space left above
                                // the feature bar.
                                if (widthOnHeight >= 1) {
                                    FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / widthOnHeight));
                                    params_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    params_.topMargin = (int) (heightScreen * 0.08);
                                    myVideo.setLayoutParams(params_);
                                    // Util.getResizedBitmap receives the computed height and the
                                    // screen width, the same pair used for the layout params.
                                    Bitmap reBitmap = Util.getResizedBitmap(resource, (int) (witdhScreen / widthOnHeight), witdhScreen);
                                    myVideo.setImageBitmap(reBitmap);

                                } else {
                                    FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams((int) (witdhScreen * widthOnHeight), witdhScreen);
                                    params_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    params_.topMargin = (int) (heightScreen * 0.08);
                                    myVideo.setLayoutParams(params_);
                                    // Passes view height then view width, the same order as the
                                    // landscape call above.
                                    Bitmap reBitmap = Util.getResizedBitmap(resource, witdhScreen, (int) (witdhScreen * widthOnHeight));
                                    myVideo.setImageBitmap(reBitmap);
                                }
                            }
                        }
                    });
            shareButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Share image
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                    File file = new File(linkVideo);
                    // A content URI from the FileProvider authority in resources is used because,
                    // from API 24, a file URI in EXTRA_STREAM throws FileUriExposedException; the
                    // file must lie in a path the provider exposes, or getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(SaveActivity.this, getString(R.string.file_provider_authority), file);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });

        } else {
            // This dialog stays up until the remote bitmap arrives or fails to, and
            // onResourceReady or onLoadFailed dismisses it.
            DialogLoading.getNewIntast(SaveActivity.this, "Loading..", false).show();
            // Uri.parse keeps linkVideo's own scheme, so Glide fetches it as a URI rather than
            // treating it as a file path.
            Glide.with(this)
                    .load(Uri.parse(linkVideo))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(final Bitmap resource,
                                                    GlideAnimation<? super Bitmap> glideAnimation) {
                            DialogLoading.dimissedDialog();
                            if (resource != null) {

                                float widthOnHeight = (float) resource.getWidth() / resource.getHeight();

                                // The sizing repeats the local branch case for case, so a change
                                // to one branch needs the same change here.
                                if (widthOnHeight >= 1) {
                                    FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams(witdhScreen, (int) (witdhScreen / widthOnHeight));
                                    params_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    params_.topMargin = (int) (heightScreen * 0.08);
                                    myVideo.setLayoutParams(params_);
                                    Bitmap reBitmap = Util.getResizedBitmap(resource, (int) (witdhScreen / widthOnHeight), witdhScreen);
                                    myVideo.setImageBitmap(reBitmap);

                                } else {
                                    FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams((int) (witdhScreen * widthOnHeight), witdhScreen);
                                    params_.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    params_.topMargin = (int) (heightScreen * 0.08);
                                    myVideo.setLayoutParams(params_);
                                    Bitmap reBitmap = Util.getResizedBitmap(resource, witdhScreen, (int) (witdhScreen * widthOnHeight));
                                    myVideo.setImageBitmap(reBitmap);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load only closes the dialog; myVideo stays empty and no
                            // message is shown.
                            DialogLoading.dimissedDialog();
                        }
                    });
            shareButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Tapping share downloads linkVideo again rather than reusing the displayed
                    // bitmap, writes it under a ".jpg" name in the collage output folder, then
                    // shares that file.
                    DialogLoading.getNewIntast(SaveActivity.this, "Save..", false).show();
                    // name and link are final so the Glide callback can read them; link joins the
                    // same folder and name passed to savePhotoBitmap, so the shared URI points at
                    // that path.
                    final String name = com.briledor.art.lib.Util.createNameTime() + ".jpg";
                    final String link = AppUtil.getPaht_Out_Collage() + "/" + name;
                    Glide.with(SaveActivity.this)
                            .load(linkVideo)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(final Bitmap resource,
                                                            GlideAnimation<? super Bitmap> glideAnimation) {
                                    com.briledor.art.lib.Util.savePhotoBitmap(resource, AppUtil.getPaht_Out_Collage(), name);
                                    // Saving comes before the share intent is built, so the URI is
                                    // made only after savePhotoBitmap has returned.
                                    DialogLoading.dimissedDialog();

                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                                    intent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");
                                    File file = new File(link);
                                    Uri uri = FileProvider.getUriForFile(SaveActivity.this, getString(R.string.file_provider_authority), file);
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(intent, "Share via"));
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    // If the download fails, only the dialog closes; nothing is
                                    // saved or shared.
                                    DialogLoading.dimissedDialog();
                                }
                            });
                }
            });
        }

    }
}
