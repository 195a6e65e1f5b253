/*
 * Checked exception for a module that is not available; it keeps the module and names it in the
 * message, e.g. "FMS module not available".
 */
package com.jalvelio.backup5.plugin.sims.module;

public class NoModuleConfigException extends Exception {

  private static final long serialVersionUID = 592396979774424891L;
  
  private final Module module;

  public NoModuleConfigException(Module product) {
    super(product.name() + " module not available");
    this.module = product;
  }

  public Module getModule() {
    return module;
  }
  
}
