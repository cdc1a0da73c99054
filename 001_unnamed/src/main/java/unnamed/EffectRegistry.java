package unnamed;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;
import com.evdelor.oreffectpack.Gain;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JMenuItem;

/**
 * The effects the user can add, as EffectInfo entries sorted by name. They are found once at start
 * among the classes of the effect pack.
 */
public final class EffectRegistry
{
    public static Vector entries = new Vector(0);

    /**
     * Fills entries from the effect pack, the package of Gain. Its old Gain sorts just before
     * Gain2, the entry that replaces it when a file is loaded.
     */
    public static void load()
    {
        load(Gain.class.getClassLoader(), Gain.class.getPackage().getName());
    }

    /**
     * Adds every public, non-abstract effect class of the package that has a public constructor
     * without arguments. Its panel is the class of the same name plus Panel, if there is one.
     * An effect with a panel gets an item for the clip editor's and one for the multitrack
     * editor's effect menu, as adding an effect opens its panel; the old Gain has none.
     */
    public static void load(ClassLoader loader, String packageName)
    {
        Set<String> classNames = new TreeSet<String>();
        URL location = null;
        try
        {
            Enumeration<URL> urls = loader.getResources(packageName.replace('.', '/'));
            while (urls.hasMoreElements())
            {
                URL url = urls.nextElement();
                if (location == null)
                    location = url;
                classNames.addAll(classNames(url, packageName));
            }
        }
        catch (IOException | URISyntaxException e)
        {
            ErrorLog.log(e.toString());
        }
        // The names of one package sort as their simple names do, so the entries come sorted.
        for (String name : classNames)
        {
            try
            {
                Class c = Class.forName(name, false, loader);
                if (!EffectInterface.class.isAssignableFrom(c) || c.isInterface() || !Modifier.isPublic(c.getModifiers()) || Modifier.isAbstract(c.getModifiers()))
                    continue;
                Constructor effectClass = c.getConstructor();
                Class panelClass = null;
                try
                {
                    panelClass = Class.forName(name + "Panel", false, loader);
                    if (!EffectPanelInterface.class.isAssignableFrom(panelClass))
                        panelClass = null;
                }
                catch (ClassNotFoundException e)
                {
                    // this effect has no panel
                }
                EffectInfo info = new EffectInfo(loader, effectClass, panelClass, c.getSimpleName(), EffectInfo.names[0], location, null, null);
                if (panelClass != null)
                {
                    info.menuItem = new JMenuItem(info.displayName);
                    info.trackMenuItem = new JMenuItem(info.displayName);
                }
                entries.add(info);
            }
            catch (ClassNotFoundException | NoSuchMethodException | LinkageError e)
            {
                // not an effect that can be built
            }
        }
    }

    /**
     * Names the top-level classes of a package found at url, a folder or a folder in a jar.
     */
    static Set<String> classNames(URL url, String packageName) throws IOException, URISyntaxException
    {
        Set<String> names = new TreeSet<String>();
        if (url.getProtocol().equals("jar"))
        {
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile())
            {
                names.addAll(classNames(jar, packageName));
            }
        }
        else
        {
            String[] files = new File(url.toURI()).list();
            for (int i = 0; files != null && i < files.length; i++)
                if (files[i].endsWith(".class") && files[i].indexOf('$') < 0)
                    names.add(packageName + "." + files[i].substring(0, files[i].length() - 6));
        }
        return names;
    }

    /**
     * Names the top-level classes of a jar; with a package name only those of that package.
     */
    static Set<String> classNames(JarFile jar, String packageName)
    {
        Set<String> names = new TreeSet<String>();
        Enumeration<JarEntry> jarEntries = jar.entries();
        while (jarEntries.hasMoreElements())
        {
            String entry = jarEntries.nextElement().getName();
            if (!entry.endsWith(".class") || entry.indexOf('$') >= 0)
                continue;
            String name = entry.substring(0, entry.length() - 6).replace('/', '.');
            if (packageName == null || name.lastIndexOf('.') == packageName.length() && name.startsWith(packageName))
                names.add(name);
        }
        return names;
    }
}
