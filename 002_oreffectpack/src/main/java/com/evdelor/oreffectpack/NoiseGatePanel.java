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
 * Editing panel for a NoiseGate, laid out like the SideChainedCompressorPanel. Each parameter has a
 * text field and a slider; edits are written straight to the gate, and updateData then rewrites
 * every control from the gate. FieldSliderPanel handles the fields, the sliders and the automation
 * menu.
 */
public class NoiseGatePanel extends FieldSliderPanel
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
    listenToPairs( MINIMUM, MAXIMUM );

    // Only the keys that have a step action are bound; the look-ahead has none.
    bindKeys( thresholdField, null, new NoiseGateThresholdIncrementFine( this ),
              new NoiseGateThresholdDecrementCoarse( this ), new NoiseGateThresholdIncrementCoarse( this ));
    bindKeys( secondField, new NoiseGateSecondSliderDecrementFine( this ), new NoiseGateSecondSliderIncrementFine( this ),
              new NoiseGateSecondSliderDecrementCoarse( this ), new NoiseGateSecondSliderIncrementCoarse( this ));
    bindKeys( thirdField, new NoiseGateThirdSliderDecrementFine( this ), null, null, null );

    this.updateData();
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

  @Override
  protected Translations translator()
  {
    return gate.tr;
  }

  @Override
  protected Automation getAutomation( int index )
  {
    return gate.getAutomation( index );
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

  // Writes a value of row r to the gate's declared setter; attack and release take whole
  // milliseconds, so the fraction is dropped.
  @Override
  protected void setParameter( int r, float value, boolean undo )
  {
    switch( r )
    {
      case THRESHOLD: gate.setThreshold( value, undo );       break;
      case ATTACK:    gate.setAttack( (int) value, undo );    break;
      case RELEASE:   gate.setRelease( (int) value, undo );   break;
      case LOOKAHEAD: gate.setLookAhead( value, undo );       break;
    }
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
}
