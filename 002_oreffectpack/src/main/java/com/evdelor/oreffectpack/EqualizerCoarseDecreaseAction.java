package com.evdelor.oreffectpack;

/**
 * Lowers the focused band's gain by 2 dB; -19.0 dB becomes -21.0 and is clamped to -20.0.
 */
final class EqualizerCoarseDecreaseAction extends EqGainStepAction {

  EqualizerCoarseDecreaseAction(ParametricEqualizerPanel panel) {
    super(panel, -20);
  }
}
