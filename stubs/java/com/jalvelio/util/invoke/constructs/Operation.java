// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.invoke.constructs;

/**
 * An action on one value.
 */
public interface Operation<T> {
  void perform(T input);
}
