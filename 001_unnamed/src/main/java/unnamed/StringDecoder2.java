package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * Text table of one language. A key is the text itself, so a key with no entry in the table is
 * shown as it is. The static members keep the list of languages and look keys up in the table
 * of the current one, languages.elementAt(languageIndex).
 */
public final class StringDecoder2
{
    /** Codes of the known languages, passed to effects and generators by setLanguage. */
    public static Vector<String> languages = new Vector<String>();

    /** Index of the current language in languages. */
    public static int languageIndex;

    /** Rows of key, label and tooltip of the texts a table holds (InputDialog2). */
    public static String[][] fields = new String[0][];

    /** Table of the current language; loaded on first use and again after the language changes. */
    private static StringDecoder2 current;

    static
    {
        // The platform language is the only one known until a caller adds others.
        languages.add(Locale.getDefault().getLanguage());
    }

    /** Language code of this table. */
    private final String language;

    /** Texts by key. */
    private final Properties texts;

    /**
     * Loads the table of a language from the class path. Without such a resource the table stays
     * empty, so every key shows as it is.
     */
    public StringDecoder2(String language)
    {
        this.language = language;
        this.texts = new Properties();
        try (InputStream in = StringDecoder2.class.getResourceAsStream(
                StringDecoder2.class.getSimpleName() + '_' + language + ".properties"))
        {
            if (in != null)
                texts.load(in);
        }
        catch (IOException exc)
        {
            ErrorLog.log(exc.toString());
        }
    }

    /**
     * Returns the text of this table for the key, or the key itself.
     */
    public String getValue(String key)
    {
        return key == null ? null : texts.getProperty(key, key);
    }

    /**
     * Returns the text of the current language for the key, or the key itself.
     */
    public static synchronized String decode(String key)
    {
        String lang = languages.elementAt(languageIndex);
        if (current == null || !current.language.equals(lang))
            current = new StringDecoder2(lang);
        return current.getValue(key);
    }

    /**
     * Returns the text for the key with {0} replaced by the argument.
     */
    public static String format(String key, String argument)
    {
        return MessageFormat.format(decode(key), argument);
    }

    /**
     * Returns the mnemonic for the key: the first character of its text, or 0 for an empty text.
     */
    public static char mnemonic(String key)
    {
        String text = decode(key);
        return text.length() > 0 ? text.charAt(0) : 0;
    }
}
