/*
 * Stand-in for the AraMorph morphological analyzer, which no registry serves. Its dictionary is
 * not rebuilt: a token's analysis is its normalized form and stem from Lucene's own Arabic
 * analysis, with their Buckwalter transliteration when asked, written as HTML table rows.
 */
package gpl.pierrick.brihaye.aramorph;

import java.io.PrintStream;

import org.apache.lucene.analysis.ar.ArabicNormalizer;
import org.apache.lucene.analysis.ar.ArabicStemmer;

public class AraMorph {

	/** The Buckwalter letter table: each Arabic character and its ASCII letter. */
	private static final String ARABIC = "\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0640\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064a\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652\u0670\u0671";
	private static final String BUCKWALTER = "'|>&<}AbptvjHxd*rzs$SDTZEg_fqklmnhwYyFNKaui~o`{";

	protected PrintStream outputStream;
	private final String id;

	public AraMorph(PrintStream outputStream, boolean verbose, String id) {
		this.outputStream = outputStream;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	private static String toBuckwalter(String arabic) {
		StringBuilder sb = new StringBuilder();
		for (char c : arabic.toCharArray()) {
			int i = ARABIC.indexOf(c);
			sb.append(i < 0 ? c : BUCKWALTER.charAt(i));
		}
		return sb.toString();
	}

	public void analyzeToken(String token, boolean outputBuckwalter) {
		char[] chars = token.toCharArray();
		String normalized = new String(chars, 0, new ArabicNormalizer().normalize(chars, chars.length));
		chars = normalized.toCharArray();
		String stem = new String(chars, 0, new ArabicStemmer().stem(chars, chars.length));
		outputStream.println("<TABLE BORDER=0 CELLPADDING=2>");
		row("Word", token, outputBuckwalter);
		row("Normalized", normalized, outputBuckwalter);
		row("Stem", stem, outputBuckwalter);
		outputStream.println("</TABLE>");
	}

	private void row(String name, String arabic, boolean outputBuckwalter) {
		outputStream.println("<TR><TD>" + name + "</TD><TD>" + arabic + "</TD>"
				+ (outputBuckwalter ? "<TD>" + toBuckwalter(arabic) + "</TD>" : "") + "</TR>");
	}
}
