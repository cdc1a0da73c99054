package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Implements a {@link FilenameFilter} that accepts directories and
 * files with one fixed extension.
 */
public final class AudioFileFilter2 implements FilenameFilter {
	
  	@Override
  	public final boolean accept(final File dir, final String name) {
  		final File file = new File(dir, name);
  		if (file.isDirectory()) {
  			return true;  // Directories are always accepted.
  		}

  		String ext = null;
  		// A dot at position 0 (hidden file) or at the end yields no extension, so such files are
  		// rejected.
  		final int i = name.lastIndexOf('.');
  	   	if (i > 0 &&  i < name.length() - 1) {
  	   		// Lower-cased, so the extension match ignores case.
  	   		ext = name.substring(i + 1).toLowerCase();
  	   	}

  	  	if (ext != null) {
  	  		return ext.equals(new LongArrayString
  		                  (new long[] 
    				{ 798194109614705269L, 2898522347249643703L }).toString());
  	  	}

  	  	return false;
  	}
}
