/*
 * Runnable that shows an option dialog on the Dialogs owner window and stores the chosen index in
 * Dialogs.optionResult, which showOption reads back once invokeAndWait returns.
 */
package unnamed;

import javax.swing.Icon;
import javax.swing.JOptionPane;

final class OptionTask
    implements Runnable
{

    OptionTask(Object message, String title, int messageType, int optionType, Icon icon, Object options[], Object initialValue)
    {
        this.message = message;
        this.title = title;
        this.messageType = messageType;
        this.optionType = optionType;
        this.icon = icon;
        this.options = options;
        this.initialValue = initialValue;
    }

    public final void run()
    {
        // JOptionPane returns CLOSED_OPTION, -1, when the dialog is closed without a choice.
        Dialogs.optionResult = JOptionPane.showOptionDialog(Dialogs.owner, message, title, messageType, optionType, icon, options, initialValue);
    }

    private Object message;
    private String title;
    private int messageType;
    private int optionType;
    private Icon icon;
    private Object options[];
    private Object initialValue;
}
