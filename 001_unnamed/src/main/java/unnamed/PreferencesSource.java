package unnamed;

import java.util.Objects;
import java.util.prefs.Preferences;

/**
 * The source for preferences.
 */
final class PreferencesSource implements LicenseConfig
{
    /**
     * Create a preferences root.
     *
     * @param  e  the open environment definition.
     * @param  a  the configuration store.
     * @param  t  the label provider.
     */
    PreferencesSource(AppEnvironment e, FileAudioSource a,
                      ConstantLabel t)
        { super(); store = a; defaults = t; Objects.requireNonNull(e); }

    /**
     * Return the source for persistent state.
     *
     * @return  the root for persistent state.
     *
     * @see  java.util.prefs.Preferences
     */
    @Override
    public final Preferences getPreferences()
        { return(Preferences.userNodeForPackage(ClassHolder.type)); }

    /**
     * Return the name string.
     *
     * @return  the decoded name.
     */
    @Override
    public final String getProductId()
        { return(new LongArrayString(new long[]{-2827971205942599476L, -8843556049562782416L})
                              .toString()); }

    /**
     * Return the source for configuration settings.
     *
     * @return  the configuration store.
     */
    @Override
    public final AudioSource getKeyConfig()
        { return(store); }

    /**
     * Return the label provider.
     *
     * @return  the label provider.
     */
    @Override
    public final NameProvider2 getLicenseSource()
        { return(defaults); }

    /** The configuration store. */
    private AudioSource store;
    /** The label provider. */
    private NameProvider2 defaults;
}
