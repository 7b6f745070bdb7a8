/*
 * Gathers list, set and iterable helpers behind one static class. Each method forwards its
 * arguments unchanged to one of five delegate classes and returns their result: singletonList goes
 * to the JVM-specific class, the list builders and lastIndex to CollectionsKt__CollectionsKt,
 * collectionSizeOrDefault to the iterables class, addAll to the mutable-collections class, and the
 * rest to CollectionsKt___CollectionsKt, which this class also extends.
 */
package util.collections;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import functions.CharSequenceTransform;

/**
 * Collections convenience functions.
 */
public final class CollectionsKt extends CollectionsKt___CollectionsKt {
   public static List singletonList(Object element) {
      return CollectionsKt__CollectionsJVMKt.singletonList(element);
   }

   public static List emptyList() {
      return CollectionsKt__CollectionsKt.emptyList();
   }

   public static int lastIndex(List list) {
      return CollectionsKt__CollectionsKt.lastIndex(list);
   }

   /**
    * Varargs call: listOf() passes an empty array and listOf(a, b) passes a two-element array to
    * the delegate.
    */
   public static List listOf(Object... elements) {
      return CollectionsKt__CollectionsKt.listOf(elements);
   }

   public static List orEmpty(List list) {
      return CollectionsKt__CollectionsKt.orEmpty(list);
   }

   /**
    * Returns nothing itself; whatever the delegate does or throws reaches the caller.
    */
   public static void throwIndexOverflow() {
      CollectionsKt__CollectionsKt.throwIndexOverflow();
   }

   public static int collectionSizeOrDefault(Iterable iterable, int defaultValue) {
      return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultValue);
   }

   public static boolean addAll(Collection collection, Iterable elements) {
      return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
   }

   public static boolean contains(Iterable iterable, Object element) {
      return CollectionsKt___CollectionsKt.contains(iterable, element);
   }

   /**
    * All ten arguments are forwarded in order, and the Appendable the delegate returns is handed
    * back.
    */
   public static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix,
         CharSequence postfix, int limit, CharSequence truncated, CharSequenceTransform transform, int defaultMask,
         Object marker) {
      return CollectionsKt___CollectionsKt.joinTo(iterable, buffer, separator, prefix, postfix, limit, truncated,
            transform, defaultMask, marker);
   }

   /**
    * Takes the same parameters as joinTo except the buffer, and returns the delegate's String.
    */
   public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
         CharSequence postfix, int limit, CharSequence truncated, CharSequenceTransform transform, int defaultMask,
         Object marker) {
      return CollectionsKt___CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated,
            transform, defaultMask, marker);
   }

   public static Comparable max(Iterable iterable) {
      return CollectionsKt___CollectionsKt.max(iterable);
   }

   public static Object singleOrNull(Iterable iterable) {
      return CollectionsKt___CollectionsKt.singleOrNull(iterable);
   }

   public static List toList(Iterable iterable) {
      return CollectionsKt___CollectionsKt.toList(iterable);
   }

   public static Set toSet(Iterable iterable) {
      return CollectionsKt___CollectionsKt.toSet(iterable);
   }

   public static List union(Iterable iterable, Iterable other) {
      return CollectionsKt___CollectionsKt.union(iterable, other);
   }
}
