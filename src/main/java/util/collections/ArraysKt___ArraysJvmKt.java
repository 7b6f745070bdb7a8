package util.collections;

import java.util.Arrays;
import java.util.List;

/**
 * Array functions that rest on java.util.Arrays. In the ...Default forms a set bit of defaultMask
 * means that the parameter takes its default; marker is unused.
 */
final class ArraysKt___ArraysJvmKt {

   /**
    * The list has a fixed size and is backed by the array: writes show in both, and add or remove
    * throw.
    */
   static List asList(Object[] array) {
      return Arrays.asList(array);
   }

   static Object[] copyIntoDefault(Object[] source, Object[] destination, int destinationOffset, int startIndex,
         int endIndex, int defaultMask, Object marker) {
      // Bit 1 would be destination, which has no default. For example, mask 14 on a 5-element
      // source copies all 5 elements to index 0.
      if ((defaultMask & 2) != 0) destinationOffset = 0;
      if ((defaultMask & 4) != 0) startIndex = 0;
      if ((defaultMask & 8) != 0) endIndex = source.length;
      System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
      return destination;
   }

   static void fill(Object[] array, Object element, int fromIndex, int toIndex) {
      // Arrays.fill takes the element last; fromIndex is inclusive and toIndex exclusive.
      Arrays.fill(array, fromIndex, toIndex, element);
   }

   static void fillDefault(Object[] array, Object element, int fromIndex, int toIndex, int defaultMask,
         Object marker) {
      if ((defaultMask & 2) != 0) fromIndex = 0;
      if ((defaultMask & 4) != 0) toIndex = array.length;
      fill(array, element, fromIndex, toIndex);
   }
}
