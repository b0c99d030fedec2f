/*
 * Click handler whose action code decides both the branch taken and how the untyped owner and
 * searchInput fields are cast. Actions 0 and 1 open search mode on a FavoriteActivity or a
 * playerActivity: they swap icons, set the title to the search string, clear a flag on the
 * activity and raise the soft keyboard on the given EditText. Action 2 reports an edit request for
 * a song row and, in one layout style, swaps the row's toggle background by highlight state. Any
 * other action runs an undo listener and then dismisses its Snackbar.
 */
package app.handlers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.FavoriteActivity;
import com.elrizo.arabic.R;
import com.elrizo.arabic.playerActivity;
import com.google.android.material.snackbar.Snackbar;
import app.binding.FavoriteHolder;
import app.model.Song;
import app.songs.SongAdapter;
import app.songs.SongClickListener;
import app.songs.SongViewHolder;
import app.view.PlayerControlsBinding;

public final class SearchToggleClickListener implements View.OnClickListener {

    private final int action;
    /**
     * Meaning depends on action: a FavoriteActivity for 0, a playerActivity for 1, a
     * SongViewHolder for 2, and a Snackbar otherwise.
     */
    private final Object owner;
    /**
     * Meaning depends on action: an EditText for 0 and 1, a FavoriteHolder for 2, and an
     * UndoDeleteClickListener otherwise.
     */
    private final Object searchInput;


    /**
     * No types are checked here. A mismatched pair shows up only at click time, when the casts
     * placed before each try block throw.
     */
    public SearchToggleClickListener(int action, Object owner, Object searchInput) {
        this.action = action;
        this.owner = owner;
        this.searchInput = searchInput;
    }

    @Override
    public void onClick(View v) {
        switch (action) {


            // FavoriteActivity form: the search field, clear icon and voice icon appear, the
            // search and share icons disappear, and the title text switches to the search string.
            case 0:
                EditText editText1 = (EditText) searchInput;
                FavoriteActivity currentInstance = (FavoriteActivity) owner;
                try {
                    currentInstance.searchInput.setVisibility(View.VISIBLE);
                    currentInstance.clearIcon.setVisibility(View.VISIBLE);
                    currentInstance.searchIcon.setVisibility(View.GONE);
                    currentInstance.findViewById(R.id.shareIcon).setVisibility(View.GONE);
                    currentInstance.findViewById(R.id.titleTextView).setVisibility(View.VISIBLE);
                    ((TextView) ((PlayerControlsBinding) currentInstance.viewBinding.controls).titleText).setText(R.string.search);
                    // Opening search always sets isPlaybackPending to false on the activity.
                    currentInstance.isPlaybackPending = false;
                    currentInstance.voiceIcon.setVisibility(View.VISIBLE);
                    // The field is focused first because showSoftInput works on the view that
                    // currently has input focus. SHOW_IMPLICIT marks the request as not forced by
                    // the user.
                    editText1.requestFocus();
                    InputMethodManager imm = (InputMethodManager) currentInstance.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText1, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    Log.e("PlayerActivity", "Error handling search UI", e);
                }
                break;


            // playerActivity form: the same steps, except that a voice button and back button are
            // shown, controls come from binding instead of viewBinding, and isReady is cleared.
            case 1:
                EditText editText2 = (EditText) searchInput;
                playerActivity currentInstance1 = (playerActivity) owner;
                try {

                    currentInstance1.searchInput.setVisibility(View.VISIBLE);
                    currentInstance1.voiceSearchButton.setVisibility(View.VISIBLE);
                    currentInstance1.searchButton.setVisibility(View.GONE);
                    currentInstance1.findViewById(R.id.shareIcon).setVisibility(View.GONE);
                    currentInstance1.findViewById(R.id.titleTextView).setVisibility(View.VISIBLE);
                    ((TextView) ((PlayerControlsBinding) currentInstance1.binding.controls).titleText).setText(R.string.search);
                    currentInstance1.isReady = false;
                    currentInstance1.backButton.setVisibility(View.VISIBLE);
                    editText2.requestFocus();
                    InputMethodManager imm = (InputMethodManager) currentInstance1.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText2, InputMethodManager.SHOW_IMPLICIT);

                } catch (Exception e) {
                    Log.e("PlayerActivity", "Error handling search UI", e);
                }
                break;


            case 2:
                // For this action, owner is the row's SongViewHolder and searchInput is the row's
                // FavoriteHolder, which carries the toggle animation view.
                SongViewHolder holder = (SongViewHolder) owner;
                SongAdapter adapter = holder.adapter;
                // The tapped row's position, not the playing one, which stays as it is. While the
                // list is being updated the row has none, and there is nothing to act on.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    break;
                }
                // The listener receives the song at the tapped row. With a null listener the
                // request is skipped, but the icon update below still runs.
                if (adapter.listener != null) {
                    ((SongClickListener) adapter.listener).onSongEditRequested((Song) adapter.songs.get(position));
                }
                // The swap happens only in layoutStyle 0. A song found in highlightedSongs gets
                // the play background, and any other song gets the pause background.
                if (adapter.layoutStyle == 0) {
                    if (adapter.highlightedSongs.contains(adapter.songs.get(position))) {
                        LottieAnimationView animationView = (LottieAnimationView) ((FavoriteHolder) searchInput).toggleButton;
                        animationView.setBackgroundResource(R.drawable.play);
                    } else {
                        LottieAnimationView animationView2 = (LottieAnimationView) ((FavoriteHolder) searchInput).toggleButton;
                        animationView2.setBackgroundResource(R.drawable.pause);
                    }
                }
                break;


            default:
                // Default: owner is the Snackbar and searchInput is the undo listener. The undo
                // runs before the bar is dismissed.
                Snackbar messageBar = (Snackbar) owner;
                ((UndoDeleteClickListener) searchInput).onClick(v);
                messageBar.dismiss();
                break;
        }
    }
}
