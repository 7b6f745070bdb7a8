/*
 * Builds LinkedHashMaps from MapPair entries; a repeated key keeps its first position but takes
 * the last value.
 */
package util.collections;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import tuples.MapPair;

/**
 * Map factories; the maps they build keep the order of insertion.
 */
final class MapsKt__MapsKt {

   static Map emptyMap() {
      return Collections.emptyMap();
   }

   static Map mapOf(MapPair... pairs) {
      // Presizing through mapCapacity avoids rehashing: 4 pairs give capacity 6, since 4 / 0.75 +
      // 1 = 6.33 and the cast truncates it.
      Map map = new LinkedHashMap(MapsKt__MapsJVMKt.mapCapacity(pairs.length));
      for (MapPair pair : pairs) map.put(pair.getKey(), pair.getValue());
      return map;
   }

   static Map toMap(Iterable pairs) {
      Map map = new LinkedHashMap();
      // Every element must be a MapPair, or the cast throws ClassCastException.
      for (Object pair : pairs) map.put(((MapPair) pair).getKey(), ((MapPair) pair).getValue());
      return map;
   }

   /** An unmodifiable copy */
   static Map toReadOnlyMap(Map map) {
      return Collections.unmodifiableMap(new LinkedHashMap(map));
   }
}
