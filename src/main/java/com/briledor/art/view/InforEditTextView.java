package com.briledor.art.view;

/** Placeholder type for the text information handed to a sticker; nothing reads it. */
public class InforEditTextView {
}
