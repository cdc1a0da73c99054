/*
 * One-method contract for any object the program can ask to refresh itself.
 */
package unnamed;

public interface Refreshable
{
    public abstract void refresh ();
}
