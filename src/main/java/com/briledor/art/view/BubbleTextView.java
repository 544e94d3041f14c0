package com.briledor.art.view;

import android.content.Context;

/** A sticker meant for bubble text; it behaves exactly like a StickerView. */
public class BubbleTextView extends StickerView {

	public BubbleTextView(Context context, InforEditTextView inforEditTextView) {
		super(context, inforEditTextView, true);
	}
}
