/*
 * Paints a button face showing an arrow outline made of seven straight strokes scaled to the
 * button's current size. The strokes use the icon colour for the button's enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class ArrowButton
extends JButton
{
  private ButtonPanel owner;

  //
  // Make a new icon.
  //
  ArrowButton(final ButtonPanel panel)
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
    // The old antialiasing hint is saved here so it can be put back after the strokes.
    Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    Rectangle bounds = getBounds();
    ButtonPanel.applyIconColor(graphics, isEnabled());

    // Arrow icon
    graphics.drawLine((int)(bounds.width / 3.0), (int)(bounds.height / 5.0), (int)(bounds.width / 3.0), (int)(bounds.height * 3.0 / 5.0));

    // Each fraction of width or height is truncated to int on its own, and every shared corner
    // reuses the identical expression, so joined strokes meet exactly. For 32x32 this edge runs
    // from (10,6) to the tip at (21,16).
    graphics.drawLine((int)(bounds.width / 3.0), (int)(bounds.height / 5.0), (int)(bounds.width * 2.0 / 3.0), (int)(bounds.height / 2.0));

    graphics.drawLine((int)(bounds.width / 3.0), (int)(bounds.height * 3.0 / 5.0), (int)(bounds.width / 3.0) + (int)(bounds.width / 8.0), (int)(bounds.height * 3.0 / 5.0) - (int)(bounds.height / 12.0));

    graphics.drawLine((int)(bounds.width * 2.0 / 3.0), (int)(bounds.height / 2.0), (int)(bounds.width * 2.0 / 3.0) - (int)(bounds.width / 7.0), (int)(bounds.height / 2.0));

    // These are the tail strokes: for 32x32 its two sides drop from (14,17) and (17,16) to (18,25)
    // and (21,24). The last stroke joins those two ends to close the tail.
    graphics.drawLine((int)(bounds.width / 3.0) + (int)(bounds.width / 8.0), (int)(bounds.height * 3.0 / 5.0) - (int)(bounds.height / 12.0), (int)(bounds.width / 3.0) + (int)(bounds.width / 8.0) + (int)(bounds.width / 7.0), (int)(bounds.height * 3.0 / 5.0) - (int)(bounds.height / 12.0) + (int)(bounds.height / 4.0));

    graphics.drawLine((int)(bounds.width * 2.0 / 3.0) - (int)(bounds.width / 7.0), (int)(bounds.height / 2.0), (int)(bounds.width * 2.0 / 3.0) - (int)(bounds.width / 7.0) + (int)(bounds.width / 7.0), (int)(bounds.height / 2.0) + (int)(bounds.height / 4.0));

    graphics.drawLine((int)(bounds.width / 3.0) + (int)(bounds.width / 8.0) + (int)(bounds.width / 7.0), (int)(bounds.height * 3.0 / 5.0) - (int)(bounds.height / 12.0) + (int)(bounds.height / 4.0), (int)(bounds.width * 2.0 / 3.0) - (int)(bounds.width / 7.0) + (int)(bounds.width / 7.0), (int)(bounds.height / 2.0) + (int)(bounds.height / 4.0));

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
  }
}
