/*
 * The "Net View" window: shows the zoomable graph of similar verses that VisualViewCreator built.
 * Closing it takes it off MainWindow's window list and disposes it.
 */
package hqe.client.core.gui;

import hqe.client.core.GradientPickedEdgePaintFunction;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import edu.uci.ics.jung.graph.impl.SparseGraph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

public class VisualView extends JFrame {

	private static final long serialVersionUID = 1L;

	/** The viewer, graph and edge paint are those shown inside zoomPane. */
	public VisualView(JPanel zoomPane, VisualizationViewer vv, SparseGraph graph,
			GradientPickedEdgePaintFunction edgePaint) {
		getContentPane().add(zoomPane, BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				MainWindow.mainWindow.removeWindow(VisualView.this);
			}
		});
		setSize(650, 480);
		setLocationByPlatform(true);
	}
}
