/*
 * Checks the collection and array helpers in CollectionsKt, ArraysKt, MapsKt and SetsKt, called as
 * plain static methods. The Default and nine-argument forms take every parameter plus a bit mask.
 * Bit i set means parameter i after the receiver takes its default, and whatever value is passed
 * in that place is ignored.
 */
package util.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

import tuples.MapPair;

public class CollectionHelpersTest {

   private final List numbers = Arrays.asList(1, 2, 3);

   @Test
   public void joinToStringAndJoinToApplyTheirDefaultsLimitAndTransform() {
      // Mask 63 sets all six bits, so every argument takes its default, giving a comma-space
      // separator and no brackets.
      assertEquals("1, 2, 3", CollectionsKt.joinToString(numbers, null, null, null, 0, null, null, 63, null));
      // Mask 16 defaults only the truncation text; with limit 2, two elements are joined and ...
      // stands for the rest.
      assertEquals("<1|2|...>", CollectionsKt.joinToString(numbers, "|", "<", ">", 2, null, null, 16, null));
      // Mask 0x37 leaves bit 3 clear, so the limit 0 is used and only the truncation text is
      // written.
      assertEquals("...", CollectionsKt.joinToString(numbers, null, null, null, 0, null, null, 0x37, null));
      StringBuilder buffer = new StringBuilder("n:");
      // Mask 0x3c keeps buffer, separator and transform; the text is appended after what the
      // buffer already holds.
      CollectionsKt.joinTo(numbers, buffer, "-", null, null, 0, null, element -> "#" + element, 0x3c, null);
      assertEquals("n:#1-#2-#3", buffer.toString());
   }

   @Test
   public void firstSingleAndMaxRefuseEmptyOrTooManyElements() {
      assertEquals(1, ArraysKt.first(new Object[] {1, 2}));
      assertThrows(NoSuchElementException.class, () -> ArraysKt.first(new Object[0]));
      assertEquals('a', ArraysKt.single(new char[] {'a'}));
      assertThrows(NoSuchElementException.class, () -> ArraysKt.single(new char[0]));
      assertThrows(IllegalArgumentException.class, () -> ArraysKt.single(new char[] {'a', 'b'}));
      assertNull(ArraysKt.singleOrNull(new Object[] {1, 2}));
      assertNull(CollectionsKt.singleOrNull(numbers));
      assertEquals(Integer.valueOf(7), ArraysKt.maxOrNull(new int[] {3, 7, -2}));
      assertNull(ArraysKt.maxOrNull(new int[0]));
      assertEquals(3, CollectionsKt.max(Arrays.asList(2, 3, 1)));
      assertThrows(NoSuchElementException.class, () -> CollectionsKt.max(CollectionsKt.emptyList()));
   }

   @Test
   public void toListToSetAndUnionKeepTheOrder() {
      assertEquals(Arrays.asList(1, 3), ArraysKt.filterNotNull(new Object[] {1, null, 3}));
      // toSet drops the second 3 but keeps the order of first appearance.
      assertEquals(Arrays.asList(3, 1, 2), Arrays.asList(CollectionsKt.toSet(Arrays.asList(3, 1, 3, 2)).toArray()));
      // union keeps the first list's order and appends only the second list's new elements.
      assertEquals(Arrays.asList(3, 1, 2, 5), CollectionsKt.union(Arrays.asList(3, 1, 3), Arrays.asList(2, 1, 5)));
      assertEquals(SetsKt.emptySet(), CollectionsKt.toSet(CollectionsKt.emptyList()));
   }

   @Test
   public void mapsKeepTheOrderAndTheReadOnlyCopyRefusesAChange() {
      Map map = MapsKt.mapOf(new MapPair("b", 1), new MapPair("a", 2), new MapPair("c", 3));
      assertEquals(Arrays.asList("b", "a", "c"), Arrays.asList(map.keySet().toArray()));
      Map fromPairs = MapsKt.toMap(Arrays.asList(new MapPair("z", 1), new MapPair("y", 2)));
      assertEquals(Arrays.asList("z", "y"), Arrays.asList(fromPairs.keySet().toArray()));
      Map readOnly = MapsKt.toReadOnlyMap(map);
      assertThrows(UnsupportedOperationException.class, () -> readOnly.put("d", 4));
      // Changing the source after the copy leaves the read-only map at three entries, so it is a
      // snapshot, not a view.
      map.put("d", 4);
      assertEquals(3, readOnly.size());
   }

   @Test
   public void copyIntoAndFillTakeTheWholeArrayByDefault() {
      Object[] destination = new Object[4];
      // Mask 2|4|8 defaults offset, start and end, so the 9s are ignored and a and b land at
      // indexes 0 and 1.
      ArraysKt.copyIntoDefault(new Object[] {"a", "b"}, destination, 9, 9, 9, 2 | 4 | 8, null);
      assertArrayEquals(new Object[] {"a", "b", null, null}, destination);
      // Mask 8 defaults only the end: source elements from index 1 to the end, b and c, go to
      // index 2 onward.
      ArraysKt.copyIntoDefault(new Object[] {"a", "b", "c"}, destination, 2, 1, 9, 8, null);
      assertArrayEquals(new Object[] {"a", "b", "b", "c"}, destination);
      // Mask 2 defaults fromIndex to 0 and keeps toIndex 3, filling indexes 0 to 2.
      ArraysKt.fillDefault(destination, "x", 9, 3, 2, null);
      assertArrayEquals(new Object[] {"x", "x", "x", "c"}, destination);
      // Mask 4 defaults toIndex to the length 4 and keeps fromIndex 2.
      ArraysKt.fillDefault(destination, "y", 2, 9, 4, null);
      assertArrayEquals(new Object[] {"x", "x", "y", "y"}, destination);
   }
}
