/*
 * Helper, not a feature: builds the shipped Lucene indexes and Arabic text files from
 * src/test/data/fatiha.tsv and files/data/ibnu-katsir/*.htm. Run it from the project root:
 * java -cp target/classes:target/test-classes:<dependencies> hqe.BuildIndexes (after mvn test-compile)
 */
package hqe;

import hqe.analyzer.HqeAnalyzer;
import hqe.client.core.DocManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;

public class BuildIndexes {

	static final String SNAME = "Al Fatihah";

	public static void main(String[] args) throws Exception {
		List<String[]> verses = new ArrayList<String[]>();
		// Reads the verse table as UTF-8 and skips lines that start with "#". Each other line is
		// split on tabs. Column 0 is the verse number, column 1 the Arabic text, and columns 2 to
		// 6 fill the fields set below.
		for (String line : Files.readAllLines(new File("src/test/data/fatiha.tsv").toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#")) verses.add(line.split("\t"));
		}
		for (String[] v : verses) {
			// Writes one file per verse, named by its verse number, in the Cp1256 encoding rather
			// than UTF-8.
			Writer w = new OutputStreamWriter(new FileOutputStream("files/data/arabictext/" + v[0] + ".txt"), "Cp1256");
			w.write(v[1] + " \n"); // the morphology page drops the line's last character
			w.close();
		}
		// Builds one Quran index per code. For 2222, "tr" and "tridx" repeat column 3, which also
		// goes into "mk", and "qfn" is "none". For 1000 they take columns 5 and 6, so those lines
		// need seven columns or the split array is too short.
		for (int lang : new int[] {2222, 1000}) {
			IndexWriter writer = open("files/index/quran/" + lang, new HqeAnalyzer().getAnalyzer(lang));
			for (String[] v : verses) {
				String tr = lang == 2222 ? v[3] : v[5];
				Document doc = verse(v[0]);
				add(doc, "arabic", v[1]);
				add(doc, "arabicstem", v[1]);
				add(doc, "qbaca", v[2]);
				add(doc, "mk", v[3]);
				add(doc, "ya", v[4]);
				add(doc, "tr", tr);
				add(doc, "tridx", tr);
				add(doc, "qfn", lang == 2222 ? "none" : v[6]);
				writer.addDocument(doc);
			}
			writer.close();
		}
		IndexWriter writer = open("files/index/tafsir", new HqeAnalyzer().getAnalyzer(2222));
		for (File f : new File("files/data/ibnu-katsir").listFiles()) {
			// A name such as "1-2-4.htm" gives ["1", "2", "4"]. Any name that does not split into
			// exactly three parts is skipped. The first part is not used, because verse() always
			// sets chapter 1.
			String[] name = f.getName().replace(".htm", "").split("-"); // chapter-first-last
			if (name.length != 3) continue;
			Document doc = verse(name[1]);
			// For "1-2-4" the document gets vnum 3 and 4 on top of its own 2, so the passage is
			// found under each verse it covers. When the last number is not above the first, no
			// extra vnum is added.
			for (int v = Integer.parseInt(name[1]) + 1; v <= Integer.parseInt(name[2]); v++) add(doc, "vnum", "" + v);
			add(doc, "taf", DocManager.removeHtmlTags(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
			add(doc, "jenis", "tafsir");
			add(doc, "filename", f.getName());
			writer.addDocument(doc);
		}
		writer.close();
	}

	static IndexWriter open(String dir, Analyzer analyzer) throws Exception {
		// The true flag creates a new index, so each run replaces what the directory held instead
		// of adding to it.
		return new IndexWriter(FSDirectory.open(new File(dir)), analyzer, true, IndexWriter.MaxFieldLength.UNLIMITED);
	}

	/** A document of chapter 1 starting at verse vnum, whose running number is vnum too. */
	static Document verse(String vnum) {
		Document doc = new Document();
		add(doc, "sname", SNAME);
		add(doc, "snum", "1");
		add(doc, "vnum", vnum);
		add(doc, "uruttotal", vnum);
		return doc;
	}

	static void add(Document doc, String field, String value) {
		// Each field is both stored and analyzed, so every value can be searched and also read
		// back from a hit.
		doc.add(new Field(field, value, Field.Store.YES, Field.Index.ANALYZED));
	}
}
