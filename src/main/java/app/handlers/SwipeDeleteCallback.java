package app.handlers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;
import app.permissions.ContextResources;
import app.recycler.ItemHolder;
import app.recycler.TouchCallback;
import app.viewsupport.ViewElevation;

/**
 * Draws swipe-to-delete for the favorites list: a coloured background, an icon and a label behind
 * the row, then moves the row itself.
 */
public final class SwipeDeleteCallback extends TouchCallback {

    public final FavoriteActivity activity;


    public SwipeDeleteCallback(FavoriteActivity activity) {
        this.activity = activity;
        cachedSpeed = -1;
    }

    public void onChildDraw(@NonNull Canvas c,
                            @NonNull RecyclerView recyclerView,
                            @NonNull ItemHolder viewHolder,
                            float dX, float dY,
                            boolean isCurrentlyActive) {

        View itemView = viewHolder.itemView;
        FavoriteActivity activity = this.activity;

        int backgroundColor = ContextResources.getColor(activity, R.color.purple_200);
        Drawable deleteIcon = ContextResources.getDrawable(activity, R.drawable.ic_delete);

        Paint paint = new Paint();

        paint.setColor(backgroundColor);

        // A right swipe fills from the row's left edge to dX, so the background grows with the
        // drag.
        if (dX > 0) { // Swiping right
            c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), paint);

            if (deleteIcon != null) {
                // The margin both centres the icon vertically and sets its inset from the edge.
                // For example, a 120 px row with a 48 px icon gives 36 px.
                int iconMargin = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
                int iconTop = itemView.getTop() + iconMargin;
                int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
                int iconLeft = itemView.getLeft() + iconMargin;
                int iconRight = iconLeft + deleteIcon.getIntrinsicWidth();

                deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                deleteIcon.draw(c);
            }

            // Draw the text "اسحب للحذف" on the left
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(30); // Set text size as needed
            float textX = itemView.getLeft() + 20; // Adjust the offset as needed
            float textY = itemView.getTop() + itemView.getHeight() / 2;
            c.drawText("اسحب للحذف", textX, textY, textPaint);
        } else if (dX < 0) { // Swiping left
            // draw the delete background and icon for left swipe

            c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);

            // A left swipe mirrors this and anchors the icon at the right edge with the same
            // margin.
            if (deleteIcon != null) {
                int iconMargin = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
                int iconTop = itemView.getTop() + iconMargin;
                int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
                int iconRight = itemView.getRight() - iconMargin;
                int iconLeft = iconRight - deleteIcon.getIntrinsicWidth();

                deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                deleteIcon.draw(c);
            }


            // Draw the text "اسحب للحذف" on the right
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(30); // Set text size as needed
            // The label starts a fixed 200 px from the right edge, whatever the width of the text.
            float textX = itemView.getRight() - 200; // Adjust the offset as needed
            float textY = itemView.getTop() + itemView.getHeight() / 2;
            c.drawText("اسحب للحذف", textX, textY, textPaint);
        }

        // Move the RecyclerView item
        View item = viewHolder.itemView;

        // Elevation is raised only once per drag. The tag stores the original value, and its
        // presence skips this block on later frames.
        if (isCurrentlyActive && item.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            float originalElevation = ViewElevation.getElevation(item);
            float maxElevation = 0f;

            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child != item) {
                    float elevation = ViewElevation.getElevation(child);
                    if (elevation > maxElevation) {
                        maxElevation = elevation;
                    }
                }
            }

            // Setting the elevation one above the highest other child keeps the dragged row drawn
            // over its neighbours.
            ViewElevation.setElevation(item, maxElevation + 1f);
            item.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
        }

        // The translation follows the drag offsets, so the row slides away to reveal the
        // background drawn above.
        item.setTranslationX(dX);
        item.setTranslationY(dY);
    }
}
