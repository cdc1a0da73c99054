/*
 * Callback taking a string and a file; its single method suits lambdas.
 */
package unnamed;

import java.io.File;

public interface PathFileConsumer {
    void accept(String note, File selectedFile);
}
