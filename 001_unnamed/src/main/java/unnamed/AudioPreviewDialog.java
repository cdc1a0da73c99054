/*
 * Shows a dialog where the user picks an audio file, sees a level-versus-frequency plot of it, and
 * sets a sample rate, a level, a ratio and a threshold, all written straight into the shared
 * AudioSettings object. Each slider and its text field mirror each other: moving a slider rewrites
 * the field and the settings, while field text is checked on Enter or when the field loses focus.
 * Choosing a file, or the first mouse release after a resize, clears the WaveformPanel and, if it
 * has samples, opens a modal ProgressDialog2 that is handed this dialog. run then loads peaks
 * through settings.load and draws one vertical line per pixel column on a logarithmic frequency
 * axis. The accepted flag becomes true only through accept.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class AudioPreviewDialog extends JDialog implements ActionListener, ComponentListener, FocusListener, MouseListener, Runnable, ChangeListener
{
	/**
	 * Shared label font, set in the static initializer at class load.
	 */
	public static Font labelFont;
	static int defaultHeight;
	/**
	 * Items are built from AudioEffect.sampleRates in array order, so a box index i always names
	 * sampleRates[i]; the constructor and actionPerformed both rely on this.
	 */
	JComboBox<String> sampleRateBox;
    /**
     * Shows the chosen file's name once run has opened it.
     */
    private JLabel sizeLabel;
    private WaveformPanel waveform;
    /**
     * Shows the level multiplied by 1000, so a level of 0.06 reads "60"; levelSlider uses the same
     * scale.
     */
    JTextField levelField;
    /**
     * Shows the ratio multiplied by 100, so 0.85 reads "85"; ratioSlider uses the same scale.
     */
    JTextField ratioField;
    JSlider levelSlider;
    JSlider ratioSlider;
    /**
     * Holds settings.threshold directly, unscaled, in the range 5 to 20.
     */
    JSlider thresholdSlider;
    /**
     * Shared with the caller and changed in place by every slider, field and combo box handler, so
     * its values hold the last edit even if the dialog is cancelled.
     */
    AudioSettings settings;
    JButton okButton;
    JButton cancelButton;
    JButton browseButton;
    /**
     * Null until a file is chosen; run reads it, and run sets it back to null when the file
     * reports a non-zero status.
     */
    public String filePath;
    /**
     * Start folder for the file chooser, replaced by the parent folder of each chosen file.
     */
    private String directory;
    /**
     * Non-null from the moment a scan is set up until run finishes or fails; mouseReleased starts
     * no new scan while it is set.
     */
    private ProgressDialog2 progressDialog;
    /**
     * Set by componentResized and cleared by mouseReleased, so one resize leads to at most one
     * rescan.
     */
    private boolean resized;
    public boolean accepted;
    /**
     * Bounds of the logarithmic frequency axis plotted by run, set to 20 and 22000 in the
     * constructor.
     */
    double startFrequency;
    double endFrequency;
    private JFrame owner;
    /**
     * Set to 0 here, but run declares a local of the same name that shadows this field during the
     * scan.
     */
    private int lastIndex;
    
    /**
     * Builds the layout: the content pane holds a sample panel (file row over the waveform) at top
     * left, the control panel below it and the button column at right. It then copies settings
     * into the controls, binds the field keys and packs. Listeners are registered before settings
     * are copied in, so setting control values here also fires the handlers.
     */
    public AudioPreviewDialog(AudioSettings settings, String p_directory, JFrame p_owner)
    {
        super(p_owner);
        
        // Both actions get this dialog and are bound below to window-wide keystrokes on the cancel
        // button.
        final Action enter = new CloseWindowAction(this);
        final Action escape = new StartConvertAction(this);
        
        setTitle(StringDecoder2.decode(new LongArrayString(new long[]{ -9046700287509357192L, 4790148128905170441L, -2267428400737977751L  }).toString()));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addMouseListener(this);
        addComponentListener(this);
        final GridBagLayout  gbl = new GridBagLayout();
        final GridBagConstraints gbc = new GridBagConstraints();
        getContentPane().setLayout(gbl);
        
        final JPanel samplePanel = new JPanel();
        final GridBagLayout sgbl = new GridBagLayout();
        final GridBagConstraints sgbc = new GridBagConstraints();
        samplePanel.setLayout(sgbl);
        
        final JPanel smallPanel = new JPanel();
        final GridBagLayout  sgbl2 = new GridBagLayout();
        final GridBagConstraints sgbc2 = new GridBagConstraints();
        smallPanel.setLayout(sgbl2);
        
        final JLabel fileLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{ -6601538898179538251L, 8680170586796014720L, -8964250020109247631L  }).toString()));
        sgbc2.gridx = 0;
        sgbc2.gridy = 0;
        sgbc2.weightx = 0.0;
        sgbc2.weighty = 1.0;
        sgbc2.anchor = GridBagConstraints.NORTHWEST;
        sgbc2.fill = GridBagConstraints.HORIZONTAL;
        sgbl2.setConstraints(fileLabel, sgbc2);
        smallPanel.add(fileLabel);
        
        // Forty spaces give the label a preferred width before any file name is known, so the row
        // is sized for a name when pack runs.
        sizeLabel = new JLabel("                                        ");
        sgbc2.gridx = 1;
        sgbc2.weightx = 1.0;
        sgbc2.insets.left = 5;
        sgbl2.setConstraints(sizeLabel, sgbc2);
        smallPanel.add(sizeLabel);
        
        browseButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ -704270817910149810L, -2230208162806067521L  }).toString()));
        browseButton.addActionListener(this);
        
        browseButton.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ 7106761491610941238L, 406146692729075905L, -6720205779885837856L, -7943553765083279084L, -4002495379598994848L  }).toString()));
        sgbc2.gridx = 2;
        sgbc2.gridy = 0;
        sgbc2.weightx = 0.0;
        sgbl2.setConstraints(browseButton, sgbc2);
        smallPanel.add(browseButton);
        
        // add file panel to this panel
        sgbc.gridx = 0;
        sgbc.gridy = 0;
        sgbc.weightx = 1.0;
        sgbc.weighty = 0.0;
        sgbc.anchor = GridBagConstraints.NORTHWEST;
        sgbc.fill = GridBagConstraints.BOTH;
        sgbl.setConstraints(smallPanel, sgbc);
        samplePanel.add(smallPanel);
        
        // The waveform is added to the content pane and then to samplePanel; adding a component to
        // a second container removes it from the first, so it ends up in samplePanel under the
        // file row.
        waveform = new WaveformPanel(this);
        waveform.setPreferredSize(new Dimension(100, 150));
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.insets.bottom = 5;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(waveform, gbc);
        getContentPane().add(waveform);
        
        sgbc.gridy = 1;
        sgbc.weighty = 1.0;
        sgbc.insets.top = 5;
        sgbl.setConstraints(waveform, sgbc);
        samplePanel.add(waveform);
        
        // GridBagLayout.setConstraints stores a copy, so reusing one constraints object does not
        // change components already added, but any field not reset here, such as insets.bottom of
        // 5, carries over to the next component.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.insets.top = 5;
        gbc.insets.left = 5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets.right = 5;
        gbl.setConstraints(samplePanel, gbc);
        getContentPane().add(samplePanel);
        
        final JPanel panel = new JPanel();
        final GridBagLayout panelgbl = new GridBagLayout();
        final GridBagConstraints panelgbc = new GridBagConstraints();
        panel.setLayout(panelgbl);
        
        final JLabel sampleRateLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{ 6630802850350515296L, -8865479408359381636L, 8937632271417416925L  }).toString()));
        panelgbc.gridx = 0;
        panelgbc.gridy = 0;
        panelgbc.weightx = 0.0;
        panelgbc.weighty = 1.0;
        panelgbc.anchor = GridBagConstraints.NORTHWEST;
        panelgbc.fill = GridBagConstraints.HORIZONTAL;
        panelgbl.setConstraints(sampleRateLabel, panelgbc);
        panel.add(sampleRateLabel);
        // Turns each sample rate into its decimal string, keeping the array order that index
        // lookups depend on.
        final String[] srboxsa = new String[AudioEffect.sampleRates.length];
        for (int i = 0; i < srboxsa.length; i++)
        {
            srboxsa[i] = Integer.toString(AudioEffect.sampleRates[i]);
        }
        sampleRateBox = new JComboBox<>(srboxsa);
        // The prototype sizes the box by five characters instead of measuring every item.
        sampleRateBox.setPrototypeDisplayValue("XXXXX");
        sampleRateBox.addActionListener(this);
        sampleRateBox.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ 5504759788209943105L, 3767013741178076730L, 1573321084679838355L, 1241694893760824843L, -1074738984877057202L, -5324069609703880771L, -6665822456484604604L  }).toString()));
        panelgbc.gridx = 1;
        panelgbc.insets.left = 5;
        panelgbl.setConstraints(sampleRateBox, panelgbc);
        panel.add(sampleRateBox);
        
        final JLabel levelLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{ -8600582896914072981L, 2078527862041316188L, 7768137352400167822L, -385241780089364302L  }).toString()));
        panelgbc.gridx = 0;
        panelgbc.gridy = 1;
        panelgbc.insets.left = 0;
        panelgbc.insets.top = 5;
        panelgbl.setConstraints(levelLabel, panelgbc);
        panel.add(levelLabel);
        levelField = new JTextField(6);
        levelField.addActionListener(this);
        levelField.addFocusListener(this);
        levelField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L  }).toString()));
        panelgbc.gridx = 1;
        panelgbc.insets.left = 5;
        panelgbl.setConstraints(levelField, panelgbc);
        panel.add(levelField);
        // Keys are slider values; labels every 20 match the major ticks of the 10 to 110 slider.
        final Hashtable<Integer,SliderLabel> levelLabelTable = new Hashtable<>();
        levelLabelTable.put(10, new SliderLabel("10"));
        levelLabelTable.put(30, new SliderLabel("30"));
        levelLabelTable.put(50, new SliderLabel("50"));
        levelLabelTable.put(70, new SliderLabel("70"));
        levelLabelTable.put(90, new SliderLabel("90"));
        levelLabelTable.put(110, new SliderLabel("110"));
        // Range 10 to 110 on the thousandths scale is a level of 0.01 to 0.11, the same bounds the
        // field checks use.
        levelSlider = new JSlider(SwingConstants.HORIZONTAL, 10, 110, 60);
        levelSlider.setMajorTickSpacing(20);
        levelSlider.setMinorTickSpacing(10);
        levelSlider.setPaintTicks(true);
        levelSlider.setPaintLabels(true);
        levelSlider.setLabelTable(levelLabelTable);
        levelSlider.addChangeListener(this);
        levelSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -1213668392647847422L, 1366419131972937566L, -1892169981776389527L, 1127417690453353174L, 5865534616620844548L, 4541465981653285961L  }).toString()));
        panelgbc.gridx = 2;
        panelgbc.weightx = 1.0;
        panelgbl.setConstraints(levelSlider, panelgbc);
        panel.add(levelSlider);
        
        final JLabel ratioLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{ 2639293397445356022L, 6975748039783102110L, -2772005418109264321L  }).toString()));
        panelgbc.gridx = 0;
        // Rows 2 and 3 hold nothing; GridBagLayout gives empty rows no height, so the ratio row
        // sits directly under the level row.
        panelgbc.gridy = 4;
        panelgbc.weightx = 0.0;
        panelgbc.insets.left = 0;
        panelgbl.setConstraints(ratioLabel, panelgbc);
        panel.add(ratioLabel);
        ratioField = new JTextField(6);
        ratioField.addActionListener(this);
        ratioField.addFocusListener(this);
        ratioField.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L  }).toString()));
        panelgbc.gridx = 1;
        panelgbc.insets.left = 5;
        panelgbl.setConstraints(ratioField, panelgbc);
        panel.add(ratioField);
        final Hashtable<Integer,SliderLabel> ratioLabelTable = new Hashtable<>();
        ratioLabelTable.put(75, new SliderLabel("75"));
        ratioLabelTable.put(80, new SliderLabel("80"));
        ratioLabelTable.put(85, new SliderLabel("85"));
        ratioLabelTable.put(90, new SliderLabel("90"));
        ratioLabelTable.put(95, new SliderLabel("95"));
        // Range 75 to 95 on the hundredths scale is a ratio of 0.75 to 0.95, matching the field
        // checks.
        ratioSlider = new JSlider(SwingConstants.HORIZONTAL, 75, 95, 85);
        ratioSlider.setMajorTickSpacing(5);
        ratioSlider.setMinorTickSpacing(5);
        ratioSlider.setPaintTicks(true);
        ratioSlider.setPaintLabels(true);
        ratioSlider.setLabelTable(ratioLabelTable);
        ratioSlider.addChangeListener(this);
        ratioSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -1564331250970332840L, 6758009120399869138L, -7054158865101623362L, 1074970484615641347L, -3731467477244627133L, 5478677115435220299L, 7623046736918568351L  }).toString()));
        panelgbc.gridx = 2;
        panelgbc.weightx = 1.0;
        panelgbl.setConstraints(ratioSlider, panelgbc);
        panel.add(ratioSlider);

        final JLabel thresholdLabel = new JLabel(StringDecoder2.decode(new LongArrayString(new long[]{ -9055654486149270340L, 4853575255088221552L, 3073396520344044046L  }).toString()));
        panelgbc.gridx = 0;
        panelgbc.gridy = 5;
        panelgbc.weightx = 0.0;
        panelgbc.insets.left = 0;
        panelgbl.setConstraints(thresholdLabel, panelgbc);
        panel.add(thresholdLabel);
        final Hashtable<Integer,SliderLabel> thresholdLabelTable = new Hashtable<>();
        // Only the two ends of the threshold range get labels.
        thresholdLabelTable.put(5, new SliderLabel(StringDecoder2.decode(new LongArrayString(new long[]{ -2449841227002500971L, 2034366886833190346L  }).toString())));
        thresholdLabelTable.put(20, new SliderLabel(StringDecoder2.decode(new LongArrayString(new long[]{ -2174732175124378374L, 122449382638281079L  }).toString())));
        thresholdSlider = new JSlider(SwingConstants.HORIZONTAL, 5, 20, 15);
        thresholdSlider.setMajorTickSpacing(5);
        thresholdSlider.setMinorTickSpacing(1);
        thresholdSlider.setPaintTicks(true);
        thresholdSlider.setPaintLabels(true);
        thresholdSlider.setLabelTable(thresholdLabelTable);
        thresholdSlider.setToolTipText(StringDecoder2.decode(new LongArrayString(new long[]{ -4129008949649065671L, -6937428548737757197L, -4227688330607824063L, 983452862187363533L, -9145147626096595106L, -6773792177242242783L  }).toString()));
        thresholdSlider.addChangeListener(this);
        // focusLost reacts only to the two text fields, so focus leaving this slider does nothing.
        thresholdSlider.addFocusListener(this);
        panelgbc.gridx = 2;
        panelgbc.weightx = 1.0;
        panelgbc.insets.left = 5;
        panelgbl.setConstraints(thresholdSlider, panelgbc);
        panel.add(thresholdSlider);
        
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weighty = 0.0;
        gbc.insets.bottom = 5;
        gbl.setConstraints(panel, gbc);
        getContentPane().add(panel);
        
        final JPanel buttonPanel = new JPanel();
        final GridBagLayout   buttonGBL = new GridBagLayout();
        final GridBagConstraints   buttonGBC = new GridBagConstraints();
        buttonPanel.setLayout(buttonGBL);
        
        okButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 3329004295850451267L, -3441003408126146772L  }).toString()));
        okButton.addActionListener(this);
        buttonGBC.gridx = 0;
        buttonGBC.gridy = 0;
        buttonGBC.weightx = 1.0;
        buttonGBC.weighty = 0.0;
        buttonGBC.anchor = GridBagConstraints.NORTHWEST;
        buttonGBC.fill = GridBagConstraints.BOTH;
        buttonGBL.setConstraints(okButton, buttonGBC);
        buttonPanel.add(okButton);
        
        cancelButton = new JButton(StringDecoder2.decode(new LongArrayString(new long[]{ 2914127672156331997L, 4036064121607467876L  }).toString()));
        cancelButton.addActionListener(this);
        // Window-wide bindings fire whenever the dialog has focus; each input-map entry and its
        // action-map entry use the same key string, which is what connects a keystroke to its
        // action.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{ 5444245326780699952L, 2505654770352537346L  }).toString()), new LongArrayString(new long[]{ -5035305917718480875L, -8382152921325265816L, -1884173719705960191L  }).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[]{ -5035305917718480875L, -8382152921325265816L, -1884173719705960191L  }).toString(), enter);
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(new LongArrayString(new long[]{ 3056321961748962639L, 4771334500291951109L  }).toString()), new LongArrayString(new long[]{ -5902346023845788558L, 2495689099169058954L, -8213126741647803254L  }).toString());
        cancelButton.getActionMap().put(new LongArrayString(new long[]{ -5902346023845788558L, 2495689099169058954L, -8213126741647803254L  }).toString(), escape);
        buttonGBC.gridy = 1;
        buttonGBC.insets.top = 5;
        buttonGBL.setConstraints(cancelButton, buttonGBC);
        buttonPanel.add(cancelButton);
        
        // The empty panel takes all extra height (weighty 1.0), keeping both buttons packed at the
        // top of the column.
        final JPanel dummyPanel = new JPanel();
        buttonGBC.gridy = 2;
        buttonGBC.weighty = 1.0;
        buttonGBL.setConstraints(dummyPanel, buttonGBC);
        buttonPanel.add(dummyPanel);
        
        // add the button column to the right of the content pane
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        // gbc still has weighty 0.0 and insets.bottom 5 from the control panel, so the button
        // column keeps those.
        gbc.insets.right = 5;
        gbl.setConstraints(buttonPanel, gbc);
        getContentPane().add(buttonPanel);
        
        filePath = null;
        progressDialog = null;
        startFrequency = 20.0;
        endFrequency = 22000.0;
        lastIndex = 0;
        directory = p_directory;
        this.settings = settings;
        accepted = false;
        
        // honour the settings
        int index = 0;
        // This finds the index of the stored sample rate. A rate not in the list selects nothing,
        // so the box keeps its own default and the stored rate stays.
        while (index < AudioEffect.sampleRates.length && this.settings.getSampleRate() != AudioEffect.sampleRates[index])
            index++;
        if (index < AudioEffect.sampleRates.length)
            sampleRateBox.setSelectedIndex(index);
        // Level is stored as a fraction: 0.06 times 1000 gives 60. The int cast truncates toward
        // zero, so a product landing just under a whole number shows one less.
        levelField.setText(Integer.toString((int)(this.settings.getLevel()*1000)));
        // This fires stateChanged, which rewrites levelField and calls setLevel from the slider
        // value. A stored level outside the range is clamped by the slider: 0.2 gives 200, the
        // slider holds 110, and settings end at 0.11.
        levelSlider.setValue((int)(this.settings.getLevel()*1000));
        ratioField.setText(Integer.toString((int)(this.settings.getRatio()*100)));
        // Same path as the level: the slider clamps to 75..95 and stateChanged writes the clamped
        // ratio back.
        ratioSlider.setValue((int)(this.settings.getRatio()*100));
        // stateChanged clamps to 5..20 and stores the result back into settings.threshold.
        thresholdSlider.setValue(this.settings.threshold);
        
        owner = p_owner; 
        // These actions each receive this dialog and are bound to the arrow and page keys while a
        // field has focus.
        final Action fineGainDown = new FineGainDownSecondaryAction(this);
        final Action fineUp = new LevelFineUpAction2(this);
        final Action levelDown = new LevelDownAction2(this);
        final Action levelUp = new LevelUpAction2(this);
        final Action ratioDown = new RatioDownAction(this);
        final Action ratioUp = new RatioUpAction(this);
        final Action ratioPageDown = new RatioPageDownAction(this);
        final Action ratioPageUp = new LevelUpAction(this);
        levelField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L  }).toString());
        levelField.getActionMap().put(new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L  }).toString(), fineGainDown);
        levelField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L  }).toString());
        levelField.getActionMap().put(new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L  }).toString(), fineUp);
        levelField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L  }).toString());
        levelField.getActionMap().put(new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L  }).toString(), levelDown);
        levelField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L  }).toString());
        levelField.getActionMap().put(new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L  }).toString(), levelUp);
        // The same key strings are reused in ratioField, but each field has its own action map, so
        // the same names lead to ratio actions here.
        ratioField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L  }).toString());
        ratioField.getActionMap().put(new LongArrayString(new long[]{ -2536706265681023650L, -226430614924279848L, 4067090462614064425L  }).toString(), ratioDown);
        ratioField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L  }).toString());
        ratioField.getActionMap().put(new LongArrayString(new long[]{ 231081545481810435L, 602011281861788570L, -6292608821273636189L  }).toString(), ratioUp);
        ratioField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L  }).toString());
        ratioField.getActionMap().put(new LongArrayString(new long[]{ -5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L  }).toString(), ratioPageDown);
        ratioField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L  }).toString());
        ratioField.getActionMap().put(new LongArrayString(new long[]{ -7573659406924640919L, -4653243462272378346L, -1681099622954237788L  }).toString(), ratioPageUp);
        // The focus order comes from a policy object that receives this dialog.
        setFocusTraversalPolicy(new FocusOrderPolicy9(this));
        // Sizes the dialog from preferred sizes, including the waveform's 100 by 150.
        pack();
    }
    
    /**
     * Requires filePath and progressDialog to be set, as actionPerformed and mouseReleased do
     * before showing the progress dialog; every path through here uses progressDialog. The
     * try-with-resources closes the audio file on each exit, including the early return.
     */
    public final void run()
    { // scan data
        try (final AudioFile audioFile = new AudioFile(this.filePath, "r", false))
        {
            // A non-zero status counts as an open failure: the user sees the file name, filePath
            // is cleared so the next browse starts fresh, and the progress dialog closes.
            if (audioFile.getStatus() != 0)
            {
                File newFile = new File(audioFile.getPath());
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{ -3381804187572944479L, -6895123489034537746L, -7581055526295790871L, 6399157578332809676L  }).toString())+" "+newFile.getName(), StringDecoder2.decode(new LongArrayString(new long[]{ 7928688467608357970L, 873293256708120059L  }).toString()), 0);
                this.filePath = null;
                this.progressDialog.dispose();
                return;
            }
            final File file = new File(this.filePath);
            this.sizeLabel.setText(file.getName());
            // Loads the per-bin peaks into settings; the loop below reads them back by bin index.
            this.settings.load(audioFile, this.progressDialog);
            // getBounds returns a new Rectangle, so setting x to 0 does not move the component;
            // only width and height are used.
            final Rectangle rectangle = this.waveform.getBounds();
            rectangle.x = 0;
            final int channels = audioFile.getFormat().getChannels();
            final double startFreq = this.startFrequency;
            final double endFreq = this.endFrequency;
            int lastIndex = 0;
            double freq = -1.0;
            double lPeak = 0.0, rPeak = 0.0;
            double lPeak0, rPeak0;
            double lPeak1, rPeak1;
            double freq0, freq1;
            double value = 0.0;
            double interpolated;
            // The previous antialiasing hint is kept so it can be put back after a completed or
            // cancelled scan.
            final Object oldHint = this.waveform.graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            this.waveform.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Column 0 is never drawn. With a width of 200, x of 100 gives 20 times 1100 to the
            // power 0.5, about 663.
            for (int x = 1; x < rectangle.width; x++)
            {
                freq = startFreq * Math.pow(endFreq/startFreq, (double)x/(double)rectangle.width);
                // The bin index only ever moves forward, to the last bin below freq. This
                // relies on freq rising with x. Bins are spaced on the same logarithmic axis, with
                // sampleRate/2 bins spanning start to end.
                while (lastIndex < this.settings.getSampleRate()-1 && freq > startFreq * Math.pow(endFreq/startFreq, (double)(lastIndex+1)/(double)(this.settings.getSampleRate()/2)))
                    lastIndex++;
                // Both ends start at the current bin, so at the last bin freq1 equals freq0 and
                // the no-interpolation branch is taken.
                lPeak0 = lPeak1 = this.settings.getLeftPeak(lastIndex);
                rPeak0 = rPeak1 = 0;
                if (channels > 1)
                	rPeak0 = rPeak1 = this.settings.getRightPeak(lastIndex);
                // Bin k sits at startFreq times 1100 to the power k over sampleRate/2; with 44100,
                // sampleRate/2 is 22050 by integer division.
                freq0 = freq1 = startFreq * Math.pow(endFreq/startFreq, (double)lastIndex/(double)(this.settings.getSampleRate()/2));
                if (lastIndex < this.settings.getSampleRate()-1)
                {
                    lPeak1 = this.settings.getLeftPeak(lastIndex+1);
                    if (channels > 1)
                        rPeak1 = this.settings.getRightPeak(lastIndex+1);
                    freq1 = startFreq * Math.pow(endFreq/startFreq, (double)(lastIndex+1)/(double)(this.settings.getSampleRate()/2));
                }
                // Linear interpolation between the two bins, then halved. Peaks 0.4 and 0.6 with
                // freq midway give 0.5, halved to 0.25, which is about -12.04 dB.
                if (freq1 != freq0)
                {
                    interpolated = lPeak0 + (lPeak1-lPeak0)*(freq-freq0)/(freq1-freq0);
                    lPeak = interpolated/2.0;
                    rPeak = (rPeak0 + (rPeak1-rPeak0)*(freq-freq0)/(freq1-freq0))/2.0;
                }
                else
                {
                    lPeak = lPeak0/2.0;
                    rPeak = rPeak0/2.0;
                }
                // Cancellation is checked before drawing, so the current column stays blank and
                // the loop falls through to the normal finishing steps.
                if (this.progressDialog.cancelled)
                    break;
                // -100 is the floor used when a peak is zero or negative, since log10 of zero is
                // negative infinity.
                double peakLevel = -100.0;
                double rightLevel = -100.0;
                if (lPeak > 0.0)
                    peakLevel = 20.0*Math.log10(lPeak);
                if (channels > 1 && rPeak > 0.0)
                    rightLevel = 20.0*Math.log10(rPeak);
                // Levels above 0 dB, that is halved peaks above 1, are clipped to 0.
                peakLevel = Math.min(Math.max(peakLevel, -100.0), 0.0);
                rightLevel = Math.min(Math.max(rightLevel, -100.0), 0.0);
                // Stereo plots the mean of the two channel levels in dB; mono plots the left level
                // alone.
                if (channels > 1)
                {
                    final int previousIndex = this.lastIndex;
                    value = Math.max(-100.0, (peakLevel+rightLevel)/2.0);
                }
                else
                {
                    value = Math.max(-100.0, peakLevel);
                    if (channels > 1)
                    {
                        final int previousIndex = this.lastIndex;
                    }
                }
                // 0 dB reaches the top row and -100 dB none of the height. With height 150 and
                // -12.04 dB, the line runs from row 149 up to row 18.
                this.waveform.graphics.drawLine(x, rectangle.height-1, x, (int)(value*rectangle.height/(-100.0)));
                // Progress is counted in pixel columns.
                this.progressDialog.setProgress(x);
            }
            this.progressDialog.dispose();
            // The plot is marked finished before the repaint.
            this.waveform.done = true;
            this.waveform.repaint();
            // Clearing the reference lets the next resize start a new scan.
            this.progressDialog = null;
            this.waveform.graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        }
        catch (IOException exception)
        {
            // An I/O failure logs, closes the progress dialog and tells the user; unlike the
            // status failure, filePath is kept.
            ErrorLog.log(new LongArrayString(new long[]{ -98203915109027247L, -5570909686188789824L, 5679656841375206481L, 8155563228788208535L, 5754287358105428191L, -4904971996946478603L, 7344900012556124072L, -5996297220947038495L  }).toString()+exception);
            this.progressDialog.dispose();
            this.progressDialog = null;
            File newFile = new File(this.filePath);
            Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{ -7552410120396101049L, 919924099900622240L, 6258508028288746394L, 3460807375281181038L  }).toString())+" "+newFile.getName(), StringDecoder2.decode(new LongArrayString(new long[]{ -4821255969349555890L, -2208113386695995853L  }).toString()), 0);
        }
    }
    
    /**
     * accepted is set before dispose, so anything reading it once the dialog closes sees true.
     */
    public final void accept()
    {
        this.accepted = true;
        this.dispose();
        this.waveform.cancel();
    }
    
    /**
     * Dispatches on the event source; the level and ratio fields accept and close the dialog on
     * Enter only when their value passes the range check.
     */
    public final void actionPerformed(ActionEvent actionEvent)
    {
        if (actionEvent.getSource() == okButton)
        {
            this.accept();
        }
        else if (actionEvent.getSource() == cancelButton)
        {
            // Cancel clears accepted but leaves settings as the controls last wrote them.
            accepted = false;
            dispose();
            this.waveform.cancel();
        }
        else if (actionEvent.getSource() == browseButton)
        {
            final AudioFileFilter custom = new AudioFileFilter();
            final JFileChooser chooser = new JFileChooser(this.directory);
            // Turning the accept-all filter off and back on around adding the custom filter lists
            // the custom filter ahead of it.
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(custom);
            chooser.setAcceptAllFileFilterUsed(true);
            // The previous file is preselected only if it still exists.
            if (filePath != null)
            {
            	File file = new File(filePath);
            	if (file.exists())
                    chooser.setSelectedFile(new File(filePath));
            }
            final int returnValue = chooser.showOpenDialog(this);
            // A cancelled chooser leaves filePath and directory unchanged.
            if (returnValue != JFileChooser.APPROVE_OPTION)
                return;
            // filePath must be set before the progress dialog opens, because run reads it.
            filePath = chooser.getSelectedFile().getPath();
            directory = chooser.getSelectedFile().getParent();
            // If the cleared waveform has no samples, no scan starts, though filePath has already
            // changed.
            this.waveform.clear();
            if (this.waveform.samples == null)
                return;
            // The progress dialog is given this dialog, a Runnable, and is modal, so setVisible
            // blocks here until it closes.
            this.progressDialog = new ProgressDialog2(this, this.owner);
            this.progressDialog.setLocationRelativeTo(this);
            this.progressDialog.setModal(true);
            this.progressDialog.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{ 1377334596036151337L, 5754998464931395956L, -7420323787962936769L  }).toString())+new LongArrayString(new long[]{ 7438852534775081983L, -9079614908099277219L  }).toString());
            this.progressDialog.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{ 5265946182846195162L, 2335776003069901310L  }).toString()));
            this.progressDialog.setVisible(true);
        }
        else if (actionEvent.getSource() == sampleRateBox)
        {
            int i = sampleRateBox.getSelectedIndex();
            // With nothing selected the index is -1, so the first listed rate is stored instead.
            if (i < 0)
            {
                this.settings.setSampleRate(AudioEffect.sampleRates[0]);
                return;
            }
            i = AudioEffect.sampleRates[sampleRateBox.getSelectedIndex()];
            this.settings.setSampleRate(i);
        }
        else if (actionEvent.getSource() == levelField) {
            try
            {
                // Enter with valid text, such as "75", sets the slider to 75 and the level to
                // 0.075, then closes the dialog. setLevel runs after the slider's stateChanged, so
                // the parsed value is the one kept.
                final float levelValue = Float.parseFloat(levelField.getText());
                if (levelValue/1000.0f < 0.01f || levelValue/1000.0f > 0.11f)
                {
                    // Invalid text moves focus to the slider without closing; the field then loses
                    // focus, so focusLost shows the range message, restores the text and refocuses
                    // the field.
                    levelSlider.grabFocus();
                    return;
                }
                levelSlider.setValue((int)MathUtil.round(levelValue, 0));
                this.settings.setLevel(levelValue/1000.0f);
            }
            catch (NumberFormatException numberFormatException)
            {
                levelSlider.grabFocus();
                return;
            }
            this.accept();
        }
        else
        {
            if (actionEvent.getSource() == ratioField)
            {
                try
                {
                    // Ratio text is handled like level text: "80" gives a ratio of 0.80 and closes
                    // the dialog, while anything outside 75..95 or unparsable sends focus to the
                    // slider.
                    final float ratioValue = Float.parseFloat(ratioField.getText());
                    if (ratioValue/100.0f < 0.75f || ratioValue/100.0f > 0.95f)
                    {
                        ratioSlider.grabFocus();
                        return;
                    }
                    ratioSlider.setValue((int)MathUtil.round(ratioValue, 0));
                    this.settings.setRatio(ratioValue/100.0f);
                }
                catch (NumberFormatException ex2) {
                    ratioSlider.grabFocus();
                    return;
                }
                this.accept();
            }
        }
    }
    
    @Override
    public final void focusGained(FocusEvent focusEvent) {
	}
    
    /**
     * Runs the same range checks as Enter, but shows a message for bad input, restores the field
     * from settings and keeps focus in the field. Good input updates slider and settings without
     * closing the dialog.
     */
    @Override
    public final void focusLost(FocusEvent focusEvent)
    {
        if (focusEvent.getSource() == levelField) {
            try
            {
                final float levelValue = Float.parseFloat(levelField.getText());
                if (levelValue/1000.0f <0.01f || levelValue/1000.0f > 0.11f)
                {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{ 6813127058500520598L, 388876301759445862L, 641268074835528197L, -3722213453474822429L, 305976253238430013L  }).toString())+new LongArrayString(new long[]{ -628972031954208639L, -725413439122543532L  }).toString()+"10"+new LongArrayString(new long[]{ -628972031954208639L, -725413439122543532L  }).toString()+StringDecoder2.decode(new LongArrayString(new long[]{ -223144337230628699L, 7226015606664079753L  }).toString())+new LongArrayString(new long[]{ -628972031954208639L, -725413439122543532L  }).toString()+"110", StringDecoder2.decode(new LongArrayString(new long[]{ 7421421719627663984L, -2026391546364838168L  }).toString()), 0);
                    // The field is rebuilt from the stored level, so the last valid value
                    // reappears.
                    levelField.setText(Integer.toString((int)MathUtil.round(this.settings.getLevel()*1000.0f, 0)));
                    levelField.grabFocus();
                    return;
                }
                levelSlider.setValue((int)MathUtil.round(levelValue, 0));
                this.settings.setLevel(levelValue/1000.0f);
            }
            catch (NumberFormatException ex1) {
                Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{ 8198553991595758284L, 914215863138455225L, 4457476648838405687L, 4502235225544528044L, 1614911067747136882L  }).toString()), StringDecoder2.decode(new LongArrayString(new long[]{ -6909100973830438833L, -4685370350113875960L  }).toString()), 0);
                // Unparsable text, including an empty field, is handled like an out-of-range
                // value.
                levelField.setText(Integer.toString((int)MathUtil.round(this.settings.getLevel()*1000.0f, 0)));
                levelField.grabFocus();
                return;
            }
        }
        else {
            if (focusEvent.getSource() == ratioField) {
                try
                {
                    // Bounds are 0.75 to 0.95, the same as in actionPerformed.
                    final float ratioValue = Float.parseFloat(ratioField.getText());
                    if (ratioValue/100.0f < 0.75f || ratioValue/100.0f > 0.95f)
                    {
                        Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{ 6813127058500520598L, 388876301759445862L, 641268074835528197L, -3722213453474822429L, 305976253238430013L  }).toString())+new LongArrayString(new long[]{ -628972031954208639L, -725413439122543532L  }).toString()+"75"+new LongArrayString(new long[]{ -628972031954208639L, -725413439122543532L  }).toString()+StringDecoder2.decode(new LongArrayString(new long[]{ -223144337230628699L, 7226015606664079753L  }).toString())+new LongArrayString(new long[]{ -628972031954208639L, -725413439122543532L  }).toString()+"95", StringDecoder2.decode(new LongArrayString(new long[]{ 7421421719627663984L, -2026391546364838168L  }).toString()), 0);
                        ratioField.setText(Integer.toString((int)MathUtil.round(this.settings.getRatio()*100.0f, 0)));
                        ratioField.grabFocus();
                        return;
                    }
                    ratioSlider.setValue((int)MathUtil.round(ratioValue, 0));
                    this.settings.setRatio(ratioValue/100.0f);
                }
                catch (NumberFormatException ex2) {
                    Dialogs.showMessage(StringDecoder2.decode(new LongArrayString(new long[]{ 8198553991595758284L, 914215863138455225L, 4457476648838405687L, 4502235225544528044L, 1614911067747136882L  }).toString()), StringDecoder2.decode(new LongArrayString(new long[]{ -6909100973830438833L, -4685370350113875960L  }).toString()), 0);
                    ratioField.setText(Integer.toString((int)MathUtil.round(this.settings.getRatio()*100.0f, 0)));
                    ratioField.grabFocus();
                }
            }
        }
    }
    
    /**
     * Fires on every slider value change, including drags and the setValue calls in the
     * constructor and the field handlers, keeping field text and settings in step with the slider.
     */
    @Override
    public final void stateChanged(final ChangeEvent changeEvent) {
        if (changeEvent.getSource() == levelSlider)
        {
            final int level = levelSlider.getValue();
            levelField.setText(Integer.toString(level));
            this.settings.setLevel(level/1000.0f);
        }
        else if (changeEvent.getSource() == ratioSlider)
        {
            final int ratio = ratioSlider.getValue();
            ratioField.setText(Integer.toString(ratio));
            this.settings.setRatio(ratio/100.0f);
        }
        else
        {
            if (changeEvent.getSource() == thresholdSlider)
            {
                final AudioSettings settings = this.settings;
                final int value = thresholdSlider.getValue();
                // Out-of-range values are logged and then clamped into 5..20 before being stored.
                if (value < 5 || value > 20)
                	ErrorLog.log(new LongArrayString(new long[]{ 4738252636722065487L, -9186497820155645263L, 363363343665739529L, 3367444844798288684L, -9171493647059319207L, -3960975820043661301L, 1726274547597580485L, 3171676374902408250L, 4273448515026051753L  }).toString());
                settings.threshold = Math.min(20, Math.max(5, value));
            }
        }
    }
    
    @Override
    public final void mouseClicked(final MouseEvent mouseEvent) {
	}
    
    @Override
    public final void mouseEntered(final MouseEvent mouseEvent){
	}
    
    @Override
    public final void mouseExited(final MouseEvent mouseEvent) {
    }
    
    @Override
    public final void mousePressed(final MouseEvent mouseEvent){}
    
    /**
     * A scan after a resize waits for a mouse release, so a resize drag that fires many resize
     * events starts at most one scan.
     */
    @Override
    public final void mouseReleased(final MouseEvent mouseEvent)
    { // resample
        if (!this.resized)
            return;
        this.resized = false;
        // A scan already pending or running blocks a second one; the resize flag is still cleared.
        if (this.progressDialog != null)
            return;
        this.waveform.clear();
        if (this.waveform.samples == null)
            return;
        // Same modal progress setup as after a file choice, with its own title and message.
        this.progressDialog = new ProgressDialog2(this, this.owner);
        this.progressDialog.setLocationRelativeTo(this);
        this.progressDialog.setModal(true);
        this.progressDialog.setTitle(StringDecoder2.decode(new LongArrayString(new long[]{ 2093172451210607943L, -7468814508533039429L, -8660733673102362508L  }).toString())+new LongArrayString(new long[]{ 3641192182555067857L, -827693726014931486L  }).toString());
        this.progressDialog.setMessage(StringDecoder2.decode(new LongArrayString(new long[]{ 3373979669057643595L, 4454380110502913873L  }).toString()));
        this.progressDialog.setVisible(true);
    }
    
    @Override
    public final void componentHidden(final ComponentEvent componentEvent) {
	}
    
    @Override
    public final void componentMoved(final ComponentEvent componentEvent) {
	}
    
    @Override
    public final void componentResized(final ComponentEvent componentEvent) {
        // Only records the resize; the rescan happens in mouseReleased.
        this.resized = true;
    }
    
    @Override
    public final void componentShown(final ComponentEvent componentEvent) {
	}
    
    static {
        new Color(100, 100, 100);
        // Labels use a 9-point plain Arial font, and defaultHeight is 30.
        labelFont = new Font("Arial", Font.PLAIN, 9);
        defaultHeight = 30;
    }
}
