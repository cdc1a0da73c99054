/*
 * Shows a dialog holding one `ControlPanel2` strip per mixer channel, laid out in a single
 * horizontally scrolling GridBag row. `setStrips` adds or removes strips to match the given names,
 * then refreshes each strip's name, mute, solo, gain and pan from its channel. `select` highlights
 * one strip with a side border. `getStrip` and `setStripLevel` give indexed access to strips,
 * logging an error instead of acting on an out-of-range index.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class StripDialog extends JDialog
{
  private AudioEngine mixer;
  private JPanel stripPanel;
  private GridBagLayout stripLayout;
  public Vector strips;
  /**
   * Starts at 0; `select` clears this strip's border before moving the highlight, if it is still
   * in range.
   */
  private int selected;
  static final Color OLIVE_GRAY = new Color (108, 119, 105);
  static final Color THEME_COLOR = Colors.baseColor;
  static final Color SLATE_GREEN = new Color (119, 119, 105);
  static final Color HIGHLIGHT_YELLOW = new Color (250, 244, 87);  
  
  public StripDialog (JFrame frame, AudioEngine mixer)
  {
    super (frame);
    // The title text is produced by `StringDecoder2` from the string built out of a long array.
    setTitle (StringDecoder2.decode (new LongArrayString (
      new long[] { -846276347271874988L, 2426043673827404391L }).toString ()));
    setDefaultCloseOperation (JDialog.DISPOSE_ON_CLOSE);
    GridBagLayout gridbag = new GridBagLayout ();
    GridBagConstraints c = new GridBagConstraints ();
    getContentPane ().setLayout (gridbag);

    stripPanel = new JPanel ();
    stripLayout = new GridBagLayout ();
    stripPanel.setLayout (stripLayout);

    // Only horizontal scrolling is offered, since strips are added as columns of one row.
    JScrollPane stripsScroller = new JScrollPane (stripPanel, 
      JScrollPane.VERTICAL_SCROLLBAR_NEVER,
      JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    // The scroller's preferred size is half the screen in each direction; `pack` sizes the dialog
    // from it.
    Dimension gms = Toolkit.getDefaultToolkit ().getScreenSize ();
    stripsScroller.setPreferredSize (
      new Dimension (gms.width / 2, gms.height / 2));
    
    c.gridx = 0;
    c.gridy = 0;
    c.weightx = 1f;
    c.weighty = 1f;
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.NORTHWEST;
    
    gridbag.setConstraints (stripsScroller, c);
    getContentPane ().add (stripsScroller);
    
    this.mixer = mixer;
    strips = new Vector (0);
    
    pack ();
  }

  public final void select (int i)
  {
    // An out-of-range index leaves the current highlight unchanged and only logs.
    if (i >= 0 && i < strips.size ()) {
      
      if (selected < strips.size ())
        ((ControlPanel2) strips.get (selected)).setBorder (null);
      selected = i;
      ((ControlPanel2) strips.get (selected)).setBorder (
        BorderFactory.createMatteBorder (0, 1, 0, 1, new Color (
         Colors.panelColor.getRed () + 20, Colors.panelColor.getGreen () + 20, 
         Colors.panelColor.getBlue () + 20)));
    
    } else 
      ErrorLog.log (new LongArrayString (new long[] { -6653267047409753367L, 
        -7955678848237143604L, 5138602800411006402L, 6608633677989085590L, 
        -5511408025210145359L, 4017900216891087341L, 6889014187018517407L, 
        176592822575796375L }).toString ());
  }
  
  public final void setStrips (String names [], FocusTarget nameListeners [], 
    FocusListener levelListeners [], ActionListener primaryListeners [])
  {
    GridBagConstraints c = new GridBagConstraints ();
    
    c.gridy = 0;
    c.weightx = 1f;
    c.weighty = 1f;
    c.anchor = GridBagConstraints.NORTHWEST;
    // Strips stretch vertically but keep their preferred width.
    c.fill = GridBagConstraints.VERTICAL;
    c.insets.left = 10;
    c.insets.top = 5;
    c.insets.bottom = 5;
    c.insets.right = 0;
    
    // remove any excess strips
    for (int i = strips.size () - 1; i >= names.length; i--) {
      
      stripPanel.remove ((Component) strips.get (i));
      strips.remove (strips.get (i));
    }
    
    // The former last strip had the wider right inset; this resets its constraints now that strips
    // follow it.
    if (names.length > strips.size () && strips.size () > 0) {

      // the strip previously at the end gets a normal right inset
      c.gridx = strips.size () - 1;
      // `c` is reused, so this right inset also applies to the new strips added below, except the
      // last.
      c.insets.right = 5;
      stripLayout.setConstraints ((Component) strips.get (strips.size () - 1), c);
    }
    
    // add any extra strips
    for (int i = strips.size (); i < names.length; i++) {
      
      // add the new strip
      ControlPanel2 cp = new ControlPanel2 (this, names [i], 
        mixer.getChannel (i), nameListeners, levelListeners, primaryListeners);
      c.gridx = i;
      // The final strip gets a right inset of 10, matching the left margin at the row's end.
      if (i == names.length - 1)
        c.insets.right = 10;
      stripLayout.setConstraints (cp, c);
      stripPanel.add (cp);
      
      strips.add (cp);
    }
    
    // Every strip is refreshed from its channel, not only new ones, so reused strips show current
    // names and settings.
    for (int i = 0; i < strips.size (); i++) {
      
      ((ControlPanel2) strips.get (i)).nameField.setText (names [i]);
      
      ((ControlPanel2) strips.get (i)).primaryButton.setActive (mixer.getChannel (i).muted);
      ((ControlPanel2) strips.get (i)).secondaryButton.setActive (mixer.getChannel (i).soloed);
      
      ((ControlPanel2) strips.get (i)).setGain (
        mixer.getChannel (i).getGain2 ());
      ((ControlPanel2) strips.get (i)).setPan (
        mixer.getChannel (i).getPan ());
    }
  }
  
  public final ControlPanel2 getStrip (int index)
  {
    if (index >= 0 && index < strips.size ())
      return (ControlPanel2) strips.get (index);
    
    ErrorLog.log (new LongArrayString (new long[] { -8621048604543095356L, 
      217175895632596154L, 6364004157028814589L, -3488470992799570474L, 
      -2576480543873817333L, -337181614015043779L, 1234613478034319150L }).toString ());
    
    // Callers receive null for an index outside 0 to strips.size() - 1.
    return null;
  }
  
  public final void setStripLevel (int strip, float value)
  {
    // Only the displayed gain of an existing strip changes; an out-of-range strip index is logged.
    if (strip >= 0 && strip < strips.size ())
      ((ControlPanel2) strips.get (strip)).setGain (value);
    else
      ErrorLog.log (new LongArrayString (new long[] { 4957745512682472626L, 
        7003875693290594512L, 1857540243630970896L, 7126920840002336108L, 
        4600390531431566211L, 2604793148839312155L, -2044405945885625159L, 
        -1794264361368127258L }).toString ());
  }
}
