/*
 * Groups static helpers for the client: naming language codes, building HTML tooltip and
 * window-title strings from Lucene documents, reading, writing and copying files and directories,
 * extracting ZIP archives, parsing XML strings, and saving the current Parameters values into
 * config.xml. The tooltip path runs getTooltipText into removeHtmlTags for the head and
 * insertBreakLines for the body, both shaped by Parameters values. The file and XML helpers catch
 * their I/O and parse errors, print them, and return an empty string, null or false where they
 * return anything, so callers see failure only through those values. isArabic, setEnableOfFrames
 * and unzip use GUI state held statically in MainWindow.
 */
package hqe.client.core;

import hqe.client.core.gui.MainWindow;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.document.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DocManager {

	/**
	 * Maps a numeric language code to a display name; any code without a case, such as 1007 or the
	 * 2222 that isEnglish treats as English, falls through to the default "English".
	 */
	public static String getLangText(int langCode)
    {   
    	String langtext="English";
    	
    	switch(langCode)
    	{
    	case Constants.INDONESIAN_LANG: langtext="Indonesian"; break;
    	case Constants.TURKISH_LANG: langtext="Turkish"; break;
    	case Constants.SPANISH_LANG: langtext="Spanish"; break;
    	case Constants.DUTCH_LANG: langtext="Dutch"; break;
    	case Constants.FRENCH_LANG: langtext="French"; break;
    	case Constants.MALAYSIAN_LANG: langtext="Malaysian"; break;
    	case Constants.JAPANESE_LANG: langtext="Japanese"; break;
    	case Constants.CHINESE_LANG: langtext="Chinese"; break; 
    	case Constants.KOREAN_LANG: langtext="Korean"; break; 
    	case Constants.BRAZILIAN_LANG: langtext="Brazilian"; break; 
    	case Constants.CHECH_LANG: langtext="Chech"; break; 
    	case Constants.GERMAN_LANG: langtext="German"; break; 
    	case Constants.GREEK_LANG: langtext="Greek"; break; 
    	case Constants.THAI_LANG: langtext="Thai"; break; 
    	case Constants.RUSSIAN_LANG: langtext="Russian"; break;
    	case Constants.ITALIAN_LANG: langtext="Italian"; break; 
    	case Constants.FINNISH_LANG: langtext="Finnish"; break; 
    	case Constants.AZERBAIJANI_LANG: langtext="Azerbaijani"; break; 
    	case Constants.BOSNIAN_LANG: langtext="Bosnian";break; 
    	case Constants.SWAHILI_LANG: langtext="Swahili"; break; 
    	case Constants.PORTUGUESE_LANG: langtext="Portuguese"; break; 
    	case Constants.POLISH_LANG: langtext="Polish"; break; 
    	case Constants.ALBANIAN_LANG: langtext="Albanian"; break; 
    	case Constants.MEXICAN_LANG: langtext="Mexican"; break; 
    	case Constants.POLAND_LANG: langtext="Poland"; break;
    	case Constants.DANISH_LANG: langtext="Danish"; break; 
    	case Constants.NORWEGIAN_LANG: langtext="Norwegian"; break; 
    	case Constants.SWEDISH_LANG: langtext="Swedish"; break; 
    	case Constants.URDU_LANG: langtext="Urdu"; break; 
    	case Constants.TAMIL_LANG: langtext="Tamil";break; 
    	case Constants.BENGALI_LANG: langtext="Bengali"; break; 
    	case Constants.BURMESE_LANG: langtext="Burmese"; break; 
    	case Constants.FARSI_LANG: langtext="Farsi"; break; 
    	case Constants.HAUSA_LANG: langtext="Hause"; break; 
    	case Constants.HINDI_LANG: langtext="Hindi"; break; 
    	case Constants.MERANAO_LANG: langtext="Merano"; break;
    	case Constants.PASTHO_LANG: langtext="Pastho"; break; 
    	case Constants.VIETNAMESE_LANG: langtext="Vietnamese"; break; 
   	}
    	
       return langtext;
    }
	
	
	/**
	 * Get tooltip label
	 * @param head
	 * @param isi
	 */
	public static String getTooltipText(String head, String isi)
	{
		String label=null;
		// head must not be null; an empty head drops the coloured heading line and its colon,
		// leaving only the wrapped body in the text colour.
		if (head.length()>0)
		{
	       // Only the head is stripped of tags before the colon is added; the body goes through
	       // insertBreakLines alone, so any markup in it reaches the Swing HTML renderer, which is
	       // why GraphTooltip strips its text first. Both colours are HTML hex strings from
	       // Parameters.
	       label="<html><font color=\""+Parameters.tooltipheadcolor+"\">"+removeHtmlTags(head)+":</font>" +
		   "<br><font color=\""+Parameters.tooltiptextcolor+"\">"+insertBreakLines(isi)+"</font></html>";
		}
		else
		{
	       label="<html><font color=\""+Parameters.tooltiptextcolor+"\">"+insertBreakLines(isi)+"</font></html>";
	    }
		
		return label;
	}
	
	
	/**
	 * Copy file
	 * @param outFile destination
	 * @param srcFile source
	 */
    public static void copyFile(File outFile, File srcFile) {
	  // Argument order is destination first, source second. The destination is created or
	  // truncated by FileOutputStream and filled by one transferFrom from position 0 for the
	  // source's full size; any I/O error is printed and swallowed.
	  try {
		// Create channel on the source
		FileChannel srcChannel = new FileInputStream(srcFile).getChannel();
		
		// Create channel on the destination
		FileChannel dstChannel = new FileOutputStream(outFile).getChannel();
		
		// Copy file contents from source to destination
		dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		
		// Close the channels
		srcChannel.close();
		dstChannel.close();
		}catch (IOException e) {  	System.out.println(e.toString());  }
}
    
    /**
     * Write file
     * @param file
     * @param text
     */
    public static void writeFile(File file, String text){     	
     	BufferedWriter out;
     	try {
				// FileWriter replaces existing content and encodes with the platform default
				// charset; errors are printed, not thrown.
				out = new BufferedWriter(new FileWriter(file));
			out.write(text);
			out.flush();
			out.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}  
     }
    

	/**
	 * Get title of main window
	 * @param doc
	 * @param searchType
	 */
	public static String getWindowTitle(Document doc, int searchType)
	{
		String label=null;
		
		// 3000 titles one verse from its vnum; 3001 passes every vnum value to
		// TafsirManager.getAyatRange to show a range; any other type prints a message and returns
		// null. Example for 3000: sname "X", snum "2", vnum "5" gives "X (2) verse 5".
		if (searchType== Constants.QURAN_SEARCH) //search from composite
		{
	    label=doc.get("sname")+" ("+doc.get("snum")+") verse "+doc.get("vnum");
		
		}else if (searchType== Constants.TAFSIR_SEARCH) //search from tafsir
		{
	    label=doc.get("sname")+" ("+doc.get("snum")+") verse "+TafsirManager.getAyatRange(doc.getValues("vnum"));
		
		}else
		{System.out.println("cannot recognize search type: x111 DocManager");}
		
		return label;
	}
    
	
	
	/**
	 * Copy a font file from source to destination
	 * @param outFontfile destination
	 * @param srcFontfile source
	 */
    public static void installFont(File outFontfile, File srcFontfile) {
	  // Same byte copy as copyFile, destination first; an existing file at the target is truncated
	  // and replaced, and errors are only printed.
	  try {
		// Create channel on the source
		FileChannel srcChannel = new FileInputStream(srcFontfile).getChannel();
		
		// Create channel on the destination
		FileChannel dstChannel = new FileOutputStream(outFontfile).getChannel();
		
		// Copy file contents from source to destination
		dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
		
		// Close the channels
		srcChannel.close();
		dstChannel.close();
		}catch (IOException e) {  	System.out.println(e.toString());  }
}

    
    
    
    
    /**
     * Is word Arabic?
     * @param word
     */
    public static boolean isArabic(String word)
    {
       	// True when MainWindow.arabicStemAnalyzer yields at least one token for the word; only the
       	// first token is pulled, and a read error leaves the result false.
       	boolean flag=false;
    	TokenStream stream = MainWindow.arabicStemAnalyzer.tokenStream(null, new StringReader(word));
    	org.apache.lucene.analysis.Token t=null;
    	try {
			t=stream.next();
		} catch (IOException e) {e.printStackTrace(); }
		if (t!=null){flag=true;}
		
		return flag;
    }
    
    
    
    /**
	 * Whether the selected language is English
	 */
	public static boolean isEnglish() {
		boolean flag = false;
		// 2222 is the English code; getLangText has no case for it and so also yields "English".
		if (Parameters.langCode == Constants.ENGLISH_LANG) {
			flag = true;
		}
		return flag;
	}
    
    /**
    * Read file line by line
    * @param filePath the name of the file to open
    * @param encoding the character encoding of the file
    */
     static public String readFile(String filePath, String encoding)
    {
             String result="";
    	try{
                   //Create a buffered reader to read each line from a file.
                   BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), encoding));

                   StringBuffer strBuilder = new StringBuffer();

                   String line;
                   try{
                           //Read each line
                           while((line = in.readLine()) != null){
                  strBuilder.append(line+"\n");
                           }

                           in.close();
                   }  catch (IOException e1)  { e1.printStackTrace();}
                   result=strBuilder.toString();
           }  catch (FileNotFoundException e)  { e.printStackTrace();} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
           return result;
    }

    /**
     * Copy direktori, using java.io
     * @param s Source
     * @param t Target
     */
    public static void copyDirectory(File s,File t){
      // Recurses through directories, creating each missing target folder with mkdir before its
      // children, so only the top target's parent must already exist; each plain file goes to
      // copyFile with the target first, matching copyFile's parameter order.
      if(s.isDirectory()){
        if(!t.exists())
          t.mkdir();
          String sa[] = s.list();
          for(int i = 0; i < sa.length; i++)
            copyDirectory(new File(s,sa[i]),new File(t,sa[i]));
          }
        else {
              copyFile(t,s);
          }
      }     
    
    
    /**
 * Read file line by line into a string
 * @param filePath
 */
static public String readFileAsString(String filePath)
    {
             String result="";

    	try{
                    // Same line rebuilding as readFile, but FileReader decodes with the platform
                    // default charset; a missing file yields "".
                    BufferedReader in = new BufferedReader(new FileReader(filePath));
                    
                    StringBuffer strBuilder = new StringBuffer();

                    String line;
                    try{
                            //Read each line
                            while((line = in.readLine()) != null){
                   strBuilder.append(line+"\n");
                            }

                            in.close();
                    }  catch (IOException e1)  { e1.printStackTrace();}
                    result=strBuilder.toString();
            }  catch (FileNotFoundException e)  { e.printStackTrace();} 
            return result;
    }

    /**
     * Remove html tags
     * @param targetText
     */
    public static String removeHtmlTags(String targetText)
    {
     		StringBuffer sb = new StringBuffer();
              // Replaces each <...> span with one space, working left to right on the remaining
              // text: "a<b>c</b>" appends "a ", then "c ", then the empty rest, giving "a c ". A
              // "<" with no later ">" ends the loop and stays, as does any ">" before the first
              // "<".
              int idx1 = targetText.indexOf("<");
              int idx2 = targetText.indexOf(">", idx1+1);
              
              while (idx1 != -1 && idx2 != -1) {
            	  sb.append(targetText.substring(0, idx1)+" ");
            	  targetText = targetText.substring(idx2+1);
            	  idx1 = targetText.indexOf("<");
                  idx2 = targetText.indexOf(">", idx1+1);
            } 
            sb.append(targetText );      
            return sb.toString();
    }
    
    
   /**
    * Enable or disable the windows that is in the window list
    * @param flag
    */
    public static void setEnableOfFrames(boolean flag)
    {
          // Values of MainWindow's window list are cast to JFrame; the keys serve only to look
          // them up.
          HashMap windowList=MainWindow.mainWindow.getWindowList();
          Set keyset=windowList.keySet();
          Iterator it=keyset.iterator();
          while(it.hasNext())
          {
          	JFrame frame=(JFrame)windowList.get(it.next());
          	frame.setEnabled(flag);
          }
  	
    }
   
    
    /**
     * Unarchive ZIP file into directory destination
     * @param sourceZipFile
     * @param unzipDestinationDirectory
     */
    public static boolean unzip(File sourceZipFile, File unzipDestinationDirectory) {
    	 // Chunk size for both the read buffer and the BufferedOutputStream.
    	 int BUFFER = 2048;
    	// Becomes false when any IOException, including a rejected entry path, aborts extraction;
    	// files already written stay on disk.
    	boolean success=true;
        try {
        
        	// Open Zip file for reading
            ZipFile zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

            // Create an enumeration of the entries in the zip file
            Enumeration zipFileEntries = zipFile.entries();

            // Process each entry
            while (zipFileEntries.hasMoreElements()) {
                // grab a zip file entry
                ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
                String currentEntry = entry.getName();
                // Each entry name is resolved against the destination and checked by canonical
                // path, so a name like "../x" is rejected and one such entry stops the whole
                // archive.
                File destFile = new File(unzipDestinationDirectory, currentEntry);
                if (!isInsideDirectory(unzipDestinationDirectory, destFile)) {
                    throw new IOException("Zip entry outside destination directory: " + currentEntry);
                }
                // mkdirs creates any missing folders above the entry; a directory entry gets only
                // its parent here, since no stream is written for it.
                File destinationParent = destFile.getParentFile();

                // create the parent directory structure if needed
                destinationParent.mkdirs();

                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                    int currentByte;
                    
                    // establish buffer for writing file
                    byte data[] = new byte[BUFFER];
                    
                    // write the current file to disk
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos,BUFFER);

                    // read and write until last byte is encountered 
                    while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                    fos.close();
                    
                }
            }
            zipFile.close();
            
        } catch (IOException ioe) {
        	
        	// Every zip error, including a rejected entry, shows the same generic dialog parented
        	// on the main window.
        	JOptionPane.showMessageDialog(MainWindow.mainWindow,
            	    "Zip file error.",
            	    "Archive file error",
            	   JOptionPane.ERROR_MESSAGE);        	
        	 success=false;
        }
        
        return success;
    }
	
    /**
     * Whether the file lies within the directory
     * @param dir
     * @param file
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Canonical paths resolve ".", ".." and symbolic links before comparing. The separator is
        // appended so a sibling with a shared prefix fails: with base /out/dir, /out/dir2/f is
        // rejected while /out/dir/f passes; the directory itself also counts as inside.
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
	
	/**
     * Exactly the same as readFileAsString(String)
     * @param file
     */
    static public String readFileAsString(File file)
    {
             String result="";
    	try{
                    BufferedReader in = new BufferedReader(new FileReader(file));
                    StringBuffer strBuilder = new StringBuffer();
                    String line;
                    try{
                            while((line = in.readLine()) != null){
                   strBuilder.append(line+"\n");
                   }
                            in.close();
                    }  catch (IOException e1)  { e1.printStackTrace();}
                    
                    result=strBuilder.toString();
            }  catch (FileNotFoundException e)  { e.printStackTrace();} 
            return result;
    }
    
    
   
	/**
	 * Convert string xml to w3c document
	 * @param doc
	 */
	public static org.w3c.dom.Document toW3cDoc(String doc)
	{
		// Parses an in-memory XML string with external general and parameter entities and external
		// DTD loading turned off; any configuration, parse or I/O failure is printed and null is
		// returned.
		InputSource is = new InputSource(new StringReader(doc));
		org.w3c.dom.Document document=null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// With expansion off, entity references stay as reference nodes in the tree instead of
			// being replaced by their text.
			factory.setExpandEntityReferences(false);
			   DocumentBuilder parser = factory.newDocumentBuilder();
			    document = parser.parse(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return document;
	}
	
	/**
	 * Update config.xml
	 *
	 */
	public static void updateConfigFile()
	{
		org.dom4j.Document doc=null;
		SAXReader reader = new SAXReader();
		Node node=null;
		try {
			// Reads config.xml from the working directory, overwrites the text of each element
			// listed below with the matching Parameters value, then rewrites the whole file. Every
			// one of these element paths must exist in the file, since each selectSingleNode
			// result is used directly.
			doc = reader.read(new FileReader(Constants.CONFIGFILE));
			
			//stylesheet
			node=doc.selectSingleNode("//browser/stylesheet");
			node.setText(Parameters.stylesheet);
			
			
			//tooltip line length
			node=doc.selectSingleNode("//view/tooltip/textlength");
			// Numbers and booleans go through String.valueOf, so they are stored as text such as
			// "100" or "true".
			node.setText(String.valueOf(Parameters.tooltiplinelength));
			
			//tooltip text color
			node=doc.selectSingleNode("//view/tooltip/textcolor");
			node.setText(Parameters.tooltiptextcolor);

			//tooltip head color
			node=doc.selectSingleNode("//view/tooltip/headcolor");
			node.setText(Parameters.tooltipheadcolor);
			
			
			//update languages
			node=doc.selectSingleNode("//view/languages/other");
			node.setText(String.valueOf(Parameters.showOtherLang));

			//update languages
			node=doc.selectSingleNode("//view/languages/khan");
			node.setText(String.valueOf(Parameters.showKhan));
			
			node=doc.selectSingleNode("//view/languages/arabic");
			node.setText(String.valueOf(Parameters.showArabic));
			
			//update languages
			node=doc.selectSingleNode("//view/languages/ali");
			node.setText(String.valueOf(Parameters.showAli));
			
			//alwaysontop
			node=doc.selectSingleNode("//mainwindow/alwaysontop");
			node.setText(String.valueOf(Parameters.alwaysontop));

			
			//usearabicimage
			node=doc.selectSingleNode("//browser/usearabicimage");
			node.setText(String.valueOf(Parameters.usearabicimage));

			//transliteration
			node=doc.selectSingleNode("//view/transliterasi");
			node.setText(String.valueOf(Parameters.showtransliterasi));

			
			//buckwalter
			node=doc.selectSingleNode("//view/morph/buckwalter");
			node.setText(String.valueOf(Parameters.buckwalter));

			
			//fontagawarn
			node=doc.selectSingleNode("//others/fontagawarn");
			node.setText(String.valueOf(Parameters.fontagawarn));

			//showhelp
			node=doc.selectSingleNode("//others/showhelp");
			node.setText(String.valueOf(Parameters.showhelp));
		
			
			//langcode
			node=doc.selectSingleNode("//others/installedotherlangcode");
			node.setText(String.valueOf(Parameters.langCode));
			
			//software version
			node=doc.selectSingleNode("//others/packetinstall/upgradeversion");
			node.setText(String.valueOf(Parameters.upgradeversion));

			//if software version is already upgraded
			node=doc.selectSingleNode("//others/packetinstall/upgradeversionrun");
			node.setText(String.valueOf(Parameters.upgradeversionrun));

			//registration first time
			node=doc.selectSingleNode("//others/reg/first");
			node.setText(String.valueOf(Parameters.regfirst));

			//registration success
			node=doc.selectSingleNode("//others/reg/success");
			node.setText(String.valueOf(Parameters.regsuccess));
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		
		
		// A file that could not be read is left as it is, since FileWriter truncates config.xml
		// before XMLWriter writes the modified tree.
		if (doc == null) {
			return;
		}
		try {
			XMLWriter writer = new XMLWriter(new FileWriter(Constants.CONFIGFILE));
			writer.write( doc );
			writer.close();
		
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
    

	/**
	 * Insert <br> tags to make the text max length limited according to threshold length 
	 * @param text
	 */
	private static String insertBreakLines(String text)
	{
		  String res="";
		  text=text.trim();
		  // Breaks at the first space at or after index tooltiplinelength, so every line but the
		  // last holds at least that many characters. With a limit of 5, "aaa bbbbb cc dd" breaks
		  // at index 9 into "aaa bbbbb<br>", leaving "cc dd", which has no space at or after index
		  // 5, so the result is "aaa bbbbb<br>cc dd".
		  int idx=text.indexOf(" ",Parameters.tooltiplinelength);
		  
		  while (idx>-1)
		  {
			  res=res+text.substring(0, idx)+"<br>";
			  // Trimming drops the space at the break and any spaces after it, so the next line
			  // starts at a word.
			  text=text.substring(idx+1).trim();
			  idx=text.indexOf(" ",Parameters.tooltiplinelength);
			}
		  res=res+text;
		  return res;
	}
	

    
}
