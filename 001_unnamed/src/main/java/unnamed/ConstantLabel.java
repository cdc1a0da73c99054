package unnamed;

import java.util.Objects;

/**
 * A source for a fixed label string.
 */
final class ConstantLabel implements NameProvider2
{
    /**
     * Create a label provider.
     *
     * @param  e  the application state.
     */
    ConstantLabel(AppEnvironment e)
       { super(); Objects.requireNonNull(e); }

    /**
     * Return the label.
     *
     * @return  the decoded label.
     */
    @Override
    public final String getLabel()
       { return(new LongArrayString(new long[]{5509224806114354748L, 2214421967906011091L,
                    -1642107592228669734L}).toString()); }
}
