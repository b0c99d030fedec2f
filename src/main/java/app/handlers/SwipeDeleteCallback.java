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
import com.elrizo.arabic.utils.SongPrefs;
import com.google.android.material.snackbar.Snackbar;

import app.model.Song;

/**
 * Draws swipe-to-delete for the favorites list: a coloured background, an icon and a label behind
 * the row, then moves the row itself.
 */
public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    public final FavoriteActivity activity;


    public SwipeDeleteCallback(FavoriteActivity activity) {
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

        int backgroundColor = ContextCompat.getColor(activity, R.color.purple_200);
        Drawable deleteIcon = ContextCompat.getDrawable(activity, R.drawable.ic_delete);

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
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the swiped song from the favorites and offers an undo
        int position = viewHolder.getAbsoluteAdapterPosition();
        activity.selectedSong = (Song) activity.songAdapter.songs.get(position);
        activity.songList.remove(activity.selectedSong);
        SongPrefs.saveFavorites(activity, activity.songList);
        activity.songAdapter.notifyItemRemoved(position);
        Snackbar.make((RecyclerView) activity.viewBinding.songRecycler, "\u062a\u0645 \u062d\u0630\u0641 \u0627\u0644\u0627\u063a\u0646\u064a\u0629 ", Snackbar.LENGTH_LONG)
                .setAction("\u062a\u0631\u0627\u062c\u0639", new UndoDeleteClickListener(this, position))
                .setActionTextColor(activity.getResources().getColor(2131100639))
                .setBackgroundTint(activity.getResources().getColor(2131099706))
                .show();
    }
}
