package util.collections;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import functions.CharSequenceTransform;

/**
 * Reading functions for iterables. In joinTo and joinToString a set bit of defaultMask means that
 * the parameter takes its default; marker is unused.
 */
class CollectionsKt___CollectionsKt {

   static boolean contains(Iterable iterable, Object element) {
      // A Collection uses its own contains; otherwise Objects.equals applies, so a null element
      // matches a null item.
      if (iterable instanceof Collection) return ((Collection) iterable).contains(element);
      for (Object item : iterable) {
         if (Objects.equals(item, element)) return true;
      }
      return false;
   }

   /**
    * Defaults, by the bit that the mask sets: separator ", " (2), prefix "" (4), postfix "" (8),
    * limit -1, no limit (16), truncated "..." (32), no transform (64).
    */
   static Appendable joinTo(Iterable iterable, Appendable buffer, CharSequence separator, CharSequence prefix,
         CharSequence postfix, int limit, CharSequence truncated, CharSequenceTransform transform, int defaultMask,
         Object marker) {
      if ((defaultMask & 2) != 0) separator = ", ";
      if ((defaultMask & 4) != 0) prefix = "";
      if ((defaultMask & 8) != 0) postfix = "";
      if ((defaultMask & 16) != 0) limit = -1;
      if ((defaultMask & 32) != 0) truncated = "...";
      if ((defaultMask & 64) != 0) transform = null;
      try {
         buffer.append(prefix);
         int count = 0;
         for (Object element : iterable) {
            // count rises before the limit test, so the separator for the first dropped element is
            // still written. Limit 2 over a, b, c with the other defaults gives "a, b, ...".
            if (++count > 1) buffer.append(separator);
            if (limit >= 0 && count > limit) break;
            buffer.append(transform != null ? transform.invoke(element) : String.valueOf(element));
         }
         // Reached only when an element was dropped; exactly limit elements end with no truncated
         // text.
         if (limit >= 0 && count > limit) buffer.append(truncated);
         buffer.append(postfix);
      } catch (IOException e) {
         // StringBuilder never throws here. Other Appendables may, and their IOException leaves
         // the method unchecked.
         throw new UncheckedIOException(e);
      }
      return buffer;
   }

   /** The defaults of joinTo, each bit one place lower, as there is no buffer to count */
   static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
         CharSequence postfix, int limit, CharSequence truncated, CharSequenceTransform transform, int defaultMask,
         Object marker) {
      // For example, mask 3 here means default separator and prefix, and it becomes 6 for joinTo.
      return joinTo(iterable, new StringBuilder(), separator, prefix, postfix, limit, truncated, transform,
            defaultMask << 1, marker).toString();
   }

   static Comparable max(Iterable iterable) {
      Iterator iterator = iterable.iterator();
      // An empty iterable throws. Elements must be Comparable with each other.
      if (!iterator.hasNext()) throw new NoSuchElementException();
      Comparable max = (Comparable) iterator.next();
      while (iterator.hasNext()) {
         Comparable element = (Comparable) iterator.next();
         // Only a strictly larger element replaces max, so on ties the first one stays.
         if (max.compareTo(element) < 0) max = element;
      }
      return max;
   }

   static Object singleOrNull(Iterable iterable) {
      Iterator iterator = iterable.iterator();
      // Null for no elements or for more than one, and also when the only element is null.
      if (!iterator.hasNext()) return null;
      Object single = iterator.next();
      return iterator.hasNext() ? null : single;
   }

   static List toList(Iterable iterable) {
      List result = new ArrayList();
      for (Object element : iterable) result.add(element);
      return result;
   }

   /** Keeps the order of the first appearance */
   static Set toSet(Iterable iterable) {
      return new LinkedHashSet(toList(iterable));
   }

   /** The distinct elements of both, in order */
   static List union(Iterable iterable, Iterable other) {
      // First appearances from iterable come first, then new elements of other; duplicates are
      // dropped.
      Set set = toSet(iterable);
      for (Object element : other) set.add(element);
      return new ArrayList(set);
   }
}
