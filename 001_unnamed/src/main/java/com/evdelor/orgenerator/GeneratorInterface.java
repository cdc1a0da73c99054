package com.evdelor.orgenerator;

/**
 * The contract of a generator plug-in: a source that creates audio. The host creates a generator
 * with its public no-argument constructor, sets the language and the output format, and then
 * pulls blocks of PCM data until it has the requested duration or the generator has no more.
 */
public interface GeneratorInterface {

  /**
   * Sets the language of the labels.
   *
   * @param language the language code, for example "en"
   */
  void setLanguage(String language);

  /**
   * Sets the format of the data that {@link #getData(byte[], double)} produces: little-endian,
   * interleaved channels; unsigned PCM at 8 bits, signed PCM at 16 and 24 bits, float at 32 bits.
   *
   * @param sampleRate the sample rate in Hz
   * @param sampleSizeInBits the bits per sample: 8, 16, 24 or 32
   * @param channels the number of channels
   */
  void setAudioFormat(float sampleRate, int sampleSizeInBits, int channels);

  /**
   * Fills the buffer with the next block of audio in the format set last.
   *
   * @param buffer the buffer to fill
   * @param gain the linear factor applied to the samples, 1.0 for full level
   * @return the number of bytes written, whole frames only; 0 or less at the end
   */
  int getData(byte[] buffer, double gain);
}
