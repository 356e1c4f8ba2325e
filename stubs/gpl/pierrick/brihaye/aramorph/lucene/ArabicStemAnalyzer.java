/*
 * Stand-in for the AraMorph Lucene stem analyzer, which no registry serves: the Arabic words of
 * the text, normalized and stemmed by Lucene's own Arabic analysis. Text with no Arabic letter
 * gives no token.
 */
package gpl.pierrick.brihaye.aramorph.lucene;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.ar.ArabicNormalizationFilter;
import org.apache.lucene.analysis.ar.ArabicStemFilter;

public class ArabicStemAnalyzer extends Analyzer {

	/** The flag is not used by this stand-in. */
	public ArabicStemAnalyzer(boolean debug) {
	}

	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new ArabicStemFilter(new ArabicNormalizationFilter(new CharTokenizer(reader) {
			protected boolean isTokenChar(char c) {
				// Arabic letters (hamza to yeh) and their vowel marks
				return c >= '\u0621' && c <= '\u0652' && c != '\u0640';
			}
		}));
	}
}
