/*
 * Implements lf1 but declares no members of its own.
 */
package unnamed;

public final class EmptyAppModule implements lf1 {
}
