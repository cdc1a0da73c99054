package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * A small flat button drawn in one colour: the mute, solo and arm buttons of the track strips and
 * the peak lights of the meters. A switch shows onColor or offColor (setActive), a light
 * litColor or unlitColor (setLit); setColor sets the colour directly. Until a colour is set the
 * button is filled with fillColor and outlined with lineColor, which the theme sets.
 */
public class ColorButton2 extends JButton
{
    /** Fill and outline of buttons that the theme does not colour itself. */
    public static Color defaultFill = Colors.buttonBackground;
    public static Color defaultLine = Colors.borderColor;

    /** The colour the button shows now; null shows fillColor. */
    public Color color;
    public Color onColor;
    public Color offColor;
    public Color litColor;
    public Color unlitColor;
    public Color fillColor;
    public Color lineColor;

    public ColorButton2(String text)
    {
        super(text);
        this.fillColor = defaultFill;
        this.lineColor = defaultLine;
        this.onColor = Colors.baseColor;
        this.offColor = defaultFill;
        this.litColor = Color.red;
        this.unlitColor = defaultFill;
        this.color = null;
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 0));
    }

    /**
     * Setting the model again (setModel(getModel())) makes the button take up a changed theme.
     */
    @Override
    public void setModel(ButtonModel newModel)
    {
        super.setModel(newModel);
        repaint();
    }

    /** Shows the button switched on or off. */
    public final void setActive(boolean on)
    {
        this.color = on ? this.onColor : this.offColor;
        repaint();
    }

    /** Lights the button up or turns the light off. */
    public final void setLit(boolean lit)
    {
        this.color = lit ? this.litColor : this.unlitColor;
        repaint();
    }

    public final void setColor(Color newColor)
    {
        this.color = newColor;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        Color fill = this.color;
        if (fill == null)
            fill = this.fillColor;
        if (fill == null)
            fill = getBackground();
        // A pressed button is drawn a little darker so the click shows.
        if (getModel().isArmed() && getModel().isPressed())
            fill = fill.darker();
        g.setColor(fill);
        g.fillRect(0, 0, width, height);
        if (this.lineColor != null && getBorder() == null)
        {
            g.setColor(this.lineColor);
            g.drawRect(0, 0, width - 1, height - 1);
        }
        String text = getText();
        if (text != null && text.trim().length() > 0)
        {
            g.setFont(getFont());
            g.setColor(isEnabled() ? getForeground() : Colors.disabledForeground);
            FontMetrics metrics = g.getFontMetrics();
            int x = (width - metrics.stringWidth(text)) / 2;
            int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();
            g.drawString(text, x, y);
        }
    }
}
