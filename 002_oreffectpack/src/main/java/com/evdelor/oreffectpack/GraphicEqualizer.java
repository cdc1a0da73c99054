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
 * Ten-band graphic equalizer on the octave centres 31.5 Hz .. 16 kHz. Each band is a peaking
 * biquad with one octave of bandwidth; the bands run in series. Gains are in dB within [-20, 20].
 */
public class GraphicEqualizer extends Undo implements AutomationOwnerInterface, EffectInterface {

  /**
   * Centre frequencies of the bands in Hz.
   */
  static final float[] FREQUENCIES = {31.5f, 63.0f, 125.0f, 250.0f, 500.0f, 1000.0f, 2000.0f, 4000.0f, 8000.0f, 16000.0f};

  // Quality factor of a peaking filter one octave wide.
  private static final double Q = Math.sqrt(2.0);

  /**
   * The bands, in order of frequency. Their coefficients are b0, b1, b2, a1, a2 (a0 = 1) for
   * the gain last designed, which includes the automation.
   */
  final GraphicEqualizerBand[] bands;

  private Automation[] gainAutomations;

  // Gains the coefficients were designed for, and the sample rate.
  private transient float[] designedGains;
  private transient float designedRate;
  // Filter state per band: x1, x2, y1, y2 of the left channel, then of the right channel.
  private transient double[][] state;

  private transient float[] undoGains;
  private transient String language;
  public transient Translations translator;

  public GraphicEqualizer() {
    bands = new GraphicEqualizerBand[FREQUENCIES.length];
    undoGains = new float[FREQUENCIES.length];
    designedGains = new float[FREQUENCIES.length];
    state = new double[FREQUENCIES.length][8];
    for (int i = 0; i < bands.length; i++) {
      bands[i] = new GraphicEqualizerBand(this, FREQUENCIES[i], 0.0f);
      undoGains[i] = 0.0f;
    }
    designedRate = 0.0f;

    language = new PackedTextDecoder(new long[] {
      -6481627138822383546L, -4387448050672060813L
    }).toString();
    translator = new Translations();
    translator.loadLabels(GraphicEqualizer.class.getSimpleName(), language);

    gainAutomations = new Automation[bands.length];
    for (int i = 0; i < bands.length; i++) {
      gainAutomations[i] = new Automation();
      gainAutomations[i].setTitle(translator.translate(new PackedTextDecoder(new long[] {
        8051275776129043568L, 8832048779174314157L, -2104949125093718788L
      }).toString()) + " " + (i + 1));
      gainAutomations[i].setMinimum(-20.0f);
      gainAutomations[i].setMaximum(20.0f);
      gainAutomations[i].setDisplayLabel("dB");
      gainAutomations[i].setDisplayDecimals(1);
    }
  }

  /**
   * Sets the gain of one band, clamped to [-20, 20] dB.
   */
  public final void setGain(float newGain, int band, boolean canUndo) {
    if ((band < 0) || (band >= bands.length)) {
      return;
    }
    float gain = Math.min(20.0f, Math.max(-20.0f, newGain));

    synchronized (this) {
      // The previous value is restored before the event is fired, so the state seen at
      // firing time is the pre-change state. The new value is assigned right after.
      if ((undoGains[band] != gain) && canUndo) {
        bands[band].gain = undoGains[band];
        fireUndoEvent(new UndoEvent(this, translator.translate(new PackedTextDecoder(new long[] {
          -8411497473270060103L, 6986442982373830319L, 4604338200074762199L, 2732651411196988063L,
          -5143447688986567226L
        }).toString())));
        undoGains[band] = gain;
      }
      bands[band].gain = gain;
    }
  }

  @Override
  public boolean allowsSideChaining() {
    return false;
  }

  @Override
  public boolean writeObject(WriteInterface wi) {
    try {
      wi.writeFloat(9.0f); // Format version
      for (int i = 0; i < bands.length; i++) {
        wi.writeFloat(bands[i].gain);
      }
      for (int i = 0; i < bands.length; i++) {
        if (!gainAutomations[i].save(wi)) {
          return false;
        }
      }
    } catch (IOException ex) {
      ErrorLogger.log(ex.toString());
      return false;
    }
    return true;
  }

  @Override
  public boolean readObject(ReadInterface ri) {
    synchronized (this) {
      try {
        ri.readFloat(); // Format version
        for (int i = 0; i < bands.length; i++) {
          bands[i].gain = ri.readFloat();
        }
        for (int i = 0; i < bands.length; i++) {
          if (!gainAutomations[i].read(ri)) {
            return false;
          }
        }
      } catch (IOException ex) {
        ErrorLogger.log(ex.toString());
        return false;
      }
      for (int i = 0; i < bands.length; i++) {
        undoGains[i] = bands[i].gain;
      }
    }
    return true;
  }

  @Override
  public boolean startPlay() {
    // Clears the filter history and forces the coefficients to be designed again.
    for (int i = 0; i < bands.length; i++) {
      bands[i].coefficients = null;
      for (int j = 0; j < state[i].length; j++) {
        state[i][j] = 0.0;
      }
    }
    return true;
  }

  @Override
  public void stopPlay() {
  }

  @Override
  public boolean hasData() {
    return false;
  }

  @Override
  public void setLanguage(String newLanguage) {
    language = newLanguage;
    translator.loadLabels(GraphicEqualizer.class.getSimpleName(), language);
  }

  @Override
  public int getNumAutomations() {
    return bands.length;
  }

  @Override
  public Automation getAutomation(int i) {
    if ((i < 0) || (i >= gainAutomations.length)) {
      return null;
    }
    return gainAutomations[i];
  }

  @Override
  public void setEqual(EffectInterface sourceEffect) {
    if (!(sourceEffect instanceof GraphicEqualizer source)) {
      return;
    }
    synchronized (this) {
      for (int i = 0; i < bands.length; i++) {
        bands[i].gain = source.bands[i].gain;
        bands[i].coefficients = null;
        undoGains[i] = bands[i].gain;
        gainAutomations[i].setEqual(source.gainAutomations[i]);
      }
    }
  }

  /*
   * Designs the peaking filter of a band for a gain in dB (RBJ audio EQ cookbook). A band at or
   * above half the sample rate passes the signal unchanged.
   */
  private void design(int band, float gain, float sampleRate) {
    float[] c = bands[band].coefficients;
    if (c == null) {
      c = new float[5];
      bands[band].coefficients = c;
    }
    designedGains[band] = gain;
    if (bands[band].frequency >= sampleRate / 2.0f) {
      c[0] = 1.0f;
      c[1] = 0.0f;
      c[2] = 0.0f;
      c[3] = 0.0f;
      c[4] = 0.0f;
      return;
    }
    double a = Math.pow(10.0, gain / 40.0);
    double w0 = 2.0 * Math.PI * bands[band].frequency / sampleRate;
    double alpha = Math.sin(w0) / (2.0 * Q);
    double cos = Math.cos(w0);
    double a0 = 1.0 + alpha / a;
    c[0] = (float) ((1.0 + alpha * a) / a0);
    c[1] = (float) (-2.0 * cos / a0);
    c[2] = (float) ((1.0 - alpha * a) / a0);
    c[3] = (float) (-2.0 * cos / a0);
    c[4] = (float) ((1.0 - alpha / a) / a0);
  }

  /*
   * Runs one sample through all bands; offset 0 selects the left state, 4 the right one.
   */
  private double filter(double x, int offset) {
    for (int b = 0; b < bands.length; b++) {
      float[] c = bands[b].coefficients;
      double[] s = state[b];
      double y = c[0] * x + c[1] * s[offset] + c[2] * s[offset + 1] - c[3] * s[offset + 2] - c[4] * s[offset + 3];
      s[offset + 1] = s[offset];
      s[offset] = x;
      s[offset + 3] = s[offset + 2];
      s[offset + 2] = y;
      x = y;
    }
    return x;
  }

  @Override
  public boolean apply(int[] data, int[] otherData, int stride, int channel, float samplingrate, double startTime, double fadeInTime, double fadeOutTime) {
    // Time per interleaved value; a frame of stride values lasts 1/samplingrate.
    double samplingPeriod = 1.0 / (stride * samplingrate);
    if (Gain2.outsideFades(data.length, samplingPeriod, startTime, fadeInTime, fadeOutTime)) return true;

    synchronized (this) {
      boolean redesign = designedRate != samplingrate;
      designedRate = samplingrate;
      for (int i = 0; i < data.length; i += stride) {
        double currentTime = startTime + i * samplingPeriod;
        // A band is designed again when its gain plus automation has moved since the
        // last design.
        for (int b = 0; b < bands.length; b++) {
          float offset = 0.0f;
          if (gainAutomations[b].getIsActive()) offset = gainAutomations[b].getValueAt(currentTime);
          float gain = Math.min(20.0f, Math.max(-20.0f, bands[b].gain + offset));
          if (redesign || bands[b].coefficients == null || designedGains[b] != gain) {
            design(b, gain, samplingrate);
          }
        }
        redesign = false;

        // Both channels are filtered on every frame, so the filter history stays whole
        // while a channel is not written. Channel 0 writes all channels, 1 only the left
        // and 2 only the right one.
        double left = filter(data[i], 0);
        if (stride < 2 || channel == 0 || channel == 1) {
          data[i] = Gain2.mix(data[i], left, currentTime, fadeInTime, fadeOutTime);
        }
        if (stride > 1) {
          double right = filter(data[i + 1], 4);
          if (channel == 0 || channel == 2) {
            data[i + 1] = Gain2.mix(data[i + 1], right, currentTime, fadeInTime, fadeOutTime);
          }
        }
      }
    }
    return true;
  }
}
