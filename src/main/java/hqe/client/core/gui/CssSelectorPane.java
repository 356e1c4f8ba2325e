/*
 * Lists the subdirectories of files/css as themes in a combo box and previews the chosen one.
 * Picking a theme reads files/data/view.html, injects that theme's stylesheet after the page's
 * first "<!--", and shows the page in a JEditorPane or an HqeWebBrowser, as
 * Parameters.crossPlatformBrowser selects. Ok saves the pick into Parameters.stylesheet and calls
 * DocManager.updateConfigFile. Any close re-enables the main window and the document frames.
 */
package hqe.client.core.gui;

import hqe.client.core.Constants;
import hqe.client.core.DocManager;
import hqe.client.core.HqeWebBrowser;
import hqe.client.core.Parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class CssSelectorPane extends JFrame {
	private JPanel htmlReviewPanel;
	private JPanel commandButtonPanel;
	private JButton cancelButton;
	private JButton okButton;
	private JComboBox cssComboBox;
	private JLabel cssLabel;
	private JPanel selectedCssPanel;
	private ComboBoxModel cssComboBoxModel;
	/**
	 * Written by the combo item listener, read by the Ok button, then reset to null.
	 */
	private String selectedStylesheet;
	/**
	 * Points at this frame, so the anonymous listeners can dispose it.
	 */
	private CssSelectorPane parent;

	public static void main(String[] args) {
		
		CssSelectorPane inst = new CssSelectorPane();
		inst.setVisible(true);
		
	}
	
	List list = new LinkedList();
	
	public CssSelectorPane() {
		this.parent = this;
		initGUI();
	}
	
	/**
	 * Each subdirectory name under files/css, relative to the working directory, is one theme.
	 * DirFilter leaves out plain files.
	 */
	private String[] getAvailableCss() {
          File dir = new File (Constants.QURAN_CSSDIR);
          File[] dirList = dir.listFiles(new DirFilter());
          String[] dirArray = new String[dirList.length];
          for(int i =0; i < dirList.length; i++){
              dirArray[i] = dirList[i].getName();
          }
	return dirArray;
	}
    public class DirFilter implements FileFilter{
      
              public boolean accept(File pathname){
              if(pathname.isDirectory())
                  return true;
              else
                  return false;
          }
        }

	
	private JEditorPane jEditorPane;

	private HqeWebBrowser webBrowser;
	/**
	 * Creates the preview field that the item listener writes to. initGUI builds the preview panel
	 * before the combo box, so this field or webBrowser exists before the first selection events
	 * fire.
	 */
	private JEditorPane getJEditorPane() {
		jEditorPane = new JEditorPane();
		jEditorPane.setContentType("text/html");
		jEditorPane.setEditable(false);
		return jEditorPane;
	}
	
	private HqeWebBrowser getWebBrowserPane(){
		webBrowser = new HqeWebBrowser();
		return webBrowser;
	}
	private void initGUI() {
		try {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Theme Setting");
		this.addWindowListener(new WindowAdapter() {
			// Runs once the frame is disposed, whether by Ok, Cancel or the window's close button.
			public void windowClosed(WindowEvent evt) {
				DocManager.setEnableOfFrames(true);
				MainWindow.mainWindow.setEnabled(true);
				
				MainWindow.mainWindow.queryTextField.requestFocus();
			}
		});
		{
			htmlReviewPanel = new JPanel();
			BorderLayout htmlReviewPanelLayout = new BorderLayout();
			htmlReviewPanel.setLayout(htmlReviewPanelLayout);
			getContentPane().add(htmlReviewPanel, BorderLayout.CENTER);
		htmlReviewPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		if(Parameters.crossPlatformBrowser)
			htmlReviewPanel.add(getJEditorPane(), BorderLayout.CENTER);
		else
			htmlReviewPanel.add(getWebBrowserPane(), BorderLayout.CENTER);
		}
		{
			commandButtonPanel = new JPanel();
			getContentPane().add(commandButtonPanel, BorderLayout.SOUTH);
		commandButtonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		commandButtonPanel.setPreferredSize(new Dimension(392, 38));
		{
			okButton = new JButton();
			commandButtonPanel.add(okButton);
			okButton.setText("Ok");
			okButton.setPreferredSize(new Dimension(75, 25));
			okButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			okButton.addMouseListener(new MouseAdapter() {
				 // Copies the preview's theme into Parameters, persists it, and disposes the
				 // frame, which then triggers windowClosed.
				 public void mouseClicked(MouseEvent evt) {
					 Parameters.stylesheet = selectedStylesheet;
					 DocManager.updateConfigFile();
						selectedStylesheet = null;
						parent.dispose();
				 }
			     
				});
		}
		{
			cancelButton = new JButton();
			commandButtonPanel.add(cancelButton);
			cancelButton.setText("Cancel");
			cancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			cancelButton.setPreferredSize(new Dimension(75, 25));
			cancelButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Closes without touching Parameters.stylesheet, so the saved theme stays as
					// it was.
					parent.dispose();
				}
			});
		}
		}
		{
			selectedCssPanel = new JPanel();
			getContentPane().add(selectedCssPanel, BorderLayout.NORTH);
			selectedCssPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			selectedCssPanel.setBackground(new Color(128,128,255));
			{
				cssLabel = new JLabel();
				selectedCssPanel.add(cssLabel);
				cssLabel.setText("Theme:");
				cssLabel.setPreferredSize(new Dimension(55, 14));
				cssLabel.setFont(new Font("Arial",0,11));
				cssLabel.setForeground(new Color(128,0,0));
			}
			{
				String[] dir = getAvailableCss();
				
				cssComboBoxModel = 
					new DefaultComboBoxModel(dir);
				cssComboBox = new JComboBox();
				// Uses a heavyweight popup window for the list instead of drawing it inside the
				// frame.
				cssComboBox.setLightWeightPopupEnabled(false);
				selectedCssPanel.add(cssComboBox);
				cssComboBox.setModel(cssComboBoxModel);
				cssComboBox.setPreferredSize(new Dimension(152, 20));
				cssComboBox.addItemListener(new ItemListener() {
					
					// Runs for both the deselected and the selected item. Swing sends the
					// deselection first, so the final preview and selectedStylesheet belong to the
					// new item.
					public void itemStateChanged(ItemEvent evt) {
						// build a preview page with the chosen stylesheet
						String item = (String)evt.getItem();
						// "dummy" is the placeholder selected during setup, and it is ignored
						// here.
						if(item.equals("dummy"))
							return;
						String htmlFile = DocManager.readFileAsString(Constants.CSSVIEWFILE);
						selectedStylesheet = item;
						String file=null;
						// For example, theme "blue" loads files/css/blue/quran-general.css for
						// JEditorPane and files/css/blue/quran.css otherwise.
						if(Parameters.crossPlatformBrowser)
							file = "files/css/"+selectedStylesheet+"/quran-general.css";
						else
							file = "files/css/"+selectedStylesheet+"/quran.css";
						String css = readCssFile(file, selectedStylesheet);
						// insert the css right after the opening comment marker
						int idx1 = htmlFile.indexOf("<!--");
						int idx2 = htmlFile.indexOf("-->");
						// Example: for "<head><!-- -->", "<!--" is at 6, so idx1 becomes 10 and
						// the css goes between the markers. If either marker is missing, the page
						// is shown without the css.
						if(idx1 > -1 && idx2> -1){
							idx1 += 4;
							String head = htmlFile.substring(0, idx1);
							String tail = htmlFile.substring(idx1);
							htmlFile = head+"\n"+css+"\n"+tail;
						}
						if(Parameters.crossPlatformBrowser)
							jEditorPane.setText(htmlFile);
						else{
							webBrowser.setContent(" ");
							webBrowser.setContent(htmlFile);
						}
					}
				});
				// A non-editable combo ignores setSelectedItem for a value that isn't in its
				// model. Editable mode lets "dummy" be selected, so picking the saved theme next
				// is always a real change and renders the first preview, even when that theme is
				// already the first entry.
				cssComboBox.setEditable(true);
				cssComboBox.setSelectedItem("dummy");
				cssComboBox.setSelectedItem(Parameters.stylesheet);
				cssComboBox.setEditable(false);
				cssComboBox.setFont(new Font("Arial",0,11));
			}
		}
		pack();
		// Fixed window size, applied after pack.
		this.setSize(552, 434);
		this.setLocationByPlatform(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// reads the stylesheet and turns relative url("...") references into absolute file URLs
	private String readCssFile(String file, String selectedStylesheet) {
		String result = "";
		BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader (file));
           
            String str;
            StringBuffer strBuilder = new StringBuffer();
            try {
            while ((str = reader.readLine()) != null)   {

			int idx1 = str.indexOf("url");
			if(idx1 > - 1){
				idx1 = str.indexOf("\"",idx1);
				int idx2 = str.indexOf("\"", idx1 +1);
				if(idx1 > -1 && idx2 > -1){
					String head = str.substring(0, idx1+1);
					String tail = str.substring(idx1 + 1);
					str = head+"file:///"+Parameters.wd+"/"+Constants.QURAN_CSSDIR+"/"+selectedStylesheet+"/"+tail;
				}
			}
            	strBuilder.append(str+"\n");
            	}
             reader.close();
            } catch (IOException e){	e.printStackTrace(); }
            // After a read error, the lines read so far are still returned. A missing file returns
            // the empty string.
            result = strBuilder.toString();
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
		return result;
	}
}
