/*
 * Supplies a single text label through getLabel.
 */
package unnamed;

public interface NameProvider2
{
    String getLabel();
}
