/*
 * Applies a four-stage all-pass phaser to interleaved integer sample blocks, with undoable
 * per-side parameters, per-frame automation and binary persistence. The setters clamp values and
 * store them under the object's lock, fire undo events, and copy a value to the other side when
 * stereoLinked is set; apply reads the same fields under the same lock. For every frame, apply
 * adds each base parameter to its Automation offset, derives four all-pass coefficients per side
 * and runs the stages in series. It then mixes the filtered and dry signals with a dB gain and 50
 * ms fades at the start and end times. The history arrays carry filter state from one apply call
 * to the next, and startPlay zeroes them. writeObject and readObject share one field order, and
 * readObject, setEqual and setStereoLinked (when linking) reset the last-committed values that the
 * undo checks compare against.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.UndoEvent;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * Extends Undo to get fireUndoEvent, and serves as both the effect and the owner of its
 * automations. The shown setters and apply all synchronize on this instance, so a setter call
 * cannot land partway through a processed block.
 */
public class Phaser extends Undo implements AutomationOwnerInterface, EffectInterface
{
  /**
   * Phase values run from 0 to 1 and, in apply, scale the dry (unfiltered) input. With the default
   * of 0 the dry path adds nothing to the output until a phase is set.
   */
  float leftPhase=0.0f, rightPhase=0.0f;
  /**
   * Minimum frequency in Hz (0..5000). apply turns it into sampleRate/(2*min), the samples per
   * half period, and divides every stage angle by that value.
   */
  float leftMinFrequency=600, rightMinFrequency=600;
  /**
   * Sweep rate in Hz. apply clamps base plus automation to 0..20 and uses the result as the
   * frequency of the sine that moves the stage angles.
   */
  float leftRate, rightRate;
  /**
   * Sweep depth from 0 to 1: the fraction of each stage's symmetric swing that the sine uses.
   */
  float leftDepth, rightDepth;
  /**
   * Spread value in Hz (0..5000). apply divides it by 5000 to space the four stage angles apart;
   * at the default of 0 all four stages share one angle.
   */
  float leftMaxFrequency=0, rightMaxFrequency=0;
  /**
   * Output gain in dB, clamped to -20..20 and converted to a linear factor for each frame.
   */
  float leftGain, rightGain;
  /**
   * Wet scales the all-pass output, and dry (together with phase) scales the input. There is one
   * value of each for both sides, and the shown setters never copy them between sides.
   */
  float dryMix, wetMix;
  /**
   * When true, each per-side setter writes the same value to both sides.
   */
  boolean stereoLinked;
  /**
   * Each automation supplies an offset that apply adds to the matching base field before clamping;
   * an inactive automation contributes 0.
   */
  private Automation leftPhaseAutomation;
  private Automation rightPhaseAutomation;
  private Automation leftMinFrequencyAutomation;
  private Automation rightMinFrequencyAutomation;
  private Automation leftRateAutomation;
  private Automation rightRateAutomation;
  private Automation leftDepthAutomation;
  private Automation rightDepthAutomation;
  private Automation leftMaxFrequencyAutomation;
  private Automation rightMaxFrequencyAutomation;
  private Automation leftGainAutomation;
  private Automation rightGainAutomation;
  private Automation dryMixAutomation;
  private Automation wetMixAutomation;
  /**
   * Indexes of the mix automations in getAutomation; indexes 0..11 are written there directly as
   * left/right pairs.
   */
  public static final byte AUTOMATION_DRYMIX=12;
  public static final byte AUTOMATION_WETMIX=13;


  /**
   * One slot per channel (0 left, 1 right), holding the previous block's last-frame input and
   * stage outputs. They are transient, so Java serialization skips them, and startPlay zeroes
   * them.
   */
  private transient float inputHistory[];
  private transient float stage1History[];
  private transient float stage2History[];
  private transient float stage3History[];
  private transient float stage4History[];
  /**
   * Last committed value of each parameter, which the setters compare against to decide whether an
   * undo event is due. Setters with undo=true, setStereoLinked, readObject and setEqual move these
   * baselines.
   */
  private transient float lastLeftPhase;
  private transient float lastRightPhase;
  private transient float lastLeftMinFrequency;
  private transient float lastRightMinFrequency;
  private transient float lastLeftMaxFrequency;
  private transient float lastRightMaxFrequency;
  private transient float lastLeftRate;
  private transient float lastRightRate;
  private transient float lastLeftDepth;
  private transient float lastRightDepth;
  private transient float lastLeftGain;
  private transient float lastRightGain;
  private transient float lastDryMix;
  private transient float lastWetMix;
  /**
   * Language code passed to loadLabels; setLanguage replaces it.
   */
  private transient String language;    
  transient Translations translator;    

  /**
   * Stage outputs for the current block, in the same interleaved layout as the sample array; apply
   * allocates them again on each call.
   */
  private transient float[] stage1Buffer;
  private transient float[] stage2Buffer;
  private transient float[] stage3Buffer;
  private transient float[] stage4Buffer;
  private transient boolean playing;
  
  /**
   * ln(10)/20 ≈ 0.1151, so exp(dB * factor) equals 10^(dB/20): +6 dB gives about 1.995, -20 dB
   * gives 0.1 and +20 dB gives 10.
   */
  private static final double dbToGainFactor = Math.log(10.0f) / 20.0f;
    
  /**
   * Sets the defaults, matches the undo baselines to them, loads translations, then creates the
   * fourteen automations with their display ranges. The translator must be loaded before any
   * automation title is translated.
   */
  public Phaser()
  {
    // Defaults are a 10 Hz rate, full depth, 0 dB gain and full dry and wet. Because leftPhase
    // starts at 0, the output starts as the wet path alone.
    leftRate=10.0f; rightRate=10.0f;
    leftDepth=1.0f; rightDepth=1.0f;
    leftGain=0.0f; rightGain=0.0f;
    stereoLinked=false;
    dryMix=1.0f;
    wetMix=1.0f;
    // Two slots per history array, one for each side that apply filters.
    inputHistory=new float[2];
    stage1History=new float[2];
    stage2History=new float[2];
    stage3History=new float[2];
    stage4History=new float[2];
    // Baselines start equal to the defaults, so the first undoable change to a different value
    // fires an event.
    lastLeftPhase=leftPhase;
    lastRightPhase=rightPhase;
    lastLeftMinFrequency=leftMinFrequency;
    lastRightMinFrequency=rightMinFrequency;
    lastLeftMaxFrequency=leftMaxFrequency;
    lastRightMaxFrequency=rightMaxFrequency;
    lastLeftRate=leftRate;
    lastRightRate=rightRate;
    lastLeftDepth=leftDepth;
    lastRightDepth=rightDepth;
    lastLeftGain=leftGain;
    lastRightGain=rightGain;
    lastDryMix=dryMix;
    lastWetMix=wetMix;
    stage1Buffer=null;
    stage2Buffer=null;
    stage3Buffer=null;
    stage4Buffer=null;
    playing=false;

    // The language and label source are built from packed text and passed to loadLabels as they
    // are.
    language = new PackedTextDecoder(new long[] {-6481627138822383546L,-4387448050672060813L}).toString(); 
    translator = new Translations();
    translator.loadLabels(new PackedTextDecoder(new long[] {3556194893451077423L,2522584923635921126L}).toString(),language);    
        
    // Automation ranges are offsets that apply adds to the base value. Phase offsets (±100) are
    // added unscaled, while the depth and mix offsets, given in percent, are multiplied by 0.01
    // there.
    this.leftPhaseAutomation=new Automation();
    this.leftPhaseAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {6103326328116586785L,-4159951149239557696L,-6953306794462964483L}).toString()));
    this.leftPhaseAutomation.setMinimum(-100);
    this.leftPhaseAutomation.setMaximum(100);
    this.leftPhaseAutomation.setDisplayLabel("%");
    this.leftPhaseAutomation.setDisplayDecimals(0);

    this.rightPhaseAutomation=new Automation();
    this.rightPhaseAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-1887195337626055247L,-2552275578106374054L,-7872834101908893883L,522199206273157357L}).toString()));
    this.rightPhaseAutomation.setMinimum(-100);
    this.rightPhaseAutomation.setMaximum(100);
    this.rightPhaseAutomation.setDisplayLabel("%");
    this.rightPhaseAutomation.setDisplayDecimals(0);

    // The frequency automations span ±5000 Hz. apply clamps base plus offset to 0..5000, so a base
    // of 600 with an offset of -1000 becomes 0.
    this.leftMinFrequencyAutomation=new Automation();
    this.leftMinFrequencyAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-6393424051434377369L,188623311817507026L,4137349417904529917L,6990456306913430767L,-2783102758701489846L}).toString()));
    this.leftMinFrequencyAutomation.setMinimum(-5000);
    this.leftMinFrequencyAutomation.setMaximum(5000);
    this.leftMinFrequencyAutomation.setDisplayLabel("Hz");
    this.leftMinFrequencyAutomation.setDisplayDecimals(0);

    this.rightMinFrequencyAutomation=new Automation();
    this.rightMinFrequencyAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-2257400719494857146L,-267625858448507288L,2200996424913849830L,-1864349416351065387L,3209379010921309989L}).toString()));
    this.rightMinFrequencyAutomation.setMinimum(-5000);
    this.rightMinFrequencyAutomation.setMaximum(5000);
    this.rightMinFrequencyAutomation.setDisplayLabel("Hz");
    this.rightMinFrequencyAutomation.setDisplayDecimals(0);

    // Rate automation spans ±20 Hz. With a base of 10 Hz, an offset of -15 gives -5, which apply
    // clamps to 0; that holds the sine at 0 and stops the sweep.
    this.leftRateAutomation=new Automation();
    this.leftRateAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-8024396333283092320L,1486964916222244821L,8428156160096662056L,1942132116363708669L,192666289890376358L}).toString()));
    this.leftRateAutomation.setMinimum(-20);
    this.leftRateAutomation.setMaximum(20);
    this.leftRateAutomation.setDisplayLabel("Hz");
    this.leftRateAutomation.setDisplayDecimals(1);

    this.rightRateAutomation=new Automation();
    this.rightRateAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {2731482202925167299L,-4005222245765268392L,-229962699686551236L,8196818642504401834L,-4978957498328110811L}).toString()));
    this.rightRateAutomation.setMinimum(-20);
    this.rightRateAutomation.setMaximum(20);
    this.rightRateAutomation.setDisplayLabel("Hz");
    this.rightRateAutomation.setDisplayDecimals(1);

    // Depth automation is in percent: an offset of -50 becomes -0.5, lowering a depth of 1.0 to
    // 0.5.
    this.leftDepthAutomation=new Automation();
    this.leftDepthAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-1598890084855347214L,1730366981751501471L,-2763375949776593041L,2354490898715980290L}).toString()));
    this.leftDepthAutomation.setMinimum(-100);
    this.leftDepthAutomation.setMaximum(100);
    this.leftDepthAutomation.setDisplayLabel("%");
    this.leftDepthAutomation.setDisplayDecimals(0);

    this.rightDepthAutomation=new Automation();
    this.rightDepthAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-3413947744146153300L,1160293966428884850L,5658341030653081430L,-6163327501981701766L}).toString()));
    this.rightDepthAutomation.setMinimum(-100);
    this.rightDepthAutomation.setMaximum(100);
    this.rightDepthAutomation.setDisplayLabel("%");
    this.rightDepthAutomation.setDisplayDecimals(0);

    this.leftMaxFrequencyAutomation=new Automation();
    this.leftMaxFrequencyAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {4081644709357909794L,-8349493379014044901L,-2200470174303634418L,6927479581677252941L}).toString()));
    this.leftMaxFrequencyAutomation.setMinimum(-5000);
    this.leftMaxFrequencyAutomation.setMaximum(5000);
    this.leftMaxFrequencyAutomation.setDisplayLabel("Hz");
    this.leftMaxFrequencyAutomation.setDisplayDecimals(0);

    this.rightMaxFrequencyAutomation=new Automation();
    this.rightMaxFrequencyAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-580895341128589950L,-5870275871335384534L,-5373918563497691530L,6761482240382854282L}).toString()));
    this.rightMaxFrequencyAutomation.setMinimum(-5000);
    this.rightMaxFrequencyAutomation.setMaximum(5000);
    this.rightMaxFrequencyAutomation.setDisplayLabel("Hz");
    this.rightMaxFrequencyAutomation.setDisplayDecimals(0);

    // Gain automation spans ±20 dB, and apply clamps base plus offset to ±20 dB again.
    this.leftGainAutomation=new Automation();
    this.leftGainAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-771042065140724635L,6438539968029895498L,24632247263622881L,-2926915195147963642L}).toString()));
    this.leftGainAutomation.setMinimum(-20);
    this.leftGainAutomation.setMaximum(20);
    this.leftGainAutomation.setDisplayLabel("dB");
    this.leftGainAutomation.setDisplayDecimals(1);

    this.rightGainAutomation=new Automation();
    this.rightGainAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {8954081347323902752L,7092537346014137826L,4571915292158585269L,4001590167852462326L}).toString()));
    this.rightGainAutomation.setMinimum(-20);
    this.rightGainAutomation.setMaximum(20);
    this.rightGainAutomation.setDisplayLabel("dB");
    this.rightGainAutomation.setDisplayDecimals(1);

    // Mix automation is in percent: an offset of -50 lowers a mix of 1.0 to 0.5 after the 0.01
    // scale in apply.
    this.dryMixAutomation=new Automation();
    this.dryMixAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-7601315840637717186L,-4080326323551636786L,-4427243110388951023L}).toString()));
    this.dryMixAutomation.setMinimum(-100);
    this.dryMixAutomation.setMaximum(100);
    this.dryMixAutomation.setDisplayLabel("%");
    this.dryMixAutomation.setDisplayDecimals(0);

    this.wetMixAutomation=new Automation();
    this.wetMixAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {620790130356190420L,7572420400731908002L,-1368686164767998690L}).toString()));
    this.wetMixAutomation.setMinimum(-100);
    this.wetMixAutomation.setMaximum(100);
    this.wetMixAutomation.setDisplayLabel("%");
    this.wetMixAutomation.setDisplayDecimals(0);

  }
    
  /**
   * Stores a clamped left phase, and the right phase too when linked. Example with undo=true: the
   * baseline is 0.2 and a call with 0.5 sets the field back to 0.2, fires the event, moves the
   * baseline to 0.5 and then stores 0.5; a second call with 0.5 fires nothing. With undo=false the
   * field changes but the baseline stays put.
   */
  public final void setLeftPhase(float value, boolean undo)
  {
    // An out-of-range value is logged and then clamped, not rejected: 1.5 is stored as 1 and -0.3
    // as 0.
    if (value<0||value>1) ErrorLogger.log(new PackedTextDecoder(new long[] {-3970791993666878445L,-690617080497226913L,-4340488033169666147L,-5592730729105106897L,-6162765650015871204L,7469255495254822823L,3671949107034003152L}).toString());
    float val=Math.min(1,Math.max(0,value));
    synchronized (this)
    {
      // The check compares against the baseline, not the current field. After several undo=false
      // calls, a final undoable call therefore fires a single event for the whole change.
      if ((this.lastLeftPhase!=val)&&undo)
      {
        // The field is set back to the baseline before the event fires, so state read while the
        // event is raised is the value before the change; the new value is assigned just below.
        leftPhase=this.lastLeftPhase;
        if (stereoLinked) rightPhase=this.lastRightPhase;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-1945734363129639597L,6223851436261085168L,6586186602267938612L}).toString())));
        this.lastLeftPhase=val;
        if (stereoLinked) this.lastRightPhase=val;
      }
      leftPhase=val;
      // Linked copying happens on every call, undoable or not.
      if (stereoLinked) rightPhase=leftPhase;
    }
  }

  /**
   * Right-side version of setLeftPhase. When linked it also rolls back and copies the left side,
   * so either setter keeps both sides equal.
   */
  public final void setRightPhase(float value, boolean undo)
  {
    if (value<0||value>1) ErrorLogger.log(new PackedTextDecoder(new long[] {-751149772541200885L,-8156386281071627343L,-5108652094714776129L,4544346347256676582L,1372750298916714738L,7275460390429241666L,-2924953670495938525L}).toString());
    float val=Math.min(1,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastRightPhase!=val)&&undo)
      {
        rightPhase=this.lastRightPhase;
        if (stereoLinked) leftPhase=this.lastLeftPhase;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-1945734363129639597L,6223851436261085168L,6586186602267938612L}).toString())));
        this.lastRightPhase=val;
        if (stereoLinked) this.lastLeftPhase=val;
      }
      rightPhase=val;
      if (stereoLinked) leftPhase=rightPhase;
    }
  }

  /**
   * Same clamp, undo and copy pattern as setLeftPhase, with the range 0..5000 Hz.
   */
  public final void setLeftMinFrequency(float value, boolean undo)
  {
    if (value<0||value>5000) ErrorLogger.log(new PackedTextDecoder(new long[] {-3464244499972452241L,6511430508897832021L,-8134383973840674539L,4114400299726654500L,5923610708143818406L,-2927943095227659060L,2458225808363375473L}).toString());
    float val=Math.min(5000,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastLeftMinFrequency!=val)&&undo)
      {
        leftMinFrequency=this.lastLeftMinFrequency;
        if (stereoLinked) rightMinFrequency=this.lastRightMinFrequency;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-3896505020887687307L,1210807017865050385L,-8443433013645840795L,-3151371140317512677L}).toString())));
        this.lastLeftMinFrequency=val;
        if (stereoLinked) this.lastRightMinFrequency=val;
      }
      leftMinFrequency=val;
      if (stereoLinked) rightMinFrequency=leftMinFrequency;
    }
  }

  /**
   * Right-side version, range 0..5000 Hz; when linked the left side follows.
   */
  public final void setRightMinFrequency(float value, boolean undo)
  {
    if (value<0||value>5000) ErrorLogger.log(new PackedTextDecoder(new long[] {4462407602752640421L,-3944666933971723725L,5203321187991712541L,6147743133788252237L,1242880193867437316L,-3320132207898864769L,-5247476106788142285L}).toString());
    float val=Math.min(5000,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastRightMinFrequency!=val)&&undo)
      {
        rightMinFrequency=this.lastRightMinFrequency;
        if (stereoLinked) leftMinFrequency=this.lastLeftMinFrequency;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-3896505020887687307L,1210807017865050385L,-8443433013645840795L,-3151371140317512677L}).toString())));
        this.lastRightMinFrequency=val;
        if (stereoLinked) this.lastLeftMinFrequency=val;
      }
      rightMinFrequency=val;
      if (stereoLinked) leftMinFrequency=rightMinFrequency;
    }
  }

  /**
   * Writes leftMaxFrequency, clamped to 0..5000, along with its baseline and, when linked,
   * rightMaxFrequency, using the same undo pattern as the other setters.
   */
  public final void setLeftRate(float value, boolean undo)
  {
    if (value<0||value>5000) ErrorLogger.log(new PackedTextDecoder(new long[] {-1301258102675208576L,8177127091842215620L,-9181652264471934683L,-1799959412390830086L,-1155210629578861095L,6648047400206229722L,-4876930121078915260L}).toString());
    float val=Math.min(5000,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastLeftMaxFrequency!=val)&&undo)
      {
        leftMaxFrequency=this.lastLeftMaxFrequency;
        if (stereoLinked) rightMaxFrequency=this.lastRightMaxFrequency;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-5903526867308614948L,4633321736041810959L,-450458351605454128L,-5273881600846874908L}).toString())));
        this.lastLeftMaxFrequency=val;
        if (stereoLinked) this.lastRightMaxFrequency=val;
      }
      leftMaxFrequency=val;
      if (stereoLinked) rightMaxFrequency=leftMaxFrequency;
    }
  }

  /**
   * Writes rightMaxFrequency, clamped to 0..5000, and leftMaxFrequency too when linked.
   */
  public final void setRightRate(float value, boolean undo)
  {
    if (value<0||value>5000) ErrorLogger.log(new PackedTextDecoder(new long[] {7531791708022521900L,-1272022335785748605L,1917458840378132019L,4624576134997311207L,4917226220945001L,-4195418937145969439L,-5552335780191188965L}).toString());
    float val=Math.min(5000,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastRightMaxFrequency!=val)&&undo)
      {
        rightMaxFrequency=this.lastRightMaxFrequency;
        if (stereoLinked) leftMaxFrequency=this.lastLeftMaxFrequency;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {1494884917434391072L,-431630621884855571L,7836886946466849833L,8629096511551906737L}).toString())));
        this.lastRightMaxFrequency=val;
        if (stereoLinked) this.lastLeftMaxFrequency=val;
      }
      rightMaxFrequency=val;
      if (stereoLinked) leftMaxFrequency=rightMaxFrequency;
    }
  }

  /**
   * Writes leftRate, clamped to 0..20, along with its baseline and, when linked, rightRate.
   */
  public final void setLeftDepth(float value, boolean undo)
  {
    if (value<0||value>20) ErrorLogger.log(new PackedTextDecoder(new long[] {4025875430191287778L,7062203947302243844L,7211570160545769016L,-3624663681995149088L,3832830870850034143L,6888728074170092752L,2029083653601396886L}).toString());
    float val=Math.min(20,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastLeftRate!=val)&&undo)
      {
        leftRate=this.lastLeftRate;
        if (stereoLinked) rightRate=this.lastRightRate;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {2074172022220584164L,5154625889371483193L,967883469231211251L,-8842395211056794676L,2587854731890149469L,-2363911602811942421L}).toString())));
        this.lastLeftRate=val;
        if (stereoLinked) this.lastRightRate=val;
      }
      leftRate=val;
      if (stereoLinked) rightRate=leftRate;
    }
  }

  /**
   * Writes rightRate, clamped to 0..20, and leftRate too when linked.
   */
  public final void setRightDepth(float value, boolean undo)
  {
    if (value<0||value>20) ErrorLogger.log(new PackedTextDecoder(new long[] {-6383352338507453994L,-2105749934788446924L,-4071067427654782470L,-1636299392316070293L,1813971113780667283L,3205552132042959636L,-4215196845695907618L}).toString());
    float val=Math.min(20,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastRightRate!=val)&&undo)
      {
        rightRate=this.lastRightRate;
        if (stereoLinked) leftRate=this.lastLeftRate;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {2074172022220584164L,5154625889371483193L,967883469231211251L,-8842395211056794676L,2587854731890149469L,-2363911602811942421L}).toString())));
        this.lastRightRate=val;
        if (stereoLinked) this.lastLeftRate=val;
      }
      rightRate=val;
      if (stereoLinked) leftRate=rightRate;
    }
  }

  /**
   * Writes leftDepth, clamped to 0..1, along with its baseline and, when linked, rightDepth.
   */
  public final void setLeftMaxFrequency(float value, boolean undo)
  {
    if (value<0||value>1) ErrorLogger.log(new PackedTextDecoder(new long[] {6742227400369407135L,3949823264140147638L,2830951870211903291L,165269888718910828L,6041377170663330393L,-248944610651715674L,-6394567335196461532L}).toString());
    float val=Math.min(1,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastLeftDepth!=val)&&undo)
      {
        leftDepth=this.lastLeftDepth;
        if (stereoLinked) rightDepth=this.lastRightDepth;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-163972910493658807L,1494572476245250086L,-8521374346252855057L,1958186759164072562L,-2134490543037430248L}).toString())));
        this.lastLeftDepth=val;
        if (stereoLinked) this.lastRightDepth=val;
      }
      leftDepth=val;
      if (stereoLinked) rightDepth=leftDepth;
    }
  }

  /**
   * Writes rightDepth, clamped to 0..1, and leftDepth too when linked.
   */
  public final void setRightMaxFrequency(float value, boolean undo)
  {
    if (value<0||value>1) ErrorLogger.log(new PackedTextDecoder(new long[] {-5484772683701184503L,-5002809991144405397L,1426667600722238761L,4922582590851660349L,-1000895737062507936L,8629248711860817471L,5886541253028635960L}).toString());
    float val=Math.min(1,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastRightDepth!=val)&&undo)
      {
        rightDepth=this.lastRightDepth;
        if (stereoLinked) leftDepth=this.lastLeftDepth;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-163972910493658807L,1494572476245250086L,-8521374346252855057L,1958186759164072562L,-2134490543037430248L}).toString())));
        this.lastRightDepth=val;
        if (stereoLinked) this.lastLeftDepth=val;
      }
      rightDepth=val;
      if (stereoLinked) leftDepth=rightDepth;
    }
  }

  /**
   * Stores the left gain in dB, clamped to -20..20, so 25 is logged and stored as 20.
   */
  public final void setLeftGain(float value, boolean undo)
  {
    if (value<-20||value>20) ErrorLogger.log(new PackedTextDecoder(new long[] {-595677167407990781L,6424495240705486670L,4262034980803187682L,-7063838477608799468L,-197491467860377717L,-3043503838338643603L,2331538497069298421L}).toString());
    float val=Math.min(20,Math.max(-20,value));
    synchronized (this)
    {
      if ((this.lastLeftGain!=val)&&undo)
      {
        leftGain=this.lastLeftGain;
        if (stereoLinked) rightGain=this.lastRightGain;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {4668857431788018961L,-8150227214462751334L,4300793710550617762L,-3551896719798672748L}).toString())));
        this.lastLeftGain=val;
        if (stereoLinked) this.lastRightGain=val;
      }
      leftGain=val;
      if (stereoLinked) rightGain=leftGain;
    }
  }

  /**
   * Right-side gain, same range; when linked the left gain follows.
   */
  public final void setRightGain(float value, boolean undo)
  {
    if (value<-20||value>20) ErrorLogger.log(new PackedTextDecoder(new long[] {7524632814599774491L,-1122211687338072147L,1864863094601311425L,2701105728773159054L,802459428562657915L,-4062481363962294139L,2804591331581015570L}).toString());
    float val=Math.min(20,Math.max(-20,value));
    synchronized (this)
    {
      if ((this.lastRightGain!=val)&&undo)
      {
        rightGain=this.lastRightGain;
        if (stereoLinked) leftGain=this.lastLeftGain;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {4668857431788018961L,-8150227214462751334L,4300793710550617762L,-3551896719798672748L}).toString())));
        this.lastRightGain=val;
        if (stereoLinked) this.lastLeftGain=val;
      }
      rightGain=val;
      if (stereoLinked) leftGain=rightGain;
    }
  }

  /**
   * Dry mix from 0 to 1, with the same undo pattern but no copying between sides, because there is
   * a single dry value.
   */
  public void setDryMix(float value, boolean undo)
  {
    if (value<0||value>1) ErrorLogger.log(new PackedTextDecoder(new long[] {-2255949445929726207L,-4285373993924636548L,-512071343207463508L,7871031872631631608L,-5414211358561315431L,-2580630816988465801L,8058363154847928029L}).toString());
    float val=Math.min(1,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastDryMix!=val)&&undo)
      {
        dryMix=this.lastDryMix;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-2368025941854633327L,8192967823066275554L,-987179014447080258L,-8701282060296642732L}).toString())));
        this.lastDryMix=val;
      }
      dryMix=val;
    }
  }

  /**
   * Wet mix from 0 to 1; same pattern as setDryMix.
   */
  public void setWetMix(float value, boolean undo)
  {
    if (value<0||value>1) ErrorLogger.log(new PackedTextDecoder(new long[] {-247239051033096068L,-7482459514743582849L,842777089363601082L,3572727663581577846L,28073467411542577L,7194097859127741756L,8901952594681436885L}).toString());
    float val=Math.min(1,Math.max(0,value));
    synchronized (this)
    {
      if ((this.lastWetMix!=val)&&undo)
      {
        wetMix=this.lastWetMix;
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {4214429608124812468L,-4520979570772469268L,-8956587943614040306L,2524334125332121789L}).toString())));
        this.lastWetMix=val;
      }
      wetMix=val;
    }
  }

  /**
   * The effect takes no side-chain input, and apply never reads sideSamples.
   */
  @Override
  public boolean allowsSideChaining()
  {
    return false;
  }
  
  /**
   * Turns stereo linking on or off. On linking, the left values and automations overwrite the
   * right ones; unlinking leaves both sides as they are.
   */
  public final void setStereoLinked(boolean linked, boolean undo)
  {
    synchronized (this)
    {
      // The undo event fires whenever the flag changes, before the flag and the right-side values
      // are overwritten.
      if (this.stereoLinked!=linked)
      {
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {-5755966164858135472L,8359340564117120869L,6257350490570444980L,-5764062094556031253L,-1905474763904173518L}).toString())));
      }
      this.stereoLinked=linked;
      // Calling with true while already linked copies left to right again, without an undo event.
      if (this.stereoLinked)
      {
        this.rightMinFrequency=this.leftMinFrequency;
        this.rightMaxFrequency=this.leftMaxFrequency;
        this.rightRate=this.leftRate;
        this.rightDepth=this.leftDepth;
        this.rightPhase=this.leftPhase;
        this.rightGain=this.leftGain;
        // Baselines are reset to the copied values, so the next undoable change on either side
        // compares against the linked state.
        this.lastLeftMinFrequency=leftMinFrequency;
        this.lastRightMinFrequency=rightMinFrequency;
        this.lastLeftMaxFrequency=leftMaxFrequency;
        this.lastRightMaxFrequency=rightMaxFrequency;
        this.lastLeftRate=leftRate;
        this.lastRightRate=rightRate;
        this.lastLeftDepth=leftDepth;
        this.lastRightDepth=rightDepth;
        this.lastLeftPhase=leftPhase;
        this.lastRightPhase=rightPhase;
        this.lastLeftGain=leftGain;
        this.lastRightGain=rightGain;
        // Automation curves are copied left to right as well, then the right ones are repainted so
        // they show the copied data.
        this.rightPhaseAutomation.setEqual(this.leftPhaseAutomation);
        this.rightMinFrequencyAutomation.setEqual(this.leftMinFrequencyAutomation);
        this.rightRateAutomation.setEqual(this.leftRateAutomation);
        this.rightDepthAutomation.setEqual(this.leftDepthAutomation);
        this.rightMaxFrequencyAutomation.setEqual(this.leftMaxFrequencyAutomation);
        this.rightGainAutomation.setEqual(this.leftGainAutomation);
        this.rightPhaseAutomation.repaint();
        this.rightMinFrequencyAutomation.repaint();
        this.rightRateAutomation.repaint();
        this.rightDepthAutomation.repaint();
        this.rightMaxFrequencyAutomation.repaint();
        this.rightGainAutomation.repaint();
      }
    }
  }
  
  /**
   * Zeroes the input and stage histories of both sides, so the first frames of a new pass are not
   * fed by the last block of an earlier one. Returns true.
   */
  @Override
  public boolean startPlay()
  {
    for (int channel=0;channel<2;channel++)
    {
      inputHistory[channel]=0;
      stage1History[channel]=0;
      stage2History[channel]=0;
      stage3History[channel]=0;
      stage4History[channel]=0;
    }
    playing=false;
    return true;
  }

  @Override
  public void stopPlay()
  {
  }

  @Override
  public boolean hasData()
  {
    return false;
  }

  /**
   * Writes a version number, the twelve per-side floats, the link flag, dry and wet, then the
   * fourteen automations in getAutomation index order. readObject must consume the same sequence.
   * Returns false at the first automation that fails to save, or on IOException.
   */
  @Override
  public boolean writeObject(WriteInterface wi)
  {
    try
    {
      // Written as a float; readObject treats any version above 4 as carrying mix and automation
      // data.
      float version=9;
      wi.writeFloat(version);
      wi.writeFloat(leftMinFrequency);
      wi.writeFloat(rightMinFrequency);
      wi.writeFloat(leftMaxFrequency);
      wi.writeFloat(rightMaxFrequency);
      wi.writeFloat(leftRate);
      wi.writeFloat(rightRate);
      wi.writeFloat(leftDepth);
      wi.writeFloat(rightDepth);
      wi.writeFloat(leftPhase);
      wi.writeFloat(rightPhase);
      wi.writeFloat(leftGain);
      wi.writeFloat(rightGain);
      // The boolean sits between the per-side floats and the mix floats, so the reading order must
      // match it exactly.
      wi.writeBoolean(stereoLinked);
      wi.writeFloat(dryMix);
      wi.writeFloat(wetMix);
      if (!leftPhaseAutomation.save(wi)) return false;
      if (!rightPhaseAutomation.save(wi)) return false;
      if (!leftMinFrequencyAutomation.save(wi)) return false;
      if (!rightMinFrequencyAutomation.save(wi)) return false;
      if (!leftRateAutomation.save(wi)) return false;
      if (!rightRateAutomation.save(wi)) return false;
      if (!leftDepthAutomation.save(wi)) return false;
      if (!rightDepthAutomation.save(wi)) return false;
      if (!leftMaxFrequencyAutomation.save(wi)) return false;
      if (!rightMaxFrequencyAutomation.save(wi)) return false;
      if (!leftGainAutomation.save(wi)) return false;
      if (!rightGainAutomation.save(wi)) return false;      
      if (!dryMixAutomation.save(wi)) return false;
      return wetMixAutomation.save(wi);
    }
    catch(IOException ex)
    {
      // The exception text is appended to a packed message and logged; the caller only sees false.
      ErrorLogger.log(new PackedTextDecoder(new long[] {1895746312509734242L,-5410588203387607531L,-5845022607611629899L,-4999827232114080297L,-6704252939516277554L,-4847318508365686037L}).toString()+ex);
      return false;
    }
  }
  
  /**
   * Reads fields in the same order writeObject uses. On success it resets every undo baseline to
   * the loaded values and returns true.
   */
  @Override
  public boolean readObject(ReadInterface ri)
  {
    // Values are read under the lock, so apply cannot process a block with a mix of old and newly
    // loaded fields.
    synchronized (this)
    {
      try
      {
        float version;
        version=ri.readFloat();
        leftMinFrequency=ri.readFloat();
        rightMinFrequency=ri.readFloat();
        leftMaxFrequency=ri.readFloat();
        rightMaxFrequency=ri.readFloat();
        leftRate=ri.readFloat();
        rightRate=ri.readFloat();
        leftDepth=ri.readFloat();
        rightDepth=ri.readFloat();
        leftPhase=ri.readFloat();
        rightPhase=ri.readFloat();
        leftGain=ri.readFloat();
        rightGain=ri.readFloat();
        stereoLinked=ri.readBoolean();
        // Data with version 4 or lower holds no mix or automation entries, so dry, wet and every
        // automation keep their current values.
        if (version>4)
        {
          dryMix=ri.readFloat();
          wetMix=ri.readFloat();
          // Any automation read failure returns false at once. Fields read so far stay loaded and
          // the baselines are not reset.
          if (!leftPhaseAutomation.read(ri)) return false;
          if (!rightPhaseAutomation.read(ri)) return false;
          if (!leftMinFrequencyAutomation.read(ri)) return false;
          if (!rightMinFrequencyAutomation.read(ri)) return false;
          if (!leftRateAutomation.read(ri)) return false;
          if (!rightRateAutomation.read(ri)) return false;
          if (!leftDepthAutomation.read(ri)) return false;
          if (!rightDepthAutomation.read(ri)) return false;
          if (!leftMaxFrequencyAutomation.read(ri)) return false;
          if (!rightMaxFrequencyAutomation.read(ri)) return false;
          if (!leftGainAutomation.read(ri)) return false;
          if (!rightGainAutomation.read(ri)) return false;
          if (!dryMixAutomation.read(ri)) return false;
          if (!wetMixAutomation.read(ri)) return false;
        }
      }
      catch(IOException ex)
      {
        ErrorLogger.log(new PackedTextDecoder(new long[] {5403334465215879980L,2425231610973760000L,305076284024710699L,4208869720488248320L,4521260892772809444L,-2826287046120759330L}).toString()+ex);
        // On IOException the fields read so far stay in place; the baselines below are only
        // updated on the success path.
        return false;
      }
    }
    // After a successful load the baselines match the loaded values, so the first undoable edit
    // compares against the loaded state rather than the values from before the load.
    lastLeftPhase=leftPhase;
    lastRightPhase=rightPhase;
    lastLeftMinFrequency=leftMinFrequency;
    lastRightMinFrequency=rightMinFrequency;
    lastLeftMaxFrequency=leftMaxFrequency;
    lastRightMaxFrequency=rightMaxFrequency;
    lastLeftRate=leftRate;
    lastRightRate=rightRate;
    lastLeftDepth=leftDepth;
    lastRightDepth=rightDepth;
    lastLeftPhase=leftPhase;
    lastRightPhase=rightPhase;
    lastLeftGain=leftGain;
    lastRightGain=rightGain;
    lastDryMix=dryMix;
    lastWetMix=wetMix;
    return true;
  }
  
  /**
   * Returns the shared translator, loaded for the current language.
   */
  public final Translations getTranslator()
  {
    return(translator);
  }
  
  /**
   * Reloads the labels for the new language. The automation titles set in the constructor are not
   * translated again here.
   */
  @Override
  public void setLanguage(String language)
  {
    this.language=language;
    this.translator.loadLabels(new PackedTextDecoder(new long[] {4135685925735972873L,2699079916026252153L}).toString(),this.language);
  }
    

  // ----- AutomationOwnerInterface ---------------------------------
  
  public int getNumAutomations()
  {
    // Six left/right pairs plus dry and wet.
    return(14);
  }
  
  /**
   * The index order matches the save and read order in writeObject and readObject; any index
   * outside 0..13 returns null.
   */
  public Automation getAutomation(int index)
  {
    if (index==0) return(leftPhaseAutomation);
    if (index==1) return(rightPhaseAutomation);
    if (index==2) return(leftMinFrequencyAutomation);
    if (index==3) return(rightMinFrequencyAutomation);
    if (index==4) return(leftRateAutomation);
    if (index==5) return(rightRateAutomation);
    if (index==6) return(leftDepthAutomation);
    if (index==7) return(rightDepthAutomation);
    if (index==8) return(leftMaxFrequencyAutomation);
    if (index==9) return(rightMaxFrequencyAutomation);
    if (index==10) return(leftGainAutomation);
    if (index==11) return(rightGainAutomation);
    if (index==AUTOMATION_DRYMIX) return(dryMixAutomation);
    if (index==AUTOMATION_WETMIX) return(wetMixAutomation);
    return(null);
  }

  // ----- EffectInterface ------------------------------------------
  
  @Override
  public void setEqual(EffectInterface effect)
  {
    // Ignores null and effects that are not a Phaser. Otherwise it copies every parameter and
    // automation under this instance's lock (not the source's) and resets the undo baselines.
    if (effect==null) return;
    if (!(effect instanceof Phaser)) return;
    Phaser phaser=(Phaser)effect;
    synchronized (this)
    {
      this.leftPhase=phaser.leftPhase;
      this.rightPhase=phaser.rightPhase;
      this.leftMinFrequency=phaser.leftMinFrequency;
      this.rightMinFrequency=phaser.rightMinFrequency;
      this.leftMaxFrequency=phaser.leftMaxFrequency;
      this.rightMaxFrequency=phaser.rightMaxFrequency;
      this.leftRate=phaser.leftRate;
      this.rightRate=phaser.rightRate;
      this.leftDepth=phaser.leftDepth;
      this.rightDepth=phaser.rightDepth;
      this.leftGain=phaser.leftGain;
      this.rightGain=phaser.rightGain;
      // The link flag is copied as it is, and the right values come from the source, not from this
      // instance's left side.
      this.stereoLinked=phaser.stereoLinked;
      this.dryMix=phaser.dryMix;
      this.wetMix=phaser.wetMix;
      // Baselines match the copied values, so the next undoable setter call compares against the
      // copied state.
      this.lastLeftPhase=leftPhase;
      this.lastRightPhase=rightPhase;
      this.lastLeftMinFrequency=leftMinFrequency;
      this.lastRightMinFrequency=rightMinFrequency;
      this.lastLeftMaxFrequency=leftMaxFrequency;
      this.lastRightMaxFrequency=rightMaxFrequency;
      this.lastLeftRate=leftRate;
      this.lastRightRate=rightRate;
      this.lastLeftDepth=leftDepth;
      this.lastRightDepth=rightDepth;
      this.lastLeftGain=leftGain;
      this.lastRightGain=rightGain;
      this.lastDryMix=dryMix;
      this.lastWetMix=wetMix;
      this.leftPhaseAutomation.setEqual(phaser.leftPhaseAutomation);
      this.rightPhaseAutomation.setEqual(phaser.rightPhaseAutomation);
      this.leftMinFrequencyAutomation.setEqual(phaser.leftMinFrequencyAutomation);
      this.rightMinFrequencyAutomation.setEqual(phaser.rightMinFrequencyAutomation);
      this.leftRateAutomation.setEqual(phaser.leftRateAutomation);
      this.rightRateAutomation.setEqual(phaser.rightRateAutomation);
      this.leftDepthAutomation.setEqual(phaser.leftDepthAutomation);
      this.rightDepthAutomation.setEqual(phaser.rightDepthAutomation);
      this.leftMaxFrequencyAutomation.setEqual(phaser.leftMaxFrequencyAutomation);
      this.rightMaxFrequencyAutomation.setEqual(phaser.rightMaxFrequencyAutomation);
      this.leftGainAutomation.setEqual(phaser.leftGainAutomation);
      this.rightGainAutomation.setEqual(phaser.rightGainAutomation);
      this.dryMixAutomation.setEqual(phaser.dryMixAutomation);
      this.wetMixAutomation.setEqual(phaser.wetMixAutomation);
    }
  }
  
  /**
   * Processes one interleaved block in place. samples holds numChannels values per frame and time
   * is the block start in seconds; startTime and endTime bound the processed region, and a
   * negative value turns a bound off. samples[0] is read unconditionally, so the block must
   * contain at least one frame. Every path returns true.
   */
  @Override
  public boolean apply(int[] samples,int[] sideSamples,int numChannels,int channel,float sampleRate,double time,double startTime,double endTime)
  {
    // Seconds per array element. At 44100 Hz stereo, invRate = 1/88200, so a 1024-element block
    // spans about 11.6 ms.
    double invRate=1.0/(double)(sampleRate*numChannels);

    // Skips a block that ends before startTime or starts after endTime, leaving the samples and
    // filter histories unchanged.
    if (startTime>=0) if (time+(double)samples.length*invRate<startTime) return(true);
    if (endTime>=0) if (time>endTime) return(true);

    // Holding the lock for the whole block keeps setter changes out of the middle of it.
    synchronized (this)
    {
      double tim=time;

      // Automation offsets for the first frame are taken at the block start time.
      float leftAutomatedPhase=0;
      if (leftPhaseAutomation.getIsActive()) leftAutomatedPhase=leftPhaseAutomation.getValueAt(time);
      float rightAutomatedPhase=0;
      if (rightPhaseAutomation.getIsActive()) rightAutomatedPhase=rightPhaseAutomation.getValueAt(time);
      float leftAutomatedMinFrequency=0;
      if (leftMinFrequencyAutomation.getIsActive()) leftAutomatedMinFrequency=leftMinFrequencyAutomation.getValueAt(time);
      float rightAutomatedMinFrequency=0;
      if (rightMinFrequencyAutomation.getIsActive()) rightAutomatedMinFrequency=rightMinFrequencyAutomation.getValueAt(time);
      float leftAutomatedRate=0;
      if (leftRateAutomation.getIsActive()) leftAutomatedRate=leftRateAutomation.getValueAt(time);
      float rightAutomatedRate=0;
      if (rightRateAutomation.getIsActive()) rightAutomatedRate=rightRateAutomation.getValueAt(time);
      float leftAutomatedDepth=0;
      // Depth automation is in percent, so 0.01 turns 50 into 0.5 before it is added to the 0..1
      // depth.
      if (leftDepthAutomation.getIsActive()) leftAutomatedDepth=leftDepthAutomation.getValueAt(time)*0.01f;
      float rightAutomatedDepth=0;
      if (rightDepthAutomation.getIsActive()) rightAutomatedDepth=rightDepthAutomation.getValueAt(time)*0.01f;
      float leftAutomatedMaxFrequency=0;
      if (leftMaxFrequencyAutomation.getIsActive()) leftAutomatedMaxFrequency=leftMaxFrequencyAutomation.getValueAt(time);
      float rightAutomatedMaxFrequency=0;
      if (rightMaxFrequencyAutomation.getIsActive()) rightAutomatedMaxFrequency=rightMaxFrequencyAutomation.getValueAt(time);
      float leftAutomatedGain=0;
      if (leftGainAutomation.getIsActive()) leftAutomatedGain=leftGainAutomation.getValueAt(time);
      float rightAutomatedGain=0;
      if (rightGainAutomation.getIsActive()) rightAutomatedGain=rightGainAutomation.getValueAt(time);
      float dryAutomatedMix=0;
      if (dryMixAutomation.getIsActive()) dryAutomatedMix=dryMixAutomation.getValueAt(tim)*0.01f;
      float wetAutomatedMix=0;
      if (wetMixAutomation.getIsActive()) wetAutomatedMix=wetMixAutomation.getValueAt(tim)*0.01f;
      
      boolean uiPlaying=playing;
      
      // Each stage buffer has one element per sample; index s - numChannels is the same channel in
      // the previous frame.
      stage1Buffer=new float[samples.length];
      stage2Buffer=new float[samples.length];
      stage3Buffer=new float[samples.length];
      stage4Buffer=new float[samples.length];

      // Base plus automation is clamped per parameter: a min frequency of 600 with an offset of
      // 5000 clamps to 5000 Hz.
      double effectiveMinFrequencyLeft=Math.max(0, Math.min(5000, leftMinFrequency+leftAutomatedMinFrequency));
      double effectiveMinFrequencyRight=Math.max(0, Math.min(5000, rightMinFrequency+rightAutomatedMinFrequency));
      double effectiveMaxFrequencyLeft=Math.max(0, Math.min(5000, leftMaxFrequency+leftAutomatedMaxFrequency));
      double effectiveMaxFrequencyRight=Math.max(0, Math.min(5000, rightMaxFrequency+rightAutomatedMaxFrequency));
      double effectiveRateLeft=Math.max(0.0f, Math.min(20.0f, leftRate + leftAutomatedRate));
      double effectiveRateRight=Math.max(0.0f, Math.min(20.0f, rightRate + rightAutomatedRate));
      double effectiveDepthLeft=Math.max(0.0f, Math.min(1.0f, leftDepth + leftAutomatedDepth));
      double effectiveDepthRight=Math.max(0.0f, Math.min(1.0f, rightDepth + rightAutomatedDepth));

      // Samples per half period of the base frequency
      double angularFrequencyScaleLeft=sampleRate/(effectiveMinFrequencyLeft*2);
      // A min frequency of 0 gives an infinite scale. That makes every stage angle 0 and each
      // coefficient 1, so each stage computes -x + x[n-1] + y[n-1].
      double angularFrequencyScaleRight=sampleRate/(effectiveMinFrequencyRight*2);

      // Maps the 0..5000 spread value onto a factor from 0 to 1.
      double maxFrequencyFactorLeft=effectiveMaxFrequencyLeft/5000.0;
      // Stage angle k is (2.5 + c·m)·π/scale, with c = -1.5, -0.5, 0.5, 1.5 and m the spread
      // factor, so the four stages sit symmetrically around 2.5π/scale. With the defaults (600 Hz,
      // 44100 Hz, m = 0), scale is 36.75 and every angle is about 0.2137 rad.
      float prewarpLeft1=(float)(( (2.5-1.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
      float prewarpLeft2=(float)(( (2.5-0.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
      float prewarpLeft3=(float)(( (2.5+0.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
      float prewarpLeft4=(float)(( (2.5+1.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
      double maxFrequencyFactorRight=effectiveMaxFrequencyRight/5000.0;
      float prewarpRight1=(float)(( (2.5-1.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);
      float prewarpRight2=(float)(( (2.5-0.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);
      float prewarpRight3=(float)(( (2.5+0.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);
      float prewarpRight4=(float)(( (2.5+1.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);

      // The swing is the smaller of the distances to 0 and π, so for angles in [0, π] the
      // modulated angle stays in [0, π]. An angle of 0.2137 allows a swing of 0.2137, giving
      // 0..0.4274 at full depth.
      float symmetryLeft1=(float)Math.min(prewarpLeft1, Math.PI-prewarpLeft1);
      float symmetryLeft2=(float)Math.min(prewarpLeft2, Math.PI-prewarpLeft2);
      float symmetryLeft3=(float)Math.min(prewarpLeft3, Math.PI-prewarpLeft3);
      float symmetryLeft4=(float)Math.min(prewarpLeft4, Math.PI-prewarpLeft4);
      float symmetryRight1=(float)Math.min(prewarpRight1, Math.PI-prewarpRight1);
      float symmetryRight2=(float)Math.min(prewarpRight2, Math.PI-prewarpRight2);
      float symmetryRight3=(float)Math.min(prewarpRight3, Math.PI-prewarpRight3);
      float symmetryRight4=(float)Math.min(prewarpRight4, Math.PI-prewarpRight4);

      // The sine's phase comes from absolute time, so the sweep position depends only on time, not
      // on how the audio is split into blocks.
      float omegaLeft1=prewarpLeft1+(float)(effectiveDepthLeft*symmetryLeft1*Math.sin(effectiveRateLeft * 2 * Math.PI * tim));
      float omegaLeft2=prewarpLeft2+(float)(effectiveDepthLeft*symmetryLeft2*Math.sin(effectiveRateLeft * 2 * Math.PI * tim));
      float omegaLeft3=prewarpLeft3+(float)(effectiveDepthLeft*symmetryLeft3*Math.sin(effectiveRateLeft * 2 * Math.PI * tim));
      float omegaLeft4=prewarpLeft4+(float)(effectiveDepthLeft*symmetryLeft4*Math.sin(effectiveRateLeft * 2 * Math.PI * tim));
      float omegaRight1=prewarpRight1+(float)(effectiveDepthRight * symmetryRight1 * Math.sin(effectiveRateRight * 2 * Math.PI * tim));
      float omegaRight2=prewarpRight2+(float)(effectiveDepthRight * symmetryRight2 * Math.sin(effectiveRateRight * 2 * Math.PI * tim));
      float omegaRight3=prewarpRight3+(float)(effectiveDepthRight * symmetryRight3 * Math.sin(effectiveRateRight * 2 * Math.PI * tim));
      float omegaRight4=prewarpRight4+(float)(effectiveDepthRight * symmetryRight4 * Math.sin(effectiveRateRight * 2 * Math.PI * tim));

      // First-order all-pass coefficient a = (1 - tan(ω/2))/(1 + tan(ω/2)). For ω = 0.2137, tan ≈
      // 0.1073 and a ≈ 0.806; as ω approaches π, a approaches -1.
      float warpedFrequencyLeft1= (float)((1 - Math.tan(omegaLeft1 / 2.0f)) / (1 + Math.tan(omegaLeft1 / 2.0f)));
      float warpedFrequencyLeft2= (float)((1 - Math.tan(omegaLeft2 / 2.0f)) / (1 + Math.tan(omegaLeft2 / 2.0f)));
      float warpedFrequencyLeft3= (float)((1 - Math.tan(omegaLeft3 / 2.0f)) / (1 + Math.tan(omegaLeft3 / 2.0f)));
      float warpedFrequencyLeft4= (float)((1 - Math.tan(omegaLeft4 / 2.0f)) / (1 + Math.tan(omegaLeft4 / 2.0f)));
      float warpedFrequencyRight1= (float)((1 - Math.tan(omegaRight1 / 2.0f)) / (1 + Math.tan(omegaRight1 / 2.0f)));
      float warpedFrequencyRight2= (float)((1 - Math.tan(omegaRight2 / 2.0f)) / (1 + Math.tan(omegaRight2 / 2.0f)));
      float warpedFrequencyRight3= (float)((1 - Math.tan(omegaRight3 / 2.0f)) / (1 + Math.tan(omegaRight3 / 2.0f)));
      float warpedFrequencyRight4= (float)((1 - Math.tan(omegaRight4 / 2.0f)) / (1 + Math.tan(omegaRight4 / 2.0f)));
      
      // Previous unprocessed right input sample
      float according_to_channel_N=0;
      
      // Gain in dB is clamped to ±20 before the linear conversion.
      float effectiveGainDbLeft=Math.max(-20.0f, Math.min(20.0f, leftGain + leftAutomatedGain));   
      float effectiveGainDbRight=Math.max(-20.0f, Math.min(20.0f, rightGain + rightAutomatedGain));   
      float effectiveGainLinearLeft=(float)Math.exp(effectiveGainDbLeft * dbToGainFactor);
      float effectiveGainLinearRight=(float)Math.exp(effectiveGainDbRight * dbToGainFactor);
      
      // Phase, dry and wet are clamped to 0..1. Mix offsets were scaled from percent but phase
      // offsets were not, so a phase automation value of 1 alone drives the phase to 1.
      float effectivePhaseL=Math.max(0.0f, Math.min(1.0f, leftPhase + leftAutomatedPhase));
      float effectivePhaseR=Math.max(0.0f, Math.min(1.0f, rightPhase + rightAutomatedPhase));
      float effectiveDryMix=Math.max(0.0f, Math.min(1.0f, dryMix+dryAutomatedMix));
      float effectiveWetMix=Math.max(0.0f, Math.min(1.0f, wetMix+wetAutomatedMix));
      
      // The first frame has no earlier frame in this block, so each stage takes its x[n-1] and
      // y[n-1] from the history carried over from the previous block. Each stage computes y = -a*x
      // + x[n-1] + a*y[n-1], and the four stages run in series.
      stage1Buffer[0]= -(samples[0] * warpedFrequencyLeft1) + inputHistory[0] + (warpedFrequencyLeft1 * stage1History[0]);
      // Stage 2 takes stage1History as its x[n-1], because stage 1's previous output is stage 2's
      // previous input; stages 3 and 4 chain the same way.
      stage2Buffer[0]= -(stage1Buffer[0] * warpedFrequencyLeft2) + stage1History[0] + (warpedFrequencyLeft2 * stage2History[0]);
      stage3Buffer[0]= -(stage2Buffer[0] * warpedFrequencyLeft3) + stage2History[0] + (warpedFrequencyLeft3 * stage3History[0]);
      stage4Buffer[0]= -(stage3Buffer[0] * warpedFrequencyLeft4) + stage3History[0] + (warpedFrequencyLeft4 * stage4History[0]);

      // Previous unprocessed left input sample
      float out0=samples[0];
      
      // Output = (filtered·wet + input·phase·dry)·gain. With the defaults (phase 0, wet 1, 0 dB)
      // the output is the stage-4 signal alone.
      float filteredSample=stage4Buffer[0];      
      float out1=samples[0]*effectivePhaseL*effectiveDryMix;
      float out2=filteredSample*effectiveWetMix;
      float newVal=(out2+out1)*effectiveGainLinearLeft;
      
      // channel 0 writes both sides, 1 only the left and 2 only the right, and a mono block passes
      // this check for any channel value. The filters run for both sides either way, so their
      // state keeps advancing.
      if (numChannels<2||channel==0||channel==1)
      {
        // Before startTime the sample is left unchanged.
        if (time<startTime)
        {
        }
        else if (time<startTime+0.05)
        {          
          // Fade-in over the first 50 ms. At time = startTime + 0.02, d = 0.4, giving 60% input
          // and 40% processed.
          double d=(time-startTime)/0.05;
          samples[0]=(int)Math.min(Math.max((1-d)*samples[0]+d*newVal,-2147483648.0),2147483647.0);
        }
        else if (time<endTime-0.05||endTime<0)
        {
          // Fully processed region, where endTime < 0 means there is no end. The value is clamped
          // to the int range before the cast.
          samples[0]=(int)Math.min(Math.max(newVal,-2147483648f),2147483647f);
        }
        else if (time<endTime)
        {
          // Fade-out over the last 50 ms. At endTime - 0.01, d = 0.2, giving 80% input and 20%
          // processed; at or after endTime no branch matches and the sample stays as it is.
          double d=(endTime-time)/0.05;
          samples[0]=(int)Math.min(Math.max((1-d)*samples[0]+d*newVal,-2147483648.0),2147483647.0);
        }        
      }
      // Captures the last frame's left input before the loop overwrites it, for blocks longer than
      // one frame; it becomes x[n-1] for the next block's first frame.
      inputHistory[0]= samples[samples.length-numChannels];

      // The right side's first frame follows the left side's steps using slot 1 of the histories.
      // Channel indexes above 1 are never filtered or written.
      if (numChannels>1)
      {
        stage1Buffer[1]= -(samples[1] * warpedFrequencyRight1) + inputHistory[1] + (warpedFrequencyRight1 * stage1History[1]);
        stage2Buffer[1]= -(stage1Buffer[1] * warpedFrequencyRight2) + stage1History[1] + (warpedFrequencyRight2 * stage2History[1]);
        stage3Buffer[1]= -(stage2Buffer[1] * warpedFrequencyRight3) + stage2History[1] + (warpedFrequencyRight3 * stage3History[1]);
        stage4Buffer[1]= -(stage3Buffer[1] * warpedFrequencyRight4) + stage3History[1] + (warpedFrequencyRight4 * stage4History[1]);
        filteredSample=stage4Buffer[1];
        // Keeps the unprocessed right input for the next frame's stage 1; it is read before any
        // write to samples[1].
        according_to_channel_N=samples[1];
        out1=samples[1]*effectivePhaseR*effectiveDryMix;
        out2=filteredSample*effectiveWetMix;
        newVal=(out2+out1)*effectiveGainLinearRight;
        // The right side is written only when channel is 0 or 2.
        if (channel!=0&&channel!=2)
        {
        }
        else if (time<startTime)
        {
        }
        else if (time<startTime+0.05)
        {          
          double d=(time-startTime)/0.05;
          samples[1]=(int)Math.min(Math.max((1-d)*samples[1]+d*newVal,-2147483648.0),2147483647.0);
        }
        else if (time<endTime-0.05||endTime<0)
        {
          samples[1]=(int)Math.min(Math.max(newVal,-2147483648f),2147483647f);
        }
        else if (time<endTime)
        {
          double d=(endTime-time)/0.05;
          samples[1]=(int)Math.min(Math.max((1-d)*samples[1]+d*newVal,-2147483648.0),2147483647.0);
        }        
        // Last right input of the block, captured before the loop can overwrite it.
        inputHistory[1]= samples[samples.length-numChannels+1];
      }
      
      // Steps through the remaining frames one frame (numChannels elements) at a time. Every frame
      // recomputes the automation offsets, coefficients and gain, so modulation follows each frame
      // at the cost of several sin, tan and exp calls per frame.
      for (int s=numChannels;s<samples.length;s+=numChannels)
      {
        // s counts array elements, so s·invRate equals the frame index divided by sampleRate:
        // frame 10 in stereo at 44100 Hz is s = 20, about 0.227 ms after time.
        double sampleTime=time+s*invRate;
        
        // Same offsets as at the block start, now sampled at this frame's time.
        leftAutomatedPhase=0;
        if (leftPhaseAutomation.getIsActive()) leftAutomatedPhase=leftPhaseAutomation.getValueAt(sampleTime);
        rightAutomatedPhase=0;
        if (rightPhaseAutomation.getIsActive()) rightAutomatedPhase=rightPhaseAutomation.getValueAt(sampleTime);
        leftAutomatedMinFrequency=0;
        if (leftMinFrequencyAutomation.getIsActive()) leftAutomatedMinFrequency=leftMinFrequencyAutomation.getValueAt(sampleTime);
        rightAutomatedMinFrequency=0;
        if (rightMinFrequencyAutomation.getIsActive()) rightAutomatedMinFrequency=rightMinFrequencyAutomation.getValueAt(sampleTime);
        leftAutomatedRate=0;
        if (leftRateAutomation.getIsActive()) leftAutomatedRate=leftRateAutomation.getValueAt(sampleTime);
        rightAutomatedRate=0;
        if (rightRateAutomation.getIsActive()) rightAutomatedRate=rightRateAutomation.getValueAt(sampleTime);
        leftAutomatedDepth=0;
        if (leftDepthAutomation.getIsActive()) leftAutomatedDepth=leftDepthAutomation.getValueAt(sampleTime)*0.01f;
        rightAutomatedDepth=0;
        if (rightDepthAutomation.getIsActive()) rightAutomatedDepth=rightDepthAutomation.getValueAt(sampleTime)*0.01f;
        leftAutomatedMaxFrequency=0;
        if (leftMaxFrequencyAutomation.getIsActive()) leftAutomatedMaxFrequency=leftMaxFrequencyAutomation.getValueAt(sampleTime);
        rightAutomatedMaxFrequency=0;
        if (rightMaxFrequencyAutomation.getIsActive()) rightAutomatedMaxFrequency=rightMaxFrequencyAutomation.getValueAt(sampleTime);
        leftAutomatedGain=0;
        if (leftGainAutomation.getIsActive()) leftAutomatedGain=leftGainAutomation.getValueAt(sampleTime);
        rightAutomatedGain=0;
        if (rightGainAutomation.getIsActive()) rightAutomatedGain=rightGainAutomation.getValueAt(sampleTime);
        dryAutomatedMix=0;
        if (dryMixAutomation.getIsActive()) dryAutomatedMix=dryMixAutomation.getValueAt(sampleTime)*0.01f;
        wetAutomatedMix=0;
        if (wetMixAutomation.getIsActive()) wetAutomatedMix=wetMixAutomation.getValueAt(sampleTime)*0.01f;

        // Same clamping as for the first frame.
        effectiveMinFrequencyLeft=Math.max(0, Math.min(5000, leftMinFrequency+leftAutomatedMinFrequency));
        effectiveMinFrequencyRight=Math.max(0, Math.min(5000, rightMinFrequency+rightAutomatedMinFrequency));
        effectiveMaxFrequencyLeft=Math.max(0, Math.min(5000, leftMaxFrequency+leftAutomatedMaxFrequency));
        effectiveMaxFrequencyRight=Math.max(0, Math.min(5000, rightMaxFrequency+rightAutomatedMaxFrequency));
        effectiveRateLeft=Math.max(0.0f, Math.min(20.0f, leftRate + leftAutomatedRate));
        effectiveRateRight=Math.max(0.0f, Math.min(20.0f, rightRate + rightAutomatedRate));
        effectiveDepthLeft=Math.max(0.0f, Math.min(1.0f, leftDepth + leftAutomatedDepth));
        effectiveDepthRight=Math.max(0.0f, Math.min(1.0f, rightDepth + rightAutomatedDepth));

        angularFrequencyScaleLeft=sampleRate/(effectiveMinFrequencyLeft*2);
        angularFrequencyScaleRight=sampleRate/(effectiveMinFrequencyRight*2);

        maxFrequencyFactorLeft=effectiveMaxFrequencyLeft/5000.0;
        prewarpLeft1=(float)(( (2.5-1.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
        prewarpLeft2=(float)(( (2.5-0.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
        prewarpLeft3=(float)(( (2.5+0.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
        prewarpLeft4=(float)(( (2.5+1.5*maxFrequencyFactorLeft)*Math.PI)/angularFrequencyScaleLeft);
        maxFrequencyFactorRight=effectiveMaxFrequencyRight/5000.0;
        prewarpRight1=(float)(( (2.5-1.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);
        prewarpRight2=(float)(( (2.5-0.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);
        prewarpRight3=(float)(( (2.5+0.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);
        prewarpRight4=(float)(( (2.5+1.5*maxFrequencyFactorRight)*Math.PI)/angularFrequencyScaleRight);

        symmetryLeft1=(float)Math.min(prewarpLeft1, Math.PI-prewarpLeft1);
        symmetryLeft2=(float)Math.min(prewarpLeft2, Math.PI-prewarpLeft2);
        symmetryLeft3=(float)Math.min(prewarpLeft3, Math.PI-prewarpLeft3);
        symmetryLeft4=(float)Math.min(prewarpLeft4, Math.PI-prewarpLeft4);
        symmetryRight1=(float)Math.min(prewarpRight1, Math.PI-prewarpRight1);
        symmetryRight2=(float)Math.min(prewarpRight2, Math.PI-prewarpRight2);
        symmetryRight3=(float)Math.min(prewarpRight3, Math.PI-prewarpRight3);
        symmetryRight4=(float)Math.min(prewarpRight4, Math.PI-prewarpRight4);

        omegaLeft1=prewarpLeft1+(float)(effectiveDepthLeft*symmetryLeft1*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaLeft2=prewarpLeft2+(float)(effectiveDepthLeft*symmetryLeft2*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaLeft3=prewarpLeft3+(float)(effectiveDepthLeft*symmetryLeft3*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaLeft4=prewarpLeft4+(float)(effectiveDepthLeft*symmetryLeft4*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaRight1=prewarpRight1+(float)(effectiveDepthRight * symmetryRight1 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));
        omegaRight2=prewarpRight2+(float)(effectiveDepthRight * symmetryRight2 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));
        omegaRight3=prewarpRight3+(float)(effectiveDepthRight * symmetryRight3 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));
        omegaRight4=prewarpRight4+(float)(effectiveDepthRight * symmetryRight4 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));

        warpedFrequencyLeft1= (float)((1 - Math.tan(omegaLeft1 / 2.0f)) / (1 + Math.tan(omegaLeft1 / 2.0f)));
        warpedFrequencyLeft2= (float)((1 - Math.tan(omegaLeft2 / 2.0f)) / (1 + Math.tan(omegaLeft2 / 2.0f)));
        warpedFrequencyLeft3= (float)((1 - Math.tan(omegaLeft3 / 2.0f)) / (1 + Math.tan(omegaLeft3 / 2.0f)));
        warpedFrequencyLeft4= (float)((1 - Math.tan(omegaLeft4 / 2.0f)) / (1 + Math.tan(omegaLeft4 / 2.0f)));
        warpedFrequencyRight1= (float)((1 - Math.tan(omegaRight1 / 2.0f)) / (1 + Math.tan(omegaRight1 / 2.0f)));
        warpedFrequencyRight2= (float)((1 - Math.tan(omegaRight2 / 2.0f)) / (1 + Math.tan(omegaRight2 / 2.0f)));
        warpedFrequencyRight3= (float)((1 - Math.tan(omegaRight3 / 2.0f)) / (1 + Math.tan(omegaRight3 / 2.0f)));
        warpedFrequencyRight4= (float)((1 - Math.tan(omegaRight4 / 2.0f)) / (1 + Math.tan(omegaRight4 / 2.0f)));

        effectiveGainDbLeft=Math.max(-20.0f, Math.min(20.0f, leftGain + leftAutomatedGain));   
        effectiveGainDbRight=Math.max(-20.0f, Math.min(20.0f, rightGain + rightAutomatedGain));   
        effectiveGainLinearLeft=(float)Math.exp(effectiveGainDbLeft * dbToGainFactor);
        effectiveGainLinearRight=(float)Math.exp(effectiveGainDbRight * dbToGainFactor);

        effectivePhaseL=Math.max(0.0f, Math.min(1.0f, leftPhase + leftAutomatedPhase));
        effectivePhaseR=Math.max(0.0f, Math.min(1.0f, rightPhase + rightAutomatedPhase));
        effectiveDryMix=Math.max(0.0f, Math.min(1.0f, dryMix+dryAutomatedMix));
        effectiveWetMix=Math.max(0.0f, Math.min(1.0f, wetMix+wetAutomatedMix));

        omegaLeft1=prewarpLeft1+(float)(effectiveDepthLeft*symmetryLeft1*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaLeft2=prewarpLeft2+(float)(effectiveDepthLeft*symmetryLeft2*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaLeft3=prewarpLeft3+(float)(effectiveDepthLeft*symmetryLeft3*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaLeft4=prewarpLeft4+(float)(effectiveDepthLeft*symmetryLeft4*Math.sin(effectiveRateLeft * 2 * Math.PI * sampleTime));
        omegaRight1=prewarpRight1+(float)(effectiveDepthRight * symmetryRight1 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));
        omegaRight2=prewarpRight2+(float)(effectiveDepthRight * symmetryRight2 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));
        omegaRight3=prewarpRight3+(float)(effectiveDepthRight * symmetryRight3 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));
        omegaRight4=prewarpRight4+(float)(effectiveDepthRight * symmetryRight4 * Math.sin(effectiveRateRight * 2 * Math.PI * sampleTime));

        warpedFrequencyLeft1= (float)((1 - Math.tan(omegaLeft1 / 2.0f)) / (1 + Math.tan(omegaLeft1 / 2.0f)));
        warpedFrequencyLeft2= (float)((1 - Math.tan(omegaLeft2 / 2.0f)) / (1 + Math.tan(omegaLeft2 / 2.0f)));
        warpedFrequencyLeft3= (float)((1 - Math.tan(omegaLeft3 / 2.0f)) / (1 + Math.tan(omegaLeft3 / 2.0f)));
        warpedFrequencyLeft4= (float)((1 - Math.tan(omegaLeft4 / 2.0f)) / (1 + Math.tan(omegaLeft4 / 2.0f)));
        warpedFrequencyRight1= (float)((1 - Math.tan(omegaRight1 / 2.0f)) / (1 + Math.tan(omegaRight1 / 2.0f)));
        warpedFrequencyRight2= (float)((1 - Math.tan(omegaRight2 / 2.0f)) / (1 + Math.tan(omegaRight2 / 2.0f)));
        warpedFrequencyRight3= (float)((1 - Math.tan(omegaRight3 / 2.0f)) / (1 + Math.tan(omegaRight3 / 2.0f)));
        warpedFrequencyRight4= (float)((1 - Math.tan(omegaRight4 / 2.0f)) / (1 + Math.tan(omegaRight4 / 2.0f)));

        // out0 still holds the previous frame's unprocessed left input, because it is updated only
        // after this line and before samples[s] is written.
        stage1Buffer[s]= -(samples[s] * warpedFrequencyLeft1) + out0 + (warpedFrequencyLeft1 * stage1Buffer[s - numChannels]);
        stage2Buffer[s]= -(stage1Buffer[s] * warpedFrequencyLeft2) + stage1Buffer[s - numChannels] + (warpedFrequencyLeft2 * stage2Buffer[s - numChannels]);
        stage3Buffer[s]= -(stage2Buffer[s] * warpedFrequencyLeft3) + stage2Buffer[s - numChannels] + (warpedFrequencyLeft3 * stage3Buffer[s - numChannels]);
        stage4Buffer[s]= -(stage3Buffer[s] * warpedFrequencyLeft4) + stage3Buffer[s - numChannels] + (warpedFrequencyLeft4 * stage4Buffer[s - numChannels]);

        if (numChannels>1)
        {
          // according_to_channel_N plays the same role here for the right input.
          stage1Buffer[s+1]= -(samples[s+1] * warpedFrequencyRight1) + according_to_channel_N + (warpedFrequencyRight1 * stage1Buffer[s - numChannels + 1]);
          stage2Buffer[s+1]= -(stage1Buffer[s+1] * warpedFrequencyRight2) + stage1Buffer[s - numChannels+1] + (warpedFrequencyRight2 * stage2Buffer[s - numChannels+1]);
          stage3Buffer[s+1]= -(stage2Buffer[s+1] * warpedFrequencyRight3) + stage2Buffer[s - numChannels+1] + (warpedFrequencyRight3 * stage3Buffer[s - numChannels + 1]);
          stage4Buffer[s+1]= -(stage3Buffer[s+1] * warpedFrequencyRight4) + stage3Buffer[s - numChannels + 1] + (warpedFrequencyRight4 * stage4Buffer[s - numChannels + 1]);
        }

        // Stage 4 output for the left side of this frame.
        filteredSample=stage4Buffer[s]; 
        
        // Captured before the write below, so the next frame's stage 1 sees the raw input rather
        // than the mixed output.
        out0=samples[s];
        out1=samples[s]*effectivePhaseL*effectiveDryMix;
        out2=filteredSample*effectiveWetMix;
        newVal=(out2+out1)*effectiveGainLinearLeft;
        
        // Same channel selection and fade rules as the first frame, timed by this frame's
        // sampleTime.
        if (numChannels<2||channel==0||channel==1)
        {
          if (sampleTime<startTime)
          {
          }
          else if (sampleTime<startTime+0.05)
          {          
            double d=(sampleTime-startTime)/0.05;
            samples[s]=(int)Math.min(Math.max((1-d)*samples[s]+d*newVal,-2147483648.0),2147483647.0);
          }
          else if (sampleTime<endTime-0.05||endTime<0)
          {
            samples[s]=(int)Math.min(Math.max(newVal,-2147483648f),2147483647f);
          }
          else if (sampleTime<endTime)
          {
            double d=(endTime-sampleTime)/0.05;
            samples[s]=(int)Math.min(Math.max((1-d)*samples[s]+d*newVal,-2147483648.0),2147483647.0);
          }        
        }
        if (numChannels>1&&(channel==0||channel==2))
        {
          // Read before samples[s+1] is written below, keeping the raw right input for the next
          // frame.
          according_to_channel_N=samples[s+1];
          filteredSample=stage4Buffer[s+1]; 
          out1=samples[s+1]*effectivePhaseR*effectiveDryMix;
          out2=filteredSample*effectiveWetMix;
          newVal=(out2+out1)*effectiveGainLinearRight;
          if (sampleTime<startTime)
          {
          }
          else if (sampleTime<startTime+0.05)
          {          
            double d=(sampleTime-startTime)/0.05;
            samples[s+1]=(int)Math.min(Math.max((1-d)*samples[s+1]+d*newVal,-2147483648.0),2147483647.0);
          }
          else if (sampleTime<endTime-0.05||endTime<0)
          {
            samples[s+1]=(int)Math.min(Math.max(newVal,-2147483648f),2147483647f);
          }
          else if (sampleTime<endTime)
          {
            double d=(endTime-sampleTime)/0.05;
            samples[s+1]=(int)Math.min(Math.max((1-d)*samples[s+1]+d*newVal,-2147483648.0),2147483647.0);
          } 
        }        
      }

      // The last frame's stage outputs become the histories for the next block's first frame. The
      // index lands on the left slot only when samples.length is a whole number of frames.
      stage1History[0]= stage1Buffer[samples.length-numChannels];
      stage2History[0]= stage2Buffer[samples.length-numChannels];
      stage3History[0]= stage3Buffer[samples.length-numChannels];
      stage4History[0]= stage4Buffer[samples.length-numChannels];
      
      // Right histories are stored only for multi-channel blocks; in mono, slot 1 keeps its
      // earlier value.
      if (numChannels>1)
      {
        stage1History[1]= stage1Buffer[samples.length-numChannels+1];
        stage2History[1]= stage2Buffer[samples.length-numChannels+1];
        stage3History[1]= stage3Buffer[samples.length-numChannels+1];
        stage4History[1]= stage4Buffer[samples.length-numChannels+1];
      }
    }
    return(true);
  }

}
