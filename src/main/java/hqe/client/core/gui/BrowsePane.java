/*
 * Shows a browsing window with a navigation tree on the left and, on the right, a document viewer
 * above a row of command buttons, for Quran text (type 3000) or tafsir (type 3001). The
 * constructor builds the widgets. Then run fills the tree, either from a QuranManager or from a
 * sorted Lucene query wrapped in a TafsirManager. Selecting a leaf parses surah and verse numbers
 * from its label, loads that document and renders it in an HqeWebBrowser, or in a JEditorPane when
 * Parameters.crossPlatformBrowser is set. The loaded document is kept in currentSelectedDoc, which
 * the button handlers read.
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
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;

/**
 * Runnable: run does the tree loading separately from construction, and it relies on the
 * constructor having already created treeScrollPane.
 */
public class BrowsePane extends JFrame implements java.lang.Runnable {
	private JDesktopPane jDesktopPane1;
	private JSplitPane jSplitPane1;
	private JButton tafsirButton;
	private JTree resultTree;
	private JButton similarWindowButton;
	private JPanel commandButtonGroupPanel;
	private JPanel jPanel3;
	private JPanel jPanel1;
	private JPanel commandButtonPanel2;
	/**
	 * Set by createJTree4Quran or createJTree4Tafsir. The selection listener uses it to fetch and
	 * render documents, so it must be set before any tree selection happens.
	 */
	private ResultManager resultManager;
	
	/**
	 * Tafsir query results. They are filled only on the first run and reused on later runs, and
	 * their searcher is closed when the window closes.
	 */
	private Matches matches = null;
	private DefaultMutableTreeNode currentSelectedNode = null;
	/**
	 * Document of the last selected leaf, null until a leaf is picked. The Net View, Morph, Tafsir
	 * and Detach handlers return early while it is null.
	 */
	private Document currentSelectedDoc;
	/**
	 * 3000 for Quran and 3001 for tafsir, as the titles in run show; 3002 also gets the Morph and
	 * Tafsir buttons, but run loads no tree for it. Fixed at construction.
	 */
	private int searchType;
	
	private JScrollPane treeScrollPane;
	
	private HqeWebBrowser webBrowser;
	private JButton morphButton;
	private JPanel containPaneGeneral;
	private JTextField maxMatchTextField;
	private JLabel matchLabel;
	private JTextField distanceTextField;
	private JLabel thLabel;
	private JTextField thTextField;
	private JLabel distLabel;
	private JButton visualViewButton;
	private JPanel jPanel2;
	private JEditorPane jEditorPane;
	private JButton detachButton;

	public BrowsePane(int type) {
		super();
		// searchType is set before initGUI because the buttons and the cover page chosen during
		// initGUI depend on it.
		searchType = type;
		initGUI();
	}
	
	public void run() {
		
		// Type 3000 builds the Quran tree from QuranManager without any query, while 3001 queries
		// the tafsir index. Any other type leaves the tree pane empty.
		if(searchType == Constants.QURAN_SEARCH) {
			this.setTitle("Al-Quran");
			this.createJTree4Quran();
		} else if(searchType == Constants.TAFSIR_SEARCH) {
			this.setTitle("Tafsir Ibnu Katsir");
			// Hits are sorted by snum and then vnum, both as integers and both ascending, since
			// each reverse flag is false.
			Sort sort = new Sort(new SortField[] {
					new SortField("snum",SortField.INT, false), 
					new SortField("vnum",SortField.INT, false),
				});			

			// Only the first run queries the index, for documents whose jenis field must match
			// tafsir.
			if(matches == null) {
				matches = SearchManager.retrieveFromIndex(Constants.TAFSIR_IDX_DIR, new String[] { "tafsir" }, 
						new String[] { "jenis" }, 
						new BooleanClause.Occur[] { BooleanClause.Occur.MUST }, 
						sort);
			}
			
			this.createJTree4Tafsir(matches.getHits());						
		}
	}
	
	
	/**
	 * Always reports true, and setTabFinish ignores its argument, so no finished state is kept.
	 */
	public boolean getTabFinished() {
		return true;
	}
	
	public void setTabFinish(boolean value) {
		return;
	}
	
	/**
	 * Captures the frame for the anonymous close listener, where this would refer to the adapter
	 * instead.
	 */
	private JFrame browsePaneInstance = this;
	private void initGUI() {
		this.setLocationByPlatform(true);
		
		try {
			
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			// On close the window is removed from MainWindow's list and both static browser-pane
			// references are cleared, whichever type this is. Then the Lucene searcher is closed
			// and the embedded browser, when one was built, disposed.
			this.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					MainWindow.mainWindow.removeWindow(browsePaneInstance);
					MainWindow.quranBrowserPane = null;
					MainWindow.tafsirBrowserPane = null;
					if(matches != null) {
						matches.closeSearcher();	
					}	
					if (webBrowser != null) {
						webBrowser.dispose();
					}
				}
			});

			{
				jDesktopPane1 = new JDesktopPane();
				BorderLayout jDesktopPane1Layout = new BorderLayout();
				jDesktopPane1.setLayout(jDesktopPane1Layout);
				this.getContentPane().add(jDesktopPane1, BorderLayout.CENTER);
				jDesktopPane1.setPreferredSize(new java.awt.Dimension(775, 436));
				{
					jSplitPane1 = new JSplitPane();
					jDesktopPane1.add(jSplitPane1, BorderLayout.CENTER);
					jSplitPane1.setOneTouchExpandable(true);
					jSplitPane1.setPreferredSize(new java.awt.Dimension(634, 436));
					jSplitPane1.setDividerSize(6);
					jSplitPane1.setContinuousLayout(true);
					jSplitPane1.setDividerLocation(200);
					jSplitPane1.setBackground(new java.awt.Color(255,128,255));
					{
						jPanel1 = new JPanel();
						BorderLayout jPanel1Layout = new BorderLayout();
						// The left side holds the tree scroll pane; the right side holds the
						// viewer and buttons built by getJPanel3.
						jSplitPane1.add(jPanel1, JSplitPane.LEFT);
						jSplitPane1.add(getJPanel3(), JSplitPane.RIGHT);
						jPanel1.setLayout(jPanel1Layout);
						jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
						jPanel1.setBackground(new java.awt.Color(255,255,255));
						jPanel1.setPreferredSize(new java.awt.Dimension(136, 434));
						jPanel1.add(getTreeScrollPane(), BorderLayout.CENTER);
					}
				}
			}
			// pack runs after setSize, so the preferred sizes set above decide the final frame
			// size.
			this.setSize(775, 470);
            this.pack();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Built lazily once. Parameters.crossPlatformBrowser picks the viewer, and so decides which of
	 * webBrowser and jEditorPane stays null for the life of the window.
	 */
	private JPanel getJPanel3() {
		if(jPanel3 == null) {
			jPanel3 = new JPanel();
			BorderLayout jPanel3Layout = new BorderLayout();
			jPanel3.setLayout(jPanel3Layout);
			jPanel3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			{
				jPanel3.add(getCommandButtonGroupPanel(), BorderLayout.SOUTH);
				if(Parameters.crossPlatformBrowser) {
					jPanel3.add(getJEditorPane(), BorderLayout.CENTER);
				} else {
					jPanel3.add(getContainPane(), BorderLayout.CENTER);
				}	
			}
		}
		return jPanel3;
	}
	
	/**
	 * Lazy on jEditorPane, but it returns the wrapping containPaneGeneral, which holds the
	 * read-only HTML editor inside a scroll pane.
	 */
	private JPanel getJEditorPane() {
		if(jEditorPane == null) {
			jEditorPane = new JEditorPane();
			containPaneGeneral = new JPanel();
			BorderLayout containPaneGeneralLayout = new BorderLayout();
			containPaneGeneral.setLayout(containPaneGeneralLayout);			
			
			jEditorPane.setContentType("text/html");
			jEditorPane.setEditable(false);
			
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(jEditorPane);			
			containPaneGeneral.add(scrollPane, BorderLayout.CENTER);
			
		}
		
		return containPaneGeneral;
	}
	
	private JPanel getCommandButtonGroupPanel() {
		if(commandButtonGroupPanel == null) {
			commandButtonGroupPanel = new JPanel();
			BoxLayout commandButtonGroupPanelLayout = new BoxLayout(commandButtonGroupPanel, javax.swing.BoxLayout.X_AXIS);
			commandButtonGroupPanel.setLayout(commandButtonGroupPanelLayout);
			{
				commandButtonGroupPanel.add(getJPanel2());
				commandButtonGroupPanel.add(getCommandButtonPanel2());

			}
		}
		return commandButtonGroupPanel;
	}


	/**
	 * A click builds a match pane from the user's text selection if there is one, otherwise from
	 * the whole selected document.
	 */
	private JButton getSimilarWindowButton() {
		if(similarWindowButton == null) {
			similarWindowButton = new JButton();
			similarWindowButton.setText("Similar");
			similarWindowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0,128,0)));
			similarWindowButton.setPreferredSize(new java.awt.Dimension(63, 25));
			similarWindowButton.setFont(new java.awt.Font("Dialog",0,12));
			similarWindowButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {				
					
					String targetText = null;
					String selectedText = null;
					String arabicText = null;
					
					if(Parameters.crossPlatformBrowser) {
						selectedText = jEditorPane.getSelectedText();
					} else {
						// The script tries window.getSelection first, then the older
						// document.getSelection and document.selection APIs, and yields null if
						// none of them exist.
						selectedText = webBrowser.executeScript("(window.getSelection) ? window.getSelection() : (document.getSelection) ? document.getSelection() : (document.selection) ? document.selection.createRange().text : null");	
					}
					
					// A non-null selection takes precedence over the document text. Without one,
					// tafsir uses its full tafsir text, while Quran uses the mk field and also
					// passes the arabicstem field; with no verse picked either, nothing happens.
					if (selectedText == null && currentSelectedDoc == null) {
						return;
					}
					if (selectedText != null) {
						//create a view from selected text
						targetText = selectedText;
					} else if (searchType == Constants.TAFSIR_SEARCH) {
						targetText = TafsirManager.getTafsirText(currentSelectedDoc);	
					} else if (searchType == Constants.QURAN_SEARCH) {
						targetText = currentSelectedDoc.get("mk");			
						arabicText = currentSelectedDoc.get("arabicstem");							
					} else {
						System.out.println("Cannot detected Browse type: 3333");
					}
					
					SearchManager.createMatchPane(currentSelectedDoc, targetText, arabicText, searchType);	
			}
		});			
		}
		return similarWindowButton;
	}
	

	/**
	 * Puts a tree built from the hits into the scroll pane and shows the window. It attaches the
	 * listener before selecting row 0, so that first selection already loads a document when row 0
	 * is a leaf.
	 */
	public void createJTree4Tafsir(Hits thisHit) {
		
		resultManager = new TafsirManager(thisHit);
		JTree quranResultTree = getJTree(resultManager.getBrowsingTree(), Constants.TAFSIR_SEARCH);		
		treeScrollPane.setViewportView(quranResultTree);
		resultTree = quranResultTree;
		this.pack();
		this.setVisible(true);
		this.initJTree(resultTree);
		resultTree.setSelectionRow(0);	
	}	


	/**
	 * Same sequence as createJTree4Tafsir, but it builds the whole Quran tree through QuranManager
	 * with no hits passed.
	 */
	private void createJTree4Quran() {		
		resultManager = new QuranManager(null);
		JTree quranResultTree = getJTree(resultManager.getBrowsingTree(), Constants.QURAN_SEARCH);		
		treeScrollPane.setViewportView(quranResultTree);
		resultTree = quranResultTree;
		this.pack();
		this.setVisible(true);
		this.initJTree(resultTree);
		resultTree.setSelectionRow(0);	
	}
	
	/**
	 * Type 3000 gets a DnDJTree; every other type gets a plain JTree.
	 */
	private JTree getJTree(DefaultMutableTreeNode tree, int treeType) {
		if (treeType == Constants.QURAN_SEARCH) {
			return new DnDJTree(tree, true, false);	
		} else {
			return new JTree(tree);	
		}
	}
	
	/**
	 * Keeps the root hidden, so row 0 is the first top-level node. A double click toggles a
	 * branch, and branches use the book icons.
	 */
	private void initJTree(JTree rt) {
		rt.setRootVisible(false);
        rt.setAutoscrolls(true);
        rt.setCellRenderer(this.getTreeRenderer());
        rt.setExpandsSelectedPaths(true);	
        rt.setToggleClickCount(2);
        rt.setFocusable(true);
        rt.setEditable(true);
		rt.setEditable(false);
        rt.expandRow(0);

		// Each selection change records the node; a null path, as when the selection is cleared,
		// is ignored.
		rt.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				if(resultTree == null) return; 
				
				TreePath path = resultTree.getSelectionPath();
				
				if(path == null) {
					return;
				}
		
				currentSelectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		
				// only leaves (verses) carry a document to show
				if (currentSelectedNode.isLeaf()) {
					// The cast requires every leaf's user object to be a String, because
					// showResultinHTML parses it.
					String label = (String) currentSelectedNode.getUserObject();
					currentSelectedDoc = showResultinHTML(label);
				}
			}
		});	
	}
	
	/**
	 * Creates a fresh renderer on each call, with icons loaded from paths relative to the working
	 * directory: leaf for verses, open and closed books for branches.
	 */
	private DefaultTreeCellRenderer getTreeRenderer() {
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(new ImageIcon(Constants.LEAFICON));
        renderer.setClosedIcon(new ImageIcon(Constants.NODECLOSEICON));
        renderer.setOpenIcon(new ImageIcon(Constants.NODEOPENICON));
		return renderer;
	}
	
	/**
	 * Renders the selected leaf and returns the document it loaded.
	 */
	private Document showResultinHTML(String label) {
		
		Document doc = null;
		if(currentSelectedNode != null) {
			
			String html = "";
			
			// label holds the surah number in parentheses and the verse number at its end
			int idx = label.lastIndexOf("(");
			int idx2 = label.lastIndexOf(")");
			String surahNumber = label.substring(idx+1,idx2);
			// Example: for "X (2) 255" the parentheses give surah "2", and with no '-' the
			// last space gives verse "255". Any '-' in the label is used in preference to the
			// space.
			idx = label.lastIndexOf("-");
			if(idx == -1) {
				idx = label.lastIndexOf(" ");
			}
			String verseNumber = label.substring(idx+1);			
			if(Parameters.crossPlatformBrowser) {
				// Here the HTML comes from resultManager.simpleHtml of the labelled verse, and
				// the caret is moved to 0 so the view starts at the top.
				doc = resultManager.getDocFromIdx(surahNumber, verseNumber);
				html = resultManager.simpleHtml(doc);
				jEditorPane.setText(html);
				jEditorPane.setCaretPosition(0);
			} else {
				if(searchType == Constants.QURAN_SEARCH) {
					doc = resultManager.getDocFromIdx(surahNumber, verseNumber);	
					html = resultManager.simpleHtml(doc);	
					webBrowser.setContent(" ");			
					webBrowser.setContent(html);
				} else if(searchType == Constants.TAFSIR_SEARCH) {
					doc = resultManager.getDocFromIdx(surahNumber, verseNumber);				
					// Tafsir is shown by pointing the browser at a URL that TafsirManager derives
					// from the document, not at generated HTML.
					URL url = TafsirManager.getTafsirUrl(doc);
					webBrowser.setURL(url);
				}				
			}
		}
		return doc;
	}

	/**
	 * Similar and Detach are always present. Morph and Tafsir appear only for types 3000 and 3002,
	 * in that left-to-right order.
	 */
	private JPanel getCommandButtonPanel2() {
		if(commandButtonPanel2 == null) {
			commandButtonPanel2 = new JPanel();
			commandButtonPanel2.setBorder(BorderFactory.createEtchedBorder(new java.awt.Color(0,128,0), null));
			commandButtonPanel2.setBackground(new java.awt.Color(226,238,85));
			commandButtonPanel2.setPreferredSize(new java.awt.Dimension(333, 39));
			{
				commandButtonPanel2.add(getSimilarWindowButton());	
				if(searchType == Constants.QURAN_SEARCH || searchType == Constants.PHONETICAL_SEARCH) {
					commandButtonPanel2.add(getMorphButton());
				}
				if(searchType == Constants.QURAN_SEARCH || searchType == Constants.PHONETICAL_SEARCH) {
					commandButtonPanel2.add(getTafsirButton());
				}
				commandButtonPanel2.add(getDetachButton());
			}
		}
		return commandButtonPanel2;
	}
	
	/**
	 * Lazily creates the browser and opens a cover page under Parameters.wd for Quran or tafsir.
	 * If the file is missing, no page is loaded; a malformed URL is only printed.
	 */
	private HqeWebBrowser getContainPane() {
		if(webBrowser == null) {
			webBrowser = new HqeWebBrowser();
			try {
				String file = null;
				if(searchType == Constants.QURAN_SEARCH) {
					file = Parameters.wd + Constants.INITBACKGROUNDQURAN;					
				} else if (searchType == Constants.TAFSIR_SEARCH) {
					file = Parameters.wd + Constants.INITBACKGROUNDTAFSIR;	
				}

				File coverfile = new File(file);
				if(coverfile.exists()) {
					URL url = new URL("file:///" + file);
					webBrowser.setURL(url);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return webBrowser;
	}

	/**
	 * Created empty; the tree-building methods later replace its viewport view.
	 */
	private JScrollPane getTreeScrollPane() {
		if(treeScrollPane == null) {
			treeScrollPane = new JScrollPane();
			treeScrollPane.setFocusable(true);
		}
		return treeScrollPane;
	}	
	
	/**
	 * One grid row whose gridx values run, left to right: Match label, max-match field, Th label,
	 * threshold field, Dist label, distance field and Net View button. All weights are 0, so no
	 * column stretches.
	 */
	private JPanel getJPanel2() {
		if(jPanel2 == null) {
			jPanel2 = new JPanel();
			GridBagLayout jPanel2Layout = new GridBagLayout();
			jPanel2Layout.columnWidths = new int[] {41, 27, 28, 25, 33, 26, 88};
			jPanel2Layout.rowHeights = new int[] {7};
			jPanel2Layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			jPanel2Layout.rowWeights = new double[] {0.1};
			jPanel2.setBackground(new java.awt.Color(226,238,85));
			jPanel2.setPreferredSize(new java.awt.Dimension(278, 39));
			jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new java.awt.Color(0,128,0), null));
			jPanel2.setLayout(jPanel2Layout);
			jPanel2.add(getDistLabel(), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getThTextField(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getThLabel(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getDistanceTextField(), new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getMatchLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getMaxMatchTextField(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			jPanel2.add(getVisualViewButton(), new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
		return jPanel2;
	}	
	
	/**
	 * Opens the tafsir of the selected verse through TafsirManager and does nothing until a leaf
	 * is selected. For type 3001 no click listener is attached, and the button is re-enabled on
	 * every call.
	 */
	private JButton getTafsirButton() {
		if(tafsirButton == null) {
			tafsirButton = new JButton();
			tafsirButton.setText("Tafsir");
			tafsirButton.setFont(new java.awt.Font("Dialog",0,12));
			tafsirButton.setPreferredSize(new java.awt.Dimension(63, 25));
			tafsirButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0,128,0)));
			if(searchType == Constants.TAFSIR_SEARCH) {
				morphButton.setEnabled(false);
			} else {
				tafsirButton.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						
						if(currentSelectedDoc == null) return;
						
						TafsirManager.getTafsir(currentSelectedDoc);	 

				}
			});	
			}			
		}
		tafsirButton.setEnabled(true);
		return tafsirButton;
	}
	
	private JButton getVisualViewButton() {
		if(visualViewButton == null) {
			visualViewButton = new JButton();
			visualViewButton.setText("Net View");
			visualViewButton.setFont(new java.awt.Font("Dialog",0,12));
			visualViewButton.setPreferredSize(new java.awt.Dimension(60, 25));
			visualViewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0,128,0)));
			visualViewButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if(currentSelectedDoc == null) {
						return;
					}
					
					// The fields are parsed on each click. Empty or non-numeric text throws
					// NumberFormatException, and then no view is built. The defaults are distance
					// 1, threshold 0.7 and 10 matches.
					int distance = Integer.parseInt(distanceTextField.getText());
					double threshold = Double.parseDouble(thTextField.getText());
					int maxdoc = Integer.parseInt(maxMatchTextField.getText());
					
					String targetText = null;
					
					VisualViewCreator vvc = null;
					
					String[] queryStrArray = null;
					String[] fieldArray = null;				
					
					// Both query arrays pair the document's text with its uruttotal value. Tafsir
					// searches the taf field and Quran the arabicstem field; for any other type
					// both arrays stay null.
					if (searchType == Constants.TAFSIR_SEARCH) {
						targetText = TafsirManager.getTafsirText(currentSelectedDoc);
						queryStrArray = new String[] { targetText, currentSelectedDoc.get("uruttotal")};
						fieldArray = new String[] { "taf", "uruttotal" };
					} else if(searchType == Constants.QURAN_SEARCH) {
						targetText = currentSelectedDoc.get("arabicstem");	
						queryStrArray = new String[] { targetText, currentSelectedDoc.get("uruttotal")};
						fieldArray = new String[] { "arabicstem", "uruttotal" };
					}
					
					vvc = new VisualViewCreator(distance, threshold, maxdoc, queryStrArray, 
							fieldArray, currentSelectedDoc, searchType);
					// VisualViewCreator runs on a new thread, so the click handler returns at
					// once.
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
			// Default threshold, parsed as a double by the Net View handler.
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
			// Default distance, parsed as an int by the Net View handler.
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
			// Default maximum number of matched documents passed to VisualViewCreator.
			maxMatchTextField.setText("10");
		}
		return maxMatchTextField;
	}	
	
	private JButton getMorphButton() {
		if(morphButton == null) {
			morphButton = new JButton();
			morphButton.setText("Morph");
			morphButton.setFont(new java.awt.Font("Dialog",0,12));
			morphButton.setPreferredSize(new java.awt.Dimension(63, 25));
			morphButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0,128,0)));

			if(searchType == Constants.TAFSIR_SEARCH) {
				morphButton.setEnabled(false);
			} else {
				morphButton.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent evt) {
						
						if(currentSelectedDoc == null) return;
						
						try {		                	

		                	// create the panel together with the window
							final JFrame frame = new JFrame("Morphological Analysis: " + currentSelectedDoc.get("sname") + " (" + currentSelectedDoc.get("snum") + ") verse " + currentSelectedDoc.get("vnum") );
		                	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	                		frame.setLocationByPlatform(true);
	                		MainWindow.mainWindow.addWindowInstance(frame);
		                	
		                	// The verse text comes from a file named by the document's uruttotal
		                	// value plus .txt, and it is fed line by line to the analyzer.
		                	String doctext = QuranManager.getQuranText(currentSelectedDoc.get("uruttotal")+".txt");	                	
							LineNumberReader IN = new LineNumberReader(new BufferedReader(new StringReader(doctext)));
							// The current time in milliseconds names this click's detail file and
							// is also passed to AraMorphHqe as its id.
							String id = Long.toString(System.currentTimeMillis());
							final String detailfile = "files/tmp/detail-" + id + ".htm";
							// Writes UTF-8 with autoflush on. Opening throws FileNotFoundException
							// if files/tmp cannot be written, and that is caught below.
							PrintStream pss = new PrintStream(new FileOutputStream(detailfile), true, "UTF-8");

							final AraMorphHqe araMorph = new AraMorphHqe(pss, false, id);
		                	araMorph.analyze(IN, Parameters.buckwalter);				
		                	
		                	// create an instance of my WebBrowser class
							final HqeWebBrowser morphWebBrowser = new HqeWebBrowser();
		                	
		            		// The analyzer reports its main page relative to Parameters.wd, and
		            		// the new browser opens that page.
		            		String mainfile = Parameters.wd + araMorph.getMainPage();
		            		String url = "file:///" + mainfile;
		                	morphWebBrowser.setURL(new URL(url));	
		                	
		            		JPanel panel = new JPanel();
		            		panel.setLayout(new BorderLayout());
		            		panel.setPreferredSize(new Dimension(700,500));
		            		panel.add(morphWebBrowser, BorderLayout.CENTER);
		            		frame.getContentPane().add(panel, BorderLayout.CENTER);
		            		frame.pack();
		                    frame.setVisible(true);		                    
		                	// Closing the frame unregisters it, deletes this run's detail file and
		                	// has the analyzer clean up its pages.
		                	frame.addWindowListener(new WindowAdapter() {
		                		public void windowClosing(WindowEvent evt) {
									MainWindow.mainWindow.removeWindow(frame);
		                			new File(detailfile).delete();
		                			araMorph.cleanPages();
		                		}
		                	});
		                	
		                	
						} catch (HeadlessException e) {
							// Each failure is only printed. The frame, already registered with
							// MainWindow, is then never shown.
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
		}
		
		// The enabled state is reset on every call, and only type 3000 leaves it enabled; 3002
		// shows the button disabled.
		if(searchType == Constants.QURAN_SEARCH) {
			morphButton.setEnabled(true);
		} else {
			morphButton.setEnabled(false);
		}

		return morphButton;
	}
	
	/**
	 * Opens the selected document in its own SingleDocumentViewPane, registered with MainWindow
	 * and titled by DocManager. It does nothing before a leaf is selected.
	 */
	private JButton getDetachButton() {
		if(detachButton == null) {
			detachButton = new JButton();
			detachButton.setEnabled(true);
			detachButton.setText("Detach");
			detachButton.setFont(new java.awt.Font("Dialog",0,12));
			detachButton.setPreferredSize(new java.awt.Dimension(63, 25));
			detachButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new java.awt.Color(0,128,0)));
			detachButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {				
					if(currentSelectedDoc == null) {
						return;
					}
					SingleDocumentViewPane detachWindow =  new  SingleDocumentViewPane(currentSelectedDoc, searchType);
					MainWindow.mainWindow.addWindowInstance(detachWindow);
					detachWindow.setTitle(DocManager.getWindowTitle(currentSelectedDoc, searchType));
					detachWindow.setVisible(true);
				}
			});
		}
		return detachButton;
	}	
	
}
