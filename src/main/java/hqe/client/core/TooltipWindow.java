/*
 * A small settings frame for three tooltip preferences: line length, head colour and text colour,
 * all held as static fields of Parameters. The constructor builds the widgets and then copies the
 * current Parameters values into the text fields. That order is needed because the fields exist
 * only after initGUI. Save writes the fields back, persists them through
 * DocManager.updateConfigFile and disposes the frame. Cancel disposes it without writing. Disposal
 * fires the close listener, which re-enables the main window and the other frames and returns
 * focus to the query field. The two colour buttons each open a ColorChooserPane bound to one text
 * field.
 */
package hqe.client.core;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import hqe.client.core.gui.ColorChooserPane;
import hqe.client.core.gui.MainWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

/**
 * ToolTip Window
 */
public class TooltipWindow extends JFrame {
	private JPanel jPanel2;
	private JPanel ViewFormatPanel;
	private JButton textColorChooser;
	private JButton headColorChooser;
	private JButton cancelButton;
	private JButton saveButton;
	private JPanel commandButtonPanel;
	private JLabel textColorLabel;
	private JTextField textColorTextField;
	private JTextField headColorTextField;
	private JLabel headColorLabel;
	private JTextField lineLengthTextField;
	private JLabel lineLengthLabel;
	/**
	 * Static, and set by initGUI to the most recently built instance. The Save and Cancel handlers
	 * dispose whichever frame this points to.
	 */
	private static TooltipWindow parent;
	
	/**
	* Auto-generated main method to display this JFrame
	*/
	public static void main(String[] args) {
		TooltipWindow inst = new TooltipWindow();
		parent = inst;
		inst.setVisible(true);
	}
	
	public TooltipWindow() {
		initGUI();
		getSetValues();
	}
	
	private void getSetValues(){
		lineLengthTextField.setText(Parameters.tooltiplinelength + "");
		headColorTextField.setText(Parameters.tooltipheadcolor + "");
		textColorTextField.setText(Parameters.tooltiptextcolor + "");
	}
	
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			parent = this;
			getContentPane().setLayout(thisLayout);
			// With DISPOSE_ON_CLOSE, closing from the title bar also disposes the frame, so the
			// windowClosed listener runs on that path as well as after Save or Cancel.
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			this.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent evt) {
					DocManager.setEnableOfFrames(true);
					MainWindow.mainWindow.setEnabled(true);
					MainWindow.mainWindow.queryTextField.requestFocus();					
				}
			});
			{
				this.setTitle("Tooltip Setting");

				{
					jPanel2 = new JPanel();
					BoxLayout jPanel2Layout = new BoxLayout(jPanel2, BoxLayout.Y_AXIS);
					getContentPane().add(jPanel2, BorderLayout.CENTER);
					jPanel2.setLayout(jPanel2Layout);
					{
						ViewFormatPanel = new JPanel();
						// Three columns (label, field, chooser button) by three rows (line length,
						// head colour, text colour). Only the two colour rows get a chooser button
						// in column 3.
						FormLayout ViewFormatPanelLayout = new FormLayout(
								"35dlu, 44dlu, 25dlu",
								"15dlu, 20dlu, 15dlu");
						ViewFormatPanel.setLayout(ViewFormatPanelLayout);
						jPanel2.add(ViewFormatPanel);
						ViewFormatPanel.setBorder(BorderFactory.createTitledBorder(""));
						ViewFormatPanel.setPreferredSize(new Dimension(489, 110));
						ViewFormatPanel.setBackground(new Color(128,128,192));
						{
							lineLengthLabel = new JLabel();
							ViewFormatPanel.add(lineLengthLabel, new CellConstraints("1, 1, 1, 1, fill, fill"));
							lineLengthLabel.setText("Line length:");
							lineLengthLabel.setFont(new Font("Arial",0,11));
							lineLengthLabel.setBackground(new Color(0,0,160));
							lineLengthLabel.setForeground(new Color(128,0,0));
						}

						{
							lineLengthTextField = new JTextField();
							ViewFormatPanel.add(lineLengthTextField,new CellConstraints("2, 1, 1, 1, fill, center"));
						}
						{
							headColorLabel = new JLabel();
							ViewFormatPanel.add(headColorLabel, new CellConstraints("1, 2, 1, 1, default, default"));
							headColorLabel.setText("Head Color:");
							headColorLabel.setFont(new Font("Arial",0,11));
							headColorLabel.setForeground(new Color(128,0,0));
						}
						{
							headColorTextField = new JTextField();
							ViewFormatPanel.add(headColorTextField, new CellConstraints("2, 2, 1, 1, fill, center"));
						}
						{
							textColorTextField = new JTextField();
							ViewFormatPanel.add(textColorTextField, new CellConstraints("2, 3, 1, 1, fill, center"));
						}
						{
							textColorLabel = new JLabel();
							ViewFormatPanel.add(textColorLabel, new CellConstraints("1, 3, 1, 1, default, default"));
							textColorLabel.setText("Text Color:");
							textColorLabel.setFont(new Font("Arial",0,11));
							textColorLabel.setForeground(new Color(128,0,0));
						}
						{
							textColorChooser = new JButton();
							ViewFormatPanel.add(textColorChooser, new CellConstraints("3, 3, 1, 1, center, center"));
							textColorChooser.setIcon(new ImageIcon(Constants.COLORCHOOSERICON));
							textColorChooser.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
							textColorChooser.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent evt) {
									// The chooser is given the text field itself, so the chosen
									// colour can be shown there before Save reads it.
									ColorChooserPane colorChoose = new ColorChooserPane(textColorTextField);
									colorChoose.setVisible(true);
								}
							});
						}
						{
							headColorChooser = new JButton();
							ViewFormatPanel.add(headColorChooser, new CellConstraints("3, 2, 1, 1, center, center"));
							headColorChooser.setIcon(new ImageIcon(Constants.COLORCHOOSERICON));
							headColorChooser.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
							headColorChooser.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent evt) {
									ColorChooserPane colorChoose = new ColorChooserPane(headColorTextField);
									colorChoose.setVisible(true);
								}
							});
						}
					}
					{
						commandButtonPanel = new JPanel();
						jPanel2.add(commandButtonPanel);
						commandButtonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
						{
							saveButton = new JButton();
							commandButtonPanel.add(saveButton);
							saveButton.setText("Save");
							saveButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, null));
							saveButton.setPreferredSize(new Dimension(66, 28));
							saveButton.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent evt) {
									// A line length that is not an integer makes new Integer throw
									// here, before any parameter is assigned. In that case nothing
									// is saved and the frame stays open.
									Parameters.tooltiplinelength = new Integer(lineLengthTextField.getText()).intValue();
									Parameters.tooltipheadcolor = headColorTextField.getText();
									Parameters.tooltiptextcolor = textColorTextField.getText();
									// Persists all three values. The main window and frames are
									// re-enabled here, and the close listener does it again when
									// dispose fires.
									DocManager.updateConfigFile();
									MainWindow.mainWindow.setEnabled(true);
									DocManager.setEnableOfFrames(true);
									parent.dispose();
								}
							});
						}
						{
							cancelButton = new JButton();
							commandButtonPanel.add(cancelButton);
							cancelButton.setText("Cancel");
							cancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, null));
							cancelButton.setPreferredSize(new Dimension(66, 28));
							cancelButton.addMouseListener(new MouseAdapter() {
								public void mouseClicked(MouseEvent evt) {
									MainWindow.mainWindow.setEnabled(true);
									DocManager.setEnableOfFrames(true);
									parent.dispose();
								}
							});
						}
					}
				}
			}
			pack();
			// Replaces the size computed by pack with a fixed 211 by 181 frame.
			this.setSize(211, 181);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
