/*
 * Declares no members; SharedHolder keeps one instance of it.
 */
package app.shared;

public class SharedToken {
}
