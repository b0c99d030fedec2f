/*
 * Text watcher for search fields. Its behavior depends on the action code and on the runtime type
 * of target: 0 for a FavoriteActivity, 1 for a playerActivity, and 2 for a SongAdapter. Before
 * each edit it makes an icon visible on the activity. After each edit it passes the full text to
 * the activity's static search or filter method and logs any exception instead of throwing it. For
 * the adapter, it only shows a toast when the whole text is a single space.
 */
package app.handlers;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;
import com.elrizo.arabic.playerActivity;
import app.host.ActivityHost;
import app.model.Song;
import app.songs.SongAdapter;

public final class SearchTextWatcher implements TextWatcher {
    /**
     * Held as Object and cast separately in each case, so the action must match the runtime type
     * of the host or adapter passed in.
     */
    private final Object target;
    private final int action;

    public SearchTextWatcher(ActivityHost host, int action) {

        this.action = action;
        this.target = host;
    }

    /**
     * Adapter form: this constructor always selects action 2, which only afterTextChanged handles.
     */
    public SearchTextWatcher(SongAdapter target, Song song) {
        action = 2;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Action 2 has no case here, so nothing happens before an edit on the adapter side.
        switch (action) {
            case 0:
                ((FavoriteActivity) target).shareIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                ((playerActivity) target).clearSearchButton.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (action) {
            case 0:
                try {
                    // The whole current text is searched on every change, not just the changed
                    // range.
                    FavoriteActivity.searchSongs(((FavoriteActivity) target), s.toString());
                } catch (Exception e) {
                    Log.e("PlayerActivity", "Error filtering search results", e);
                }
                break;
            case 1:
                try {
                    playerActivity.filterSongs(((playerActivity) target), s.toString());
                } catch (Exception e) {
                    Log.e("PlayerActivity", "Error filtering search results", e);
                }
                break;
            default:

                // Only an exact single space triggers the toast. Text of two spaces, or of a space
                // followed by a letter, does not.
                if (s.toString().equals(" ")) {
                    Context context = ((SongAdapter) target).context;
                    Toast.makeText(context, context.getString(R.string.blockSpace), Toast.LENGTH_SHORT).show();
                }
                s.toString();
                break;
        }
    }
}
