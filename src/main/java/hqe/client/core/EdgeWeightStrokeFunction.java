/*
 * Draws each edge of the similar-verses graph with a stroke that grows with the edge's weight
 * (its rounded similarity score), so stronger similarities draw thicker edges.
 */
package hqe.client.core;

import java.awt.BasicStroke;
import java.awt.Stroke;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.decorators.EdgeStrokeFunction;
import edu.uci.ics.jung.graph.decorators.NumberEdgeValue;

public class EdgeWeightStrokeFunction implements EdgeStrokeFunction {

	private NumberEdgeValue edgeWeight;

	public EdgeWeightStrokeFunction(NumberEdgeValue edgeWeight) {
		this.edgeWeight = edgeWeight;
	}

	/**
	 * One pixel for an edge without weight, and four more for each unit of weight; a score of
	 * 0.5 gives a stroke 3 pixels wide.
	 */
	public Stroke getStroke(Edge e) {
		Number weight = edgeWeight.getNumber(e);
		float width = 1;
		if (weight != null) {
			width += 4 * weight.floatValue();
		}
		return new BasicStroke(width);
	}
}
