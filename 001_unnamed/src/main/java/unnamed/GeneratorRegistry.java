package unnamed;

import com.evdelor.orgenerator.GeneratorInterface;
import com.evdelor.orgenerator.GeneratorPanelInterface;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.jar.JarFile;

/**
 * The generators the user can run, as GeneratorInfo entries. Generators come as plug-ins: jar
 * files in one folder, each loaded through its own class loader.
 */
public final class GeneratorRegistry
{
    public static Vector entries = new Vector(0);

    /**
     * Adds the generators of every jar in folder: public, non-abstract generator classes with a
     * public constructor without arguments and a panel class of the same name plus Panel.
     */
    public static void load(File folder)
    {
        File[] jars = folder.listFiles();
        for (int i = 0; jars != null && i < jars.length; i++)
        {
            if (!jars[i].getName().toLowerCase().endsWith(".jar"))
                continue;
            try (JarFile jar = new JarFile(jars[i]))
            {
                ClassLoader loader = new URLClassLoader(new URL[] { jars[i].toURI().toURL() }, GeneratorRegistry.class.getClassLoader());
                for (String name : EffectRegistry.classNames(jar, null))
                {
                    try
                    {
                        Class c = Class.forName(name, false, loader);
                        if (!GeneratorInterface.class.isAssignableFrom(c) || c.isInterface() || !Modifier.isPublic(c.getModifiers()) || Modifier.isAbstract(c.getModifiers()))
                            continue;
                        c.getConstructor();
                        Class panelClass = Class.forName(name + "Panel", false, loader);
                        if (GeneratorPanelInterface.class.isAssignableFrom(panelClass))
                            entries.add(new GeneratorInfo(loader, c, panelClass, c.getSimpleName()));
                    }
                    catch (ClassNotFoundException | NoSuchMethodException | LinkageError e)
                    {
                        // not a generator that can be run
                    }
                }
            }
            catch (IOException e)
            {
                ErrorLog.log(e.toString());
            }
        }
    }
}
