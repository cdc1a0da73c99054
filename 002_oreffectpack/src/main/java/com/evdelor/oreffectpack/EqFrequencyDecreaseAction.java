package com.evdelor.oreffectpack;

/**
 * Lowers the focused band's frequency by 50 Hz.
 */
final class EqFrequencyDecreaseAction extends EqFrequencyStepAction {

  EqFrequencyDecreaseAction(ParametricEqualizerPanel panel) {
    super(panel, -50);
  }
}
