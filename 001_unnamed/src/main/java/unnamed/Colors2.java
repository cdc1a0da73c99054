package unnamed;

import java.awt.Color;

/**
 * Fill colours of the clip boxes (MidiAudioFile): normal, selected and envelope editing, each in an
 * active and in a dimmed inactive variant.
 */
public final class Colors2
{
    public static Color normalColor;
    public static Color selectedColor;
    public static Color envelopeColor;
    
    public static Color inactiveColor;
    public static Color inactiveSelectedColor;
    public static Color inactiveEnvelopeColor;
    
    private Colors2()
    {
    }
    
    static {
        Colors2.normalColor = new Color(90, 120, 160);
        Colors2.selectedColor = new Color(140, 175, 215);
        Colors2.envelopeColor = new Color(120, 160, 100);
        // The inactive variants are the same hues, greyed and darker.
        Colors2.inactiveColor = new Color(95, 100, 110);
        Colors2.inactiveSelectedColor = new Color(130, 138, 150);
        Colors2.inactiveEnvelopeColor = new Color(105, 115, 100);
    }
}
