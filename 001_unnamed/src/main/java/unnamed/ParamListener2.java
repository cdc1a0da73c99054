/*
 * Callbacks for an integer value: set it, set it by index, and read it.
 */
package unnamed;

public interface ParamListener2 {

    public void setValue(int value);

    public void setValues(int index, int value);

    public int getValue();
}
