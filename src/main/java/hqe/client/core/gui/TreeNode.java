/*
 * Empty tree node subclass that adds only the Serializable marker.
 */
package hqe.client.core.gui;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode extends DefaultMutableTreeNode implements Serializable {
}
