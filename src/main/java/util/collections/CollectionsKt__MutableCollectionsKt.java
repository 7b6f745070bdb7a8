/*
 * Adds an iterable's elements to a collection, using addAll for a Collection and one add per
 * element otherwise, and returns whether anything changed.
 */
package util.collections;

import java.util.Collection;

/**
 * Helpers for mutable collections.
 */
final class CollectionsKt__MutableCollectionsKt {

   static boolean addAll(Collection collection, Iterable elements) {
      if (elements instanceof Collection) return collection.addAll((Collection) elements);
      boolean changed = false;
      for (Object element : elements) changed |= collection.add(element);
      return changed;
   }
}
