/*
 * Mutable holder for one ParamListener2, which is null until a caller sets it.
 */
package unnamed;

public final class ListenerHolder {

    public ParamListener2 listener;

    public ListenerHolder() {
        super();
        this.listener = null;
    }
}
