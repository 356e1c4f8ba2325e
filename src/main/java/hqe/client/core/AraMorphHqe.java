/*
 * Extends AraMorph to render the morphological analysis of one line of Arabic text as HTML.
 * analyze() writes a frameset main page, a head page showing the line and an index page that links
 * each token into the detail frame, while per-token tables and analyzeToken output go to the
 * inherited outputStream. File names come from getId() and are kept in fields, so getMainPage and
 * cleanPages only point at real files after analyze has run. getMorphOnly writes only the token
 * tables. Both methods close outputStream at the end, so each instance serves one call.
 */
package hqe.client.core;

import gpl.pierrick.brihaye.aramorph.AraMorph;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class AraMorphHqe extends AraMorph
{
	/**
	 * Set by analyze from getId(); null before that.
	 */
	private String headfile;
	private String indexfile;
	private String mainfile;

	public AraMorphHqe(PrintStream outputStream, boolean verbose, String id)
	{
		super(outputStream, verbose, id);
	}

	public String getMainPage()
	{
		return Constants.MORPHTMPDIR+"/" +mainfile;
	}

	/**
	 * Deletes the head, index and main pages; the detail page named in the frameset is not among
	 * them.
	 */
	public void cleanPages()
	{
		File f = new File(Constants.MORPHTMPDIR+"/" +headfile);
		f.delete();
		f = new File(Constants.MORPHTMPDIR+"/" +indexfile);
		f.delete();
		f = new File(Constants.MORPHTMPDIR+"/" +mainfile);
		f.delete();
	}

	public void analyze(LineNumberReader IN, boolean outputBuckwalter)
	{
		PrintStream pssindex=null;
		headfile="head-"+getId()+".htm";
		indexfile="index-"+getId()+".htm";
		mainfile="main-"+getId()+".htm";

		try
		{
			// Cp1256 is the Windows Arabic code page, matching the windows-1256 charset declared
			// in these pages.
			PrintStream pssmain = new PrintStream(new FileOutputStream(Constants.MORPHTMPDIR+"/" +mainfile), true, "Cp1256");
			// Layout: the head frame takes the top 15%, and below it the index takes 20% width
			// beside the detail frame.
			pssmain.println(
								"<HTML><FRAMESET ROWS=\"15%,*\">" +
								"<FRAME SRC=\""+headfile+"\" NAME=HEAD>" +
								"<FRAMESET COLS=\"20%,*\">" +
								"<FRAME SRC=\""+indexfile+"\" NAME=INDEX>" +
								"<FRAME SRC=\""+ "detail-"+ getId()+".htm"+"\" NAME=DETAIL>" +
								"</FRAMESET></FRAMESET></HTML>");

			pssmain.flush();
			pssmain.close();

			pssindex = new PrintStream(new FileOutputStream(Constants.MORPHTMPDIR+"/" +indexfile), true, "Cp1256");
			pssindex.println("<HTML> <HEAD><META http-equiv=\"Content-Type\" CONTENT=\"text/html; charset=windows-1256\"/></HEAD><body>\n");

			String css = "<style type=\"text/css\">"+
			"#arabic"+
			"{Font-family : \"Traditional Arabic\";"+
			"Font-weight : 500;"+
			"Font-size : 2.0em;"+
			"Color : rgb(102 , 0 , 51);"+
			"Text-align : right;"+
			"Text-indent : 1em;}"+
			"</style>";

			// Only the first line of the input is analyzed.
			String line = IN.readLine();

			PrintStream psshead = new PrintStream(new FileOutputStream(Constants.MORPHTMPDIR+"/" +headfile), true, "Cp1256");
			psshead.println("<HTML> <HEAD><META http-equiv=\"Content-Type\" CONTENT=\"text/html; charset=windows-1256\"/>" + css + "</HEAD>"+ "<body>\n");
			// Drops the line's final character before display; for example "abcd" is shown as
			// "abc".
			psshead.println("<div id=\"arabic\">" + line.substring(0, line.length()-1) + "</div>");
			psshead.println("</body></html>");
			psshead.flush();
			psshead.close();

			// This stream declares utf-8, unlike the three side pages written in windows-1256.
			outputStream.println("<HTML> <HEAD><META http-equiv=\"Content-Type\" CONTENT=\"text/html; charset=utf-8\"/></HEAD><body>\n");

			outputStream.println("<TABLE BORDER=1 CELLPADDING=4>");
			List tokens = tokenize(line);
			Iterator it_tokens = tokens.iterator();
			while (it_tokens != null && it_tokens.hasNext())
			{
				outputStream.println("<TR><TD>");
				String token = (String) it_tokens.next();

				// The anchor is named after the token, so the index link "#token" scrolls the
				// detail frame to it.
				outputStream.println("<A NAME=\"" + token + "\"><p align=\"center\"><font COLOR=\"#000099\" face=\"Traditional Arabic\" size=\"6\">"+ token + " </font></p>");

				pssindex.println("<A HREF=\"detail-"+getId()+".htm#"+token+"\" TARGET=DETAIL><font COLOR=\"#000099\" face=\"Traditional Arabic\" size=\"5\">" + token + " </font></A><p>");

				// Writes the token's analysis inside the open anchor and cell, before they are
				// closed below.
				analyzeToken(token, outputBuckwalter);

				outputStream.println("</A></TR></TD>");
			}

			outputStream.println("</body></html>");
			pssindex.println("</body></html>");
		}
		catch (IOException e)
		{
			// The read failure becomes a RuntimeException carrying the reader's current line
			// number, and the flush and close steps below are skipped.
			throw new RuntimeException("Can not read line " + IN.getLineNumber());
		}
		pssindex.flush();
		pssindex.close();
	    outputStream.flush();
		outputStream.close();
	}

	/**
	 * Emits the same per-token table as analyze, but without HTML head and body or any side pages.
	 */
	public void getMorphOnly(LineNumberReader IN, boolean outputBuckwalter)
	{
		outputStream.println("<TABLE BORDER=1 CELLPADDING=4>");
		List tokens = null;
		try {
			// On an IOException, tokens stays null.
			tokens = tokenize(IN.readLine());
		} catch (IOException e) {
			e.printStackTrace();
		}
		Iterator it_tokens = tokens.iterator();
		while (it_tokens != null && it_tokens.hasNext())
		{
			outputStream.println("<TR><TD>");
			String token = (String) it_tokens.next();

			outputStream.println("<A NAME=\"" + token + "\"><p align=\"center\"><font COLOR=\"#000099\" face=\"Traditional Arabic\" size=\"6\">"+ token + " </font></p>");
			analyzeToken(token, outputBuckwalter);
			outputStream.println("</A></TR></TD>");
		}
	    outputStream.flush();
		outputStream.close();
	}


	/**
	 * Trims, collapses whitespace runs to single spaces, then splits on runs of non-Arabic
	 * characters; e.g. "  AB, CD " (A–D Arabic letters) becomes "AB, CD" and then ["AB", "CD"].
	 */
	private List tokenize(String str)
	{
		str = str.trim();
		str = str.replaceAll("\\s+", " ");
		// split on every run of characters outside the Arabic/Persian letters and diacritics
		String[] split = str.split(("([^\u067e\u0686\u0698\u06af\u0621-\u0636\u0637-\u0643\u0644\u0645-\u0648\u0649-\u064a\u064b-\u064e\u064f\u0650\u0651\u0652]+)"));
		ArrayList tokens = new ArrayList();
		// split returns an empty array only when the whole non-empty string is separators; e.g.
		// "123" yields no pieces, so "123" itself becomes the single token.
		if (split.length == 0)
		{
			tokens.add(str);
		}
		else
		{
			// A line starting with a non-Arabic character yields an empty first token, since split
			// keeps leading empty strings but drops trailing ones.
			tokens.addAll(Arrays.asList(split));
		}
		return tokens;
	}

}
