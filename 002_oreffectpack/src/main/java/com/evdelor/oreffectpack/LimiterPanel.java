package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JSlider;
import javax.swing.JTextField;

/**
 * Editing panel for a Limiter, laid out like the SideChainedCompressorPanel. Each parameter has a
 * text field and a slider; edits are written straight to the effect, and updateData then rewrites
 * every control from the effect. Attack and release are shown in milliseconds and stored by the
 * effect in seconds. FieldSliderPanel handles the fields, the sliders and the automation menu.
 */
public class LimiterPanel extends FieldSliderPanel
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
    listenToPairs( MINIMUM, MAXIMUM );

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

  @Override
  protected Translations translator()
  {
    return effect.translations;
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

  @Override
  protected float sliderValue( int r )
  {
    return sliders[r].getValue() / SCALE[r];
  }

  // Writes a value of row r, in the unit the field shows, to the effect's declared setter.
  // Attack and release go from milliseconds to seconds.
  @Override
  protected void setParameter( int r, float value, boolean undo )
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
}
