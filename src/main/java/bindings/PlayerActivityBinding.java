/*
 * Inflates the player layout without attaching it and gathers its views. The controls block and
 * the header are both bound with PlayerControlsBinding, and the lyrics area with LrcViewHolder.
 * Because the header is bound with the controls binder, every headerBinding field whose id the
 * header lacks stays null.
 */
package bindings;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.R;
import com.google.android.material.button.MaterialButton;

import app.lyrics.LrcViewHolder;
import app.view.PlayerControlsBinding;

/**
 * Views of the player screen (layout activity_player).
 */
public final class PlayerActivityBinding {
    public RelativeLayout root;
    public PlayerControlsBinding controls;
    /** The header part: only its statusText is there. */
    public PlayerControlsBinding headerBinding;
    public LottieAnimationView animation;
    public MaterialButton titleButton;
    public RelativeLayout songContainer;
    public RecyclerView songRecycler;
    public FrameLayout searchContainer;
    public FrameLayout adFrame;
    public LrcViewHolder lyricsLayout;

    public static PlayerActivityBinding inflate(LayoutInflater inflater) {
        PlayerActivityBinding binding = new PlayerActivityBinding();
        // The cast requires the layout's root to be a RelativeLayout. With a null parent, the
        // root's XML layout params are not applied.
        binding.root = (RelativeLayout) inflater.inflate(R.layout.activity_player, null, false);
        binding.controls = PlayerControlsBinding.bind(binding.root.findViewById(R.id.controls));
        // A second, separate binding instance: changing a view through headerBinding never touches
        // the views held by controls.
        binding.headerBinding = PlayerControlsBinding.bind(binding.root.findViewById(R.id.header));
        binding.animation = binding.root.findViewById(R.id.animation);
        binding.titleButton = binding.root.findViewById(R.id.title_button);
        binding.songContainer = binding.root.findViewById(R.id.songContainer);
        binding.songRecycler = binding.root.findViewById(R.id.songRecycler);
        binding.searchContainer = binding.root.findViewById(R.id.searchContainer);
        binding.adFrame = binding.root.findViewById(R.id.adFrame);
        binding.lyricsLayout = LrcViewHolder.bind(binding.root.findViewById(R.id.lyricsLayout));
        return binding;
    }

    /**
     * Returns the inflated root, the same instance on every call.
     */
    public RelativeLayout getRoot() {
        return root;
    }
}
