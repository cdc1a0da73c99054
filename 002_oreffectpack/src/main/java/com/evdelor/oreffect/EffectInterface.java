package com.evdelor.oreffect;

/**
 * The contract of an effect plug-in. The host creates an effect with its public no-argument
 * constructor, sets the language, and then lets it process blocks of interleaved samples in place.
 */
public interface EffectInterface {

  /**
   * Processes one block of interleaved 32-bit samples in place.
   *
   * @param data the samples, at full scale
   * @param otherData the side-chain key samples; can be null
   * @param stride the number of channels
   * @param channel 0 for all channels, 1 for the left, 2 for the right
   * @param samplingrate the sample rate in Hz
   * @param startTime the time of data[0] in seconds
   * @param fadeInTime the start of the effect in seconds; below 0 for no start
   * @param fadeOutTime the end of the effect in seconds; below 0 for no end
   * @return false on error
   */
  boolean apply(int[] data, int[] otherData, int stride, int channel, float samplingrate,
      double startTime, double fadeInTime, double fadeOutTime);

  /**
   * Returns true if the effect processes a side-chain key signal.
   *
   * @return true if side-chaining is allowed
   */
  boolean allowsSideChaining();

  /**
   * Returns true if the effect can give output without input, for example a delay tail.
   *
   * @return true if the effect still holds data
   */
  boolean hasData();

  /**
   * Prepares the effect for playback.
   *
   * @return false if the effect could not be started
   */
  boolean startPlay();

  /**
   * Ends playback.
   */
  void stopPlay();

  /**
   * Loads the parameters.
   *
   * @param in the stream to read from
   * @return false on error
   */
  boolean readObject(ReadInterface in);

  /**
   * Saves the parameters.
   *
   * @param out the stream to write to
   * @return false on error
   */
  boolean writeObject(WriteInterface out);

  /**
   * Sets the language of the labels.
   *
   * @param language the language code, for example "en"
   */
  void setLanguage(String language);

  /**
   * Copies all parameters from an effect of the same class.
   *
   * @param source the effect to copy
   */
  void setEqual(EffectInterface source);
}
