/*
 * Paints a button face showing a vertical stroke with short crossbars at top and bottom. It first
 * does the normal button painting, then draws in the icon colour for the button's enabled state.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JButton;

final class AlignButton
extends JButton
{
  private ButtonPanel owner;

  //
  // Make new icon.
  //
  AlignButton(final ButtonPanel panel)
  {
    super();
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
    // Antialiasing is turned on only for the icon strokes, and the old hint is restored at the end
    // so later painting with this Graphics is unaffected.
    Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    Rectangle bounds = getBounds();

    ButtonPanel.applyIconColor(graphics, isEnabled());

    //
    // The icon is 3 lines drawn with respect to the bounds of the button.
    //
    graphics.drawLine((int)(bounds.width / 2.0), (int)(bounds.height / 4.0), (int)(bounds.width / 2.0), (int)(bounds.height - bounds.height / 4.0));

    // For a 32x32 button the stem runs from (16,8) to (16,24), and each crossbar spans x 13 to 19
    // because 32/10 truncates to 3.
    graphics.drawLine((int)(bounds.width / 2.0) - (int)(bounds.width / 10.0), (int)(bounds.height / 4.0), (int)(bounds.width / 2.0) + (int)(bounds.width / 10.0), (int)(bounds.height / 4.0));

    graphics.drawLine((int)(bounds.width / 2.0) - (int)(bounds.width / 10.0), (int)(bounds.height - bounds.height / 4.0), (int)(bounds.width / 2.0) + (int)(bounds.width / 10.0), (int)(bounds.height - bounds.height / 4.0));

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
  }
}
