package component;

/**
 * Marks a view that holds one list item.
 */
public interface ItemHolderComponent {
}
