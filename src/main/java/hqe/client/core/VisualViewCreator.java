/*
 * Builds a graph of related documents by repeatedly querying a Lucene index and shows it in a new
 * window. The work is meant to run on its own thread through run. run first calls getMatchingDocs,
 * which searches from the root document and then from each hit, up to distance levels, and records
 * each searched document's filtered hits in a map keyed by its uruttotal field. createGraph then
 * walks that map through createVertexEdge, making one JUNG vertex per document and a directed,
 * score-weighted edge from each document to its hits, and puts a VisualizationViewer with a
 * force-directed layout inside a zoomable pane. createGraph fills the vv, graph and edgePaint
 * fields, and run reads them only after it returns.
 */
package hqe.client.core;

import edu.uci.ics.jung.graph.ArchetypeEdge;
import edu.uci.ics.jung.graph.ArchetypeVertex;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.EdgeShape;
import edu.uci.ics.jung.graph.decorators.EdgeStringer;
import edu.uci.ics.jung.graph.decorators.EdgeStrokeFunction;
import edu.uci.ics.jung.graph.decorators.NumberEdgeValue;
import edu.uci.ics.jung.graph.decorators.PickableEdgePaintFunction;
import edu.uci.ics.jung.graph.decorators.UserDatumNumberEdgeValue;
import edu.uci.ics.jung.graph.decorators.VertexPaintFunction;
import edu.uci.ics.jung.graph.decorators.VertexStringer;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.SparseGraph;
import edu.uci.ics.jung.graph.impl.SparseVertex;
import edu.uci.ics.jung.utils.UserDataContainer;
import edu.uci.ics.jung.visualization.FRLayout;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.Layout;
import edu.uci.ics.jung.visualization.PickSupport;
import edu.uci.ics.jung.visualization.PickedInfo;
import edu.uci.ics.jung.visualization.PickedState;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.ShapePickSupport;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractPopupGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;

import hqe.client.core.gui.MainWindow;
import hqe.client.core.gui.SingleDocumentViewPane;
import hqe.client.core.gui.VisualView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.Hits;

/**
 * The VisualViewCreator class builds and displays the graph view in a thread
 * 
 */
public class VisualViewCreator implements Runnable {

	/**
	 * Depth limit for getMatchingDocs; a document reached at this level is not searched itself.
	 */
	int distance;

	/**
	 * Minimum hit score kept by convert2DocHit.
	 */
	double threshold;

	/**
	 * Upper bound on how many of the top hits of each query are considered.
	 */
	int maxdoc;

	/**
	 * Query texts for the root search, paired index by index with fieldArray and with the MUST and
	 * MUST_NOT clauses passed to retrieveFromIndex.
	 */
	String[] queryStrArray;

	String fieldArray[];

	/**
	 * Root document; its uruttotal value keys the first hit list and its vertex gets level 1.
	 */
	Document doc;

	private VisualizationViewer vv;

	private SparseGraph graph;

	private GradientPickedEdgePaintFunction edgePaint;

	/**
	 * Stores each edge's rounded score as a user datum under the key edge_weight; the stroke
	 * function built in createGraph reads it back.
	 */
	private NumberEdgeValue edge_weight = new UserDatumNumberEdgeValue(
			"edge_weight");

	private EdgeStrokeFunction ewcs;

	/**
	 * Maps a document's uruttotal value to its vertex, so a document reached along several paths
	 * is drawn only once.
	 */
	HashMap vertexHash = new HashMap();

	HashMap edgeHash = new HashMap();

	private int currentSelectedTabType;
	
	/**
	 * 3000 selects the quran index and stemmed Arabic text for follow-up queries; 3001 selects the
	 * tafsir index and tafsir text.
	 */
	private int searchType;

	public VisualViewCreator(int distance, double threshold, int maxdoc,
			String[] queryStrArray, String[] fieldArray, Document doc, int searchType) {
		this.distance = distance;
		this.threshold = threshold;
		this.maxdoc = maxdoc;
		this.queryStrArray = queryStrArray;
		this.fieldArray = fieldArray;
		this.doc = doc;
		this.searchType = searchType;
	}

	/**
	 * This is the thread's run method. It creates the graph model and then the
	 * graph view and then it places the view in the MainWindow
	 */
	public void run() {
		// Filled by getMatchingDocs: uruttotal of each searched document mapped to its LinkedList
		// of DocHit.
		HashMap resultHash = new HashMap();
		int level = 0;
		getMatchingDocs(doc, resultHash, queryStrArray, fieldArray, level);
		// Must follow the search, because createGraph only reads resultHash and never queries the
		// index.
		JPanel zoomPane = createGraph(doc, resultHash);
		// vv, graph and edgePaint were set as fields by createGraph just above.
		VisualView inst = new VisualView(zoomPane, vv, graph, edgePaint);
		MainWindow.mainWindow.addWindowInstance(inst);
		inst.setTitle(DocManager.getWindowTitle(doc, searchType));
		inst.setVisible(true);
	}

	/**
	 * This method creates the graph model and the view for the graph
	 */
	private JPanel createGraph(Document pDoc, HashMap resultHash) {
		graph = new SparseGraph();

		ewcs = new EdgeWeightStrokeFunction(edge_weight);

		// The root's own hit list starts the walk; the root vertex is given level 1, which
		// SeedColor paints blue.
		List docList = (List) resultHash.get(doc.get("uruttotal"));
		int level = 1;
		createVertexEdge(pDoc, docList, resultHash, null, level);

		PluggableRenderer pr = new PluggableRenderer();
		// The layout is built after createVertexEdge, so it sees the complete graph.
		Layout layout = new FRLayout(graph);
		pr.setEdgeStrokeFunction(ewcs);

		vv = new VisualizationViewer(layout, pr, new Dimension(600, 400));
		vv.setPickSupport(new ShapePickSupport());
		pr.setEdgeShapeFunction(new EdgeShape.QuadCurve());
		vv.setBackground(Color.white);
		vv.setToolTipFunction(new GraphTooltip());

		EdgeStringer stringer = new EdgeStringer() {

			public String getLabel(ArchetypeEdge e) {
				// Edge label is the two-decimal score string that createVertexEdge stores under
				// score, shown in dark red HTML.
				return "<html><FONT COLOR=\"#990000\">" + e.getUserDatum("score") + "</font></html>";
			}
		};

		VertexStringer vstringer = new VertexStringer() {

			public String getLabel(ArchetypeVertex e) {
				Document doc = (Document) e.getUserDatum("doc");
				// Vertex label shows the document's sname, then snum in parentheses, then vnum, in
				// blue HTML.
				return "<html><FONT COLOR=\"#0000FF\">" + doc.get("sname") + " ("
						+ doc.get("snum") + ") " + doc.get("vnum") + "</font></html>";
			}
		};

		// for edge picking
		PickedState picked_state = vv.getPickedState();
		// Kept in a field so run can pass it to VisualView.
		edgePaint = new GradientPickedEdgePaintFunction(
				new PickableEdgePaintFunction(picked_state, Color.black,
						Color.cyan), vv, vv, picked_state);
		pr.setEdgePaintFunction(edgePaint);

		pr.setEdgeStringer(stringer);
		pr.setVertexStringer(vstringer);

		final VertexPaintFunction vcf = new SeedColor();
		pr.setVertexPaintFunction(vcf);
		pr.setEdgePaintFunction(new PickableEdgePaintFunction(pr, Color.black,
				Color.cyan));
		GraphZoomScrollPane panel = new GraphZoomScrollPane(vv);

		DefaultModalGraphMouse graphMouse = new DefaultModalGraphMouse();
		// Starts in transforming mode, so dragging pans the view instead of picking.
		graphMouse.setMode(ModalGraphMouse.Mode.TRANSFORMING);
		graphMouse.add(new PopupGraphMousePlugin());
		vv.setGraphMouse(graphMouse);

		return panel;
	}

	/**
	 * Adds double-click handling to the viewer's mouse. The default constructor ties popups to the
	 * right mouse button, and handlePopup does nothing.
	 */
	protected class PopupGraphMousePlugin extends
			AbstractPopupGraphMousePlugin implements MouseListener {

		public PopupGraphMousePlugin() {
			this(MouseEvent.BUTTON3_MASK);
		}

		public PopupGraphMousePlugin(int modifiers) {
			super(modifiers);
		}

		protected void handlePopup(MouseEvent e) {

		}

		public void mouseClicked(MouseEvent e) {
			VisualizationViewer vv = (VisualizationViewer) e.getSource();
			// Maps the screen point into layout coordinates, which is what the pick support
			// hit-tests against.
			Point2D p = vv.inverseViewTransform(e.getPoint());
			PickSupport pickSupport = vv.getPickSupport();
			if (pickSupport != null && e.getClickCount() == 2) {

				// A double click that hits no vertex does nothing; a hit opens a single-document
				// pane for that vertex's document.
				Vertex v = pickSupport.getVertex(p.getX(), p.getY());
				if (v != null) {
					SingleDocumentViewPane viewPane = new SingleDocumentViewPane((Document) v
							.getUserDatum("doc"), searchType);
					MainWindow.mainWindow.addWindowInstance(viewPane);
					viewPane.setTitle(DocManager.getWindowTitle((Document) v.getUserDatum("doc"), searchType));
					viewPane.setVisible(true);
				}
			}
		}

	}

	/**
	 * Fills the vertex with blue for level 1 (the root) and green for every deeper level, with a
	 * black outline.
	 */
	private final class SeedColor implements VertexPaintFunction {

		protected PickedInfo pi;

		protected static final float dark_value = 0.8f;

		protected static final float light_value = 0.2f;

		protected boolean seed_coloring;

		public void setSeedColoring(boolean b) {
			seed_coloring = b;
		}

		public Paint getDrawPaint(Vertex v) {
			return Color.black;
		}

		public Paint getFillPaint(Vertex v) {
			Color retval = null;
			// The level datum is a String, set once when createVertexEdge creates the vertex.
			int level = Integer.parseInt((String) v.getUserDatum("level"));
			if (level == 1)
				retval = Color.blue;
			else
				retval = Color.green;
			return retval;
		}
	}

	/**
	 * Depth-first walk of resultHash that adds pDoc's vertex if needed, then one vertex and one
	 * edge for each hit. It recurses only into hits that get a new vertex and have a hit list of
	 * their own, so documents already drawn are not expanded twice.
	 */
	private void createVertexEdge(Document pDoc, List hitDocList,
			HashMap resultHash, SparseVertex prevVertex, int level) {

		SparseVertex pVertex = (SparseVertex) vertexHash.get(pDoc
				.get("uruttotal"));
		if (pVertex == null) {
			pVertex = new SparseVertex();
			vertexHash.put(pDoc.get("uruttotal"), pVertex);
			graph.addVertex(pVertex);
			pVertex.addUserDatum("doc", pDoc, new UserDataContainer.CopyAction.Remove());
			pVertex.addUserDatum("level", String.valueOf(level), new UserDataContainer.CopyAction.Remove());
		}

		// Hits of pDoc sit one level below it, so new child vertices get level + 1.
		level++;

		// tailVertex maps each vertex to the vertices that have an edge pointing into it.
		if (pVertex.getUserDatum("tailVertex") == null) {
			pVertex.addUserDatum("tailVertex", new HashMap(), new UserDataContainer.CopyAction.Remove());
		}

		DocHit dochit;
		Document doc;
		HashMap tailVertexList;
		SparseVertex v;
		List nextDocList;
		float score;
		DirectedSparseEdge newEdge;
		String scorestr;

		for (int i = 0; i < hitDocList.size(); i++) {

			dochit = (DocHit) hitDocList.get(i);
			doc = dochit.getDoc();
			score = dochit.getScore();
			// Rounds to two decimals, for example 0.8765 becomes Math.round(87.65) / 100 = 0.88.
			score = Math.round(score * 100) / 100f;
			// Pads and cuts to four characters so a label always shows two decimals, for example
			// 0.5 becomes "0.500" and then "0.50", and 1.0 becomes "1.00".
			scorestr = score + "00";
			scorestr = scorestr.substring(0, 4);
			v = (SparseVertex) vertexHash.get(doc.get("uruttotal"));

			if (v == null) {
				v = new SparseVertex();
				vertexHash.put(doc.get("uruttotal"), v);
				graph.addVertex(v);
				v.addUserDatum("doc", doc, new UserDataContainer.CopyAction.Remove());

				v.addUserDatum("tailVertex", new HashMap(), new UserDataContainer.CopyAction.Remove());
				v.addUserDatum("level", String.valueOf(level), new UserDataContainer.CopyAction.Remove());
				// The edge points from the document that was searched to the document it found.
				newEdge = new DirectedSparseEdge(pVertex, v);
				tailVertexList = (HashMap) v.getUserDatum("tailVertex");
				tailVertexList.put(pVertex, pVertex);
				graph.addEdge(newEdge);
				edge_weight.setNumber(newEdge, score);

				newEdge.addUserDatum("score", scorestr, new UserDataContainer.CopyAction.Remove());
				nextDocList = (List) resultHash.get(doc.get("uruttotal"));
				if (nextDocList != null) {
					createVertexEdge(doc, nextDocList, resultHash, pVertex,
							level);
				}

			} else {
				// create an edge from the parent to this vertex only if this
				// vertex is not already enlisted in the tail vertices of the
				// parent
				tailVertexList = (HashMap) pVertex.getUserDatum("tailVertex");
				// Looks in the parent's own map, so no edge is added when v already has an edge
				// into pVertex; an edge in the opposite direction is never drawn.
				if (tailVertexList.get(v) == null) {
					newEdge = new DirectedSparseEdge(pVertex, v);
					tailVertexList = (HashMap) v.getUserDatum("tailVertex");
					tailVertexList.put(pVertex, pVertex);
					graph.addEdge(newEdge);
					edge_weight.setNumber(newEdge, score);
					newEdge.addUserDatum("score", scorestr, new UserDataContainer.CopyAction.Remove());
				}
			}
		}

	}

	/**
	 * Searches from doc and then from each kept hit, depth-first, incrementing level on the way
	 * down. With distance 2, the root is searched at level 0, its hits at level 1, and their hits
	 * are listed but not searched.
	 */
	private void getMatchingDocs(Document doc, HashMap resultHash,
			String[] queryStrArray, String[] fieldArray, int level) {
		// if this doc is already searched, no need to search again
		if (resultHash.get(doc.get("uruttotal")) != null)
			return;
		// Checked after the memo test, so a document cut off here can still be searched if
		// another, shorter path reaches it later.
		if (level == distance)
			return;

		Matches matches = null;
		level++;
		Hits hits;

		// query the index with the query built for this doc
		// (3000: quran search, 3001: tafsir search)
		if (searchType == Constants.QURAN_SEARCH) {

			matches = SearchManager
					.retrieveFromIndex(Parameters.quranIndexDir,
							queryStrArray, fieldArray, new BooleanClause.Occur[] {
									BooleanClause.Occur.MUST,
									BooleanClause.Occur.MUST_NOT }, null);
		} else if (searchType == Constants.TAFSIR_SEARCH) {
			matches = SearchManager.retrieveFromIndex(Constants.TAFSIR_IDX_DIR,
					queryStrArray, fieldArray, new BooleanClause.Occur[] {
							BooleanClause.Occur.MUST, BooleanClause.Occur.MUST_NOT }, null);
		}

		// Only a searchType of 3000 or 3001 sets matches.
		hits = matches.getHits();
		LinkedList list = convert2DocHit(hits, threshold, maxdoc);
		// Recorded before recursing, so a hit that leads back to this document stops at the memo
		// test.
		resultHash.put(doc.get("uruttotal"), list);

		Document nextdoc = null;

		// for each resulting doc
		for (int j = 0; j < list.size(); j++) {
			DocHit dochit = (DocHit) list.get(j);
			nextdoc = dochit.getDoc();

			if (searchType == Constants.QURAN_SEARCH) {

				// the next query consists of the resultant doc's stemmed
				// text, excluding the doc itself
				String arabicText = nextdoc.get("arabicstem");

				// The second value fills the MUST_NOT clause on uruttotal, which keeps a document
				// from matching itself.
				queryStrArray = new String[] { arabicText, nextdoc.get("uruttotal") };
				fieldArray = new String[] { "arabicstem", "uruttotal" };

			} else if (searchType == Constants.TAFSIR_SEARCH) {

				String targetText = TafsirManager.getTafsirText(nextdoc);
				queryStrArray = new String[] { targetText, nextdoc.get("uruttotal") };
				fieldArray = new String[] { "taf", "uruttotal" };

			}

			// search the index for this document
			getMatchingDocs(nextdoc, resultHash, queryStrArray, fieldArray, level);
		}

		// The searcher stays open until the whole subtree has been searched; convert2DocHit has
		// already loaded the hit documents by this point.
		matches.closeSearcher();
		return;
	}

	/**
	 * This private class is used privately in this class. It represents a
	 * document that was candidate for the query. A DocHit keeps the document
	 * and its score
	 * 
	 */
	private class DocHit {
		Document doc;

		float score;

		int type;

		public Document getDoc() {
			return doc;
		}

		public String toString() {
			return doc.get("snum") + ":" + doc.get("vnum");
		}

		public void setDoc(Document doc) {
			this.doc = doc;
		}

		public float getScore() {
			return score;
		}

		public void setScore(float score) {
			this.score = score;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * This method converts the first maxdoc lucene hits whose score reaches
	 * the threshold to a linkedlist of DocHit
	 * 
	 * @return result
	 */
	private LinkedList convert2DocHit(Hits hits, double threshold, int maxdoc) {
		// Takes the smaller of maxdoc and the hit count, so a short result never indexes past the
		// end.
		int maxloop = maxdoc;
		if (hits.length() < maxloop)
			maxloop = hits.length();
		LinkedList list = new LinkedList();
		try {
			for (int j = 0; j < maxloop; j++)
				if (hits.score(j) >= threshold) {
					DocHit docHit = new DocHit();

					docHit.setDoc(hits.doc(j));
					docHit.setScore(hits.score(j));
					list.add(docHit);
				}
		} catch (IOException e) {
			// On a read error, the hits collected so far are still returned.
			e.printStackTrace();
		}
		return list;
	}

	public int getCurrentSelectedTabType() {
		return currentSelectedTabType;
	}

	public void setCurrentSelectedTabType(int currentSelectedTabType) {
		this.currentSelectedTabType = currentSelectedTabType;
	}
}
