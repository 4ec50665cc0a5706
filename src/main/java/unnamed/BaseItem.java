/*
 * Empty abstract base type with no members; its only use is as a shared supertype.
 */
package unnamed;

public abstract class BaseItem {
}
