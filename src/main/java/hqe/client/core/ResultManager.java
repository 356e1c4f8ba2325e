/*
 * Base for the managers that show search results a page at a time. It keeps a window
 * [currentHitStartPosition, currentHitEndPosition) over the Lucene Hits, at most
 * Parameters.no_of_result_per_page wide. getNextHitTree and getPrevHitTree move the window,
 * collect each hit as a [Document, Float score] vector, and build a tree whose labels come from
 * the subclass's getHitLabel. setTabTitle in subclasses reads the window positions and
 * defaultTabTitle. readCssFile is a shared static helper that inlines the stylesheet with absolute
 * image paths.
 */
package hqe.client.core;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Hits;

/**
 * this is the abstract class for all result managers. The result manager is
 * that one which display result in the first tab in HQE
 *
 */
public abstract class ResultManager {
	
	Hits hits;
    int hitsType;
    String defaultTabTitle;
    /**
     * The start position begins at minus the page size and the end position at 0. The first call
     * to getNextHitTree moves the start to 0.
     */
    int currentHitStartPosition = 0-Parameters.no_of_result_per_page;
    /**
     * An end position of 0 means no page has been loaded yet.
     */
    int currentHitEndPosition = 0;
    /**
     * Holds the [Document, Float] vectors of the page loaded most recently.
     */
    LinkedList currentHitList;
    
	public ResultManager(Hits hits, int searchType)
	{
		hitsType = searchType;		
		this.hits = hits;
		if (hits != null){
			// The title is set only when hits is non-null.
			setInialTabTitle();
		}	
	}

	/**
	 * check if we can process the next result
	 * 
	 * @return	true if the next result is possible to proceed
	 * 
	 */
	public boolean hasNext(){
		// With zero hits this is false at once, because the end position 0 equals the length 0.
		if ( currentHitEndPosition  == hits.length())		
			return false;
		else
			return true;
	}
	
	/**
	 * check if we can process the previous result
	 * 
	 * @return	true if the previous result is possible to proceed
	 * 
	 */
	public boolean hasPrev(){
		// False when the current page starts at the first hit.
		if ( currentHitStartPosition  == 0)		
			return false;
		else
			return true;
	}
	
	/** 
	 * create a tree of result for the next hit 
	 * @return	the root node of the tree
	 * 
	 */
	public DefaultMutableTreeNode getNextHitTree(){
		return constructTree(getNextHitList());
	}

	/** 
	 * create a tree of result of the previous hit 
	 * @return	the root node of the tree
	 * 
	 */
	public DefaultMutableTreeNode getPrevHitTree(){
		return constructTree(getPrevHitList());
	}	

	/** 
	 * get the list of the next hits
	 * @return	the list of the next hits
	 * 
	 */
	private LinkedList getNextHitList(){
		
		// The window advances, e.g. 57 hits with 20 per page give 0-20, then 20-40, then 40-57.
		currentHitStartPosition = currentHitEndPosition;	
		currentHitList = new LinkedList();
		// The number of hits left after the new start decides between a full page and a shorter
		// last page.
		int length = hits.length() - currentHitStartPosition;
		if (length >= Parameters.no_of_result_per_page)
			currentHitEndPosition =  currentHitStartPosition + Parameters.no_of_result_per_page;
		else
			currentHitEndPosition = hits.length();
		
		try {
			// Each entry is a Vector of the Document and its score, the shape getHitLabel expects.
			// An I/O error leaves the page with the hits read so far.
			for (int i=currentHitStartPosition; i<currentHitEndPosition; i++) {			
					Vector docVector = new Vector();
					docVector.add(hits.doc(i));
					docVector.add(new Float(hits.score(i)));	
					currentHitList.add(docVector);
			}			
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return currentHitList;
	}
	
	/** 
	 * get the list of the previous hits
	 * @return	the list of the previous hits
	 * 
	 */
	private LinkedList getPrevHitList(){
		currentHitList = new LinkedList();
		// The window moves back by one page, e.g. from 40-57 to 20-40. An end position at or below
		// the page size resets the start to 0.
		currentHitEndPosition = currentHitStartPosition;
		if (currentHitEndPosition > Parameters.no_of_result_per_page){
			currentHitStartPosition =  currentHitEndPosition - Parameters.no_of_result_per_page;
		}
		else
			currentHitStartPosition = 0;
		
		try {
			for (int i=currentHitStartPosition; i<currentHitEndPosition; i++) {
					Vector docVector = new Vector();
					docVector.add(hits.doc(i));
					docVector.add(new Float(hits.score(i)));	
					currentHitList.add(docVector);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
		return currentHitList;
	}	

	/**
	 * produce the title of the result page
	 * 
	 */
	private void setInialTabTitle(){
		// Type 3000 produces "Al-Qur'an [n]" and type 3001 "Tafsir [n]". Any other type leaves
		// defaultTabTitle null.
		switch (hitsType){
		 	case Constants.QURAN_SEARCH:
		 		defaultTabTitle = "Al-Qur'an [" + hits.length() +"]";
				break;
		 	
		 	case Constants.TAFSIR_SEARCH:
		 		defaultTabTitle = "Tafsir [" + hits.length() +"]";
				break;
		}
	}
	
	/**
	 * construct a tree based on the search result
	 * @param hitList the result of the search
	 * 
	 */
	private DefaultMutableTreeNode constructTree(List hitList){
		// Each result node carries the subclass label and has a single child wrapping the Document
		// itself, so the Document can be reached from the tree.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Results"); 
		for (int i=0; i<hitList.size(); i++) {
			Vector docVector = (Vector) hitList.get(i);
			Document doc = (Document) docVector.get(0);
			String item=getHitLabel(docVector);
			DefaultMutableTreeNode resultItem = new DefaultMutableTreeNode(item); 
			root.add(resultItem);
			DefaultMutableTreeNode docNode = new DefaultMutableTreeNode(doc);
			resultItem.add(docNode);
		}		
		return root;
	}

	//the methods below need to be implemented
	
	/**
	 * construct the label for this hit
	 * 
	 * @param	docVector an array list containing the hits result. this array
	 * 				is constructed to ensure that we can get the score and the document
	 * 				easily
	 * @return	the string label for this hit
	 * 
	 */
	public abstract String getHitLabel(Vector docVector);
	
	/**
	 * create the browsing tree, e.g. the tree showing the list of al-quran chapters
	 * @return	the root node
	 */
	public abstract DefaultMutableTreeNode getBrowsingTree();
	
	/**
	 * produce an html simple html version of the document
	 * 
	 * @param	doc the document to be converted to html format
	 * @return	the string html version of the document
	 */
	public abstract String simpleHtml(Document doc);
	
	/** search the document by the specified surat and verse number 
	 * @param	surah the surat number
	 * @param	ayah the verse number
	 * @return	the document containing the verse
	 * */
	public abstract Document getDocFromIdx(String surah, String ayah);
	
	/**
	 * set tab title of the first tab
	 * 
	 * @param	tabPane the tab pane where we want to change the title
	 */
	public abstract void setTabTitle(JTabbedPane tabPane);

	/**
	 * read the css style file
	 * 
	 * @return	the string of the file content
	 */	
	public static synchronized String readCssFile(){
		// The path is wd/files/css/<stylesheet>/quran.css.
		String stylesheetFile = Parameters.wd + "/" + Constants.QURAN_CSSDIR + "/" + Parameters.stylesheet + "/" + Constants.QURANCSS;
		String result = "";
		try{
		    BufferedReader reader = new BufferedReader(new FileReader(stylesheetFile));
		    StringBuffer strBuilder = new StringBuffer();
		    String str;
		    try {
				while ((str = reader.readLine()) != null) {
					
					// make quoted url(...) references absolute file urls
					int idx1 = str.indexOf("url");
					if (idx1 > -1) {
						idx1 = str.indexOf("\"", idx1 );
						int idx2 = str.indexOf("\"", idx1 + 1);
						if (idx1 > -1 && idx2 > -1){
							String head = str.substring(0, idx1+1);
							String tail = str.substring(idx1+1);
							str = head + "file:///" + Parameters.wd + "/" + 
									Constants.QURAN_CSSDIR + "/" + Parameters.stylesheet + "/" + tail;
						}
					}
					strBuilder.append(str + "\n");							
				}
				reader.close();
			} catch (IOException e1) {e1.printStackTrace();}
		    
		    result = strBuilder.toString();
		} catch (FileNotFoundException e) {e.printStackTrace();} 
		
		return result;
	}
}
