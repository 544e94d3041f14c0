/*
 * Turns names into server URLs and local storage paths. Every URL is AppConst.URL_SEVER plus a
 * fixed folder or script path, with names appended unencoded. Every local path hangs off
 * rootFilePath. Only the no-argument getters for border_theme, music, input_image and
 * effect_video, plus createAllFolderIfNotExit, create directories. All other getters just build
 * strings, so callers that write files should run createAllFolderIfNotExit first.
 */
package com.briledor.art;

import android.os.Environment;
import android.util.Log;

import com.briledor.art.lib.Util;

import java.io.File;

public class AppUtil {
	/**
	 * Computed once, when the class loads, as the external storage root plus the package name,
	 * giving <external>/com.briledor.art.
	 */
	public static String rootFilePath = Environment
			.getExternalStorageDirectory().getPath() + "/" + AppConst.PACKAGE_APP;

	/**************data ads*/



	public static  String getURL_SEVER_ADS_ICON_PHP(){
		// This and the other PHP getters take no argument and return a fixed script URL under
		// URL_SEVER.
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_ads.php";
	}


	public static  String getURL_SEVER_ADS_BANER_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_baner.php";
	}

	public static  String getURL_SEVER_ADS_BANNER_DATA(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/image/baner/"+name;
	}

	public static  String getURL_SEVER_ADS_ICON_DATA(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/image/icon/"+name;
	}


	public static  String getURL_SEVER_MUSIC_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_music.php";
	}

	/**********data frame*/

	public static  String getURL_SEVER_ICON_THEME(String name){
		// Returns the same URL as getURL_SEVER_DATA_THEME for any given name.
		return  AppConst.URL_SEVER+"/public_html/android_ads/THEME_SLIDESHOW_2018/"+name;
	}

	public static  String getURL_SEVER_ICON_STYLE_FRAME(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/STYLE_FRAME_EDITOR/"+name;
	}


  	public static  String getURL_SEVER_ICON_GROUP_STICKER(String name){
		// Yields the same URL as getURL_SEVER_GROUP_STICKER; AdapterList uses this one for row
		// icons.
		return  AppConst.URL_SEVER+"/public_html/android_ads/GROUP_STICKER/"+name;
	}



	/******************border data***************/

	public static  String getURL_SEVER_THEME_BORDER_DATA(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/MUSIC_EDITOR/"+name;
	}


	public static  String getURL_SEVER_DATA_THEME_ANI(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/ANIMATOR_SLIDESHOW2018/"+name;
	}

	public static  String getURL_SEVER_DATA_THEME(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/THEME_SLIDESHOW_2018/"+name;
	}

	public static  String getURL_SEVER_STYLE_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_style_frame_editor_golbal.php";
	}

	public static  String getURL_SEVER_THEME_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_theme_slideshow_2018.php";
	}

	public static  String getURL_SEVER_THEME_ANI_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_ani_slideshowphotos2018.php";
	}

	public static  String getURL_SEVER_THEME_LIB_ANI_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_lib_animator_slideshow_2018.php";
	}

	public static  String getURL_SEVER_MAIN_STICKER_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_main_sticker.php";
	}

	public static  String getURL_SEVER_GROUP_STICKER_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_group_sticker.php";
	}



	/*********sub sticker */
	public static  String getURL_SEVER_SUB_STICKER_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_sub_sticker.php";
	}
	public static  String getURL_SEVER_EFFECT_PHP(){
		return  AppConst.URL_SEVER+"/public_html/android_ads/get_all_effect_video.php";
	}

	public static  String getURL_SEVER_EFFECT_DATA(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/Effect_Video/"+name;
	}

	public static  String getURL_SEVER_ICON_MAIN_STICKER(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/STICKER_LIBRARY/"+name;
	}

	public static  String getURL_SEVER_GROUP_STICKER(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/GROUP_STICKER/"+name;
	}

	/**********frame theme ani */
	public static  String getURL_SEVER_ICON_THEME_ANIMATION(String name,String nameicon){
		// Two levels deep: name picks the theme folder and nameicon the file within it.
		return  AppConst.URL_SEVER+"/public_html/android_ads/ANIMATOR_SLIDESHOWPHOTOS2018/"+name+"/"+nameicon;
	}


	public static  String getURL_SEVER_DATA_THEME_ANIMATION(String name){
		// The data file repeats the folder name with ".ip": "rose" gives
		// .../ANIMATOR_SLIDESHOWPHOTOS2018/rose/rose.ip.
		return  AppConst.URL_SEVER+"/public_html/android_ads/ANIMATOR_SLIDESHOWPHOTOS2018/"+name+"/"+name+".ip";
	}

	/*****************frame theme ani lib **************/
	public static  String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String name,String nameicon){
		return  AppConst.URL_SEVER+"/public_html/android_ads/LIB_ANIMATOR_SLIDESHOW2018/"+name+"/"+nameicon;
	}

	public static  String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String name){
		// Same name/name.ip layout as getURL_SEVER_DATA_THEME_ANIMATION, but under the LIB_
		// folder.
		return  AppConst.URL_SEVER+"/public_html/android_ads/LIB_ANIMATOR_SLIDESHOW2018/"+name+"/"+name+".ip";
	}

	public static  String getURL_SEVER_MUSIC_DATA(String name){
		return  AppConst.URL_SEVER+"/public_html/android_ads/sound/"+name;
	}


	/******************border **************/
	public static String get_Path_Border_Theme() {

		// Creates the directory before returning it, unlike the overload that takes a name.
		String filePath = AppUtil.rootFilePath + "/border_theme";
		Util.createDirIfNotExistsFullPaht(filePath);
		return filePath;
	}

	public static String get_Path_Music() {
		String filePath = AppUtil.rootFilePath + "/music";
		Util.createDirIfNotExistsFullPaht(filePath);
		return filePath;
	}

	public static String get_Path_Music(String name) {
		// Doesn't create the music folder; get_Path_Music() or createAllFolderIfNotExit must run
		// first for writes here to succeed.
		return AppUtil.rootFilePath + "/music/" + name;

	}

	public static String get_PathInput_Image() {
		String filePath = AppUtil.rootFilePath + "/input_image";
		Util.createDirIfNotExistsFullPaht(filePath);
		return filePath;
	}

	public static String get_Path_Effect_Video(String name) {
		return AppUtil.rootFilePath + "/effect_video/" + name;

	}

	public static String get_Path_Effect_Video() {
		String filePath = AppUtil.rootFilePath + "/effect_video";
		Util.createDirIfNotExistsFullPaht(filePath);
		return filePath;
	}

	public static String get_Path_Image_Input(String name) {
		return AppUtil.rootFilePath + "/input_image/" + name;
	}

	public static String getPrefixInputImage(String name) {
		return AppUtil.rootFilePath + "/input_image/" + name ;
	}

	public static String getPrefixInputImage() {
		// Holds a %d placeholder: formatting it with 3 gives .../input_image/3.jpg.
		return AppUtil.rootFilePath + "/input_image/%d.jpg";
	}

	public static String getPath_Out_Temp(String name) {
		// Util.createNameTime() output is joined directly to name with no separator, inside
		// output_temp.
		return AppUtil.rootFilePath + "/output_temp/" + Util.createNameTime()
				+ name;
	}

	public static String getPath_Out_Temp() {
		return AppUtil.rootFilePath + "/output_temp";
	}

	public static String getPath_Out_Put(String name) {
		return AppUtil.rootFilePath + "/output/" + Util.createNameTime()
				+ name;
	}

	public static String getPath_Out_Put() {
		return AppUtil.rootFilePath + "/output";
	}

	public static String getPath_Sub_Sticker(String name) {
		// Same folder DownloadLibSticker unzips a group into, keyed by the group's type.
		return AppUtil.rootFilePath + "/sticker/" + name;
	}

	public static String getPath_Main_Sticker() {
		return AppUtil.rootFilePath + "/sticker";
	}

	public static String getPaht_Out_Collage() {
		return AppUtil.rootFilePath + "/photocollage";
	}

	public static String getPaht_Out_Collage(String name) {
		return AppUtil.rootFilePath + "/photocollage/" + Util.createNameTime()
				+ name;
	}

	public static String getPath_Ani_Theme() {
		return AppUtil.rootFilePath + "/ani_theme";
	}

	public static String get_Path_Border_Theme(String name) {
		return AppUtil.rootFilePath + "/border_theme/" + name;
	}

	public static String getPath_Ani_Theme(String name) {
		return AppUtil.rootFilePath + "/ani_theme/" + name;
	}

	public static String getPath_DataTemp() {
		return AppUtil.rootFilePath + "/temp_data";
	}

	public static String getPath_ImageTemp(String name) {
		return AppUtil.rootFilePath + "/image_temp/" + name;
	}

	public static String getPath_ImageTemp() {
		return AppUtil.rootFilePath + "/image_temp";
	}

	public static String getPath_Style_icon() {
		return AppUtil.rootFilePath + "/style_icon";
	}

	public static String getPath_Music_Background() {
		return AppUtil.rootFilePath + "/data_music_background";
	}

	public static String getPathCache() {
		return AppUtil.rootFilePath + "/anishowdata";
	}

	public static void createAllFolderIfNotExit() {
		// Directories come first because createNewFile below fails when its parent folder is
		// missing.
		String filePath = AppUtil.rootFilePath + "/input_image";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/output_temp";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/music";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/border_theme";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/effect_video";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/photocollage";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/ani_theme";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/image_temp";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/style_icon";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/sticker";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/temp_data";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/data_music_background";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/output";
		Util.createDirIfNotExistsFullPaht(filePath);

		filePath = AppUtil.rootFilePath + "/anishowdata";
		Util.createDirIfNotExistsFullPaht(filePath);

		// Only nine folders get a .nomedia marker; output, output_temp, photocollage, music and
		// anishowdata get none, so Android's media scanner may still index those.
		createNewFile(AppUtil.rootFilePath + "/style_icon", ".nomedia");

		createNewFile(AppUtil.rootFilePath + "/sticker", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/data_music_background", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/temp_data", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/input_image", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/border_theme", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/effect_video", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/ani_theme", ".nomedia");
		createNewFile(AppUtil.rootFilePath + "/image_temp", ".nomedia");
	}

	public static void createNewFile(String froder, String fileName) {
		try {
			// createNewFile returns false without throwing when the file already exists, so
			// repeated calls are harmless; the result is ignored.
			new File(froder + "/" + fileName).createNewFile();
		} catch (Exception e) {
			// Any failure is only logged, and the caller isn't told.
			Log.d("xx", "can't create new file");
		}
	}
}
