/*
 * Builds the Swing editor for a NotchFilter: a response graph above three rows of label, text
 * field and logarithmic slider, a ratio readout and a link check box. Each edit goes into a filter
 * setter, then the panel reads centerFrequency, bandwidth and width back from the filter into the
 * matching controls. While filter.linked is true, each handler also refreshes the other two rows.
 * Sliders apply changes in stateChanged only while focused. Text fields apply on Enter and on
 * focus loss, and focus loss shows the range errors. updateData copies the filter into every
 * control and needs the filter reference set first.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.Automation;
import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is the listener for all of its own controls, and each handler tells the source apart
 * by comparing identity against the fields below.
 */
public class NotchFilterPanel extends JPanel implements EffectPanelInterface, ActionListener, FocusListener,
    ItemListener, MouseListener, ChangeListener {
  /**
   * These controls are package-visible because FocusPolicy reads them directly to order keyboard
   * traversal.
   */
  JSlider frequencySlider1;
  JTextField frequencyField1;

  JSlider frequencySlider2;
  JTextField frequencyField2;

  JSlider frequencySlider3;
  JTextField frequencyField3;
  private JCheckBox hiddenCheckBox;
  /**
   * Read-only readout set either to centerFrequency / width or to filter.getQ(), rounded to two
   * decimals. The blank initial text reserves some width before the first value arrives.
   */
  JLabel ratioLabel;

  /**
   * Mirrors filter.linked: user clicks go to setLinked through itemStateChanged, and updateData
   * sets it from the filter.
   */
  JCheckBox enabledCheckBox;

  /**
   * Drawn from the filter. Handlers call repaint after the changes that should show on the graph.
   */
  ResponseGraphPanel curvePanel;

  /**
   * One popup serves both automatable rows. Which Automation it acts on is decided each time
   * showPopupMenu opens it.
   */
  private JPopupMenu contextMenu;

  private JMenuItem enableMenuItem;

  private JMenuItem disableMenuItem;

  /**
   * Null until showPopupMenu picks one. The enable and disable items act on whichever automation
   * the last popup picked.
   */
  private Automation automation;

  /**
   * Every handler reads and writes through this reference, and setEffect swaps it.
   */
  NotchFilter filter;
  AudioFormat format;

  /**
   * Ten fixed frequencies in Hz, about doubling at each step from 40 to 22000.
   */
  public final static float FREQUENCIES[] =
      new float[] {40.0f, 80.0f, 165.0f, 330.0f, 665.0f, 1340.0f, 2700.0f, 5430.0f, 11000f, 22000f};

  /**
   * Lays out the controls, wires listeners and key bindings, then calls updateData. The layout
   * code uses the filter parameter, but updateData reads this.filter, so the field assignment
   * below must stay ahead of that call.
   */
  public NotchFilterPanel(NotchFilter filter, AudioFormat format) {
    // Outer grid: the response graph is in row 0 and the control panel in row 1.
    final GridBagLayout gridbag = new GridBagLayout();
    final GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    curvePanel = new ResponseGraphPanel(this, filter);
    curvePanel.setPreferredSize(new Dimension(100, 150));
    c.gridx = 0;
    c.gridy = 0;
    // Row 0 takes all extra space in both directions, so the graph grows with the panel.
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    gridbag.setConstraints(curvePanel, c);
    add(curvePanel);

    // Inner grid: column 0 holds labels, column 1 text fields and column 2 sliders. Rows 0 to 2
    // are the three parameter rows and row 3 is the ratio and link box. The single cc object is
    // reused and only some fields are reset per add, so each later control inherits earlier
    // settings such as fill HORIZONTAL and insets.top 5.
    JPanel controlPanel = new JPanel();
    final GridBagLayout controlBag = new GridBagLayout();
    final GridBagConstraints cc = new GridBagConstraints();
    controlPanel.setLayout(controlBag);

    // Label, tooltip and menu text is decoded from packed constants and passed through the
    // filter's translator before display.
    JLabel frequencyLabel1 =
        new JLabel(filter.translator.translate(new PackedTextDecoder(new long[] {-3369777502563769149L, 1128426556035225881L, 5929170833830518852L})
            .toString()));
    cc.gridx = 0;
    cc.gridy = 0;
    cc.weightx = 0.0;
    cc.weighty = 0.0;
    cc.anchor = GridBagConstraints.NORTHWEST;
    cc.fill = GridBagConstraints.HORIZONTAL;
    controlBag.setConstraints(frequencyLabel1, cc);
    controlPanel.add(frequencyLabel1);

    // Six columns wide. Enter runs actionPerformed, leaving runs focusLost, and a right click can
    // open the automation popup.
    frequencyField1 = new JTextField(6);
    frequencyField1.addActionListener(this);
    frequencyField1.addFocusListener(this);
    frequencyField1.addMouseListener(this);
    frequencyField1.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {-2220691819187321689L, -1075289822275690694L, 1156732450700181499L, -804752591402611942L}).toString()));
    cc.gridx = 1;
    // A left inset of 5 puts a gap between label and field. Each later label row sets it back to
    // 0.
    cc.insets.left = 5;
    controlBag.setConstraints(frequencyField1, cc);
    controlPanel.add(frequencyField1);

    // One label table is shared by all three sliders, with labels at every 200 positions. For
    // example, position 200 stands for 20 * 1000^0.2 ≈ 79.6 Hz.
    Hashtable<Integer, SmallLabel> labelTable = new Hashtable<Integer, SmallLabel>();
    labelTable.put(0, new SmallLabel("20"));
    labelTable.put(200, new SmallLabel("80"));
    labelTable.put(400, new SmallLabel("330"));
    labelTable.put(600, new SmallLabel("1.3k"));
    labelTable.put(800, new SmallLabel("5.4"));
    labelTable.put(1000, new SmallLabel("20"));

    // Slider positions 0..1000 map logarithmically onto 20 Hz..20 kHz
    frequencySlider1 =
        new JSlider(
            JSlider.HORIZONTAL,
            (int) (1000 * Math.log(1) / Math.log(1000)),
            (int) (1000 * Math.log(1000) / Math.log(1000)),
            0);
    // The bounds above evaluate to 0 and 1000. A value v shows 20 * 1000^(v/1000) Hz, and a
    // frequency f goes back as (int)(1000 * ln(f/20) / ln 1000). For example, 2000 Hz gives 666,
    // which reads back as about 1990.8 Hz because the cast truncates.
    frequencySlider1.setMajorTickSpacing(200);
    frequencySlider1.setMinorTickSpacing(50);
    frequencySlider1.setPaintTicks(true);
    frequencySlider1.setPaintLabels(true);
    frequencySlider1.setLabelTable(labelTable);
    // Change events go to stateChanged and focus loss to focusLost. Slider 1 also gets a mouse
    // listener, so it can open the popup.
    frequencySlider1.addChangeListener(this);
    frequencySlider1.addFocusListener(this);
    frequencySlider1.addMouseListener(this);
    frequencySlider1.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {-2220691819187321689L, -1075289822275690694L, 1156732450700181499L, -804752591402611942L}).toString()));
    cc.gridx = 2;
    // Only the slider column has horizontal weight, so extra width goes to the sliders.
    cc.weightx = 1.0;
    controlBag.setConstraints(frequencySlider1, cc);
    controlPanel.add(frequencySlider1);

    JLabel bandwidthLabel =
        new JLabel(filter.translator.translate(new PackedTextDecoder(new long[] {-1531189646264204453L, 2937081276297818901L, -6242925983857937113L})
            .toString()));
    // Row 1 clears the weight and left inset that the slider row set. It adds a top inset of 5
    // that stays for all later rows because cc is reused.
    cc.gridx = 0;
    cc.gridy = 1;
    cc.weightx = 0.0;
    cc.insets.left = 0;
    cc.insets.top = 5;
    controlBag.setConstraints(bandwidthLabel, cc);
    controlPanel.add(bandwidthLabel);

    // This field and slider 2 register no mouse listener, and showPopupMenu has no branch for
    // them, so this row offers no automation popup.
    frequencyField2 = new JTextField(6);
    frequencyField2.addActionListener(this);
    frequencyField2.addFocusListener(this);
    frequencyField2.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {-6987167622568232375L, 2506025008928044733L, 1158492834250267746L, -4303732371659316846L, 248957009005860333L}).toString()));
    cc.gridx = 1;
    cc.insets.left = 5;
    controlBag.setConstraints(frequencyField2, cc);
    controlPanel.add(frequencyField2);

    frequencySlider2 =
        new JSlider(
            JSlider.HORIZONTAL,
            (int) (1000 * Math.log(1) / Math.log(1000)),
            (int) (1000 * Math.log(1000) / Math.log(1000)),
            0);
    frequencySlider2.setMajorTickSpacing(200);
    frequencySlider2.setMinorTickSpacing(50);
    frequencySlider2.setPaintTicks(true);
    frequencySlider2.setPaintLabels(true);
    frequencySlider2.setLabelTable(labelTable);
    frequencySlider2.addChangeListener(this);
    frequencySlider2.addFocusListener(this);
    frequencySlider2.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {-6987167622568232375L, 2506025008928044733L, 1158492834250267746L, -4303732371659316846L, 248957009005860333L}).toString()));
    cc.gridx = 2;
    cc.weightx = 1.0;
    controlBag.setConstraints(frequencySlider2, cc);
    controlPanel.add(frequencySlider2);

    JLabel widthLabel1 =
        new JLabel(filter.translator.translate(new PackedTextDecoder(new long[] {6942753529055231791L, 342024230056353275L, 3862092896562987041L}).toString()));
    cc.gridx = 0;
    cc.gridy = 2;
    cc.weightx = 0.0;
    cc.insets.left = 0;
    controlBag.setConstraints(widthLabel1, cc);
    controlPanel.add(widthLabel1);

    // Field 3 and slider 3 share automation index 1 in showPopupMenu.
    frequencyField3 = new JTextField(6);
    frequencyField3.addActionListener(this);
    frequencyField3.addFocusListener(this);
    frequencyField3.addMouseListener(this);
    frequencyField3.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {-5095457933411649119L, -6443601284130612443L, 3056881246924109930L, 6340347632360482406L, -6522946968223644136L, 7522992391604770426L}).toString()));
    cc.gridx = 1;
    cc.insets.left = 5;
    controlBag.setConstraints(frequencyField3, cc);
    controlPanel.add(frequencyField3);

    frequencySlider3 =
        new JSlider(
            JSlider.HORIZONTAL,
            (int) (1000 * Math.log(1) / Math.log(1000)),
            (int) (1000 * Math.log(1000) / Math.log(1000)),
            0);
    frequencySlider3.setMajorTickSpacing(200);
    frequencySlider3.setMinorTickSpacing(50);
    frequencySlider3.setPaintTicks(true);
    frequencySlider3.setPaintLabels(true);
    frequencySlider3.setLabelTable(labelTable);
    frequencySlider3.addChangeListener(this);
    frequencySlider3.addFocusListener(this);
    frequencySlider3.addMouseListener(this);
    frequencySlider3.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {-5095457933411649119L, -6443601284130612443L, 3056881246924109930L, 6340347632360482406L, -6522946968223644136L, 7522992391604770426L}).toString()));
    cc.gridx = 2;
    cc.weightx = 1.0;
    controlBag.setConstraints(frequencySlider3, cc);
    controlPanel.add(frequencySlider3);

    JLabel ratioLabel1 = new JLabel(filter.translator.translate(new PackedTextDecoder(new long[] {8912694684864055816L, 718995476511557510L}).toString()));
    cc.gridx = 0;
    cc.gridy = 3;
    cc.insets.left = 0;
    controlBag.setConstraints(ratioLabel1, cc);
    controlPanel.add(ratioLabel1);

    // Initial spaces hold the column open until updateData writes a number.
    ratioLabel = new JLabel("       ");
    ratioLabel.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {5917206549635808653L, -1739886721408143036L, -470834652270654950L, 1950801562110265040L, 2604674287128465418L, -2668219722510644079L, -5056536680616718186L, 7666058846444648926L, 7961681663480167316L, 2450213069537119816L}).toString()));
    cc.gridx = 1;
    cc.insets.left = 5;
    controlBag.setConstraints(ratioLabel, cc);
    controlPanel.add(ratioLabel);

    // Placed in column 2 of the ratio row, under the sliders.
    enabledCheckBox = new JCheckBox(filter.translator.translate(new PackedTextDecoder(new long[] {1360821573097119156L, 502767531517527925L}).toString()));
    enabledCheckBox.setToolTipText(filter.translator.translate(new PackedTextDecoder(new long[] {2160539947533656019L, -6139757496581451560L, 9044590272638375725L, 7886106426017500509L, 2881519923264807164L, 683913949534011041L, 588015832332289849L, -6057310416658253838L, -72693336683845924L}).toString()));
    enabledCheckBox.addItemListener(this);
    cc.gridx = 2;
    // Fill NONE keeps the check box at its natural size instead of stretching across the slider
    // column.
    cc.fill = GridBagConstraints.NONE;
    controlBag.setConstraints(enabledCheckBox, cc);
    controlPanel.add(enabledCheckBox);

    // The control panel goes into outer row 1 and keeps the weights and BOTH fill set for the
    // graph, plus a top gap of 5.
    c.gridy = 1;
    c.insets.top = 5;
    gridbag.setConstraints(controlPanel, c);
    add(controlPanel);

    hiddenCheckBox = new JCheckBox(filter.translator.translate(new PackedTextDecoder(new long[] {-1400341943355279247L, -8750571792731928151L, -6816560665167235086L}).toString()));
    hiddenCheckBox.addItemListener(this);
    hiddenCheckBox.setVisible(false);
    hiddenCheckBox.setToolTipText(new PackedTextDecoder(new long[] {-902312523475771409L, -1218370033391554283L, -282502208698869568L, -9037406504967157325L, 1502930698419607162L, 2798475973002254555L, 2191397181212492019L, 1238217083651506855L}).toString());

    // Both items sit in the same menu. showPopupMenu makes only the one that flips the current
    // state visible.
    contextMenu = new JPopupMenu();
    enableMenuItem = contextMenu.add(filter.translator.translate(new PackedTextDecoder(new long[] {1034803758684860771L, 4209646436023784365L, 683783342693354562L}).toString()));
    enableMenuItem.addActionListener(this);
    disableMenuItem = contextMenu.add(filter.translator.translate(new PackedTextDecoder(new long[] {-5777802930370123489L, -4800707568967915401L, -1141421118009138051L, 2471609691690518909L}).toString()));
    disableMenuItem.addActionListener(this);
    // automation stays null until a popup opens. The menu items can only be clicked after
    // showPopupMenu has set it.
    automation = null;

    // From here on handlers use this.filter. updateData, called at the end, depends on this
    // assignment.
    this.filter = filter;
    this.format = format;

    // With zero modifiers, the bindings fire for the bare arrow and page keys.
    int mask = 0;

    // Each field gets its own pair of arrow-key actions and pair of page-key actions, all built
    // around this panel.
    NotchFilterLowerNudgeDownAction field1Down = new NotchFilterLowerNudgeDownAction(this);
    NotchFilterLowerNudgeUpAction field1Up = new NotchFilterLowerNudgeUpAction(this);

    FirstFrequencyCoarseDownAction field1PageDown = new FirstFrequencyCoarseDownAction(this);
    FirstFrequencyCoarseUpAction field1PageUp = new FirstFrequencyCoarseUpAction(this);

    SecondFrequencyFineDownAction field2Down = new SecondFrequencyFineDownAction(this);
    SecondFrequencyFineUpAction field2Up = new SecondFrequencyFineUpAction(this);

    SecondFrequencyCoarseDownAction field2PageDown = new SecondFrequencyCoarseDownAction(this);
    SecondFrequencyCoarseUpAction field2PageUp = new SecondFrequencyCoarseUpAction(this);

    ThirdFrequencyFineDownAction field3Down = new ThirdFrequencyFineDownAction(this);
    NotchFilterUpperNudgeUpAction field3Up = new NotchFilterUpperNudgeUpAction(this);

    NotchFilterUpperCoarseDownAction field3PageDown = new NotchFilterUpperCoarseDownAction(this);
    NotchFilterUpperCoarseUpAction field3PageUp = new NotchFilterUpperCoarseUpAction(this);

    // Each key stroke maps to a string key in the field's focused InputMap, and the same string
    // maps to an action in its ActionMap. All three fields share the four string keys, but each
    // field's ActionMap resolves them to that field's own actions. The keys therefore act only
    // while that field has focus.
    frequencyField1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, mask), new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    frequencyField1.getActionMap().put(new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), field1Down);
    frequencyField1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, mask), new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
    frequencyField1.getActionMap().put(new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), field1Up);
    frequencyField1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, mask), new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
    frequencyField1.getActionMap().put(new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), field1PageDown);
    frequencyField1.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, mask), new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
    frequencyField1.getActionMap().put(new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), field1PageUp);

    frequencyField2.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, mask), new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    frequencyField2.getActionMap().put(new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), field2Down);
    frequencyField2.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, mask), new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
    frequencyField2.getActionMap().put(new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), field2Up);
    frequencyField2.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, mask), new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
    frequencyField2.getActionMap().put(new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), field2PageDown);
    frequencyField2.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, mask), new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
    frequencyField2.getActionMap().put(new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), field2PageUp);

    frequencyField3.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, mask), new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString());
    frequencyField3.getActionMap().put(new PackedTextDecoder(new long[] {-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), field3Down);
    frequencyField3.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, mask), new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString());
    frequencyField3.getActionMap().put(new PackedTextDecoder(new long[] {231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), field3Up);
    frequencyField3.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, mask), new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString());
    frequencyField3.getActionMap().put(new PackedTextDecoder(new long[] {-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), field3PageDown);
    frequencyField3.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, mask), new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString());
    frequencyField3.getActionMap().put(new PackedTextDecoder(new long[] {-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), field3PageUp);

    // FocusPolicy looks the controls up at traversal time, so it only needs them assigned before
    // the first Tab press.
    setFocusTraversalPolicy(new FocusPolicy(this));

    // Runs last because it needs both this.filter and every control to exist.
    updateData();
  }


  /**
   * Ignores null and any effect that is not a NotchFilter. Only the reference changes here, and
   * the controls keep showing the old values until updateData runs.
   */
  public void setEffect(EffectInterface effect) {
    if (effect == null) {
      return;
    }
    if (!(effect instanceof NotchFilter)) {
      return;
    }
    this.filter = (NotchFilter) effect;
  }

  /**
   * Enter in a text field applies the typed value through the filter setter with false as the
   * second argument. Out-of-range or unparsable text instead moves focus to that row's slider.
   * That makes focusLost run for the field, which shows the error and restores the text. The two
   * menu items switch the automation last picked by showPopupMenu on or off.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == frequencyField1) {
      try {
        float freq = Float.parseFloat(frequencyField1.getText());
        // The accepted range is 20 to 20000 inclusive, the same span the sliders cover.
        if (freq < 20.0f || freq > 20000.0f) {
          frequencySlider1.grabFocus();
        } else {
          // The filter is updated first. The slider and ratio then read filter.centerFrequency
          // back, so they show what the filter holds rather than the raw input.
          filter.setCenterFrequency(freq,false);
          curvePanel.repaint();
          frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
              .log(1000)));
          // The ratio in this path is centerFrequency / width rounded to two places. For example,
          // 1000 / 250 gives 4.0.
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));

          // When linked, the width and bandwidth rows are rewritten from the filter, and each
          // value is sent again through its preview setter.
          if (filter.linked) {
            frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
                .log(1000)));
            frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
            filter.setWidthPreview(filter.width);
            frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                    .log(1000)));
            frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
            filter.setBandwidthPreview(filter.bandwidth);
          }
        }
      } catch (NumberFormatException e1) {
        // Unparsable text takes the same focus hand-off as an out-of-range value.
        frequencySlider1.grabFocus();
      }
    }
    else if (e.getSource() == frequencyField2) {
      try {
        float freq = Float.parseFloat(frequencyField2.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          frequencySlider2.grabFocus();
        } else {
          filter.setBandwidth(freq,false);
          curvePanel.repaint();
          frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
              .log(1000)));
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
          if (filter.linked) {
            frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
                .log(1000)));
            frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
            filter.setWidthPreview(filter.width);
            frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                    .log(1000)));
            frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
            filter.setCenterFrequencyPreview(filter.centerFrequency);
          }
        }
      } catch (NumberFormatException e1) {
        frequencySlider2.grabFocus();
      }
    }
    else if (e.getSource() == frequencyField3) {
      try {
        float freq = Float.parseFloat(frequencyField3.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          frequencySlider3.grabFocus();
        } else {
          filter.setWidth(freq,false);
          curvePanel.repaint();
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
          if (filter.linked) {
            frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                .log(1000)));
            frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
            filter.setCenterFrequencyPreview(filter.centerFrequency);
            frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                    .log(1000)));
            frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
            filter.setBandwidthPreview(filter.bandwidth);
          }
        }
      } catch (NumberFormatException e1) {
        frequencySlider3.grabFocus();
      }
    }
    else if (e.getSource() == enableMenuItem) {
      automation.setIsActive(true);
    }
    else if (e.getSource() == disableMenuItem) {
      automation.setIsActive(false);
    }
  }

  @Override
  public void focusGained(FocusEvent e) {}

  /**
   * For a text field, applies the value with true as the second argument, or shows an error dialog
   * and puts the filter's current value back into the field. For a slider, reads that row's text
   * field again and applies it the same way, without any dialog.
   */
  @Override
  public void focusLost(FocusEvent e) {
    if (e.getSource() == frequencyField1) {
      try {
        float freq = Float.parseFloat(frequencyField1.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          // The message joins translated text with the fixed bounds 20.0 and 20000.0, matching the
          // check above.
          JOptionPane.showMessageDialog(
              this,
              filter.translator.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
              + " 20.0 "
              + filter.translator.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + " 20000.0",
                  filter.translator.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
              JOptionPane.ERROR_MESSAGE);
          // Focus returns to the field and its text is restored from the filter, so the rejected
          // value never reaches the filter.
          frequencyField1.grabFocus();
          frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));

        } else {
          // The same update as on Enter, but with true as the second argument.
          filter.setCenterFrequency(freq,true);
          curvePanel.repaint();
          frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
              .log(1000)));
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));

          if (filter.linked) {
            frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
                .log(1000)));
            frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
            filter.setWidthPreview(filter.width);
            frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                    .log(1000)));
            frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
            filter.setBandwidthPreview(filter.bandwidth);
          }
        }
      } catch (NumberFormatException e1) {
        // Unparsable text gets its own message but the same recovery: focus back to the field and
        // the filter's value restored.
        JOptionPane.showMessageDialog(
            this,
            filter.translator.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                7633433101949060775L, 8110237259030098446L}).toString()),
                filter.translator.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
        frequencyField1.grabFocus();
        frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));

      }
    }
    else if (e.getSource() == frequencyField2) {
      try {
        float freq = Float.parseFloat(frequencyField2.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          JOptionPane.showMessageDialog(
              this,
              filter.translator.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
              + " 20.0 "
              + filter.translator.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + " 20000.0",
                  filter.translator.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
              JOptionPane.ERROR_MESSAGE);
          frequencyField2.grabFocus();
          frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));

        } else {
          filter.setBandwidth(freq,true);
          curvePanel.repaint();
          frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
              .log(1000)));
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
          if (filter.linked) {
            frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
                .log(1000)));
            frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
            filter.setWidthPreview(filter.width);
            frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                    .log(1000)));
            frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
            filter.setCenterFrequencyPreview(filter.centerFrequency);
          }
        }
      } catch (NumberFormatException e1) {
        JOptionPane.showMessageDialog(
            this,
            filter.translator.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                7633433101949060775L, 8110237259030098446L}).toString()),
                filter.translator.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
        frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));

        frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
      }
    }
    else if (e.getSource() == frequencyField3) {
      try {
        float freq = Float.parseFloat(frequencyField3.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          JOptionPane.showMessageDialog(
              this,
              filter.translator.translate(new PackedTextDecoder(new long[] {257312679122593613L, 7936489067468602544L, 6694758559394131604L, 1580916504526628262L, 6109156734638860564L}).toString())
              + " 20.0 "
              + filter.translator.translate(new PackedTextDecoder(new long[] {6843002327063790989L, 2536880651470991020L}).toString()) + " 20000.0",
                  filter.translator.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
              JOptionPane.ERROR_MESSAGE);
          frequencyField3.grabFocus();
          frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
        } else {
          filter.setWidth(freq,true);
          curvePanel.repaint();
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
          if (filter.linked) {
            frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                .log(1000)));
            frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
            filter.setCenterFrequencyPreview(filter.centerFrequency);
            frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                    .log(1000)));
            frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
            filter.setBandwidthPreview(filter.bandwidth);
          }
        }
      } catch (NumberFormatException e1) {
        JOptionPane.showMessageDialog(
            this,
            filter.translator.translate(new PackedTextDecoder(new long[] {-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                7633433101949060775L, 8110237259030098446L}).toString()),
                filter.translator.translate(new PackedTextDecoder(new long[] {-832321977300731423L, -5151116108266720965L}).toString()),
            JOptionPane.ERROR_MESSAGE);
        frequencyField3.grabFocus();
        frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
      }
    }
    else if (e.getSource() == frequencySlider1) {
      try {
        float freq = Float.parseFloat(frequencyField1.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          // Text outside the range is put back to the filter's value, and focus moves to the
          // field.
          frequencyField1.grabFocus();
          frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
        } else {

          filter.setCenterFrequency(freq,true);
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));

          if (filter.linked) {
            frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
                .log(1000)));
            frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
            filter.setWidthPreview(filter.width);
            frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                    .log(1000)));
            frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
            filter.setBandwidthPreview(filter.bandwidth);
          }
        }
      } catch (NumberFormatException e1) {
        frequencyField1.grabFocus();
        frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));

      }
    }
    else if (e.getSource() == frequencySlider2) {
      try {
        float freq = Float.parseFloat(frequencyField2.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          frequencyField2.grabFocus();
          frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
        } else {
          filter.setBandwidth(freq,true);
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
          if (filter.linked) {
            frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
                .log(1000)));
            frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
            filter.setWidthPreview(filter.width);
            frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                    .log(1000)));
            frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
            filter.setCenterFrequencyPreview(filter.centerFrequency);
          }
        }
      } catch (NumberFormatException e1) {
        frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));

        frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
      }
    }
    else if (e.getSource() == frequencySlider3) {
      try {
        float freq = Float.parseFloat(frequencyField3.getText());
        if (freq < 20.0f || freq > 20000.0f) {
          frequencyField3.grabFocus();
          frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
        } else {
          filter.setWidth(freq,true);
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
          if (filter.linked) {
            frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                .log(1000)));
            frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
            filter.setCenterFrequencyPreview(filter.centerFrequency);
            frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                    .log(1000)));
            frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
            filter.setBandwidthPreview(filter.bandwidth);
          }
        }
      } catch (NumberFormatException e1) {
        frequencyField3.grabFocus();
        frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));

      }
    }
  }

  /**
   * Applies slider moves only while that slider has focus. The other handlers call setValue on
   * sliders that do not hold focus. Those changes also fire change events, and this guard drops
   * them instead of feeding them back into the filter.
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() == frequencySlider1) {
      if (frequencySlider1.hasFocus()) {
        // This is the inverse of the log mapping. For example, value 500 gives 20 * 1000^0.5 ≈
        // 632.5 Hz.
        filter.setCenterFrequency((float) (20.0f * Math.pow(1000, frequencySlider1.getValue() / 1000.0f)), false);
        curvePanel.repaint();
        // The field shows the filter's value rounded to one decimal, not the raw slider result.
        frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));

        // In this path the ratio comes from filter.getQ() rather than from centerFrequency /
        // width.
        ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.getQ(), 2)));

        // When linked, the other two rows follow the filter. Unlike the text paths, no preview
        // setters are called here.
        if (filter.linked) {
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
          frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                  .log(1000)));
          frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
        }
      }
    }
    else if (e.getSource() == frequencySlider2) {
      // Same as slider 1, for bandwidth.
      if (frequencySlider2.hasFocus()) {
        filter.setBandwidth((float) (20.0f * Math.pow(1000, frequencySlider2.getValue() / 1000.0f)), false);
        curvePanel.repaint();
        frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));

        ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.getQ(), 2)));
        if (filter.linked) {
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
          frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                  .log(1000)));
          frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
        }
      }
    }
    else if (e.getSource() == frequencySlider3) {
      // Same as slider 1, for width.
      if (frequencySlider3.hasFocus()) {
        filter.setWidth((float) (20.0f * Math.pow(1000, frequencySlider3.getValue() / 1000.0f)), false);
        curvePanel.repaint();
        frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
        ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.getQ(), 2)));
        if (filter.linked) {
          frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
              .log(1000)));
          frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
          frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
              .log(1000)));
          frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
        }
      }
    }
  }

  /**
   * Only the link box is handled. updateData's setSelected also ends up here when the selection
   * changes, and it passes filter.linked back to setLinked.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == enabledCheckBox) {
      filter.setLinked(enabledCheckBox.isSelected());
    }
  }

  @Override
  public void mouseClicked(MouseEvent e) {}

  /**
   * Requires both the right button and the platform popup trigger. It is called from both press
   * and release because platforms differ on which of them is the trigger. Field or slider 1
   * selects automation 0, field or slider 3 selects automation 1, and any other source returns
   * without showing the menu.
   */
  private void showPopupMenu(MouseEvent e) {
    if (!SwingUtilities.isRightMouseButton(e)) {
      return;
    }
    if (!e.isPopupTrigger()) {
      return;
    }
    if (e.getSource() == frequencyField1 || e.getSource() == frequencySlider1) {
      automation = filter.getAutomation(0);
    }
    else if (e.getSource() == frequencyField3 || e.getSource() == frequencySlider3) {
      automation = filter.getAutomation(1);
    } else {
      return;
    }

    // Only the item that would flip the current state is visible.
    enableMenuItem.setVisible(!automation.getIsActive());
    disableMenuItem.setVisible(automation.getIsActive());
    contextMenu.show((Component) e.getSource(), e.getX(), e.getY());
  }


  @Override
  public void mousePressed(MouseEvent e) {
    showPopupMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showPopupMenu(e);
  }

  @Override
  public void mouseEntered(MouseEvent e) {}


  @Override
  public void mouseExited(MouseEvent e) {}


  /**
   * First writes the filter's three values into the sliders and fields, the ratio from getQ(), and
   * the link box. Then it parses each field back and applies it with true, in the order center,
   * bandwidth, width. When linked, each step rewrites the other rows, so a later step can change
   * what an earlier one wrote. Last, all three current values go to the preview setters.
   */
  public void updateData() {
    frequencySlider1
        .setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math.log(1000)));
    frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
    frequencySlider3
        .setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math.log(1000)));
    frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
    frequencySlider2
        .setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math.log(1000)));
    frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));

    ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.getQ(), 2)));
    enabledCheckBox.setSelected(filter.linked);
    curvePanel.repaint();


    // The text was just written by Double.toString, so parsing normally succeeds, and the filter
    // gets the value as shown after RoundingUtil.round. A failure or an out-of-range value skips
    // that row and leaves the filter unchanged.
    try {
      float freq1 = Float.parseFloat(frequencyField1.getText());
      if (freq1 >= 20.0f && freq1 <= 20000.0f) {
        filter.setCenterFrequency(freq1,true);
        frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
            .log(1000)));
        ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
        if (filter.linked) {
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
          filter.setWidthPreview(filter.width);
          frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
                  .log(1000)));
          frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
          filter.setBandwidthPreview(filter.bandwidth);
        }
      }
    } catch (NumberFormatException e) {}

    // The bandwidth row reads the field as it stands after the center step.
    try {
      float freq2 = Float.parseFloat(frequencyField2.getText());
      if (freq2 >= 20.0f && freq2 <= 20000.0f) {
        filter.setBandwidth(freq2,true);
        frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
            .log(1000)));
        ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
        if (filter.linked) {
          frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
              .log(1000)));
          frequencyField3.setText(Double.toString(RoundingUtil.round(filter.width, 1)));
          filter.setWidthPreview(filter.width);
          frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
                  .log(1000)));
          frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
          filter.setCenterFrequencyPreview(filter.centerFrequency);
        }
      }
    } catch (NumberFormatException e) {}

    // The width row runs last, so while linked its update has the final say on the other two rows.
    try {
      float freq3 = Float.parseFloat(frequencyField3.getText());
      if (freq3 >= 20.0f && freq3 <= 20000.0f) {
        filter.setWidth(freq3,true);
        frequencySlider3.setValue((int) (1000 * Math.log(filter.width / 20.0f) / Math
            .log(1000)));
        ratioLabel.setText(Float.toString((float) RoundingUtil.round(filter.centerFrequency / filter.width, 2)));
        if (filter.linked) {
          frequencySlider1.setValue((int) (1000 * Math.log(filter.centerFrequency / 20.0f) / Math
              .log(1000)));
          frequencyField1.setText(Double.toString(RoundingUtil.round(filter.centerFrequency, 1)));
          filter.setCenterFrequencyPreview(filter.centerFrequency);
          frequencySlider2.setValue((int) (1000 * Math.log(filter.bandwidth / 20.0f) / Math
              .log(1000)));
          frequencyField2.setText(Double.toString(RoundingUtil.round(filter.bandwidth, 1)));
          filter.setBandwidthPreview(filter.bandwidth);
        }
      }
    } catch (NumberFormatException e) {}



    // These are sent after all three setters, so the preview values match the final state.
    filter.setCenterFrequencyPreview(filter.centerFrequency);
    filter.setBandwidthPreview(filter.bandwidth);
    filter.setWidthPreview(filter.width);

  }

  /**
   * Turns the three rows, the ratio label and the link box on or off together. The graph is left
   * as it is.
   */
  public void enableControls(boolean enable) {
    frequencySlider1.setEnabled(enable);
    frequencyField1.setEnabled(enable);

    frequencySlider3.setEnabled(enable);
    frequencyField3.setEnabled(enable);

    frequencySlider2.setEnabled(enable);
    frequencyField2.setEnabled(enable);

    ratioLabel.setEnabled(enable);

    enabledCheckBox.setEnabled(enable);
  }

}
