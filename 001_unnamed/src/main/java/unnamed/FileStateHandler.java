package unnamed;

import com.evdelor.oreffect.WriteInterface;

import java.io.File;

/**
 * Holds one file and can write associated data to an output; save returns success.
 */
public interface FileStateHandler {

    /**
     * Sets the file
     */
    void setFile(File file);

    /**
     * Writes the data to the given output
     */
    boolean save(WriteInterface output);

    /**
     * Returns the current file
     */
    File getFile();

}
