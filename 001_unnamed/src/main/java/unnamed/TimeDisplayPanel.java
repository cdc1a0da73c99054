/*
 * Shows a playback time in a read-only, centred, borderless text field. It turns a time in seconds
 * into text built from minutes, seconds and hundredths.
 */
package unnamed;

import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class TimeDisplayPanel
extends JPanel
{
  private JTextField timeField;         // shows the formatted time

  /**
   * A single 30-point plain font is built once and shared by all instances.
   */
  private static final Font timeFont = new Font(new LongArrayString(new long[]{6294804202361551349L, -7556360165910248035L}).toString(), Font.PLAIN, 30);

  //
  // Make time display.
  //
  public TimeDisplayPanel()
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    // Create a UI text field to display current playback time.
    timeField = new JTextField(new LongArrayString(new long[]{-1282026944890795659L, 6734211253710152296L}).toString(), 10);
    timeField.setEditable(false);
    timeField.setBackground(Colors.backgroundColor);
    timeField.setHorizontalAlignment(JTextField.CENTER);
    timeField.setFont(timeFont);
    timeField.setBorder(null);
    timeField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{295138689219387330L, -5736642634518104104L, 302698685622407317L, 399697602082273093L, -2566284758771140457L}).toString()));
    add(timeField);
  }

  //
  // Convert real number (s) into readable time.
  //
  public final void setTime(final double time)
  {
    // The time is scaled to hundredths and truncated. For 75.456 that gives 7545, so the last two
    // digits, 45, form the fraction and the rest, 75, are whole seconds.
    int millisec = (int)((long)(time * 100.0) % 100);
    int sec = (int)(long)(time * 100.0) / 100;

    // Continuing the example, 75 seconds becomes 1 minute and 15 seconds.
    int min = sec / 60;
    sec = sec % 60;

    String timeString = String.valueOf(min);
    timeString += new LongArrayString(new long[]{-2099970621554835649L, 2956099666876927256L}).toString();

    // Values below 10 get an extra prefix string placed before them, so single-digit seconds and
    // fractions are padded.
    if (sec < 10)
    {
      timeString += new LongArrayString(new long[]{6684361101517734172L, -3231123751262064529L}).toString();
    }

    timeString += String.valueOf(sec);
    timeString += new LongArrayString(new long[]{-2099970621554835649L, 2956099666876927256L}).toString();

    if (millisec < 10)
    {
      timeString += new LongArrayString(new long[]{6684361101517734172L, -3231123751262064529L}).toString();
    }

    timeString += String.valueOf(millisec);

    // Set the text
    timeField.setText(timeString);
  }

  //
  // Apply theme colours to the time display.
  //
  public final void applyTheme()
  {
    setBackground(Colors.backgroundColor);
    // The field is updated too because it paints its own background over the panel's.
    timeField.setBackground(Colors.backgroundColor);
    timeField.setForeground(Colors.foregroundColor);
  }
}
