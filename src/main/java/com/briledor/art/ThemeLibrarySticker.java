/*
 * Shows a full-screen list of sticker groups under a header image, with a banner ad at the bottom.
 * onCreate builds the header, a ListView and a centred loading spinner. It passes one ArrayList to
 * both AdapterList and the LoadGroupSticker task it starts at once. A tap on an item starts
 * DownloadLibSticker for that group with a horizontal progress dialog, and when the banner loads
 * the list is re-laid out to end above it.
 */
package com.briledor.art;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ListView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ThemeLibrarySticker extends Activity {
    FrameLayout layoutRoot;
    int witdhScreen, heightScreen;
    AdView adView;
    ArrayList<InforListNew> listArray;
    AdapterList adapterList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);

        Display display = getWindowManager().getDefaultDisplay();

        witdhScreen = display.getWidth();
        heightScreen = display.getHeight();

        layoutRoot = (FrameLayout) findViewById(R.id.layout_root);


        // Header height keeps a 1440:219 aspect ratio: 1080 * 219 / 1440 = 164 (164.25 truncated);
        // multiplying first matters, since 219 / 1440 alone is 0 in integer division.
        FrameLayout layoutTop = Util.createLayerTop(this, 0, 0, witdhScreen, witdhScreen * 219 / 1440);
        layoutTop.setBackgroundResource(R.drawable.title_library);
        layoutRoot.addView(layoutTop);
        layoutRoot.setBackgroundColor(Color.WHITE);

        SpinKitView spinner = new SpinKitView(this);
        LayoutParams params_spinner = new LayoutParams((int) (heightScreen * 0.1), (int) (heightScreen * 0.1));
        params_spinner.gravity = Gravity.CENTER;
        spinner.setLayoutParams(params_spinner);
        Sprite threeBounce = new ThreeBounce();
        spinner.setIndeterminateDrawable(threeBounce);

        // create listview

        final ListView list = new ListView(this);

        // The list is sized from IntroActivity's static width and heigh minus the header and
        // pinned to the bottom, so it starts just below the header until the banner loads.
        LayoutParams param_list = new LayoutParams(IntroActivity.width, IntroActivity.heigh - witdhScreen * 219 / 1440);
        param_list.gravity = Gravity.BOTTOM;
        list.setLayoutParams(param_list);
        layoutRoot.addView(list);

        // The spinner is added after the list, and FrameLayout draws later children on top, so it
        // shows over the list.
        layoutRoot.addView(spinner);

        listArray = new ArrayList<>();
        // The same listArray and adapterList are passed together to LoadGroupSticker here and to
        // DownloadLibSticker on each tap.
        adapterList = new AdapterList(this, listArray);
        list.setAdapter(adapterList);

        new LoadGroupSticker(this, adapterList, listArray, spinner, true).execute();

        list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A new dialog is built per tap, set for 0 to 100 horizontal progress and
                // cancelable; it is not shown here but passed to DownloadLibSticker.
                final ProgressDialog progressDialog = new ProgressDialog(ThemeLibrarySticker.this);
                progressDialog.setMessage("Downloading file. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                progressDialog.setCancelable(true);
                // position indexes listArray directly; the group's souce builds the server URL and
                // is also passed on its own, together with its name.
                String link_server = AppUtil.getURL_SEVER_GROUP_STICKER(listArray.get(position).souce);

                new DownloadLibSticker(ThemeLibrarySticker.this, adapterList, listArray, position, progressDialog,
                        link_server, listArray.get(position).souce, listArray.get(position).name).execute();
            }

        });

        // setup ads
        // Create an ad.
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AppConst.id_baner_admob);

        //Add the AdView to the view hierarchy. The view will have no size
        //until the ad is loaded.
        LayoutParams params_banner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params_banner.gravity = Gravity.BOTTOM;
        adView.setLayoutParams(params_banner);
        layoutRoot.addView(adView);

        //Create an ad request; the test device gets test ads.

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("7316AA2B1AC6DF2A8EBC67AA9E5CB6D6")
                .build();
        //Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // leave room for the banner below the list
                LayoutParams param_list = new LayoutParams(LayoutParams.MATCH_PARENT, heightScreen - witdhScreen * 219 / 1440 -
                        AdSize.SMART_BANNER.getHeightInPixels(ThemeLibrarySticker.this));
                param_list.gravity = Gravity.TOP;

                param_list.topMargin = witdhScreen * 219 / 1440;
                list.setLayoutParams(param_list);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The remaining callbacks only log under the "Ads" tag; a failed load keeps the
                // list's initial layout.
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

    public int convertDipToPixels(float dips) {
        // Same rounding as in SaveActivity: dips times density plus 0.5, truncated, e.g. 7 dips at
        // 1.5 gives 11.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause, resumed after super.onResume and destroyed
        // before super.onDestroy.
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
}
