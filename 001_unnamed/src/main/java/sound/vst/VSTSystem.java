/*
 * Loads the native plugin library once in the static initializer, choosing a file suffix from the
 * OS name, and records the result in libraryLoaded, which VSTEffect and the methods here check
 * before any native call. It also holds state shared by all effects: a counter that hands out
 * instance ids, an ordered list of plugin files, the timers started by open editors, and a thread
 * reference. startApp and closeAll make their native call either on the calling thread or on a new
 * named thread, depending on a system property and the OS name.
 */
package sound.vst;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import unnamed.Dialogs;
import unnamed.EffectTimer;
import unnamed.ErrorLog;
import unnamed.MidiManager;
import unnamed.LongArrayString;
import unnamed.UserDirectories;

import static unnamed.StringDecoder2.decode;

public class VSTSystem implements Runnable
{
    /**
     * Written only by the static initializer; every native entry point in both classes is guarded
     * by it.
     */
    public static boolean libraryLoaded;
    private native void vstThread();
    private static native void vstApp(String appTitle);
    private static native void stop();
    private static native void closeall();
    
    /**
     * Always -1; VSTEffect compares getError results with it to detect a failed native call.
     */
    public static int errorCode;
    private static Vector pluginFiles;
    /**
     * Starts at 0 and is increased by nextInstanceId, so ids are given out as 0, 1, 2, and so on.
     */
    private static int instanceCounter;
    private static Thread appThread;
    private static Vector timers;

    static
    {
        libraryLoaded = false;
        errorCode = -1;
        pluginFiles = new Vector(0);
        timers = new Vector(0);
        // The base path comes from UserDirectories; if none of the three OS tests below matches,
        // it is loaded with no suffix added.
        String libraryName = UserDirectories.libraryPath;
        String os = System.getProperty(
                        new LongArrayString(new long[]{-8437975004277874009L, -8881139391506725261L}).toString(), 
                            new LongArrayString(new long[]{-7073935148806643832L, -9079283067205014455L}).toString());
        String os_name = os.toLowerCase(Locale.ENGLISH);
        if(os_name.indexOf(new LongArrayString(new long[]{-1767397798920322321L, -2283564264813932305L}).toString())>=0)
        {
            libraryName = libraryName + new LongArrayString(new long[]{574109956331353782L, -6932816516704660398L,
                    -3270069128080548994L}).toString();
        }
        else if(
            os_name.indexOf(new LongArrayString(new long[]{9036452648873271971L, -9189973870957422610L}).toString())>=0 || 
            os_name.indexOf(new LongArrayString(new long[]{-8894631408758598959L, -1606969098618144390L}).toString())>=0)
        {
            libraryName = libraryName + new LongArrayString(new long[]{-4825428004837127050L, 211764148886487952L,
                    -3132453294932616220L}).toString();
        }
        else if(os_name.indexOf(new LongArrayString(new long[]{5673213868914465263L, -6552573392583386585L}).toString())>=0)
        {
            libraryName = libraryName + new LongArrayString(new long[]{-6072793934509774087L, -7030510011141879283L,
                    -5957755462258869873L, -2260910680484543105L}).toString();
        }
            try
            {
                // System.load needs a full path, so libraryPath plus the suffix must name the
                // library file exactly.
                System.load(libraryName);
                libraryLoaded = true;
            }
            catch(UnsatisfiedLinkError | Exception exc)
            {
                // On failure a dialog is shown and the error is logged, and libraryLoaded stays
                // false, so later calls become no-ops or failures instead of link errors.
                Dialogs.showMessage(
                        decode(new LongArrayString(new long[]{2961180688152395227L, 5365785093767576336L,
                                -7325907711614458037L, -6626050016728402767L, -2457370696885164077L,
                                -5665402676379295632L, -167648881726342198L}).toString()),
                        decode(new LongArrayString(new long[]{-79822184236913997L, -2150807086976103578L}).toString()),
                                0);
                ErrorLog.log(new LongArrayString(new long[]{-582587533120997073L, -3074171165168449482L,
                                                6608382890276656706L, 5902879478707276522L,
                                                7654722157399031741L, 3381740975208878419L}).toString()+exc);
                libraryLoaded = false;
            }
    }

    /**
     * Returns the current value and then increments it; VSTEffect calls this once in its
     * constructor.
     */
    public static int nextInstanceId()
    {
        return instanceCounter++;
    }

    public static int getPluginCount()
    {
        return pluginFiles.size();
    }

    /**
     * Returns null and logs a message for any id outside 0 to size-1.
     */
    public static File getPluginFile(
        int id)
    {
        if(id>=0 && id<pluginFiles.size())
        {
            return (File)pluginFiles.get(id);
        }
        ErrorLog.log(new LongArrayString(new long[]{-1291132922331583372L, 6399792516004624475L,
                                                4154161793735745214L, 1348175853946584680L,
                                                5963963843306281501L, 6588364211707362883L,
                                                4325257162528642879L}).toString());
        return null;
    }

    public static void addPluginFile(
        File pluginFile)
    {
        pluginFiles.add(pluginFile);
    }

    /**
     * Out-of-range positions are clamped instead of rejected: with 3 files, position 7 inserts at
     * 3 (the end) and -2 inserts at 0.
     */
    public static void insertPluginFile(
        File pluginFile, 
        int pluginPosition)
    {
        int insertId = Math.min(Math.max(0, pluginPosition), pluginFiles.size());
        pluginFiles.insertElementAt(pluginFile, insertId);
    }

    /**
     * Positions outside the list are ignored without any message.
     */
    public static void removePluginFile(
        int pluginPosition)
    {
        if(pluginPosition>=0 && pluginPosition<pluginFiles.size())
        {
            pluginFiles.remove(pluginPosition);
        }
    }

    /**
     * Runs the native thread loop only when the library loaded; otherwise it returns at once.
     */
    @Override
    public void run()
    {
        if(libraryLoaded)
        {
            vstThread();
        }
    }

    /**
     * Unless a certain system property is set or the OS name contains a certain substring, vstApp
     * runs on the calling thread and this method does not return until it does; in those cases it
     * runs on a new named thread. The title comes from MidiManager.mainWindow.
     */
    public static void startApp()
    {
        if(!libraryLoaded)
        {
            return;
        }
        String os = System.getProperty(new LongArrayString(new long[]{-8365774795073758314L, 870964755713823646L}).toString());
        String os_name = os.toLowerCase();
        if(System.getProperty(
            new LongArrayString(new long[]{-4866578407797339564L, 8059337806140636220L, 445788075019027689L}).toString())==null &&
            os_name.indexOf(new LongArrayString(new long[]{-3332968562877820677L, 4911912600988127110L}).toString())<0)
        {
            vstApp(MidiManager.mainWindow.getTitle());
        }
        else
        {
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    vstApp(MidiManager.mainWindow.getTitle());
                }
            }, new LongArrayString(new long[]{4674954914026149858L, 3006447359330767845L,
                                                                    868478157303078171L}).toString());
            thread.start();
        }
    }

    public static void stopApp()
    {
        if(libraryLoaded)
        {
            stop();
        }
    }

    /**
     * Uses the same thread choice as startApp. VSTEffect.closeEditor calls this under the inverse
     * of that condition, so in that case closeall runs on a new thread.
     */
    public static void closeAll()
    {
        if(!libraryLoaded)
        {
            return;
        }
        String os = System.getProperty(
                    new LongArrayString(new long[]{-8365774795073758314L, 870964755713823646L}).toString());
        String os_name = os.toLowerCase();
        if(
            System.getProperty(
            new LongArrayString(new long[]{-4866578407797339564L, 8059337806140636220L,
                                        445788075019027689L}).toString())==null &&
            os_name.indexOf(
            new LongArrayString(new long[]{-3332968562877820677L, 4911912600988127110L}).toString())<0)
        {
            closeall();
        }
        else
        {
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    closeall();
                }
            }, new LongArrayString(new long[]{2889825266761758470L, 4765608019928499000L,
                        3344946889399779937L}).toString());
            thread.start();
        }
    }

    /**
     * Only stores and returns the reference; nothing in this class starts the thread or reads the
     * value.
     */
    public static Thread getAppThread()
    {
        return appThread;
    }

    public static void setAppThread(
        Thread runtime)
    {
        appThread = runtime;
    }

    /**
     * VSTEffect.openEditor adds each editor's monitor timer here; removeTimer drops it by
     * equality.
     */
    public static void addTimer(
        EffectTimer timer)
    {
        timers.add(timer);
    }

    public static void removeTimer(
        EffectTimer timer)
    {
        timers.remove(timer);
    }
}
