/*
 * Inflates the favourites layout without a parent and collects its views into fields. The shared
 * player controls and the lyrics area are bound through their own bind methods. Because
 * attachToRoot is false, rootView is not attached anywhere until the caller adds it. Any id
 * missing from the layout leaves its field null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elrizo.arabic.R;
import com.google.android.material.button.MaterialButton;

import app.lyrics.LrcViewHolder;
import app.view.PlayerControlsBinding;

/**
 * View binding of the favourites screen (layout activity_favorite).
 */
public final class ActivityLayoutBinding {
    public RelativeLayout rootView;
    public RelativeLayout listContainer;
    public RecyclerView songRecycler;
    public FrameLayout overlayFrame;
    public MaterialButton actionButton;
    public LottieAnimationView playingAnimation;
    public PlayerControlsBinding controls;
    public LrcViewHolder lyricsLayout;

    public static ActivityLayoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the layout params of the XML root are not applied. The root must be
        // a RelativeLayout, or the cast below throws ClassCastException.
        View root = inflater.inflate(R.layout.activity_favorite, null, false);
        ActivityLayoutBinding binding = new ActivityLayoutBinding();
        binding.rootView = (RelativeLayout) root;
        binding.listContainer = root.findViewById(R.id.listContainer);
        binding.songRecycler = root.findViewById(R.id.songRecycler);
        binding.overlayFrame = root.findViewById(R.id.overlayFrame);
        // This field is filled from the buttonMessages id, not from an id named after the field.
        binding.actionButton = root.findViewById(R.id.buttonMessages);
        binding.playingAnimation = root.findViewById(R.id.playingAnimation);
        binding.controls = PlayerControlsBinding.bind(root.findViewById(R.id.controls));
        binding.lyricsLayout = LrcViewHolder.bind(root.findViewById(R.id.lyricsLayout));
        return binding;
    }
}
