/*
 * Package-private readers over Object and int or char arrays. An empty array makes first and
 * single throw, while maxOrNull and singleOrNull return null for it.
 */
package util.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reading functions for arrays.
 */
class ArraysKt___ArraysKt {

   static List filterNotNull(Object[] array) {
      List result = new ArrayList();
      for (Object element : array) {
         if (element != null) result.add(element);
      }
      return result;
   }

   static Object first(Object[] array) {
      if (array.length == 0) throw new NoSuchElementException("Array is empty.");
      return array[0];
   }

   static Integer maxOrNull(int[] array) {
      if (array.length == 0) return null;
      // Seeding with element 0 lets all-negative arrays work: {-5, -2} gives -2, whereas a seed of
      // 0 would give 0.
      int max = array[0];
      for (int element : array) max = Math.max(max, element);
      return max;
   }

   static char single(char[] array) {
      if (array.length == 0) throw new NoSuchElementException("Array is empty.");
      if (array.length > 1) throw new IllegalArgumentException("Array has more than one element.");
      return array[0];
   }

   static Object singleOrNull(Object[] array) {
      // Null means both "not exactly one element" and "one null element", so {} and {null} give
      // the same result.
      return array.length == 1 ? array[0] : null;
   }

   static List toList(Object[] array) {
      return new ArrayList(Arrays.asList(array));
   }
}
