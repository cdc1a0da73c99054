package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Search for a text in a dialog's list. The dialog that opens it listens to its buttons and the
 * field, and runs the search with the options set here; matches() is the test of one entry.
 */
public final class SearchDialog extends JDialog
{
    public JTextField searchField;
    public JCheckBox matchCaseCheckBox;
    public JCheckBox wholeWordsCheckBox;
    /** Searches towards the end of the list; otherwise towards its start. */
    public JCheckBox forwardOption;
    public JButton findNextButton;
    public JButton closeButton;

    public SearchDialog(Dialog owner)
    {
        super(owner);
        setTitle(StringDecoder2.decode("Find"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        searchField = new JTextField(20);
        matchCaseCheckBox = new JCheckBox(StringDecoder2.decode("Match case"));
        wholeWordsCheckBox = new JCheckBox(StringDecoder2.decode("Whole words"));
        forwardOption = new JCheckBox(StringDecoder2.decode("Forward"), true);
        findNextButton = new JButton(StringDecoder2.decode("Find next"));
        closeButton = new JButton(StringDecoder2.decode("Close"));

        JPanel options = new JPanel(new GridLayout(0, 1));
        options.add(searchField);
        options.add(matchCaseCheckBox);
        options.add(wholeWordsCheckBox);
        options.add(forwardOption);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(findNextButton);
        buttons.add(closeButton);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Whether item contains text: with matchCase letter case counts, with wholeWords the text must
     * stand as whole words, not inside a longer word. An empty text matches nothing.
     */
    public static boolean matches(String text, String item, boolean matchCase, boolean wholeWords)
    {
        if (text == null || item == null || text.length() == 0)
            return false;
        if (!matchCase) {
            text = text.toLowerCase();
            item = item.toLowerCase();
        }
        int from = 0;
        int at;
        while ((at = item.indexOf(text, from)) >= 0) {
            if (!wholeWords)
                return true;
            int end = at + text.length();
            boolean startsWord = at == 0 || !Character.isLetterOrDigit(item.charAt(at - 1));
            boolean endsWord = end == item.length() || !Character.isLetterOrDigit(item.charAt(end));
            if (startsWord && endsWord)
                return true;
            from = at + 1;
        }
        return false;
    }
}
