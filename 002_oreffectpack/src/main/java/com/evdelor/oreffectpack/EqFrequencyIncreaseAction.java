package com.evdelor.oreffectpack;

/**
 * Raises the focused band's frequency by 50 Hz.
 */
final class EqFrequencyIncreaseAction extends EqFrequencyStepAction {

  EqFrequencyIncreaseAction(ParametricEqualizerPanel panel) {
    super(panel, 50);
  }
}
