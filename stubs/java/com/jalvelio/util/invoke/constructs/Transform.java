// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.invoke.constructs;

/**
 * A function from one value to another.
 */
public interface Transform<I, O> {
  O transform(I input);
}
