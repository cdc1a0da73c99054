package com.evdelor.oreffectpack;

/**
 * Raises the focused band's gain by 2 dB; 19.0 dB becomes 21.0 and is clamped to 20.0.
 */
final class EqualizerCoarseIncreaseAction extends EqGainStepAction {

  EqualizerCoarseIncreaseAction(ParametricEqualizerPanel panel) {
    super(panel, 20);
  }
}
