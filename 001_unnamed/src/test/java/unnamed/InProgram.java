package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * A program started as the start does it (MainWindow.main): its classes come from the start's
 * placeholder art loader. A job of a test runs in the same loader, so it uses the program's
 * classes directly; the modal dialogs the program shows are found and answered from the job's
 * thread. Registered on a static field of a test class (@RegisterExtension), the program starts
 * before the class's tests and closes after them. Below, the helpers the test classes share.
 */
final class InProgram implements BeforeAllCallback, AfterAllCallback
{
    private ClassLoader loader;

    /** Starts the program: MainWindow.start through a new loader, as main does. */
    void start() throws Exception
    {
        this.loader = new PlaceholderArtLoader();
        Thread.currentThread().setContextClassLoader(this.loader);
        this.loader.loadClass(MainWindow.class.getName()).getMethod("start").invoke(null);
    }

    public void beforeAll(ExtensionContext context) throws Exception
    {
        start();
    }

    public void afterAll(ExtensionContext context) throws Exception
    {
        close();
    }

    /** Runs the job, a Callable with a constructor without arguments, in the program. */
    void run(Class<? extends Callable<?>> job) throws Exception
    {
        Constructor<?> constructor = this.loader.loadClass(job.getName()).getDeclaredConstructor();
        constructor.setAccessible(true);
        ((Callable<?>) constructor.newInstance()).call();
    }

    /** Closes the program's window. */
    void close() throws Exception
    {
        ((Window) this.loader.loadClass(MidiManager.class.getName()).getField("mainWindow").get(null)).dispose();
    }

    /** Clicks the button or item on the event thread, without waiting for what it opens. */
    static void click(AbstractButton button)
    {
        later(button::doClick);
    }

    /** Waits up to 10 s for a showing window that holds a component of the given type; returns the component. */
    static <T extends Component> T await(Class<T> type) throws InterruptedException
    {
        return await(type, null);
    }

    /** The same, among the windows of the owner only (any window if it is null). */
    private static <T extends Component> T await(Class<T> type, Window owner) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                T found = window.isShowing() && (owner == null || window.getOwner() == owner) ? find(window, type, true) : null;
                if (found != null)
                    return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits for a message of the program (a JOptionPane over its window) and closes it. */
    static void answerMessage() throws Exception
    {
        JOptionPane pane = await(JOptionPane.class, Dialogs.owner);
        onEventThread(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    }

    /** Runs the code on the event thread, without waiting for what it opens. */
    static void later(Runnable code)
    {
        SwingUtilities.invokeLater(code);
    }

    /** Runs the code on the event thread and waits for it. */
    static void onEventThread(Runnable code) throws Exception
    {
        SwingUtilities.invokeAndWait(code);
    }

    /** The component of the type, the given one or the first below it, depth first. */
    static <T extends Component> T find(Component component, Class<T> type)
    {
        return find(component, type, false);
    }

    /** The same, among the showing components only if showing is true (a window counts as showing). */
    private static <T extends Component> T find(Component component, Class<T> type, boolean showing)
    {
        if (type.isInstance(component) && (!showing || component instanceof Window || component.isShowing()))
            return type.cast(component);
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                T found = find(child, type, showing);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The button below the container with the text, depth first; null for none. */
    static AbstractButton button(Container container, String text)
    {
        for (Component child : container.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                return (AbstractButton) child;
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** True if a dialog of the type is showing. */
    static boolean showing(Class<? extends JDialog> type)
    {
        for (Window window : Window.getWindows())
        {
            if (type.isInstance(window) && window.isShowing())
                return true;
        }
        return false;
    }

    /** Answers the file chooser the program shows with the file; a notice shown before it is closed. */
    static void choose(File file) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
            {
                JFileChooser chooser = window.isShowing() ? find(window, JFileChooser.class) : null;
                if (chooser != null)
                {
                    approve(chooser, file);
                    return;
                }
                if (window.isShowing() && find(window, JOptionPane.class) != null)
                    onEventThread(window::dispose);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser shown");
    }

    /** Selects the file in the chooser (as its only file where it takes several) and approves it, on the event thread. */
    static void approve(JFileChooser chooser, File file) throws Exception
    {
        onEventThread(() -> {
            chooser.setSelectedFile(file);
            if (chooser.isMultiSelectionEnabled())
                chooser.setSelectedFiles(new File[] { file });
            chooser.approveSelection();
        });
    }

    // ---- sound files ----

    /**
     * Writes a wave file in the format (signed, little-endian) of a sine of the amplitude, in steps
     * of a sample, and the frequency, the same in each channel; silent before the time from.
     */
    static File tone(File file, AudioFormat format, double amplitude, double frequency, double seconds, double from) throws Exception
    {
        int frames = (int) (seconds * format.getSampleRate());
        int size = format.getSampleSizeInBits() / 8;
        ByteBuffer data = ByteBuffer.allocate(frames * format.getChannels() * size);
        for (int i = 0; i < frames * format.getChannels(); i++)
        {
            int sample = i < from * format.getSampleRate() * format.getChannels() ? 0 : (int) (amplitude * Math.sin(2 * Math.PI * frequency * (i / format.getChannels()) / format.getSampleRate()));
            for (int b = 0; b < size; b++)
                data.put((byte) (sample >> (8 * b)));
        }
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data.array()), format, frames), AudioFileFormat.Type.WAVE, file);
        return file;
    }

    /** The frames of a wave file of signed little-endian samples, each channel -1 .. 1. */
    static double[][] samples(File file) throws Exception
    {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(file))
        {
            AudioFormat format = in.getFormat();
            int bytes = format.getSampleSizeInBits() / 8;
            byte[] data = in.readAllBytes();
            double[][] frames = new double[data.length / format.getFrameSize()][format.getChannels()];
            for (int i = 0, at = 0; i < frames.length; i++)
            {
                for (int c = 0; c < format.getChannels(); c++, at += bytes)
                {
                    long value = data[at + bytes - 1];
                    for (int k = bytes - 2; k >= 0; k--)
                        value = value << 8 | (data[at + k] & 0xff);
                    frames[i][c] = value / (double) (1L << (format.getSampleSizeInBits() - 1));
                }
            }
            return frames;
        }
    }

    /** The highest level of the file's first channel between two times, full scale 1. */
    static double peak(File file, double from, double to) throws Exception
    {
        double[][] frames = samples(file);
        float rate = AudioSystem.getAudioFileFormat(file).getFormat().getSampleRate();
        double peak = 0.0;
        for (int frame = (int) (from * rate); frame < (int) (to * rate); frame++)
            peak = Math.max(peak, Math.abs(frames[frame][0]));
        return peak;
    }

    /** Mixes the project down, as Project > Mix down does, and returns the file. */
    static File mixdown(EditorContext editor) throws Exception
    {
        editor.selectionHandler.duration = editor.columnHeaders.getLength();
        String folder = Files.createTempDirectory("mix").toString();
        assertTrue(editor.selectionHandler.render(folder, false, true, false, 0.0, false, null, true, null));
        return new File(editor.selectionHandler.renderFile.getPath());
    }

    /** Drags the point on an automation lane's line at a time (seconds) to the lane's bottom. */
    static void dragToBottom(DocumentModel.Lane lane, double seconds) throws Exception
    {
        onEventThread(() -> {
            lane.getParent().doLayout();
            int x = (int) (seconds * Counters.zoom.factor);
            int line = (lane.getHeight() - 1) / 4;
            lane.dispatchEvent(new MouseEvent(lane, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, line, 1, false, MouseEvent.BUTTON1));
            lane.dispatchEvent(new MouseEvent(lane, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x, lane.getHeight(), 1, false, MouseEvent.BUTTON1));
            lane.dispatchEvent(new MouseEvent(lane, MouseEvent.MOUSE_RELEASED, 0, 0, x, lane.getHeight(), 1, false, MouseEvent.BUTTON1));
        });
    }
}
