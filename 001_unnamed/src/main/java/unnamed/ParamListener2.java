package unnamed;

/**
 * Callback for a parameter value, with an optional index.
 */
public interface ParamListener2 {

    public void update(int value);

    public void update(int index, int value);

    public int getValue();
}
