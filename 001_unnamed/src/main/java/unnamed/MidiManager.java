/*
 * Holds application-wide static state: windows, view panels, the status bar, the shared Toggle,
 * vectors of dialogs, windows and frames, and the MIDI synthesizer. The vectors stay null until
 * initVectors runs, so it must run before disposeDialogs or anything else reads them.
 * openSynthesizer opens the synthesizer, and closeSynthAsync closes it on a background thread
 * through SynthCloseTask.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Synthesizer;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// -----------------------------------------------------------------
// MidiManager - shared application state and the MIDI synthesizer.
// -----------------------------------------------------------------
public final class MidiManager {

    public static int defaultVolume = 50;
    public static MainWindow mainWindow;
    public static byte mode;
    public static ViewPanel panel;
    public static EditorContext context;
    public static MainWindow activeWindow;
    public static ViewPanel otherPanel;
    public static StatusBar statusBar;
    /**
     * Raw Vectors; CloseDialogsTask casts each entry of dialogs to JDialog.
     */
    public static Vector dialogs;
    public static Vector openWindows;
    public static Vector openFrames;
    public static Synthesizer synthesizer;
    public static Toggle toggle;

    static {
        // The one toggle the editors share; a new Toggle starts enabled.
        toggle = new Toggle();
    }

    public static void openSynthesizer() {
        try {
            // If getSynthesizer throws, the field keeps its previous value, and if open throws, it
            // holds an unopened synthesizer; SynthCloseTask handles both cases.
            synthesizer = MidiSystem.getSynthesizer();
            synthesizer.open();
        }
        catch (MidiUnavailableException e) {
            ErrorLog.log(new LongArrayString(new long[]{-4099527954516621688L, -4129214257242384459L,
                    -2459873585050014803L, 1561628028278714871L, 2704434728222564155L, 3537728416767873762L,
                    7115987722726318471L}).toString() + e);
            Dialogs.showMessage(
                    StringDecoder2.decode(new LongArrayString(new long[]{214520430543085750L,
                            -5940318947528628860L, -6054502906338373663L, -3610853547442195868L,
                            450879607121173380L, -7995289176289744815L}).toString()),
                    StringDecoder2.decode(new LongArrayString(new long[]{260571706730546004L,
                            8448458803830922688L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void initVectors() {
        dialogs = new Vector(0);
        openWindows = new Vector(0);
        openFrames = new Vector(0);
    }

    public static boolean closeSynthAsync() {
        // Closing runs on its own thread so the caller does not block on it. The 250 ms sleep
        // gives that thread a head start, and true is returned whether or not closing has finished
        // or the sleep was interrupted.
        Thread t = new Thread(new SynthCloseTask());
        t.setName(new LongArrayString(new long[]{-2875608058875822936L, 5662309286225149765L,
                8892988936936831550L, -7005468333194955106L}).toString());
        t.start();
        try {
            TimeUnit.MILLISECONDS.sleep(250L);
            return true;
        }
        catch (InterruptedException e) {
            return true;
        }
    }

    public static void disposeDialogs() {
        Runnable dispose = new CloseDialogsTask();
        try {
            // invokeAndWait throws an Error when called on the event dispatch thread, so on that
            // thread the task runs directly.
            if (SwingUtilities.isEventDispatchThread()) {
                dispose.run();
            } else {
                SwingUtilities.invokeAndWait(dispose);
            }
        }
        catch (InvocationTargetException | InterruptedException e) {
        }
    }
}
