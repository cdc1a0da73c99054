package unnamed;

import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Row of four icon buttons whose enabled state follows the manager state and the playback mode.
 */
public final class ButtonPanel
extends JPanel
{
  public ArrowButton arrowButton;
  public AlignButton alignButton;
  public SunButton sunButton;
  public LampButton lampButton;

  // States to track if buttons should be enabled when idle state
  private boolean arrowEnabled;
  private boolean alignEnabled;
  private boolean sunEnabled;
  private boolean lampEnabled;

  // Tracks if we're in compact mode, default to off
  static boolean compact = false;

  // Set the icon colour for an enabled or disabled button
  static void applyIconColor(final Graphics graphics, final boolean color)
  {
    if (color)
    {
      graphics.setColor(Colors.foregroundColor);
    }
    else
    {
      graphics.setColor(Colors.disabledColor);
    }
  }

  //
  // Configure attributes of buttons.
  //
  public ButtonPanel(final ActionListener listener)
  {
    setLayout(new ButtonLayout(this));

    arrowButton = new ArrowButton(this);
    arrowButton.setBackground(Colors.buttonColor);
    arrowButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-4455026360183509837L, 7870040674966781844L, -4349110673963378584L, -566737614223679641L, 1998128358358318541L, 2301643153701668600L, -6007480642462756147L}).toString()));
    arrowButton.addActionListener(listener);
    add(arrowButton);

    alignButton = new AlignButton(this);
    alignButton.setBackground(Colors.buttonColor);
    alignButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{7219139109594651607L, -6097451520291010469L, 7797572556581968816L, -1218421792877005714L, 2525017575128194854L, -3270195207218253955L, 4685446284475641544L}).toString()));
    alignButton.addActionListener(listener);
    add(alignButton);

    sunButton = new SunButton(this);
    sunButton.setBackground(Colors.buttonColor);
    sunButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{-1682409952373221228L, -5045271651559649544L, 7619853681169894357L, 3845622549624196277L, -7973907436576795134L, -2753639519192382800L, 1546871298967538442L}).toString()));
    sunButton.addActionListener(listener);
    add(sunButton);

    lampButton = new LampButton(this, new ImageIcon(getClass().getResource(new LongArrayString(new long[]{-1196974710003710096L, 3673867541470610094L, 7930595182119852446L, -5430275455443971132L, -3293474785738939192L, 3671495108400151241L}).toString())));
    lampButton.setBackground(Colors.buttonColor);
    lampButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{3211063733108776248L, -8432727814994130728L, 3403688055323091431L, -5077207266830594353L, 1582884352984640162L, -8342039559647870733L, -6078464662302049066L}).toString()));
    lampButton.addActionListener(listener);
    add(lampButton);

    // Initialize states.
    arrowEnabled = true;
    alignEnabled = true;
    sunEnabled = true;
    lampEnabled = true;
  }

  public final JButton getArrowButton()
  {
    return arrowButton;
  }

  public final JButton getAlignButton()
  {
    return alignButton;
  }

  public final JButton getSunButton()
  {
    return sunButton;
  }

  public final JButton getLampButton()
  {
    return lampButton;
  }

  //
  // Update button states from the current manager state.
  //
  public final void applyGameState()
  {
    // Autoplay is disabled now but stays marked as enabled for later states.
    arrowButton.setEnabled(false);
    arrowEnabled = true;

    // Autoalign and lamp are disabled in state 2.
    if (MidiManager.mode == 2)
    {
      alignButton.setEnabled(false);
      lampButton.setEnabled(false);
      alignEnabled = false;
      lampEnabled = false;
    }
    else
    {
      alignButton.setEnabled(true);
      lampButton.setEnabled(true);
      alignEnabled = true;
      lampEnabled = true;
    }

    // Windup is disabled in states 2 and 1
    if (MidiManager.mode == 2 || MidiManager.mode == 1)
    {
      sunButton.setEnabled(false);
      sunEnabled = false;
    }
    else
    {
      sunButton.setEnabled(true);
      sunEnabled = true;
    }
  }

  //
  // Enable buttons to allow for new input.
  //
  public final void enableWhenIdle()
  {
    // Disable the autoplay button
    arrowButton.setEnabled(false);

    // Restore button states
    if (alignEnabled)
    {
      alignButton.setEnabled(true);
    }

    if (sunEnabled)
    {
      sunButton.setEnabled(true);
    }

    if (lampEnabled)
    {
      lampButton.setEnabled(true);
    }
  }

  //
  // Enable buttons to allow for new input.
  //
  public final void enableWhenPlaying()
  {
    if (arrowEnabled)
    {
      arrowButton.setEnabled(true);
    }

    // Align is always off while playing.
    alignButton.setEnabled(false);

    if (sunEnabled)
    {
      sunButton.setEnabled(true);
    }

    if (lampEnabled)
    {
      lampButton.setEnabled(true);
    }
  }

  //
  // Enable buttons to allow for new input.
  //
  public final void enableWhenPaused()
  {
    if (arrowEnabled)
    {
      arrowButton.setEnabled(true);
    }

    if (alignEnabled)
    {
      alignButton.setEnabled(true);
    }

    // Sun is always off while paused.
    sunButton.setEnabled(false);

    if (lampEnabled)
    {
      lampButton.setEnabled(true);
    }
  }

  //
  // Enable buttons to allow for new input.
  //
  public final void enableWhenStopped()
  {
    if (arrowEnabled)
    {
      arrowButton.setEnabled(true);
    }

    if (alignEnabled)
    {
      alignButton.setEnabled(true);
    }

    if (sunEnabled)
    {
      sunButton.setEnabled(true);
    }

    // Lamp is always off while stopped.
    lampButton.setEnabled(false);
  }

  //
  // Change button attributes for the current theme.
  //
  public final void applyTheme()
  {
    setBackground(Colors.backgroundColor);

    // Style 0 uses a matte border, any other style uses no border.
    if (Colors.style == 0)
    {
      arrowButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
      alignButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
      sunButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
      lampButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Colors.borderColor));
    }
    else
    {
      arrowButton.setBorder(null);
      alignButton.setBorder(null);
      sunButton.setBorder(null);
      lampButton.setBorder(null);
    }

    // Button backgrounds.
    arrowButton.setBackground(Colors.buttonColor);
    alignButton.setBackground(Colors.buttonColor);
    sunButton.setBackground(Colors.buttonColor);
    lampButton.setBackground(Colors.buttonColor);
  }

  //
  // Switch between compact and normal button layout.
  //
  public final void setCompact(final boolean enabled)
  {
    // Check if we're already in the requested mode
    if (enabled != compact)
    {
      // Forward this to the layout manager, and then refresh the display.
      ((ButtonLayout)getLayout()).setCompact(enabled);

      // Revalidate picks up the new preferred size before the repaint.
      revalidate();
      repaint();
    }
  }
}
