/*
 * Holds fifteen theme attribute ids in one fixed array, with the player colours first and the card
 * background and strokes last.
 */
package app.handlers;

import com.elrizo.arabic.R;

public abstract class ThemeAttributes {
    /**
     * When this array is passed to obtainStyledAttributes, the returned values follow this order,
     * for example playerPrimary at index 1 and cardStrokeFemale at 14.
     */
    public static final int[] themeAttributes = {R.attr.playerBackground, R.attr.playerPrimary, R.attr.playerOnPrimary, R.attr.playerOnSurface, R.attr.playerOnSurfaceVariant, R.attr.playerSurfaceVariant, R.attr.playerBackgroundColor, R.attr.playerPrimaryColor, R.attr.playerOnPrimaryColor, R.attr.playerOnSurfaceColor, R.attr.playerOnSurfaceVariantColor, R.attr.playerGray, R.attr.cardBackgroundColor, R.attr.cardStrokeMale, R.attr.cardStrokeFemale};
}
