package unnamed;

import javax.swing.JMenuItem;

/**
 * One generator plug-in: its classes, the loader of its jar and its item in the generator menu.
 */
public final class GeneratorInfo
{
    /** Loader of the plug-in's jar. */
    public ClassLoader loader;
    /** Generator class, with a public constructor without arguments. */
    public Class generatorClass;
    /** Panel class, with a public constructor taking the generator. */
    public Class panelClass;
    /** Name shown in the menu and the generator dialog. */
    public String name;
    /** Item of the generator menu. */
    public JMenuItem menuItem;

    public GeneratorInfo(ClassLoader loader, Class generatorClass, Class panelClass, String name)
    {
        this.loader = loader;
        this.generatorClass = generatorClass;
        this.panelClass = panelClass;
        this.name = name;
    }
}
