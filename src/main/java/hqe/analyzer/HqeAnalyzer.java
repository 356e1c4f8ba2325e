/*
 * Builds a Lucene analyzer that routes each index field to its own analysis: Soundex phonetic
 * tokens for "qbaca", a default stop-word analyzer for "taf" and any unnamed field, standard
 * tokenizing for four numeric or name fields, an Arabic stemmer for "arabicstem", and a
 * language-specific analyzer for "tridx". The language is read from the shared static
 * Parameters.langCode, which getAnalyzer(int) sets before building. For Indonesian and Malaysian
 * the stop list is loaded from a text file into a field first. The object itself produces no token
 * stream; analysis happens through the wrapper that getAnalyzer returns.
 */
package hqe.analyzer;

import com.tangentum.phonetix.Soundex;
import com.tangentum.phonetix.lucene.PhoneticAnalyzer;

import gpl.pierrick.brihaye.aramorph.lucene.ArabicStemAnalyzer;

import hqe.client.core.Constants;
import hqe.client.core.Parameters;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.PerFieldAnalyzerWrapper;
import org.apache.lucene.analysis.StopAnalyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.br.BrazilianAnalyzer;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.analysis.cz.CzechAnalyzer;
import org.apache.lucene.analysis.de.GermanAnalyzer;
import org.apache.lucene.analysis.el.GreekAnalyzer;
import org.apache.lucene.analysis.fr.FrenchAnalyzer;
import org.apache.lucene.analysis.nl.DutchAnalyzer;
import org.apache.lucene.analysis.ru.RussianAnalyzer;
import org.apache.lucene.analysis.snowball.SnowballAnalyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.analysis.th.ThaiAnalyzer;

public class HqeAnalyzer extends Analyzer
{
	/**
	 * Relative to the working directory.
	 */
	private String stopwordsListFile = Constants.STOPWORDFILE;
	/**
	 * Stays null until getIndonesianAnalyzer runs loadStopWords; it is replaced on each such call.
	 */
	private String[] stopwordsList;

	public HqeAnalyzer()
	{
	}

	/**
	 * Writes the global language code, so later no-argument calls to getAnalyzer reuse this
	 * language until it is set again.
	 */
	public Analyzer getAnalyzer(int langCode)
	{
		Parameters.langCode = langCode;
		return getAnalyzer();
	}

    /**
     * Each call builds fresh analyzer instances; nothing is cached between calls.
     */
    public Analyzer getAnalyzer()
    {

		// Default stop list; it doubles as the fallback for fields not registered below and as the
		// analyzer for "taf".
		StopAnalyzer stopAnalyzer = new StopAnalyzer();
		PhoneticAnalyzer phoneticAnalyzer = new PhoneticAnalyzer( new Soundex());
		ArabicStemAnalyzer arabicAnalyzer = new ArabicStemAnalyzer(true);

        PerFieldAnalyzerWrapper aWrapper = new PerFieldAnalyzerWrapper(stopAnalyzer);
        aWrapper.addAnalyzer("qbaca", phoneticAnalyzer);
        aWrapper.addAnalyzer("taf", stopAnalyzer);
        aWrapper.addAnalyzer("uruttotal", new StandardAnalyzer());
        aWrapper.addAnalyzer("snum", new StandardAnalyzer());
        aWrapper.addAnalyzer("vnum", new StandardAnalyzer());
        aWrapper.addAnalyzer("sname", new StandardAnalyzer());

        Analyzer langAnalyzer=null;

        // Example: MALAYSIAN_LANG (1005) falls through to the Indonesian stop analyzer, and
        // JAPANESE, KOREAN and CHINESE share one CJKAnalyzer.
        switch(Parameters.langCode)
        {
        case Constants.TURKISH_LANG:
        	langAnalyzer = new StandardAnalyzer();
        	break;
        case Constants.MALAYSIAN_LANG:
        case Constants.INDONESIAN_LANG:
        	langAnalyzer = getIndonesianAnalyzer(); break;
        case Constants.ENGLISH_LANG:
        	langAnalyzer = new StandardAnalyzer(); break;
        case Constants.SPANISH_LANG:
        	langAnalyzer = new SnowballAnalyzer("Spanish"); break;
        case Constants.DUTCH_LANG:
        	langAnalyzer = new DutchAnalyzer(); break;
        case Constants.FRENCH_LANG:
        	langAnalyzer= new FrenchAnalyzer(); break;
        case Constants.JAPANESE_LANG:
        case Constants.KOREAN_LANG:
        case Constants.CHINESE_LANG:
        	langAnalyzer = new CJKAnalyzer(); break;
        case Constants.BRAZILIAN_LANG:
        	langAnalyzer = new BrazilianAnalyzer(); break;
        case Constants.CHECH_LANG:
        	langAnalyzer = new CzechAnalyzer(); break;
        case Constants.GERMAN_LANG:
        	langAnalyzer = new GermanAnalyzer(); break;
        case Constants.GREEK_LANG:
        	langAnalyzer = new GreekAnalyzer(); break;
        case Constants.THAI_LANG:
        	langAnalyzer = new ThaiAnalyzer(); break;
        case Constants.RUSSIAN_LANG:
        	langAnalyzer = new RussianAnalyzer(); break;
        case Constants.ITALIAN_LANG:
        	langAnalyzer = new SnowballAnalyzer("Italian"); break;
        case Constants.FINNISH_LANG:
        	langAnalyzer = new SnowballAnalyzer("Finnish"); break;
        case Constants.PORTUGUESE_LANG:
        	langAnalyzer = new SnowballAnalyzer("Portuguese"); break;
        case Constants.DANISH_LANG:
        	langAnalyzer = new SnowballAnalyzer("Danish"); break;
        case Constants.NORWEGIAN_LANG:
        	langAnalyzer = new SnowballAnalyzer("Norwegian"); break;
        case Constants.SWEDISH_LANG:
        	langAnalyzer = new SnowballAnalyzer("Swedish"); break;
        // Codes with no case, such as AZERBAIJANI_LANG or URDU_LANG, end here with
        // StandardAnalyzer.
        default:
        	langAnalyzer = new StandardAnalyzer(); break;
        }

        // Only this field's analysis depends on the language.
        aWrapper.addAnalyzer("tridx", langAnalyzer);
		aWrapper.addAnalyzer("arabicstem",arabicAnalyzer);
        return aWrapper;
    }

    private Analyzer getIndonesianAnalyzer()
    {
    	// Must run first, because the StopAnalyzer below is built from the array this fills.
    	loadStopWords();
    	return new StopAnalyzer(stopwordsList);
    }

    private void loadStopWords()
    {
    	LinkedList list = new LinkedList();
		// If the file is missing, a stack trace is printed and the list stays empty, giving a stop
		// list of zero words; a read error keeps the lines read before it.
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(stopwordsListFile));
	        String str;

	        try
			{
				while ((str = in.readLine()) != null)
				    list.add(str);
				in.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}

        // Copies the lines in file order, one stop word per line, including any empty lines.
        stopwordsList = new String[list.size()];

        for(int i =0; i < list.size(); i++)
        	stopwordsList[i] = (String)list.get(i);
    }

	/**
	 * Always returns null, so this object cannot analyze text directly.
	 */
	public TokenStream tokenStream(String fieldName, Reader reader)
    {
    	return null;
    }

}
