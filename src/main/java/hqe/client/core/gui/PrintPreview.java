/*
 * Shows a given HTML string in an embedded HqeWebBrowser, with Print and Close buttons underneath.
 * Print hands the work to the browser component, and Close disposes only this window.
 */
package hqe.client.core.gui;

import hqe.client.core.HqeWebBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class PrintPreview extends javax.swing.JFrame {
	private HqeWebBrowser webBrowser;
	private JPanel jPanel1;
	private JButton printButton;
	private JButton closeButton;
	private JPanel jPanel2;

	/**
	 * The complete page to display, supplied by the caller, for example by
	 * PrintEditor.createPreviewDoc.
	 */
	String html;
	public PrintPreview(String html) {
		super();
		this.html=html;
		// html must be set before initGUI because initGUI passes it straight to the browser;
		// called first, the browser would receive null.
		initGUI();
		setTitle("Print Preview");
	}
	
	private void initGUI() {
		try {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				jPanel1.setLayout(jPanel1Layout);
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				{
					webBrowser = new HqeWebBrowser();
					// The content is loaded once at construction, so later changes to the editor's
					// tree do not update an open preview.
					webBrowser.setContent(html);
					jPanel1.add(webBrowser, BorderLayout.CENTER);
				}
				{
					jPanel2 = new JPanel();
					FlowLayout jPanel2Layout = new FlowLayout();
					jPanel2.setLayout(jPanel2Layout);
					jPanel1.add(jPanel2, BorderLayout.SOUTH);
					jPanel2.setPreferredSize(new java.awt.Dimension(562, 38));
					jPanel2.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
					jPanel2.setBackground(new java.awt.Color(226,238,85));
					{
						printButton = new JButton();
						jPanel2.add(printButton);
						printButton.setText("Print");
						printButton.setPreferredSize(new java.awt.Dimension(71, 25));
						printButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0,128,0)));
						printButton.setFont(new java.awt.Font("Dialog",0,12));
						printButton.addMouseListener(new MouseAdapter() {
							public void mouseClicked(MouseEvent evt) {
								printButtonMouseClicked(evt);
							}
						});
					}
					{
						closeButton = new JButton();
						jPanel2.add(closeButton);
						closeButton.setText("Close");
						closeButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, null, null, new Color(0,128,0)));
						closeButton.setPreferredSize(new java.awt.Dimension(71, 25));
						closeButton.setFont(new java.awt.Font("Dialog",0,12));
						closeButton.addMouseListener(new MouseAdapter() {
							public void mouseClicked(MouseEvent evt) {
								dispose();
							}
						});
					}
				}
			}
			pack();
			// Overrides the packed size, so the preview always opens at 570 by 406.
			this.setSize(570, 406);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Printing is delegated entirely to HqeWebBrowser.print on the content loaded at construction.
	 */
	private void printButtonMouseClicked(MouseEvent evt) {
		webBrowser.print();		
	}

}
