package com.evdelor.oreffectpack;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//Main controls panel: reverb graph, room size, early level, decay, modulation, dry and wet mix
final class DryWetEffectPanel extends JPanel implements ActionListener, FocusListener, ChangeListener {

  //Referred objects
  final ReverbPanel ownerPanel;
  ReverbGraphPanel curvePanel;

  //Parameter controls, one text field and one slider per row
  JTextField roomSizeText, earlyLevelText, decayText, modulationDepthText, dryMixText, wetMixText;
  JSlider roomSizeSlider, earlyLevelSlider, decaySlider, modulationDepthSlider, dryMixSlider, wetMixSlider;

  //Tail length display, filled by the parent's updateData
  JTextField delayText;

  //The same controls in automation index order (room size, early level, decay, modulation, dry, wet)
  private final JTextField[] texts;
  private final JSlider[] sliders;

  public DryWetEffectPanel(ReverbPanel parent, Reverb theEffect) {
    super();
    // The parent is required because every handler writes through ownerPanel.effect and then
    // calls ownerPanel.updateData().
    Objects.requireNonNull((this.ownerPanel = parent));
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(layout);
    // Row 0 across all three columns; the graph takes all spare width and height.
    curvePanel = new ReverbGraphPanel(parent, theEffect);
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 3;
    c.weightx = 1.;
    c.weighty = 1.;
    c.insets.top = 5;
    c.insets.left = 5;
    c.insets.right = 5;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.BOTH;
    layout.setConstraints(curvePanel, c);
    add(curvePanel);

    // Room size and modulation depth are shown as they are stored; the other four are
    // fractions shown in percent, so their sliders run 0..100.
    roomSizeText = new JTextField(6);
    roomSizeSlider = new JSlider(JSlider.HORIZONTAL, 1, 10001, 100);
    earlyLevelText = new JTextField(6);
    earlyLevelSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
    decayText = new JTextField(6);
    decaySlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
    modulationDepthText = new JTextField(6);
    modulationDepthSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
    dryMixText = new JTextField(6);
    dryMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
    wetMixText = new JTextField(6);
    wetMixSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);
    texts = new JTextField[]{roomSizeText, earlyLevelText, decayText, modulationDepthText, dryMixText, wetMixText};
    sliders = new JSlider[]{roomSizeSlider, earlyLevelSlider, decaySlider, modulationDepthSlider, dryMixSlider, wetMixSlider};
    // The labels are the effect's automation titles, in the same order.
    JLabel[] labels = new JLabel[]{
        new JLabel(theEffect.translator.translate(new PackedTextDecoder(new long[]{2272522697536497313L, -7155605779157261404L, 7839213692846588943L}).toString())),
        new JLabel(theEffect.translator.translate(new PackedTextDecoder(new long[]{-2020053328492476107L, 4212525986789445037L, -7681883910161217965L, 5778359529169300828L}).toString())),
        new JLabel(theEffect.translator.translate(new PackedTextDecoder(new long[]{2828063799215234325L, -264474960356742754L, -6754235049031601254L}).toString())),
        new JLabel(theEffect.translator.translate(new PackedTextDecoder(new long[]{-1963591664849869132L, 2990792093390280474L, -6072552432812490608L, 5810436715431065630L}).toString())),
        new JLabel(theEffect.translator.translate(new PackedTextDecoder(new long[]{-3651424882964193647L, -3216531689870983144L, 7897546906884882153L}).toString())),
        new JLabel(theEffect.translator.translate(new PackedTextDecoder(new long[]{1744157175738655566L, 5639559522480369298L, 8273562208985317843L}).toString()))
    };
    c.gridwidth = 1;
    c.weighty = 0.;
    c.fill = GridBagConstraints.HORIZONTAL;
    for (int i = 0; i < 6; ++i) {
      texts[i].addActionListener(this);
      texts[i].addFocusListener(this);
      // The parent also listens for mouse events on every control, for the automation menu.
      texts[i].addMouseListener(parent);
      sliders[i].setMajorTickSpacing((sliders[i].getMaximum() - sliders[i].getMinimum()) / 4);
      sliders[i].setPaintTicks(true);
      sliders[i].addChangeListener(this);
      sliders[i].addFocusListener(this);
      sliders[i].addMouseListener(parent);
      // Label, field and slider share row i + 1; only the slider widens.
      c.gridy = i + 1;
      c.gridx = 0;
      c.weightx = 0.;
      layout.setConstraints(labels[i], c);
      add(labels[i]);
      c.gridx = 1;
      layout.setConstraints(texts[i], c);
      add(texts[i]);
      c.gridx = 2;
      c.weightx = 1.;
      layout.setConstraints(sliders[i], c);
      add(sliders[i]);
    }

    // The tail length is only shown, never typed in.
    delayText = new JTextField(6);
    delayText.setEditable(false);
    c.gridy = 7;
    c.gridx = 1;
    c.weightx = 0.;
    c.insets.bottom = 5;
    layout.setConstraints(delayText, c);
    add(delayText);
    JLabel msLabel = new SmallLabel("ms");
    c.gridx = 2;
    layout.setConstraints(msLabel, c);
    add(msLabel);

    //Keyboard shortcut actions, per row: down, up, page down, page up
    Action[][] actions = new Action[][]{
        {new ReverbPreDelayDecrementAction(this), new EffectDecayPlus1Action(this), new EffectDecayMinus1250Action(this), new EffectDecayPlus1250Action(this)},
        {new EffectIntensityMinus1Action(this), new EffectIntensityPlus1Action(this), new EffectIntensityMinus5Action(this), new EffectIntensityPlus5Action(this)},
        {new EffectAmountMinus1Action(this), new ReverbGainIncrementAction(this), new ReverbGainCoarseDecrementAction(this), new ReverbGainCoarseIncrementAction(this)},
        {new ReverbToneDecrementAction(this), new ReverbToneIncrementAction(this), new ReverbToneCoarseDecrementAction(this), new ReverbToneCoarseIncrementAction(this)},
        {new ReverbDryMixDecrementAction(this), new ReverbDryMixIncrementAction(this), new ReverbDryMixCoarseDecrementAction(this), new EffectDryPlus5Action(this)},
        {new EffectWetMinus1Action(this), new EffectWetPlus1Action(this), new EffectWetMinus5Action(this), new EffectWetPlus5Action(this)}
    };
    for (int i = 0; i < 6; ++i) {
      texts[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
              new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString()
      );
      texts[i].getActionMap().put(new PackedTextDecoder(new long[]{-2536706265681023650L, -226430614924279848L, 4067090462614064425L}).toString(), actions[i][0]);
      texts[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0),
              new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString()
      );
      texts[i].getActionMap().put(new PackedTextDecoder(new long[]{231081545481810435L, 602011281861788570L, -6292608821273636189L}).toString(), actions[i][1]);
      texts[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0),
              new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString()
      );
      texts[i].getActionMap().put(new PackedTextDecoder(new long[]{-5916961314840067566L, 3525748384189662335L, 2090770551896039436L, 1592103388211422713L}).toString(), actions[i][2]);
      texts[i].getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0),
              new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString()
      );
      texts[i].getActionMap().put(new PackedTextDecoder(new long[]{-7573659406924640919L, -4653243462272378346L, -1681099622954237788L}).toString(), actions[i][3]);
    }
  }

  //Sends a value in display units (slider units) to the effect parameter of row i
  private void setParameter(int i, float value, boolean undoable) {
    Reverb effect = ownerPanel.effect;
    switch (i) {
      case 0: effect.setRoomSize(value, undoable); break;
      case 1: effect.setEarlyLevel(value / 100.0F, undoable); break;
      case 2: effect.setDecay(value / 100.0F, undoable); break;
      case 3: effect.setModulationDepth(value, undoable); break;
      case 4: effect.setDryMix(value / 100.0F, undoable); break;
      default: effect.setWetMix(value / 100.0F, undoable); break;
    }
  }

  //Automatically called by setting user input value to each of six text fields
  @Override
  public final void actionPerformed(ActionEvent e) {
    // Enter in a field: a value in range is sent without commit (false); a bad or out-of-range
    // value moves focus to the slider instead, and that focus loss then runs the validation
    // and dialog in focusLost.
    for (int i = 0; i < 6; ++i) {
      if (e.getSource() == texts[i]) {
        float value;
        try {
          if ((value = Float.parseFloat(texts[i].getText())) < sliders[i].getMinimum() || value > sliders[i].getMaximum()) {
            sliders[i].grabFocus();
            return;
          }
          setParameter(i, value, false);
          ownerPanel.updateData();
          return;
        } catch (NumberFormatException exception) {
          sliders[i].grabFocus();
          return;
        }
      }
    }
  }

  //Nothing to do when focus is gained
  @Override
  public final void focusGained(FocusEvent e) {

  }

  //Automatically called by focus shift from text field or slider due to other objects "clicked"
  @Override
  public final void focusLost(FocusEvent e) {
    for (int i = 0; i < 6; ++i) {
      if (e.getSource() == texts[i]) {
        float value;
        try {
          // On an invalid value an error dialog shows the allowed range, focus goes back
          // to the field, and updateData redraws the controls with the stored values.
          if ((value = Float.parseFloat(texts[i].getText())) < sliders[i].getMinimum() || value > sliders[i].getMaximum()) {
            JOptionPane.showMessageDialog(this,
                    ownerPanel.effect.translator.translate(
                            new PackedTextDecoder(new long[]{257312679122593613L, 7936489067468602544L, 6694758559394131604L,
                            1580916504526628262L, 6109156734638860564L}).toString())
                    + " " + sliders[i].getMinimum() + " " + ownerPanel.effect.translator.translate(
                            new PackedTextDecoder(new long[]{6843002327063790989L, 2536880651470991020L}).toString())
                    + " " + sliders[i].getMaximum(),
                    ownerPanel.effect.translator.translate(
                            new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                    JOptionPane.ERROR_MESSAGE);
            texts[i].grabFocus(); //Forces invalid user input to be replaced with valid value
            ownerPanel.updateData();
            return;
          }
          // Leaving a field with a valid value commits it (true), unlike Enter, which
          // sends without commit.
          setParameter(i, value, true);
          ownerPanel.updateData();
          return;
        } catch (NumberFormatException exception) {
          JOptionPane.showMessageDialog(this,
                  ownerPanel.effect.translator.translate(
                          new PackedTextDecoder(new long[]{-8815990025439667567L, 3236633105094173803L, -4527637844346866811L,
                          7633433101949060775L, 8110237259030098446L}).toString()),
                  ownerPanel.effect.translator.translate(
                          new PackedTextDecoder(new long[]{-832321977300731423L, -5151116108266720965L}).toString()),
                  JOptionPane.ERROR_MESSAGE);
          texts[i].grabFocus();
          ownerPanel.updateData();
          return;
        }
      }

      //Commit the slider value when the slider loses focus
      if (e.getSource() == sliders[i]) {
        setParameter(i, sliders[i].getValue(), true);
        return;
      }
    }
  }

  //Slider moves update the effect only while the slider has focus
  @Override
  public final void stateChanged(ChangeEvent e) {
    // Changes are ignored unless the slider has focus, so values set from code while redrawing
    // do not loop back into the effect.
    for (int i = 0; i < 6; ++i) {
      if (e.getSource() == sliders[i]) {
        if (sliders[i].hasFocus()) {
          setParameter(i, sliders[i].getValue(), false);
          ownerPanel.updateData();
        }
        return;
      }
    }
  }

}
