package app.theme;

import android.content.Context;

import d4.AttrUtils;
import r2.ShareHelper;

public final class ThemeAttributes {
    /**
     * Math.round rounds 5.1000000000000005 to 5.
     */
    public static final int ROUNDED_VALUE = (int) Math.round(5.1000000000000005);

    public final int sizeA;
    public final int sizeB;
    public final int sizeC;
    public final boolean enabled;
    public final float density;
    /**
     * Attributes the theme does not define fall back to false and 0. density is read once, so
     * later configuration changes are not reflected.
     */
    public ThemeAttributes(Context context) {
        boolean enabled = AttrUtils.getBoolean(context, 2130969029, false);
        int sizeA = ShareHelper.getIntAttr(context, 2130969028, 0);
        int sizeB = ShareHelper.getIntAttr(context, 2130969027, 0);
        int sizeC = ShareHelper.getIntAttr(context, 2130968881, 0);
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.sizeC = sizeC;
        this.density = density;
    }

}
