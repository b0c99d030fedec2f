package accessibility;

import S.i_2;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.j_2;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import l2.h_2;

/**
 * One delegate class for several widgets. kind decides the behaviour and the runtime type that
 * target must have; a mismatched pair throws ClassCastException on first use.
 */
public final class AccessibilityDelegateWrapper extends R.b_2 {
    public final int kind;
    public final Object target;

    public AccessibilityDelegateWrapper(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        // Only kind 2 changes the event. The checked state is set after the base call so the base
        // class cannot overwrite it.
        switch (kind) {
            case 2:
                CheckableImageButton checkableImageButton = (CheckableImageButton) target;
                super.c(view, accessibilityEvent);
                accessibilityEvent.setChecked(checkableImageButton.o);
                return;
            default:
                super.c(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void d(View view, i_2 nodeInfo) {
        int visibleIndex;
        Object obj = target;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.a;
        View.AccessibilityDelegate accessibilityDelegate = this.a;
        // Every branch lets the platform delegate fill the node first, so the fields set
        // afterwards sit on top of the defaults.
        switch (kind) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                // Position among the visible buttons, or -1 when the view is not one of the group's buttons
                visibleIndex = -1;
                if (view instanceof MaterialButton) {
                    int buttonCount = 0;
                    // Counts only visible MaterialButton children before this view; 8 is
                    // View.GONE. Example: children button, gone button, text view, this button
                    // gives index 1.
                    for (int i4 = 0; i4 < materialButtonToggleGroup.getChildCount(); i4++) {
                        if (materialButtonToggleGroup.getChildAt(i4) == view) {
                            visibleIndex = buttonCount;
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(i4) instanceof MaterialButton
                                && materialButtonToggleGroup.getChildAt(i4).getVisibility() != 8) {
                            buttonCount++;
                        }
                    }
                }
                // The cast is unconditional, so this kind must only be attached to MaterialButton
                // views.
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, visibleIndex, 1, false, ((MaterialButton) view).z));
                return;
            case 1:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.a);
                j_2 picker = (j_2) obj;
                // The label for action 16 switches with the visibility of w; 0 is View.VISIBLE.
                String string = picker.w.getVisibility() == 0 ? picker.getString(2131951852) : picker.getString(2131951850);
                nodeInfo.b(new S.d_2(16, string));
                return;
            case 2:
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setCheckable(checkableImageButton.p);
                accessibilityNodeInfo.setChecked(checkableImageButton.o);
                return;
            case 3:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) obj).I_3);
                return;
            // The default branch covers kind 4 and any unlisted kind. It advertises dismiss, but g
            // acts on that action only for kind 4.
            default:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                nodeInfo.a(1048576);
                accessibilityNodeInfo.setDismissable(true);
                return;
        }
    }

    @Override
    public boolean g(View view, int i, Bundle bundle) {
        switch (kind) {
            case 4:
                // 1048576 is the dismiss action
                if (i == 1048576) {
                    ((l2.i_2) ((h_2) target)).a(3);
                    // Returning true marks the action as consumed, so the base handler is not
                    // called.
                    return true;
                }
                return super.g(view, i, bundle);
            default:
                return super.g(view, i, bundle);
        }
    }
}
