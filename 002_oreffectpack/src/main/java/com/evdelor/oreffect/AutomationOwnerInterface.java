package com.evdelor.oreffect;

/**
 * An object whose parameters can be automated. Each automation has a fixed index, which is also
 * the order in which the owner saves them.
 */
public interface AutomationOwnerInterface {

  /**
   * Returns the number of automations.
   *
   * @return the number of automations
   */
  int getNumAutomations();

  /**
   * Returns an automation.
   *
   * @param index the index of the automation
   * @return the automation, or null for an index out of range
   */
  Automation getAutomation(int index);
}
