package com.evdelor.oreffectpack;

/*
 * Windowed-sinc FIR design for the effects and their response graphs.
 * A kernel fills the whole array it is given; callers make the length odd, so the
 * kernel has a centre tap at length/2 and a delay of length/2 samples.
 * Low-pass, band-pass and high-pass kernels of the same length fit together: a
 * low-pass, the band-passes and a high-pass with shared edges add up to the
 * full-band kernel, so a band split with equal gains passes the input unchanged.
 */

public final class EqualizerCurves
{
  private EqualizerCurves()
  {
  }

  /*
  Blackman window value of tap index, for a kernel of the given length.
  */
  private static double blackman(int index, int length)
  {
    double x = (double) index / (length - 1);
    return 0.42 - 0.5 * Math.cos(2.0 * Math.PI * x) + 0.08 * Math.cos(4.0 * Math.PI * x);
  }

  /*
  Low-pass kernel with cutoff frequency (Hz) at sampleRate (Hz); unity gain at 0 Hz.
  */
  public static void lowPass(float[] kernel, float frequency, float sampleRate)
  {
    double fc = frequency / (double) sampleRate;
    double centre = (kernel.length - 1) / 2.0;
    double sum = 0.0;
    for (int i = 0; i < kernel.length; i++)
    {
      double m = i - centre;
      double tap;
      if (m == 0.0)
      {
        tap = 2.0 * Math.PI * fc;
      } else
      {
        tap = Math.sin(2.0 * Math.PI * fc * m) / m;
      }
      tap *= blackman(i, kernel.length);
      kernel[i] = (float) tap;
      sum += tap;
    }
    // Normalise so that the taps add up to 1.
    for (int i = 0; i < kernel.length; i++)
    {
      kernel[i] = (float) (kernel[i] / sum);
    }
  }

  /*
  High-pass kernel: the full band minus the low-pass of the same cutoff.
  */
  public static void highPass(float[] kernel, float frequency, float sampleRate)
  {
    lowPass(kernel, frequency, sampleRate);
    for (int i = 0; i < kernel.length; i++)
    {
      kernel[i] = -kernel[i];
    }
    kernel[kernel.length / 2] += 1.0f;
  }

  /*
  Band-pass kernel between low and high (Hz): the low-pass at high minus the low-pass at low.
  */
  public static void bandPass(float[] kernel, float low, float high, float sampleRate)
  {
    float[] lower = new float[kernel.length];
    lowPass(lower, low, sampleRate);
    lowPass(kernel, high, sampleRate);
    for (int i = 0; i < kernel.length; i++)
    {
      kernel[i] -= lower[i];
    }
  }

  /*
  Band-stop (notch) kernel that removes the band between low and high (Hz): the full band
  minus the band-pass.
  */
  public static void design(float[] kernel, float low, float high, float sampleRate)
  {
    bandPass(kernel, low, high, sampleRate);
    for (int i = 0; i < kernel.length; i++)
    {
      kernel[i] = -kernel[i];
    }
    kernel[kernel.length / 2] += 1.0f;
  }

  /*
  Full-band kernel: a single unit tap at the centre, all others zero.
  */
  public static void fullBand(float[] kernel)
  {
    for (int i = 0; i < kernel.length; i++)
    {
      kernel[i] = 0.0f;
    }
    kernel[kernel.length / 2] = 1.0f;
  }

  /*
  Level detector kernel: a Blackman-windowed Hilbert transformer centred on tap length/2.
  Its output is the input shifted by 90 degrees, so the root of the sum of its square and
  the square of the sample at the centre follows the envelope without dropping to zero at
  each zero crossing. The kernel is antisymmetric, and every other tap is zero.
  */
  public static void fillWindow(float[] kernel)
  {
    int centre = kernel.length / 2;
    double halfWidth = kernel.length / 2.0;
    for (int i = 0; i < kernel.length; i++)
    {
      int m = i - centre;
      if (m % 2 == 0)
      {
        kernel[i] = 0.0f;
      } else
      {
        double window = 0.42 + 0.5 * Math.cos(Math.PI * m / halfWidth) + 0.08 * Math.cos(2.0 * Math.PI * m / halfWidth);
        kernel[i] = (float) (2.0 / (Math.PI * m) * window);
      }
    }
  }

  /*
  Rounds a delay (in frames) to the nearest prime number, so that delay stages used
  together do not repeat at common multiples. Lengths below 2 are kept.
  */
  public static int delayLength(int frames)
  {
    if (frames < 2)
    {
      return frames;
    }
    for (int distance = 0; ; distance++)
    {
      if (frames - distance >= 2 && isPrime(frames - distance))
      {
        return frames - distance;
      }
      if (isPrime(frames + distance))
      {
        return frames + distance;
      }
    }
  }

  private static boolean isPrime(int n)
  {
    for (int d = 2; (long) d * d <= n; d++)
    {
      if (n % d == 0)
      {
        return false;
      }
    }
    return true;
  }

  /*
  Magnitude (linear) of the kernel's frequency response at frequency (Hz).
  */
  public static double magnitude(float[] kernel, float frequency, float sampleRate)
  {
    double omega = 2.0 * Math.PI * frequency / sampleRate;
    double re = 0.0;
    double im = 0.0;
    for (int i = 0; i < kernel.length; i++)
    {
      re += kernel[i] * Math.cos(omega * i);
      im -= kernel[i] * Math.sin(omega * i);
    }
    return Math.sqrt(re * re + im * im);
  }
}
