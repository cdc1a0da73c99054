package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.ProtectionDomain;

/**
 * Tree node used to represent a file
 */
public class FileEntry
implements Persistable {
	
	/** file represented by this node */
	protected File file;

	/** enabled flag; the path is only stored when this is false */
	protected boolean enabled;
	
	/** selected flag; the path is only stored when this is false */
	protected boolean selected;
	
	/** depth of the node */
	protected int depth;
	
	
	/** index of the node */
	protected int index;

	/** expansion state */
	private boolean expanded;

	/** counter */
	private int counter;

	public FileEntry(File file) {

		this.file = file;
		
		enabled = false;
		selected = false;
		
		depth = -1;
		index = -1;
		expanded = false;
		
		counter = 0;
	}


	/** returns the file */
	public final File getFile() {
		
		return file;
	}

	/** replaces the file */
	public final void setFile(File file) {
		
		this.file = file;
	}

	/** returns the enabled flag */
	public final boolean isEnabled() {
		
		return enabled;
	}
	
	/** getter for stored depth */
	public final int getDepth() {
		
		return depth;
	}
	
	/** returns the selected flag */
	public final boolean isSelected() {
		
		return selected;
	}

	/** returns the index */
	public final int getIndex() {
		
		return index;
	}

	/** copies the state of another node */
	public final void copyFrom(AudioFileNode other) {
		
		// Copying a node onto itself is a no-op.
		if (other == this) return;
		
		// The file is rebuilt from the other node's path, so the two nodes do not share the File
		// object.
		file = new File(other.file.getPath());
		
		enabled = other.enabled;
		selected = other.selected;

		depth = other.depth;
		index = other.index;
		expanded = ((FileEntry) other).expanded;

		counter = ((FileEntry) other).counter;
	}

	/** writes node data for persistence */
	@Override
	public final boolean save(WriteInterface eff) {

		try {
			// A leading boolean tells readers whether a path follows. The path is only stored for
			// a non-null file with both flags false.
			if (file != null && !enabled  && !selected) {
				eff.writeBoolean(true);
				String pathname = file.getPath();
				ProtectionDomain domain;
				// When a protection domain exists, the path is stored relative to the
				// application's code location.
				if ((domain = FileEntry.class.getProtectionDomain()) != null) {
					// Store the path relative to the application location
					String jarName = new File(domain.getCodeSource().getLocation().toURI()).getPath();
					pathname = PathUtil.relativePath(pathname, jarName);
				} 
				PathUtil.writePath(eff, pathname);
			}
			else eff.writeBoolean(false);
			// These fields are always written, in the order readFrom reads them.
			eff.writeBoolean(enabled);
			eff.writeBoolean(selected);
			eff.writeInt(depth);
			eff.writeInt(index);
			eff.writeBoolean(expanded);

			eff.writeInt(counter);
			return true;
			
		} catch (IOException |URISyntaxException e) {
			ErrorLog.log(new LongArrayString(new long[]{-6722037825428269L, -2633866489697701910L, 5749149566959183702L,
					-4890952373881255687L, -8689883973786396507L, -4781129567808086945L}).toString() + e);
			return false;
		}
	}

	/** loads node data from persistence */
	@Override
	public final boolean load(ReadInterface eff) {

		try {
			
			// Check for a stored path
			if (eff.readBoolean()) {
				String filename = PathUtil.readPath(eff);
				file = new File(filename);

				ProtectionDomain domain;
				if (!new File(filename).isAbsolute() && (domain = FileEntry.class.getProtectionDomain()) != null) {
					// Build the path relative to the application directory
					File jarLocation = new File(domain.getCodeSource().getLocation().toURI());
					String jarName = jarLocation.getParent();
					if (!jarName.endsWith(File.separator)) {
						jarName += File.separator;
					}
					String resolvedPath = jarName + filename;
					file = new File(resolvedPath);
				}
			}
			
			// Must stay in the same order as writeTo.
			enabled = eff.readBoolean();
			selected = eff.readBoolean();
			depth = eff.readInt();
			index = eff.readInt();
			expanded = eff.readBoolean();
			counter = eff.readInt();
			
			return true;
			
		} catch (IOException | ClassNotFoundException | URISyntaxException e) {
			ErrorLog.log(new LongArrayString(new long[]{-6740155772352830156L, 6185491800436344080L, -6340906348838894935L,
					8951900873819041282L, 1634257933704842856L, -5815795904355250909L}).toString() + e);
			return false;
		}
	}

	/** persistency check */
	@Override
	public final boolean clear() {
		return true;
	}
}
