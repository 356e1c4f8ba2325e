/*
 * Stand-in for the phonetix Soundex encoder, handed on to commons-codec's Soundex.
 */
package com.tangentum.phonetix;

public class Soundex {

	private final org.apache.commons.codec.language.Soundex codec = new org.apache.commons.codec.language.Soundex();

	/** The Soundex code of a word, or "" when the word has no letter that Soundex maps. */
	public String generateKey(String word) {
		try {
			return codec.soundex(word);
		} catch (IllegalArgumentException e) {
			return ""; // a letter outside A-Z has no Soundex digit
		}
	}
}
