/*
 * Forwards emptySet to SetsKt___SetsKt, which is also its superclass.
 */
package util.collections;

import java.util.Set;

/**
 * Collections convenience functions.
 */
public final class SetsKt extends SetsKt___SetsKt {
   public static Set emptySet() {
      return SetsKt___SetsKt.emptySet();
   }
}
