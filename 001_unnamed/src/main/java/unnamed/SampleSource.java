/*
 * Supplies samples as an array of doubles to whatever reads them.
 */
package unnamed;

public interface SampleSource {

    public double[] getSamples();
}
