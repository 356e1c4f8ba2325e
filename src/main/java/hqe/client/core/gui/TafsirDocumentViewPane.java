/*
 * Shows one tafsir page loaded from a URL in its own frame. Parameters.crossPlatformBrowser picks
 * a read-only HTML JEditorPane or an HqeWebBrowser as the viewer, and the constructor loads the
 * URL into whichever was built. Closing disposes the frame and removes it from
 * MainWindow.mainWindow.
 */
package hqe.client.core.gui;

import hqe.client.core.HqeWebBrowser;
import hqe.client.core.Parameters;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

public class TafsirDocumentViewPane extends javax.swing.JFrame {
	private JDesktopPane jDesktopPane1;
	private JPanel jPanel3;
	private HqeWebBrowser containPane;
	private JPanel containPaneGeneral;
	private JEditorPane jEditorPane;


	public static void main(String[] args) {
		TafsirDocumentViewPane mypane = new TafsirDocumentViewPane(null);
		mypane.setVisible(true);
	}

	/**
	 * initGUI must run first because it creates the viewer; an IOException from setPage is printed
	 * and the caret is still moved to the top.
	 */
	public TafsirDocumentViewPane(URL url) {
		initGUI();
		if (Parameters.crossPlatformBrowser) {
			try {
				jEditorPane.setPage(url);
			} catch (IOException e) {
				e.printStackTrace();
			}
			jEditorPane.setCaretPosition(0);
		} else {
			containPane.setURL(url);
		}
	}

	public boolean getTabFinished() {
	    return true;
	}

	public void setTabFinish(boolean flag) {
	    // no-op
	}

    /**
     * Lets the anonymous close listener pass this frame, not itself, to MainWindow.
     */
    private JFrame viewPaneInstance = this;

	private void initGUI() {
		try {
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
			// pack lays the frame out, then the fixed 626 by 470 size replaces the packed size.
			pack();
			this.setSize(626, 470);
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
			if (Parameters.crossPlatformBrowser) {
				jPanel3.add(getJEditorPane(), BorderLayout.CENTER);
			} else {
				jPanel3.add(getContainPane(), BorderLayout.CENTER);
			}
		}
		return jPanel3;
	}

	/**
	 * Returns the scroll-wrapping panel; the editor and panel are created together on the first
	 * call.
	 */
	private JPanel getJEditorPane() {
		if (jEditorPane == null) {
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

	
	
	private HqeWebBrowser getContainPane() {
		if (containPane == null) {
			containPane = new HqeWebBrowser();
        }
	    return containPane;
    }
	
}
