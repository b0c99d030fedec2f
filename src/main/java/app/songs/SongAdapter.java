/*
 * Binds songs to RecyclerView rows that show a title, an inline edit field with a save button, and
 * a favorite toggle. songs is the shown list, which the filter rewrites in place. allSongs is a
 * separate ArrayList built at construction, and filtering always searches it. Each bind attaches a
 * row click listener, a text watcher and a save listener, each carrying the song and its position.
 * It then picks the toggle icon from layoutStyle and highlightedSongs and marks the row at
 * playingPosition. setPlayingSong and row clicks move playingPosition and rebind every row.
 */
package app.songs;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import app.binding.FavoriteHolder;
import app.handlers.SearchTextWatcher;
import app.host.ActivityHost;
import app.model.Song;
import app.view.ViewFinder;

import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SongAdapter extends Adapter implements Filterable {
    /**
     * Filtering searches this list, so songs added to or removed from songs later are not seen by
     * the filter.
     */
    public final ArrayList allSongs;
    public final ActivityHost context;
    /**
     * Any song here whose id matches the bound song gives that row the favorite-on icon.
     */
    public ArrayList highlightedSongs;
    public final int layoutStyle;
    /**
     * Row clicks are ignored while this is null. When it is set, it must also be a
     * SongClickListener, because the click handler casts it.
     */
    public ActivityHost listener;
    public final RelativeLayout parentLayout;
    /**
     * -1 means no row is marked. Positions index songs, the filtered list.
     */
    public int playingPosition;
    public final SongFilter songFilter;
    /**
     * The filter clears and refills this list in place, so the list passed in must be mutable.
     */
    public List songs;

    public SongAdapter(ActivityHost activityHost, List songs, RelativeLayout layout, int layoutStyle) {
        this.highlightedSongs = new ArrayList();
        this.playingPosition = -1;
        this.songFilter = new SongFilter(this);
        this.layoutStyle = layoutStyle;
        this.context = activityHost;
        this.songs = songs;
        this.parentLayout = layout;
        this.allSongs = new ArrayList(songs);
        setHasStableIds(false);
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    /**
     * Ids are plain positions, so they shift whenever filtering changes the list. Stable ids are
     * turned off to match.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     * onCreateViewHolder ignores the type.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
        Song song = (Song) this.songs.get(position);
        songViewHolder.itemView.setTag(song);
        songViewHolder.itemView.setOnClickListener(new SongRowClickListener(this, position, song));
        song.getClass();
        // Every bind resets the row to display mode: the edit button and field are hidden (8 is
        // GONE) and the title is shown (0 is VISIBLE).
        FavoriteHolder favoriteHolder = songViewHolder.binding;
        ((LottieAnimationView) favoriteHolder.editButton).setVisibility(8);
        ((EditText) favoriteHolder.editText).setVisibility(8);
        ((TextView) favoriteHolder.titleView).setVisibility(0);
        // A recycled row's field drops the watcher of the song it was bound to before.
        EditText editText = (EditText) favoriteHolder.editText;
        editText.removeTextChangedListener((TextWatcher) editText.getTag());
        // The new watcher is kept in the field's tag, so the next bind of this row can find it and
        // remove it.
        editText.setTag(new SearchTextWatcher(this, song));
        editText.addTextChangedListener((TextWatcher) editText.getTag());
        ((LottieAnimationView) favoriteHolder.editButton).setOnClickListener(new SongEditSaveListener(this, songViewHolder, song, position));
        String str = song.title;
        ((TextView) favoriteHolder.titleView).setText(str);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) favoriteHolder.toggleButton;
        // Style 0 shows the toggle with the favorite-off icon. Any other style leaves the toggle's
        // visibility as it is and shows the remove icon.
        if (this.layoutStyle == 0) {
            lottieAnimationView.setVisibility(0);
            lottieAnimationView.setBackgroundResource(R.drawable.btn_favorite_off);
        } else {
            lottieAnimationView.setBackgroundResource(R.drawable.ic_remove_favorite);
        }
        String str2 = song.id;
        // A match by id overrides either icon with favorite-on. The loop goes on after a match, so
        // duplicates only set the same icon again.
        Iterator it = this.highlightedSongs.iterator();
        while (it.hasNext()) {
            if (((Song) it.next()).id.equals(str2)) lottieAnimationView.setBackgroundResource(R.drawable.btn_favorite_on);
        }
        LinearLayout linearLayout = (LinearLayout) favoriteHolder.row;
        // Example: after the third row is tapped, playingPosition is 2, so only position 2 gets
        // the playing background. Every other row is reset to normal, which matters because rows
        // are recycled.
        if (position == this.playingPosition) {
            Log.d("SongAdapter", "\u2705 Highlighting pos=" + position + " song=" + str2);
            linearLayout.setBackgroundResource(R.drawable.item_song_playing);
        } else linearLayout.setBackgroundResource(R.drawable.item_song_normal);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song, viewGroup, false);
        // Tracks the view looked up last, so a missing one can be named in the error
        int missingId = R.id.editButton;
        LottieAnimationView editButton = (LottieAnimationView) ViewFinder.findChildById(view, R.id.editButton);
        if (editButton != null) {
            missingId = R.id.editText;
            EditText editText = (EditText) ViewFinder.findChildById(view, R.id.editText);
            if (editText != null) {
                missingId = R.id.favoriteButton;
                LottieAnimationView toggleButton = (LottieAnimationView) ViewFinder.findChildById(view, R.id.favoriteButton);
                if (toggleButton != null) {
                    // The inflated root is the row container and is stored as both root and row.
                    LinearLayout row = (LinearLayout) view;
                    TextView titleView = (TextView) ViewFinder.findChildById(view, R.id.titleView);
                    if (titleView != null) {
                        FavoriteHolder favoriteHolder = new FavoriteHolder();
                        favoriteHolder.root = row;
                        favoriteHolder.editButton = editButton;
                        favoriteHolder.editText = editText;
                        favoriteHolder.toggleButton = toggleButton;
                        favoriteHolder.row = row;
                        favoriteHolder.titleView = titleView;
                        return new SongViewHolder(this, favoriteHolder);
                    }
                    // titleView is looked up before missingId points to it, so missingId is set
                    // only once the title view is known to be absent.
                    missingId = R.id.titleView;
                }
            }
        }
        // Example: if the edit field is absent, missingId still holds R.id.editText and the
        // exception names that resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The song is only logged. The position alone decides the marked row, and every row is
     * rebound.
     */
    public final void setPlayingSong(Song song, int position) {
        Log.d("SongAdapter", "\ud83d\udc49 setPlayedSong called. pos=" + position + " song=" + song.id);
        this.playingPosition = position;
        notifyDataSetChanged();
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        return this.songFilter;
    }
}
