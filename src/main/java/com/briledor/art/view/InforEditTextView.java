package com.briledor.art.view;

/** The details of a text sticker; the editor's stickers are pictures and hand none. */
public class InforEditTextView {
}
