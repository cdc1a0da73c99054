package com.evdelor.orgenerator;

/**
 * The GUI panel of a generator. The host shows it as a javax.swing.JPanel and creates it with a
 * public constructor that takes the generator, as its runtime class.
 */
public interface GeneratorPanelInterface {

  /**
   * Copies the generator's values into the controls.
   */
  void updateData();
}
