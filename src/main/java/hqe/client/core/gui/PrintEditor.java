/*
 * Builds a print-layout window where the user arranges nodes in a drag-and-drop tree under a fixed
 * "Print" root and "End node". The window turns that tree into one HTML page. initGUI assembles
 * the panels through lazy getters, and those getters create the option controls that
 * createPreviewDoc later reads: the title-position radios, the break-line count, and the rule and
 * new-page checkboxes. The Preview, Save and Clear buttons all work through this window's
 * printTree.
 */
package hqe.client.core.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import hqe.client.core.Constants;
import hqe.client.core.DocManager;
import hqe.client.core.QuranManager;
import hqe.client.core.ResultManager;
import hqe.client.core.TafsirManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.lucene.document.Document;

public class PrintEditor extends javax.swing.JFrame {
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JPanel jPanel6;
	private JButton saveButton;
	private JCheckBox hrCB;
	private JButton clearButton;
	private JLabel breaklineLabel;
	private JTextField breaklineTF;
	private JCheckBox newpageCB;
	private JPanel jPanel5;
	private JRadioButton atBottomRB;
	private JRadioButton putAtTopRB;
	private ButtonGroup buttonGroup1;
	private JPanel othersPane;
	private JPanel jPanel4;
	private JPanel jPanel3;
	private JButton previewButton;
	private JButton deleteButton;
	private JPanel jPanel2;
	/**
	 * The tree built by getJPanel3 or by Clear in this window, read by its buttons and
	 * createPreviewDoc.
	 */
	private DnDJTree printTree;

	/**
	 * Root of the tree from the latest getInitialTree call; Clear reassigns it along with
	 * printTree.
	 */
	private DefaultMutableTreeNode root;
	/**
	 * Lets anonymous listeners reach the frame, for example as the save dialog's parent, since
	 * inside them "this" is the listener.
	 */
	protected PrintEditor thisFrame;


	public PrintEditor() {
		super();
		initGUI();
		// Assigned after initGUI, but listeners read it only when clicked, so it is set by the
		// time the save dialog needs it.
		thisFrame=this;
		setTitle("Print Editor");
	}
	
	/**
	 * Wraps the given root in a DnDJTree whose tooltips come from the hovered node's text; the two
	 * boolean arguments are passed through as they stand.
	 */
	protected DnDJTree getJTree(DefaultMutableTreeNode tree) {
		DnDJTree myTree=new DnDJTree(tree,true,true) {
		    public String getToolTipText(MouseEvent e) {
		        Object tip = null;
		        TreePath path = getPathForLocation(e.getX(), e.getY());
		        if (path != null) {
		          tip = path.getLastPathComponent();
		        }
		        // With no node under the pointer, or a node text lacking the separator, this
		        // returns null and no tooltip is shown.
		        return tip == null ? null : getMessage(tip.toString());
		    }			
			// node text has the form "head - text"
			private String getMessage(String docString) {
				// Splits at the first " - " only, and idx + 3 skips the three separator
				// characters. For example, "abc - def - g" gives head "abc" and "def - g" as the
				// text passed to DocManager.
				int idx = docString.indexOf(" - ");
				if (idx < 0) {
					return null;
				}
				String isi = docString.substring(idx + 3);
				String head = docString.substring(0, idx);

				return DocManager.getTooltipText(head, isi);
			}
		};
		return myTree;
	}
	
	/**
	 * Any exception during layout is printed and swallowed, so the frame may still appear partly
	 * built.
	 */
	private void initGUI() {
		try {
			setAlwaysOnTop(true);
			setLocationByPlatform(true);
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(511, 321));
				{
					jPanel1.add(getJPanel2(), BorderLayout.SOUTH);
				}
				{
					jPanel1.add(getJPanel3(), BorderLayout.CENTER);
				}
				// Must run after getJPanel3, whose getJPanel4, getOthersPane and getJPanel5 chain
				// creates both radio buttons. Called earlier, it would add null buttons, and the
				// two choices would not be mutually exclusive.
				getButtonGroup1();
			}
			pack();
			// Overrides the size chosen by pack, so the frame always opens at 419 by 326.
			this.setSize(419, 326);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The icon paths are relative file names, so ImageIcon resolves them against the process's
	 * working directory.
	 */
	private DefaultTreeCellRenderer getTreeRenderer() {
	// icons for leaf, closed and open nodes
	DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
	renderer.setLeafIcon(new ImageIcon(Constants.LEAFICON));
	renderer.setClosedIcon(new ImageIcon(Constants.NODECLOSEICON));
	renderer.setOpenIcon(new ImageIcon(Constants.NODEOPENICON));
	return renderer;
	}

	
	/**
	 * Bottom button bar; the order of the add calls fixes the left-to-right order Preview, Save,
	 * Delete, Clear.
	 */
	private JPanel getJPanel2() {
		if(jPanel2 == null) {
			jPanel2 = new JPanel();
			FlowLayout jPanel2Layout = new FlowLayout();
			jPanel2.setLayout(jPanel2Layout);
			jPanel2.setPreferredSize(new java.awt.Dimension(392, 39));
			jPanel2.setBackground(new java.awt.Color(226,238,85));
			jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			{
				jPanel2.add(getPreviewButton());
				jPanel2.add(getSaveButton());
				jPanel2.add(getDeleteButton());
				jPanel2.add(getClearButton());
			}
			
		}
		return jPanel2;
	}
	
	private JButton getDeleteButton() {
		if(deleteButton == null) {
			deleteButton = new JButton();
			deleteButton.setText("Delete");
			deleteButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0,128,0)));
			deleteButton.setPreferredSize(new java.awt.Dimension(92, 25));
			deleteButton.setFont(new java.awt.Font("Dialog",0,12));
			deleteButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Acts on the current selection of this window's printTree; with nothing
					// selected, the click does nothing.
					TreePath path=printTree.getSelectionPath();
					if (path==null) {
						return;
					}
					DefaultMutableTreeNode selectedNode=(DefaultMutableTreeNode)path.getLastPathComponent();
					// The "Print" root and the "End node" marker are kept. Removing the root
					// through removeNodeFromParent would fail because it has no parent.
					if (selectedNode.getUserObject().toString().equals("Print")) {
						return;
					}
					if (selectedNode.getUserObject().toString().equals("End node")) {
						return;
					}
					DefaultTreeModel model=(DefaultTreeModel)printTree.getModel();
					model.removeNodeFromParent(selectedNode);
				}
			});
		}
		return deleteButton;
	}
	
	private JButton getPreviewButton() {
		if(previewButton == null) {
			previewButton = new JButton();
			previewButton.setText("Preview & Print");
			previewButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0,128,0)));
			previewButton.setPreferredSize(new java.awt.Dimension(92, 25));
			previewButton.setFont(new java.awt.Font("Dialog",0,12));
			previewButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Each click builds the HTML afresh from the current tree and options and
					// opens a new preview window.
					PrintPreview pp=new PrintPreview(createPreviewDoc());
					pp.setVisible(true);
				}
			});
		}
		return previewButton;
	}
	
	public String createPreviewDoc() {
		TreeModel tm = printTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tm.getRoot();
		final StringBuffer bodyText = new StringBuffer();
		// Tree order: if the root holds folder A (containing doc x) and then doc y, the page shows
		// A, then x, then y.
		for (Enumeration children = root.preorderEnumeration(); children.hasMoreElements();) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			Object obj = child.getUserObject();
			// Tests the runtime class's simple name rather than using instanceof, so any user
			// object whose class is named PrintDoc takes this branch and is cast.
			if (obj.getClass().getSimpleName().equals("PrintDoc")) {
				DnDJTree.PrintDoc pd = (DnDJTree.PrintDoc) obj;
				Document tdoc = pd.getDoc();
				String type = pd.getType();
				// Only the exact type string "Tafsir" selects the tafsir renderer; every other
				// type goes to QuranManager.
				if (type.equals("Tafsir")) {
					bodyText.append(TafsirManager.getTafsirHtmlText(tdoc)+"<br>");
				} else {
					// The third argument to QuranManager.createHtml is true when "At the top" is
					// selected and false for "At the bottom".
					if (putAtTopRB.isSelected()) {
						bodyText.append(QuranManager.createHtml(tdoc, false, true) + "<br>");
					} else {
						bodyText.append(QuranManager.createHtml(tdoc, false, false) + "<br>");
					}
				}
				// The field is trimmed before parsing. " 2 " adds two extra breaks, an empty field
				// adds none, and a negative number skips the loop. Non-numeric text makes parseInt
				// throw NumberFormatException, so no page is produced.
				String brnumstr = breaklineTF.getText().trim();
				if (breaklineTF.getText().trim().length() > 0) {
					int brnum = Integer.parseInt(brnumstr);
					for (int i = 0; i < brnum; i++){
						bodyText.append("<br>");
					}						
				}
				if (hrCB.isSelected()) {
					bodyText.append("<hr>");
				}
				if (newpageCB.isSelected()) {
					// This break carries a CSS page-break-before rule, so when printed each
					// following document starts on a new page.
					bodyText.append("<br clear=all style='page-break-before:always'>");
				}
			}else {
				// The fixed root and end-marker labels produce no output. Any other non-document
				// node, such as a user-named folder, is written as an H2 heading from its
				// toString.
				if (!obj.toString().equals("End node") && !obj.toString().equals("Print")) {
					bodyText.append("<H2>" + obj + "</H2>" + "<br>");
				}					
			}
		}
		String divCopy = "<div id=\"copyright\"><left>Holy Qur'an Explorer (freeware)<br><a href=\"http://explorer.example\">http://explorer.example</a></left></div>\n";
		bodyText.append("<br><br>" + divCopy);
		// The stylesheet text from ResultManager.readCssFile is inlined inside an HTML comment in
		// a style element, so the page needs no external CSS file.
		String html = "<HTML><HEAD><META  CONTENT=\"text/html; charset=windows-1256\"/><style type=\"text/css\"><!--"
				+ ResultManager.readCssFile() + "--></style>" + "</HEAD>" + "<body>\n" + bodyText + "\n</body>"
				+ "</HTML>";
		return html;
		
	}

	private String createHtml(DefaultMutableTreeNode node, String bodyText, int level) {
		for (Enumeration children = node.children(); children.hasMoreElements();) {
			DefaultMutableTreeNode childnode = (DefaultMutableTreeNode) children.nextElement();
			Object obj = childnode.getUserObject();
			if (obj.getClass().getSimpleName().equals("PrintDoc")) {
				DnDJTree.PrintDoc pd = (DnDJTree.PrintDoc) obj;
				Document tdoc = pd.getDoc();
				if (putAtTopRB.isSelected()) {
					bodyText = bodyText + QuranManager.createHtml(tdoc, false, true) + "<br>";
				} else {
					bodyText = bodyText + QuranManager.createHtml(tdoc, false, false) + "<br>";
				}

			} else {
				if (!obj.toString().equals("End node") && !obj.toString().equals("Print")) {
					bodyText = bodyText + "<H" + level + ">" + obj + "</H" + level + ">" + "<br>";
					bodyText = bodyText + createHtml(childnode, bodyText, level++);
				}
			}
		}
		String divCopy = "<div id=\"copyright\"><br><br><left>Holy Qur'an Explorer (freeware)<br><a href=\"http://explorer.example\">http://explorer.example</a></left></div>\n";
		bodyText += "<br> <br>" + divCopy;
		return bodyText;
	}
	
	/**
	 * Puts the tree in a scroll pane at the center and the options column at the east. getJPanel4
	 * is called before the tree is built, which creates the option controls that createPreviewDoc
	 * needs.
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			BorderLayout jPanel3Layout = new BorderLayout();
			jPanel3.setLayout(jPanel3Layout);
			jPanel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			jPanel3.setSize(600, 282);
			{
				jScrollPane1 = new JScrollPane();
				jPanel3.add(jScrollPane1, BorderLayout.CENTER);
				jScrollPane1.setPreferredSize(new java.awt.Dimension(232, 227));
				{
					jPanel3.add(getJPanel4(), BorderLayout.EAST);
					printTree=getInitialTree();
					{
						jScrollPane1.setViewportView(printTree);
						printTree.setFocusable(true);
						printTree.setEditable(true);
					}
				}
			}
		}
		return jPanel3;
	}
	
	/**
	 * Each call makes a brand-new root and end marker and stores the root in the root field. The
	 * returned tree therefore always starts with exactly "Print" and one "End node" child.
	 */
	private DnDJTree getInitialTree() {
		root = new DefaultMutableTreeNode("Print");
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("End node");
		root.add(node);		
		DnDJTree initialPrintTree=getJTree(root);
		initialPrintTree.setCellRenderer(getTreeRenderer());		
		initialPrintTree.setEditable(true);
		return initialPrintTree;
	}
	
	private JPanel getJPanel4() {
		if(jPanel4 == null) {
			jPanel4 = new JPanel();
			BoxLayout jPanel4Layout = new BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS);
			jPanel4.setLayout(jPanel4Layout);
			jPanel4.setPreferredSize(new java.awt.Dimension(150, 300));
			jPanel4.setBackground(new java.awt.Color(192,192,192));
			jPanel4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			jPanel4.setSize(135, 300);
			{
				jPanel4.add(getOthersPane());
			}
		}
		return jPanel4;
	}
	
	/**
	 * GridBag rows 0 to 2 hold the title-position panel, and rows 4 to 9 hold the marks panel; row
	 * 3 is left empty as a gap between them.
	 */
	private JPanel getOthersPane() {
		if(othersPane == null) {
			othersPane = new JPanel();
			GridBagLayout othersPaneLayout = new GridBagLayout();
			othersPaneLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1};
			othersPaneLayout.rowHeights = new int[] {25, 27, 23, 7, 7, 7, 7, 7, 7, 7};
			othersPaneLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1};
			othersPaneLayout.columnWidths = new int[] {82, 37, -18, 7};
			othersPane.setLayout(othersPaneLayout);
			othersPane.setPreferredSize(new java.awt.Dimension(131, 245));
			{
				othersPane.add(getJPanel5(), new GridBagConstraints(0, 0, 2, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 30, 0, 30), 0, 0));
			}
			{
				othersPane.add(getJPanel6(), new GridBagConstraints(0, 4, 2, 6, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
			}
		}
		return othersPane;
	}
	
	/**
	 * Lazily groups the two radios so that selecting one deselects the other; it relies on both
	 * fields already holding buttons.
	 */
	private ButtonGroup getButtonGroup1() {
		if(buttonGroup1 == null) {
			buttonGroup1 = new ButtonGroup();
			buttonGroup1.add(putAtTopRB);
			buttonGroup1.add(atBottomRB);
		}
		return buttonGroup1;
	}
	
	private JRadioButton getPutAtTopRB() {
		if(putAtTopRB == null) {
			putAtTopRB = new JRadioButton();
			putAtTopRB.setText("At the top");
		}
		return putAtTopRB;
	}
	
	private JRadioButton getAtBottomRB() {
		if(atBottomRB == null) {
			atBottomRB = new JRadioButton();
			atBottomRB.setText("At the bottom");
			atBottomRB.setPreferredSize(new java.awt.Dimension(103, 26));
		}
		return atBottomRB;
	}
	
	/**
	 * A 4-by-4 form grid with both radios in column 2, at rows 2 and 4, which leaves blank cells
	 * around them as spacing.
	 */
	private JPanel getJPanel5() {
		if(jPanel5 == null) {
			jPanel5 = new JPanel();
			FormLayout jPanel5Layout = new FormLayout(
				"max(p;5dlu), " +
				"max(p;5dlu), " +
				"max(p;5dlu), " +
				"max(p;5dlu)",
				"max(p;5dlu), " +
				"max(p;5dlu), " +
				"max(p;5dlu), " +
				"max(p;5dlu)");
			jPanel5.setLayout(jPanel5Layout);
			jPanel5.setBorder(BorderFactory.createTitledBorder(null, "Title Position", TitledBorder.LEADING, TitledBorder.TOP, new java.awt.Font("Dialog",0,12), new java.awt.Color(0,0,255)));
			jPanel5.setPreferredSize(new java.awt.Dimension(161, 70));
			{
				atBottomRB = getAtBottomRB();
				jPanel5.add(atBottomRB, new CellConstraints("2, 4, 1, 1, default, default"));
				atBottomRB.setFont(new java.awt.Font("Dialog",0,11));
			}
			{
				putAtTopRB = getPutAtTopRB();
				jPanel5.add(putAtTopRB, new CellConstraints("2, 2, 1, 1, default, default"));
				putAtTopRB.setFont(new java.awt.Font("Dialog",0,11));
				putAtTopRB.setPreferredSize(new java.awt.Dimension(93, 19));
				// "At the top" starts selected, so createPreviewDoc passes true to QuranManager
				// until the user picks "At the bottom".
				putAtTopRB.setSelected(true);
			}
		}
		return jPanel5;
	}	
	private JCheckBox getNewpageCB() {
		if(newpageCB == null) {
			newpageCB = new JCheckBox();
			newpageCB.setText("Newpage");
			newpageCB.setFont(new java.awt.Font("Dialog",0,11));
			newpageCB.setPreferredSize(new java.awt.Dimension(132, 41));
		}
		return newpageCB;
	}
	
	private JCheckBox getHrCB() {
		if(hrCB == null) {
			hrCB = new JCheckBox();
			hrCB.setText("HR Line");
			hrCB.setFont(new java.awt.Font("Dialog",0,11));
		}
		return hrCB;
	}
	
	/**
	 * Defaults to "1", so each document is followed by one extra break unless the user changes it.
	 */
	private JTextField getBreaklineTF() {
		if(breaklineTF == null) {
			breaklineTF = new JTextField();
			breaklineTF.setPreferredSize(new java.awt.Dimension(41, 24));
			breaklineTF.setText("1");
		}
		return breaklineTF;
	}
	
	private JLabel getBreaklineLabel() {
		if(breaklineLabel == null) {
			breaklineLabel = new JLabel();
			breaklineLabel.setText("Breaklines:");
			breaklineLabel.setPreferredSize(new java.awt.Dimension(97, 24));
			breaklineLabel.setFont(new java.awt.Font("Dialog",0,11));
		}
		return breaklineLabel;
	}
	
	private JButton getClearButton() {
		if(clearButton == null) {
			clearButton = new JButton();
			clearButton.setText("Clear");
			clearButton.setFont(new java.awt.Font("Dialog",0,12));
			clearButton.setPreferredSize(new java.awt.Dimension(92, 25));
			clearButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0,128,0)));
			clearButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					// Replaces the tree rather than emptying it, which drops every user node. The
					// viewport must be revalidated and repainted or the old tree stays on screen.
					printTree=getInitialTree();					
					jScrollPane1.setViewportView(printTree);
					jScrollPane1.getViewport().revalidate();
					jScrollPane1.getViewport().repaint();
				}
			});
		}
		return clearButton;
	}
	
	private JButton getSaveButton() {
		if(saveButton == null) {
			saveButton = new JButton();
			saveButton.setText("Save as HTML");
			saveButton.setPreferredSize(new java.awt.Dimension(92, 25));
			saveButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
			saveButton.setFont(new java.awt.Font("Dialog",0,12));
			saveButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					//write the preview document to the chosen file
					JFileChooser fc=new JFileChooser();
					if (fc.showSaveDialog(thisFrame) != JFileChooser.APPROVE_OPTION) {
						return;
					}
					File selFile=fc.getSelectedFile();	
					DocManager.writeFile(selFile, createPreviewDoc());
				}
			});
		}
		return saveButton;
	}
	
	/**
	 * The break-line label sits in column 0 with its field spanning columns 1 to 4. The rule
	 * checkbox spans all five columns and the new-page checkbox spans four.
	 */
	private JPanel getJPanel6() {
		if(jPanel6 == null) {
			jPanel6 = new JPanel();
			GridBagLayout jPanel6Layout = new GridBagLayout();
			jPanel6Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
			jPanel6Layout.rowHeights = new int[] {7, 7, 7, 7};
			jPanel6Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1, 0.0};
			jPanel6Layout.columnWidths = new int[] {7, 7, 7, 7, 51};
			jPanel6.setLayout(jPanel6Layout);
			jPanel6.setBorder(BorderFactory.createTitledBorder(null, "Marks Insertion", TitledBorder.LEADING, TitledBorder.TOP, new java.awt.Font("Dialog",0,12), new java.awt.Color(0,0,255)));
			jPanel6.setSize(130, 146);
			{
				jPanel6.add(getBreaklineLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jPanel6.add(getBreaklineTF(), new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jPanel6.add(getHrCB(), new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				jPanel6.add(getNewpageCB(), new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
		}
		return jPanel6;
	}

}
