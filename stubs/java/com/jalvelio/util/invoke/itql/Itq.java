// Replacement for the maker's utility library (com.jalvelio.util), not the real thing: written from its callers.
package com.jalvelio.util.invoke.itql;

import com.jalvelio.util.invoke.constructs.Transform;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A list query, from an array and select through a Transform.
 */
public class Itq<T> implements Iterable<T> {
  private final List<T> items;

  private Itq(List<T> items) {
    this.items = items;
  }

  public static <T> Itq<T> from(T[] items) {
    return new Itq<T>(Arrays.asList(items));
  }

  public <O> Itq<O> select(Transform<? super T, ? extends O> transform) {
    return new Itq<O>(items.stream().<O>map(transform::transform).toList());
  }

  public Iterator<T> iterator() {
    return items.iterator();
  }
}
