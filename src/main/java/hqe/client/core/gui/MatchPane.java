/*
 * Builds a Swing window that lists search hits as a tree on the left and renders the selected hit
 * on the right, either in a JEditorPane or in an embedded web browser, chosen by
 * Parameters.crossPlatformBrowser. The constructor stores the search type and calls initGUI, which
 * assembles the panels through lazy get methods. createJTree must then be called with a Matches
 * object: it installs a ResultManager and its first hit tree and shows the frame. Selecting a tree
 * row runs valueChanged, which stores the row's Document in currentSelectedDoc and renders it. The
 * Similar, Net View, Morph, Tafsir and Detach buttons all act on that stored Document, and the
 * arrow buttons swap in the manager's previous or next hit tree.
 */
package hqe.client.core.gui;

import hqe.client.core.AraMorphHqe;
import hqe.client.core.Constants;
import hqe.client.core.DocManager;
import hqe.client.core.HqeWebBrowser;
import hqe.client.core.Matches;
import hqe.client.core.Parameters;
import hqe.client.core.QuranManager;
import hqe.client.core.ResultManager;
import hqe.client.core.SearchManager;
import hqe.client.core.TafsirManager;
import hqe.client.core.VisualViewCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.Hits;
import org.jdesktop.jdic.browser.WebBrowser;

/**
 * The frame is its own TreeSelectionListener; initJTree adds it to every tree it sets up, so each
 * tree shown routes selections to valueChanged.
 */
public class MatchPane extends javax.swing.JFrame implements TreeSelectionListener {
  
	private JDesktopPane jDesktopPane1;
	private JSplitPane jSplitPane1;
	private JTree quranResultTree;
	private JTree currentResultTree;
	private JScrollPane quranResultScrollPane;
	private JScrollPane currentResultScrollPane;
	private JPanel webBrowserPane;
	private JButton similarWindowButton;
	private JPanel commandButtonGroupPanel;
	private JPanel jPanel3;
	private JButton nextButton;
	private JPanel jPanel1;
	private JButton prevButton;
	private JPanel commandButtonPanel2;
	private JPanel navigationButtonPanel;
	/**
	 * Manager for hit types 3000 and 3002, created in createJTree; it stays null when the window
	 * shows 3001 hits.
	 */
	private ResultManager quranManager;
	/**
	 * Manager for hit type 3001, created in createJTree; it stays null for the other types.
	 */
	private ResultManager tafsirManager;
	private JButton tafsirButton;
	private JButton morphButton;
	private JTextField maxMatchTextField;
	private JLabel matchLabel;
	private JTextField distanceTextField;
	private JLabel thLabel;
	private JTextField thTextField;
	private JLabel distLabel;
	private JButton visualViewButton;
	private JPanel jPanel2;
	private JTabbedPane treeTabbedPane;
	/**
	 * The manager whose hits are shown now; the arrow buttons, showResultinHTML and the tab
	 * listener all go through it.
	 */
	private ResultManager currentManager;
	private DefaultMutableTreeNode currentSelectedNode = null;	
	/**
	 * The Document behind the selected row, set in valueChanged; each command button reads it, and
	 * several return early while it is null.
	 */
	private Document currentSelectedDoc;
	/**
	 * Index of the selected tab, recorded on each tab change and handed to VisualViewCreator by
	 * the Net View button.
	 */
	private int currentSelectedTabType;
	
	/**
	 * searchType must be stored before initGUI, because getCommandButtonPanel2 reads it when
	 * deciding whether to add the Morph and Tafsir buttons.
	 */
	public MatchPane(int searchType) {
		super();
		this.searchType = searchType;
		initGUI();
	}
    
	/**
	 * Field initializers run after super() and before the rest of the constructor, so both viewers
	 * exist by the time initGUI places one of them.
	 */
	private HqeWebBrowser webBrowser = new HqeWebBrowser(null, true);
	private JEditorPane jEditorPane = new JEditorPane();	
	private JButton detachButton;
	/**
	 * Kept so the anonymous listeners can refer to the frame, since inside them this means the
	 * listener object.
	 */
	private JFrame matchPaneInstance = this;
	private int searchType;
	/**
	 * Set only by createJTree; the window-closing handler calls closeSearcher on it, so
	 * createJTree has to run before the window can be closed.
	 */
	private Matches matches;
	
	private void initGUI() {
		try {
			this.setLocationByPlatform(true);
			// setting window closing behaviour
			this.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					// Closing the window removes it from MainWindow's list and asks matches to
					// close its searcher before DISPOSE_ON_CLOSE disposes the frame.
					MainWindow.mainWindow.removeWindow(matchPaneInstance);
					matches.closeSearcher();
				}
			});
	
			jDesktopPane1 = new JDesktopPane();
			BorderLayout jDesktopPane1Layout = new BorderLayout();
			jDesktopPane1.setLayout(jDesktopPane1Layout);
			getContentPane().add(jDesktopPane1, BorderLayout.CENTER);
			jDesktopPane1.setSize(775, 446);
			jDesktopPane1.setPreferredSize(new java.awt.Dimension(775, 446));

			jSplitPane1 = new JSplitPane();
			jDesktopPane1.add(jSplitPane1, BorderLayout.CENTER);
			jSplitPane1.setOneTouchExpandable(true);
			jSplitPane1.setPreferredSize(new java.awt.Dimension(650, 436));
			jSplitPane1.setDividerSize(6);
			jSplitPane1.setContinuousLayout(true);
			// Puts the divider 200 pixels from the left, giving the tree side about that width
			// against the viewer on the right.
			jSplitPane1.setDividerLocation(200);
			jSplitPane1.setSize(650, 441);

			jPanel1 = new JPanel();
			BorderLayout jPanel1Layout = new BorderLayout();
			jSplitPane1.add(jPanel1, JSplitPane.LEFT);
			// getJPanel3 builds the right-hand viewer and the command bar. Building it here also
			// creates the Morph and Tafsir buttons before the tab pane exists.
			jSplitPane1.add(getJPanel3(), JSplitPane.RIGHT);
			jPanel1.setLayout(jPanel1Layout);
			jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			jPanel1.setPreferredSize(new java.awt.Dimension(150, 432));

			navigationButtonPanel = new JPanel();
			jPanel1.add(navigationButtonPanel, BorderLayout.SOUTH);
			// getTreeTabbedPane creates quranResultScrollPane, which createJTree later fills, so
			// initGUI has to run before createJTree.
			jPanel1.add(getTreeTabbedPane(), BorderLayout.CENTER);
			navigationButtonPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

			prevButton = new JButton();
			navigationButtonPanel.add(prevButton);
			prevButton.setIcon(new ImageIcon(Constants.LEFTARROWICON));
			prevButton.setPreferredSize(new java.awt.Dimension(33, 34));
			prevButton.setSize(26, 34);
			prevButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			prevButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Does nothing when the manager reports no earlier hit tree; otherwise a fresh
					// JTree replaces the one in the scroll pane.
					if (currentManager.hasPrev()) {
						currentResultTree = getJTree(currentManager.getPrevHitTree(), searchType);
						ToolTipManager.sharedInstance().registerComponent(currentResultTree);
						// Heavyweight tooltips are used when the native browser is embedded, so
						// tooltips are not drawn behind that heavyweight component.
						if(!Parameters.crossPlatformBrowser)
							ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
						currentResultScrollPane.setViewportView(currentResultTree);

						// initJTree has to run before the next line: it adds the selection
						// listener, so selecting row 0 then renders the first hit of the new tree.
						initJTree(currentResultTree);
						currentResultTree.setSelectionRow(0);
						// Lets the manager rewrite the tab caption for the hit tree now shown.
						currentManager.setTabTitle(treeTabbedPane);
					}
				}
			});

			nextButton = new JButton();
			navigationButtonPanel.add(nextButton);
			nextButton.setIcon(new ImageIcon(Constants.RIGHTARROWICON));
			nextButton.setPreferredSize(new java.awt.Dimension(33, 34));
			nextButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			nextButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Mirrors the previous-button handler, but steps forward through the manager's
					// hit trees.
					if (currentManager.hasNext()) {
						currentResultTree = getJTree(currentManager.getNextHitTree(), searchType);
						ToolTipManager.sharedInstance().registerComponent(currentResultTree);
						if(!Parameters.crossPlatformBrowser)
							ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
						currentResultScrollPane.setViewportView(currentResultTree);

						initJTree(currentResultTree);
						currentResultTree.setSelectionRow(0);
						currentManager.setTabTitle(treeTabbedPane);
					}
				}
			});

			// pack computes preferred sizes, and setSize then replaces the packed size with a
			// fixed 775 by 470 window.
			this.pack();
			this.setSize(775, 470);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private JPanel getJPanel3() {
		if(jPanel3 == null) {
			jPanel3 = new JPanel();
			BorderLayout jPanel3Layout = new BorderLayout();
			jPanel3.setLayout(jPanel3Layout);
			jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			jPanel3.setPreferredSize(new java.awt.Dimension(514, 439));			
            
            // Only one viewer is placed. Both getJEditorPane and getWebBrowserPane fill the
            // webBrowserPane field, so the first one called fixes its contents.
            if(Parameters.crossPlatformBrowser)
                jPanel3.add(getJEditorPane(), BorderLayout.CENTER);
            else
                jPanel3.add(getWebBrowserPane(), BorderLayout.CENTER);
			
			jPanel3.add(getCommandButtonGroupPanel(), BorderLayout.SOUTH);
		}
		return jPanel3;
	}

	private JPanel getCommandButtonGroupPanel() {
		if(commandButtonGroupPanel == null) {
			commandButtonGroupPanel = new JPanel();
			// X_AXIS lays the visualisation-parameter panel and the button panel side by side.
			BoxLayout commandButtonGroupPanelLayout = new BoxLayout(commandButtonGroupPanel, javax.swing.BoxLayout.X_AXIS);
			commandButtonGroupPanel.setLayout(commandButtonGroupPanelLayout);
			commandButtonGroupPanel.setPreferredSize(new java.awt.Dimension(542, 39));
			commandButtonGroupPanel.add(getJPanel2());
			commandButtonGroupPanel.add(getCommandButtonPanel2());
		}
		return commandButtonGroupPanel;
	}

	private JButton getSimilarWindowButton() {
		if(similarWindowButton == null) {
			similarWindowButton = new JButton();
			similarWindowButton.setText("Similar");
			similarWindowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0, 128, 0)));
			similarWindowButton.setPreferredSize(new java.awt.Dimension(63, 25));
			similarWindowButton.setFont(new java.awt.Font("Dialog", 0, 12));
			// On click, picks the text to search for: the viewer's current selection if there is
			// one, otherwise text taken from the selected Document.
			similarWindowButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {

					String targetText = null;
					String selectedText = null;
					String arabicText = null;
					
					// get the selected text from the viewer
                    if(Parameters.crossPlatformBrowser)
                        selectedText = jEditorPane.getSelectedText();
                    else
					selectedText = webBrowser.executeScript("(window.getSelection) ? window.getSelection() : (document.getSelection) ? document.getSelection() : (document.selection) ? document.selection.createRange().text : null");
					
					if (selectedText != null)
						targetText = selectedText;
					else
						if (searchType == Constants.TAFSIR_SEARCH) {
							targetText =TafsirManager.getTafsirText(currentSelectedDoc);
						} else if (searchType == Constants.QURAN_SEARCH) {
							targetText = currentSelectedDoc.get("mk");
							arabicText = currentSelectedDoc.get("arabicstem");
						}
					// arabicText is non-null only on the 3000 fallback path; a new match pane is
					// opened for the same Document and search type.
					SearchManager.createMatchPane(currentSelectedDoc, targetText, arabicText, searchType);

				}
			});
		}
		return similarWindowButton;
	}
	/**
	 * Stores matches for later closing, builds the manager and first hit tree for hitsType, then
	 * shows the window with the first row selected. Only 3000, 3001 and 3002 set up a tree.
	 */
	public void createJTree(Matches matches, int hitsType) {
		this.matches = matches;
		Hits hits = matches.getHits();
		JTree resultTree = null;
		ResultManager resultManager = null;
    
  // get the keyword from the title of the window
  String searchkw = this.getTitle();
  // Keeps the text after the first '@' in the title: "Search@sabr" gives "sabr". With no '@',
  // indexOf returns -1 and substring(0) keeps the whole title.
  int idx = searchkw.indexOf('@');
  searchkw = searchkw.substring(idx+1);
  
    switch(hitsType) {
    	case Constants.QURAN_SEARCH :
    	case Constants.PHONETICAL_SEARCH :
		  // 3002 is folded into 3000 here, so the later checks that test only 3000 (getJTree,
		  // Similar, Net View, the tab listener) treat both alike.
		  this.searchType = Constants.QURAN_SEARCH;
		  quranManager = new QuranManager(hits);
		  // getJTree receives the field just set, so both of these hit types get the DnDJTree
		  // variant.
		  quranResultTree = getJTree(quranManager.getNextHitTree(), searchType);
		  quranResultScrollPane.setViewportView(quranResultTree);
		  
		  resultTree = quranResultTree;
	      resultManager = quranManager;
	      
	      currentManager = quranManager;
		  currentResultTree = quranResultTree;
		  currentResultScrollPane = quranResultScrollPane;
	      break;
    
    	case Constants.TAFSIR_SEARCH :
		  tafsirManager = new TafsirManager(hits);
		  quranResultTree = getJTree(tafsirManager.getNextHitTree(), searchType);
		  // Tafsir hits are shown in the same scroll pane as Quran hits, since the tab pane holds
		  // only that one pane.
		  quranResultScrollPane.setViewportView(quranResultTree);		
		  
 		  resultTree = quranResultTree;
 	      resultManager = tafsirManager;
 	    
 	      currentManager = tafsirManager;
 	      currentResultTree = quranResultTree;
 	      currentResultScrollPane = quranResultScrollPane;

		  break;
    }	      

    ToolTipManager.sharedInstance().registerComponent(resultTree);
    if(!Parameters.crossPlatformBrowser)
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
    // The order matters: the tooltip and listener are set up, the frame is packed and shown, and
    // only then is row 0 selected. The selection fires valueChanged, which renders the first hit
    // in the now visible viewer.
    initJTree(resultTree);
    this.pack();
    this.setVisible(true);
    resultTree.setSelectionRow(0);
    resultManager.setTabTitle(treeTabbedPane);
  
	}

	// get rendered Jtree display
	protected JTree getJTree(DefaultMutableTreeNode tree, int searchType) {
		
		// A 3000 window gets a DnDJTree and any other type gets a plain JTree. Both override
		// getToolTipText so hovering a row shows a rich tooltip built from that node's text.
		if (searchType == Constants.QURAN_SEARCH) {
			return new DnDJTree(tree,true, false) {
				public String getToolTipText(MouseEvent e) {
					Object tip = null;
					TreePath path = getPathForLocation(e.getX(), e.getY());

					if (path != null) 
						tip = path.getLastPathComponent();
					// Returns null when the pointer is over no row, so no tooltip appears;
					// otherwise the node's toString text is turned into tooltip markup.
					return tip == null ? null : getMessage(tip.toString());
				}
				private String getMessage(String docString) {
					// get rich text from plain text with special format
					int idx =  docString.lastIndexOf(" -: ");
					// The node text is split at its last " -: ". For "A -: B", head is "A" and isi
					// is " B": idx+3 lands on the separator's final space, so isi keeps one
					// leading space.
					String isi = docString.substring(idx+3);
					String head = docString.substring(0,idx);
					return DocManager.getTooltipText(head, isi);
				}
			};
		} else {
			// Same tooltip logic as the DnDJTree branch above, on a standard JTree.
			return new JTree(tree) {
				public String getToolTipText(MouseEvent e) {
					Object tip = null;
					TreePath path = getPathForLocation(e.getX(), e.getY());

					if (path != null) 
						tip = path.getLastPathComponent();
					return tip == null ? null : getMessage(tip.toString());
				}
				private String getMessage(String docString) {
					// get rich text from plain text with special format
					int idx =  docString.lastIndexOf(" -: ");// message text
					String isi = docString.substring(idx+3);
					String head = docString.substring(0,idx); // title
					return DocManager.getTooltipText(head, isi);
				}
			};
		}
	}
	
	// set properties of Jtree
	private void initJTree(JTree rt) {
		// With the root hidden, the top-level hit nodes become the visible rows, so row 0 is the
		// first hit.
		rt.setRootVisible(false);
		rt.setAutoscrolls(true);
		rt.setCellRenderer(getTreeRenderer());
		rt.setExpandsSelectedPaths(false);
		// A node toggles open only after ten clicks and selecting does not expand it, so ordinary
		// clicks just select a hit.
		rt.setToggleClickCount(10);
		rt.setFocusable(true);               
		// Trees later replaced in the scroll pane keep this listener, but valueChanged only reads
		// currentResultTree.
		rt.addTreeSelectionListener(this);
	}
	
	// event when tree jump to other/next verse
	public void valueChanged(TreeSelectionEvent evt) {
        TreePath path = null;
  
        // The selection is read from currentResultTree rather than from the event, which lets
        // resultTabStateChanged call this method with null.
        if(currentResultTree != null) {
        	path = currentResultTree.getSelectionPath();
        	if(path == null) //jika memilih header
        	    return;
			currentSelectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			// The selected row must have a first child whose user object is a Lucene Document.
			// getFirstChild throws NoSuchElementException when the node has no children.
			currentSelectedDoc = (Document)((DefaultMutableTreeNode) currentSelectedNode.getFirstChild()).getUserObject();			
		
			showResultinHTML(currentSelectedDoc);
        }
	}
        
        // icon of Jtree
	private DefaultTreeCellRenderer getTreeRenderer() {
		// A new renderer is made for each tree. Leaf and collapsed nodes share leaf.gif, while
		// expanded nodes keep the default icon.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(new ImageIcon(Constants.LEAFICON));
		renderer.setClosedIcon(new ImageIcon(Constants.LEAFICON));
		return renderer;
	}

	/**
	 * Also fires during initGUI when the first tab is added, before any tree exists. In that call
	 * the null checks below leave the work to enabling the buttons.
	 */
	private void resultTabStateChanged(ChangeEvent evt) {
		JTabbedPane jtab = (JTabbedPane)evt.getSource();
		
		this.currentSelectedTabType = jtab.getSelectedIndex();
		
		// Uses searchType, not the tab index, to pick the manager; the tree and scroll pane are
		// always the single tab's.
		if(searchType == Constants.QURAN_SEARCH) {
			currentManager = quranManager;
		} else {			
			currentManager =  tafsirManager;
		}
		
		currentResultTree = quranResultTree;
		currentResultScrollPane = quranResultScrollPane;
		
		if(morphButton != null)
			morphButton.setEnabled(true);
		if(tafsirButton != null)
			tafsirButton.setEnabled(true);
		// An existing selection is re-rendered directly. With no selection, selecting row 0 fires
		// valueChanged and so renders the first hit.
		if(currentResultTree != null)
			if(currentResultTree.getSelectionCount() != 0)
				valueChanged(null);
		if( (currentResultTree != null) & (webBrowser != null))
			if(currentResultTree.getSelectionCount() == 0) {
				currentResultTree.setSelectionRow(0);
			}
			
	}

	// show in HTML content
	private void showResultinHTML(Document doc) { 
			// Nothing is rendered until valueChanged has set a selected node.
			if (currentSelectedNode != null) {
            
            String html = null;
				
            if(Parameters.crossPlatformBrowser) {
                    // show in jeditorpane
                html = currentManager.simpleHtml(doc);                
                // The caret is reset to 0 after setText so the editor shows the top of the new
                // hit.
                jEditorPane.setText(html);
                jEditorPane.setCaretPosition(0);         
            } else {
					// show in webbrowser
                html = currentManager.simpleHtml(doc);                
                if ((searchType == Constants.QURAN_SEARCH) || (searchType == Constants.PHONETICAL_SEARCH)) {
                    webBrowser.setContent(" ");
                    webBrowser.setContent(html);
                } else if (searchType == Constants.TAFSIR_SEARCH) {
                    // Tafsir hits are loaded from the URL TafsirManager gives for the selected
                    // Document, instead of from the HTML built above.
                    URL url = TafsirManager.getTafsirUrl(currentSelectedDoc);
                    webBrowser.setURL(url);
                } else
                    System.out.println("cannot detect search type: 7777");
            }
			}
	}
	
	private JPanel getCommandButtonPanel2() {
		if(commandButtonPanel2 == null) {
			commandButtonPanel2 = new JPanel();					
			commandButtonPanel2.setBorder(BorderFactory.createEtchedBorder(new java.awt.Color(0, 128, 0), null));
			commandButtonPanel2.setBackground(new java.awt.Color(226, 238, 85));
			commandButtonPanel2.setPreferredSize(new java.awt.Dimension(282, 39));
			commandButtonPanel2.add(getSimilarWindowButton());
			// Morph and Tafsir are added only for types 3000 and 3002 as passed to the
			// constructor. Similar and Detach are always present.
			if((searchType == Constants.QURAN_SEARCH) || (searchType == Constants.PHONETICAL_SEARCH))
				commandButtonPanel2.add(getMorphButton());			
			if((searchType == Constants.QURAN_SEARCH) || (searchType == Constants.PHONETICAL_SEARCH))
				commandButtonPanel2.add(getTafsirButton());			
			commandButtonPanel2.add(getDetachButton());						
		}

		return commandButtonPanel2;
	}
	private JPanel getJEditorPane() {
		if(webBrowserPane == null) {
			webBrowserPane = new JPanel();
			BorderLayout webBrowserPaneLayout = new BorderLayout();
			webBrowserPane.setLayout(webBrowserPaneLayout);
			webBrowserPane.setSize(456, 385);
            
            // The HTML content type lets simpleHtml output render as markup, and the pane is
            // read-only so text can still be selected for Similar.
            this.jEditorPane.setContentType("text/html");

            this.jEditorPane.setEditable(false);	                 
            
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(jEditorPane);

			jEditorPane.setPreferredSize(new java.awt.Dimension(398, 388));

			webBrowserPane.add(scrollPane, BorderLayout.CENTER);
		}
		return webBrowserPane;
	}
	private JPanel getWebBrowserPane() {
		if(webBrowserPane == null) {
			webBrowserPane = new JPanel();
			BorderLayout webBrowserPaneLayout = new BorderLayout();
			webBrowserPane.setLayout(webBrowserPaneLayout);
			
			// Wraps the embedded browser created at field initialisation in a BorderLayout panel
			// so it fills the viewer area.
			webBrowserPane.add(webBrowser, BorderLayout.CENTER);
		}
        
		return webBrowserPane;
	}
	private JTabbedPane getTreeTabbedPane() {
		if(treeTabbedPane == null) {
			treeTabbedPane = new JTabbedPane();
			treeTabbedPane.setPreferredSize(new java.awt.Dimension(190, 382));
			treeTabbedPane.setBackground(new java.awt.Color(255, 255, 255));
			// The change listener is attached before the tab is added, so the selection change
			// caused by adding the first tab already reaches resultTabStateChanged.
			treeTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				resultTabStateChanged(evt);
			}
			});
			quranResultScrollPane = new JScrollPane();
			// This is the only tab, and its scroll pane holds whichever tree createJTree or the
			// arrow buttons install.
			treeTabbedPane.addTab("Al-Qur'an", 
                            new ImageIcon(Constants.TABICON), 
                            quranResultScrollPane, 
                            null);
			quranResultScrollPane.setBackground(new java.awt.Color(255, 255, 255));
			quranResultScrollPane.setPreferredSize(new java.awt.Dimension(158, 356));
		}
		return treeTabbedPane;
	}

	private JPanel getJPanel2() {
		if(jPanel2 == null) {
			jPanel2 = new JPanel();
			GridBagLayout jPanel2Layout = new GridBagLayout();
			jPanel2Layout.rowWeights = new double[] {0.1};
			jPanel2Layout.rowHeights = new int[] {7};
			jPanel2Layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			// Seven fixed-width columns, filled by gridx regardless of the order of the add calls:
			// "Match:" and its field, "Th:" and its field, "Dist:" and its field, then Net View.
			jPanel2Layout.columnWidths = new int[] {39, 27, 24, 26, 29, 27, 79};
			jPanel2.setLayout(jPanel2Layout);
			jPanel2.setBackground(new java.awt.Color(226, 238, 85));
			jPanel2.setPreferredSize(new java.awt.Dimension(263, 39));
			jPanel2.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED, new java.awt.Color(0, 128, 0), null));
			jPanel2.add(getVisualViewButton(), new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getDistLabel(), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getThTextField(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getThLabel(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getDistanceTextField(), new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getMatchLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getMaxMatchTextField(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		}
		return jPanel2;
	}
        
           // ini field untuk parameter visualisasi
	private JButton getVisualViewButton() {
		// The button's action runs a VisualViewCreator using the three parameter fields and the
		// selected Document.
		if(visualViewButton == null) {
			visualViewButton = new JButton();
			visualViewButton.setText("Net View");
			visualViewButton.setFont(new java.awt.Font("Dialog", 0, 12));
			visualViewButton.setPreferredSize(new java.awt.Dimension(65, 25));
			visualViewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0, 128, 0)));
			visualViewButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// parseInt and parseDouble throw NumberFormatException on non-numeric text,
					// which ends the click before any view is created. The defaults are 1, 0.7 and
					// 10.
					int distance = Integer.parseInt(distanceTextField.getText());
					double threshold = Double.parseDouble(thTextField.getText());
					int maxdoc = Integer.parseInt(maxMatchTextField.getText());
					
					// get source text
                    String targetText = null;
                    String[] queryStrArray;
                    String[] fieldArray ;
                    
                    VisualViewCreator vvc = null;
                    queryStrArray = null;
                    fieldArray = null;
                    
                    // Query strings and field names are parallel arrays, paired by position: the
                    // text or stem first, then the Document's "uruttotal" value. For other types,
                    // both arrays stay null.
                    if(searchType == Constants.TAFSIR_SEARCH) {
                        targetText = TafsirManager.getTafsirText(currentSelectedDoc);
                        queryStrArray = new String[] {targetText, currentSelectedDoc.get("uruttotal")};
                        fieldArray = new String[]{ "taf", "uruttotal"};
                    } else if(searchType == Constants.QURAN_SEARCH) {
                        targetText = currentSelectedDoc.get("arabicstem");
                        queryStrArray = new String[]{ targetText, currentSelectedDoc.get("uruttotal") };
                        fieldArray = new String[]{"arabicstem", "uruttotal"};
                    }
                        vvc = new VisualViewCreator(distance, threshold, maxdoc, queryStrArray, fieldArray, currentSelectedDoc, searchType);
					vvc.setCurrentSelectedTabType(currentSelectedTabType);
				
					// VisualViewCreator is a Runnable started on its own thread, so the Swing
					// event thread returns at once while it works.
					Thread vvcThread = new Thread(vvc);
					vvcThread.start();
				}
			});
		}
		return visualViewButton;
	}

	private JLabel getDistLabel() {
		if(distLabel == null) {
			distLabel = new JLabel();
			distLabel.setText("Dist:");
		}
		return distLabel;
	}

	private JTextField getThTextField() {
		if(thTextField == null) {
			thTextField = new JTextField();
			// Default threshold, read with Double.parseDouble by the Net View button.
			thTextField.setText("0.7");
		}
		return thTextField;
	}

	private JLabel getThLabel() {
		if(thLabel == null) {
			thLabel = new JLabel();
			thLabel.setText("Th:");
		}
		return thLabel;
	}

	private JTextField getDistanceTextField() {
		if(distanceTextField == null) {
			distanceTextField = new JTextField();
			distanceTextField.setText("1");
		}
		return distanceTextField;
	}

	private JLabel getMatchLabel() {
		if(matchLabel == null) {
			matchLabel = new JLabel();
			matchLabel.setText("Match:");
		}
		return matchLabel;
	}

	private JTextField getMaxMatchTextField() {
		if(maxMatchTextField == null) {
			maxMatchTextField = new JTextField();
			// Default maximum number of matches, read with Integer.parseInt by the Net View
			// button.
			maxMatchTextField.setText("10");
		}
		return maxMatchTextField;
	}
	
	private JButton getMorphButton() {
		if(morphButton == null) {
			morphButton = new JButton();
			morphButton.setText("Morph");
			morphButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0, 128, 0)));
			morphButton.setFont(new java.awt.Font("Dialog", 0, 12));
			morphButton.setPreferredSize(new java.awt.Dimension(63, 25));
			morphButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if(currentSelectedDoc == null)
						return;
					try {						
				  // The window title is built from the Document's "sname", "snum" and "vnum"
				  // fields. The frame is registered with MainWindow before the analysis runs.
				  JFrame frame = new JFrame("Morphological Analysis: "+currentSelectedDoc.get("sname")+" ("+ currentSelectedDoc.get("snum")+") verse "+currentSelectedDoc.get("vnum"));
				  frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
				  frame.setLocationByPlatform(true);
				  MainWindow.mainWindow.addWindowInstance(frame);
				  
					// The verse text is looked up by the "uruttotal" value plus ".txt" and wrapped
					// in a reader for the analyzer.
					String doctext = QuranManager.getQuranText(currentSelectedDoc.get("uruttotal")+".txt");
        LineNumberReader IN = new LineNumberReader(new BufferedReader(new StringReader(doctext)));        
        // The current time in milliseconds gives this run's detail file and pages their own names,
        // e.g. files/tmp/detail-<millis>.htm.
        String id = Long.toString(System.currentTimeMillis());
                
        String detailfile = "files/tmp/detail-" + id + ".htm";
        // Autoflush is on and UTF-8 is set, so the analyzer's output reaches the detail file as it
        // is written.
        PrintStream pss = new PrintStream(new FileOutputStream(detailfile),true,"UTF-8");

        AraMorphHqe araMorph = new AraMorphHqe(pss, false, id);
        araMorph.analyze(IN, Parameters.buckwalter);
                    
				  WebBrowser morphWebBrowser = new WebBrowser();
					String mainfile = Parameters.wd + araMorph.getMainPage();
          String url = "file:///"+mainfile;
					morphWebBrowser.setURL(new URL(url));
				  JPanel panel = new JPanel();
				  panel.setLayout(new BorderLayout());
                  panel.setPreferredSize(new java.awt.Dimension(700, 500));
				  panel.add(morphWebBrowser, BorderLayout.CENTER);
                  frame.getContentPane().add(panel, BorderLayout.CENTER);
				  frame.pack();
				  frame.setVisible(true);
				  
				  // Closing the analysis window unregisters it, deletes this run's detail file and
				  // asks the analyzer to remove the pages it generated.
				  frame.addWindowListener(new WindowAdapter() {
				  	public void windowClosing(WindowEvent evt) {
					  MainWindow.mainWindow.removeWindow(frame);
					  // remove the generated analysis pages
					  new File(detailfile).delete();					  
					  araMorph.cleanPages();
				  	}});					 				
					} catch (HeadlessException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {						
						e.printStackTrace();
					}
				}
			});
		}
		return morphButton;
	}

	private JButton getTafsirButton() {
		if(tafsirButton == null) {
			tafsirButton = new JButton();
			tafsirButton.setText("Tafsir");
			tafsirButton.setFont(new java.awt.Font("Dialog", 0, 12));
			tafsirButton.setPreferredSize(new java.awt.Dimension(63, 25));
			tafsirButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0, 128, 0)));
			tafsirButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if(currentSelectedDoc == null)
						return;
					// Only the selected Document is passed; TafsirManager handles opening its
					// tafsir.
					TafsirManager.getTafsir(currentSelectedDoc);																						 				
				}
			});
		}
		return tafsirButton;
	}

	private JButton getDetachButton() {
		if(detachButton == null) {
			detachButton = new JButton();
			detachButton.setText("Detach");
			detachButton.setFont(new java.awt.Font("Dialog", 0, 12));
			detachButton.setPreferredSize(new java.awt.Dimension(63, 25));
			detachButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0, 128, 0)));
			detachButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if(currentSelectedDoc == null)
						return;
					// Opens the selected Document in its own window, registered with MainWindow
					// and titled by DocManager for this search type.
					SingleDocumentViewPane detachWindow = new SingleDocumentViewPane(currentSelectedDoc, searchType);
					MainWindow.mainWindow.addWindowInstance(detachWindow);
					detachWindow.setTitle(DocManager.getWindowTitle(currentSelectedDoc, searchType));
					detachWindow.setVisible(true);	
				}
			});
			
		}
		return detachButton;
	}
}
