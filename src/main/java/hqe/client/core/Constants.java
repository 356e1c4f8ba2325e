/*
 * Holds the application's fixed values: relative paths under "files/" for indexes, data,
 * stylesheets, icons and a temporary directory, plus integer codes for search modes and languages.
 * Paths resolve against the working directory, and some directory constants end in "/" while
 * others do not, so code that appends file names must follow each one's form. The language codes
 * feed the switch in HqeAnalyzer, where only some have their own case and the rest fall to a
 * standard analyzer.
 */
package hqe.client.core;

public class Constants
{
	/**
	 * An HTML fragment with a line break and a link, meant for display in an HTML-capable view.
	 */
	public static final String copyright = "Holy Qur'an Explorer (freeware)<br>" +
	"<a href=\"http://project-site.example\">http://project-site.example</a>";

	/**
	 * Ends in "/", so a file name can be appended directly.
	 */
	public static final String QURAN_IDX_DIR = "files/index/quran/";
	public static final String TAFSIR_IDX_DIR = "files/index/tafsir/";
	public static final String QURANSTRUCTUREFILE = "files/data/quranStruct.xml";
	public static final String QURANCSS = "quran.css";
	public static final String TAFSIRCSS = "ibnu-katsir.css";
	/**
	 * Has no trailing "/", unlike the index directories above.
	 */
	public static final String QURAN_CSSDIR = "files/css";
	public static final String TAFSIR_CSSDIR = "files/data/ibnu-katsir/css";
	public static final String CSSVIEWFILE = "files/data/view.html";
	public static final String ARABICIMAGEDIR = "files/data/arabicimage/";
	public static final String CONFIGFILE = "config.xml";
	public static final String IBNUKATSIRDIR = "files/data/ibnu-katsir/";
	public static final String STOPWORDFILE = "files/data/stop-word.txt";
	public static final String QURAN_ARABIC = "files/data/arabictext/";
	public static final String INITBACKGROUNDQURAN = "files/data/cover-quran.htm";
	public static final String INITBACKGROUNDTAFSIR = "files/data/cover-tafsir.htm";

	public static final String NODECLOSEICON = "files/icons/bookclose.jpg";
	public static final String NODEOPENICON = "files/icons/bookopen.gif";
	public static final String LEAFICON = "files/icons/leaf.gif";
	public static final String LEFTARROWICON = "files/icons/leftarrow.gif";
	public static final String RIGHTARROWICON = "files/icons/rightarrow.gif";
	public static final String TABICON = "files/icons/tab.gif";
	public static final String COLORCHOOSERICON= "files/icons/colorchooser.gif";
	public static final String ZOOMOUT= "files/icons/zoomout.gif";
	public static final String ZOOMIN= "files/icons/zoomin.gif";
	public static final String APPICON = "files/icons/hqe.gif";
	
	/**
	 * AraMorphHqe appends "/" and a file name, so this must not end in "/".
	 */
	public static final String MORPHTMPDIR = "files/tmp";

	public static final int jreFileNumber = 550;
	public static final String HELPFILE = "hqe.chm";

	/**
	 * Search-mode codes lie in the 3000 range, apart from every language code.
	 */
	public static final int QURAN_SEARCH = 3000;
	public static final int TAFSIR_SEARCH = 3001;
	public static final int PHONETICAL_SEARCH = 3002;

	/**
	 * Codes referenced as case labels in HqeAnalyzer must stay distinct, or that switch no longer
	 * compiles.
	 */
	public static final int ENGLISH_LANG = 2222;
	public static final int INDONESIAN_LANG = 1000;
	public static final int TURKISH_LANG = 1001;
	public static final int SPANISH_LANG = 1002;
	public static final int DUTCH_LANG = 1003;
	public static final int FRENCH_LANG = 1004;

	public static final int MALAYSIAN_LANG = 1005;
	public static final int JAPANESE_LANG = 1006;
	/**
	 * Value 1007 is not assigned to any language.
	 */
	public static final int CHINESE_LANG = 1008;
	public static final int KOREAN_LANG = 1009;
	public static final int BRAZILIAN_LANG = 1010;
	public static final int CHECH_LANG = 1011;
	public static final int GERMAN_LANG = 1012;
	public static final int GREEK_LANG = 1013;
	public static final int THAI_LANG= 1014;
	public static final int RUSSIAN_LANG= 1015;
	public static final int ITALIAN_LANG= 1016;
	public static final int FINNISH_LANG= 1017;
	/**
	 * AZERBAIJANI_LANG through ALBANIAN_LANG, like the other codes without a case in HqeAnalyzer,
	 * get its default StandardAnalyzer.
	 */
	public static final int AZERBAIJANI_LANG= 1018;
	public static final int BOSNIAN_LANG= 1019;
	public static final int SWAHILI_LANG= 1020;
	public static final int PORTUGUESE_LANG= 1021;
	public static final int POLISH_LANG= 1022;
	public static final int ALBANIAN_LANG= 1023;
	public static final int MEXICAN_LANG= 1024;
	public static final int POLAND_LANG= 1025;
	public static final int DANISH_LANG= 1026;
	public static final int NORWEGIAN_LANG= 1027;
	public static final int SWEDISH_LANG= 1028;
	public static final int URDU_LANG= 1029;
	public static final int TAMIL_LANG= 1030;
	public static final int BENGALI_LANG= 1031;
	public static final int BURMESE_LANG= 1032;
	public static final int FARSI_LANG= 1033;
	public static final int HAUSA_LANG= 1034;
	public static final int HINDI_LANG= 1035;
	public static final int MERANAO_LANG= 1036;
	public static final int PASTHO_LANG= 1037;
	public static final int VIETNAMESE_LANG= 1038;

	public static final String HOMEPAGE= "http://project-site.example";

}
