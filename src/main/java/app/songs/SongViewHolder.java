/*
 * Holds one song row's view bindings, with the root layout as the item view. The favorite toggle's
 * click listener is attached once, when the holder is created, with the value 2, this holder and
 * the bindings, so later binds do not replace it.
 */
package app.songs;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.binding.FavoriteHolder;
import app.handlers.SearchToggleClickListener;

import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

public final class SongViewHolder extends ViewHolder {
    public final SongAdapter adapter;
    public final FavoriteHolder binding;

    public SongViewHolder(SongAdapter songAdapter, FavoriteHolder binding) {
        super((LinearLayout) binding.root);
        this.adapter = songAdapter;
        this.binding = binding;
        SearchToggleClickListener searchToggleClickListener = new SearchToggleClickListener(2, this, binding);
        ((LottieAnimationView) binding.toggleButton).setOnClickListener(searchToggleClickListener);
    }
}
