/*
 * Pairs a sub sticker's icon and type for addButtonSubMain buttons.
 */
package com.briledor.art;

public class ItemSubSticker {
	String icon;
	String type;

	public ItemSubSticker(String icon,
                          String type
	) {
		this.icon = icon;

		this.type = type;

	};

}
