/*
 * Paints a button face showing a plus-shaped cross with a small arrowhead at each of its four
 * ends. The strokes use the icon colour for the button's enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class SunButton
extends JButton
{
  private ButtonPanel owner;

  //
  // Make a new icon.
  //
  SunButton(final ButtonPanel panel)
  {
    super();
    Objects.requireNonNull(panel);
    owner = panel;
  }

  //
  // Draw icon.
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

    // For 32x32 the vertical stroke runs from (16,8) to (16,24). The next line takes its x range
    // from the quarters of the height and its y from half the width, giving (8,16) to (24,16) on a
    // square button.
    graphics.drawLine((int)(bounds.width / 2.0), (int)(bounds.height / 4.0), (int)(bounds.width / 2.0), (int)(bounds.height - bounds.height / 4.0));

    graphics.drawLine((int)(bounds.height / 4.0), (int)(bounds.width / 2.0), (int)(bounds.height - bounds.height / 4.0), (int)(bounds.width / 2.0));

    // Arrowhead legs are a fixed 2 by 3 pixels whatever the button size. These two point the top
    // end upward, and the next two point the bottom end down.
    graphics.drawLine((int)(bounds.width / 2.0), (int)(bounds.height / 4.0), (int)(bounds.width / 2.0) + 2, (int)(bounds.height / 4.0) + 3);

    graphics.drawLine((int)(bounds.width / 2.0), (int)(bounds.height / 4.0), (int)(bounds.width / 2.0) - 2, (int)(bounds.height / 4.0) + 3);

    graphics.drawLine((int)(bounds.width / 2.0), (int)(bounds.height - bounds.height / 4.0), (int)(bounds.width / 2.0) + 2, (int)(bounds.height - bounds.height / 4.0) - 3);

    graphics.drawLine((int)(bounds.width / 2.0), (int)(bounds.height - bounds.height / 4.0), (int)(bounds.width / 2.0) - 2, (int)(bounds.height - bounds.height / 4.0) - 3);

    // The left and right arrowheads swap the offsets to 3 along x and 2 along y, so they point
    // outward horizontally.
    graphics.drawLine((int)(bounds.width / 4.0), (int)(bounds.height / 2.0), (int)(bounds.width / 4.0) + 3, (int)(bounds.height / 2.0) - 2);

    graphics.drawLine((int)(bounds.width / 4.0), (int)(bounds.height / 2.0), (int)(bounds.width / 4.0) + 3, (int)(bounds.height / 2.0) + 2);

    graphics.drawLine((int)(bounds.width - bounds.width / 4.0), (int)(bounds.height / 2.0), (int)(bounds.width - bounds.width / 4.0) - 3, (int)(bounds.height / 2.0) - 2);

    graphics.drawLine((int)(bounds.width - bounds.width / 4.0), (int)(bounds.height / 2.0), (int)(bounds.width - bounds.width / 4.0) - 3, (int)(bounds.height / 2.0) + 2);

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
  }
}
