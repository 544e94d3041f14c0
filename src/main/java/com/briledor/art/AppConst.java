/*
 * Holds app-wide settings as public, non-final statics. The package name names AppUtil's storage
 * root, URL_SEVER prefixes every AppUtil server URL, and the rest are image suffixes and ad unit
 * ids.
 */
package com.briledor.art;

public class AppConst {

	public static  String PACKAGE_APP="com.briledor.art";

	/****************** url sever */
    public static  String URL_SEVER="http://203.0.113.1";


	public static  String prefixImagePNG=".PNG";
	public static  String prefixImageJPG=".jpg";


    /*****************admod using */
    public static  String id_baner_admob="YOUR_ADMOB_BANNER_ID";
    public static   String id_full_admob="YOUR_ADMOB_INTERSTITIAL_ID";

    public static  String id_baner_face="YOUR_FACEBOOK_BANNER_ID";
    public static  String id_full_face="YOUR_FACEBOOK_INTERSTITIAL_ID";
}
