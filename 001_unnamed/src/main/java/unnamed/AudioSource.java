/*
 * An audio input that opens as a byte stream and reports its title and path.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface AudioSource
{
    InputStream open() throws FileNotFoundException;
    
    String getTitle();
    
    String getPath();
}
