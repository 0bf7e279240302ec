package component;

/**
 * Marks a view that holds one plain item.
 */
public interface SimpleHolderComponent {
}
