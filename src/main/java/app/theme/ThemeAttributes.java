/*
 * Resolves the theme's elevation-overlay switch, its overlay, accent and surface colors, and the
 * display density from a Context once, and keeps them in final fields.
 */
package app.theme;

import android.content.Context;

import com.elrizo.arabic.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ThemeAttributes {
    /**
     * Math.round of this double gives the long 5, which the cast narrows to the int 5.
     */
    public static final int ROUNDED_VALUE = (int) Math.round(5.1000000000000005);

    public final int sizeA;
    public final int sizeB;
    public final int sizeC;
    public final boolean enabled;
    public final float density;
    public ThemeAttributes(Context context) {
        // Each lookup falls back to false or 0 when the theme lacks the attribute, so an unstyled
        // Context yields a disabled overlay and zero colors.
        boolean enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int sizeA = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int sizeB = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int sizeC = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.sizeC = sizeC;
        this.density = density;
    }

}
