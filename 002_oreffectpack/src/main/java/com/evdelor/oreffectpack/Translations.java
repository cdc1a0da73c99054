package com.evdelor.oreffectpack;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Label table of one effect for one language. A key is the label's own text,
 * so a key with no entry in the table is shown as it is.
 */
public final class Translations
{
  // Labels of the loaded language, by key.
  private final Properties labels;

  public Translations()
  {
    this.labels = new Properties();
  }

  /**
   * Loads the label set of the given name for a language code (for instance
   * en) from the class path. Without such a resource the table stays empty.
   */
  public void loadLabels(String resourceName, String language)
  {
    this.labels.clear();
    try (InputStream in = Translations.class.getResourceAsStream(resourceName + '_' + language + ".properties"))
    {
      if (in != null)
      {
        this.labels.load(in);
      }
    }
    catch (IOException e)
    {
      ErrorLogger.log(e.toString());
    }
  }

  /**
   * Returns the label for the key in the loaded language, or the key itself.
   */
  public String translate(String key)
  {
    return this.labels.getProperty(key, key);
  }
}
