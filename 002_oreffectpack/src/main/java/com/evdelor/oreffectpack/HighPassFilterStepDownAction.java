package com.evdelor.oreffectpack;

/**
 * Moves the cutoff slider one step down.
 */
final class HighPassFilterStepDownAction extends HighPassFilterStepAction {

  HighPassFilterStepDownAction(HighPassFilterPanel panelArg) {
    super(panelArg, -1);
  }
}
