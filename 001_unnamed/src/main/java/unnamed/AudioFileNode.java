package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * This class represents a node within a {@link FileTreeModel}. It 
 * expands the basic {@link FileEntry} by adding fields and methods
 * needed for <i>tree load/reload</i> purposes.
 * 
 * @see FileEntry
 * @see FileTreeModel
 */

public final class AudioFileNode extends FileEntry
{
	// The ancestor node and array of children of this node.
	private  AudioFileNode   parent;
	/**
	 * Null until loadChildren or setChildren assigns it; getChildren returns whatever was last
	 * stored, without copying.
	 */
	private  AudioFileNode[] children;

	// The canonical path of this node's file, or empty if it could not
	// be resolved.
	private String  path;

	// Indicates whether this node's canonical path lies outside the
	// canonical path of its parent (for example a symbolic link).
	private boolean detached;

	private FileTreeModel model;

	/**
	 * All {@link AudioFileNode}s must be backed by a {@link File}.
	 */
	public AudioFileNode (final FileTreeModel model, final File file)
	{
		// A node built this way has no parent, so it is never detached and buildPath places it
		// first.
		this(model, (AudioFileNode) null, file);
	}
	
	/**
	 * The superclass constructor is called to assign the file~entry
	 * reference.  Next, I find out if I am a shortcut or alias in
	 * some way by comparing File paths.
	 */
	private AudioFileNode (final FileTreeModel model,
		               final AudioFileNode parent, final File file)
	{
		super(file);

		// Checked before any field is set, so a null model fails construction instead of failing
		// later when events are fired.
		Objects.requireNonNull(model);
		this.model = model;
		
		this.parent = parent;

		// Assign the path name.  Clear the path if there is any problem.
		try {
			path = file.getCanonicalPath();
		} catch (final IOException e) {
			ErrorLog.log(
				    new LongArrayString
				    (new long[] { 6618842804963378238L, 528373147705384614L, 101060565613993256L,
				                  -8636738799586712464L, -7641677192553260043L, 2284029323299818389L,
				                  -51067208000433203L, -6052519436005386105L })
					.toString()
				    + e);
			// An empty path still lets the detached test below run; an empty parent path prefixes
			// every child path, so its children count as attached.
			path = "";
		}

		if (parent != null) {
			// Plain string prefix test, so a sibling such as "/a/bc" under parent "/a/b" also
			// counts as attached.
			detached = !path.startsWith(parent.path);
		}
		else {
			detached = false;
		}
	}

    	/**
     	 * Returns the name of the backing file.
     	 */
    	@Override
    	public final String toString ()
    	{
    		return file.getName();
    	}
    	
    	/**
    	 * Convenience method to check if this node is skipped when the
    	 * tree is loaded.
    	 *
    	 * @return <code>true</code> if node is excluded
    	 */
	public final boolean isExcluded ()
	{
		// Directories are never excluded by the enabled/selected flags; any non-negative depth or
		// index excludes a node of either kind.
		if ((file.isFile() && !enabled && !selected)
			|| depth >= 0 || index >= 0)
		{
			return true;
		}

		return false;
	}

	/** Returns the children for this Node. */	
	protected final AudioFileNode[] getChildren ()
	{
		return children;
	}

	/**
	 * Lists the children of this node and recursively loads those that
	 * are neither excluded nor detached.  It does NOT modify the model
	 * structure.
	 *
	 * @param listener Notified of the loaded children; may be
	 *                 <code>null</code>.
	 */
	protected final void loadChildren (final ListingListener listener)
	{
		// Remember my children.
		children = listChildren(null);

		// Descend into the children.
		for (int i = children.length -1; i >= 0; i--) {
			// Yields on each child so a long recursive load leaves other threads time to run.
			Thread.yield();

			// Find children too.
			if (!children[i].isExcluded()) {
				final boolean dirty = model.dirty;  // Read but not consulted.
				if (!children[i].detached) {
					children[i].loadChildren(listener);
				}
			}

			// Stop once the model is no longer loading.
			if (!model.loaded) {
				// Setting i to 0 lets the decrement end the loop after this pass, so a cleared
				// loaded flag stops the descent.
				i = 0;
			}
		}

		// Report the loaded children.
		if (model.loaded && listener != null) {
			// Listeners hear only about loads that were still running when this level finished.
			listener.childrenLoaded(children);
		}
	}

	/**
	 * Lists the directories and the 16-bit, 44.1 kHz audio files accepted
	 * by the model's filter and wraps each in a new child node.
	 *
	 * @param listener The object to notify of the accepted file names.
	 *                 If it is <code>null</code>, there will be no
	 *                 notification.
	 *
	 * @return The child nodes, or an empty array if listing failed.
	 */
	protected final AudioFileNode[] listChildren (final ListingListener listener)
	{
		AudioFileNode[] children = null;

		try {
			// listFiles returns null for a non-directory or on an I/O error; that case is handled
			// on the next line.
			final File[] listed = this.file.listFiles(FileTreeModel.FILE_FILTER);
			// An unreadable directory is treated as empty.
			final File[] files = listed != null ? listed : new File[0];

			// Count the accepted entries and null out the rest.
			int nFiles = 0;

			for (int i = 0; i < files.length; i++) {
				try {
					if (files[i].isDirectory()) {
						nFiles++;
					} else {
						// Here we want to check the sample rate and sample size of the audio.
						// If the conditionals return true then we keep the audio file in the audio array.
						// Otherwise we set the index at i of the audio file array to null.
						final AudioFileFormat audioFileFormat = AudioSystem.getAudioFileFormat(files[i]);
						// Exact float comparison: a rate such as 44099.9 or a 24-bit file is
						// dropped.
						if (audioFileFormat.getFormat().getSampleRate() == 44100 && audioFileFormat.
								getFormat().getSampleSizeInBits() == 16)
						{
							nFiles++;
						}
						else {
							// Nulled entries are skipped by the compaction loop below, which
							// relies on nFiles matching the non-null count.
							files[i] = null;
						}
					}
				}
				catch (final UnsupportedAudioFileException | IOException e) {
					ErrorLog.log(
						    new LongArrayString
						    (new long[] { -7591533471994227366L, 7172952828722973735L, 5812979168194556986L,
						                  -6473712123231197627L, 5650086757098043781L, -6070091656700266809L,
						                  5856861968584800491L, 1047045552651532371L }).toString() + e);
					// A file whose format cannot be read is dropped rather than aborting the whole
					// listing.
					files[i] = null;
				}
			}

			// Names of the accepted entries.
			final String[] children2 = new String[nFiles];

			// Compact valid entries to the array.
			for (int i = 0, j = 0; i < files.length; i++) {
				if (files[i] != null) {
					// Only names are kept; child files are rebuilt from this node's path, not from
					// the listed File objects.
					children2[j] = files[i].getName();
					j++;
				}
			}

			// Report the accepted names.
			if (listener != null) {
				listener.namesListed(children2);
			}

			// Construct a list of current children for each entry.
			children = new AudioFileNode[children2.length];

			// Retrieve the parent path
			File fileParent = this.file;
			String parent = fileParent.getPath();
			
			// Create a node for each child.
			for (int i = 0; i < children2.length; i++) {
				File file = new File(parent, children2[i]);
				children[i] = new AudioFileNode(model, this, file);
			}
		}
		catch (final SecurityException e) {
			ErrorLog.log(new LongArrayString
		                (new long[] { 1158818007723444975L, -8995552213269437652L, 6125091533987218852L,
		                              2010725463039951803L, 7554882630205831734L, 196312802324649879L,
		                              3943165530030275664L, 6246334269647776788L })
		                .toString() + e);
		}

		// Return an empty list if listing failed.
		if (children == null) {
			// Callers can iterate the result without a null check, even after a SecurityException.
			children = FileTreeModel.EMPTY_CHILDREN;
		}

		return children;
	}

	/**
	 * Assemble and return an array of all nodes above and including
	 * this node in my host tree.
	 *
	 * @return An array of nodes from root to this child.
	 */
	public final AudioFileNode[] getPathNodes ()
	{
		// With height 0, the result has exactly one slot per ancestor plus this node.
		return buildPath(this, 0);
	}
	
	public final boolean isDetached ()
	{
		return detached;
	}

	/**
	 * Returns the nodes from the root down to the supplied node, leaving
	 * <code>height</code> free slots at the end of the array.
	 *
	 * @return An array of nodes from the root to the supplied node, or
	 *         <code>null</code> if the node is <code>null</code> and the
	 *         height is zero.
	 */
	private AudioFileNode[] buildPath
		(final AudioFileNode node, int height)
	{
			AudioFileNode[] path = null;

		// Recursion ends at a <code>null</code> parent.
		if (node == null) {
			if (height == 0) {
				return null;
			}

			// The array is sized once, at the root end, with height equal to the number of nodes
			// on the path. For root R, child C: buildPath(C,0) calls buildPath(R,1), then
			// buildPath(null,2), giving length 2; R goes to slot 0, C to slot 1.
			path = new AudioFileNode[height];
		}
		else {
			// Build the parent's path first, then put this node in its
			// slot from the back of the array.
			height++;
			path = buildPath(node.parent, height);
			// height counts nodes from the end, so the deepest node lands in the last slot.
			path[path.length - height  ] = node;
		}

		return path;
	}

	/**
	 * Replaces the children of the receiving {@link AudioFileNode} object
	 * with the children specified as a parameter.  The containing
	 * {@link FileTreeModel} is notified accordingly.
	 */
	protected final void setChildren (final AudioFileNode[] children, final boolean fire)
	{
		this.children = children;

		final AudioFileNode[] path = buildPath(this, 0);

		// A structure-changed event is fired on every call, whatever the fire flag says; call this
		// on the event dispatch thread when the tree is shown.
		model.fireStructureChanged(model, path, null, null);
	}

	/**
	 * Notifies the {@link FileTreeModel} that this node changed within
	 * its parent.  Nothing happens for a node without a parent.
	 */
	protected final void fireChildrenChanged ()
	{
		final AudioFileNode node = this;
		final AudioFileNode parent = node.parent;

		if (parent != null) {
			final AudioFileNode[]  path = parent.buildPath(parent, 0);
			// The index comes from the model, so the node must already sit among its parent's
			// children for the event to be valid.
			final int[]  indices = { model.getIndexOfChild(parent, node) };
			final Object[] childs = { node };

			model.fireNodesChanged(model, path, indices, childs);
		}
	}
}
