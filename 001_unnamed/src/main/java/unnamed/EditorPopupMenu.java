/*
 * Popup menu holding two items, each labelled with a string decoded from packed long values and
 * exposed through a getter.
 */
package unnamed;

import java.util.Objects;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class EditorPopupMenu extends JPopupMenu {

    private EditorController owner;

    public EditorPopupMenu(EditorController owner) {
        super();
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    public final JMenuItem getFirstItem() {
        return this.firstItem;
    }

    public final JMenuItem getSecondItem() {
        return this.secondItem;
    }

    /**
     * Instance initializers run right after super(), so both items are added in this order before
     * the owner is checked; this one sits at index 0.
     */
    public JMenuItem firstItem = this.add(StringDecoder2.decode(new LongArrayString(new long[]{-7976007509327559626L,3159131757156089736L,-7629219130916056578L}).toString()));

    public JMenuItem secondItem = this.add(StringDecoder2.decode(new LongArrayString(new long[]{571888699728320911L,-1962841210524358318L,-1621032684069183629L}).toString()));

}
