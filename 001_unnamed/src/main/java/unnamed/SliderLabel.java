package unnamed;

import javax.swing.JLabel;

/**
 * Label of a slider's scale, drawn in the theme's small scale font.
 */
public final class SliderLabel extends JLabel
{
    public SliderLabel(final String text)
    {
        super(text);
        this.setFont(Colors.scaleFont);
    }
}
