package com.briledor.art;

/**
 * Holds a main sticker's icon file name, the type folder of its sub stickers and its label.
 */
public class ItemTypeSticker {
	String icon;
	String type;
	String name;

	public ItemTypeSticker(String icon, String type, String name) {
		this.icon = icon;
		this.type = type;
		this.name = name;
	}
}
