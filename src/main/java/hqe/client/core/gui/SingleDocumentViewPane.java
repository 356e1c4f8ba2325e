/*
 * Shows one Lucene document in its own frame, as a Quran verse (type 3000) or a tafsir (type
 * 3001), and offers follow-up actions on it. The constructor stores the document and type, builds
 * the window, then picks a ResultManager and renders the document. Parameters.crossPlatformBrowser
 * decides at build time whether a JEditorPane or an HqeWebBrowser holds the content, and the later
 * render and selection code checks the same flag. A bottom bar holds three text fields read by the
 * Net View button, plus Similar, Morph and Tafsir buttons whose presence depends on the type. The
 * frame removes itself from MainWindow.mainWindow on close, and morphology windows it opens are
 * added there and removed the same way.
 */
package hqe.client.core.gui;

import hqe.client.core.AraMorphHqe;
import hqe.client.core.Constants;
import hqe.client.core.HqeWebBrowser;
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
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import org.apache.lucene.document.Document;

public class SingleDocumentViewPane extends javax.swing.JFrame {
	private JButton tafsirButton;
	private JDesktopPane jDesktopPane1;
	private JButton similarWindowButton;
	private JPanel commandButtonGroupPanel;
	private JPanel jPanel3;
	private JPanel commandButtonPanel2;
	private ResultManager resultManager;
	/**
	 * Kind code for the document: 3000 and 3002 (a phonetic hit, which is a verse) are handled as
	 * Quran and 3001 as tafsir; any other value reaches the fallback branches.
	 */
	private int searchType;
	private Document doc;
	/**
	 * Only one of containPane and jEditorPane is ever built, chosen by
	 * Parameters.crossPlatformBrowser, so code touching either must check that flag first.
	 */
	private HqeWebBrowser containPane;
	private JPanel containPaneGeneral;
	private JButton morphButton;
	private JTextField maxMatchTextField;
	private JLabel matchLabel;
	private JTextField distanceTextField;
	private JLabel thLabel;
	private JTextField thTextField;
	private JLabel distLabel;
	private JButton visualViewButton;
	private JPanel jPanel2;
	private JEditorPane jEditorPane;


	public static void main(String[] args) {
		TafsirDocumentViewPane mypane = new TafsirDocumentViewPane(null);
		mypane.setVisible(true);
	}

	/**
	 * initGUI must run before doSearch, because rendering writes into the viewer component that
	 * initGUI creates.
	 */
	public SingleDocumentViewPane(Document doc, int searchType) {
		this.doc = doc;
		this.searchType = searchType;
		initGUI();
		doSearch();
	}

	/**
	 * Chooses the title and the ResultManager from searchType, then renders; the manager is used
	 * only by showResultinHTML.
	 */
	public void doSearch() {
		if (searchType == Constants.QURAN_SEARCH || searchType == Constants.PHONETICAL_SEARCH) {
			this.setTitle("Al-Quran");
			resultManager = new QuranManager(null);
		} else if (searchType == Constants.TAFSIR_SEARCH) {
			this.setTitle("Tafsir");
			resultManager = new TafsirManager(null);
		} else {
			System.out.println("cannot detect type: " + 9999 + " - singledocview");
		}
		showResultinHTML();
	}

	/**
	 * Always reports finished, and setTabFinish ignores its flag, so no tab state is kept here.
	 */
	public boolean getTabFinished() {
	    return true;
	}

	public void setTabFinish(boolean flag) {
	    // no-op
	}

    /**
     * Holds this frame so the anonymous window listener below can hand the frame, not itself, to
     * MainWindow; field initializers run before the constructor body, so it is set before initGUI.
     */
    private JFrame viewPaneInstance = this;

	private void initGUI() {
		try {
		    // Dispose rather than exit, so closing one document window leaves the rest of the
		    // application running.
		    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		    setLocationByPlatform(true);
			addWindowListener(new WindowAdapter() {
	            public void windowClosing(WindowEvent evt) {
	                MainWindow.mainWindow.removeWindow(viewPaneInstance);
	            }
	        });
			jDesktopPane1 = new JDesktopPane();
			BorderLayout jDesktopPane1Layout = new BorderLayout();
			jDesktopPane1.setLayout(jDesktopPane1Layout);
			getContentPane().add(jDesktopPane1, BorderLayout.CENTER);
			jDesktopPane1.add(getJPanel3(), BorderLayout.CENTER);
			// pack computes a layout first, then the fixed 594 by 436 size overrides the packed
			// size.
			pack();
			this.setPreferredSize(new java.awt.Dimension(594, 436));
			this.setSize(594, 436);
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
			jPanel3.add(getCommandButtonGroupPanel(), BorderLayout.SOUTH);
			// The viewer fills the centre and the command bar sits south of it; which viewer is
			// built follows Parameters.crossPlatformBrowser.
			if (Parameters.crossPlatformBrowser) {
				jPanel3.add(getJEditorPane(), BorderLayout.CENTER);
			} else {
				jPanel3.add(getContainPane(), BorderLayout.CENTER);
			}
		}
		return jPanel3;
	}

	/**
	 * Returns the wrapping panel, not the editor itself; both are created together on the first
	 * call, keyed on jEditorPane being null.
	 */
	private JPanel getJEditorPane() {
		if (jEditorPane == null) {
			jEditorPane = new JEditorPane();
			containPaneGeneral = new JPanel();
			BorderLayout containPaneGeneralLayout = new BorderLayout();
			containPaneGeneral.setLayout(containPaneGeneralLayout);
			// HTML content type with editing off lets simpleHtml output render as read-only
			// formatted text.
			jEditorPane.setContentType("text/html");
			jEditorPane.setEditable(false);
			JScrollPane scrollPane = new JScrollPane();
			scrollPane.getViewport().add(jEditorPane);
			containPaneGeneral.add(scrollPane, BorderLayout.CENTER);
		}
		return containPaneGeneral;
	}

	
	
	/**
	 * Lays the parameter panel and the button panel side by side along the X axis.
	 */
	private JPanel getCommandButtonGroupPanel() {
		if(commandButtonGroupPanel == null) {
			commandButtonGroupPanel = new JPanel();
			BoxLayout commandButtonGroupPanelLayout = new BoxLayout(commandButtonGroupPanel, javax.swing.BoxLayout.X_AXIS);
			commandButtonGroupPanel.setLayout(commandButtonGroupPanelLayout);
			commandButtonGroupPanel.add(getJPanel2());
			commandButtonGroupPanel.add(getCommandButtonPanel2());		
		}
		return commandButtonGroupPanel;
	}
	
	private JButton getSimilarWindowButton() {
		if(similarWindowButton == null) {
		    similarWindowButton = new JButton();
		    similarWindowButton.setText("Similar");
		    similarWindowButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0, 128, 0)));
            similarWindowButton.setPreferredSize(new java.awt.Dimension(63, 25));
            similarWindowButton.setFont(new java.awt.Font("Dialog",0,12));
		    // The text to match is chosen in priority order: the user's selection if any,
		    // otherwise the whole document text for the type, with the Arabic stem field added
		    // only for Quran documents.
		    similarWindowButton.addMouseListener(new MouseAdapter() {
		        public void mouseClicked(MouseEvent evt) {
		        	String targetText = null;
		        	String selectedText = null;
		        	String arabicText = null;
		        	if (Parameters.crossPlatformBrowser) {
	        			// JEditorPane.getSelectedText returns null when nothing is selected, which
	        			// sends control to the whole-document branches below.
	        			selectedText = jEditorPane.getSelectedText();
		        	} else {
			        	// The script tries window.getSelection, then document.getSelection, then
			        	// document.selection, and evaluates to null when none of them exists.
			        	selectedText = containPane.executeScript("(window.getSelection) ? window.getSelection() : (document.getSelection) ? document.getSelection() : (document.selection) ? document.selection.createRange().text : null");
		        	}
		        	if (selectedText != null) {
	                	targetText = selectedText;
					} else if (searchType == Constants.TAFSIR_SEARCH) {
	                	targetText = TafsirManager.getTafsirText(doc);
	        		} else if (searchType == Constants.QURAN_SEARCH) {
	        			targetText = doc.get("mk");
	        			arabicText = doc.get("arabicstem");
		        	} else {
		        		System.out.println("Cannot detected Browse type: 3333");
		        	}
		        	// For types other than 3000 and 3001 with no selection, targetText stays null
		        	// and is still passed on.
		        	SearchManager.createMatchPane(doc, targetText, arabicText, searchType);
		        }
		    	
		    });
		}
		return similarWindowButton;
	}
	
	/**
	 * In editor mode both types are rendered from simpleHtml; in browser mode a Quran verse is
	 * rendered as HTML content while a tafsir is loaded from its URL instead.
	 */
	private void showResultinHTML(){
		String html = "";	
		if (Parameters.crossPlatformBrowser) {
			html = resultManager.simpleHtml(doc);
			jEditorPane.setText(html);
			// Moves the caret to the start so the view opens scrolled to the top.
			jEditorPane.setCaretPosition(0);
		} else {
			URL url;
			if (searchType == Constants.QURAN_SEARCH || searchType == Constants.PHONETICAL_SEARCH) {
				html = resultManager.simpleHtml(doc);
				// The content is first set to a single space and then to the real HTML.
				containPane.setContent(" ");
				containPane.setContent(html);
			} else if ( searchType == Constants.TAFSIR_SEARCH) {
				url = TafsirManager.getTafsirUrl(doc);
				containPane.setURL(url);
			}
		}
	} 
	
	private JPanel getCommandButtonPanel2() {
		if(commandButtonPanel2 == null) {
			commandButtonPanel2 = new JPanel();
			commandButtonPanel2.setBorder(BorderFactory.createEtchedBorder(new java.awt.Color(0,128,0),null));
			commandButtonPanel2.setBackground(new java.awt.Color(226,238,85));
			commandButtonPanel2.setPreferredSize(new java.awt.Dimension(229, 39));
			
			// Similar is always present; Morph and Tafsir are added only for types 3000 and 3002,
			// so a tafsir window (3001) shows just Similar.
			commandButtonPanel2.add(getSimilarWindowButton());
			if (searchType == Constants.QURAN_SEARCH || searchType == Constants.PHONETICAL_SEARCH) {
				commandButtonPanel2.add(getMorphButton());
			} 
			if (searchType == Constants.QURAN_SEARCH ||
					searchType == Constants.PHONETICAL_SEARCH ) {
				commandButtonPanel2.add(getTafsirButton());
			}
		}
		return commandButtonPanel2;
	}
	
	private HqeWebBrowser getContainPane() {
		if (containPane == null) {
			containPane = new HqeWebBrowser();
        }
	    return containPane;
    }
	
	
	private JPanel getJPanel2() {
		if(jPanel2 == null) {
			jPanel2 = new JPanel();
			// Seven columns in one row, widths matching the seven components: 0 Match label, 1
			// max-match field, 2 Th label, 3 threshold field, 4 Dist label, 5 distance field, 6
			// Net View button; text fields fill their cell horizontally.
			GridBagLayout jPanel2Layout = new GridBagLayout();
			jPanel2Layout.columnWidths = new int[] {63, 29, 55, 29, 45, 23, 80};
			jPanel2Layout.rowHeights = new int[] {7};
			jPanel2Layout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			jPanel2Layout.rowWeights = new double[] {0.1};
			jPanel2.setBackground(new java.awt.Color(226,238,85));
			jPanel2.setPreferredSize(new java.awt.Dimension(263, 39));
			jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, new java.awt.Color(0,128,0),null));
			jPanel2.setLayout(jPanel2Layout);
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
	
	private JButton getVisualViewButton() {
		if(visualViewButton == null) {
			visualViewButton = new JButton();
			visualViewButton.setText("Net View");
			visualViewButton.setFont(new java.awt.Font("Dialog",0,12));
			visualViewButton.setPreferredSize(new java.awt.Dimension(65, 25));
			visualViewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0, 128, 0)));
			// Reads the three fields on every click; with the defaults this passes distance 1,
			// threshold 0.7 and at most 10 documents, and a non-numeric entry throws
			// NumberFormatException before any thread starts.
			visualViewButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					int distance = Integer.parseInt(distanceTextField.getText());
					double threshold = Double.parseDouble(thTextField.getText());
					int maxdoc = Integer.parseInt(maxMatchTextField.getText());
					String targetText = null;
					VisualViewCreator vvc = null;
					String[] queryStrArray = null;
					String[] fieldArray = null;
					
					if (searchType == Constants.TAFSIR_SEARCH) {
						targetText = TafsirManager.getTafsirText(doc);
						// queryStrArray and fieldArray are parallel: entry i of the query is
						// searched in field i, pairing the document text with its own field and
						// the uruttotal value with uruttotal.
						queryStrArray = new String[] { 
								targetText, doc.get("uruttotal") 
								};
						fieldArray = new String[] {
								"taf" , "uruttotal" 
								};
					} else if (searchType == Constants.QURAN_SEARCH) {
						targetText = doc.get("arabicstem"); 
						queryStrArray = new String[] { 
								targetText, doc.get("uruttotal") 
								};						
						fieldArray = new String[] {
								"arabicstem" , "uruttotal" 
								}; 
					}
					vvc = new 
						VisualViewCreator(distance, threshold, maxdoc, queryStrArray, fieldArray, doc, searchType);
					// VisualViewCreator runs on its own thread so the Swing event thread stays
					// free while the view is built.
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
			// Default threshold, parsed as a double by the Net View button.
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
			// Default distance, parsed as an int by the Net View button.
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
			// Default maximum match count, parsed as an int by the Net View button.
			maxMatchTextField.setText("10");
		}
		return maxMatchTextField;
	}
	
	private JButton getTafsirButton() {
		if(tafsirButton == null) {
			tafsirButton = new JButton();
			tafsirButton.setText("Tafsir");
			tafsirButton.setFont(new java.awt.Font("Dialog",0,12));
			tafsirButton.setPreferredSize(new java.awt.Dimension(63, 25));
			tafsirButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0, 128, 0)));
			tafsirButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Does nothing when no document is loaded.
					if (doc == null) {
						return;
					}
					TafsirManager.getTafsir(doc);
				}   		
			});
		}
		return tafsirButton;
	}
	
	private JButton getMorphButton() {
		if(morphButton == null) {
			morphButton = new JButton();
			morphButton.setText("Morph");
			morphButton.setFont(new java.awt.Font("Dialog",0,12));
			morphButton.setPreferredSize(new java.awt.Dimension(63, 25));
			morphButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0, 128, 0)));
			// Disabled for tafsir documents, since the analysis reads Quran text.
			if (searchType == Constants.TAFSIR_SEARCH){
				morphButton.setEnabled(false);
			}
			morphButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
			        try {
			            // The title is built from the sname, snum and vnum fields; the frame is
			            // registered with MainWindow before any analysis runs.
			            final JFrame frame = new JFrame("Morphological Analysis: " 
								+ doc.get("sname") + " (" + doc.get("snum")
								+ ") verse " + doc.get("vnum")
								);
			            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			            frame.setLocationByPlatform(true);
			            MainWindow.mainWindow.addWindowInstance(frame);
						
						// Loads the verse text by its uruttotal value plus ".txt" and feeds it
						// line by line to the analyser.
						String doctext = QuranManager.getQuranText(doc.get("uruttotal") + ".txt");			
			
			            LineNumberReader IN= new LineNumberReader(new BufferedReader(new StringReader(doctext)));
			            // The current time in milliseconds names this click's detail file and
			            // analyser id, for example files/tmp/detail-1234.htm for id 1234, so
			            // separate clicks write separate files.
			            String id = Long.toString(System.currentTimeMillis());
						String detailfile = "files/tmp/detail-" + id + ".htm";
			            // UTF-8 with autoflush on, so Arabic output reaches the file as it is
			            // written.
			            PrintStream pss = new PrintStream(new FileOutputStream(detailfile), true, "UTF-8");
			            final AraMorphHqe araMorph = new AraMorphHqe(pss, false, id);
						araMorph.analyze(IN, Parameters.buckwalter);
						
						HqeWebBrowser morphWebBrowser = new HqeWebBrowser();
						// The analyser's main page path is made absolute with Parameters.wd and
						// opened as a file URL.
						String mainfile = Parameters.wd + araMorph.getMainPage();
						String url = "file:///" + mainfile;
						morphWebBrowser.setURL(new URL(url));
						
			            JPanel panel = new JPanel();
						panel.setLayout(new BorderLayout());
						panel.setPreferredSize(new Dimension(700, 500));
						panel.add(morphWebBrowser,BorderLayout.CENTER);
						frame.getContentPane().add(panel,BorderLayout.CENTER);
						frame.pack();
						frame.setVisible(true);
	
						// On close the frame leaves MainWindow's registry, its detail file is
						// deleted and the analyser removes its generated pages.
						frame.addWindowListener(new WindowAdapter() {
				            public void windowClosing(WindowEvent evt) {
				                MainWindow.mainWindow.removeWindow(frame);
				                new File(detailfile).delete();
				                araMorph.cleanPages();
				            }
						});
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
}
