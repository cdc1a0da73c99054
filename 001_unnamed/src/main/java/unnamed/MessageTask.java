/*
 * Runnable that shows a message dialog on the shared Dialogs owner window; Dialogs.showMessage
 * runs it directly or queues it with invokeLater.
 */
package unnamed;

import javax.swing.JOptionPane;

final class MessageTask
    implements Runnable
{

    MessageTask(Object message, String title, int messageType)
    {
        this.message = message;
        this.title = title;
        this.messageType = messageType;
    }

    public final void run()
    {
        JOptionPane.showMessageDialog(Dialogs.owner, message, title, messageType);
    }

    private Object message;
    private String title;
    private int messageType;
}
