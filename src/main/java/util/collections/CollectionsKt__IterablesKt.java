package util.collections;

import java.util.Collection;

/**
 * Helpers for iterables.
 */
final class CollectionsKt__IterablesKt {

   /** The size of a collection, else the given default */
   static int collectionSizeOrDefault(Iterable iterable, int defaultValue) {
      // Other iterables are not walked; they get defaultValue.
      return iterable instanceof Collection ? ((Collection) iterable).size() : defaultValue;
   }
}
