/*
 * A tree whose verses can be dragged into the Print Editor. A tree built as a drag source lets a
 * search hit (its node's first child holds the Lucene Document), a verse leaf of the browse tree
 * (label "name (snum) vnum") or a print node be dragged out of it. A tree built to accept drops
 * takes such a node as a new PrintDoc node at the drop place, before "End node" when dropped on
 * the root, and moves its own nodes when they are dragged inside it.
 */
package hqe.client.core.gui;

import hqe.client.core.DocManager;
import hqe.client.core.QuranManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.lucene.document.Document;

public class DnDJTree extends JTree {

	private static final long serialVersionUID = 1L;

	private static final DataFlavor NODE_FLAVOR = new DataFlavor(DefaultMutableTreeNode.class, "tree node");

	/** The surah and verse numbers at the end of a verse label, e.g. "name (2) 5". */
	private static final Pattern VERSE_LABEL = Pattern.compile("\\((\\d+)\\) (\\d+)$");

	public DnDJTree(DefaultMutableTreeNode root, boolean dragSource, final boolean acceptsDrop) {
		super(new DefaultTreeModel(root));
		setDragEnabled(dragSource);
		setDropMode(DropMode.ON_OR_INSERT);
		setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = 1L;

			public int getSourceActions(JComponent c) {
				return COPY_OR_MOVE;
			}

			protected Transferable createTransferable(JComponent c) {
				TreePath path = getSelectionPath();
				if (path == null) {
					return null;
				}
				final Object node = path.getLastPathComponent();
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] {NODE_FLAVOR};
					}

					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return NODE_FLAVOR.equals(flavor);
					}

					public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
						return node;
					}
				};
			}

			public boolean canImport(TransferSupport support) {
				return acceptsDrop && support.isDataFlavorSupported(NODE_FLAVOR);
			}

			public boolean importData(TransferSupport support) {
				if (!canImport(support)) {
					return false;
				}
				try {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) support.getTransferable().getTransferData(NODE_FLAVOR);
					JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
					return dropNode(node, dl.getPath(), dl.getChildIndex());
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		});
	}

	/**
	 * Puts the dragged node at the drop place: a node of this tree is moved, a verse from another
	 * tree is added as a PrintDoc node. Dropped on a verse it goes after that verse, on a folder
	 * into it, on the root or "End node" before "End node".
	 */
	boolean dropNode(DefaultMutableTreeNode dragged, TreePath path, int index) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		DefaultMutableTreeNode parent = path == null ? root : (DefaultMutableTreeNode) path.getLastPathComponent();
		if (index < 0 && parent != root) {
			boolean isDoc = parent.getUserObject() instanceof PrintDoc;
			if (isDoc || parent.getUserObject().equals("End node")) {
				DefaultMutableTreeNode target = parent;
				parent = (DefaultMutableTreeNode) target.getParent();
				index = parent.getIndex(target) + (isDoc ? 1 : 0);
			}
		}
		if (index < 0) {
			index = parent.getChildCount();
		}
		if (parent == root) {
			index = Math.min(index, root.getChildCount() - 1);
		}
		DefaultMutableTreeNode node;
		if (dragged.getRoot() == root) {
			if (dragged == root || dragged.getUserObject().equals("End node") || dragged.isNodeDescendant(parent)) {
				return false;
			}
			if (dragged.getParent() == parent && parent.getIndex(dragged) < index) {
				index--;
			}
			model.removeNodeFromParent(dragged);
			node = dragged;
		} else {
			Document doc = getDoc(dragged);
			if (doc == null) {
				return false;
			}
			node = new TreeNode();
			node.setUserObject(new PrintDoc(doc));
		}
		model.insertNodeInto(node, parent, index);
		scrollPathToVisible(new TreePath(node.getPath()));
		return true;
	}

	/** The Document behind a dragged node, or null when it holds none. */
	private static Document getDoc(DefaultMutableTreeNode node) {
		Object obj = node.getUserObject();
		if (obj instanceof PrintDoc) {
			return ((PrintDoc) obj).getDoc();
		}
		if (obj instanceof Document) {
			return (Document) obj;
		}
		if (node.getChildCount() > 0) {
			Object child = ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject();
			return child instanceof Document ? (Document) child : null;
		}
		Matcher m = VERSE_LABEL.matcher(String.valueOf(obj));
		return m.find() ? new QuranManager(null).getDocFromIdx(m.group(1), m.group(2)) : null;
	}

	/**
	 * The user object of a print node: a verse or tafsir document, shown as "head - text".
	 */
	public static class PrintDoc {

		private Document doc;

		public PrintDoc(Document doc) {
			this.doc = doc;
		}

		public Document getDoc() {
			return doc;
		}

		public String getType() {
			return "tafsir".equals(doc.get("jenis")) ? "Tafsir" : "Quran";
		}

		public String toString() {
			String text = doc.get(getType().equals("Tafsir") ? "taf" : DocManager.isEnglish() ? "mk" : "tr");
			return doc.get("sname") + " (" + doc.get("snum") + ") " + doc.get("vnum") + " - "
					+ DocManager.removeHtmlTags(String.valueOf(text)).trim();
		}
	}
}
