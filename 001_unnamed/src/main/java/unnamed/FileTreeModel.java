package unnamed;

import java.io.File;
import java.util.Stack;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Tree model over file nodes
 */
public final class FileTreeModel
implements TreeModelContract {


/**
 * Shared by all models; push locks on it.
 */
private static Stack pendingContexts = new Stack<>();


static AudioFileFilter2 FILE_FILTER = new AudioFileFilter2();

protected boolean loaded;

protected AudioFileNode currentTreePath;

int loadingCount;

protected boolean dirty;

private AudioFileNode rootNode;

private EventListenerList listenerList;

protected static AudioFileNode[] EMPTY_CHILDREN	= new AudioFileNode[0];

static NodeUpdater updateTask = new NodeUpdater();

/** pushes a listener onto the pending stack */
protected static void push(ListingListener listener) {
	synchronized (pendingContexts) {
		pendingContexts.push(listener);
	}
}

/**
 * returns the root node
 * 
 * @return the node from which all other elements descend
 */
public final Object getRoot() {

	return rootNode;
}

/**
 * ignores value changes for a path
 * 
 * @param path tree path of the changed element
 * @param value replacement data for the element
 */
public final void valueForPathChanged(TreePath path, Object value) {
}

/**
 * finds the index of a child within a node
 *
 * @param node is the parent node
 * @param child is the child to be located
 * 
 * @return index of the child, or -1 if not found
 */
public final int getIndexOfChild(Object node, Object child) {

	int i = 0;
	// Linear search by equals. childrenOf is re-fetched on every pass.
	while (i < getChildCount(node)) {
		if (getChild(node, i).equals(child)) {
			return i;
		}
		i++;
	}
	return -1;
}

/**
 * handles a query concerning feature support
 * 
 * @param flags is not used
 * 
 * @return always true
 */
public final boolean isSupported(int flags) {

	// Always true; flags is not consulted.
	return TreeModelContract.class == TreeModelContract.class;
}

/**
 * handles introduction of a new tree model listener
 * 
 * @param listener interface introduced to this model
 */
public final void addTreeModelListener(TreeModelListener listener) {
	listenerList.add(TreeModelListener.class, listener);
}

/**
 * handles removal of a preexisting tree model listener
 * 
 * @param listener interface removed from this model
 */
public final void removeTreeModelListener(TreeModelListener listener) {
	listenerList.remove(TreeModelListener.class, listener);
}

/** creates a model rooted at the file separator path */
public FileTreeModel() {
	// The default root is the file separator path.
	this(File.separator);
}

/** creates a model rooted at the given directory */
public FileTreeModel(String dir) {
	super();
	rootNode = null;
	listenerList = new EventListenerList();

	loaded = true;
	rootNode = new AudioFileNode(this, new File(dir));
}

/**
 * request for the number of children
 * 
 * @param node is a tree element parameter
 * 
 * @return the number of children, or 0 if there are none
 */
public final int getChildCount(Object node) {

	AudioFileNode[] elements = childrenOf(node);

	// A node with null children reports 0.
	return elements == null ? 0 : elements.length;
}

/**
 * request from the list of subnodes
 * 
 * @param node is the tree element parameter
 * @param index is the position value of the target child node
 * 
 * @return any requested node
 */
public final Object getChild(Object node, int index) {
	// The index is not checked, so an out-of-range index throws.
	return childrenOf(node)[index];
}

/**
 * tells whether a node is a leaf
 * 
 * @param node is the tree node to be checked
 * 
 * @return the node's own leaf status
 */
public final boolean isLeaf(Object node) {
	// A node counts as a leaf exactly when it is excluded.
	return ((AudioFileNode) node).isExcluded();
}

/**
 * returns the type name of this model
 * 
 * @return decoded type name
 */
public final String getTypeName() {
	return new LongArrayString(new long[]{-202644915401304762L, 2137707937913032441L}).toString();
}

/** 
 * returns the node type
 * 
 * @return the model contract type
 */
public final Class getNodeType() {
	return TreeModelContract.class;
}

/**
 * returns the file name of a node
 * 
 * @param node is a tree node element
 */
public final Object getNodeName(Object node) {

	FileEntry child = (AudioFileNode) node;
	try {
		return child.getFile().getName();
	} catch (SecurityException e) {
		ErrorLog.log(new LongArrayString(new long[]{-46079623174247590L, 7530899628684767304L, 9187823265384430095L,
				-3167161357371376392L, 8880774189515018662L, 6403371300982004501L, -7723173390969881720L})
				.toString() + e);
	}

	// Returned only when reading the name throws SecurityException.
	return null;
}

/**
 * notifies listeners of changed nodes
 * 
 * @param source contains information for the entire tree
 * @param subNodes is the path of nodes
 * @param subIndices is the set of indices of the changed children
 * @param fresh is the set of changed children
 */
protected final void fireNodesChanged(FileTreeModel source,
		AudioFileNode[] subNodes,
		int[] subIndices,
		Object[] fresh) {
	Object[] listeners = listenerList.getListenerList();

	TreeModelEvent e = null;
	  
	// Process the listeners last to first, notifying those that are
	// interested in this event.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == TreeModelListener.class) {
			if (e == null) {
				// The event is built lazily, once, and shared by all listeners.
				e = new TreeModelEvent(source, subNodes, subIndices, fresh);
			}
			((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
		}
	}
}

/**
 * notifies listeners of a changed tree structure
 * 
 * @param source contains information for the entire tree
 * @param subnodes is the path of nodes
 * @param indices is not used
 * @param fresh is not used
 */
protected final void fireStructureChanged(FileTreeModel source, AudioFileNode[] subnodes,
		int[] indices,
		Object[] fresh) {
	Object[] listeners = listenerList.getListenerList();
	TreeModelEvent e = null;

	// Process the listeners last to first, notifying those that are
	// interested in this event.
	for (int i = listeners.length - 2; i >= 0; i -= 2) {
		if (listeners[i] == TreeModelListener.class) {
			// Indices and children are always passed as null for a structure change.
			if (e == null) 
				e = new TreeModelEvent(source, subnodes, null, null);
			((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
		}
	}
}

/**
 * starts loading a node on a separate thread
 *
 * @param node is the node to be loaded
 */
public final void startLoading(Object node) {

	// The increment is done under the model's lock because loads may be started from several
	// threads.
	synchronized (this) {
		loadingCount++;
	}

	// Each call starts a new thread for the node.
	Thread thread = new Thread(new NodeLoadTask(this, (AudioFileNode) node));
	thread.setName(new LongArrayString(new long[]{5089101935388637366L, -5281363401195735088L,
			-3417583721566236799L}).toString());
	thread.start();
}

/** tells if any loads are pending */
public final boolean isLoading() {
	return loadingCount > 0 ? true : false;
}

/** returns the path of the current node, or null if there is none */
public final TreePath getSelectionPath() {

	// A new TreePath is built on every call.
	return currentTreePath != null ? new TreePath(currentTreePath.getPathNodes()) : null;
}


/**
 * returns the children of a node
 */
private static AudioFileNode[] childrenOf(Object object) {
	return ((AudioFileNode) object).getChildren();
}

}
