package unnamed;

import java.lang.reflect.Constructor;
import java.net.URL;

import javax.swing.JMenuItem;

/**
 * One effect the user can add: where its classes come from and how the menus show it. Effects of
 * the registry have all members; a VST slot gets an entry with only a name and the last category.
 */
public final class EffectInfo
{
    /** Categories of the effects menus; the last one holds the VST plug-ins. */
    public static String[] names = { "Effects", "VST plug-ins" };

    /** Loader of the effect and panel classes. */
    public ClassLoader loader;
    /**
     * Public no-argument constructor of the effect class. The class is loaded again through
     * loader by getName(), and files name it by getDeclaringClass().
     */
    public Constructor effectClass;
    /** Panel class, with a public constructor (effect class, AudioFormat); null if none. */
    public Class panelClass;
    /** Name shown in menus, lists and undo texts, and the first name of a new slot. */
    public String displayName;
    /** One of names. */
    public String category;
    /** Where the classes were found. */
    public URL location;
    /** Item of the clip editor's effect menu. */
    public JMenuItem menuItem;
    /** Item of the multitrack effect menu. */
    public JMenuItem trackMenuItem;

    public EffectInfo(ClassLoader loader, Constructor effectClass, Class panelClass, String displayName, String category, URL location, JMenuItem menuItem, JMenuItem trackMenuItem)
    {
        this.loader = loader;
        this.effectClass = effectClass;
        this.panelClass = panelClass;
        this.displayName = displayName;
        this.category = category;
        this.location = location;
        this.menuItem = menuItem;
        this.trackMenuItem = trackMenuItem;
    }

    public ClassLoader getLoader()
    {
        return loader;
    }

    public Constructor getEffectClass()
    {
        return effectClass;
    }

    public Class getPanelClass()
    {
        return panelClass;
    }

    public String getName()
    {
        return displayName;
    }
}
