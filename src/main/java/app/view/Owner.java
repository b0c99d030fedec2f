package app.view;

/**
 * Something a CallbackHolder can be made for (it is kept as the holder's target).
 */
public interface Owner {
}
