/*
 * Undo-stack record of project settings. save delegates to Settings.writeTo. load reads through
 * Settings.readFrom, pushes the settings to the owner's child views, the current time scale and
 * the mixer routes, and then refreshes the timeline, rulers and overlays. A failed read returns
 * false before any view is touched.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.util.Objects;

// -----------------------------------------------------------------
// SettingsStateHandler - restores/saves project settings to undo stack.
// -----------------------------------------------------------------
final class SettingsStateHandler implements Persistable {

    public Settings settings;
    private ViewPanel owner;

    public SettingsStateHandler(ViewPanel owner) {
        this.owner = Objects.requireNonNull(owner);
        settings = new Settings();
    }

    @Override
    public final boolean save(WriteInterface output) {
        if (!settings.writeTo(output)) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean load(ReadInterface input) {
        if (!settings.readFrom(input)) {
            return false;
        }
        // Assumes the owner has children 0 through 19; each gets the new model and is laid out and
        // repainted.
        for (int i = 0; i < 20; i++) {
            owner.getChild(i).setModel(settings);
            owner.getChild(i).revalidate();
            owner.getChild(i).repaint();
        }
        TimeScaleRegistry.current().apply(settings);
        MixerState mixerState = owner.mixer;
        mixerState.routing.routes.apply(settings);
        owner.refreshTimeline();
        owner.refreshRulers();
        owner.refreshOverlays();
        return true;
    }

    @Override
    public final boolean clear() {
        // save and load both dereference this field, so it must be assigned again before either of
        // them runs.
        settings = null;
        return true;
    }
}
