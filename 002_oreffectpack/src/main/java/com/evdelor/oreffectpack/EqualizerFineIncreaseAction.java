package com.evdelor.oreffectpack;

/**
 * Raises the focused band's gain by 0.1 dB.
 */
final class EqualizerFineIncreaseAction extends EqGainStepAction {

  EqualizerFineIncreaseAction(ParametricEqualizerPanel panel) {
    super(panel, 1);
  }
}
