package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Editing panel for a NoiseGate, laid out like the SideChainedCompressorPanel. Each parameter has a
 * text field and a slider; edits are written straight to the gate, and updateData then rewrites
 * every control from the gate.
 */
public class NoiseGatePanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{

  // Row indices of the parameters in fields, sliders and the tables below.
  private static final int THRESHOLD = 0;
  private static final int ATTACK    = 1;
  private static final int RELEASE   = 2;
  private static final int LOOKAHEAD = 3;

  // Slider value = field value * SCALE; MINIMUM and MAXIMUM bound the field value.
  private static final float[] SCALE   = { 10.0f, 1.0f, 1.0f, 1.0f };
  private static final float[] MINIMUM = { -50.0f, 0.0f, 0.0f, 0.0f };
  private static final float[] MAXIMUM = { -10.0f, 50.0f, 100.0f, 10.0f };
  // Automation index of each row, as NoiseGate.getAutomation numbers them; -1 for none.
  private static final int[]   AUTOMATION = { 0, 1, 2, -1 };

  JSlider          thresholdSlider;
  /** The attack slider; the step actions name it second. */
  JSlider          secondSlider;
  /** The release slider; the step actions name it third. */
  JSlider          thirdSlider;
  JSlider          lookAheadSlider;

  JTextField       thresholdField;
  JTextField       secondField;
  JTextField       thirdField;
  JTextField       lookAheadField;

  private JTextField[] fields;
  private JSlider[]    sliders;

  private JPopupMenu automationMenu;
  private JMenuItem  enableAutomationItem;
  private JMenuItem  disableAutomationItem;
  private Automation automation;

  NoiseGate gate;

  /**
   * Builds one row per parameter (threshold, attack, release, look-ahead), binds the step keys
   * and loads every control from the gate.
   */
  public NoiseGatePanel( NoiseGate l_gate, AudioFormat l_format )
  {
    GridBagLayout      gridbag;
    GridBagConstraints constraints;
    Hashtable          j_labels;

    gate = l_gate;

    gridbag      = new GridBagLayout();
    constraints  = new GridBagConstraints();
    this.setLayout( gridbag );
    constraints.weighty       = 1;
    constraints.anchor        = GridBagConstraints.NORTHWEST;
    constraints.fill          = GridBagConstraints.HORIZONTAL;
    constraints.insets.top    = 5;
    constraints.insets.left   = 5;

    thresholdField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( -500, new SmallLabel( " -50 " ));
    j_labels.put( -400, new SmallLabel( " -40 " ));
    j_labels.put( -300, new SmallLabel( " -30 " ));
    j_labels.put( -200, new SmallLabel( " -20 " ));
    j_labels.put( -100, new SmallLabel( " -10 " ));
    // Tenths from -500 to -100, that is -50.0 to -10.0 dB.
    thresholdSlider = slider( -500, -100, -300, 20, j_labels );
    addRow( gridbag, constraints, 0, new long[] { 4180707271400054351L, 5186297158887550145L, -6993312079130231458L, 5496550081573238024L },
            thresholdField, thresholdSlider );

    secondField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,  new SmallLabel( "0"  ));
    j_labels.put( 10, new SmallLabel( "10" ));
    j_labels.put( 20, new SmallLabel( "20" ));
    j_labels.put( 30, new SmallLabel( "30" ));
    j_labels.put( 40, new SmallLabel( "40" ));
    j_labels.put( 50, new SmallLabel( "50" ));
    // Whole milliseconds from 0 to 50.
    secondSlider = slider( 0, 50, 5, 5, j_labels );
    addRow( gridbag, constraints, 1, new long[] { 4163842177791520944L, 370325643946376759L, -6582505064034440765L, 7576502115429068840L },
            secondField, secondSlider );

    thirdField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,   new SmallLabel( "0"   ));
    j_labels.put( 20,  new SmallLabel( "20"  ));
    j_labels.put( 40,  new SmallLabel( "40"  ));
    j_labels.put( 60,  new SmallLabel( "60"  ));
    j_labels.put( 80,  new SmallLabel( "80"  ));
    j_labels.put( 100, new SmallLabel( "100" ));
    // Whole milliseconds from 0 to 100.
    thirdSlider = slider( 0, 100, 10, 10, j_labels );
    addRow( gridbag, constraints, 2, new long[] { 5157656333321460973L, 710517598000269612L, 8722399542072020297L, 3976559330619013797L },
            thirdField, thirdSlider );

    lookAheadField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,  new SmallLabel( "0"  ));
    j_labels.put( 2,  new SmallLabel( "2"  ));
    j_labels.put( 4,  new SmallLabel( "4"  ));
    j_labels.put( 6,  new SmallLabel( "6"  ));
    j_labels.put( 8,  new SmallLabel( "8"  ));
    j_labels.put( 10, new SmallLabel( "10" ));
    lookAheadSlider = slider( 0, 10, 0, 1, j_labels );
    // Only the last row gets a bottom inset.
    constraints.insets.bottom = 5;
    addRow( gridbag, constraints, 3, new long[] { 4822914922844837641L, 2454192037480710545L, -7584971290064529677L, -8926602534322308114L, -3362691657978605726L },
            lookAheadField, lookAheadSlider );

    fields  = new JTextField[] { thresholdField, secondField, thirdField, lookAheadField };
    sliders = new JSlider[] { thresholdSlider, secondSlider, thirdSlider, lookAheadSlider };
    for( int i = 0; i < fields.length; i++ )
    {
      fields[i].addActionListener( this );
      fields[i].addFocusListener( this );
      if( AUTOMATION[i] >= 0 )
      {
        fields[i].addMouseListener( this );
        sliders[i].addMouseListener( this );
      }
    }

    automationMenu        = new JPopupMenu();
    enableAutomationItem  = automationMenu.add( gate.tr.translate( new PackedTextDecoder(
            new long[] { 1034803758684860771L,
                         4209646436023784365L,
                         683783342693354562L} ).toString() ));
    enableAutomationItem.addActionListener( this );
    disableAutomationItem = automationMenu.add( gate.tr.translate( new PackedTextDecoder(
            new long[] { -5777802930370123489L,
                         -4800707568967915401L,
                         -1141421118009138051L,
                         2471609691690518909L} ).toString() ));
    disableAutomationItem.addActionListener( this );
    automation = null;

    // Only the keys that have a step action are bound; the look-ahead has none.
    bindKeys( thresholdField, null, new NoiseGateThresholdIncrementFine( this ),
              new NoiseGateThresholdDecrementCoarse( this ), new NoiseGateThresholdIncrementCoarse( this ));
    bindKeys( secondField, new NoiseGateSecondSliderDecrementFine( this ), new NoiseGateSecondSliderIncrementFine( this ),
              new NoiseGateSecondSliderDecrementCoarse( this ), new NoiseGateSecondSliderIncrementCoarse( this ));
    bindKeys( thirdField, new NoiseGateThirdSliderDecrementFine( this ), null, null, null );

    this.updateData();
  }

  // A slider with ticks and the given label table; the panel listens to its changes and focus.
  private JSlider slider( int l_min, int l_max, int l_value, int l_minorTick, Hashtable l_labels )
  {
    JSlider l_slider = new JSlider( JSlider.HORIZONTAL, l_min, l_max, l_value );
    l_slider.setMinorTickSpacing( l_minorTick );
    l_slider.setPaintTicks( true );
    l_slider.setPaintLabels( true );
    l_slider.setLabelTable( l_labels );
    l_slider.addChangeListener( this );
    l_slider.addFocusListener( this );
    return l_slider;
  }

  // One grid row: the translated label, the field in column 1 and the slider in column 2, which
  // takes all spare width.
  private void addRow( GridBagLayout gridbag, GridBagConstraints constraints, int row, long[] l_key, JComponent l_control, JSlider l_slider )
  {
    JLabel l_label = new JLabel( gate.tr.translate( new PackedTextDecoder( l_key ).toString() ));
    constraints.gridx        = 0;
    constraints.gridy        = row;
    constraints.weightx      = 0.0;
    constraints.insets.right = 0;
    gridbag.setConstraints( l_label, constraints );
    this.add( l_label );
    constraints.gridx        = 1;
    gridbag.setConstraints( l_control, constraints );
    this.add( l_control );
    constraints.gridx        = 2;
    constraints.weightx      = 1;
    constraints.insets.right = 5;
    gridbag.setConstraints( l_slider, constraints );
    this.add( l_slider );
  }

  // Binds the step keys of a field to its actions, under the key names the other panels use. A
  // null action leaves its key unbound.
  private static void bindKeys( JTextField field, Action down, Action up, Action pageDown, Action pageUp )
  {
    int[]    l_keys    = { KeyEvent.VK_DOWN, KeyEvent.VK_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_PAGE_UP };
    Action[] l_actions = { down, up, pageDown, pageUp };
    String[] l_names   = { new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString(),
                           new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString(),
                           new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString(),
                           new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString() };
    for( int i = 0; i < l_keys.length; i++ )
    {
      if( l_actions[i] != null )
      {
        field.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( l_keys[i], 0 ), l_names[i] );
        field.getActionMap().put( l_names[i], l_actions[i] );
      }
    }
  }

  /**
   * Ignores null and any effect that is not a NoiseGate. The controls keep their values until
   * updateData is called.
   */
  public void setEffect( EffectInterface eff )
  {
    if( eff == null )
    {
      return;
    }
    if( !( eff instanceof NoiseGate ))
    {
      return;
    }
    gate = (NoiseGate) eff;
  }

  // Writes a value of row r to the gate's declared setter; attack and release take whole
  // milliseconds, so the fraction is dropped.
  private void setParameter( int r, float value, boolean undo )
  {
    switch( r )
    {
      case THRESHOLD: gate.setThreshold( value, undo );       break;
      case ATTACK:    gate.setAttack( (int) value, undo );    break;
      case RELEASE:   gate.setRelease( (int) value, undo );   break;
      case LOOKAHEAD: gate.setLookAhead( value, undo );       break;
    }
  }

  private static int indexOf( Object[] array, Object source )
  {
    for( int i = 0; i < array.length; i++ )
    {
      if( array[i] == source )
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Enter in a field commits a valid value without undo. Invalid input only moves focus to the
   * slider; focusLost on the field then reports it and restores the text.
   */
  @Override
  public void actionPerformed( ActionEvent event )
  {
    int r = indexOf( fields, event.getSource() );

    if( r >= 0 )
    {
      try
      {
        float l_input = Float.parseFloat( fields[r].getText() );
        if(( l_input < MINIMUM[r] ) || ( l_input > MAXIMUM[r] ))
        {
          sliders[r].grabFocus();
          return;
        }
        setParameter( r, l_input, false );
        updateData();
      }
      catch( NumberFormatException E )
      {
        sliders[r].grabFocus();
      }
      return;
    }

    if( event.getSource() == enableAutomationItem )
    {
      automation.setIsActive( true );
    }
    else if( event.getSource() == disableAutomationItem )
    {
      automation.setIsActive( false );
    }
  }

  // not used
  @Override
  public void focusGained( FocusEvent event )
  {
  }

  /**
   * A field that loses focus commits its text with undo, or shows the error and restores the
   * stored value. A slider that loses focus commits its position with undo.
   */
  @Override
  public void focusLost( FocusEvent event )
  {
    int r = indexOf( fields, event.getSource() );

    if( r >= 0 )
    {
      try
      {
        float l_input = Float.parseFloat( fields[r].getText() );
        if(( l_input < MINIMUM[r] ) || ( l_input > MAXIMUM[r] ))
        {
          JOptionPane.showMessageDialog( this,
                                         gate.tr.translate( new PackedTextDecoder(
                                                 new long[] { 257312679122593613L,
                                                              7936489067468602544L,
                                                              6694758559394131604L,
                                                              1580916504526628262L,
                                                              6109156734638860564L }).toString() ) +
                                         " " + MINIMUM[r] + " " +
                                         gate.tr.translate( new PackedTextDecoder(
                                                 new long[] { 6843002327063790989L,
                                                              2536880651470991020L }).toString() ) +
                                         " " + MAXIMUM[r],
                                         gate.tr.translate( new PackedTextDecoder(
                                                 new long[] { -832321977300731423L,
                                                              -5151116108266720965L } ).toString() ),
                                         JOptionPane.ERROR_MESSAGE );
          fields[r].grabFocus();
          updateData();
          return;
        }
        setParameter( r, l_input, true );
        updateData();
      }
      catch( NumberFormatException E )
      {
        JOptionPane.showMessageDialog( this,
                                       gate.tr.translate( new PackedTextDecoder(
                                               new long[] { -8815990025439667567L,
                                                            3236633105094173803L,
                                                            -4527637844346866811L,
                                                            7633433101949060775L,
                                                            8110237259030098446L } ).toString() ),
                                       gate.tr.translate( new PackedTextDecoder(
                                               new long[] { -832321977300731423L,
                                                            -5151116108266720965L } ).toString() ),
                                       JOptionPane.ERROR_MESSAGE );
        fields[r].grabFocus();
        updateData();
      }
      return;
    }

    r = indexOf( sliders, event.getSource() );
    if( r >= 0 )
    {
      setParameter( r, sliders[r].getValue() / SCALE[r], true );
    }
  }

  /**
   * Sliders write to the gate only while they hold focus, so the setValue calls of updateData
   * are not taken as user edits.
   */
  @Override
  public void stateChanged( ChangeEvent event )
  {
    int r = indexOf( sliders, event.getSource() );
    if(( r >= 0 ) && sliders[r].hasFocus() )
    {
      setParameter( r, sliders[r].getValue() / SCALE[r], false );
      updateData();
    }
  }

  // not used
  @Override
  public void mouseClicked( MouseEvent event )
  {
  }

  // Shows the enable or disable automation menu for the clicked control. Press and release both
  // call this, because platforms differ on which of the two is the popup trigger.
  private void showAutomationPopup( MouseEvent event )
  {
    if( !SwingUtilities.isRightMouseButton( event ))
    {
      return;
    }
    if( !event.isPopupTrigger() )
    {
      return;
    }

    int r = Math.max( indexOf( fields, event.getSource() ), indexOf( sliders, event.getSource() ));
    if(( r < 0 ) || ( AUTOMATION[r] < 0 ))
    {
      return;
    }
    automation = gate.getAutomation( AUTOMATION[r] );

    enableAutomationItem.setVisible( !automation.getIsActive() );
    disableAutomationItem.setVisible( automation.getIsActive() );
    automationMenu.show( (Component) event.getSource(), event.getX(), event.getY() );
  }

  @Override
  public void mousePressed( MouseEvent event )
  {
    showAutomationPopup( event );
  }

  @Override
  public void mouseReleased( MouseEvent event )
  {
    showAutomationPopup( event );
  }

  // not used
  @Override
  public void mouseEntered( MouseEvent event )
  {
  }

  // not used
  @Override
  public void mouseExited( MouseEvent event )
  {
  }

  /**
   * Refreshes every control from the gate.
   */
  public void updateData()
  {
    thresholdSlider.setValue( (int) RoundingUtil.round( gate.threshold * 10.0f, 0 ));
    thresholdField.setText( Float.toString( (float) RoundingUtil.round( gate.threshold, 1 )));

    secondSlider.setValue( gate.attack );
    secondField.setText( Integer.toString( gate.attack ));

    thirdSlider.setValue( gate.release );
    thirdField.setText( Integer.toString( gate.release ));

    lookAheadSlider.setValue( (int) gate.lookAhead );
    lookAheadField.setText( Integer.toString( (int) gate.lookAhead ));
  }

  /**
   * Enables or disables every field and slider.
   */
  public void enableControls( boolean state )
  {
    for( int i = 0; i < fields.length; i++ )
    {
      fields[i].setEnabled( state );
      sliders[i].setEnabled( state );
    }
  }
}
