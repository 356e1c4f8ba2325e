/*
 * Builds and runs the application's small main window: a query field with a search button, plus
 * menus for browsing, choosing the search mode, display preferences, installing translations and
 * themes, and help. Startup loads config.xml into the static Parameters fields, starts loading the
 * Arabic analyzer on a background thread, installs fonts, builds the menus and then copies the
 * loaded values into the menu check boxes. Most menu handlers change one Parameters field and save
 * it at once through DocManager.updateConfigFile. Every result or browse window opened from here
 * is recorded in windowList, so the main window can close, minimize or restore all of them
 * together.
 */
package hqe.client.core.gui;

import gpl.pierrick.brihaye.aramorph.lucene.ArabicStemAnalyzer;

import hqe.client.core.Constants;
import hqe.client.core.DocManager;
import hqe.client.core.HqeWebBrowser;
import hqe.client.core.MultiSearch;
import hqe.client.core.Parameters;
import hqe.client.core.Registration;
import hqe.client.core.TooltipWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jdesktop.jdic.browser.BrowserEngineManager;
import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

/**
 * 
 * Main widow of the application. This class provides "stacking" function.
 * The stacking function can bring back lost windows and organize them in a 
 * systematic fashion. The listing of the window are provided in a "HashMap"
 *
 */
public class MainWindow extends javax.swing.JFrame {
  /**
   * Set by LoadArabicDic on its own thread and null until that thread has built the analyzer, so
   * code that reads it early can find null.
   */
  public static ArabicStemAnalyzer arabicStemAnalyzer;

	private JMenuItem printMenuItem;
	private JMenu LanguagesMenu;
	private JButton runButton;

	private JCheckBoxMenuItem transliterasiBoxMenuItem;
	private JCheckBoxMenuItem arabicImageCheckBox;
  private JMenuItem registrationMenuItem;
	private JCheckBoxMenuItem buckwalterCheckBox;
	private JCheckBoxMenuItem stayOnTopMenuItem;
	private JMenuItem addThemesMenuItem;
	private JMenu updateMenu;
	private JSeparator jSeparator4;
	private JMenuItem helpContentMenuItem;
	private JMenuItem tooltipMenuItem;
	private JMenu helpMenu;
	private JMenuItem addTranslationsMenuItem;
	private JMenuItem cssMenuItem;
	private JMenuItem exitMenuItem;
  private JMenuItem closeAllmenuItem;
	private JMenuItem jMenuItemQuran;

	private JRadioButtonMenuItem langRbMenuItem;
  private JMenu otherLangMenu;
	private JMenuItem visitMenuItem;
  private JMenu searchTypeLabel;
	private JSeparator jSeparator3;
	private JSeparator jSeparator5;
	private JMenu viewMenu;
	private JMenuItem aboutMenuItem;
	private JSeparator jSeparator2;
  private JCheckBoxMenuItem arabicCB;
  private JCheckBoxMenuItem englishAliCB;
  private JCheckBoxMenuItem englishKhanCB;
	private JMenu preferencesMenu;
	private JMenuItem viewinfoMenuItem;
	private JPanel jPanel1;
	private JSeparator jSeparator1;
	public JTextField queryTextField;
	private JMenu toolsMenu;
	private JMenuBar jMenuBar1;
	
	/**
	 * Assigned in main only after the constructor returns, so listeners that test it for null
	 * ignore the item events fired while the window is still being built.
	 */
	public static MainWindow mainWindow=null;
	/**
	 * Each frame is stored as both key and value, so the map works as a set of open child windows;
	 * adding the same frame twice still leaves one entry.
	 */
	private HashMap windowList = new HashMap();
	/**
	 * Single shared browse windows: while non-null, the Browse menu items show them again instead
	 * of creating new ones; closeAllWindow resets both to null.
	 */
	public static BrowsePane quranBrowserPane=null;
	public static BrowsePane tafsirBrowserPane=null;
	private JSeparator jSeparator6;
	private JMenuItem browseTafsirMenuItem;
  private JRadioButtonMenuItem phoneticalMenuItem;
	private JRadioButtonMenuItem tafsirMenuItem;
	private JRadioButtonMenuItem quranSearchMenuItem;

	/**
	 * Groups the three search-mode radio items so that selecting one deselects the others.
	 */
	private ButtonGroup bg2= new ButtonGroup();
	/**
	 * Current search mode: 3000 goes with the Al-Qur'an item, 3001 with Tafsir and 3002 with
	 * Phonetical; initGUI starts it at 3000 and execute also overwrites it.
	 */
	private int searchType;

  /**
	 * Main entry of the application
	 * @param args
	 */
	public static void main(String[] args) {
	  // The constructor does all the loading and GUI building; the static reference is assigned
	  // only after it finishes.
	  mainWindow = new MainWindow();
			if (Parameters.alwaysontop){
	      mainWindow.setAlwaysOnTop(true);
			}else{
	      mainWindow.setAlwaysOnTop(false);
			}
      // Tooltips appear after one second (1000 ms) and take the same delay to reappear.
      ToolTipManager.sharedInstance().setInitialDelay(1000);
      ToolTipManager.sharedInstance().setReshowDelay(1000);
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = mainWindow.getSize();
      // Centres the frame horizontally: on a 1280 pixel wide screen with the 263 pixel wide frame,
      // 640 - 131 = 509.
      int xmpos = screenSize.width/2 - frameSize.width/2;
      // This expression reduces to half the frame height, so the 81 pixel high frame set in
      // initGUI lands 40 pixels from the top, whatever the screen height.
      int ympos = screenSize.height - (screenSize.height - frameSize.height/2);
      mainWindow.setLocation(xmpos,ympos);
			mainWindow.setVisible(true);

      //check first showhelp parameters
      if (Parameters.showhelp)
      {
        //this Parameters has to be reset
        Parameters.showhelp=false;
        // The flag is cleared and saved before the question is asked, so help is offered only on
        // this run, whatever the user answers.
        DocManager.updateConfigFile();
        int choice = JOptionPane.showConfirmDialog(
            mainWindow,"It is recommended to read the Help file.\nOpen the Help file?.",
            "Suggestion", JOptionPane.YES_NO_OPTION);
        // Only a Yes answer opens help; No or closing the dialog skips it.
        if (choice==JOptionPane.YES_OPTION){
				    showHelp();
        }
      }
      		
	}
  
  /**
   * Installing required arabic fonts for windows.
   * 
   */
  private void installFonts(){
    // windir is read from the environment to find the system fonts folder; when it is absent
    // nothing is copied and the user is only told where the fonts are.
    String windir = System.getenv("windir");
    // Runs only while fontagawarn is true; both branches clear it and save the config, so this
    // step happens once per install.
    if (windir==null && Parameters.fontagawarn){
      JOptionPane.showConfirmDialog(mainWindow,"Find arabic font in the directory hqe/others/fonts\nand install them into your system." +
      "Without the fonts the Arabic text will not be dislayed properly.","Warning",JOptionPane.DEFAULT_OPTION);
      Parameters.fontagawarn=false;
      DocManager.updateConfigFile();
    }else if (Parameters.fontagawarn ){
      //install only the fonts that are missing
      File fontfile1 = new File(windir+"/fonts/arabsq.ttf");
      File fontfile2 = new File(windir+"/fonts/tradbdo.ttf");
      // Source fonts come from files/data/fonts under Parameters.wd, so the constructor must set
      // wd before it calls this method; only fonts that are missing from the system folder are
      // copied.
      File srcfontfile1 = new File(Parameters.wd+"files/data/fonts/arabsq.ttf");
      File srcfontfile2 = new File(Parameters.wd+"files/data/fonts/tradbdo.ttf");
      boolean openFlag=false;
      if (!fontfile1.exists()){
        DocManager.installFont(fontfile1, srcfontfile1);
        openFlag=true;
      }
      if (!fontfile2.exists()){
        DocManager.installFont(fontfile2, srcfontfile2);
        openFlag=true;
      }
      
      // The fonts folder is opened only when at least one font was copied; a failure to open it is
      // only printed.
      if (openFlag){
        try {
          Desktop.open(new File(windir+"/fonts"));
        } catch (DesktopException e) {
          e.printStackTrace();
        }
      }
      
      Parameters.fontagawarn=false;
      DocManager.updateConfigFile();
      
    }
  }

	/**
	 * Default constructor
	 */
	@SuppressWarnings("unchecked")
	public MainWindow() {
    // Analyzer loading starts first so that it runs alongside config loading and GUI building.
    LoadArabicDic loadArabicDic = new LoadArabicDic();
    loadArabicDic.start();

    //load config.xml file
    loadConfig();
    // Finds the working directory by cutting config.xml off its absolute path, e.g.
    // /home/u/hqe/config.xml gives /home/u/hqe/ with its trailing separator; installFonts and the
    // theme installer build their paths on this value.
    File file = new File(Constants.CONFIGFILE);
    String configPath = file.getAbsolutePath();
    int idx = configPath.indexOf(Constants.CONFIGFILE);
    Parameters.wd = configPath.substring(0,idx);

    //install font
    installFonts();
    //new GUI
		initGUI();
    //load available languages into the gui
		loadLanguageOption();
    //run registration
		if (!Parameters.regfirst){
			// Registration runs only when the regfirst setting is false.
			Registration reg = new Registration();
  		Thread regthread = new Thread(reg);
			regthread.run();
		}

		// setting values to menucheckbox
		buckwalterCheckBox.setSelected(Parameters.buckwalter);
		stayOnTopMenuItem.setSelected(Parameters.alwaysontop);
		arabicImageCheckBox.setSelected(Parameters.usearabicimage);
    // The transliteration item is not preselected in initGUI, so this call can fire its listener,
    // which has no null guard and calls DocManager.updateConfigFile; the other items already hold
    // these values from initGUI.
    transliterasiBoxMenuItem.setSelected(Parameters.showtransliterasi);
		
    englishKhanCB.setSelected(Parameters.showKhan);
    englishAliCB.setSelected(Parameters.showAli);
    arabicCB.setSelected(Parameters.showArabic);
    
    // HqeWebBrowser is created only on Windows.
    if (isWindowOs()){
      new HqeWebBrowser();
    }
		
    //clean temporary directory files/tmp
		File target = new File(Constants.MORPHTMPDIR);
		// listFiles returns null when files/tmp is missing or is not a directory, and the check
		// then skips the cleanup; only direct entries are deleted, and a subdirectory that is not
		// empty is left in place because delete returns false.
		File[] filelist=target.listFiles(); 
		if (filelist != null) {
			for (int i = 0; i < filelist.length; i++) {
		    filelist[i].delete();
	    }
		}
	}
	
	/**
   * Configure languages option in the menu list
	 * based on the installed languages in <code>files/index/quran</code>
	 */
	private void loadLanguageOption(){
		// Adds one radio item per directory in files/index/quran except 2222; every directory name
		// must parse as an integer or parseInt throws NumberFormatException.
		if (!DocManager.isEnglish()){
			File dir = new File(Constants.QURAN_IDX_DIR);
      String[] langVector = dir.list();
      // The sort gives a fixed menu order; names of the same length, such as four-digit codes,
      // come out in numeric order.
      Arrays.sort(langVector);
      
      ButtonGroup bg = new ButtonGroup();
			// With exactly one index directory there is nothing to choose, so the code sets
			// language code 2222, disables the Translation menu and saves.
			if (langVector.length==1){
        Parameters.showOtherLang=false;
        Parameters.langCode=Constants.ENGLISH_LANG;
        otherLangMenu.setEnabled(false);
        Parameters.quranIndexDir=Constants.QURAN_IDX_DIR+Parameters.langCode;
        DocManager.updateConfigFile();
        return;
      }
			for (int i = 0; i < langVector.length; i++) {
				int myLang = Integer.parseInt(langVector[i]);
        if (myLang!=Constants.ENGLISH_LANG){
  				// This field is overwritten on every pass; the listener takes its item from the
  				// event rather than from the field, so each item acts on its own name.
  				langRbMenuItem = new JRadioButtonMenuItem();
  	      bg.add(langRbMenuItem);
  	  		otherLangMenu.add(langRbMenuItem);
  	  		langRbMenuItem.setText(DocManager.getLangText(myLang));
  	      // The directory name is kept as the component name so the listener can read the code
  	      // back later.
  	      langRbMenuItem.setName(langVector[i]);

  	      // Preselects the item that matches the saved code; the listener is attached afterwards,
  	      // so no event fires here.
  	      if (Parameters.langCode==myLang){
  	      	langRbMenuItem.setSelected(true);
  	      }
  	  		langRbMenuItem.addItemListener(new ItemListener() {
  	  			public void itemStateChanged(ItemEvent evt) {
  	          //if mainwindow=null mean the programs is not yet initiated where all
            //the objects are not loaded yet.
            if (mainWindow==null) return;          
  	          
              JRadioButtonMenuItem otherLangMenuCb = (JRadioButtonMenuItem) evt.getSource();
  	          // Only the newly selected item acts, and the deselect event from the previous item
  	          // is ignored; selecting the item named 1006 sets langCode 1006 and the index dir
  	          // files/index/quran/1006, then saves.
  	          if (otherLangMenuCb.isSelected()){
  	          	Parameters.showOtherLang=true;
  	          	Parameters.langCode = Integer.parseInt(otherLangMenuCb.getName());
  	  	  		Parameters.quranIndexDir =Constants.QURAN_IDX_DIR+otherLangMenuCb.getName();
  	  	  		DocManager.updateConfigFile();
  	          }
  	      	}
  	      });
        }
			}
	  		
		}else{
  		// When DocManager.isEnglish is true no translation choice is offered.
  		Parameters.showOtherLang=false;
			otherLangMenu.setEnabled(false);
		}
	}
	
	/**
	 * Remove window from the stack
	 * @param window
	 */
	public void removeWindow(JFrame window){
		// Removing a frame that is not in the map does nothing.
		windowList.remove(window);
	}
	
	/**
	 * Add window into the stack
	 * @param window
	 */
	public void addWindowInstance(JFrame window){
		// The frame is both key and value, so no second lookup object is needed.
		windowList.put(window, window);
	}
	
	/**
	 * Get list of active windows
	 * @return
	 */
	public HashMap getWindowList(){
		// Returns the live map, not a copy, so changes made by callers affect stacking and Close
		// All.
		return windowList;
	}
	
	/**
	 * Close all windows in the stack
	 */
	public void closeAllWindow(){
    //need to reset Quran and Tafsir browser
    quranBrowserPane=null;
    // The static panes are reset before the frames are disposed, so the Browse menu items create
    // new panes rather than showing disposed ones.
    tafsirBrowserPane=null;
    
		// Each tracked frame is disposed in the loop, and the map is emptied in one step
		// afterwards, without being changed while it is iterated.
		Set keyset = windowList.keySet();
		Iterator it = keyset.iterator();
		while (it.hasNext()) {
			JFrame frame = (JFrame) windowList.get(it.next());
			frame.dispose();
		}
		windowList.clear();
	}

	/**
	 * Show Help info to the default file extention. Help file is located at <code>hqe.chm</code>
	 */
	private static void showHelp(){
    String cmd=null;
		// Help opens only on Windows, where cmd.exe opens hqe.chm from the working directory
		// through its file association; on other systems the method returns and does nothing.
		if (isWindowOs()){
      cmd="cmd.exe /c hqe.chm";
		}
		if (cmd==null){
			return;
		}
		Runtime runtime = Runtime.getRuntime();
		try {
			// A failed launch is only printed, and the started process is not waited for.
			runtime.exec(cmd);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
  
  /**
   * Load configuration from config.xml file to global parameters.
   */
  private void loadConfig(){
    // Reads every setting from config.xml in the working directory, using XPath queries, into the
    // static Parameters fields.
    SAXReader reader = new SAXReader();
    Document doc;
    try {
      doc = reader.read(new FileReader(Constants.CONFIGFILE));
      //flag crossplatformbrowser
      Node node = doc.selectSingleNode("//browser/crossPlatform");
      // Boolean.parseBoolean gives true only for the text true in any case, so every other value,
      // including empty text, becomes false.
      Parameters.crossPlatformBrowser=Boolean.parseBoolean(node.getText().trim().toLowerCase());

      //stylesheet
      node = doc.selectSingleNode("//browser/stylesheet");
      Parameters.stylesheet=node.getText().trim().toLowerCase();

      //view/tooltip/textlength
      node = doc.selectSingleNode("//view/tooltip/textlength");
      // textlength must be an integer; otherwise NumberFormatException is thrown, and it is not
      // caught here.
      Parameters.tooltiplinelength=Integer.parseInt(node.getText());

      //view/tooltip/textcolor
      node = doc.selectSingleNode("//view/tooltip/textcolor");
      Parameters.tooltiptextcolor=node.getText();
      //view/tooltip/headcolor
      node = doc.selectSingleNode("//view/tooltip/headcolor");
      Parameters.tooltipheadcolor=node.getText();

      //view/morph/buckwalter
      node = doc.selectSingleNode("//view/morph/buckwalter");
      Parameters.buckwalter=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //others/reg
      node = doc.selectSingleNode("//others/reg/first");
      Parameters.regfirst=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //others/reg
      node = doc.selectSingleNode("//others/reg/success");
      Parameters.regsuccess=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //view/languages/other
      node = doc.selectSingleNode("//view/languages/other");
      Parameters.showOtherLang=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //langcode
      if (Parameters.showOtherLang){
        node = doc.selectSingleNode("//others/installedotherlangcode");
        Parameters.langCode=Integer.parseInt(node.getText());
      }else{
        Parameters.langCode=Constants.ENGLISH_LANG;
      }
      Parameters.quranIndexDir=Constants.QURAN_IDX_DIR+Parameters.langCode;
      //view/languages/khan
      node = doc.selectSingleNode("//view/languages/khan");
      Parameters.showKhan=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //view/languages/arabic
      node = doc.selectSingleNode("//view/languages/arabic");
      Parameters.showArabic=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //view/languages/ali
      node = doc.selectSingleNode("//view/languages/ali");
      Parameters.showAli=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //mainwindow
      node = doc.selectSingleNode("//mainwindow/alwaysontop");
      Parameters.alwaysontop=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //browser
      node = doc.selectSingleNode("//browser/usearabicimage");
      Parameters.usearabicimage=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //view/transliterasi
      node = doc.selectSingleNode("//view/transliterasi");
      Parameters.showtransliterasi=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //others/fontagawarn
      node = doc.selectSingleNode("//others/fontagawarn");
      Parameters.fontagawarn=Boolean.parseBoolean(node.getText().trim().toLowerCase());
      //others/showhelp
      node = doc.selectSingleNode("//others/showhelp");
      Parameters.showhelp=Boolean.parseBoolean(node.getText().trim().toLowerCase());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      // A missing config file, or one that does not parse, ends the program with exit status 1
      // after the message.
      JOptionPane.showConfirmDialog(mainWindow,"Could not find config file.\nPlease reinstall the software.","Error",JOptionPane.DEFAULT_OPTION);
      System.exit(1);
    } catch (DocumentException e) {
      e.printStackTrace();
      JOptionPane.showConfirmDialog(mainWindow,"Corrupted config file.\nPlease reinstall the software.","Error",JOptionPane.DEFAULT_OPTION);
      System.exit(1);
    }
  }
  
  /**
   * Check if the running machine is a windows operation machine
   * @return boolean true or false
   */
  private static boolean isWindowOs(){
		// matches tests the whole string, so windows.* accepts any lowercased OS name that begins
		// with windows.
		String osName = System.getProperty("os.name").toLowerCase();
		if (osName.matches("windows.*")){
		  return true;
		}else{
		  return false;
		}  
  }

	/**
	 * Initiate the GUI
	 */
	private void initGUI() {
    //set terminate application when the main window is closed
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Minimizing or restoring the main window also minimizes or restores every tracked child
    // window.
    this.addWindowListener(new WindowAdapter(){
      public void windowIconified(WindowEvent evt) {
      	iconifiedAllWindows();
      }

      public void windowDeiconified(WindowEvent evt) {
      	deiconifiedAllWindows();
      }
    });
		// The icon path is relative to the working directory; Toolkit.getImage loads the image
		// lazily, so a missing file leaves the frame without an icon instead of throwing.
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(Constants.APPICON));

		//get the default browser
    BrowserEngineManager bem = BrowserEngineManager.instance();
    //use IE as browser engine in windows
    if (isWindowOs()){
    	// On Windows the active JDIC engine is switched to bem.IE; the name of whichever engine is
    	// active is then stored in lowercase in Parameters.browserName.
    	bem.setActiveEngine(bem.IE);
    }
    Parameters.browserName=bem.getActiveEngine().getBrowserName().toLowerCase();
		try {
			this.setTitle("Holy Qur'an Explorer 1.0");
			// 263 by 81 pixels is room for the menu bar and the query row.
			this.setSize(263, 81);

			{
				jMenuBar1 = new JMenuBar();
				this.setJMenuBar(jMenuBar1);
				jMenuBar1.setPreferredSize(new Dimension(237, 25));
				{
					toolsMenu = new JMenu();
					jMenuBar1.add(toolsMenu);
					toolsMenu.setText("Tools");
					{
						jMenuItemQuran = new JMenuItem();
						toolsMenu.add(jMenuItemQuran);
						jMenuItemQuran.setText("Browse Al-Qur'an");
						jMenuItemQuran.addActionListener(new ActionListener() {
							//implement the action 
							public void actionPerformed(ActionEvent evt) {
                // Each browse window is created once, run on its own thread and registered for
                // stacking; later clicks only show and focus it again. Code 3000 here, and 3001
                // for Tafsir below, are the same codes the search modes use.
                if (quranBrowserPane==null){
									quranBrowserPane = new BrowsePane(Constants.QURAN_SEARCH);
									
									Thread th = new Thread(quranBrowserPane);
                  th.start();
									mainWindow.addWindowInstance(quranBrowserPane);
                }else{
                	quranBrowserPane.setVisible(true);
                  quranBrowserPane.requestFocus();
                }
							}
						});
					}
					{
						browseTafsirMenuItem = new JMenuItem();
						toolsMenu.add(browseTafsirMenuItem);
						browseTafsirMenuItem.setText("Browse Tafsir");
						browseTafsirMenuItem.addActionListener(new ActionListener() {
							//implement the action 
							public void actionPerformed(ActionEvent evt) {
                if (tafsirBrowserPane==null){
  								tafsirBrowserPane = new BrowsePane(Constants.TAFSIR_SEARCH);
  								Thread th = new Thread(tafsirBrowserPane);
  								th.start();
  								mainWindow.addWindowInstance(tafsirBrowserPane);
                }else{
                	tafsirBrowserPane.setVisible(true);
                	tafsirBrowserPane.requestFocus();
                }
							}
						});
					}
					{
						jSeparator1 = new JSeparator();
						toolsMenu.add(jSeparator1);
					}
					{
            // Al-Qur'an search is the preselected default, so searchType starts at 3000, matching
            // the label set at the end of initGUI.
            quranSearchMenuItem = new JRadioButtonMenuItem();
            bg2.add(quranSearchMenuItem);
            toolsMenu.add(quranSearchMenuItem);
            quranSearchMenuItem.setText("Al-Qur'an Search");
            quranSearchMenuItem.setSelected(true);
            searchType=Constants.QURAN_SEARCH;
            
            quranSearchMenuItem.addItemListener(new ItemListener() {
	  			public void itemStateChanged(ItemEvent evt) {
	  					// Each mode handler acts only on selection, so the deselect event of the
	  					// previous item changes nothing; selecting Tafsir sets searchType 3001 and
	  					// the menu bar label to [Tafsir].
	  					JRadioButtonMenuItem quranCbMenu = (JRadioButtonMenuItem) evt.getSource();
	  					if (quranCbMenu.isSelected()){
	  						searchType=Constants.QURAN_SEARCH;
                searchTypeLabel.setText("<html><font color=\"blue\">[Al-Qur'an]</font></html>");
              }
	  			}
	  		});
					}
					{
            tafsirMenuItem = new JRadioButtonMenuItem();
            bg2.add(tafsirMenuItem);
            toolsMenu.add(tafsirMenuItem);
            tafsirMenuItem.setText("Tafsir Search");
            tafsirMenuItem.addItemListener(new ItemListener() {
	  			public void itemStateChanged(ItemEvent evt) {
	  					JRadioButtonMenuItem tafsirCbMenu = (JRadioButtonMenuItem) evt.getSource();
	  					if (tafsirCbMenu.isSelected()){
	  						searchType=Constants.TAFSIR_SEARCH;
                searchTypeLabel.setText("<html><font color=\"blue\">[Tafsir]</font></html>");
              }
	  			}
	  		});
					}
					{
            phoneticalMenuItem = new JRadioButtonMenuItem();
            bg2.add(phoneticalMenuItem);
            toolsMenu.add(phoneticalMenuItem);
            phoneticalMenuItem.setText("Phonetical Search");
            phoneticalMenuItem.addItemListener(new ItemListener() {
	  			public void itemStateChanged(ItemEvent evt) {
	  					JRadioButtonMenuItem phoneticalCbMenu = (JRadioButtonMenuItem) evt.getSource();
	  					if (phoneticalCbMenu.isSelected()){
	  						searchType=Constants.PHONETICAL_SEARCH;
                searchTypeLabel.setText("<html><font color=\"blue\">[Phonetic]</font></html>");
              }
	  			}
	  		});
					}
					{
						jSeparator5 = new JSeparator();
						toolsMenu.add(jSeparator5);
					}
					{
						closeAllmenuItem = new JMenuItem();
						toolsMenu.add(closeAllmenuItem);
						closeAllmenuItem.setText("Close All");
						closeAllmenuItem.addActionListener(new ActionListener() {
							//implement the action 
							public void actionPerformed(ActionEvent evt) {
								closeAllWindow();
							}
						});
					}
					{
						stayOnTopMenuItem = new JCheckBoxMenuItem();
						toolsMenu.add(stayOnTopMenuItem);
						stayOnTopMenuItem.setText("Stay on Top");
						stayOnTopMenuItem.setSelected(Parameters.alwaysontop);
						stayOnTopMenuItem.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent evt) {
			          // Ignores events fired before main has assigned mainWindow.
			          if (mainWindow==null) return;          
								JCheckBoxMenuItem stayOnTopCbMenu = (JCheckBoxMenuItem) evt.getSource();
								if (stayOnTopCbMenu.isSelected()){
									Parameters.alwaysontop=true;
					        mainWindow.setAlwaysOnTop(true);
								}else{
									Parameters.alwaysontop=false;
					        mainWindow.setAlwaysOnTop(false);
								}
								// The new setting is saved at once, whichever way the box changed.
								DocManager.updateConfigFile();
							}
						});
					}
					{
            jSeparator6 = new JSeparator();
            toolsMenu.add(jSeparator6);
          }
          {
            printMenuItem = new JMenuItem();
            toolsMenu.add(printMenuItem);
            printMenuItem.setText("Print...");
            
            printMenuItem.addActionListener(new ActionListener() {
              //implement the action 
              public void actionPerformed(ActionEvent evt) {
                // Each click opens a new PrintEditor.
                PrintEditor pe = new PrintEditor();
                pe.setVisible(true);
              }
            });
          }
					{
						jSeparator3 = new JSeparator();
						toolsMenu.add(jSeparator3);
					}						
					{
						exitMenuItem = new JMenuItem();
						toolsMenu.add(exitMenuItem);
						exitMenuItem.setText("Exit");
						exitMenuItem.addActionListener(new ActionListener() {
							//implement the action 
							public void actionPerformed(ActionEvent evt) {
							  //end program
							  System.exit(0);
							}
						});
					}
				}
				{
					preferencesMenu = new JMenu();
					jMenuBar1.add(preferencesMenu);
					preferencesMenu.setText("Preferences");
					preferencesMenu.setBounds(56, 0, 77, 21);
					{
						viewMenu = new JMenu();
						preferencesMenu.add(viewMenu);
						viewMenu.setText("Change View");
						{
							tooltipMenuItem = new JMenuItem();
							viewMenu.add(tooltipMenuItem);
							tooltipMenuItem.setText("Tooltip...");
							tooltipMenuItem.addActionListener(new ActionListener() {
								//implement the action 
								public void actionPerformed(ActionEvent evt) {

									// Disables this window and, through
									// DocManager.setEnableOfFrames, the other frames before
									// showing the tooltip settings window; this handler does not
									// enable them again.
									TooltipWindow tooltipWindow = new TooltipWindow();
									
									//lock other application while this window is opened
									mainWindow.setEnabled(false);
						      DocManager.setEnableOfFrames(false);
									tooltipWindow.setVisible(true);
									
								}
							});
						}
					}
				}
			}
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(372, 21));
				{
					queryTextField = new JTextField();
					jPanel1.add(queryTextField, BorderLayout.CENTER);
					queryTextField.setPreferredSize(new java.awt.Dimension(352, 24));
					// Selecting all the text on focus lets a new query replace the old one as soon
					// as the user types.
					queryTextField.addFocusListener(new FocusAdapter() {
						public void focusGained(FocusEvent evt) {

							queryTextField.selectAll();
						}
					});
					queryTextField.addKeyListener(new KeyAdapter() {
						 public void keyTyped(KeyEvent evt)
						    {
							 // Pressing Enter runs the query with the current searchType, the same
							 // as clicking the button.
							 if (evt.getKeyChar()=='\n'){
                 execute(queryTextField.getText(), searchType);
								 }
						    }    
					});
				}
				{
					runButton = new JButton();
					jPanel1.add(runButton, BorderLayout.EAST);
					runButton.setPreferredSize(new java.awt.Dimension(22, 22));

					runButton.setBorder(BorderFactory.createEtchedBorder( new Color(128, 128, 255), Color.LIGHT_GRAY ));

			    // The icon is looked up on the classpath; if it is absent the button has no icon
			    // but still works.
			    URL iconUrl = this.getClass().getClassLoader().getResource( "find2.png" );
			    if (iconUrl!=null){
			    	runButton.setIcon(new ImageIcon(iconUrl));
			    }
					runButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
              // Only codes 3000, 3001 and 3002 start a search; any other value only prints a
              // message.
              if (searchType==Constants.QURAN_SEARCH){
                execute(queryTextField.getText(), Constants.QURAN_SEARCH);
              }else if (searchType==Constants.TAFSIR_SEARCH){
                execute(queryTextField.getText(), Constants.TAFSIR_SEARCH);
              }else if (searchType==Constants.PHONETICAL_SEARCH){
                execute(queryTextField.getText(), Constants.PHONETICAL_SEARCH);
              }else{
                System.out.println("Cannot detect search type: 6666");
              }
							
						}
					});
				}
			}
			{
				cssMenuItem = new JMenuItem();
				viewMenu.add(cssMenuItem);
				cssMenuItem.setText("Themes...");
				cssMenuItem.setEnabled(true);
				cssMenuItem.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
			      
			      // Locks the other frames and this window the same way the tooltip item does
			      // before opening the theme selector.
			      DocManager.setEnableOfFrames(false);
						//lock other application while this window is opened
						mainWindow.setEnabled(false);
						CssSelectorPane cssSelectorPane = new CssSelectorPane();
						cssSelectorPane.setVisible(true);
					}
				});
			}
			{
				buckwalterCheckBox = new JCheckBoxMenuItem();
				viewMenu.add(buckwalterCheckBox);
				buckwalterCheckBox.setText("Buckwalter");
				buckwalterCheckBox.setSelected(Parameters.buckwalter);
				buckwalterCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent evt) {
						// Stores the check state in Parameters.buckwalter and saves; this listener
						// has no null guard on mainWindow.
						JCheckBoxMenuItem buckwalterCbMenu = (JCheckBoxMenuItem) evt.getSource();
						if (buckwalterCbMenu.isSelected()){
							Parameters.buckwalter=true;
						}else{
							Parameters.buckwalter=false;
						}
						DocManager.updateConfigFile();
					}
				});
			}
			{
				arabicImageCheckBox = new JCheckBoxMenuItem();
				viewMenu.add(arabicImageCheckBox);
				arabicImageCheckBox.setText("Arabic Image");
				arabicImageCheckBox.setSelected(Parameters.usearabicimage);
				arabicImageCheckBox.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent evt) {
						JCheckBoxMenuItem arabicImageCbMenu = (JCheckBoxMenuItem) evt.getSource();
						if (arabicImageCbMenu.isSelected()){
							Parameters.usearabicimage=true;
						}else{
							Parameters.usearabicimage=false;
						}
						DocManager.updateConfigFile();
					}
				});
			}
			{
				LanguagesMenu = new JMenu();
				preferencesMenu.add(LanguagesMenu);
				LanguagesMenu.setText("Text Inclusion");
				{
					// Not preselected here; the constructor sets its state after initGUI returns.
					transliterasiBoxMenuItem  = new JCheckBoxMenuItem();
					LanguagesMenu.add(transliterasiBoxMenuItem );
					transliterasiBoxMenuItem .setText("Transliteration");
					transliterasiBoxMenuItem.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent evt) {
							JCheckBoxMenuItem transliterasiCbMenu = (JCheckBoxMenuItem) evt.getSource();
							if (transliterasiCbMenu.isSelected()){
								Parameters.showtransliterasi=true;
              }else{
								Parameters.showtransliterasi=false;
							}
							DocManager.updateConfigFile();
            }
					});
				}
				{
					englishKhanCB = new JCheckBoxMenuItem();
					LanguagesMenu.add(englishKhanCB);
					englishKhanCB.setText("English - M.Khan");
					englishKhanCB.setSelected(Parameters.showKhan);
					englishKhanCB.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent evt) {
		          // Ignores the events from preselection while the constructor is still running.
		          if (mainWindow==null) return;          
							JCheckBoxMenuItem khanCbMenu = (JCheckBoxMenuItem) evt.getSource();
							if(khanCbMenu.isSelected()){
								Parameters.showKhan=true;
							}else{
								Parameters.showKhan=false;
							}
							DocManager.updateConfigFile();
						}
					});

				}
				{
					englishAliCB = new JCheckBoxMenuItem();
					LanguagesMenu.add(englishAliCB);
					englishAliCB.setText("English - Y. Ali");
					englishAliCB.setSelected(Parameters.showAli);
					englishAliCB.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent evt) {
		          if (mainWindow==null) return;          
							JCheckBoxMenuItem aliCbMenu = (JCheckBoxMenuItem) evt.getSource();
							if (aliCbMenu.isSelected()){
								Parameters.showAli=true;
              }else{
								Parameters.showAli=false;
							}
							DocManager.updateConfigFile();
						}
					});

				}
				{
					arabicCB = new JCheckBoxMenuItem();
					LanguagesMenu.add(arabicCB);
					arabicCB.setText("Arabic");
					arabicCB.setSelected(Parameters.showArabic);
					arabicCB.addItemListener(new ItemListener() {
						public void itemStateChanged(ItemEvent evt) {
		          if (mainWindow==null) return;          
							JCheckBoxMenuItem arabicCb = (JCheckBoxMenuItem) evt.getSource();
							if(arabicCb.isSelected()){
								Parameters.showArabic=true;
							}else{
								Parameters.showArabic=false;
							}
							DocManager.updateConfigFile();
						}
					});

				}
				{
					// Left empty here and filled by loadLanguageOption, which the constructor
					// calls after initGUI.
					otherLangMenu = new JMenu();
					LanguagesMenu.add(otherLangMenu);
					otherLangMenu.setText("Translation");
				}					
			}
			{
				helpMenu = new JMenu();
				jMenuBar1.add(helpMenu);
				helpMenu.setText("Help");
        
				{
					helpContentMenuItem = new JMenuItem();
					helpMenu.add(helpContentMenuItem);
					helpContentMenuItem.setText("Help Contents");
					helpContentMenuItem.addActionListener(new ActionListener() {
						//implement the action 
						public void actionPerformed(ActionEvent evt) {
					  	showHelp();
						}
					});
				}
				{
					jSeparator4 = new JSeparator();
					helpMenu.add(jSeparator4);
				}
				{
					updateMenu = new JMenu();
					helpMenu.add(updateMenu);
					updateMenu.setText("Update");
					{
            addTranslationsMenuItem = new JMenuItem();
            updateMenu.add(addTranslationsMenuItem);
            addTranslationsMenuItem.setText("Add New Translations...");
            addTranslationsMenuItem.addActionListener(new ActionListener() {
              //implement the action 
              public void actionPerformed(ActionEvent evt) {
                // The dialog opens in the last folder used, which is kept in
                // Parameters.previousVisitDir across both update dialogs.
                JFileChooser chooser = new JFileChooser(Parameters.previousVisitDir);
                int returnVal = chooser.showOpenDialog(mainWindow);
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                  //the language code is the part of the file name before the first "-"
                  File idxfile = chooser.getSelectedFile();
                  String filename = idxfile.getName();
                  // The language code is the file name before the first '-', e.g. 1006-quran.zip
                  // gives 1006; a name without '-' makes substring throw, and a prefix that is not
                  // a number makes parseInt throw.
                  int idx = filename.indexOf("-");
                  String lang = filename.substring(0,idx);
                  String langStr=DocManager.getLangText(Integer.parseInt(lang));
                  if(idxfile.getParent()!=null)
                  {
                  	Parameters.previousVisitDir=idxfile.getParent();
                	}
                  
                  //check if it has been installed
                  File targetdir = new File(Constants.QURAN_IDX_DIR+lang);
                  // An existing target directory means the language is already installed, so
                  // nothing is unpacked.
                  if (targetdir.exists()){
                    JOptionPane.showMessageDialog(mainWindow, "The language has already been installed: "+langStr,"Error Message",JOptionPane.ERROR_MESSAGE);
                    return;
                  }
                  // An archive that cannot be unpacked has shown its error and changes nothing.
                  if (!DocManager.unzip(idxfile,targetdir)) {
                    return;
                  }
                  Parameters.langCode=Integer.parseInt(lang);
                  Parameters.quranIndexDir=Constants.QURAN_IDX_DIR+Parameters.langCode;

                  //change configuration 
                  Parameters.showOtherLang=true;
                  DocManager.updateConfigFile();
                  
                  //show message if unreadable characters workaround
                  String msgcom = "When you see unreadable characters, change the encoding \n" +
                                  "by right clicking mouse button at the display window, \n"+
                                  "deactivate automatic encoding selection and \n" +
                                  "select UTF-8 at the pop up window. ";
                  
                  String msgjpn = "When you see unreadable characters, change the encoding \n" +
                  "by right clicking mouse button at the display window, \n"+
                  "deactivate automatic encoding selection and \n" +
                  "select SJIS at the pop up window. ";
                  
                  String msg= "Succesfully add a new language: "+langStr+"\n";
                  // Code 1006 gets the SJIS hint, codes 1000, 1005 and 1020 get no hint, and every
                  // other code gets the UTF-8 hint.
                  if (Parameters.langCode==Constants.JAPANESE_LANG){
                    msg += msgjpn;
                  }else if (Parameters.langCode==Constants.INDONESIAN_LANG 
                         || Parameters.langCode==Constants.MALAYSIAN_LANG
                         || Parameters.langCode==Constants.SWAHILI_LANG){
                    msg += " ";
                  }else {
                    msg += msgcom;
                  }
                  JOptionPane.showMessageDialog(mainWindow, msg,"Message",JOptionPane.INFORMATION_MESSAGE);
                  
                  //update menu
                  LanguagesMenu.remove(otherLangMenu);
                  otherLangMenu = new JMenu();
                  LanguagesMenu.add(otherLangMenu);
                  otherLangMenu.setText("Translation");
                  LanguagesMenu.repaint();
                  loadLanguageOption();
                  
                  //refresh window and close all windows
                  mainWindow.repaint();
                  // All tracked windows are closed and the browse panes reset after the language
                  // change.
                  closeAllWindow();

                }
              }
            });
          }
          {
            addThemesMenuItem = new JMenuItem();
            updateMenu.add(addThemesMenuItem);
            addThemesMenuItem.setText("Add New Themes...");
            addThemesMenuItem.addActionListener(new ActionListener() {
              //implement the action 
              public void actionPerformed(ActionEvent evt) {
                JFileChooser chooser = new JFileChooser(Parameters.previousVisitDir);
                int returnVal = chooser.showOpenDialog(mainWindow);
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                	File file = chooser.getSelectedFile();
                	if(file.getParent()!=null)
                  {
                  	Parameters.previousVisitDir=file.getParent();
                	}
                  // Theme archives unpack into files/css under the working directory with xx as
                  // the name fragment to look for; only a null result, which means an IO error,
                  // suppresses the success message.
                  File ret = unzip(file,Parameters.wd+"/"+Constants.QURAN_CSSDIR,"xx");
                  if (ret != null)
                    JOptionPane.showMessageDialog(mainWindow, "Alhamdulillah successfully add new CSS.");
                }
              }
            });
          }
				}
				{
          jSeparator2 = new JSeparator();
          helpMenu.add(jSeparator2);
        }
				{
					// The greeting item exists only when regsuccess is false at build time, so
					// registrationMenuItem can stay null.
					if (!Parameters.regsuccess){
            registrationMenuItem = new JMenuItem();
            helpMenu.add(registrationMenuItem);
            registrationMenuItem.setText("See Online Greeting");
            registrationMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
        					Registration reg = new Registration();
            		Thread regthread = new Thread(reg);
            		regthread.run();
                }
            });
					}
					{
						visitMenuItem = new JMenuItem();
						helpMenu.add(visitMenuItem);
						visitMenuItem.setText("Visit HQE Home Page");
						visitMenuItem.addActionListener(new ActionListener() {
							//implement the action 
							public void actionPerformed(ActionEvent evt) {
			          try {
									Desktop.browse(new URL("http://project-home.example"));
								} catch (MalformedURLException e) {
									e.printStackTrace();
								} catch (DesktopException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
			{
				// A disabled JMenu serves as a text label on the menu bar, showing the current
				// search mode in HTML; the mode handlers change its text.
				searchTypeLabel = new JMenu();
				searchTypeLabel.setEnabled(false);
				jMenuBar1.add(searchTypeLabel);
				searchTypeLabel.setText("<html><font color=\"blue\">[Al-Qur'an]</font></html>");
			}
		} catch (Exception e) {
			// Any exception while the GUI is built is only printed, which leaves the window partly
			// built.
			e.printStackTrace();
		}
	}
	
  /**
   * Loads the Arabic stem analyzer in the background
   */
  public static class LoadArabicDic extends Thread{
    public void run(){
      // Builds the analyzer and runs one token stream over a short string so its setup work
      // happens on this thread instead of during the first search.
      arabicStemAnalyzer = new ArabicStemAnalyzer(true);
      arabicStemAnalyzer.tokenStream(null, new StringReader("test")); 
    }
  }
	
  
	/**
	 *  Handles the actionPerformed into a new thread 
	 */
	private void execute(String queryString, int searchType){
		//create new MatchPane and viewer editor
    this.searchType=searchType;
		// Each query opens a new MatchPane, which is registered for stacking before the search
		// starts.
		MatchPane matchPane =new MatchPane(searchType);

		addWindowInstance(matchPane);

		// The title keeps at most the first 50 characters: abc gives Result@abc..., and an
		// 80-character query is cut to its first 50.
		int titlelength=50;
		if (queryString.length()<titlelength){
			titlelength = queryString.length();
		}
		matchPane.setTitle("Result@"+queryString.substring(0,titlelength)+"...");
		Thread th = null;
		// Queries that DocManager.isArabic accepts always search with type 3000 and the flag true,
		// whatever mode is selected; other queries use the selected mode with false; each search
		// runs on a new thread so the event thread stays free.
		if (DocManager.isArabic(queryString)){
			th = new Thread(new MultiSearch(queryString,Constants.QURAN_SEARCH,matchPane,true,null));
			th.start();
		}else{
      th = new Thread(new MultiSearch(queryString,searchType,matchPane,false,null));
      th.start();
		}
	}

	/**
	 * Provides stacking function to organize active windows
	 */
  private void iconifiedAllWindows(){
			Set keyset = windowList.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext()) {
				JFrame frame = (JFrame) windowList.get(it.next());
        // Only frames in the NORMAL state are minimized, and the restore method only touches
        // ICONIFIED frames, so the pair brings back the windows that were open.
        if (frame.getState()==JFrame.NORMAL)
          frame.setState(JFrame.ICONIFIED);
			}
  }
  
	/**
	 * Provides stacking function to organize active windows
	 */
  private void deiconifiedAllWindows(){
			Set keyset = windowList.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext()) {
				JFrame frame = (JFrame) windowList.get(it.next());
        if (frame.getState()==JFrame.ICONIFIED)
          frame.setState(JFrame.NORMAL);
			}
	}
	
  /**
   * Remove registration menu
   */
  public void removeRegisterMenu(){
    // Takes the greeting item off the Help menu and repaints the menu.
    helpMenu.remove(registrationMenuItem);
    helpMenu.repaint();
  }
  /**
   * Unzip files
   * @param sourceZipFile Zipped file
   * @param dir Directory destination
   * @param targetFile part of the entry name to look for
   * @return the extracted file whose name contains targetFile, or null on error
   */
  private File unzip(File sourceZipFile, String dir, String targetFile) {
    // Size in bytes of the copy buffer and of the output stream buffer.
    final int BUFFER = 2048;
    // Returned unchanged when no entry name contains targetFile, so the result is not null even
    // when nothing matches.
    File configFile=new File("dummy");
    try {

      File unzipDestinationDirectory = new File(dir);
      // Canonical paths resolve .. segments and links, so the check below compares real locations.
      String destinationPath = unzipDestinationDirectory.getCanonicalPath();

      ZipFile zipFile;

      // Open Zip file for reading
      zipFile = new ZipFile(sourceZipFile, ZipFile.OPEN_READ);

      // Create an enumeration of the entries in the zip file
      Enumeration zipFileEntries = zipFile.entries();

      // Process each entry
      while (zipFileEntries.hasMoreElements())
      {
          // grab a zip file entry
          ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
          String currentEntry = entry.getName();
          File destFile = new File(unzipDestinationDirectory, currentEntry);
          String destFilePath = destFile.getCanonicalPath();
          // An entry whose resolved path is neither the destination nor inside it stops the whole
          // extraction with IOException, which the catch turns into an error dialog and null;
          // entries already written stay on disk.
          if (!destFilePath.equals(destinationPath)
              && !destFilePath.startsWith(destinationPath + File.separator)) {
            zipFile.close();
            throw new IOException("Entry outside target directory: " + currentEntry);
          }
          // When several entry names contain targetFile, the last one in archive order is
          // returned.
          if (currentEntry.indexOf(targetFile)>-1){
            configFile = destFile;
          }
          // grab file's parent directory structure
          File destinationParent = destFile.getParentFile();

          // create the parent directory structure if needed
          destinationParent.mkdirs();

          // Directory entries only get their parent folders created; file entries are copied
          // below.
          if (!entry.isDirectory()) {
              BufferedInputStream is = new BufferedInputStream(zipFile
                      .getInputStream(entry));
              int currentByte;
              // establish buffer for writing file
              byte data[] = new byte[BUFFER];

              // write the current file to disk
              FileOutputStream fos = new FileOutputStream(destFile);
              BufferedOutputStream dest = new BufferedOutputStream(fos,
                      BUFFER);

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
    } 
    catch (IOException ioe) {
      // Any IO failure, including a file that is not a zip archive, shows one general message and
      // returns null.
      JOptionPane.showMessageDialog(mainWindow,
                                    "Zip file error.",
                                    "Archive file error",
                                    JOptionPane.ERROR_MESSAGE );
      return null;
    }
    return configFile;
  }

}
