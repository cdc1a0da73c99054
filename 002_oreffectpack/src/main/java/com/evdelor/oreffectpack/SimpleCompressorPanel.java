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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.Action;
import javax.swing.JCheckBox;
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
 * Editing panel for a SimpleCompressor, laid out like the SideChainedCompressorPanel. Each numeric
 * parameter has a text field and a slider; edits are written straight to the effect, and updateData
 * then rewrites every control from the effect. The numeric rows are kept in arrays indexed by row,
 * so the listeners find the row of a source and call setParameter for it.
 */
public class SimpleCompressorPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener, ItemListener, MouseListener, ChangeListener
{

  // Row indices of the numeric parameters in fields, sliders and the tables below.
  private static final int THRESHOLD = 0;
  private static final int ATTACK    = 1;
  private static final int RELEASE   = 2;
  private static final int GAIN      = 3;
  private static final int LOOKAHEAD = 4;
  private static final int RMSWINDOW = 5;

  // Slider value = parameter * SCALE; MINIMUM and MAXIMUM are the bounds the setters accept.
  private static final float[] SCALE   = { 10.0f, 1.0f, 1.0f, 10.0f, 1.0f, 1.0f };
  private static final float[] MINIMUM = { -50.0f, 0.0f, 0.0f, -20.0f, 0.0f, 0.0f };
  private static final float[] MAXIMUM = { 0.0f, 200.0f, 2000.0f, 20.0f, 10.0f, 100.0f };
  // Automation index of each row, as SimpleCompressor.getAutomation numbers them; -1 for none.
  private static final int[]   AUTOMATION = { 1, 2, 3, 4, -1, -1 };

  JCheckBox        stereoLinkCheckBox;
  JCheckBox        rmsCheckBox;
  JSlider          ratioSlider;
  JSlider          thresholdSlider;
  JSlider          attackSlider;
  JSlider          releaseSlider;
  JSlider          gainSlider;
  JSlider          lookaheadSlider;
  /** The RMS window slider; the step actions name it knee. */
  JSlider          kneeSlider;

  private JTextField ratioField;
  JTextField         thresholdField;
  JTextField         attackField;
  JTextField         releaseField;
  JTextField         gainField;
  JTextField         lookaheadField;
  JTextField         kneeField;

  private JTextField[] fields;
  private JSlider[]    sliders;

  private JPopupMenu automationMenu;
  private JMenuItem  enableAutomationItem;
  private JMenuItem  disableAutomationItem;
  private Automation automation;

  SimpleCompressor effect;

  /**
   * Builds the rows: stereo link; ratio; threshold, attack, release, output gain and lookahead;
   * the RMS detection box and the RMS window. It then binds the step keys and loads every control
   * from the effect.
   */
  public SimpleCompressorPanel( SimpleCompressor l_effect, AudioFormat l_format )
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

    stereoLinkCheckBox = new JCheckBox();
    stereoLinkCheckBox.addItemListener( this );
    addRow( gridbag, constraints, 0, new long[] { -2425106876045269387L, -3211245312808770163L, 5150684065666853830L, 3095911636898553844L },
            stereoLinkCheckBox, null );

    ratioField = new JTextField( 6 );
    // Display only, as in the SideChainedCompressorPanel: the ratio is set with the slider.
    ratioField.setEnabled( false );
    j_labels = new Hashtable();
    // Slider positions, not ratios: 0 is 10:1, 90 is 1:1 and 180 is 1:10.
    j_labels.put( 0,   new SmallLabel( "10:1" ));
    j_labels.put( 50,  new SmallLabel( "5:1"  ));
    j_labels.put( 90,  new SmallLabel( "1:1"  ));
    j_labels.put( 130, new SmallLabel( "1:5"  ));
    j_labels.put( 180, new SmallLabel( "1:10" ));
    ratioSlider = slider( 0, 180, 90, 10, j_labels );
    addRow( gridbag, constraints, 1, new long[] { -7574277506643327542L, -7931238594142672435L, -7792005040982822794L },
            ratioField, ratioSlider );

    thresholdField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( -500, new SmallLabel( " -50 " ));
    j_labels.put( -400, new SmallLabel( " -40 " ));
    j_labels.put( -300, new SmallLabel( " -30 " ));
    j_labels.put( -200, new SmallLabel( " -20 " ));
    j_labels.put( -100, new SmallLabel( " -10 " ));
    j_labels.put( 0,    new SmallLabel( " 0 "   ));
    // Tenths from -500 to 0, that is -50.0 to 0.0.
    thresholdSlider = slider( -500, 0, -300, 20, j_labels );
    addRow( gridbag, constraints, 2, new long[] { -6247178158548558348L, -1502273806960242193L, 8432526839357210886L, 2887789716960638486L },
            thresholdField, thresholdSlider );

    attackField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,   new SmallLabel( " 0"   ));
    j_labels.put( 40,  new SmallLabel( " 40"  ));
    j_labels.put( 80,  new SmallLabel( " 80"  ));
    j_labels.put( 120, new SmallLabel( " 120" ));
    j_labels.put( 160, new SmallLabel( " 160" ));
    j_labels.put( 200, new SmallLabel( " 200" ));
    attackSlider = slider( 0, 200, 0, 10, j_labels );
    addRow( gridbag, constraints, 3, new long[] { 4397721687054440336L, -4947789267810286060L, -5797144235910700863L, 6795130958035366232L },
            attackField, attackSlider );

    releaseField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,    new SmallLabel( "0"    ));
    j_labels.put( 500,  new SmallLabel( "500"  ));
    j_labels.put( 1000, new SmallLabel( "1000" ));
    j_labels.put( 1500, new SmallLabel( "1500" ));
    j_labels.put( 2000, new SmallLabel( "2000" ));
    releaseSlider = slider( 0, 2000, 50, 100, j_labels );
    addRow( gridbag, constraints, 4, new long[] { 6159101396243047311L, 412350110279157399L, -13563604130665358L, -8628198259871051876L },
            releaseField, releaseSlider );

    gainField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( -200, new SmallLabel( "-20 " ));
    j_labels.put( -100, new SmallLabel( "-10 " ));
    j_labels.put( 0,    new SmallLabel( "0 "   ));
    j_labels.put( 100,  new SmallLabel( "10 "  ));
    j_labels.put( 200,  new SmallLabel( "20 "  ));
    // Tenths from -200 to 200, that is -20.0 to 20.0 dB.
    gainSlider = slider( -200, 200, 0, 20, j_labels );
    addRow( gridbag, constraints, 5, new long[] { -7651620344937837245L, -8703796041280671307L, -2670289306351185963L },
            gainField, gainSlider );

    lookaheadField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,  new SmallLabel( "0"  ));
    j_labels.put( 2,  new SmallLabel( "2"  ));
    j_labels.put( 4,  new SmallLabel( "4"  ));
    j_labels.put( 6,  new SmallLabel( "6"  ));
    j_labels.put( 8,  new SmallLabel( "8"  ));
    j_labels.put( 10, new SmallLabel( "10" ));
    lookaheadSlider = slider( 0, 10, 0, 1, j_labels );
    addRow( gridbag, constraints, 6, new long[] { -3404977340388519547L, 7463781706789216154L, 2475688124753848991L, -4834664364729634156L, 5208998541144647734L },
            lookaheadField, lookaheadSlider );

    // Selected means detect mode 1 (RMS), clear means 0 (peak).
    rmsCheckBox = new JCheckBox();
    rmsCheckBox.addItemListener( this );
    addRow( gridbag, constraints, 7, new long[] { -3057109615092142110L, 7236921767076437348L, 7375582275322539370L, 7927651783172284329L },
            rmsCheckBox, null );

    kneeField = new JTextField( 6 );
    j_labels = new Hashtable();
    j_labels.put( 0,   new SmallLabel( "0"   ));
    j_labels.put( 20,  new SmallLabel( "20"  ));
    j_labels.put( 40,  new SmallLabel( "40"  ));
    j_labels.put( 60,  new SmallLabel( "60"  ));
    j_labels.put( 80,  new SmallLabel( "80"  ));
    j_labels.put( 100, new SmallLabel( "100" ));
    kneeSlider = slider( 0, 100, 0, 10, j_labels );
    // Only the last row gets a bottom inset.
    constraints.insets.bottom = 5;
    addRow( gridbag, constraints, 8, new long[] { 8654567032011914588L, 1574865517648110748L, 3548667737841228014L, 5750198239821427884L, -9187875808399672891L },
            kneeField, kneeSlider );

    fields  = new JTextField[] { thresholdField, attackField, releaseField, gainField, lookaheadField, kneeField };
    sliders = new JSlider[] { thresholdSlider, attackSlider, releaseSlider, gainSlider, lookaheadSlider, kneeSlider };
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
    ratioSlider.addMouseListener( this );

    automationMenu        = new JPopupMenu();
    enableAutomationItem  = automationMenu.add( effect.translator.translate( new PackedTextDecoder(
            new long[] { 1034803758684860771L,
                         4209646436023784365L,
                         683783342693354562L} ).toString() ));
    enableAutomationItem.addActionListener( this );
    disableAutomationItem = automationMenu.add( effect.translator.translate( new PackedTextDecoder(
            new long[] { -5777802930370123489L,
                         -4800707568967915401L,
                         -1141421118009138051L,
                         2471609691690518909L} ).toString() ));
    disableAutomationItem.addActionListener( this );
    automation = null;

    // Up and Down step by one slider unit, Page Up and Page Down by the coarse step.
    bindKeys( thresholdField, new SimpleCompressorThresholdStepDownOne( this ), new SimpleCompressorThresholdStepUpOne( this ),
              new SimpleCompressorThresholdStepDownTwenty( this ), new SimpleCompressorThresholdStepUpTwenty( this ));
    bindKeys( attackField, new SimpleCompressorAttackStepDownOne( this ), new SimpleCompressorAttackStepUpOne( this ),
              new SimpleCompressorAttackStepDownTen( this ), new SimpleCompressorAttackStepUpTen( this ));
    bindKeys( releaseField, new SimpleCompressorReleaseStepDownOne( this ), new SimpleCompressorReleaseStepUpOne( this ),
              new SimpleCompressorReleaseStepDownHundred( this ), new SimpleCompressorReleaseStepUpHundred( this ));
    bindKeys( gainField, new SimpleCompressorGainStepDownOne( this ), new SimpleCompressorGainStepUpOne( this ),
              new SimpleCompressorGainStepDownTwenty( this ), new SimpleCompressorGainStepUpTwenty( this ));
    // The lookahead has only steps of one, so the page keys run the second pair of actions.
    bindKeys( lookaheadField, new SimpleCompressorRatioStepDownOne( this ), new SimpleCompressorRatioStepUpOne( this ),
              new SimpleCompressorRatioStepDownOneAlt( this ), new SimpleCompressorRatioStepUpOneAlt( this ));
    bindKeys( kneeField, new SimpleCompressorKneeStepDownOne( this ), new SimpleCompressorKneeStepUpOne( this ),
              new SimpleCompressorKneeStepDownTen( this ), new SimpleCompressorKneeStepUpTen( this ));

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

  // One grid row: the translated label, the control in column 1 and the slider, if any, in
  // column 2, which takes all spare width.
  private void addRow( GridBagLayout gridbag, GridBagConstraints constraints, int row, long[] l_key, JComponent l_control, JSlider l_slider )
  {
    JLabel l_label = new JLabel( effect.translator.translate( new PackedTextDecoder( l_key ).toString() ));
    constraints.gridx        = 0;
    constraints.gridy        = row;
    constraints.weightx      = 0.0;
    constraints.insets.right = 0;
    gridbag.setConstraints( l_label, constraints );
    this.add( l_label );
    constraints.gridx        = 1;
    gridbag.setConstraints( l_control, constraints );
    this.add( l_control );
    if( l_slider != null )
    {
      constraints.gridx        = 2;
      constraints.weightx      = 1;
      constraints.insets.right = 5;
      gridbag.setConstraints( l_slider, constraints );
      this.add( l_slider );
    }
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
   * Ignores null and any effect that is not a SimpleCompressor. The controls keep their values
   * until updateData is called.
   */
  public void setEffect( EffectInterface eff )
  {
    if( eff == null )
    {
      return;
    }
    if( !( eff instanceof SimpleCompressor ))
    {
      return;
    }
    effect = (SimpleCompressor) eff;
  }

  // Writes a value of row r, in the unit the field shows, to the effect's declared setter.
  private void setParameter( int r, float value, boolean undo )
  {
    switch( r )
    {
      case THRESHOLD: effect.setThreshold( value, undo );   break;
      case ATTACK:    effect.setAttackTime( value, undo );  break;
      case RELEASE:   effect.setReleaseTime( value, undo ); break;
      case GAIN:      effect.setOutputGain( value, undo );  break;
      case LOOKAHEAD: effect.setLookahead( value, undo );   break;
      case RMSWINDOW: effect.setRmsWindow( value, undo );   break;
    }
  }

  // Slider position 0..180 to the ratios: below 90 the upper ratio is (100 - v) / 10, above 90
  // the lower ratio is (v - 80) / 10, and 90 is 1:1.
  private void setRatioFromSlider( boolean undo )
  {
    int   l_value = ratioSlider.getValue();
    float l_upperRatio = 1.0f;
    float l_lowerRatio = 1.0f;
    if( l_value < 90 )
    {
      l_upperRatio = ( 100.0f - l_value ) / 10.0f;
    }
    else if( l_value > 90 )
    {
      l_lowerRatio = ( l_value - 80.0f ) / 10.0f;
    }
    effect.setRatios( l_upperRatio, l_lowerRatio, undo );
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
                                         effect.translator.translate( new PackedTextDecoder(
                                                 new long[] { 257312679122593613L,
                                                              7936489067468602544L,
                                                              6694758559394131604L,
                                                              1580916504526628262L,
                                                              6109156734638860564L }).toString() ) +
                                         " " + MINIMUM[r] + " " +
                                         effect.translator.translate( new PackedTextDecoder(
                                                 new long[] { 6843002327063790989L,
                                                              2536880651470991020L }).toString() ) +
                                         " " + MAXIMUM[r],
                                         effect.translator.translate( new PackedTextDecoder(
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
                                       effect.translator.translate( new PackedTextDecoder(
                                               new long[] { -8815990025439667567L,
                                                            3236633105094173803L,
                                                            -4527637844346866811L,
                                                            7633433101949060775L,
                                                            8110237259030098446L } ).toString() ),
                                       effect.translator.translate( new PackedTextDecoder(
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
    else if( event.getSource() == ratioSlider )
    {
      setRatioFromSlider( true );
    }
  }

  /**
   * Sliders write to the effect only while they hold focus, so the setValue calls of updateData
   * are not taken as user edits.
   */
  @Override
  public void stateChanged( ChangeEvent event )
  {
    if( event.getSource() == ratioSlider )
    {
      if( ratioSlider.hasFocus() )
      {
        setRatioFromSlider( false );
        updateData();
      }
      return;
    }

    int r = indexOf( sliders, event.getSource() );
    if(( r >= 0 ) && sliders[r].hasFocus() )
    {
      setParameter( r, sliders[r].getValue() / SCALE[r], false );
      updateData();
    }
  }

  /**
   * updateData sets both boxes from the effect, which fires this listener; the setters then see
   * the value they already hold and record no undo step.
   */
  @Override
  public void itemStateChanged( ItemEvent e )
  {
    if( e.getSource() == stereoLinkCheckBox )
    {
      effect.setStereoLink( stereoLinkCheckBox.isSelected() );
    }
    else if( e.getSource() == rmsCheckBox )
    {
      effect.setDetectMode( rmsCheckBox.isSelected() ? 1 : 0, true );
      // The RMS window matters only for RMS detection.
      kneeField.setEnabled( rmsCheckBox.isSelected() && rmsCheckBox.isEnabled() );
      kneeSlider.setEnabled( rmsCheckBox.isSelected() && rmsCheckBox.isEnabled() );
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
    if( event.getSource() == ratioSlider )
    {
      automation = effect.getAutomation( 0 );
    }
    else if(( r >= 0 ) && ( AUTOMATION[r] >= 0 ))
    {
      automation = effect.getAutomation( AUTOMATION[r] );
    }
    else
    {
      return;
    }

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
    stereoLinkCheckBox.setSelected( effect.stereoLink );

    // Only an exact 1.0 for both ratios counts as 1:1; otherwise an upper ratio above 1 is
    // shown, else the lower ratio.
    if(( effect.upperRatio == 1.0f ) && ( effect.lowerRatio == 1.0f ))
    {
      ratioSlider.setValue( 90 );
      ratioField.setText( new PackedTextDecoder( new long[] { 5186084049020449699L,
                                                         -1117797523474807085L } ).toString() );
    }
    else if( effect.upperRatio > 1.0f )
    {
      ratioSlider.setValue( (int) ( 100 - ( effect.upperRatio * 10.0f )));
      ratioField.setText( Float.toString( effect.upperRatio ) + new PackedTextDecoder( new long[] {
                                      7885709851391461108L,
                                      1679912813995488817L }).toString() );
    }
    else
    {
      ratioSlider.setValue( (int) (( effect.lowerRatio * 10.0f ) + 80 ));
      ratioField.setText( new PackedTextDecoder( new long[] { 4836868196498193296L,
                                                             1158379245432115189L } ).toString() + Float.toString( effect.lowerRatio ));
    }

    thresholdSlider.setValue( (int) ( effect.threshold * 10.0f ));
    thresholdField.setText( Float.toString( (float) RoundingUtil.round( effect.threshold, 1 )));

    attackSlider.setValue( (int) effect.attackTime );
    attackField.setText( Float.toString( (float) RoundingUtil.round( effect.attackTime, 1 )));

    releaseSlider.setValue( (int) effect.releaseTime );
    releaseField.setText( Integer.toString( (int) RoundingUtil.round( effect.releaseTime, 0 )));

    gainSlider.setValue( (int) RoundingUtil.round( effect.outputGain * 10.0f, 0 ));
    gainField.setText( Float.toString( (float) RoundingUtil.round( effect.outputGain, 1 )));

    lookaheadSlider.setValue( (int) RoundingUtil.round( effect.lookahead, 0 ));
    lookaheadField.setText( Float.toString( (float) RoundingUtil.round( effect.lookahead, 1 )));

    rmsCheckBox.setSelected( effect.detectMode == 1 );

    kneeSlider.setValue( (int) RoundingUtil.round( effect.rmsWindow, 0 ));
    kneeField.setText( Integer.toString( (int) RoundingUtil.round( effect.rmsWindow, 0 )));
    kneeField.setEnabled( ( effect.detectMode == 1 ) && rmsCheckBox.isEnabled() );
    kneeSlider.setEnabled( ( effect.detectMode == 1 ) && rmsCheckBox.isEnabled() );
  }

  /**
   * Enables or disables the controls. The RMS window stays disabled while peak detection is
   * chosen; the ratio field is display only and stays disabled.
   */
  public void enableControls( boolean state )
  {
    stereoLinkCheckBox.setEnabled( state );
    ratioSlider.setEnabled( state );
    for( int i = 0; i < fields.length; i++ )
    {
      fields[i].setEnabled( state );
      sliders[i].setEnabled( state );
    }
    rmsCheckBox.setEnabled( state );
    kneeField.setEnabled( state && ( effect.detectMode == 1 ));
    kneeSlider.setEnabled( state && ( effect.detectMode == 1 ));
  }
}
