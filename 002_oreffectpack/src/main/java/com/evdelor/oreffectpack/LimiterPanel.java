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
 * Editing panel for a Limiter, laid out like the SideChainedCompressorPanel. Each parameter has a
 * text field and a slider; edits are written straight to the effect, and updateData then rewrites
 * every control from the effect. Attack and release are shown in milliseconds and stored by the
 * effect in seconds.
 */
public class LimiterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, MouseListener, ChangeListener
{

  // Row indices of the parameters in fields, sliders and the tables below.
  private static final int INPUTGAIN = 0;
  private static final int THRESHOLD = 1;
  private static final int ATTACK    = 2;
  private static final int RELEASE   = 3;
  private static final int LOOKAHEAD = 4;

  // Slider value = field value * SCALE; MINIMUM and MAXIMUM bound the field value.
  private static final float[] SCALE   = { 10.0f, 10.0f, 1.0f, 1.0f, 1.0f };
  private static final float[] MINIMUM = { 10.0f, -5.0f, 0.0f, 0.0f, 0.0f };
  private static final float[] MAXIMUM = { 20.0f, 0.0f, 20.0f, 500.0f, 10.0f };
  // Automation index of each row, as Limiter.getAutomation numbers them; -1 for none. The fourth
  // automation is the one apply adds to the release time.
  private static final int[]   AUTOMATION = { 0, 1, 2, 3, -1 };

  JSlider          inputGainSlider;
  JSlider          thresholdSlider;
  JSlider          attackSlider;
  JSlider          releaseSlider;
  /** The lookahead slider; the step actions name it E. */
  JSlider          eSlider;

  JTextField       inputGainField;
  JTextField       thresholdField;
  JTextField       attackField;
  JTextField       releaseField;
  JTextField       eField;

  private JTextField[] fields;
  private JSlider[]    sliders;

  private JPopupMenu automationMenu;
  private JMenuItem  enableAutomationItem;
  private JMenuItem  disableAutomationItem;
  private Automation automation;

  Limiter effect;

  /**
   * Builds one row per parameter (input gain, threshold, attack, release, lookahead), binds the
   * step keys and loads every control from the effect.
   */
  public LimiterPanel( Limiter l_effect, AudioFormat l_format )
  {
    GridBagLayout      gridbag;
    GridBagConstraints constraints;
    Hashtable          j_labels;

    effect = l_effect;

    gridbag      = new GridBagLayout();
    constraints  = new GridBagConstraints();
    this.setLayout( gridbag );
    constraints.weighty       = 1;
    constraints.anchor        = GridBagConstraints.NORTHWEST;
    constraints.fill          = GridBagConstraints.HORIZONTAL;
    constraints.insets.top    = 5;
    constraints.insets.left   = 5;

    inputGainField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 100, new SmallLabel( "10" ));
    j_labels.put( 125, new SmallLabel( "12.5" ));
    j_labels.put( 150, new SmallLabel( "15" ));
    j_labels.put( 175, new SmallLabel( "17.5" ));
    j_labels.put( 200, new SmallLabel( "20" ));
    // Tenths from 100 to 200, that is 10.0 to 20.0.
    inputGainSlider = slider( 100, 200, 100, 5, j_labels );
    addRow( gridbag, constraints, 0, new long[] { -3096602490491591983L, 831618190078948113L, 7678348160862144113L, -2437297055563156685L, 2452335904212500777L },
            inputGainField, inputGainSlider );

    thresholdField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( -50, new SmallLabel( "-5" ));
    j_labels.put( -40, new SmallLabel( "-4" ));
    j_labels.put( -30, new SmallLabel( "-3" ));
    j_labels.put( -20, new SmallLabel( "-2" ));
    j_labels.put( -10, new SmallLabel( "-1" ));
    j_labels.put( 0,   new SmallLabel( "0"  ));
    // Tenths from -50 to 0, that is -5.0 to 0.0 dB.
    thresholdSlider = slider( -50, 0, -20, 2, j_labels );
    addRow( gridbag, constraints, 1, new long[] { -7568978201397291549L, 6081348764523488743L, 8707031404132514960L, -8970747709855643890L },
            thresholdField, thresholdSlider );

    attackField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,  new SmallLabel( "0"  ));
    j_labels.put( 5,  new SmallLabel( "5"  ));
    j_labels.put( 10, new SmallLabel( "10" ));
    j_labels.put( 15, new SmallLabel( "15" ));
    j_labels.put( 20, new SmallLabel( "20" ));
    // Milliseconds from 0 to 20, that is 0 to 0.02 s.
    attackSlider = slider( 0, 20, 10, 1, j_labels );
    addRow( gridbag, constraints, 2, new long[] { 6732121736526496273L, -4712213830416601735L, -2231912070156779373L },
            attackField, attackSlider );

    releaseField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,   new SmallLabel( "0"   ));
    j_labels.put( 100, new SmallLabel( "100" ));
    j_labels.put( 200, new SmallLabel( "200" ));
    j_labels.put( 300, new SmallLabel( "300" ));
    j_labels.put( 400, new SmallLabel( "400" ));
    j_labels.put( 500, new SmallLabel( "500" ));
    // Milliseconds from 0 to 500, that is 0 to 0.5 s.
    releaseSlider = slider( 0, 500, 100, 20, j_labels );
    addRow( gridbag, constraints, 3, new long[] { -2051101582995917750L, -647855470474946247L, 1192227850003157210L, -3209372546448769396L },
            releaseField, releaseSlider );

    eField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,  new SmallLabel( "0"  ));
    j_labels.put( 2,  new SmallLabel( "2"  ));
    j_labels.put( 4,  new SmallLabel( "4"  ));
    j_labels.put( 6,  new SmallLabel( "6"  ));
    j_labels.put( 8,  new SmallLabel( "8"  ));
    j_labels.put( 10, new SmallLabel( "10" ));
    eSlider = slider( 0, 10, 0, 1, j_labels );
    // Only the last row gets a bottom inset.
    constraints.insets.bottom = 5;
    addRow( gridbag, constraints, 4, new long[] { -1808156740752642528L, -1668744219752789712L, -5246744975936721129L, -5619046879591329385L, 5966727323593537976L },
            eField, eSlider );

    fields  = new JTextField[] { inputGainField, thresholdField, attackField, releaseField, eField };
    sliders = new JSlider[] { inputGainSlider, thresholdSlider, attackSlider, releaseSlider, eSlider };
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
    enableAutomationItem  = automationMenu.add( effect.translations.translate( new PackedTextDecoder(
            new long[] { 1034803758684860771L,
                         4209646436023784365L,
                         683783342693354562L} ).toString() ));
    enableAutomationItem.addActionListener( this );
    disableAutomationItem = automationMenu.add( effect.translations.translate( new PackedTextDecoder(
            new long[] { -5777802930370123489L,
                         -4800707568967915401L,
                         -1141421118009138051L,
                         2471609691690518909L} ).toString() ));
    disableAutomationItem.addActionListener( this );
    automation = null;

    // The input gain has no step actions.
    bindKeys( thresholdField, new LimiterThresholdDownAction( this ), new LimiterSliderBIncrementOne( this ),
              new LimiterSliderBDecrementTwo( this ), new LimiterSliderBIncrementTwo( this ));
    bindKeys( attackField, new LimiterSliderCDecrementOne( this ), new LimiterAttackUpAction( this ),
              new LimiterSliderCDecrementOneRepeat( this ), new LimiterSliderCIncrementOne( this ));
    bindKeys( releaseField, new LimiterReleaseDownAction( this ), new LimiterReleaseUpAction( this ),
              new LimiterSliderDDecrementTwenty( this ), new LimiterSliderDIncrementTwenty( this ));
    bindKeys( eField, new LimiterSliderEDecrementOne( this ), new LimiterSliderEIncrementOne( this ),
              new LimiterSliderEDecrementOneRepeat( this ), new LimiterSliderEIncrementOneRepeat( this ));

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
    JLabel l_label = new JLabel( effect.translations.translate( new PackedTextDecoder( l_key ).toString() ));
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

  // Binds the four step keys of a field to its actions, under the key names the other panels use.
  private static void bindKeys( JTextField field, Action down, Action up, Action pageDown, Action pageUp )
  {
    String l_down     = new PackedTextDecoder( new long[] { -2536706265681023650L, -226430614924279848L, 4067090462614064425L } ).toString();
    String l_up       = new PackedTextDecoder( new long[] { 231081545481810435L, 602011281861788570L, -6292608821273636189L } ).toString();
    String l_pageDown = new PackedTextDecoder( new long[] { -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L } ).toString();
    String l_pageUp   = new PackedTextDecoder( new long[] { -7573659406924640919L, -4653243462272378346L, -1681099622954237788L } ).toString();
    field.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), l_down );
    field.getActionMap().put( l_down, down );
    field.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ), l_up );
    field.getActionMap().put( l_up, up );
    field.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0 ), l_pageDown );
    field.getActionMap().put( l_pageDown, pageDown );
    field.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0 ), l_pageUp );
    field.getActionMap().put( l_pageUp, pageUp );
  }

  /**
   * Ignores null and any effect that is not a Limiter. The controls keep their values until
   * updateData is called.
   */
  public void setEffect( EffectInterface eff )
  {
    if( eff == null )
    {
      return;
    }
    if( !( eff instanceof Limiter ))
    {
      return;
    }
    effect = (Limiter) eff;
  }

  // Writes a value of row r, in the unit the field shows, to the effect's declared setter.
  // Attack and release go from milliseconds to seconds.
  private void setParameter( int r, float value, boolean undo )
  {
    switch( r )
    {
      case INPUTGAIN: effect.setInputGain( value, undo );            break;
      case THRESHOLD: effect.setThreshold( value, undo );            break;
      case ATTACK:    effect.setAttackTime( value / 1000.0f, undo );  break;
      case RELEASE:   effect.setReleaseTime( value / 1000.0f, undo ); break;
      case LOOKAHEAD: effect.setLookahead( value, undo );            break;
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
                                         effect.translations.translate( new PackedTextDecoder(
                                                 new long[] { 257312679122593613L,
                                                              7936489067468602544L,
                                                              6694758559394131604L,
                                                              1580916504526628262L,
                                                              6109156734638860564L }).toString() ) +
                                         " " + MINIMUM[r] + " " +
                                         effect.translations.translate( new PackedTextDecoder(
                                                 new long[] { 6843002327063790989L,
                                                              2536880651470991020L }).toString() ) +
                                         " " + MAXIMUM[r],
                                         effect.translations.translate( new PackedTextDecoder(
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
                                       effect.translations.translate( new PackedTextDecoder(
                                               new long[] { -8815990025439667567L,
                                                            3236633105094173803L,
                                                            -4527637844346866811L,
                                                            7633433101949060775L,
                                                            8110237259030098446L } ).toString() ),
                                       effect.translations.translate( new PackedTextDecoder(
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
   * Sliders write to the effect only while they hold focus, so the setValue calls of updateData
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
    automation = effect.getAutomation( AUTOMATION[r] );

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
   * Refreshes every control from the effect.
   */
  public void updateData()
  {
    inputGainSlider.setValue( (int) RoundingUtil.round( effect.inputGain * 10.0f, 0 ));
    inputGainField.setText( Float.toString( (float) RoundingUtil.round( effect.inputGain, 1 )));

    thresholdSlider.setValue( (int) RoundingUtil.round( effect.threshold * 10.0f, 0 ));
    thresholdField.setText( Float.toString( (float) RoundingUtil.round( effect.threshold, 1 )));

    attackSlider.setValue( (int) RoundingUtil.round( effect.attackTime * 1000.0f, 0 ));
    attackField.setText( Float.toString( (float) RoundingUtil.round( effect.attackTime * 1000.0f, 1 )));

    releaseSlider.setValue( (int) RoundingUtil.round( effect.releaseTime * 1000.0f, 0 ));
    releaseField.setText( Float.toString( (float) RoundingUtil.round( effect.releaseTime * 1000.0f, 1 )));

    eSlider.setValue( (int) RoundingUtil.round( effect.lookahead, 0 ));
    eField.setText( Float.toString( (float) RoundingUtil.round( effect.lookahead, 1 )));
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
