/*
 * Shows Swing dialogs on the shared owner window from any thread. Message dialogs are queued on
 * the event dispatch thread without waiting. Option dialogs block the caller until OptionTask has
 * stored the choice in the shared optionResult field, which showOption then returns.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public final class Dialogs
{

    /**
     * Called off the event thread, this returns before the dialog has appeared.
     */
    public static void showMessage(Object message, String title, int messageType)
    {
        Runnable runnable = new MessageTask(message, title, messageType);
        if(SwingUtilities.isEventDispatchThread())
        {
            runnable.run();
            return;
        } else
        {
            SwingUtilities.invokeLater(runnable);
            return;
        }
    }

    public static int showOption(Object message, String title, int messageType, int optionType, Icon icon, Object options[], Object initialValue)
    {
        // Reset first so that a failed or interrupted wait returns 0 rather than the previous
        // dialog's answer.
        optionResult = 0;
        // the icon argument is not passed on to the dialog
        Runnable runnable = new OptionTask(message, title, messageType, optionType, null, options, initialValue);
        if(SwingUtilities.isEventDispatchThread())
            runnable.run();
        else
            try
            {
                SwingUtilities.invokeAndWait(runnable);
            }
            catch(InvocationTargetException invocationException)
            {
                ErrorLog.log((new LongArrayString(new long[] {
                    -1626544013341704625L, -2187525961431875828L, -8505037415413071901L, 483298606215646299L, 2024867793567715213L, 2621018083657442488L, -6302535285012267884L
                })).toString() + invocationException);
            }
            catch(InterruptedException interruptedException)
            {
                ErrorLog.log((new LongArrayString(new long[] {
                    -1626544013341704625L, -2187525961431875828L, -8505037415413071901L, 483298606215646299L, 2024867793567715213L, 2621018083657442488L, -6302535285012267884L
                })).toString() + interruptedException);
            }
        return optionResult;
    }

    /**
     * Parent window for every dialog; while it is null, JOptionPane uses its default frame.
     */
    public static MainWindow owner = null;
    static int optionResult;

}
