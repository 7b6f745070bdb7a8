/*
 * Map helpers: each method forwards unchanged to MapsKt__MapsJVMKt or MapsKt__MapsKt; the class
 * also extends MapsKt___MapsKt.
 */
package util.collections;

import java.util.Map;

import tuples.MapPair;

/**
 * Maps convenience functions.
 */
public final class MapsKt extends MapsKt___MapsKt {
   public static int mapCapacity(int size) {
      return MapsKt__MapsJVMKt.mapCapacity(size);
   }

   public static Map emptyMap() {
      return MapsKt__MapsKt.emptyMap();
   }

   /**
    * Varargs: mapOf() forwards an empty MapPair array.
    */
   public static Map mapOf(MapPair... pairs) {
      return MapsKt__MapsKt.mapOf(pairs);
   }

   public static Map toMap(Iterable pairs) {
      return MapsKt__MapsKt.toMap(pairs);
   }

   public static Map toReadOnlyMap(Map map) {
      return MapsKt__MapsKt.toReadOnlyMap(map);
   }
}
