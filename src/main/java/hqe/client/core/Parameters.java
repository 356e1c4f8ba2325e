/*
 * Holds application-wide settings as mutable public static fields that other classes read and
 * assign directly; DocManager.updateConfigFile writes most of them into config.xml.
 */
package hqe.client.core;

public class Parameters {
    
	//general parameters
	public static int no_of_result_per_page=25; //no of verse per page
	public static boolean crossPlatformBrowser; // which browser, IE or Firefox
	public static boolean showtransliterasi; //show transliterasi arabic or not
	public static boolean showKhan; //show khulashati rawa'i or not
	public static boolean showAli; //show ali translation or not
	public static boolean showOtherLang; 
	/**
	 * 2222 is the English code tested by DocManager.isEnglish; other codes are named by
	 * DocManager.getLangText.
	 */
	public static int langCode; //selected language code
	public static boolean showArabic; //whether to display arabic
	/**
	 * Minimum number of characters before insertBreakLines may break a tooltip line at the next
	 * space.
	 */
	public static int tooltiplinelength=100; //tooltip line length
	public static String tooltiptextcolor="#000066"; //tootip text's HTML color, 000066:blue(darkish)
	public static String tooltipheadcolor="#CC0033"; //tootip head's HTML color
	public static String browserName="IE";//IE or mozzila
	public static String stylesheet="sakura"; // 'sakura' or 'plain': Html stylesheet
	
	public static boolean buckwalter; //display buckwalter encoding
	public static boolean alwaysontop; //frame always on foreground
	public static boolean usearabicimage;
	public static String previousVisitDir=".";
	public static boolean fontagawarn;
	public static boolean showhelp;
	public static boolean upgradeversion;
	public static boolean upgradeversionrun;
	public static boolean regfirst;
	public static boolean regsuccess;

	
	
	public static String wd;
	/**
	 * Index directory MultiSearch uses for Quran text and phonetic searches.
	 */
	public static String quranIndexDir;
	
}
