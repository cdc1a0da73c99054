package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.io.IOException;

/**
 * The legacy gain effect, kept so that old files still load: the host reads its state and moves
 * the gain into a Gain2 effect, which replaces it. The gain is in dB, -20 .. 20.
 */
public class Gain extends Undo implements EffectInterface {

  // Gain in dB.
  float gain = 0.0f;

  // Scales dB to the exponent of e: exp(dB * ln(10) / 20) is the linear factor.
  private static final double dbToNeperScale = Math.log(10.0) / 20.0;

  /**
   * Returns the gain in dB.
   */
  public final float getGain() {
    return gain;
  }

  public boolean allowsSideChaining() {
    return false;
  }

  public boolean writeObject(WriteInterface wi) {
    try {
      wi.writeFloat(9.0f); // Format version
      wi.writeFloat(gain);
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
      } catch (IOException ex) {
        ErrorLogger.log(ex.toString());
        return false;
      }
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

  public void setLanguage(String language) {
    // There are no labels.
  }

  public void setEqual(EffectInterface ei) {
    if (!(ei instanceof Gain source)) return;
    synchronized (this) {
      gain = source.gain;
    }
  }

  public boolean apply(int[] data, int[] otherData, int stride, int channel, float samplingrate, double startTime, double fadeInTime, double fadeOutTime) {
    double samplingPeriod = 1.0 / (stride * samplingrate);
    if (Gain2.outsideFades(data.length, samplingPeriod, startTime, fadeInTime, fadeOutTime)) return true;

    synchronized (this) {
      double factor = Math.exp(gain * dbToNeperScale);
      for (int i = 0; i < data.length; i += stride) {
        double currentTime = startTime + i * samplingPeriod;
        // Channel 0 processes all channels, 1 only the left and 2 only the right one.
        if (stride < 2 || channel == 0 || channel == 1) {
          data[i] = Gain2.mix(data[i], data[i] * factor, currentTime, fadeInTime, fadeOutTime);
        }
        if (stride > 1 && (channel == 0 || channel == 2)) {
          data[i + 1] = Gain2.mix(data[i + 1], data[i + 1] * factor, currentTime, fadeInTime, fadeOutTime);
        }
      }
    }
    return true;
  }
}
