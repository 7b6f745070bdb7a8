package util.collections;

import java.util.Collections;
import java.util.List;

/**
 * List factories that rest on java.util.Collections.
 */
final class CollectionsKt__CollectionsJVMKt {

   static List singletonList(Object element) {
      return Collections.singletonList(element);
   }
}
