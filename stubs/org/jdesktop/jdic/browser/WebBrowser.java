/*
 * Stand-in for the JDIC embedded browser component, which no registry serves: a read-only Swing
 * HTML view (JEditorPane) with the members this program calls.
 */
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class WebBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JEditorPane pane = new JEditorPane();

	public WebBrowser() {
		super(new BorderLayout());
		pane.setEditable(false);
		// pages load on the caller's thread, so getContent sees the page that setURL loaded
		pane.setEditorKitForContentType("text/html", new HTMLEditorKit() {
			private static final long serialVersionUID = 1L;
			public Document createDefaultDocument() {
				AbstractDocument doc = (AbstractDocument) super.createDefaultDocument();
				doc.setAsynchronousLoadPriority(-1);
				return doc;
			}
		});
		pane.setContentType("text/html");
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
				if (e instanceof HTMLFrameHyperlinkEvent)
					((HTMLDocument) pane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent) e);
				else if (e.getURL() != null && willOpenURL(e.getURL()))
					setURL(e.getURL());
			}
		});
		add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	public WebBrowser(URL url, boolean autoDispose) {
		this();
		if (url != null) setURL(url);
	}

	/** Called before a clicked link is loaded; the link loads only when this returns true. */
	protected boolean willOpenURL(URL url) {
		return true;
	}

	public void setURL(URL url) {
		try {
			// forget the last page, so the same URL is read again
			pane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
			pane.setPage(url);
		} catch (IOException e) {
			pane.setContentType("text/html");
			pane.setText("<html><body>" + e + "</body></html>");
		}
	}

	public void setContent(String html) {
		pane.setContentType("text/html");
		// a new page in a new document; the text is decoded already, so its charset tag is moot
		Document doc = pane.getEditorKit().createDefaultDocument();
		doc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		// like the browser, a path in the page (an image's file path) is read from the local disk
		try {
			((HTMLDocument) doc).setBase(new File("").getAbsoluteFile().toURI().toURL());
		} catch (IOException e) {
			e.printStackTrace();
		}
		pane.setDocument(doc);
		pane.setText(html);
	}

	public String getContent() {
		return pane.getText();
	}

	/** The only script this program runs asks for the selected text, so that is the answer. */
	public String executeScript(String script) {
		return pane.getSelectedText();
	}

	public void dispose() {
		removeAll();
	}

	public void print() {
		try {
			pane.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}
	}
}
