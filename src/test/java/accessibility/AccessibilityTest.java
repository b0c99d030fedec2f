/*
 * Checks under Robolectric what AccessibilityDelegateWrapper adds for each kind number it is
 * given. Each check wraps a real Material view or component and reads back the node info or event
 * the wrapper fills in. The node helper creates a blank node and passes it through the wrapper's
 * onInitializeAccessibilityNodeInfo, so the assertions read what that call set. The snackbar and
 * the date picker both need the main looper idled before their views exist.
 */
package accessibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityTest {

    @Test
    public void eachViewKindGetsWhatItsBranchSets() {
        // setup drives the activity to the resumed state, so its content frame is attached and can
        // host the snackbar.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);

        // 0: a toggle group's button gets its place among the visible buttons and its checked state.
        MaterialButtonToggleGroup group = new MaterialButtonToggleGroup(activity);
        MaterialButton gone = new MaterialButton(activity);
        MaterialButton first = new MaterialButton(activity);
        MaterialButton second = new MaterialButton(activity);
        // setCheckable comes first because MaterialButton only changes its checked state when it
        // is checkable.
        second.setCheckable(true);
        second.setChecked(true);
        group.addView(first);
        group.addView(gone);
        group.addView(second);
        // Hiding the button after it has been added keeps it as the second child while it is no
        // longer visible.
        gone.setVisibility(View.GONE);
        // second is the third child added, but with gone hidden only first comes before it among
        // the visible buttons, so its column index is 1 rather than 2.
        AccessibilityNodeInfo.CollectionItemInfo item = node(new AccessibilityDelegateWrapper(group, 0), second)
                .unwrap().getCollectionItemInfo();
        assertEquals(1, item.getColumnIndex());
        assertTrue(item.isSelected());

        // 1: the calendar's toggle announces a switch to the year view while the days show.
        MaterialDatePicker<Long> picker = MaterialDatePicker.Builder.datePicker().build();
        picker.show(activity.getSupportFragmentManager(), "date");
        // show only commits a fragment transaction; idling runs it, so the dialog's child
        // fragments, including the calendar, exist before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialCalendar<?> calendar = (MaterialCalendar<?>) picker.getChildFragmentManager()
                .findFragmentById(com.google.android.material.R.id.mtrl_calendar_frame);
        AccessibilityNodeInfoCompat calendarNode = node(new AccessibilityDelegateWrapper(calendar, 1), content);
        // The test treats the last entry in the action list as the one the wrapper added.
        AccessibilityActionCompat click = calendarNode.getActionList().get(calendarNode.getActionList().size() - 1);
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, click.getId());
        assertEquals(activity.getString(com.google.android.material.R.string.mtrl_picker_toggle_to_year_selection),
                click.getLabel());

        // 2: a checkable image button reports checkable and checked, on the node and the event.
        CheckableImageButton imageButton = new CheckableImageButton(activity);
        imageButton.setChecked(true);
        AccessibilityDelegateWrapper checkable = new AccessibilityDelegateWrapper(imageButton, 2);
        AccessibilityNodeInfo imageNode = node(checkable, imageButton).unwrap();
        assertTrue(imageNode.isCheckable());
        assertTrue(imageNode.isChecked());
        // obtain returns a blank event, so a checked state of true can only come from the
        // wrapper's onInitializeAccessibilityEvent.
        AccessibilityEvent event = AccessibilityEvent.obtain();
        checkable.onInitializeAccessibilityEvent(imageButton, event);
        assertTrue(event.isChecked());

        // 3: a navigation menu row is checkable when its menu item is.
        NavigationMenuItemView row = new NavigationMenuItemView(activity);
        // initialize takes a MenuItemImpl; MenuBuilder.add returns one, hence the cast, and the
        // row reads its checkable flag from that item.
        row.initialize((MenuItemImpl) new MenuBuilder(activity).add("Songs").setCheckable(true), 0);
        assertTrue(node(new AccessibilityDelegateWrapper(row, 3), row).unwrap().isCheckable());

        // 4: a snackbar is dismissable, and the dismiss action dismisses it.
        Snackbar snackbar = Snackbar.make(content, "Removed", Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        // show is posted to the main looper, and idling lets the snackbar reach its shown state
        // before its node is built.
        shadowOf(Looper.getMainLooper()).idle();
        AccessibilityDelegateWrapper dismiss = new AccessibilityDelegateWrapper(snackbar, 4);
        assertTrue(node(dismiss, snackbar.getView()).unwrap().isDismissable());
        // True means the wrapper handled the dismiss action rather than leaving it to the view.
        assertTrue(dismiss.performAccessibilityAction(snackbar.getView(), AccessibilityNodeInfo.ACTION_DISMISS, null));
        // The dismissal also goes through the looper, so the looper is idled again before the
        // shown-or-queued check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(snackbar.isShownOrQueued());
    }

    /**
     * Wraps a freshly obtained platform node so the compat delegate method can fill it in; callers
     * unwrap it to use the platform getters.
     */
    private static AccessibilityNodeInfoCompat node(AccessibilityDelegateWrapper delegate, View view) {
        AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.wrap(AccessibilityNodeInfo.obtain());
        delegate.onInitializeAccessibilityNodeInfo(view, node);
        return node;
    }
}
