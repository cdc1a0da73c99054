package com.evdelor.oreffectpack;

/**
 * Lowers the focused band's gain by 0.1 dB.
 */
final class EqGainDecreaseAction extends EqGainStepAction {

  EqGainDecreaseAction(ParametricEqualizerPanel panel) {
    super(panel, -1);
  }
}
