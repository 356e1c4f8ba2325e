/*
 * Stand-in for the phonetix Lucene analyzer: lower-cased word tokens, each replaced by its
 * Soundex code, so words that sound alike give the same term.
 */
package com.tangentum.phonetix.lucene;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseTokenizer;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;

import com.tangentum.phonetix.Soundex;

public class PhoneticAnalyzer extends Analyzer {

	private final Soundex encoder;

	public PhoneticAnalyzer(Soundex encoder) {
		this.encoder = encoder;
	}

	public TokenStream tokenStream(String fieldName, Reader reader) {
		return new TokenFilter(new LowerCaseTokenizer(reader)) {
			private final TermAttribute term = (TermAttribute) addAttribute(TermAttribute.class);

			public boolean incrementToken() throws IOException {
				while (input.incrementToken()) {
					String key = encoder.generateKey(term.term());
					if (key.length() > 0) {
						term.setTermBuffer(key);
						return true;
					}
				}
				return false;
			}
		};
	}
}
