/*
 * Tests of the rules, branches and error paths that the jobs rest on.
 */
package hqe.client.core.gui;

import static hqe.client.core.gui.JobsTest.*;
import static hqe.client.core.gui.Program.*;
import static org.junit.Assert.*;

import hqe.client.core.DocManager;
import hqe.client.core.Parameters;
import hqe.client.core.QuranManager;
import hqe.client.core.SearchManager;
import hqe.client.core.TafsirManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.lucene.document.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test drives the running program through helpers from JobsTest and Program, with start
 * before and reset after it, and checks one rule that the jobs rely on. The rules cover how an
 * Arabic query is routed, tooltip and hit-label text, ordering in the print tree and its preview,
 * refused translation installs, similar searches with no query, and the cross-platform browse
 * view. Tests that change static Parameters fields put them back in finally blocks, so a failing
 * assertion does not leak settings into later tests.
 */
public class RulesTest {

	@Before
	public void setUp() throws Exception {
		start();
	}

	@After
	public void tearDown() {
		reset();
	}

	/**
	 * Reads the index document for sura "1", verse vnum, through a QuranManager built with a null
	 * argument.
	 */
	static Document verse(String vnum) {
		return new QuranManager(null).getDocFromIdx("1", vnum);
	}

	@Test
	public void arabicQueriesGoToTheArabicStemFieldInEveryMode() throws Exception {
		assertTrue(DocManager.isArabic("\u0627\u0644\u062d\u0645\u062f"));
		assertFalse(DocManager.isArabic("praise"));
		assertFalse(DocManager.isArabic("123"));
		// a plain-letter query for "praise" (al-hamd) in phonetic mode still finds verse 2
		MatchPane pane = search("Phonetical Search", "\u0627\u0644\u062d\u0645\u062f");
		// A single hit line means only verse 2 matched, even though the phonetic mode was picked.
		assertEquals(1, hits(pane).split("\n").length);
		assertTrue(hits(pane).contains("Al Fatihah(1) 2</font>"));
	}

	@Test
	public void tooltipTextDropsTagsFromTheHeadAndWrapsTheBody() {
		int length = Parameters.tooltiplinelength;
		// A limit of 10 makes the wrap points easy to trace: "one two" is 7 characters, and adding
		// "three" makes 13, which passes 10, so the break comes after "three". The same happens
		// for "four five six", and "seven" is left on the last line.
		Parameters.tooltiplinelength = 10;
		try {
			// The tags are stripped from the head, which gets a leading space and a trailing
			// colon, and the body is trimmed before it is wrapped.
			assertEquals("<html><font color=\"" + Parameters.tooltipheadcolor + "\"> Al Fatihah :</font><br><font color=\""
					+ Parameters.tooltiptextcolor + "\">one two three<br>four five six<br>seven</font></html>",
					DocManager.getTooltipText("<b>Al Fatihah</b>", " one two three four five six seven "));
			// An empty head gives no head font and no <br>, only the body.
			assertEquals("<html><font color=\"" + Parameters.tooltiptextcolor + "\">short</font></html>",
					DocManager.getTooltipText("", "short"));
		} finally {
			Parameters.tooltiplinelength = length;
		}
	}

	@Test
	public void hitLabelsRoundTheScoreToTwoDigitsAndShowTheLanguagesText() {
		QuranManager manager = new QuranManager(null);
		Vector<Object> hit = new Vector<Object>();
		hit.add(verse("6"));
		hit.add(0.8765f);
		// The score is shown with exactly two decimals: 0.8765 rounds to 0.88, and 0.9 and 1 are
		// padded to 0.90 and 1.00.
		assertTrue(manager.getHitLabel(hit).startsWith("<html><font color=\"#990000\">0.88</font>"));
		assertTrue(manager.getHitLabel(hit).endsWith(">Al Fatihah(1) 6</font> -: Lead us along the straight path.</html>"));
		hit.set(1, 0.9f);
		assertTrue(manager.getHitLabel(hit).contains(">0.90<"));
		hit.set(1, 1f);
		assertTrue(manager.getHitLabel(hit).contains(">1.00<"));
		// The label's text follows langCode and quranIndexDir, so both are switched together, and
		// the verse is read again under the new values.
		Parameters.langCode = 1000;
		Parameters.quranIndexDir = "files/index/quran/1000";
		try {
			hit.set(0, verse("6"));
			assertTrue(manager.getHitLabel(hit).endsWith("-: Bimbinglah kami di jalan yang lurus.</html>"));
		} finally {
			Parameters.langCode = 2222;
			Parameters.quranIndexDir = "files/index/quran/2222";
		}
		// Several verses give the first and the last joined by "-", and a single verse stands
		// alone.
		assertEquals("2-4", TafsirManager.getAyatRange(new String[] {"2", "3", "4"}));
		assertEquals("5", TafsirManager.getAyatRange(new String[] {"5"}));
	}

	@Test
	public void printTreeKeepsEndNodeLastAndPreviewFollowsTheTree() throws Exception {
		PrintEditor editor = opens(menuItem("Print..."), PrintEditor.class);
		DnDJTree tree = find(editor, DnDJTree.class, null);
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode browseLeaf = new DefaultMutableTreeNode("Al Fatihah (1) 4");
		// Index 5 is past the end of the root's children, yet the End node is still last at the
		// end of the test.
		assertTrue(tree.dropNode(browseLeaf, null, 5));
		assertFalse("a node without a verse is refused", tree.dropNode(new DefaultMutableTreeNode("Al Fatihah"), null, -1));
		DefaultMutableTreeNode four = (DefaultMutableTreeNode) root.getFirstChild();
		assertTrue(tree.dropNode(new DefaultMutableTreeNode("Al Fatihah (1) 6"), new javax.swing.tree.TreePath(four.getPath()), -1));
		assertTrue("dropped on a verse it goes after it", root.getChildAt(1).toString().startsWith("Al Fatihah (1) 6 - "));
		assertTrue("moved inside the tree", tree.dropNode((DefaultMutableTreeNode) root.getChildAt(1), null, 0));
		assertTrue(root.getChildAt(0).toString().startsWith("Al Fatihah (1) 6 - "));
		// The root itself cannot be dropped into its own tree.
		assertFalse(tree.dropNode(root, null, 0));
		assertEquals("End node", root.getLastChild().toString());

		// Renaming the first verse node to text with no verse makes it a folder, so the next drop
		// on it nests the node inside instead of placing it after.
		model.valueForPathChanged(new javax.swing.tree.TreePath(four.getPath()), "My heading");
		assertTrue("dropped on a folder it goes into it", tree.dropNode(new DefaultMutableTreeNode("Al Fatihah (1) 5"), new javax.swing.tree.TreePath(four.getPath()), -1));
		assertTrue(tree.dropNode(new DefaultMutableTreeNode("Al Fatihah (1) 7"), null, -1));
		// The field whose text is "1" holds the break-line count; spaces around the number are
		// accepted.
		javax.swing.JTextField breaklines = field(editor.getContentPane(), "1");
		breaklines.setText(" 2 ");
		opens(menuItem("Print..."), PrintEditor.class);
		String page = editor.createPreviewDoc();
		assertTrue(page, page.contains("<br><br><br><H2>My heading</H2><br>"));
		assertTrue("a folder's verses follow its heading", page.indexOf("You alone we serve") < page.indexOf("The path of those"));
		// A count that is not a number makes createPreviewDoc throw NumberFormatException instead
		// of building a page.
		breaklines.setText("x");
		try {
			editor.createPreviewDoc();
			fail("a break-line count that is no number gives no page");
		} catch (NumberFormatException e) {
		}
	}

	@Test
	public void anAlreadyInstalledTranslationIsRefusedAndChangesNothing() throws Exception {
		// The archive holds the files of the index already installed for language 1000, so the
		// install is refused and both settings keep their 2222 values.
		nextFile = zip("1000-quran.zip", "", new File("files/index/quran/1000").listFiles());
		messages.clear();
		click(menuItem("Add New Translations..."));
		assertTrue(messages.toString().contains("The language has already been installed: Indonesian"));
		assertEquals(2222, Parameters.langCode);
		assertEquals("files/index/quran/2222", Parameters.quranIndexDir);

		// The file has a .zip name but holds plain text, so only the zip error is reported.
		nextFile = new File("target/1001-quran.zip");
		Files.write(nextFile.toPath(), "no archive".getBytes("UTF-8"));
		messages.clear();
		click(menuItem("Add New Translations..."));
		assertEquals("[Zip file error.]", messages.toString());
		assertEquals(2222, Parameters.langCode);
	}

	@Test
	public void anEmptySimilarQueryOpensNoWindow() throws Exception {
		int open = MainWindow.mainWindow.getWindowList().size();
		// An empty query opens no window, so the count stays the same.
		SearchManager.createMatchPane(verse("2"), "", null, 3000);
		assertEquals(open, MainWindow.mainWindow.getWindowList().size());

		click(menuItem("Browse Al-Qur'an"));
		click(MainWindow.quranBrowserPane, "Similar");
		// The one new window is the browse pane itself; Similar with no verse picked adds nothing.
		assertEquals("no verse picked, no window", open + 1, MainWindow.mainWindow.getWindowList().size());
	}

	@Test
	public void browseWithTheCrossPlatformViewShowsThePickedVerse() throws Exception {
		// With this flag set, the browse pane shows the picked verse in a JEditorPane, and each
		// new pick replaces the text.
		Parameters.crossPlatformBrowser = true;
		try {
			click(menuItem("Browse Al-Qur'an"));
			pick(MainWindow.quranBrowserPane, "Al Fatihah (1) 4");
			assertTrue(find(MainWindow.quranBrowserPane, JEditorPane.class, null).getText().contains("Master of the Day"));
			pick(MainWindow.quranBrowserPane, "Al Fatihah (1) 5");
			assertTrue(find(MainWindow.quranBrowserPane, JEditorPane.class, null).getText().contains("You alone we serve"));
			BrowsePane browse = MainWindow.quranBrowserPane;
			close(browse);
			assertFalse("closed", browse.isDisplayable());
			// A single-document view built directly also shows its verse in a JEditorPane.
			assertTrue(find(new SingleDocumentViewPane(verse("2"), 3002), JEditorPane.class, null).getText().contains("Lord of all"));
		} finally {
			Parameters.crossPlatformBrowser = false;
		}
	}
}
