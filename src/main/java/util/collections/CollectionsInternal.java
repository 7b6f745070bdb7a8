/*
 * Empty package-private class, visible only inside util.collections.
 */
package util.collections;

class CollectionsInternal { }
