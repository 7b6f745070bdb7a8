/*
 * List helpers built on java.util; the empty results share the immutable Collections.emptyList.
 */
package util.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * List factories and list helpers.
 */
final class CollectionsKt__CollectionsKt {

   static List emptyList() {
      return Collections.emptyList();
   }

   static int lastIndex(List list) {
      // An empty list gives -1.
      return list.size() - 1;
   }

   static List listOf(Object... elements) {
      // Arrays.asList wraps the varargs array, so the list is fixed-size: set works, but add and
      // remove throw UnsupportedOperationException.
      return elements.length > 0 ? Arrays.asList(elements) : emptyList();
   }

   static List orEmpty(List list) {
      return list != null ? list : emptyList();
   }

   static void throwIndexOverflow() {
      throw new ArithmeticException("Index overflow has happened.");
   }
}
