/*
 * One test per job of the program (../shared/JOBS.md), each driving the program as a user does,
 * on the shipped config.xml (a copy is restored at the end) and files/.
 */
package hqe.client.core.gui;

import static hqe.client.core.gui.Program.*;
import static org.junit.Assert.*;

import hqe.client.core.DocManager;
import hqe.client.core.HqeWebBrowser;
import hqe.client.core.Parameters;
import hqe.client.core.QuranManager;
import hqe.client.core.TooltipWindow;
import hqe.client.core.UserRegistration;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.View;
import javax.swing.text.html.ImageView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import edu.uci.ics.jung.visualization.VisualizationViewer;

/**
 * All tests share one running program, since start() does nothing after the first call. They also
 * share Parameters and config.xml, so tests that change a setting put it back in a finally block.
 */
public class JobsTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() {
		reset();
	}

	/** Runs a query from the main window in the given mode and waits for its result window. */
	static MatchPane search(String mode, String query) throws Exception {
		((javax.swing.JRadioButtonMenuItem) menuItem(mode)).setSelected(true);
		MainWindow.mainWindow.queryTextField.setText(query);
		// With the empty prefix, find returns the first button of the content pane, depth first,
		// and that is clicked as the search button. The test then waits for a new MatchPane to
		// list its hits.
		return listed(opens(button(MainWindow.mainWindow.getContentPane(), ""), MatchPane.class));
	}

	/** Waits until the result window lists its hits and shows the first. */
	static MatchPane listed(final MatchPane pane) throws Exception {
		// The result tree counts as listed once it exists and has a selection.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JTree tree = find(pane, JTree.class, null);
				return tree != null && tree.getSelectionPath() != null;
			}
		});
		return pane;
	}

	static String hits(Window pane) {
		StringBuilder sb = new StringBuilder();
		// Only the root's direct children are counted as hits, one line each, so split("\n") gives
		// the hit count.
		TreeNode root = (TreeNode) find(pane, JTree.class, null).getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) sb.append(root.getChildAt(i)).append('\n');
		return sb.toString();
	}

	/** The text field that holds the text. */
	static JTextField field(java.awt.Container c, String text) {
		// Matches only a JTextField whose whole text equals the given text, searching depth first
		// through nested containers.
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JTextField && ((JTextField) child).getText().equals(text)) return (JTextField) child;
			if (child instanceof java.awt.Container && field((java.awt.Container) child, text) != null)
				return field((java.awt.Container) child, text);
		}
		return null;
	}

	static String shown(Window w) {
		return find(w, HqeWebBrowser.class, null).getContent();
	}

	/** Selects the leaf with the label in a browse window once its tree is built. */
	static void pick(final BrowsePane pane, final String label) throws Exception {
		// The list carries the found node out of the anonymous Callable, which can only capture
		// final locals. It is never cleared, and only its first entry is used.
		final List<DefaultMutableTreeNode> leaf = new ArrayList<DefaultMutableTreeNode>();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JTree tree = find(pane, JTree.class, null);
				if (tree == null || tree.getSelectionPath() == null) return false; // row 0 is selected once it listens
				// Walks the whole tree and compares each node's user object to the label exactly,
				// as a String.
				java.util.Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
				while (e.hasMoreElements()) {
					DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
					if (label.equals(n.getUserObject())) leaf.add(n);
				}
				return !leaf.isEmpty();
			}
		});
		find(pane, JTree.class, null).setSelectionPath(new TreePath(leaf.get(0).getPath()));
	}

	@Test
	public void startOpensTheMainWindowWithTheConfigLoaded() {
		assertTrue(MainWindow.mainWindow.isShowing());
		assertNotNull(menuItem("Browse Al-Qur'an"));
		// These values come from the shipped config.xml that the program loaded at start.
		assertEquals(2222, Parameters.langCode);
		assertEquals("files/index/quran/2222", Parameters.quranIndexDir);
		assertEquals("sakura", Parameters.stylesheet);
		assertTrue(Parameters.showtransliterasi);
	}

	@Test
	public void quranSearchListsTheVersesHoldingTheWord() throws Exception {
		MatchPane pane = search("Al-Qur'an Search", "merciful");
		String hits = hits(pane);
		// Hit labels end with "</font>", so "(1) 1</font>" cannot match verse 10 or 11. Exactly
		// two verses, 1 and 3, hold the word.
		assertTrue(hits, hits.contains("Al Fatihah(1) 1</font>") && hits.contains("Al Fatihah(1) 3</font>"));
		assertEquals(2, hits.split("\n").length);
		assertTrue(shown(pane).contains("Merciful"));
	}

	@Test
	public void tafsirSearchShowsTheTafsirPage() throws Exception {
		MatchPane pane = search("Tafsir Search", "judgement");
		assertTrue(hits(pane).contains("Al Fatihah(1) 2-4"));
		assertTrue(shown(pane).contains("master"));
	}

	@Test
	public void phoneticSearchFindsAMisspeltTransliteration() throws Exception {
		MatchPane pane = search("Phonetical Search", "alhamdo");
		// The misspelt query must still match exactly one verse, verse 2.
		assertEquals("one hit", 1, hits(pane).split("\n").length);
		assertTrue(hits(pane).contains("Al Fatihah(1) 2</font>"));
	}

	@Test
	public void browseQuranShowsThePickedVerse() throws Exception {
		click(menuItem("Browse Al-Qur'an"));
		pick(MainWindow.quranBrowserPane, "Al Fatihah (1) 6");
		assertTrue(shown(MainWindow.quranBrowserPane).contains("straight path"));
	}

	@Test
	public void browseTafsirShowsThePickedPassage() throws Exception {
		click(menuItem("Browse Tafsir"));
		pick(MainWindow.tafsirBrowserPane, "Al Fatihah (1) 5-7");
		assertTrue(shown(MainWindow.tafsirBrowserPane).contains("direct address"));
	}

	@Test
	public void viewOptionsChangeWhatTheVerseViewShows() throws Exception {
		org.apache.lucene.document.Document verse = new QuranManager(null).getDocFromIdx("1", "2");
		assertTrue(QuranManager.createHtml(verse, false, true).contains("alhamdu lillahi"));
		JCheckBoxMenuItem transliteration = (JCheckBoxMenuItem) menuItem("Transliteration");
		// Unticking the box must change the HTML built for a verse and also be written to
		// config.xml. The finally block ticks it again for the later tests.
		transliteration.setSelected(false);
		try {
			assertFalse(QuranManager.createHtml(verse, false, true).contains("alhamdu lillahi"));
			assertTrue(configText().contains("<transliterasi>false</transliterasi>"));
		} finally {
			transliteration.setSelected(true);
		}
	}

	@Test
	public void arabicImageViewShowsTheVerseImageAndTheTextWhenOff() throws Exception {
		JCheckBoxMenuItem image = (JCheckBoxMenuItem) menuItem("Arabic Image");
		image.setSelected(true);
		try {
			final JEditorPane view = find(find(search("Al-Qur'an Search", "merciful"), HqeWebBrowser.class, null), JEditorPane.class, null);
			// Waits until the rendered result view holds an image that has been read. After
			// switching the option off, a fresh search must show the text as numeric character
			// references and no "arabicimage" reference.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return imageLoaded(view.getUI().getRootView(view));
				}
			});
		} finally {
			image.setSelected(false);
		}
		String text = shown(search("Al-Qur'an Search", "merciful"));
		assertTrue(text, text.contains("&#64831; &#") && !text.contains("arabicimage"));
	}

	/** Whether the view holds an image that was read; a broken image is dropped when it fails to load. */
	static boolean imageLoaded(View v) {
		// getWidth(null) returns -1 while the width is not yet known, so only an image with a
		// positive width counts as loaded.
		if (v instanceof ImageView) return ((ImageView) v).getImage() != null && ((ImageView) v).getImage().getWidth(null) > 0;
		for (int i = 0; i < v.getViewCount(); i++) if (imageLoaded(v.getView(i))) return true;
		return false;
	}

	@Test
	public void similarFindsTheOtherVersesSharingItsWords() throws Exception {
		MatchPane pane = search("Al-Qur'an Search", "compassionate");
		String selected = find(pane, JTree.class, null).getSelectionPath().getLastPathComponent().toString();
		// Which of verses 1 and 3 is selected first depends on the ranking, so the test reads it.
		// The Similar list must then hold the other verse and not the selected one.
		String first = selected.contains("(1) 1</font>") ? "1" : "3";
		String hits = hits(listed(opens(button(pane, "Similar"), MatchPane.class)));
		assertTrue(hits, hits.contains("(1) " + (first.equals("1") ? "3" : "1") + "</font>"));
		assertFalse("the verse itself is left out", hits.contains("(1) " + first + "</font>"));
	}

	@Test
	public void netViewDrawsTheSimilarVersesAndLeavesTheWindowListWhenClosed() throws Exception {
		MatchPane pane = search("Al-Qur'an Search", "compassionate");
		// The text field found by its shown value "0.7" is lowered to 0.1 before Net View is
		// opened. With that value the graph is expected to have both verses as vertices and one
		// edge between them.
		field(pane, "0.7").setText("0.1");
		VisualView view = opens(button(pane, "Net View"), VisualView.class);
		assertTrue(MainWindow.mainWindow.getWindowList().containsKey(view));
		VisualizationViewer vv = find(view, VisualizationViewer.class, null);
		assertEquals(2, vv.getGraphLayout().getGraph().numVertices());
		assertEquals(1, vv.getGraphLayout().getGraph().numEdges());
		// close() sends WINDOW_CLOSING, which VisualView's listener handles by taking the window
		// off the main window list.
		close(view);
		assertFalse(MainWindow.mainWindow.getWindowList().containsKey(view));
	}

	@Test
	public void morphWritesTheAnalysisPagesOfTheVerse() throws Exception {
		MatchPane pane = search("Phonetical Search", "alhamdo");
		JFrame frame = opens(button(pane, "Morph"), JFrame.class);
		assertTrue(frame.getTitle().startsWith("Morphological Analysis: Al Fatihah (1) verse 2"));
		File detail = null;
		// The Morph window writes its analysis into files/tmp as a "detail-" file. Closing the
		// frame must delete that file, which is checked below.
		for (File f : new File("files/tmp").listFiles()) if (f.getName().startsWith("detail-")) detail = f;
		String text = new String(Files.readAllBytes(detail.toPath()), "UTF-8");
		assertTrue(text, text.contains("<TD>Stem</TD><TD>\u062d\u0645\u062f</TD><TD>Hmd</TD>"));
		close(frame);
		assertFalse(detail.exists());
	}

	@Test
	public void tafsirAndDetachOpenTheVerseInItsOwnWindows() throws Exception {
		MatchPane pane = search("Phonetical Search", "alhamdo");
		SingleDocumentViewPane tafsir = opens(button(pane, "Tafsir"), SingleDocumentViewPane.class);
		// The tafsir window's title must equal the one DocManager builds for the tafsir document
		// of verse 1:2 with code 3001.
		assertEquals(DocManager.getWindowTitle(new hqe.client.core.TafsirManager(null).getDocFromIdx("1", "2"), 3001), tafsir.getTitle());
		SingleDocumentViewPane detached = opens(button(pane, "Detach"), SingleDocumentViewPane.class);
		assertTrue(shown(detached).contains("Lord of all the worlds"));
	}

	@Test
	public void tooltipsShowTheHitAndTheirSettingsAreSaved() throws Exception {
		MatchPane pane = search("Phonetical Search", "alhamdo");
		JTree tree = find(pane, JTree.class, null);
		java.awt.Rectangle row = tree.getRowBounds(0);
		// A synthetic mouse move 2 pixels inside the first row's bounds makes the tree return the
		// tooltip for row 0.
		String tip = tree.getToolTipText(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 2, row.y + 2, 0, false));
		assertTrue(tip, tip.contains("Lord of all the worlds") && tip.contains(Parameters.tooltipheadcolor));

		TooltipWindow settings = opens(menuItem("Tooltip..."), TooltipWindow.class);
		// The line-length field is found by its current text "100".
		field(settings, "100").setText("60");
		click(settings, "Save");
		assertEquals(60, Parameters.tooltiplinelength);
		assertTrue(configText().contains("<textlength>60</textlength>"));

		String good = configText();
		try {
			// Writes a config.xml holding only an opening tag. updateConfigFile must leave such a
			// file as it is, and the finally block writes the good text back.
			Files.write(CONFIG.toPath(), "<config>".getBytes("UTF-8"));
			DocManager.updateConfigFile();
			assertEquals("a file that cannot be read is kept", "<config>", configText());
		} finally {
			Files.write(CONFIG.toPath(), good.getBytes("UTF-8"));
		}
	}

	@Test
	public void themesPreviewAndSaveTheChosenTheme() throws Exception {
		CssSelectorPane themes = opens(menuItem("Themes..."), CssSelectorPane.class);
		JComboBox<?> combo = find(themes, JComboBox.class, null);
		// Two themes are expected, and choosing "plain" must preview a verse at once.
		assertEquals(2, combo.getItemCount());
		combo.setSelectedItem("plain");
		assertTrue(find(themes, HqeWebBrowser.class, null).getContent().contains("alhamdu lillahi"));
		try {
			click(themes, "Ok");
			assertEquals("plain", Parameters.stylesheet);
			assertTrue(configText().contains("<stylesheet>plain</stylesheet>"));
		} finally {
			// Puts back the shipped theme both in memory and in config.xml.
			Parameters.stylesheet = "sakura";
			DocManager.updateConfigFile();
		}
	}

	@Test
	public void printEditorTakesADroppedHitAndPreviewsIt() throws Exception {
		MatchPane pane = search("Phonetical Search", "alhamdo");
		PrintEditor editor = opens(menuItem("Print..."), PrintEditor.class);
		DnDJTree printTree = find(editor, DnDJTree.class, null);
		DefaultMutableTreeNode hit = (DefaultMutableTreeNode) find(pane, JTree.class, null).getSelectionPath().getLastPathComponent();
		// dropNode is called directly with a null path and index -1, so the node goes under the
		// root. If the root holds only "End node", index becomes 1 and is then capped at 0, so the
		// verse goes first and "End node" stays last.
		assertTrue(printTree.dropNode(hit, null, -1));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) printTree.getModel().getRoot();
		assertEquals("End node", root.getLastChild().toString());
		// The hit's first child holds the Document, and the new PrintDoc shows it as "name (snum)
		// vnum - text".
		assertTrue(root.getFirstChild().toString().startsWith("Al Fatihah (1) 2 - All praise"));

		assertTrue(shown(opens(button(editor, "Preview"), PrintPreview.class)).contains("Lord of all the worlds"));

		File saved = new File("target/print.html");
		// The dialog answerer approves the next file chooser with this file and then clears
		// nextFile, so the second save finds no file and is cancelled.
		nextFile = saved;
		click(editor, "Save as HTML");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("Lord of all the worlds"));
		saved.delete();
		click(editor, "Save as HTML");
		assertFalse("a cancelled dialog saves nothing", saved.exists());

		// Deleting the dropped verse must leave the root with only one child.
		printTree.setSelectionRow(1);
		click(editor, "Delete");
		assertEquals(1, root.getChildCount());
	}

	/**
	 * Each file becomes an entry named folder plus file name. An empty folder puts the files at
	 * the top of the archive, and "night/" puts them inside a folder.
	 */
	static File zip(String name, String folder, File... files) throws Exception {
		File zip = new File("target/" + name);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (File f : files) {
			out.putNextEntry(new ZipEntry(folder + f.getName()));
			out.write(Files.readAllBytes(f.toPath()));
		}
		out.close();
		return zip;
	}

	static void delete(File dir) {
		// Deletes only the files one level down, and the directory itself after them.
		for (File f : dir.listFiles()) f.delete();
		dir.delete();
	}

	@Test
	public void addNewTranslationsInstallsTheIndex() throws Exception {
		File installed = new File("files/index/quran/1001");
		// The files of index 1000 are packed as a new translation. Installing it must create index
		// 1001, switch langCode to 1001 and add a menu item for that language.
		nextFile = zip("1001-quran.zip", "", new File("files/index/quran/1000").listFiles());
		try {
			click(menuItem("Add New Translations..."));
			assertTrue(new File(installed, "segments.gen").exists());
			assertEquals(1001, Parameters.langCode);
			assertEquals("Translation", find(MainWindow.mainWindow.getJMenuBar(), JMenu.class, "Translation").getText());
			assertNotNull(menuItem(DocManager.getLangText(1001)));
		} finally {
			// Removes the installed index and puts the shipped language settings back in memory
			// and in config.xml.
			delete(installed);
			Parameters.langCode = 2222;
			Parameters.quranIndexDir = "files/index/quran/2222";
			Parameters.showOtherLang = false;
			DocManager.updateConfigFile();
		}
	}

	@Test
	public void addNewThemesInstallsTheThemeFolder() throws Exception {
		File theme = new File("files/css/night");
		nextFile = zip("night.zip", "night/", new File("files/css/plain/quran.css"));
		// Cleared so that only this test's dialog messages are checked.
		messages.clear();
		try {
			click(menuItem("Add New Themes..."));
			assertTrue(new File(theme, "quran.css").exists());
			assertTrue(messages.toString().contains("successfully add new CSS"));
		} finally {
			delete(theme);
		}
	}

	@Test
	public void registrationWindowRecordsItsOutcome() throws Exception {
		UserRegistration reg = opens(menuItem("See Online Greeting"), UserRegistration.class);
		// Set to false before closing, so a true value afterwards shows that closing the window
		// recorded it.
		Parameters.regfirst = false;
		close(reg);
		assertTrue(Parameters.regfirst);
		assertTrue(configText().contains("<first>true</first>") && configText().contains("<success>false</success>"));
	}

	@Test
	public void homePageAndHelpRunTheirCodePath() {
		// Opening the home page and the help must not leave any new window behind.
		int open = Window.getWindows().length;
		click(menuItem("Visit HQE Home Page"));
		click(menuItem("Help Contents"));
		assertEquals(open, Window.getWindows().length);
	}

	@Test
	public void closeAllStayOnTopAndExit() throws Exception {
		search("Phonetical Search", "alhamdo");
		click(menuItem("Close All"));
		assertTrue(MainWindow.mainWindow.getWindowList().isEmpty());

		JCheckBoxMenuItem onTop = (JCheckBoxMenuItem) menuItem("Stay on Top");
		onTop.setSelected(true);
		try {
			assertTrue(MainWindow.mainWindow.isAlwaysOnTop());
			assertTrue(configText().contains("<alwaysontop>true</alwaysontop>"));
		} finally {
			onTop.setSelected(false);
		}

		// This security manager allows everything except exit. It turns System.exit into an
		// exception that carries the status, so the test can check for status 0 without the JVM
		// stopping.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(menuItem("Exit"));
			fail("Exit did not end the program");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removed so that later code can exit the JVM normally.
			System.setSecurityManager(null);
		}
	}
}
