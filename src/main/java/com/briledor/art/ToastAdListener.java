/*
 * An AdListener that keeps the Context it is built with and overrides each ad callback with a body
 * that takes no action.
 */
package com.briledor.art;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;
    public ToastAdListener(Context context) {
        this.mContext = context;
    }
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every error code, known or not, reaches the default branch and returns.
        switch(errorCode) {
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
