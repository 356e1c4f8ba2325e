/*
 * Paints each edge of the similar-verses graph with a gradient along its direction; a picked edge
 * is painted with the colour of the given default function instead.
 */
package hqe.client.core;

import java.awt.Color;
import java.awt.Paint;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.decorators.EdgePaintFunction;
import edu.uci.ics.jung.graph.decorators.GradientEdgePaintFunction;
import edu.uci.ics.jung.visualization.HasGraphLayout;
import edu.uci.ics.jung.visualization.PickedState;
import edu.uci.ics.jung.visualization.transform.LayoutTransformer;

public class GradientPickedEdgePaintFunction extends GradientEdgePaintFunction {

	private EdgePaintFunction defaultFunction;

	private PickedState pickedState;

	public GradientPickedEdgePaintFunction(EdgePaintFunction defaultFunction, HasGraphLayout vv,
			LayoutTransformer transformer, PickedState pickedState) {
		super(Color.lightGray, Color.black, vv, transformer);
		this.defaultFunction = defaultFunction;
		this.pickedState = pickedState;
	}

	public Paint getDrawPaint(Edge e) {
		if (pickedState.isPicked(e)) {
			return defaultFunction.getDrawPaint(e);
		}
		return super.getDrawPaint(e);
	}
}
