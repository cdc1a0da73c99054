package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Objects;

/**
 * Layout with fixed sizes: four 32 pixel buttons and 1 pixel gaps, 131 by 32 in one row or 65 by
 * 65 as a 2 by 2 grid.
 */
public final class ButtonLayout
implements LayoutManager
{
  private int minWidth;
  private int minHeight;
  private int prefWidth;
  private int prefHeight;
  // Reference to the button panel, so we can directly adjust the bounds of the buttons
  private ButtonPanel panel;

  public ButtonLayout(final ButtonPanel p)
  {
    Objects.requireNonNull(p);
    panel = p;
    // Set default values
    prefWidth  = 131;
    prefHeight = 32;
    // Minimum equals preferred, so the panel never asks for less room than the buttons take.
    minWidth   = prefWidth;
    minHeight  = prefHeight;
  }

  //
  // Switch to compact layout, or to normal.
  //
  public final void setCompact(final boolean c)
  {
    // Writes the static flag the panel and layoutContainer read, so the two modes cannot disagree.
    ButtonPanel.compact = c;

    if (c)
    {
      prefWidth  = 65;
      prefHeight = 65;

      minWidth   = prefWidth;
      minHeight  = prefHeight;
    }
    else
    {
      prefWidth  = 131;
      prefHeight = 32;

      minWidth   = prefWidth;
      minHeight  = prefHeight;
    }
  }

  /**
   * Buttons are placed by name through the panel, so added components need no bookkeeping.
   */
  @Override
  public final void addLayoutComponent(final String name,final Component comp)
  {
  }

  @Override
  public final void removeLayoutComponent(final Component comp)
  {
  }

  @Override
  public final Dimension preferredLayoutSize(final Container c)
  {
    Dimension dim = new Dimension(0, 0);
    Insets insets = c.getInsets();
    dim.width = prefWidth + insets.left + insets.right;
    dim.height = prefHeight + insets.top + insets.bottom;
    return dim;
  }

  @Override
  public final Dimension minimumLayoutSize(final Container c)
  {
    Dimension dim = new Dimension(0, 0);
    Insets insets = c.getInsets();
    dim.width = minWidth + insets.left + insets.right;
    dim.height = minHeight + insets.top + insets.bottom;
    return dim;
  }

  //
  // Arrange layout.
  //
  @Override
  public final void layoutContainer(final Container c)
  {
    // In compact mode, set each button to a 32x32 size, laid out in a 2x2 pattern,
    // otherwise in a single row. Bounds are set as x,y,w,h

    if (ButtonPanel.compact)
    {
      panel.arrowButton.setBounds(0, 0, 32, 32);
      panel.alignButton.setBounds(33, 0, 32, 32);
      panel.sunButton.setBounds(0, 33, 32, 32);
      panel.lampButton.setBounds(33, 33, 32, 32);
    }
    else
    {
      panel.arrowButton.setBounds(0, 0, 32, 32);
      panel.alignButton.setBounds(33, 0, 32, 32);
      panel.sunButton.setBounds(66, 0, 32, 32);
      panel.lampButton.setBounds(99, 0, 32, 32);
    }
  }
}
