package util.collections;

import java.util.Collections;
import java.util.Set;

/**
 * The base of SetsKt.
 */
class SetsKt___SetsKt {

   /**
    * A shared immutable set; add throws UnsupportedOperationException.
    */
   static Set emptySet() {
      return Collections.emptySet();
   }
}
