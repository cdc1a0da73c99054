package com.evdelor.oreffectpack;

/**
 * The effect pack's own error log, so that the pack does not depend on the
 * host program's logging.
 */
public final class ErrorLogger
{
  private ErrorLogger()
  {
  }

  /**
   * Prints one message to standard output.
   */
  public static void log(String message)
  {
    System.out.println(message);
  }
}
