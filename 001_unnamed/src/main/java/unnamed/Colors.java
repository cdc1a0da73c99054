package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The colours, fonts and style of the current theme, read by the panels and the look-and-feel
 * delegates when they are built and again by their applyTheme methods.
 * <p>
 * {@link #style} selects how controls are drawn: 0 gives them one-pixel borders in
 * {@link #borderColor}; 1 and 4 draw rounded buttons without borders (4 with a bevel, on the
 * parent's background) and give the strip buttons their own colours; 3 only changes the focus
 * frame.
 */
public final class Colors {

    public static int style;
    /** A dark theme (light lines on dark backgrounds). */
    public static boolean dark;
    /** Selects the second set of combo box arrow icons. */
    public static boolean alternateIcons;

    public static Font font;
    public static Font labelFont;
    public static Font FIELD_FONT;
    public static Font SMALL_FONT;
    public static Font scaleFont;

    public static Color background;
    public static Color backgroundColor;
    public static Color panelBackground;
    public static Color scrollBackground;
    public static Color menuBarBackground;
    public static Color surface;
    public static Color fieldColor;
    public static Color controlColor;
    /** Base of the selection frame in the strip dialog; each channel is raised by 20. */
    public static Color panelColor;
    /** Accent colour (an active strip button in styles 1 and 4). */
    public static Color baseColor;
    /** Meter track in style 4; each channel is lowered by 8. */
    public static Color trackColor;

    public static Color buttonBackground;
    public static Color buttonColor;
    public static Color BUTTON_BACKGROUND;
    public static Color BUTTON_COLOR;
    /** The background that buttons get from their UI delegate. */
    public static Color defaultBackground;
    public static Color arrowButtonBackground;
    public static Color checkBoxBackground;
    /** Background of a focused combo box value. */
    public static Color comboValueBackground;

    /** Text colour; MeterScale lowers each channel by 40. */
    public static Color foreground;
    public static Color foregroundColor;
    public static Color textColor;
    public static Color labelColor;
    /** Colour of the ruler marks. */
    public static Color color;
    public static Color disabledForeground;
    public static Color disabledColor;

    public static Color enabledIconColor;
    public static Color iconDisabledColor;

    public static Color borderColor;
    /** Outline of a flat button on the default background. */
    public static Color shadowLight;
    /** Outline of a flat button on any other background. */
    public static Color shadowDark;

    private Colors() {
    }

    /**
     * Gives the component a border of the given widths in the theme's border colour, e.g. (0, 0,
     * 1, 0) for a line under it.
     */
    public static void applyBorder(JComponent c, int top, int left, int bottom, int right) {
        c.setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, borderColor));
    }

    /**
     * Gives the component an outer border of the first four widths painted in the given colour and
     * an empty inner border of the last four widths.
     */
    public static void applyBorder(JComponent c, int top, int left, int bottom, int right, int innerTop,
            int innerLeft, int innerBottom, int innerRight, Color color) {
        c.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(top, left, bottom, right, color),
                BorderFactory.createEmptyBorder(innerTop, innerLeft, innerBottom, innerRight)));
    }

    /**
     * Fills the component's area with its parent's background, so that a rounded shape painted on
     * top shows the parent in its corners.
     */
    public static void paintBackground(JComponent c, Graphics g) {
        Container parent = c.getParent();
        g.setColor(parent != null ? parent.getBackground() : background);
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }

    static {
        Colors.style = 0;
        Colors.dark = false;
        Colors.alternateIcons = false;

        Colors.font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        Colors.labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
        Colors.FIELD_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        Colors.SMALL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
        Colors.scaleFont = new Font(Font.SANS_SERIF, Font.PLAIN, 9);

        Colors.background = new Color(230, 230, 230);
        Colors.backgroundColor = Colors.background;
        Colors.panelBackground = new Color(242, 242, 242);
        Colors.scrollBackground = Colors.background;
        Colors.menuBarBackground = new Color(236, 236, 236);
        Colors.surface = Colors.panelBackground;
        Colors.fieldColor = Color.white;
        Colors.controlColor = new Color(215, 215, 215);
        Colors.panelColor = new Color(200, 200, 200);
        Colors.baseColor = new Color(0, 120, 215);
        Colors.trackColor = new Color(200, 200, 200);

        Colors.buttonBackground = new Color(220, 220, 220);
        Colors.buttonColor = Colors.buttonBackground;
        Colors.BUTTON_BACKGROUND = Colors.buttonBackground;
        Colors.BUTTON_COLOR = Colors.buttonBackground;
        Colors.defaultBackground = Colors.background;
        Colors.arrowButtonBackground = Colors.buttonBackground;
        Colors.checkBoxBackground = Colors.background;
        Colors.comboValueBackground = new Color(200, 215, 235);

        Colors.foreground = new Color(40, 40, 40);
        Colors.foregroundColor = Colors.foreground;
        Colors.textColor = Colors.foreground;
        Colors.labelColor = new Color(70, 70, 70);
        Colors.color = new Color(70, 70, 70);
        Colors.disabledForeground = new Color(150, 150, 150);
        Colors.disabledColor = new Color(160, 160, 160);

        Colors.enabledIconColor = Colors.foreground;
        Colors.iconDisabledColor = Colors.disabledColor;

        Colors.borderColor = new Color(150, 150, 150);
        Colors.shadowLight = Color.white;
        Colors.shadowDark = new Color(120, 120, 120);
    }
}
