package util.collections;

/**
 * Map sizing.
 */
final class MapsKt__MapsJVMKt {

   /** A HashMap capacity that holds size entries without growing at the default load factor */
   static int mapCapacity(int size) {
      // Sizes 0 to 2 give capacities 1 to 3.
      if (size < 3) return size + 1;
      // For example, 6 entries give 6 / 0.75 + 1 = 9.
      if (size < (1 << 30)) return (int) (size / 0.75f + 1.0f);
      return Integer.MAX_VALUE;
   }
}
