package com.evdelor.oreffectpack;

/**
 * Coarse step of 50 slider units downward: each press divides the cutoff by about 1.41
 * (1000^0.05), and the clamp keeps it at 20 or above.
 */
final class HighPassFilterCoarseDownAction extends HighPassFilterStepAction {

  HighPassFilterCoarseDownAction(HighPassFilterPanel panelArg) {
    super(panelArg, -50);
  }
}
