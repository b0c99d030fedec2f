/*
 * Customizes accessibility info for several Material components through one delegate class. The
 * int kind chosen at construction decides how the Object target is cast and used: 0 a toggle
 * group, 1 a calendar picker, 2 a checkable image button, 3 a navigation menu item view, 4 a
 * transient bottom bar. Node-info requests start from the platform delegate's default info for the
 * view and then add state for that kind. Event setup adds the checked flag only for kind 2, and
 * action handling intercepts only dismiss for kind 4. Kind and target are fixed after
 * construction, so one instance serves one component.
 */
package accessibility;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class AccessibilityDelegateWrapper extends AccessibilityDelegateCompat {
    /**
     * Selects the branch in each override; it must match the runtime type of target, because each
     * branch casts target without checking.
     */
    public final int kind;
    public final Object target;

    public AccessibilityDelegateWrapper(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // Only kind 2 changes the event: the base class fills it first and the checked flag from
        // the button is set afterwards, so the button's state is what the event carries.
        switch (kind) {
            case 2:
                CheckableImageButton checkableImageButton = (CheckableImageButton) target;
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(checkableImageButton.isChecked());
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfo) {
        int visibleIndex;
        Object obj = target;
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.unwrap();
        // A fresh platform delegate supplies the framework's default node info for the view, so
        // every branch starts from the same baseline before adding its own state.
        View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate();
        switch (kind) {
            case 0:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) obj;
                // Position among the visible buttons, or -1 when the view is not one of the group's buttons
                visibleIndex = -1;
                if (view instanceof MaterialButton) {
                    // Counts the MaterialButton children before this view whose visibility is not
                    // 8; other child types never count. For children [A visible, B with visibility
                    // 8, C visible], C gets index 1 because only A was counted.
                    int buttonCount = 0;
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
                // Reports the button as row 0 of a single-row collection, at column visibleIndex
                // with row and column spans of 1, not a heading, and selected when the button is
                // checked.
                accessibilityNodeInfo.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, visibleIndex, 1, false, ((MaterialButton) view).isChecked()));
                return;
            case 1:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfo.unwrap());
                MaterialCalendar<?> picker = (MaterialCalendar<?>) obj;
                // The label for action 16 switches with the visibility of the day selector frame;
                // 0 is View.VISIBLE.
                String string = picker.requireView().findViewById(com.google.android.material.R.id.mtrl_calendar_day_selector_frame).getVisibility() == View.VISIBLE ? picker.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_year_selection) : picker.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_day_selection);
                nodeInfo.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, string));
                return;
            case 2:
                CheckableImageButton checkableImageButton = (CheckableImageButton) obj;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Mirrors both checkable and checked state of the button, so the node agrees with
                // the checked flag set on events in onInitializeAccessibilityEvent.
                accessibilityNodeInfo.setCheckable(checkableImageButton.isCheckable());
                accessibilityNodeInfo.setChecked(checkableImageButton.isChecked());
                return;
            case 3:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Checkable state comes from the item's menu data, not from the view itself.
                accessibilityNodeInfo.setCheckable(((NavigationMenuItemView) obj).getItemData().isCheckable());
                return;
            // The default branch covers kind 4 and any unlisted kind. It advertises dismiss, but
            // performAccessibilityAction acts on that action only for kind 4.
            default:
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                nodeInfo.addAction(1048576);
                accessibilityNodeInfo.setDismissable(true);
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // For kind 4, actions other than dismiss go to the base implementation; for every other
        // kind, all actions do, and its return value is passed back.
        switch (kind) {
            case 4:
                // 1048576 is the dismiss action
                if (i == 1048576) {
                    ((BaseTransientBottomBar<?>) target).dismiss();
                    return true;
                }
                return super.performAccessibilityAction(view, i, bundle);
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }
}
