package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The strip for displaying and selecting markers.
 *
 * @see  javax.swing.JPanel
 */
public final class MarkerStrip extends JPanel
{
    /**
     * Create a marker strip in the default state.
     */
    public MarkerStrip()
    {
        super();
        Colors.applyBorder(this, 0, 0, 1, 0);
        setLayout(new MarkerLayout(this));
        savedIndex = 0;
        model = new Settings();
        // Spacing is divided by 1e6, so a spacing of 500000 places markers 0.5 apart: 0, 0.5, 1.0
        // and so on.
        double s = model.getSpacing()/1e6;
        count = model.getCount();
        markers = new Vector(0);

        for(int i = 0; i < count; i++)
        {
            MarkerDot n = new MarkerDot(this);
            n.setOpaque(false);
            n.setPosition(i*s);
            markers.add(n);
            add(n);
        }

        // With a count of zero, select(0) logs an error and returns, leaving no marker selected.
        select(0);
    }

    /**
     * Return the position of the selection.
     *
     * @return  the selected marker position.
     */
    public final double getSelectedValue()
    {
        MarkerDot n = (MarkerDot)markers.get(selected);
        return(n.position);
    }

    /**
     * Return a particular marker.
     *
     * @param  i  the marker index.
     *
     * @return  the marker object.
     */
    public final MarkerDot getMarker(int i)
    {
        if ((i >= 0) && (i < markers.size()))
           { return((MarkerDot)markers.get(i)); }

        ErrorLog.log(new LongArrayString(new long[]{-8307291081621245103L, -6382173556332349846L,
            -8564820336244109436L, -4271821725175459070L, 5063854178839250579L,
            -548144825578245694L, 8005213808176490749L}).toString());
        // An out-of-range index is logged and answered with marker 0, which throws if the strip is
        // empty.
        return((MarkerDot)markers.get(0));
    }

    /**
     * Return the saved marker.
     *
     * @return  the marker saved on the last save call.
     */
    public final MarkerDot getSavedMarker()
       { return((MarkerDot)markers.get(savedIndex)); }

    /**
     * Select a particular marker.
     *
     * @param  i  the marker index.
     */
    public final void select(int i)
    {
        // An out-of-range index is logged and ignored, so the selection stays the same.
        if ((i < 0) || (i >= markers.size()))
           { ErrorLog.log(new LongArrayString(new long[]{-4307152264599329844L, 4295481777174251018L,
                 6088825400680753057L, 8345361951378027480L, 1790005325088676041L,
                 -546569175288502945L, -2289712292702650449L, -2479465907336268828L}).toString());
             return; }

        // Clears the old highlight only when the selection changes, so reselecting the same marker
        // keeps it highlighted.
        if (selected != i)
        {
            ((MarkerDot)markers.get(selected)).selected = false;
            ((MarkerDot)markers.get(selected)).repaint();
        }

        selected = i;
        ((MarkerDot)markers.get(selected)).selected = true;
        ((MarkerDot)markers.get(selected)).repaint();
    }

    /**
     * Set a model to the strip.
     *
     * @param  s  the new model.
     */
    public final void setModel(Settings s)
    {
        model.copyFrom(s);

        count = model.getCount();
        double sp = model.getSpacing()/1e6;

        // Extra markers are removed from the end, from both the panel and the list, so the two
        // stay in step.
        while (markers.size() > count)
        {
            remove((Component)markers.get(markers.size() - 1));
            markers.remove(markers.size() - 1);
        }

        if (selected >= markers.size())
        {
            selected = Math.max(markers.size() - 1, 0);
            if (markers.size() > 0)
               { ((MarkerDot)markers.get(selected)).selected = true; }
        }

        while (markers.size() < count)
        {
            MarkerDot n = new MarkerDot(this);
            n.setOpaque(false);
            markers.add(n);
            add(n);
        }

        // Every marker is repositioned, not only the new ones, because the spacing may have
        // changed.
        for(int i = 0; i < markers.size(); i++)
            ((MarkerDot)markers.get(i)).setPosition(i*sp);

        revalidate();
        repaint();
    }

    /**
     * Save the selection to make sure it is still selected
     * after updates are registered.
     */
    public final void saveSelection()
    {
        count = markers.size();
        // Keeps the marker object as well as its index; getSavedMarker reads by index, so it can
        // return a different marker once the list shrinks.
        lastSelected = (MarkerDot)markers.get(selected);
        savedIndex = selected;
    }

    /** The current model. */
    public Settings model;
    /** The vector of markers displayed. */
    public transient Vector markers;
    /** The index of the selected marker. */
    public transient int selected;
    /** The pixel horizontal offset in the display. */
    public transient int offset;
    /** The marker count. */
    public transient int count;
    /** The last marker that was selected. */
    public transient MarkerDot lastSelected;
    /** The index of the selection that has been saved. */
    public transient int savedIndex;
    /** The color of a non-selected marker. */
    static final Color normalColor = new Color(224, 192, 64);
    /** The color of a selected marker. */
    static final Color highlightColor = new Color(254, 222, 94);
}
