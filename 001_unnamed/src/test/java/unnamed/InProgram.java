package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A program started as the start does it (MainWindow.main): its classes come from the start's
 * placeholder art loader. A job of a test runs in the same loader, so it uses the program's
 * classes directly; the modal dialogs the program shows are found and answered from the job's
 * thread.
 */
final class InProgram
{
    private final ClassLoader loader = new PlaceholderArtLoader();

    /** Starts the program: MainWindow.start through the loader, as main does. */
    InProgram() throws Exception
    {
        Thread.currentThread().setContextClassLoader(this.loader);
        this.loader.loadClass(MainWindow.class.getName()).getMethod("start").invoke(null);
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
                T found = window.isShowing() && (owner == null || window.getOwner() == owner) ? find(window, type) : null;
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

    private static <T extends Component> T find(Component component, Class<T> type)
    {
        if (type.isInstance(component) && (component instanceof Window || component.isShowing()))
            return type.cast(component);
        if (component instanceof Container)
        {
            for (Component child : ((Container) component).getComponents())
            {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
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
}
