package com.briledor.art;

/**
 * A sticker group of the server: its icon, the type folder it unzips into, its name and the
 * archive's file name.
 */
public class InforListNew {
	String icon;
	String type;
	String name;
	String souce;

	public InforListNew(String icon, String type, String name, String souce) {
		this.icon = icon;
		this.type = type;
		this.name = name;
		this.souce = souce;
	}
}
