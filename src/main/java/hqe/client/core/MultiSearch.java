/*
 * Runs one search as a Runnable: run picks an index directory, fields and clause types from
 * searchType and the language settings, passes them to SearchManager.retrieveFromIndex, and then
 * builds a result tree in the MatchPane or shows a no-match dialog. 3002 searches the phonetic
 * qbaca field, 3001 the tafsir index, and 3000 the Quran index through arabicstem, the English mk
 * and ya fields, or tridx. When a current document is given, its uruttotal value becomes a
 * MUST_NOT clause, so documents sharing that value, including the given one, are left out.
 */
package hqe.client.core;

import hqe.client.core.gui.MatchPane;

import javax.swing.JOptionPane;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.BooleanClause;

public class MultiSearch implements Runnable {
	private MatchPane pane;
	String queryString;
	int searchType;
	int actionType;
	private Document currentDoc;
	/**
	 * Set when the query targets the arabicstem field; consulted only for searchType 3000.
	 */
	private boolean isarabic=false;
	
    
    public MultiSearch(String queryString, int searchType,MatchPane pane, boolean isarabic, Document doc) {
    	this.queryString=queryString;
    	this.searchType=searchType;
    	this.pane=pane;
    	this.isarabic=isarabic;
    	currentDoc=doc;	
    }
    
    
    public void run() {
    	Matches matches=null;
    	//phonetic search
    	if (searchType==Constants.PHONETICAL_SEARCH)
    	{
    		// The three arrays passed to retrieveFromIndex are parallel: the i-th query string is
    		// matched in the i-th field with the i-th clause type, so they must stay the same
    		// length.
    		matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString},
         		   new String[]{"qbaca"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST}, null);
    	}
    	//tafsir search
    	else if (searchType==Constants.TAFSIR_SEARCH)
    	{
    		if (currentDoc!=null)
    		{
    	        matches = SearchManager.retrieveFromIndex(Constants.TAFSIR_IDX_DIR,new String[]{queryString,currentDoc.get("uruttotal")},
    	         		   new String[]{"taf","uruttotal"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST, BooleanClause.Occur.MUST_NOT}, null);
    	        	
    		}else
    		{
    		    matches = SearchManager.retrieveFromIndex(Constants.TAFSIR_IDX_DIR,new String[]{queryString},
         		   new String[]{"taf"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST}, null);
    		}

    	}
    	else if (searchType==Constants.QURAN_SEARCH)
    		{
    		//search in arabic
    		if (isarabic)
    		{
    			if (currentDoc!=null)
    			{
    				matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString,currentDoc.get("uruttotal")},
       	         		   new String[]{"arabicstem","uruttotal"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST,BooleanClause.Occur.MUST_NOT}, null);
    			}
    			
    			else
    			{
    			matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString},
          		   new String[]{"arabicstem"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST}, null);
          		   
    			}
    		}
    		//search from English doc
    		else if (DocManager.isEnglish())
    		{
    			if (currentDoc!=null){
                // In English the query must match "mk" and may also match "ya"; the SHOULD clause
                // adds score without being required.
                matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString,queryString,currentDoc.get("uruttotal")},
       	         		   new String[]{"mk","ya","uruttotal"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST,BooleanClause.Occur.SHOULD,BooleanClause.Occur.MUST_NOT}, null);
    			}else
    			{
    			    matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString,queryString},
   	         		   new String[]{"mk","ya"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST,BooleanClause.Occur.SHOULD}, null);
    				
    			}
        		   
    		}
    		else {
    			if (currentDoc!=null){
    	        matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString,currentDoc.get("uruttotal")},
     	         		   new String[]{"tridx","uruttotal"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST,BooleanClause.Occur.MUST_NOT}, null);
    			}else
    			{
    	    	matches = SearchManager.retrieveFromIndex(Parameters.quranIndexDir,new String[]{queryString},
     	         		   new String[]{"tridx"},new BooleanClause.Occur[]{BooleanClause.Occur.MUST}, null);	
    			}
    		}
    		
    	} 
    	
    	// matches is read directly, so searchType must be 3000, 3001 or 3002 when run is called;
    	// the 3000 message names the current language through getLangText.
    	if (matches.length()>0)
    	   {pane.createJTree(matches, searchType);}
    	else {
    		   if (searchType==Constants.QURAN_SEARCH)
    		      JOptionPane.showMessageDialog(pane, "You are searching Al-Qur'an ("+DocManager.getLangText(Parameters.langCode)+") : no matches!");
    		   else if (searchType==Constants.TAFSIR_SEARCH)
    			   JOptionPane.showMessageDialog(pane, "You are searching Tafsir: no matches!");
    		   else if (searchType==Constants.PHONETICAL_SEARCH)
    			   JOptionPane.showMessageDialog(pane, "You are performing Phonetic Search: no matches!");
    		 	   
    		   }
   
    }
}
