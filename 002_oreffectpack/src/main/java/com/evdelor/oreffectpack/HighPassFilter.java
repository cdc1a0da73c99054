/*
 * Applies a Butterworth-style high-pass filter in place to interleaved integer audio, as a chain
 * of up to four second-order sections per channel. The setters change order and cutoff under the
 * object lock and mark the coefficients dirty. apply then recomputes them and crossfades over one
 * second from the previous filter, whose coefficients and histories are kept in the saved arrays,
 * to the new one. An automation curve adds a time-varying offset to the cutoff, and moves of more
 * than 1.4% also start a crossfaded recompute. Settings are stored with a version number through
 * readObject and writeObject, and changes made with addToUndoList fire undo events.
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

public class HighPassFilter extends Undo implements AutomationOwnerInterface, EffectInterface {
  private int mode = 0;
  /** Order of the filter: 2, 4, 6 or 8. */
  int order = 2;
  /** Cutoff frequency in Hz */
  float cutoff = 300f;
  /**
   * Its value at a given time is an offset in Hz added to cutoff; computeCoefficients clamps the
   * sum to 20..20000 Hz.
   */
  private Automation cutoffAutomation;

  /** The last value used to save to the undo list */
  transient float savedCutoff;

  /**
   * Automation offset that last started a recompute; apply compares the current offset with it to
   * decide whether the cutoff has moved enough.
   */
  private transient float lastAutomationValue;

  /**
   * When false, apply computes coefficients at once with no crossfade; startPlay and setEqual
   * clear it, and computeCoefficients sets it.
   */
  private transient boolean coeffsValid = false;
  /**
   * One row per section, holding b0, b1, b2 and 1, a1, a2 with a0 normalized to 1; the saved
   * copies hold the previous filter while a crossfade runs.
   */
  private transient double[][] numerator = new double[4][3], denominator = new double[4][3],
    savedNumerator = new double[4][3], savedDenominator = new double[4][3];
  /**
   * Two-value delay lines per section and channel, with index 1 the newest value and index 0 one
   * sample older; the saved set runs the previous filter during a crossfade.
   */
  private transient double[][] leftInputHistory = new double[4][2], leftOutputHistory = new double[4][2],
          rightInputHistory = new double[4][2], rightOutputHistory = new double[4][2],
          savedLeftInputHistory = new double[4][2], savedLeftOutputHistory = new double[4][2],
          savedRightInputHistory = new double[4][2], savedRightOutputHistory = new double[4][2];
  private transient String language;
  transient Translations translator;
  /**
   * Asks apply to recompute at the next frame and fade from the old coefficients; apply acts on it
   * only when no crossfade is running.
   */
  private transient boolean coeffsDirty;
  /**
   * Weight given to the old filter's output during a crossfade, falling by 1/sampleRate per frame;
   * 1 means no crossfade is running.
   */
  private transient float crossfadeProgress;
  /**
   * Starts with cleared histories and no crossfade, loads translated labels and sets up the cutoff
   * automation as a ±20000 Hz offset shown in whole Hz.
   */
  public HighPassFilter() {
    for (int s=0; s<4; s++) for (int q=0; q<2; q++) {
      leftInputHistory[s][q] = 0.0;
      leftOutputHistory[s][q] = 0.0;
      rightInputHistory[s][q] = 0.0;
      rightOutputHistory[s][q] = 0.0;
      savedLeftInputHistory[s][q] = 0.0;
      savedLeftOutputHistory[s][q] = 0.0;
      savedRightInputHistory[s][q] = 0.0;
      savedRightOutputHistory[s][q] = 0.0;
    }
    // Sets the undo baseline to the default, so the first undo-recording setCutoff compares
    // against 300 Hz.
    savedCutoff = cutoff;
    // get labels for the language that's set
    language = new PackedTextDecoder(new long[] {-6481627138822383546L,-4387448050672060813L}).toString();

    translator = new Translations();
    translator.loadLabels(new PackedTextDecoder(new long[] {-6975335417528375277L,-127508944651213556L,5248215039763084530L}).toString(), language);
    coeffsDirty = false;
    crossfadeProgress = 1;

    cutoffAutomation = new Automation();
    cutoffAutomation.setTitle(translator.translate(new PackedTextDecoder(new long[] {-155982570832787244L,-6710083641941601733L,2687150345700002452L,-3308094240511257198L}).toString()));
    cutoffAutomation.setMinimum(-20000.0f);
    cutoffAutomation.setMaximum(20000.0f);
    cutoffAutomation.setDisplayLabel("Hz");
    cutoffAutomation.setDisplayDecimals(0);
    lastAutomationValue = 0.0f;
  }
  /**
   * Orders 2, 4, 6 and 8 use 1 to 4 biquad sections; any other value is logged and replaced by 2,
   * so 5 becomes 2. coeffsDirty is set only on a real change, so apply crossfades to the new
   * order.
   */
  public final void setOrder(int value, boolean addToUndoList) {
    if (value!=2 && value!=4 && value!=6 && value!=8) {
      ErrorLogger.log(new PackedTextDecoder(new long[] {421575454748254413L,-2692427923994127227L,-7686160945173733058L,-6882573033483974471L,
               -8071839562183953278L,-2482086109386894151L,4065718204754869057L,3347568770556643688L}).toString());
      value = 2;
    }
    synchronized (this) {
      if (order!=value && addToUndoList)
          fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {1897256642943541175L,2737121094775027779L,1021480931725239839L,-2146088196985605940L}).toString())));
      if (order != value) coeffsDirty = true;
      order = value;
    }
  }
  /**
   * Out-of-range values are logged and then clamped, so 10 Hz becomes 20 Hz and 30000 Hz becomes
   * 20000 Hz.
   */
  public final void setCutoff(float value, boolean addToUndoList) {
    if (value<20.0f || value>20000.0f) ErrorLogger.log(new PackedTextDecoder(new long[] {-7772767563663245893L,-2734270746160942143L,-5550607098992892661L,8492880579642255901L,
               -1213613939860689636L,-3606441175818041582L,6832787590863943260L,-4769839287717748927L,3471507465161724257L}).toString());
    value = Math.min(20000.0f, Math.max(20.0f, value));
    synchronized (this) {
      if (cutoff != value) coeffsDirty = true;
      // The comparison uses savedCutoff, the last value recorded for undo, not the current cutoff.
      // cutoff is briefly set back to that value so the event is built while the field holds it,
      // and savedCutoff then moves to the new value.
      if (savedCutoff!=value && addToUndoList) {
          cutoff = savedCutoff;
          fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {2076834794919752885L,-5737402144285900169L,5719303173517102304L,-4581897352677000200L}).toString())));
          savedCutoff = value;
      }
      cutoff = value;
    }
  }

  public boolean allowsSideChaining() { return false; }
  /**
   * Makes the first apply compute coefficients directly and drops any pending or running
   * crossfade, so playback starts on a single filter.
   */
  public boolean startPlay() {
    /* forces the coefficients to be recomputed */
    coeffsValid = false;
    coeffsDirty = false;
    crossfadeProgress = 1.0f;
    return true;
  }
  public void stopPlay() {}
  public boolean hasData() { return false; }
  /**
   * Reads in the order writeObject writes: version, mode, order and cutoff, then automation data
   * only when the version exceeds 8.9. Returns false on an I/O error or a failed automation read.
   */
  public boolean readObject(ReadInterface reader) {
    synchronized (this) {
      try {
        float version = reader.readFloat();
        mode = reader.readInt();
        order = reader.readInt();
        cutoff = reader.readFloat();
        if (version > 8.9) { // automation data is present from version 9
          if (!cutoffAutomation.read(reader)) return false;
        }
      }
      catch (IOException e) {
        ErrorLogger.log(new PackedTextDecoder(new long[] {6892368425616512527L,8624538200540225853L,7651747301819787031L,1429707077690654664L,
                 -2393654344990799963L,-2204384168998328530L,9126248980130486488L}).toString() + e);
        return false;
      }
    }
    // Resets the undo baseline so the next undo-recording setCutoff compares with the loaded
    // value.
    savedCutoff = cutoff;
    return true;
  }
  public boolean writeObject(WriteInterface writer){
    try {
      // 9.0 is above the 8.9 threshold that readObject uses, so automation data is expected to
      // follow.
      writer.writeFloat(9.0f); // version
      writer.writeInt(mode);
      writer.writeInt(order);
      writer.writeFloat(cutoff);
      if (!cutoffAutomation.save(writer)) return false;
    }
    catch (IOException e) {
      ErrorLogger.log(new PackedTextDecoder(new long[] {4500121675177529319L,-8136349318296513398L,-1366703951017862394L,-4662743064897650456L,
               7106948273789669501L,-7205032216824766364L,-6993820797789370037L}).toString() + e);
      return false;
    }
    return true;
  }
  /**
   * Reloads the translator's labels for the given locale; later undo event titles are translated
   * with them.
   */
  public void setLanguage(String locale) {
    this.language = locale;
    translator.loadLabels(new PackedTextDecoder(new long[] {-6975335417528375277L,-127508944651213556L,5248215039763084530L}).toString(), this.language);
  }
  public int getNumAutomations() { return 1; }
  /**
   * Index 0 is the only automation; any other index returns null.
   */
  public Automation getAutomation(int n) { switch (n) {
    case 0: return cutoffAutomation;
    default: return null;
  }}
  /**
   * Ignores null and other effect types. Both flags are set, so the next apply recomputes directly
   * and then, at its first frame, saves that filter and fades to a freshly computed one.
   */
  public void setEqual(EffectInterface e) {
    if (e == null) return;
    if (!(e instanceof HighPassFilter)) return;
    HighPassFilter hpf = (HighPassFilter)e;
    synchronized (this) {
      mode = hpf.mode;
      order = hpf.order;
      cutoff = hpf.cutoff;
      coeffsValid = false;
      savedCutoff = cutoff;
      coeffsDirty = true;
      cutoffAutomation.setEqual(hpf.cutoffAutomation);
    }
  }
  /**
   * Bilinear-transform design: Ww = 2·tan(π·fc/fs) prewarps the cutoff, and for section k,
   * cos(π(2(k+1)+n−1)/(2n)) is that pair's pole angle. Example with n=2, fc=300 and fs=48000:
   * Ww≈0.03928, cos≈−0.7071, divisor≈4.1126, b0≈0.9726, b1≈−1.9452, b2≈0.9726, a1≈−1.9445,
   * a2≈0.9460.
   */
  private void computeCoefficients(float sampleRate, float automationVal) {
    // Cutoff plus the automation offset, clamped; for example, 300 Hz with an offset of −500
    // becomes 20 Hz.
    double Ww = 2 * Math.tan(Math.max(20f, Math.min(20000f, cutoff+automationVal)) * 2*Math.PI / sampleRate / 2);
    for (int section = 0; section < order/2; section++) {
      numerator[section][0] = 4 / (4 - 4 * Math.cos(Math.PI*(2*(section+1)+order-1)/(2*order)) * Ww + Ww * Ww);
      numerator[section][1] = -8 / (4 - 4 * Math.cos(Math.PI*(2*(section+1)+order-1)/(2*order)) * Ww + Ww * Ww);
      numerator[section][2] = 4 / (4 - 4 * Math.cos(Math.PI*(2*(section+1)+order-1)/(2*order)) * Ww + Ww * Ww);
      denominator[section][0] = 1; //1 -> a0
      denominator[section][1] = (-8 + 2 * Ww * Ww) / (4 - 4 * Math.cos(Math.PI*(2*(section+1)+order-1)/(2*order)) * Ww + Ww * Ww); //a1
      denominator[section][2] = (4 + 4*Math.cos(Math.PI*(2*(section+1)+order-1)/(2*order)) * Ww + Ww * Ww) / (4 - 4 * Math.cos(Math.PI*(2*(section+1)+order-1)/(2*order)) * Ww + Ww * Ww); //a2
    }
    // Unused sections pass their input through unchanged, so a later crossfade that copies all
    // four rows never carries stale values from a higher order, and the old filter of a fade
    // keeps its own number of sections.
    for (int section = order/2; section < 4; section++) {
      numerator[section][0] = 1;
      numerator[section][1] = 0;
      numerator[section][2] = 0;
      denominator[section][0] = 0;
      denominator[section][1] = 0;
      denominator[section][2] = 0;
    }
    // Live histories restart at zero after each recompute; before a crossfade, apply first copies
    // them into the saved set, so the old filter continues from its real state.
    for (int s=0; s<4; s++) for (int q=0; q<2; q++) {
      leftInputHistory[s][q] = 0.0;
      leftOutputHistory[s][q] = 0.0;
      rightInputHistory[s][q] = 0.0;
      rightOutputHistory[s][q] = 0.0;
    }
    coeffsValid = true;
  }
  /**
   * Filters interleaved samples in place, one frame per loop step; i advances by channels, so
   * localTime advances by 1/sampleRate per frame. Only the span from fadeInDuration to
   * fadeOutDuration changes, with 50 ms linear ramps at each end, and a negative bound turns off
   * that end's limit. Always returns true.
   */
  public boolean apply(int[] samples, int[] sidechainSamples, int channels, int editType, float sampleRate,
          double sliceStartTime, double fadeInDuration, double fadeOutDuration) {
    double timePerSample = 1.0 / (sampleRate*channels);
    double localTime = sliceStartTime;
    float automationVal = 0.0f; // alter cutoff by this amount
    synchronized (this) {
      // First call after startPlay or setEqual: coefficients come from the automation value at the
      // slice start, with no fade.
      if (!coeffsValid) {
        if (cutoffAutomation.getIsActive())
          automationVal = cutoffAutomation.getValueAt(localTime);
        computeCoefficients(sampleRate, automationVal);
      }
      // A move of more than 1.4% either way marks a recompute. For example, with cutoff 1000 and
      // the offset going from 0 to 20, 1020/1000 = 1.02 triggers it, while an offset of 10 gives
      // 1.01 and does not. The test is skipped during a fade, so changes made then wait until it
      // ends.
      if (crossfadeProgress >= 1)  {
        if (Math.abs((cutoff+lastAutomationValue) / (cutoff+automationVal)) > 1.014 || Math.abs((cutoff+automationVal) / (cutoff+lastAutomationValue)) > 1.014) {
          coeffsDirty = true;
          lastAutomationValue = automationVal;
        }
      }
      // Leaves samples untouched when the whole slice ends before the fade-in start or starts
      // after the fade-out end.
      if (fadeInDuration >= 0 && localTime + samples.length*timePerSample < fadeInDuration) return true; // completely before
      if (fadeOutDuration >= 0 && localTime > fadeOutDuration) return true; // completely after
      double output=0, oldOutput = 0, rightOutput = 0, oldRightOutput = 0; // for mixing; if crossfading, use these
      for (int i=0; i<samples.length; i+=channels) {
        localTime = sliceStartTime + i*timePerSample;
        automationVal = 0.0f;
        if (cutoffAutomation.getIsActive())
          automationVal = cutoffAutomation.getValueAt(localTime);
        // The same 1.4% test, run each frame with that frame's automation offset.
        if (crossfadeProgress >= 1)  {
          if (Math.abs((cutoff+lastAutomationValue) / (cutoff+automationVal)) > 1.014 || Math.abs((cutoff+automationVal) / (cutoff+lastAutomationValue)) > 1.014) {
            coeffsDirty = true;
            lastAutomationValue = automationVal;
          }
        }
        // if need to recalculate coeffs
        if (coeffsDirty && crossfadeProgress >= 1) {
          // copy to old coeffs
          for (int s=0; s<numerator.length; s++)
            for (int q=0; q<numerator[s].length; q++) {
              savedNumerator[s][q] = numerator[s][q];
              savedDenominator[s][q] = denominator[s][q];
            }
          // The live histories move to the saved set and are zeroed, so the old filter keeps
          // running from its real state while the new one starts from silence.
          for (int s=0; s<4; s++)
            for (int q=0; q<2; q++) {
              savedLeftInputHistory[s][q] = leftInputHistory[s][q];
              savedLeftOutputHistory[s][q] = leftOutputHistory[s][q];
              savedRightInputHistory[s][q] = rightInputHistory[s][q];
              savedRightOutputHistory[s][q] = rightOutputHistory[s][q];
              leftInputHistory[s][q] = 0.0;
              leftOutputHistory[s][q] = 0.0;
              rightInputHistory[s][q] = 0.0;
              rightOutputHistory[s][q] = 0.0;
            }

          computeCoefficients(sampleRate, automationVal);
          coeffsDirty = false;
          crossfadeProgress = 1f - 1f/(sampleRate*1); // crossfade over 1s
        }
        if (crossfadeProgress < 1) crossfadeProgress -= 1f/(sampleRate*1);
        // At zero the fade ends by returning to 1, so the saved filter stops running and a new
        // change can start another fade.
        if (crossfadeProgress <= 0) crossfadeProgress = 1;
        // Sections run in series: section 0 reads the raw sample, and each later section reads the
        // newest output of the section before it. All four sections run; orders 2, 4, 6 and 8 use
        // 1, 2, 3 and 4 biquads, and the rest pass the sample through.
        for (int section = 0; section < 4; section++) {
            double leftInput = 0, rightInput = 0; // prev section's output is this section's input
            double oldLeftInput = 0, oldRightInput = 0;
              if (section==0) {
                leftInput = samples[i];
              }
              else {
                leftInput = leftOutputHistory[section-1][1];
              }
              // Biquad step y = b0·x + b1·x[n−1] + b2·x[n−2] − a1·y[n−1] − a2·y[n−2], after which
              // both delay lines shift with the newest value at index 1. A pass-through section
              // has b0=1 and all others 0, so y equals x.
              output = leftInput * numerator[section][0] + leftInputHistory[section][1]*numerator[section][1] + leftInputHistory[section][0]*numerator[section][2] -
                      leftOutputHistory[section][1]*denominator[section][1] - leftOutputHistory[section][0]*denominator[section][2];
              leftInputHistory[section][0] = leftInputHistory[section][1];
              leftInputHistory[section][1] = leftInput;
              leftOutputHistory[section][0] = leftOutputHistory[section][1];
              leftOutputHistory[section][1] = output;

              // During a fade the old filter runs the same chain on its saved state, in step with
              // the new one, so its output stays continuous while the two are mixed.
              if (crossfadeProgress < 1 && crossfadeProgress > 0) {
                if (section == 0)
                  oldLeftInput = samples[i];
                else
                  oldLeftInput = savedLeftOutputHistory[section-1][1];
                oldOutput = savedNumerator[section][0] * oldLeftInput + savedNumerator[section][1] * savedLeftInputHistory[section][1] + savedNumerator[section][2] * savedLeftInputHistory[section][0] -
                        savedDenominator[section][1] * savedLeftOutputHistory[section][1] - savedDenominator[section][2] * savedLeftOutputHistory[section][0];
                savedLeftInputHistory[section][0] = savedLeftInputHistory[section][1];
                savedLeftInputHistory[section][1] = oldLeftInput;
                savedLeftOutputHistory[section][0] = savedLeftOutputHistory[section][1];
                savedLeftOutputHistory[section][1] = oldOutput;
              }
              // The right channel is the next interleaved sample; with mono input this is skipped
              // and the right histories stay unused.
              if (channels > 1) {
                if (section == 0)
                  rightInput = samples[i+1];
                else
                  rightInput = rightOutputHistory[section-1][1];
                rightOutput = rightInput * numerator[section][0] + rightInputHistory[section][1]*numerator[section][1] + rightInputHistory[section][0]*numerator[section][2] -
                        rightOutputHistory[section][1]*denominator[section][1] - rightOutputHistory[section][0]*denominator[section][2];
                rightInputHistory[section][0] = rightInputHistory[section][1];
                rightInputHistory[section][1] = rightInput;
                rightOutputHistory[section][0] = rightOutputHistory[section][1];
                rightOutputHistory[section][1] = rightOutput;

                if (crossfadeProgress < 1 && crossfadeProgress > 0) {
                  if (section == 0)
                    oldRightInput = samples[i+1];
                  else
                    oldRightInput = savedRightOutputHistory[section-1][1];
                  oldRightOutput = savedNumerator[section][0] * oldRightInput + savedNumerator[section][1] * savedRightInputHistory[section][1] + savedNumerator[section][2] * savedRightInputHistory[section][0] -
                          savedDenominator[section][1] * savedRightOutputHistory[section][1] - savedDenominator[section][2] * savedRightOutputHistory[section][0];
                  savedRightInputHistory[section][0] = savedRightInputHistory[section][1];
                  savedRightInputHistory[section][1] = oldRightInput;
                  savedRightOutputHistory[section][0] = savedRightOutputHistory[section][1];
                  savedRightOutputHistory[section][1] = oldRightOutput;
                }
              }
        }

        // output and oldOutput hold section 3's result, which is the full chain's output because
        // unused sections pass through. The old filter is weighted by crossfadeProgress, so the
        // mix slides from old to new as that value falls.
        if (crossfadeProgress < 1 && crossfadeProgress > 0) {
          output = crossfadeProgress * oldOutput + (1 - crossfadeProgress) * output;
          if (channels > 1) rightOutput = crossfadeProgress * oldRightOutput + (1 - crossfadeProgress) * rightOutput;
        }

        // The left channel is written for mono input, or for stereo with editType 0 or 1.
        if ((channels < 2 || editType == 0 || editType == 1) && !(localTime < fadeInDuration)) { // apply to left channel
          // Fade-in ramp: weight2 rises from 0 to 1 over 50 ms, so 25 ms after fadeInDuration the
          // dry and filtered signals are mixed half and half.
          if (localTime < fadeInDuration + 0.05) { // crossfade
            double weight2 = (localTime - fadeInDuration) / 0.05;
            samples[i] = (int)Math.min(Math.max((1-weight2)*samples[i] + weight2*output, Integer.MIN_VALUE), Integer.MAX_VALUE);
          }
          else if (!(localTime < fadeOutDuration - 0.05) && !(fadeOutDuration < 0)) {
            // sound is in tail end of range
            if (localTime < fadeOutDuration) { // crossfade
              double weight2 = (fadeOutDuration-localTime)/0.05;
              samples[i] = (int)Math.min(Math.max((1-weight2)*samples[i] + weight2*output, Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
          }
          else
            samples[i] = (int)Math.min(Math.max(output, Integer.MIN_VALUE), Integer.MAX_VALUE);
        }
        // The right channel is written for stereo with editType 0 or 2, using the same ramps as
        // the left channel.
        if (channels > 1 && (editType == 0 || editType == 2) && !(localTime < fadeInDuration)) {
          // apply to right channel
          if (localTime < fadeInDuration + 0.05) { // crossfade
            double weight2 = (localTime - fadeInDuration) / 0.05;
            samples[i+1] = (int)Math.min(Math.max((1-weight2)*samples[i+1] + weight2*rightOutput, Integer.MIN_VALUE), Integer.MAX_VALUE);
          }
          else if (!(localTime < fadeOutDuration - 0.05) && !(fadeOutDuration < 0)) {
            // sound is in tail end of range
            if (localTime < fadeOutDuration) { // crossfade
              double weight2 = (fadeOutDuration-localTime)/0.05;
              samples[i+1] = (int)Math.min(Math.max((1-weight2)*samples[i+1] + weight2*rightOutput, Integer.MIN_VALUE), Integer.MAX_VALUE);
            }
          }
          else
            samples[i+1] = (int)Math.min(Math.max(rightOutput, Integer.MIN_VALUE), Integer.MAX_VALUE);
        }
      }
      return true;
    }
  }
}
