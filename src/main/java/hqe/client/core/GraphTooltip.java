/*
 * Supplies JUNG graph tooltips: a vertex shows the verse reference and text of the Lucene document
 * stored on it, an edge shows its score in dark red, and the mouse-event form defers to the
 * hovered component's own tooltip.
 */
package hqe.client.core;

import edu.uci.ics.jung.graph.Edge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.DefaultToolTipFunction;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.apache.lucene.document.Document;

public class GraphTooltip extends DefaultToolTipFunction
{
    /**
     * get tooltip for node
     */
    public String getToolTipText(Vertex v)
    {
        // Each vertex carries its verse document under the "doc" key. English mode reads "mk",
        // which must be present; other languages read "tr" and fall back to an empty body when it
        // is absent.
        Document doc=(Document)v.getUserDatum("doc");
         String head=null;
         
         String sname=doc.get("sname");
         String snum=doc.get("snum");
         String vnum=doc.get("vnum");
               
          String text=null;         
         if (DocManager.isEnglish())
         {        	 
        	 text=DocManager.removeHtmlTags(doc.get("mk").trim());
         }else
         {
        	text=doc.get("tr"); 
            if (text!=null){
            	text=DocManager.removeHtmlTags(text).trim();}
            else 
            	{text="";}
         } 
             
         head=sname+" ("+snum+") "+vnum;
              return DocManager.getTooltipText(head, text);
    }

    
    
    public String getToolTipText(MouseEvent e)
    {
        return ((JComponent)e.getSource()).getToolTipText();
    }

    /**
     *  Get the tooltip text for the passed edge. Here it is the
     * score of the edge.
     * 
     * @param e is the current edge to make the tooltip for
     * @return	a string containing the edge's score
     */
  
    public String getToolTipText(Edge e)
    {
          return "<html>"+
                        "<FONT COLOR=\"#990000\">"+e.getUserDatum("score")+"</font>"+
                        "</html>";
    }
  
}
