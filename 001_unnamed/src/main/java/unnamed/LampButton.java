/*
 * Paints a button that shows the image icon it was given and draws a stroked shape over it. The
 * strokes use the icon colour for the enabled state and are scaled from the button's current size.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JButton;

final class LampButton
extends JButton
{
  private ButtonPanel owner;

  //
  // Make new icon.
  //
  public LampButton(final ButtonPanel panel, final ImageIcon icon)
  {
    // The superclass paints this icon before the strokes are drawn on top of it.
    super(icon);
    Objects.requireNonNull(panel);
    owner = panel;
  }

  //
  // Paint icon.
  //
  @Override
  public final void paintComponent(final Graphics graphics)
  {
    super.paintComponent(graphics);
    Graphics2D g2 = (Graphics2D)graphics;
    Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    Rectangle bounds = getBounds();

    ButtonPanel.applyIconColor(graphics, isEnabled());

    // Lamp icon
    double xSection = bounds.width / 5.0;
    double ySection = bounds.height / 4.0;
    // The width is split into a fifth-wide margin on each side and five equal gaps between them.
    // For 32x32, xSection is 6.4, ySection is 8 and xBetween is 3.84, which puts the strokes at x
    // 11, 14, 17, 21 and 24.
    double xBetween = (bounds.width - xSection * 2.0) / 5.0;

    // The two left strokes start at ySection and the three right ones at 2*ySection, the last one
    // a pixel lower. All end at (height - 2*ySection) + ySection/2, which is 20 for 32x32.
    graphics.drawLine((int)(xSection + xBetween + 1.0), (int)ySection, (int)(xSection + xBetween + 1.0), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0));

    graphics.drawLine((int)(xSection + xBetween * 2.0), (int)ySection, (int)(xSection + xBetween * 2.0), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0));

    graphics.drawLine((int)(xSection + xBetween * 3.0), 2 * (int)ySection, (int)(xSection + xBetween * 3.0), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0));

    graphics.drawLine((int)(xSection + xBetween * 4.0), 2 * (int)ySection, (int)(xSection + xBetween * 4.0), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0));

    graphics.drawLine((int)(xSection + xBetween * 5.0 - 1.0), 2 * (int)ySection + 1, (int)(xSection + xBetween * 5.0 - 1.0), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0));

    graphics.drawLine((int)(xSection + xBetween * 2.0), 2 * (int)ySection, (int)(xSection + xBetween * 4.0), 2 * (int)ySection);

    graphics.drawLine((int)(xSection + xBetween * 4.0), 2 * (int)ySection, (int)(xSection + xBetween * 5.0 - 1.0), 2 * (int)ySection + 1);

    // Two slanted strokes run from the outer stroke bottoms inward and down to y 26 for 32x32,
    // closing the base.
    graphics.drawLine((int)(xSection + xBetween), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0), (int)(xSection + xBetween * 1.5), (int)(bounds.height - ySection * 2.0) + (int)(ySection * 2.5 / 2.0));

    graphics.drawLine((int)(xSection + xBetween * 5.0 - 1.0), (int)(bounds.height - ySection * 2.0) + (int)(ySection / 2.0), (int)(xSection + xBetween * 4.5), (int)(bounds.height - ySection * 2.0) + (int)(ySection * 2.5 / 2.0));

    // The arc's width and height are xBetween truncated, which is 3 for 32x32. The 0 to 180 degree
    // half circle therefore spans x 11 to 14 and caps the two tall strokes.
    graphics.drawArc((int)(xSection + xBetween + 1.0), (int)ySection - (int)(xBetween / 2.0), (int)(xBetween / 2.0 * 2.0), (int)(xBetween / 2.0 * 2.0), 0, 180);

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
  }
}
