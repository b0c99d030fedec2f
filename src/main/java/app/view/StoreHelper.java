package app.view;

/**
 * Opens the database a Store keeps its entries in.
 */
public interface StoreHelper {
}
