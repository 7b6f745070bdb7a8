package util.collections;

/**
 * The base of MapsKt; it adds no members.
 */
class MapsKt___MapsKt { }
