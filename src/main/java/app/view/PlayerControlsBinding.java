/*
 * Finds the player-control views by id under a given root and keeps them in public fields for the
 * screens to use. The same bind serves both the full controls block and the player header, because
 * findViewById returns null for ids the root does not contain. Bound against the header, only
 * statusText is expected to be non-null. Nothing is cached or checked here, so callers must
 * null-check any field their layout may lack.
 */
package app.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elrizo.arabic.R;

/**
 * Views of the player controls (layout player_controls), shared by the player and favourites
 * screens, and of the player screen's header, which holds the statusText. playButton is the
 * play/pause toggle, stopButton the play button shown while stopped.
 */
public final class PlayerControlsBinding {
    public TextView titleText;
    public TextView statusText;
    public ImageButton playButton;
    public ImageButton pauseButton;
    public ImageButton stopButton;
    public ImageButton randomButton;
    public ImageButton muteButton;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public FrameLayout minimizeFrame;

    /**
     * Only references are collected and no views are inflated, so root must already be the
     * inflated controls or header view.
     */
    public static PlayerControlsBinding bind(View root) {
        PlayerControlsBinding binding = new PlayerControlsBinding();
        binding.titleText = root.findViewById(R.id.titleText);
        binding.statusText = root.findViewById(R.id.statusText);
        binding.playButton = root.findViewById(R.id.playButton);
        binding.pauseButton = root.findViewById(R.id.pauseButton);
        binding.stopButton = root.findViewById(R.id.stopButton);
        binding.randomButton = root.findViewById(R.id.randomButton);
        binding.muteButton = root.findViewById(R.id.muteButton);
        binding.seekBar = root.findViewById(R.id.seekBar);
        binding.currentTimeText = root.findViewById(R.id.currentTimeText);
        binding.totalTimeText = root.findViewById(R.id.totalTimeText);
        binding.minimizeFrame = root.findViewById(R.id.minimizeFrame);
        return binding;
    }
}
