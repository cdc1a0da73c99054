package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

/**
 * Editing panel for a SimpleCompressor, laid out like the SideChainedCompressorPanel. Each numeric
 * parameter has a text field and a slider; edits are written straight to the effect, and updateData
 * then rewrites every control from the effect. The numeric rows are kept in arrays indexed by row,
 * so the listeners of FieldSliderPanel find the row of a source and call setParameter for it. The
 * ratio slider is not one of the rows: it is handled here.
 */
public class SimpleCompressorPanel extends FieldSliderPanel implements ItemListener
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
    listenToPairs( MINIMUM, MAXIMUM );
    ratioSlider.addChangeListener( this );
    ratioSlider.addFocusListener( this );
    ratioSlider.addMouseListener( this );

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

  @Override
  protected Translations translator()
  {
    return effect.translator;
  }

  @Override
  protected Automation getAutomation( int index )
  {
    return effect.getAutomation( index );
  }

  @Override
  protected int automationIndex( int r )
  {
    return AUTOMATION[r];
  }

  // The ratio slider has the effect's first automation.
  @Override
  protected int automationIndexOf( Object source )
  {
    if( source == ratioSlider )
    {
      return 0;
    }
    return super.automationIndexOf( source );
  }

  @Override
  protected float sliderValue( int r )
  {
    return sliders[r].getValue() / SCALE[r];
  }

  // Writes a value of row r, in the unit the field shows, to the effect's declared setter.
  @Override
  protected void setParameter( int r, float value, boolean undo )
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

  /**
   * The ratio slider that loses focus commits its position with undo.
   */
  @Override
  public void focusLost( FocusEvent event )
  {
    if( event.getSource() == ratioSlider )
    {
      setRatioFromSlider( true );
      return;
    }
    super.focusLost( event );
  }

  /**
   * The ratio slider writes to the effect only while it holds focus, so the setValue calls of
   * updateData are not taken as user edits.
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
    super.stateChanged( event );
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
  @Override
  public void enableControls( boolean state )
  {
    stereoLinkCheckBox.setEnabled( state );
    ratioSlider.setEnabled( state );
    super.enableControls( state );
    rmsCheckBox.setEnabled( state );
    kneeField.setEnabled( state && ( effect.detectMode == 1 ));
    kneeSlider.setEnabled( state && ( effect.detectMode == 1 ));
  }
}
