package com.evdelor.oreffectpack;

/**
 * Moves the cutoff slider one step up; one step near the top changes the cutoff by far more
 * hertz than near the bottom.
 */
final class HighPassFilterStepUpAction extends HighPassFilterStepAction {

  HighPassFilterStepUpAction(HighPassFilterPanel panelArg) {
    super(panelArg, 1);
  }
}
