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
 * Changes the level by a gain in dB, -20 .. 20. The host replaces the legacy Gain effect by this
 * one when it loads an old file.
 */
public class Gain2 extends Undo implements AutomationOwnerInterface, EffectInterface {

  // Gain in dB.
  float gain = 0.0f;

  private Automation gainAutomation;

  // Scales dB to the exponent of e: exp(dB * ln(10) / 20) is the linear factor.
  private static final double dbToNeperScale = Math.log(10.0) / 20.0;

  // Last committed value, compared by setGain to decide on an undo step.
  private transient float lastGain = gain;
  private transient String language;
  transient Translations translator;

  public Gain2() {
    language = new PackedTextDecoder(new long[] { -6481627138822383546L, -4387448050672060813L }).toString();
    translator = new Translations();
    translator.loadLabels(Gain2.class.getSimpleName(), language);

    gainAutomation = new Automation();
    gainAutomation.setTitle(translator.translate("Gain"));
    gainAutomation.setMinimum(-20.0f);
    gainAutomation.setMaximum(20.0f);
    gainAutomation.setDisplayLabel("dB");
    gainAutomation.setDisplayDecimals(1);
  }

  /**
   * Sets the gain, clamped to -20 .. 20 dB.
   *
   * @param newGain  Gain in dB
   * @param addUndo  Undoing on/off
   */
  public final void setGain(float newGain, boolean addUndo) {
    float tmpGain = Math.max(-20.0f, Math.min(20.0f, newGain));
    synchronized (this) {
      // The previous value is put back before the undo event fires, so listeners capture
      // the old state; the new value is set right after.
      if (lastGain != tmpGain && addUndo) {
        gain = lastGain;
        fireUndoEvent(new UndoEvent(this, translator.translate("Undo Gain")));
        lastGain = tmpGain;
      }
      gain = tmpGain;
    }
  }

  public boolean allowsSideChaining() {
    return false;
  }

  public boolean writeObject(WriteInterface wi) {
    try {
      wi.writeFloat(9.0f); // Format version
      wi.writeFloat(gain);
      if (!gainAutomation.save(wi)) return false;
    } catch (IOException ex) {
      ErrorLogger.log(ex.toString());
      return false;
    }
    return true;
  }

  public boolean readObject(ReadInterface ri) {
    synchronized (this) {
      try {
        ri.readFloat(); // Format version
        gain = ri.readFloat();
        if (!gainAutomation.read(ri)) return false;
      } catch (IOException ex) {
        ErrorLogger.log(ex.toString());
        return false;
      }
      lastGain = gain;
    }
    return true;
  }

  public boolean startPlay() {
    // A gain keeps no state between blocks.
    return true;
  }

  public void stopPlay() {
  }

  public boolean hasData() {
    return false;
  }

  public void setLanguage(String newLanguage) {
    language = newLanguage;
    translator.loadLabels(Gain2.class.getSimpleName(), language);
  }

  public int getNumAutomations() {
    return 1;
  }

  public Automation getAutomation(int i) {
    if (i == 0) return gainAutomation;
    return null;
  }

  public void setEqual(EffectInterface ei) {
    if (!(ei instanceof Gain2 source)) return;
    synchronized (this) {
      gain = source.gain;
      lastGain = gain;
      gainAutomation.setEqual(source.gainAutomation);
    }
  }

  public boolean apply(int[] data, int[] otherData, int stride, int channel, float samplingrate, double startTime, double fadeInTime, double fadeOutTime) {
    // Time per interleaved value; a frame of stride values lasts 1/samplingrate.
    double samplingPeriod = 1.0 / (stride * samplingrate);
    if (outsideFades(data.length, samplingPeriod, startTime, fadeInTime, fadeOutTime)) return true;

    synchronized (this) {
      for (int i = 0; i < data.length; i += stride) {
        double currentTime = startTime + i * samplingPeriod;
        float gainOffset = 0.0f;
        if (gainAutomation.getIsActive()) gainOffset = gainAutomation.getValueAt(currentTime);
        double factor = Math.exp(Math.min(20.0f, Math.max(-20.0f, gain + gainOffset)) * dbToNeperScale);

        // Channel 0 processes all channels, 1 only the left and 2 only the right one.
        if (stride < 2 || channel == 0 || channel == 1) {
          data[i] = mix(data[i], data[i] * factor, currentTime, fadeInTime, fadeOutTime);
        }
        if (stride > 1 && (channel == 0 || channel == 2)) {
          data[i + 1] = mix(data[i + 1], data[i + 1] * factor, currentTime, fadeInTime, fadeOutTime);
        }
      }
    }
    return true;
  }

  /*
   * Whether a block of length interleaved values, samplingPeriod apart, lies wholly before the
   * fade-in start or after the fade-out end, so that it is left untouched. Gain and
   * GraphicEqualizer use it too.
   */
  static boolean outsideFades(int length, double samplingPeriod, double startTime, double fadeInTime, double fadeOutTime) {
    double endTime = startTime + length * samplingPeriod;
    return (fadeInTime >= 0.0 && endTime < fadeInTime) || (fadeOutTime >= 0.0 && startTime > fadeOutTime);
  }

  /*
   * Crossfades from the dry to the processed sample over 50 ms after fadeInTime and back before
   * fadeOutTime; outside the window the dry sample is kept. Gain and GraphicEqualizer use it too.
   */
  static int mix(int dry, double wet, double currentTime, double fadeInTime, double fadeOutTime) {
    double mix;
    if (currentTime < fadeInTime) {
      return dry;
    } else if (currentTime < fadeInTime + 0.050) {
      mix = (currentTime - fadeInTime) / 0.050;
    } else if (currentTime < fadeOutTime - 0.050 || fadeOutTime < 0.0) {
      mix = 1.0;
    } else if (currentTime < fadeOutTime) {
      mix = (fadeOutTime - currentTime) / 0.050;
    } else {
      return dry;
    }
    double value = (1.0 - mix) * dry + mix * wet;
    return (int) Math.min(Math.max(value, (double) Integer.MIN_VALUE), (double) Integer.MAX_VALUE);
  }
}
