/*
 * Abstract read-only collection base whose elements are all typed Any.
 */
package app.collection.wrap

abstract class ObjectCollection : Collection<Any>
