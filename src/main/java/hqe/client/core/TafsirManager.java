/*
 * Finds and presents tafsir entries kept in a Lucene index, together with the HTML files those
 * entries name under the working directory. Lookups by surah and verse number query the index
 * fields snum and vnum, both required to match. getTafsir opens the first match in a detached view
 * window, and getDocFromIdx returns it. The inherited hits drive the instance methods that build
 * hit labels, the browsing tree and the tab title. A static IndexSearcher is opened on the first
 * getDocFromIdx call and reused by later calls.
 */
package hqe.client.core;

import hqe.client.core.gui.MainWindow;
import hqe.client.core.gui.SingleDocumentViewPane;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

/**
 * Manager for the views of Tafsir result 
 */
public class TafsirManager extends ResultManager {
	/**
	 * The constructor
	 * @param hits the hits vector
	 */
	public TafsirManager(Hits hits) {
		super(hits, Constants.TAFSIR_SEARCH);
	}

	/**
	 * Remove Arabic text from Tafsir web pages
	 * @param txt
	 * @return
	 */
	private static String removeArabic(String txt){
		// Cuts every block that runs from the Traditional Arabic font tag to the first closing
		// font tag after it, and puts a space before each kept piece. For example, "a<font
		// face=\"Traditional Arabic\">x</font>b" becomes " a b". A start tag with no closing tag
		// after it stops the loop and is kept as text.
		String start = "<font face=\"Traditional Arabic\"";
		String end = "</font>";
		String ret = "";
		int idx1 = txt.indexOf(start);
		int idx2 = txt.indexOf(end, idx1);
		while(idx1 > -1 && idx2 > -1){
			ret += " " + txt.substring(0, idx1);
			txt = txt.substring(idx2+end.length());
			idx1 = txt.indexOf(start);
			idx2 = txt.indexOf(end, idx1);
		}
		ret += " " + txt;
		return ret;
	}
	/**
	 * Get the HTML content of tafsir
	 * @param doc
	 * @return
	 */
	public static String getTafsirHtmlText(Document doc){
		String filename = doc.get("filename");
		String filepath = Parameters.wd + Constants.IBNUKATSIRDIR + filename;

		return DocManager.readFileAsString(filepath);		
	}
	/**
	 * Get the text content of Tafsir
	 * @param doc
	 * @return
	 */
	public static String getTafsirText(Document doc){
		// Reads the same file as getTafsirHtmlText, strips the Arabic font blocks, and returns
		// whatever SearchManager.toQuery makes of the rest.
		String filename = doc.get("filename");
		String filepath = Parameters.wd + Constants.IBNUKATSIRDIR + filename;
		String txt = removeArabic(DocManager.readFileAsString(filepath));
		return SearchManager.toQuery(txt);
	}	
	
	public static void getTafsir(Document doc){
		// Requires both snum and vnum of the given document to match, so the result is the tafsir
		// entry for that exact surah and verse.
		Matches matches = SearchManager.retrieveFromIndex(Constants.TAFSIR_IDX_DIR,
				new String[]{doc.get("snum"), doc.get("vnum")}, new String[]{"snum", "vnum"}, 
				new BooleanClause.Occur[]{BooleanClause.Occur.MUST, BooleanClause.Occur.MUST}, null);

		Hits hits = matches.getHits();		
		if(hits.length() > 0){
	        Document mydoc = null;
			try {
				// If reading the hit fails, mydoc stays null and is still passed to the view pane.
				mydoc = hits.doc(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        SingleDocumentViewPane detachWindow = new SingleDocumentViewPane(
	        			mydoc, Constants.TAFSIR_SEARCH);		
	        // The pane is registered with the main window before its title is set and before it is
	        // shown.
	        MainWindow.mainWindow.addWindowInstance( detachWindow );
	        detachWindow.setTitle(DocManager.getWindowTitle(mydoc, Constants.TAFSIR_SEARCH));
	        detachWindow.setVisible(true);
		} else {
			JOptionPane.showMessageDialog(null, "You are searching Tafsir: no matches!");
		}			
		// The searcher is closed on both branches, after the window has been built from the hit.
		matches.closeSearcher();
	}

	/**
	 * Shared by every instance. It stays null until getDocFromIdx first opens it.
	 */
	static IndexSearcher indexSearcher = null;
	/**
	 * Get the Tafsir file as URL
	 * @param doc
	 * @return URL
	 */
	public static URL getTafsirUrl(Document doc) {
		String filename = doc.get("filename");
		String path = Parameters.wd + Constants.IBNUKATSIRDIR + filename;
        URL url = null;
        try {
            // Builds a file URL from the working directory path. If the URL is malformed, null is
            // returned.
            url = new URL("file:///" + path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
		return(url);
	}

	public String getHitLabel(Vector docVector){
		// docVector holds the Document at index 0 and its score as a Float at index 1.
		Document doc = (Document) docVector.get(0);
		float score = ((Float)docVector.get(1)).floatValue();

		// Rounds to two decimals and pads, then keeps four characters. For example, 0.876 becomes
		// 0.88, then "0.8800", then "0.88", and 1.0 becomes "1.000", then "1.00".
		score = Math.round(score*100.0f)/100.0f;
		String scorestr = score + "00";
		scorestr = scorestr.substring(0, 4);

		String sname = doc.get("sname");
		String snum = doc.get("snum");
		String[] vnum = doc.getValues("vnum");

		String ayatrange = getAyatRange(vnum);

		String label = "<html><font color=\"#990000\">"+ scorestr +"</font>" + 
			" <font FACE=\"Helvetica, Times New Roman\" color=\"#0000FF\">" + 
			sname + "(" + snum + ") " + ayatrange +
			"                     -: " +
			"</font> </html>";

		return(label);
	}

	/**
	 * Get String rang of Ayah, i.e. from 2 and 3 => 2-3 
	 * @param vnum
	 * @return
	 */
	public static String getAyatRange(String[] vnum) {
		// Uses only the first and last stored values. For example, {"2","3","4"} gives "2-4" and
		// {"7"} gives "7".
		String ayatrange = null;
		if(vnum.length > 1){
			ayatrange = vnum[0] + "-" + vnum[vnum.length-1];
		} else {
			ayatrange = vnum[0];
		}
		return ayatrange;
	}

	/**
	 * Get tafsir tree grouped by surah
	 */
	public DefaultMutableTreeNode getBrowsingTree() {
		// The root and its single child both carry the label "Tafsir". Surah nodes hang under that
		// child.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Tafsir");
		
		DefaultMutableTreeNode tafsir = new DefaultMutableTreeNode("Tafsir");
		root.add(tafsir);

		HashMap suratmap = new HashMap();
		DefaultMutableTreeNode suratNode = null;
		for(int i=0; i<hits.length(); i++){
			Document doc = null;
			try {
				doc = hits.doc(i);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String snum = doc.get("snum");
			String sname = doc.get("sname");
			String vnum = getAyatRange(doc.getValues("vnum"));			
			String suratLabel = sname + " (" + snum + ") " + vnum;
			
			DefaultMutableTreeNode ayatNode = new DefaultMutableTreeNode(suratLabel);
			// A surah node is made the first time its name appears, and each ayat node is added to
			// the surah node made most recently. Grouping therefore follows the order of the hits.
			if(suratmap.get(sname) == null){
				suratmap.put(sname, sname);
				suratNode = new DefaultMutableTreeNode(snum + ". " + sname);
				tafsir.add(suratNode);
			}					
			// Add the ayah to the node
			suratNode.add(ayatNode);
		}
		return root;
	}
	
	/**
	 * Get a plain HTML string for the details view
	 * @param doc document to create HTML from 
	 * @return an HTML String
	 */
	public String simpleHtml(Document doc){
		return(createHtml(doc, true));
	}

	public void setTabTitle(JTabbedPane tabPane){
		String tabTitle = defaultTabTitle;
		// An end position of 0 leaves the plain default title. Otherwise the zero-based start is
		// shown one-based, so start 0 and end 20 give "...: 1-20".
		if(currentHitEndPosition != 0) 
			tabTitle += ": " + (currentHitStartPosition+1) + "-" + currentHitEndPosition;
		tabPane.setTitleAt(0, tabTitle);
	}
	
	/**
	 * Get the file name of the tafsir document being viewed
	 * @param doc the document is being viewed
	 * @param withCopyright not used
	 * @return the file name
	 */
	
	public static synchronized String createHtml(Document doc, boolean withCopyright){
		return(doc.get("filename"));
	}
	

	public static String getMorpAnalysis(Document currentSelectedDoc) {
		return null;
	}


	public Document getDocFromIdx(String surahNumber, String verseNumber) {
        // Opens the shared searcher on the first call only. Later calls reuse it.
        if(indexSearcher == null){
	        indexSearcher = SearchManager.getIndexSearcher(Constants.TAFSIR_IDX_DIR);        	
        }
		Query q = null;
		Hits hits = null;
		Document doc = null;
		try {
			q = MultiFieldQueryParser.parse(new String[] {surahNumber, verseNumber},
					new String[] {"snum", "vnum"},
			        new BooleanClause.Occur[]{BooleanClause.Occur.MUST, BooleanClause.Occur.MUST},
			        SearchManager.getAnalyzer());
            hits = indexSearcher.search(q);
            // Only the first hit is returned. After a parse or IO error the method returns null.
            doc = hits.doc(0);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}
}
