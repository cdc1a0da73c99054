/*
 * Supplies a fixed label decoded from an embedded long array. The editor panel passed in is only
 * checked for null and is not kept.
 */
package unnamed;

import java.util.Objects;

final class NameProvider implements NameProvider2
{
	NameProvider(MidiEditorPanel theApplication)
	{
		super();
		
		Objects.requireNonNull(theApplication);
	}
	
	@Override
	public final String getLabel()
	{
		return (new LongArrayString(new long[]{ 5509224806114354748L, 2214421967906011091L, -1642107592228669734L}))
			.toString();
	}
}
