/*
 * Gathers array helpers behind one static class: each method forwards its arguments unchanged to
 * ArraysKt___ArraysJvmKt or ArraysKt___ArraysKt and returns its result, and the class also
 * inherits from ArraysKt___ArraysKt. No method here adds checks or logic of its own.
 */
package util.collections;

import java.util.List;

/**
 * Convenience functions for arrays.
 */
public final class ArraysKt extends ArraysKt___ArraysKt {
    public static List asList(Object[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    /**
     * All seven arguments go to ArraysKt___ArraysJvmKt in the same order; defaultMask and marker
     * are passed on and not read here.
     */
    public static Object[] copyIntoDefault(Object[] source, Object[] destination, int destinationOffset, int startIndex,
            int endIndex, int defaultMask, Object marker) {
        return ArraysKt___ArraysJvmKt.copyIntoDefault(source, destination, destinationOffset, startIndex, endIndex,
                defaultMask, marker);
    }

    public static void fill(Object[] array, Object element, int fromIndex, int toIndex) {
        ArraysKt___ArraysJvmKt.fill(array, element, fromIndex, toIndex);
    }

    public static void fillDefault(Object[] array, Object element, int fromIndex, int toIndex, int defaultMask,
            Object marker) {
        ArraysKt___ArraysJvmKt.fillDefault(array, element, fromIndex, toIndex, defaultMask, marker);
    }

    public static List filterNotNull(Object[] array) {
        return ArraysKt___ArraysKt.filterNotNull(array);
    }

    public static Object first(Object[] array) {
        return ArraysKt___ArraysKt.first(array);
    }

    public static Integer maxOrNull(int[] array) {
        return ArraysKt___ArraysKt.maxOrNull(array);
    }

    public static char single(char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static Object singleOrNull(Object[] array) {
        return ArraysKt___ArraysKt.singleOrNull(array);
    }

    public static List toList(Object[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }
}
