/*
 * Static Lucene helpers for searching. createMatchPane adds a MatchPane to the main window and
 * starts a MultiSearch on a new thread, choosing Arabic or non-Arabic search from the input.
 * getAnalyzer and getIndexSearcher create a new analyzer or searcher on every call, with no
 * caching. retrieveFromIndex runs a multi-field query and wraps the searcher and hits in a
 * Matches. toQuery reduces free text to a list of distinct ASCII words.
 */
package hqe.client.core;

import hqe.analyzer.HqeAnalyzer;
import hqe.client.core.gui.MainWindow;
import hqe.client.core.gui.MatchPane;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.HashSet;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Sort;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;

public class SearchManager{
	
	/* generate dynamic window to display search result */ 
	public static void createMatchPane(Document targetDoc, String targetText, String arabicText, int searchType){	

		String queryString = targetText;
		// For type 3001 with non-Arabic text, the text is cut down to distinct words. Any other
		// input is used as given.
		if (!DocManager.isArabic(targetText) && (searchType == Constants.TAFSIR_SEARCH)){
			queryString = toQuery(targetText);
		}
		
		// An empty query creates no pane, e.g. text made only of digits and punctuation reduces to
		// "".
		if (queryString.length() == 0)
			return;
		
		MatchPane matchPane = new MatchPane(searchType);
		MainWindow.mainWindow.addWindowInstance(matchPane);
        matchPane.setTitle("Result@" + queryString);		
			MultiSearch qe ;
			//if we expect that we have no arabic correspondent in this lang then we search inside the same lang file
			if (arabicText == null){
				//if we expect that this hit contains arabic text, we query against arabic index
				if (DocManager.isArabic(queryString)){
					qe = new MultiSearch(queryString, searchType, matchPane, true,targetDoc);
					// Each search runs on its own new thread, so the caller returns at once and
					// MultiSearch fills the pane it was given.
					Thread th = new Thread(qe);
					th.start();
				}
				else{
					qe = new MultiSearch(queryString, searchType, matchPane, false,targetDoc);
					Thread th = new Thread(qe);
					th.start();
				}
			}
			//we search inside arabic file
			else{
				qe = new MultiSearch(arabicText, searchType, matchPane, true,targetDoc);
				Thread th = new Thread(qe);
				th.start();
			}
	}
	
	public static Analyzer getAnalyzer(){
		return new HqeAnalyzer().getAnalyzer();
	}
	
	public static IndexSearcher getIndexSearcher(String targetIndexDir) {
		IndexSearcher indexSearcher = null;
		try {
			// With false as the second argument, getDirectory opens the existing index without
			// creating it. An I/O error returns null.
			Directory directory = FSDirectory.getDirectory(targetIndexDir, false);
			indexSearcher = new IndexSearcher(directory);
		} catch (IOException e1) {e1.printStackTrace();}
		return indexSearcher;
	}
	
	public static Matches retrieveFromIndex(String idxLocation, String[] query, String[] fields, BooleanClause.Occur[] flags, Sort sort){
		IndexSearcher indexSearcher= getIndexSearcher(idxLocation);
		Matches matches = new Matches();
		matches.setIndexSearcher(indexSearcher);
		Hits hits = null;
		try {	
			// Braces are replaced by spaces in the first query string before parsing, e.g.
			// "{rahman}" becomes " rahman ". The caller's array is changed in place.
			if (query[0].indexOf("}") > -1){ 
				query[0] = query[0].replace('}',' ');
				query[0] = query[0].replace('{',' ');
				
			}
			
			Query q = MultiFieldQueryParser.parse(query,fields,flags,getAnalyzer());
			// With no Sort, the hits come in relevance order. After an error, the Matches holds
			// the searcher but no hits.
			if (sort == null)
				hits = indexSearcher.search (q);
			else
			   hits = indexSearcher.search(q, sort);
			matches.setHits(hits);
		} 		
		catch (ParseException e) {e.printStackTrace();} 
		catch (IOException e) {e.printStackTrace();}
		return matches;
	}
	
	public static String toQuery(String targetText){
		
		String queryString="";
		// Removes the literal word "null" where it stands between spaces.
		targetText = targetText.replaceAll(" null ", " ");		
		StringReader reader = new StringReader(DocManager.removeHtmlTags(targetText));
		StreamTokenizer tokenizer = new StreamTokenizer(reader);
		
	    // After resetSyntax every character is ordinary, and then only ASCII letters are made word
	    // characters. Digits and Arabic or accented letters therefore never form words.
	    tokenizer.resetSyntax();
	    tokenizer.wordChars('a', 'z');
	    tokenizer.wordChars('A', 'Z');
	    int counter = 0;
	    HashSet set = new HashSet();
		try {
			while (tokenizer.nextToken() != StreamTokenizer.TT_EOF) {
				// The set keeps the first occurrence of each case-sensitive word, e.g. "peace be
				// upon peace" gives "peace be upon ".
				if (tokenizer.ttype == StreamTokenizer.TT_WORD && !set.contains(tokenizer.sval)){
					set.add(tokenizer.sval);
					// The counter is checked before adding, so at most 1025 distinct words are
					// kept, and the method returns when the next new word is found.
					if (counter > 1024)
						return queryString;
					counter++;
					queryString += tokenizer.sval + " ";
				}
			}
		} catch (IOException e) {e.printStackTrace();}
		
		return queryString;
	}		
}
