package unnamed;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.AutomationOwnerInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The mixer strip of one track of the multitrack editor, in the strip column left of the
 * arrangement: the track's name, its mute, solo and arm buttons, its gain and pan controls, its
 * meter, its effects with their edit and remove buttons, the automation lane button with the list
 * of the track's active automations, and lists of the routings and side-chain sources that lead to
 * the track.
 * <p>
 * The strip reports its buttons and its effect list to the editor (ActionListener), the focus of
 * its controls to the editor and to the strip panel (FocusListener), right clicks on its gain and
 * pan controls to the editor (MouseListener), and every value of the gain and pan controls to the
 * strip panel (FocusTarget), which applies it to the track and records it for undo.
 * <p>
 * The editor reads the fields of a control row under two names (field and valueField); both
 * hold the same component.
 */
public final class ViewSettings extends JPanel implements Playable
{
    /** Button colours of styles 1 and 4: mute, solo and arm, each when on and its outline. */
    public static final Color ACTIVE_FILL = new Color(224, 192, 64);
    public static final Color ACTIVE_LINE = new Color(128, 108, 32);
    public static final Color ARMED_FILL = new Color(250, 244, 87);
    public static final Color ARMED_LINE = new Color(140, 136, 40);
    public static final Color MUTED_FILL = new Color(210, 60, 60);
    public static final Color MUTED_LINE = new Color(120, 30, 30);

    /**
     * A control row of the strip: its title, a dial and a field that show the same value (a
     * Slider), and the names the editor reads them by.
     */
    public static final class Row extends JPanel
    {
        public JLabel titleLabel;
        public Slider control;
        public Slider.Dial slider;
        public BoundedFloatField field;
        /** The field again. */
        public BoundedFloatField valueField;

        Row()
        {
            super(new BorderLayout());
            this.titleLabel = new JLabel();
            this.control = new Slider();
            this.control.setLayoutMode((byte) 0);
            this.slider = this.control.dial;
            this.field = this.control.textField;
            this.valueField = this.field;
            add(this.titleLabel, BorderLayout.WEST);
            add(this.control, BorderLayout.CENTER);
        }
    }

    /** The effect controls as the focus code reads them: the add button and the list. */
    public static final class EffectControls
    {
        public JComponent addButton;
        public JComponent effectList;
    }

    // name
    /** The track's name, and the name a new strip gets (its caption). */
    public String name;
    public String caption;
    public JTextField nameField;
    /** The label before the name field. */
    public JLabel nameLabel;

    // mute, solo, arm
    public boolean muted;
    public boolean soloed;
    public boolean armed;
    /** The track's input is heard while recording. */
    public boolean monitored;
    /** The mute, solo and arm buttons. */
    public ColorButton2 buttonOne;
    public ColorButton2 buttonTwo;
    public ColorButton2 buttonThree;

    // gain and pan
    /** Gain in dB and pan (-1 .. 1) as the controls show them. */
    public float gainValue;
    public float panValue;
    /** The gain and pan last recorded for undo; a change of the controls is recorded from these. */
    public float savedGain;
    public float savedPan;
    public Row gainRow;
    public Row panRow;

    // meter
    public JPanel frame;
    public JPanel meterFrame;
    public JPanel meterPanel;
    public Waveform waveform;

    // effects
    /** The track's effects; also comboBox. */
    public AfterEditHandler effectList;
    public AfterEditHandler comboBox;
    public EffectControls effects;
    public JButton editButton;
    private JButton removeButton;
    private JButton busButton;
    private JButton refreshButton;

    // automation
    public JButton automationButton;
    /** The active automations of the track and its effects, in the order the editor counts them. */
    public JComboBox automationSelector;

    // routing
    /** The side-chain sources and the routings that lead to the track. */
    public JComboBox inputBox;
    public JComboBox outputBox;

    public JPanel footer;

    private StripPanel strips;

    public ViewSettings(ActionListener actionListener, FocusListener focusListener, StripPanel stripPanel, MouseListener mouseListener, FocusTarget valueTarget)
    {
        super();
        this.strips = stripPanel;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        this.name = "";
        this.caption = "";
        // The same label the strips get when a project is reset (StripPanel.resetStrips).
        this.nameLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{2659439009716003851L, 8476843472738816611L}).toString()));
        this.nameLabel.setFont(Colors.labelFont);
        this.nameField = new JTextField(8);
        this.nameField.setFont(Colors.FIELD_FONT);
        this.nameField.addFocusListener(focusListener);
        JPanel header = new JPanel(new BorderLayout());
        header.add(this.nameLabel, BorderLayout.WEST);
        header.add(this.nameField, BorderLayout.CENTER);
        add(header);

        this.buttonOne = stripButton(actionListener, focusListener);
        this.buttonTwo = stripButton(actionListener, focusListener);
        this.buttonThree = stripButton(actionListener, focusListener);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        buttons.add(this.buttonOne);
        buttons.add(this.buttonTwo);
        buttons.add(this.buttonThree);
        add(buttons);

        // Gain: -40 to 40 dB in tenths on the dial; pan: -100 to 100 percent.
        this.gainRow = controlRow(-400, 400, 10, -40.0f, 40.0f, 0.1f, 2.0f, 1, stripPanel, mouseListener, focusListener, valueTarget);
        this.panRow = controlRow(-100, 100, 1, -100.0f, 100.0f, 1.0f, 10.0f, 0, stripPanel, mouseListener, focusListener, valueTarget);
        add(this.gainRow);
        add(this.panRow);

        this.waveform = new Waveform();
        this.meterPanel = new JPanel(new BorderLayout());
        this.meterPanel.add(this.waveform, BorderLayout.CENTER);
        this.meterFrame = new JPanel(new BorderLayout());
        this.meterFrame.add(this.meterPanel, BorderLayout.CENTER);
        this.meterFrame.setPreferredSize(new Dimension(120, 40));
        this.frame = new JPanel(new BorderLayout());
        this.frame.add(this.meterFrame, BorderLayout.CENTER);
        add(this.frame);

        this.effectList = new AfterEditHandler();
        this.comboBox = this.effectList;
        this.effectList.addActionListener(actionListener);
        this.effectList.addFocusListener(focusListener);
        this.effectList.setEnabled(false);
        this.editButton = new JButton(StringDecoder2.decode("Edit"));
        this.editButton.setEnabled(false);
        this.editButton.addActionListener(actionListener);
        this.removeButton = new JButton(StringDecoder2.decode("Remove"));
        this.removeButton.addActionListener(actionListener);
        this.removeButton.addFocusListener(focusListener);
        this.effects = new EffectControls();
        this.effects.addButton = this.editButton;
        this.effects.effectList = this.effectList;
        JPanel effectPanel = new JPanel(new BorderLayout());
        effectPanel.add(this.effectList, BorderLayout.CENTER);
        JPanel effectButtons = new JPanel(new GridLayout(1, 2));
        effectButtons.add(this.editButton);
        effectButtons.add(this.removeButton);
        effectPanel.add(effectButtons, BorderLayout.EAST);
        add(effectPanel);

        this.automationSelector = new JComboBox();
        this.automationButton = new JButton(StringDecoder2.decode("Lane"));
        this.automationButton.addActionListener(actionListener);
        JPanel automationPanel = new JPanel(new BorderLayout());
        automationPanel.add(this.automationSelector, BorderLayout.CENTER);
        automationPanel.add(this.automationButton, BorderLayout.EAST);
        add(automationPanel);

        this.inputBox = new JComboBox();
        this.inputBox.addFocusListener(focusListener);
        this.outputBox = new JComboBox();
        this.outputBox.addFocusListener(focusListener);
        this.busButton = new JButton();
        this.busButton.addActionListener(actionListener);
        this.refreshButton = new JButton();
        this.refreshButton.addActionListener(actionListener);
        this.footer = new JPanel(new GridLayout(2, 2));
        this.footer.add(this.inputBox);
        this.footer.add(this.outputBox);
        this.footer.add(this.busButton);
        this.footer.add(this.refreshButton);
        add(this.footer);

        setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.borderColor));
        this.muted = false;
        this.soloed = false;
        this.armed = false;
        this.monitored = false;
        setGain(0.0f, true);
        setPan(0.0f, true);
        this.savedGain = 0.0f;
        this.savedPan = 0.0f;
    }

    private static ColorButton2 stripButton(ActionListener actionListener, FocusListener focusListener)
    {
        ColorButton2 button = new ColorButton2(" ");
        button.setPreferredSize(new Dimension(18, 18));
        button.setActive(false);
        button.addActionListener(actionListener);
        button.addFocusListener(focusListener);
        return button;
    }

    private static Row controlRow(int minimum, int maximum, int tickSpacing, float fieldMinimum, float fieldMaximum, float step, float pageStep, int precision, StripPanel stripPanel,
            MouseListener mouseListener, FocusListener focusListener, FocusTarget valueTarget)
    {
        Row row = new Row();
        row.slider.minimum = minimum;
        row.slider.maximum = maximum;
        row.slider.setTickSpacing(tickSpacing);
        row.slider.step = 1;
        row.slider.largeStep = 10 * tickSpacing;
        row.slider.setPreferredSize(new Dimension(24, 24));
        row.field.minValue = fieldMinimum;
        row.field.maxValue = fieldMaximum;
        row.field.step = step;
        row.field.pageStep = pageStep;
        row.field.setColumns(4);
        row.field.setFont(Colors.SMALL_FONT);
        row.field.setPrecision(precision);
        row.slider.addTarget(valueTarget);
        row.field.addChangeListener(valueTarget);
        row.slider.addFocusListener(focusListener);
        row.slider.addFocusListener(stripPanel);
        row.field.addFocusListener(focusListener);
        row.field.addFocusListener(stripPanel);
        row.addMouseListener(mouseListener);
        row.slider.addMouseListener(mouseListener);
        row.field.addMouseListener(mouseListener);
        return row;
    }

    // ---- name ----

    /** Gives the strip its default name, as a new strip gets it. */
    public final void setCaption(String newCaption)
    {
        this.caption = newCaption;
        this.name = newCaption;
        this.nameField.setText(newCaption);
    }

    public final String getLabel()
    {
        return this.name;
    }

    /** Renames the track. */
    @Override
    public final void setName(String newName)
    {
        this.name = newName;
        if (this.nameField != null)
            this.nameField.setText(newName);
    }

    // ---- gain and pan ----

    /**
     * Shows a gain (dB) on the controls. soft marks a value the program sets (a load, an undo, a
     * clamp) rather than one the user entered. A value the user types comes from the field itself,
     * while it tells its listeners of the text (BoundedFloatField): the field keeps its text then.
     */
    public final void setGain(float gain, boolean soft)
    {
        this.gainValue = gain;
        this.gainRow.slider.value = Math.round(gain * 10.0f);
        this.gainRow.slider.repaint();
        if (soft || !this.gainRow.field.hasFocus())
            this.gainRow.field.setText(Float.toString((float) MathUtil.round(gain, 1)));
    }

    /** Shows a pan (-1 .. 1) on the controls, as percent; the field keeps its text as in setGain. */
    @Override
    public final void setPan(float pan, boolean soft)
    {
        this.panValue = pan;
        this.panRow.slider.value = Math.round(pan * 100.0f);
        this.panRow.slider.repaint();
        if (soft || !this.panRow.field.hasFocus())
            this.panRow.field.setText(Integer.toString((int) MathUtil.round(pan * 100.0f, 0)));
    }

    /** The level dialog of the strip sets the gain here like on the track. */
    @Override
    public final void onGainChanged(float gain, boolean firstNotification)
    {
        setGain(gain, true);
    }

    // ---- mute, solo, arm ----

    public final void setMuted(boolean mute)
    {
        this.muted = mute;
        this.buttonOne.setActive(mute);
    }

    /** Switches mute over. */
    public final void refreshMuteButton()
    {
        setMuted(!this.muted);
    }

    /** Switches solo over. */
    public final void refreshSoloButton()
    {
        this.soloed = !this.soloed;
        this.buttonTwo.setActive(this.soloed);
    }

    /** Switches the track's arming for recording over. */
    public final void refreshBypassButton()
    {
        this.armed = !this.armed;
        this.buttonThree.setActive(this.armed);
    }

    // ---- effects ----

    /**
     * Shows the effects of the track and selects the one at index; an index outside the list
     * selects none. The edit button is on only while an effect is selected.
     */
    public final void setEffects(Vector effectSlots, int index)
    {
        this.effectList.items = effectSlots;
        this.effectList.handle();
        if (index >= 0 && index < this.effectList.getItemCount())
            this.effectList.setSelectedIndex(index);
        else
            this.effectList.setSelectedIndex(-1);
        this.editButton.setEnabled(this.effectList.getSelectedIndex() >= 0);
    }

    /** Shows the effects again after their order changed. */
    public final void refreshOrder(Vector effectSlots, int index)
    {
        setEffects(effectSlots, index);
    }

    public final AfterEditHandler effectList()
    {
        return this.effectList;
    }

    public final JButton removeButton()
    {
        return this.removeButton;
    }

    public final JButton busButton()
    {
        return this.busButton;
    }

    public final JButton refreshButton()
    {
        return this.refreshButton;
    }

    public final JButton automationButton()
    {
        return this.automationButton;
    }

    // ---- routing ----

    /** Lists the routings that lead to the track. */
    public final void setRoutes(Vector routeNames)
    {
        this.outputBox.removeAllItems();
        for (int i = 0; i < routeNames.size(); i++)
            this.outputBox.addItem(routeNames.get(i));
    }

    /** Lists the side-chain sources that feed the track. */
    public final void setSources(Vector sources)
    {
        this.inputBox.removeAllItems();
        for (int i = 0; i < sources.size(); i++)
            this.inputBox.addItem(sources.get(i));
    }

    // ---- automation ----

    /**
     * Lists the active automations of the track: its own first, then those of each effect that
     * has automations, in effect order. The automation given is selected (none when null or not
     * active). While the gain or pan automation is active it moves that control, so the control
     * is off.
     */
    public final void showAutomation(AudioTrack track, Automation selected)
    {
        this.automationSelector.removeAllItems();
        int selectIndex = -1;
        int count = 0;
        for (int a = 0; a < track.getNumAutomations(); a++)
        {
            Automation automation = track.getAutomation(a);
            if (automation == null || !automation.getIsActive())
                continue;
            this.automationSelector.addItem(automation.getTitle());
            if (automation == selected)
                selectIndex = count;
            count++;
        }
        for (int e = 0; e < track.getEffects().size(); e++)
        {
            Object effect = ((EffectSlot) track.getEffects().get(e)).getActiveEffect();
            if (!(effect instanceof AutomationOwnerInterface))
                continue;
            AutomationOwnerInterface owner = (AutomationOwnerInterface) effect;
            for (int a = 0; a < owner.getNumAutomations(); a++)
            {
                Automation automation = owner.getAutomation(a);
                if (automation == null || !automation.getIsActive())
                    continue;
                this.automationSelector.addItem(automation.getTitle());
                if (automation == selected)
                    selectIndex = count;
                count++;
            }
        }
        this.automationSelector.setSelectedIndex(selectIndex);
        this.automationButton.setEnabled(count > 0);
        this.gainRow.control.setEnabled(track.getAutomation(0) == null || !track.getAutomation(0).getIsActive());
        this.panRow.control.setEnabled(track.getAutomation(1) == null || !track.getAutomation(1).getIsActive());
    }

    // ---- meter ----

    /** Playback has stopped: the meter falls back to zero and rests. */
    public final void startMeter()
    {
        this.waveform.silent = true;
        this.waveform.reset();
    }

    /** Playback starts: the meter follows the track's level again, with its peak lights cleared. */
    public final void stopMeter()
    {
        this.waveform.silent = false;
        this.waveform.clearPeaks();
    }

    // ---- undo and project files ----

    /** Writes the name, gain, pan, mute, solo, arm and monitor state. */
    @Override
    public final boolean save(WriteInterface writeInterface)
    {
        try
        {
            writeInterface.writeString(this.name);
            writeInterface.writeFloat(this.gainValue);
            writeInterface.writeFloat(this.panValue);
            writeInterface.writeBoolean(this.muted);
            writeInterface.writeBoolean(this.soloed);
            writeInterface.writeBoolean(this.armed);
            writeInterface.writeBoolean(this.monitored);
            return true;
        } catch (IOException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
    }

    /**
     * Reads what save wrote and shows it. The track of the strip gets the same mute, solo and arm
     * state, so an undo leaves strip and track alike; the tracks are then heard as the solos say.
     */
    @Override
    public final boolean load(ReadInterface readInterface)
    {
        try
        {
            setName(readInterface.readString());
            setGain(readInterface.readFloat(), true);
            this.savedGain = this.gainValue;
            setPan(readInterface.readFloat(), true);
            this.savedPan = this.panValue;
            setMuted(readInterface.readBoolean());
            this.soloed = readInterface.readBoolean();
            this.buttonTwo.setActive(this.soloed);
            this.armed = readInterface.readBoolean();
            this.buttonThree.setActive(this.armed);
            this.monitored = readInterface.readBoolean();
        } catch (IOException | ClassNotFoundException e)
        {
            ErrorLog.log(e.toString());
            return false;
        }
        for (int i = 0; i < this.strips.strips.length; i++)
        {
            if (this.strips.strips[i] == this && i < MidiManager.defaultVolume)
            {
                AudioTrack track = this.strips.rack.getChannel(i);
                track.muted = this.muted;
                track.soloed = this.soloed;
                track.bypassed = this.armed;
                // An auxiliary track is not armed (StripPanel.insertStrip).
                this.buttonThree.setVisible(track.sidechain == null);
            }
        }
        ProjectModel.updateSolo(this.strips.rack);
        revalidate();
        repaint();
        return true;
    }

    @Override
    public final boolean clear()
    {
        return true;
    }
}
