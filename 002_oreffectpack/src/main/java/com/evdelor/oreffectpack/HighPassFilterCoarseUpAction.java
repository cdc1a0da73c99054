package com.evdelor.oreffectpack;

/**
 * Coarse step of 50 slider units upward: each press multiplies the cutoff by about 1.41
 * (1000^0.05), and the clamp keeps it at 20000 or below.
 */
final class HighPassFilterCoarseUpAction extends HighPassFilterStepAction {

  HighPassFilterCoarseUpAction(HighPassFilterPanel panelArg) {
    super(panelArg, 50);
  }
}
