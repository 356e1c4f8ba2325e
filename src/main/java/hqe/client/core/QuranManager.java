/*
 * Supplies the Qur'an side of the result display: it labels each search hit, builds a chapter and
 * verse browsing tree from an XML structure file, fetches one verse from the Qur'an index by
 * chapter and verse number, and renders a verse as HTML. Paging and hit-tree building come from
 * ResultManager, which calls getHitLabel once for every entry of the current page. The only
 * instance state is an index searcher that is opened on the first lookup and then reused.
 * createHtml reads its display switches from Parameters, and simpleHtml wraps its output together
 * with the stylesheet text from readCssFile. getMorpAnalysis reads a verse's CP1256 Arabic text,
 * lets AraMorphHqe write its result to a temporary UTF-8 file, and returns that file's content.
 */
package hqe.client.core;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.lucene.document.Document;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * wrapper of a search result operation
 * this wrapper returns the html output of a surat.
 *
 */
public class QuranManager extends ResultManager {

	public QuranManager(Hits hits) {
		// Search type 3000 makes the base class title the tab "Al-Qur'an [n]", where n is the hit
		// count. If hits is null, no title is set.
		super(hits, Constants.QURAN_SEARCH);
	}
	/**
	 * construct the label for this hit
	 * 
	 * @param	docVector an array list containing the hits result. this array
	 * 				is constructed to ensure that we can get the score and the document
	 * 				easily
	 * @return	the string label for this hit
	 * 
	 */
	public String getHitLabel(Vector docVector) {
		 // The vector has the shape built by ResultManager's page lists: the Document at index 0
		 // and its Float score at index 1.
		 Document doc = (Document) docVector.get (0); 
		 float score = ((Float)docVector.get(1)).
		 floatValue();
		 // Rounds the score to two decimals, e.g. 0.8765 becomes 87.65, then 88, then 0.88.
		 score = Math.round(score*100)/100f;
		// Padding with "00" and cutting to four characters gives a fixed-width score, e.g. 0.9
		// becomes "0.900" and then "0.90", and 1.0 becomes "1.00".
		String scorestr = score + "00";
		scorestr = scorestr.substring(0, 4);
		String sname = null,snum= null,vnum=null,text=null;
		snum = doc.get("snum");
		vnum = doc.get("vnum");
		// English mode shows the "mk" field as the hit text and every other mode shows "tr". The
		// chapter name comes from "sname" in both cases.
		if (DocManager.isEnglish()){
			sname = doc.get("sname");
			text = doc.get("mk").trim();
		}
		else {
			sname = doc.get("sname");
			text = doc.get("tr").trim();
		}
		// The "<html>" wrapper lets a Swing tree cell render the coloured score and reference.
		// Tags are stripped from the verse text so that it cannot break this markup.
		String label = "<html><font color=\"#990000\">" + scorestr + "</font> " +
		"<font FACE=\"Helvetica, Times New Roman\" color=\"#0000FF\">" + sname + "(" +  snum + ") " + vnum + "</font> -: " + DocManager.removeHtmlTags(text) + "</html>";

		return label;
	}

	/**
	 * construct the al-quran browsing tree using data/quranStruct.xml
	 * 
	 * @return	the root node containing the whole list of quran
	 * 
	 */
	public DefaultMutableTreeNode getBrowsingTree() {
	    String suratLabel = null;
	    // The tree has three levels under the root: a single "Al-Qur'an" node, one node per surat,
	    // and one leaf per verse.
	    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Qur'an"); 
	    DefaultMutableTreeNode quran = new DefaultMutableTreeNode("Al-Qur'an"); 
	    root.add(quran);
	    // The path is relative to the process working directory.
	    org.w3c.dom.Document doc = readFileAsXML(Constants.QURANSTRUCTUREFILE);
		NodeList suratList= doc.getElementsByTagName("surat");
		DefaultMutableTreeNode suratNode = null;
		// The map records which surat names already have a node, so a node is created on the first
		// verse only. A surat whose name was seen before gets no node of its own, and its verses
		// go under the node created most recently.
		HashMap suratmap = new HashMap();
		for (int i=0;i<suratList.getLength();i++){
			Element surat = (Element) suratList.item(i);
			Node fNode= surat.getElementsByTagName("name").item(0);
			Node child = fNode.getFirstChild();
			String sname = child.getNodeValue();
			// The surat number is its position in document order and is not read from the XML, so
			// the third surat element is numbered "3".
			String snum = String.valueOf(i + 1);			
			Node ja= surat.getElementsByTagName("jumlahayat").item(0);
			child = ja.getFirstChild();
			// The jumlahayat element gives the verse count. A count of 0 skips the loop, so that
			// surat gets no tree node at all.
			int jumlahayat  = Integer.valueOf(child.getNodeValue()).intValue();
			
			for (int j=1;j<=jumlahayat;j++){
				String vnum = String.valueOf(j);
				// Each leaf is labelled with the name, number and verse, e.g. "name (2) 5" for
				// verse 5 of the second surat.
				suratLabel = sname +  " (" + snum + ") " + vnum;
				DefaultMutableTreeNode ayatNode = new DefaultMutableTreeNode(suratLabel);
				if (suratmap.get(sname) == null){
					suratmap.put(sname,sname);
					suratNode = new DefaultMutableTreeNode(snum + ". " + sname);
					quran.add(suratNode);
				}
				suratNode.add(ayatNode);
			}
		}
		return root;
	}	
	
    /** search the document by the specified surat and verse number 
     * @param	surah the surat number
     * @param	ayah the verse number
     * @return	the document containing the verse
     * */
	private IndexSearcher indexSearcher = null;
	/**
	 * The searcher is opened on Parameters.quranIndexDir by the first call and kept in the field
	 * for every later call on this instance.
	 */
	public Document getDocFromIdx(String surah, String ayah) {
	   if (indexSearcher == null){
		   indexSearcher = SearchManager.getIndexSearcher(Parameters.quranIndexDir);
	   }
	   Document doc = null;
	   Hits hits = null;
	   
	   try {
			   // Both snum and vnum must match the given strings, and both are analyzed with the
			   // shared HqeAnalyzer.
			   Query q =   MultiFieldQueryParser.parse (new String[] {surah, ayah}, 
		        new String[] {"snum", "vnum"}, 
		        new BooleanClause.Occur[] {BooleanClause.Occur.MUST, BooleanClause.Occur.MUST},
		        SearchManager.getAnalyzer());
			hits = indexSearcher.search(q);
			 // Only the top-ranked hit is returned. After a parse or I/O error, doc stays null.
			 doc = hits.doc(0);
		}
		catch (org.apache.lucene.queryParser.ParseException e) {e.printStackTrace();}
	    catch (IOException e) {e.printStackTrace();}
	   return doc;
	}
	
	/**
	 * produce an html simple html version of the document
	 * 
	 * @param	doc the document to be converted to html format
	 * @return	the string html version of the document
	 */
	public String simpleHtml(Document doc){
			
			String bodyText = QuranManager.createHtml (doc,true,true);
			
			// The stylesheet text is inlined inside HTML comment markers in a style element, so
			// the page needs no external CSS file.
			String html = "<HTML>" +
			"<HEAD>" + "<META  CONTENT=\"text/html; charset=utf-8\"/>"+
			"<style type=\"text/css\">" + 
			 "<!--" + readCssFile() + "--></style>" + "</HEAD>" +
			"<body>\n" + 
			bodyText +
			"\n</body>" +
			"</HTML>" ;
			return html; 
	}

	public void setTabTitle(JTabbedPane tabPane){
		// When no page has been loaded, the end position is 0 and only the default title is shown.
		// Otherwise the 1-based range is appended, e.g. start 20 and end 40 give "Al-Qur'an [57]:
		// 21-40".
		String tabTitle = defaultTabTitle;
		if (currentHitEndPosition !=0){
			 tabTitle= tabTitle + ": " + (currentHitStartPosition+1) + "-" + currentHitEndPosition;
		}
		tabPane.setTitleAt(0, tabTitle);
	}

	/**
	 * get the content of text file as XML Document
	 * 
	 * @param	targetFile name of the file to read
	 * @return	the document representing the file
	 * 
	 */
	private org.w3c.dom.Document readFileAsXML(String targetFile) {
		// The lines are joined with spaces in the platform default charset and then parsed from a
		// string. A file that is missing or unparsable yields a null document.
		String result = "";
		BufferedReader reader = null;
        try {
        	reader = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile)));
            StringBuffer strBuilder = new StringBuffer();
            String str;
            try {
				while ((str = reader.readLine()) != null) {
				    strBuilder.append(str + " ");
				}
				reader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
            
            result = strBuilder.toString();            
        } 
        catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		InputSource is = new InputSource(new StringReader(result));
		org.w3c.dom.Document document = null;
		
		DocumentBuilderFactory factory = null;
		DocumentBuilder 	   parser =null;
		try {
			factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			parser = factory.newDocumentBuilder();
			
			document = parser.parse(is);
	    } 
		catch (ParserConfigurationException e) {e.printStackTrace();}
		catch (SAXException e) {e.printStackTrace();}
    	catch (IOException e) {e.printStackTrace();}
    	finally{
    		try{reader.close();}  
    		catch (IOException e) {e.printStackTrace();}
    	}
    	return document;
	}

	/**
	 * create the html format of the surat
	 * 
	 * @param	doc search result object containing the hits
	 * @param	withCopyright true if copyright should be added
	 * @param	topTitleLocation false if the surat name at the bottom of the page
	 * @return	the string html output of the result 
	 * 
	 */
	public static synchronized String createHtml (Document doc, boolean withCopyright, boolean topTitleLocation){
		// Every section starts empty and is filled only when its Parameters switch is on, so
		// disabled sections add nothing to the body.
		String divKhan = "";
		String divKhanJudul = "";
		String divAli = "";
		String divAliJudul = "";
		String divTransliterasi = "";
		String divFootnote = "";
		String divFootnoteLine = "";
		String divCopy = "";
		String divOtherLang = "";
		String footnote = "none";
		String divArabic = "";
		
		String sname = doc.get("sname");
		String snum=  doc.get("snum");
		String vnum= doc.get("vnum");
		
		String divTitle = "<div id=\"title\">" + "<div id=\"surah\">" + sname + " (" + snum + ")" + "</div>" + 
			             "<div id=\"verse\">" + "-Verse " + vnum +"-</div>" + "</div>\n";
		// In the bottom layout the title becomes a single line, and the Arabic section is moved
		// before it.
		if (!topTitleLocation)
			divTitle = "<div id=\"titleatbottom\">-" +  sname + " (" + snum + ") " + vnum +"-</div>\n";
		if (Parameters.showArabic){
			// Image names are built as "<snum>_<vnum>.gif", e.g. "2_255.gif", under Parameters.wd.
			String imgfile=Parameters.wd+Constants.ARABICIMAGEDIR +snum + "_" + vnum + ".gif";
			if (Parameters.usearabicimage){
				divArabic = "<div id=\"arabic\">" + "<IMG src=\"" +  imgfile + "\">" + "</div>\n";
			}
			else{
				// Without images, the "arabic" field is shown in a right-to-left div between two
				// fixed character references.
				divArabic = "<div dir=\"rtl\" id=\"arabic\">&#64831; " + doc.get("arabic") + " &#64830;" + "</div>\n";
			}		 
		}
		
		// The translation from "tr" appears only outside English mode with showOtherLang on. The
		// footnote from "qfn" is added only when langCode is 1000.
		if (!DocManager.isEnglish() && Parameters.showOtherLang){
			divOtherLang = "<div id=\"translationtext\">" + doc.get("tr") +"</div>\n";
			if (Parameters.langCode == Constants.INDONESIAN_LANG){
				footnote = doc.get("qfn");
				String footnoteText = "";
				// A null or "none" footnote leaves footnoteText empty.
				if ((footnote !=null) && !footnote.equals("none"))
					footnoteText = footnote;
				
				divFootnote = "<div id=\"footnote\">" + footnoteText +"</div>\n";
				divFootnoteLine = "<div id=\"footnoteline\"><hr></div>\n";
			} 
		}
		
		// The "mk" field is shown under its heading when showKhan is set.
		if (Parameters.showKhan){
			divKhanJudul = "<div id=\"khantitle\">Dr. M. Taqiud-Din & Dr. M. Khan:</div>\n";
			divKhan = "<div id=\"khantext\">" + doc.get("mk") + "</div>\n";
		}
		
		// The "ya" field is shown under its heading when showAli is set.
		if (Parameters.showAli){
			divAliJudul = "<div id=\"yusuftitle\">Yusuf Ali:</div>\n";
			divAli = "<div id=\"yusuftext\">" + doc.get("ya") + "</div>\n";
		}
		
		// The transliteration comes from the "qbaca" field.
		if (Parameters.showtransliterasi){
			divTransliterasi = "<div id=\"transliteration\">" + doc.get("qbaca") +"</div>\n";
		}
		else{
			divTransliterasi = "";
		}		
		
		divCopy = "";
		if (withCopyright){
			divCopy = 
			"<div id=\"copyright\"><br><br><left>" + 
			"Holy Qur'an Explorer (freeware)<br>" +
			"<a href=\"http://hqe.example\">http://hqe.example</a>" +
			"</left></div>\n";
		}
		
		String bodyText = "";
		// There are four layouts: title on top or at the bottom, each with or without a footnote.
		// The footnote variants put the divider and the footnote right after the translation. A
		// "none" footnote takes the plain variant, so the empty footnote div and its rule are left
		// out.
		if (topTitleLocation)
		{
			if ((footnote !=null) && !footnote.equals("none"))
				bodyText = "<div id=\"container\">" +
							divTitle +
							divArabic + 
							divTransliterasi + 
							divOtherLang +
							divFootnoteLine +
							divFootnote + 
			                divKhanJudul + divKhan + 
			            	divAliJudul + divAli +
							divCopy + 
							"</div>\n";
			else
				bodyText = "<div id=\"container\">" +
							divTitle +
							divArabic + 
							divTransliterasi + 
							divOtherLang +
							divKhanJudul + divKhan + 
			            	divAliJudul + divAli +
							divCopy + 
							"</div>\n";
		}
		else {
			if ((footnote !=null) && !footnote.equals("none"))
				bodyText = "<div id=\"container\">" +
							divArabic +
							divTitle + 
							divTransliterasi + 
							divOtherLang +
				            divFootnoteLine +
				            divFootnote +
			                divKhanJudul + divKhan +
			            	divAliJudul + divAli + 
							divCopy + 
							"</div>\n";
			else
			bodyText = "<div id=\"container\">" +
							divArabic +
							divTitle + 
							divTransliterasi + 
							divOtherLang +
			                divKhanJudul + divKhan +
			            	divAliJudul + divAli + 
							divCopy + 
							"</div>\n";							
		}
		return bodyText;
	}
	
	/**
	 * retrieve content of a text file in Arabic
	 * 
	 * @param	filename name of the file to read
	 * @return	the string of the file content
	 * 
	 */
	public static String getQuranText(String filename){
		// The file is looked up under Parameters.wd in files/data/arabictext.
		String filepath = Parameters.wd+Constants.QURAN_ARABIC + filename;
		return readFile(filepath);
	}
	/**
	 * read a text file
	 * 
	 * @param	file name of the file to read
	 * @return	the string of the file content
	 * 
	 */
	private static String readFile(String file){
		// The file is decoded as CP1256 and line breaks are kept as "\n". A missing file or an
		// unsupported charset yields "", and a read error yields the text read up to that point.
		String result = "";
		try{
		    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"CP1256"));
		    StringBuffer strBuilder = new StringBuffer();
		    String str;
		    try {
				while ((str = reader.readLine()) != null) {
				    strBuilder.append(str + "\n");
				}
				reader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		    
		    result = strBuilder.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * get the morphological details of a verse
	 * 
	 * @param	currentSelectedDoc the verse for which the morphological detail is to be produced
	 * @return	the string containing the morphological detail
	 * 
	 */
	public static String getMorpAnalysis(Document currentSelectedDoc)
	    {
		String morphText = null;
		// A null document gives null and no file is read.
		if (currentSelectedDoc == null){
			return null;
		}
		
	    	try{
	    		// The text file is named after the verse's "uruttotal" field, e.g. "123.txt".
	    		String doctext = getQuranText(currentSelectedDoc.get("uruttotal") + ".txt");
				LineNumberReader IN = new LineNumberReader(new BufferedReader(new StringReader(doctext)));

				// The millisecond timestamp makes the output file name unique for each call made
				// in a different millisecond. Files are written to files/tmp under the working
				// directory.
				String id = Long.toString(System.currentTimeMillis());
				String detailfile = "files/tmp/detail-" + id + ".htm";
				// The stream uses UTF-8 with autoflush on, so the output is written before
				// DocManager.readFile reads the file back.
				PrintStream pss = new PrintStream (new FileOutputStream ( detailfile ),true,"UTF-8");

				AraMorphHqe araMorph = new AraMorphHqe(pss, false,id);
				// The analysis reads the verse text line by line from IN, and
				// Parameters.buckwalter is passed as the second argument.
				araMorph.getMorphOnly(IN,Parameters.buckwalter);
			    morphText = DocManager.readFile(detailfile,"UTF-8");
	    	}
	    	catch(HeadlessException he){he.printStackTrace();} 
			catch(UnsupportedEncodingException uee){uee.printStackTrace();}
			catch (FileNotFoundException fnfe) {fnfe.printStackTrace();}
					    	
	    // Returns null when any caught exception occurred.
	    return morphText;
	    }
}
