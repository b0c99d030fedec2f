/*
 * Lets rows in a FavoriteActivity song list be deleted by swiping left or right, with reordering
 * disabled. While a row is swiped, it paints a purple strip under the uncovered area, a delete
 * icon inset from that edge and a fixed Arabic hint text, then lets the base class move the row. A
 * finished swipe hands the row's view holder and the activity's song RecyclerView to a
 * TaskRunnable of kind 1. The public activity field lets UndoDeleteClickListener reach the
 * activity's list and adapter.
 */
package app.handlers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;

import recycler.SwipeHelper;
import recycler.SwipeRecovery;
import tasks.TaskRunnable;

public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * Public so that UndoDeleteClickListener can reach the activity's song list and adapter
     * through this callback.
     */
    public final FavoriteActivity activity;


    public SwipeDeleteCallback(FavoriteActivity activity) {
        // Drag directions 0 turn off drag reordering. LEFT | RIGHT allows swipes in both
        // directions.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.activity = activity;
    }

    public void onChildDraw(@NonNull Canvas c,
                            @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {

        View itemView = viewHolder.itemView;
        FavoriteActivity activity = this.activity;

        // The color, icon and Paint are fetched anew on every draw call during the swipe.
        int backgroundColor = ContextCompat.getColor(activity, R.color.purple_200);
        Drawable deleteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_delete);

        Paint paint = new Paint();

        paint.setColor(backgroundColor);

        // At dX == 0 neither branch runs, so only the row itself is drawn.
        if (dX > 0) { // Swiping right
            // The strip's right edge is dX itself, the distance the row has moved so far.
            c.drawRect(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom(), paint);

            if (deleteIcon != null) {
                // One value serves as both the vertical margin and the left inset. For example, a
                // 120 px row with a 48 px icon gives a margin of 36, so the icon spans top+36 to
                // top+84, starting 36 px from the left.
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
            // drawText treats y as the baseline, so with y at the row's middle the text sits just
            // above center.
            float textY = itemView.getTop() + itemView.getHeight() / 2;
            c.drawText("اسحب للحذف", textX, textY, textPaint);
        } else if (dX < 0) { // Swiping left
            // draw the delete background and icon for left swipe

            c.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);

            if (deleteIcon != null) {
                int iconMargin = (itemView.getHeight() - deleteIcon.getIntrinsicHeight()) / 2;
                int iconTop = itemView.getTop() + iconMargin;
                int iconBottom = iconTop + deleteIcon.getIntrinsicHeight();
                // The icon is mirrored to the right edge, inset by the same margin.
                int iconRight = itemView.getRight() - iconMargin;
                int iconLeft = iconRight - deleteIcon.getIntrinsicWidth();

                deleteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                deleteIcon.draw(c);
            }


            // Draw the text "اسحب للحذف" on the right
            Paint textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(30); // Set text size as needed
            // The text starts a fixed 200 px left of the row's right edge, whatever the text's
            // measured width.
            float textX = itemView.getRight() - 200; // Adjust the offset as needed
            float textY = itemView.getTop() + itemView.getHeight() / 2;
            c.drawText("اسحب للحذف", textX, textY, textPaint);
        }

        // Move the RecyclerView item
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Any move request is refused, so rows cannot be reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // ItemTouchHelper has waited for the row's animations; the delete and its undo run in the
        // swipe dispatch (TaskRunnable kind 1).
        new TaskRunnable(new SwipeHelper((RecyclerView) activity.viewBinding.songRecycler, this), new SwipeRecovery(viewHolder), 1).run();
    }
}
