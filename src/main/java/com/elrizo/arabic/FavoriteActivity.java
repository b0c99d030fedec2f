/*
 * Shows the favourite songs kept in SongPrefs.songCache and plays them as raw resources through a
 * MediaPlayer that this screen owns and shares with the MusicManager singleton. Playback state
 * also reaches ExampleService, which this screen starts and stops and whose static notification
 * builder it rebuilds. A row tap runs onSongClicked, which sets MusicManager's index and then
 * calls playMusic. That call releases the old player, asks for audio focus, starts a new player
 * and hands it to MusicManager. Next and previous let MusicManager change the track, then call
 * syncHighlight to bring the list and controls in line. Search normalises Arabic text and swaps a
 * ranked copy into the adapter, and swipe or edit requests remove songs from the shared cache and
 * save it.
 */
package com.elrizo.arabic;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import androidx.core.content.ContextCompat;

import scroll.ScrollToPositionRunnable;

import bindings.ActivityLayoutBinding;

import app.handlers.SongChangeListener;

import sorting.SongMatchComparator;

import app.model.Song;

import ads.BannerAdsManager;
import ads.InterstitialAdManager;

import app.handlers.AdInitListener;
import app.handlers.AudioFocusHandler;
import app.handlers.DelayedUiTask;
import app.handlers.ExitMenuClickListener;
import app.handlers.FavoriteClickListener;
import app.handlers.MusicManager;
import app.handlers.NotificationJobHelper;
import app.handlers.PlaybackCompletionListener;
import app.handlers.ProgressUpdateRunnable;
import app.handlers.SearchTextWatcher;
import app.handlers.SearchToggleClickListener;
import app.handlers.SwipeDeleteCallback;
import app.handlers.FavoriteReceiver;

import app.songs.SongAdapter;
import app.songs.SongClickListener;

import app.view.CallbackHolder;
import app.view.PlayerControlsBinding;
import app.view.ValueHolder;

import tasks.TaskRunnable;

import tracking.ActivityInitializer;

import androidx.media.app.NotificationCompat.MediaStyle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.utils.NavigationListener;
import com.elrizo.arabic.utils.SongPrefs;

import app.host.ActivityHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Row taps and edit requests from SongAdapter arrive through SongClickListener, because onCreate
 * sets songAdapter.listener to this instance.
 */
public class FavoriteActivity extends ActivityHost implements SongClickListener, NavigationListener {

    /**
     * Inflated in onCreate. Nearly every method casts its fields, so none of them may run before
     * onCreate has set it.
     */
    public ActivityLayoutBinding viewBinding;

    public TextView titleView;
    public EditText searchInput;
    /**
     * Both fields are replaced on every playMusic call, so they only hold the runnable made by the
     * latest start.
     */
    public Handler progressHandler;
    public ProgressUpdateRunnable progressUpdater;
    public AudioManager audioManager;
    public ImageView searchIcon, clearIcon, voiceIcon, shareIcon;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer favourites screen keeps its own entry.
     */
    public static FavoriteActivity currentInstance = null;
    public FavoriteActivity activityContext;
    /**
     * Static and written by pause and pausePlayback, so it reflects the last pause or resume on
     * any instance.
     */
    public static boolean isPaused = false;

    /**
     * Starts at 2, and maybeShowInterstitial adds one before it compares. With the default limit
     * of 5, the first ad comes on the third counted action (3, 4, 5), and every later one comes
     * after five more.
     */
    public static int adClickCount = 2;
    public BannerAdsManager bannerAdManager;
    public FrameLayout bannerContainer;
    public InterstitialAdManager interstitialAdManager;
    public MediaPlayer mediaPlayer;
    public SongAdapter songAdapter;
    /**
     * Stored in scaled pixels, because onCreate divides the pixel size by scaledDensity.
     */
    public float defaultTextSize;
    /**
     * Registered for "UPDATE_UI_SONG" in onResume and unregistered in onPause, so it only receives
     * while the screen is in front.
     */
    public final FavoriteReceiver uiUpdateReceiver = new FavoriteReceiver(this, 0);
    /**
     * Created with the activity, so it posts to the thread that built the activity, which is the
     * main thread.
     */
    public final Handler mainHandler = new Handler();
    /**
     * Replaced in onCreate by the SongPrefs.songCache list itself, so edits here change the cache
     * too.
     */
    public ArrayList<Song> songList = new ArrayList<>();
    public Song selectedSong;
    /**
     * Copied from MusicManager.index at the start of playMusic; MusicManager's index decides which
     * song plays.
     */
    public int currentIndex = 0;

    /**
     * Guards ExampleService: set when playMusic first starts it, and cleared by each path that
     * stops it.
     */
    public boolean isServiceRunning = false;
    /**
     * Kept across tracks; playMusic applies it to every new player.
     */
    public boolean isMuted = false;

    public boolean isPlaybackPending = false;
    /**
     * Mirrors MusicManager's flags: 0 means neither is set, 1 means initialized is set, and 2
     * means shuffle is set.
     */
    public int randomMode = 0;

    /**
     * Every focus request and abandon in this class uses this same listener object, because the
     * framework releases focus by the listener it was requested with.
     */
    public final AudioFocusHandler audioFocusListener = new AudioFocusHandler(this);

    /**
     * Posted and removed on mainHandler by pause and pausePlayback; it is a different runnable
     * from the progressUpdater that playMusic creates.
     */
    public final ProgressUpdateRunnable progressTick = new ProgressUpdateRunnable(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onResume makes the same call again each time the screen returns.
        MusicManager.getInstance().updateTitleButton(FavoriteActivity.this);
        viewBinding = ActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView((RelativeLayout) viewBinding.rootView);

        // Records "FavoriteActivity" under activity_name in the "CurrentActivity" preferences.
        SharedPreferences.Editor editor = getSharedPreferences("CurrentActivity", Context.MODE_PRIVATE).edit();
        editor.putString("activity_name", "FavoriteActivity").apply();

        // The same button is later stored in the CallbackHolder that MusicManager calls back
        // through.
        MaterialButton buttonMessages = findViewById(R.id.buttonMessages);
        buttonMessages.setOnClickListener(new FavoriteClickListener(this, 5));

        ((RecyclerView) viewBinding.songRecycler).setAdapter(songAdapter);
        MusicManager.getInstance().setSongList(songList, currentIndex);
        activityContext = this;
        currentInstance = this; // Set the current instance
        ActivityInitializer.init(this);
        EditText searchText = findViewById(R.id.searchInput);
        titleView = findViewById(R.id.title);
        Button playSongButton = findViewById(R.id.playSongButton);
        Button addSong23Button = findViewById(R.id.addSong23Button);
        Button deleteSongButton = findViewById(R.id.deleteSongButton);
        searchIcon = findViewById(R.id.search_icon);
        clearIcon = findViewById(R.id.clear_icon);
        voiceIcon = findViewById(R.id.voice_icon);
        shareIcon = findViewById(R.id.shareIcon);
        searchInput = findViewById(R.id.searchInput);

        // Clears the translucent status flag and lets the layout extend under the status bar with
        // stable insets.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(layoutParams);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Each ad step has its own try block, so a failure in one step only logs and the rest of
        // onCreate still runs.
        try {
            MobileAds.initialize(this, new AdInitListener(0));
        } catch (Exception e) {
            Log.e("FavoriteActivity", "Error initializing MobileAds", e);
        }

        try {
            bannerContainer = findViewById(R.id.banner_container);
            bannerAdManager = new BannerAdsManager(this);
            // Posting to the container defers the banner task until the view has been attached to
            // the UI thread's queue.
            bannerContainer.post(new DelayedUiTask(this, 2));
        } catch (Exception e) {
            Log.e("PlayerActivity", "Error loading banner ads", e);
        }

        try {
            interstitialAdManager = new InterstitialAdManager(this);
            interstitialAdManager.load();
            if (interstitialAdManager.interstitialAd == null) {
                interstitialAdManager.load();
            }
            // onResume calls startTimer again with 0 when timerActive is set.
            interstitialAdManager.startTimer(3000);
        } catch (Exception e) {
            Log.e("PlayerActivity", "Error loading or starting interstitial ads", e);
        }

        getApplicationContext().getPackageName();

        // Replaced two statements later by the shared cache list.
        songList = new ArrayList<>();

        // Must be set before playMusic runs, since focus is requested through it without a null
        // check.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // This is the same list object as SongPrefs.songCache, not a copy, so removing from
        // songList also removes from SongPrefs.songCache. MusicManager is pointed at it on the
        // next line, replacing the empty list passed earlier.
        songList = SongPrefs.songCache;

        MusicManager.getInstance().setSongList(songList, currentIndex);

        // The adapter gets the same list object, so adapter.songs == songList holds until
        // searchSongs assigns a result list. onSongEditRequested relies on that identity test.
        songAdapter = new SongAdapter(this, songList, (RelativeLayout) viewBinding.listContainer, 1);

        ((RecyclerView) viewBinding.songRecycler).setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ((RecyclerView) viewBinding.songRecycler).setAdapter(songAdapter);

        Log.d("playerActivity", "onCreatesss: adapter set");

        // With this listener set, taps and edit requests reach onSongClicked and
        // onSongEditRequested.
        songAdapter.listener = this;
        MusicManager.getInstance().songChangeListener = new SongChangeListener(this,6);

        // Same icon and mode mapping that randomPlay cycles through, so the button shows
        // MusicManager's current state. initialized takes precedence if both flags are set.
        boolean buh = MusicManager.getInstance().initialized;
        if (buh) {
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).randomButton).setImageResource(R.drawable.random_off_track);
            randomMode = 1;
        } else if (MusicManager.getInstance().shuffle) {
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).randomButton).setImageResource(R.drawable.bx_repeat);
            randomMode = 2;
        } else {((ImageButton) ((PlayerControlsBinding) viewBinding.controls).randomButton).setImageResource(R.drawable.random_on_track);
            randomMode = 0;}

        MusicManager musicManager = MusicManager.getInstance();
        // Holds this activity and its button for MusicManager's song-change callback. onResume
        // replaces it with a ValueHolder, and onDestroy clears it.
        CallbackHolder callbackHolder = new CallbackHolder();
        callbackHolder.activity = this;
        callbackHolder.button = buttonMessages;
        musicManager.songChangeCallback = callbackHolder;
        Handler taskHandler = new Handler();
        // The TaskRunnable gets its own handler as well as being posted on it.
        taskHandler.post(new TaskRunnable(this, taskHandler, 12, false));

        Log.d("playerActivity", "onChangedsss: " + songList.size());


        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeDeleteCallback(this));
        // Attach the swipe helper to the song list, detaching it from any previous list first
        RecyclerView songRecycler = (RecyclerView) viewBinding.songRecycler;
        itemTouchHelper.attachToRecyclerView(songRecycler);

        ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).playButton).setImageResource(R.drawable.quill_play);
        // Runs the delayed UI task 350 ms after onCreate finishes posting.
        new Handler().postDelayed(new DelayedUiTask(this, 3), 350);
        ((FrameLayout) ((PlayerControlsBinding) viewBinding.controls).minimizeFrame).setOnClickListener(new FavoriteClickListener(this, 8));
        // For example, a title of 48 px on a display with scaledDensity 3 gives a defaultTextSize
        // of 16.
        defaultTextSize = titleView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;

        playSongButton.setOnClickListener(new FavoriteClickListener(this, 0));
        addSong23Button.setOnClickListener(new FavoriteClickListener(this, 1));
        deleteSongButton.setOnClickListener(new FavoriteClickListener(this, 2));
        shareIcon.setOnClickListener(new FavoriteClickListener(this, 3));
        clearIcon.setVisibility(View.GONE);
        searchIcon.setOnClickListener(new SearchToggleClickListener(0, this, searchText));
        clearIcon.setOnClickListener(new FavoriteClickListener(this, 6));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        // The local variable shadows the voiceIcon field, but both come from the same view id.
        ImageButton voiceIcon = findViewById(R.id.voice_icon);
        voiceIcon.setOnClickListener(new FavoriteClickListener(this, 7));
    }

    @Override
    public final void onSongClicked(Song song) {
        try {
            // Releasing first frees the old player and its focus before the index changes;
            // playMusic would release it anyway.
            releaseMediaPlayer();
            // Uses Song.equals and gives -1 when the song is not in songList; the bounds checks
            // below then skip the index and highlight writes.
            int currentIndex = songList.indexOf(song);
            this.currentIndex = currentIndex;
            MusicManager musicManager = MusicManager.getInstance();
            List<?> managerSongs = musicManager.songs;
            // Writes MusicManager's index only when it fits the manager's current list, so an
            // out-of-range tap cannot move it.
            if (managerSongs != null && currentIndex >= 0 && currentIndex < managerSongs.size()) {
                musicManager.index = currentIndex;
            }
            MusicManager.getInstance().setSongList(songList, currentIndex);

            if (songAdapter != null && currentIndex >= 0 && currentIndex < songList.size()) {
                songAdapter.setPlayingSong(song, currentIndex);
            }

            // playMusic reads MusicManager.index rather than the tapped song, so the index must be
            // set before this call.
            playMusic();
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setImageResource(R.drawable.quill_pause);
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).playButton).setVisibility(View.GONE);
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setVisibility(View.VISIBLE);

            ((LottieAnimationView) viewBinding.playingAnimation).playAnimation();

            // playMusic also starts the service with the title; this second start sends the same
            // title again.
            Intent serviceIntent = new Intent(this, ExampleService.class);
            serviceIntent.putExtra("songTitle", songList.get(this.currentIndex).title);
            startService(serviceIntent);

            // Each successful tap counts toward the interstitial limit.
            maybeShowInterstitial();
        } catch (Exception e) {
            Log.e("FavoriteActivity", "onItemClick error: " + e.getMessage());
        }
    }

    @Override
    public final void onSongEditRequested(Song song) {
        try {
            int position = songList.indexOf(song);
            if (position != -1) {
                // While a search shows its own list, the row leaves that list at its place there.
                int shown = songAdapter.songs.indexOf(song);
                songList.remove(position);
                if (songAdapter.songs != songList) songAdapter.songs.remove(shown);
                // Saves the list after removal, so the stored favourites match the cache.
                SongPrefs.saveFavorites(this, songList);
                songAdapter.notifyItemRemoved(shown);
                Toast.makeText(activityContext, getResources().getString(R.string.added_favourites3), Toast.LENGTH_SHORT).show();
            } else {
                // Reached when the song is no longer in songList, for example after a second
                // request for the same row.
                Toast.makeText(activityContext, getResources().getString(R.string.is_already_deleted), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("playerActivity", "addDeleteSong: حدث خطأ أثناء حذف الأغنية.", e);
            Toast.makeText(activityContext, getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps titles and queries to a common form, so searchSongs compares both after the same
     * rewriting. Null or empty input gives "". A worked case: "أُغنية!!  جميلة" loses its
     * diacritic, turns أ into ا and ة into ه, and drops the marks. After whitespace collapses it
     * reads "اغنيه جميله".
     */
    public static String normalizeArabic(String input) {
        if (input == null || input.isEmpty()) return "";

        // Normalize Arabic characters in the input string
        input = input.replaceAll("[\u064E\u064B\u064F\u064C\u0650\u064D\u0652]", "") // Remove Arabic diacritics
                .replaceAll("[أإآ]", "ا") // Convert all forms of 'alif' to 'ا'
                .replaceAll("ة", "ه") // Convert 'ta marbuta' to 'ه'
                .replaceAll("ت", "ة") // Convert 'ta' to 'ة'
                .replaceAll("لـ", "ل") // Remove 'لـ' combination and keep only 'ل'
                .replaceAll("ى", "ي") // Convert 'alif maqsura' to 'ي'
                .replaceAll("لا", "ل ا") // Handle 'lam alif' combination
                .replaceAll("كلّ", "كل") // Handle 'kull' with a strong 'l'
                .replaceAll("[^\\p{L}\\p{M}\\s]", ""); // Remove symbols but keep Arabic letters and spaces

        // Collapse whitespace
        input = input.trim() // Remove leading and trailing spaces
                .replaceAll("\\s+", " ") // Replace multiple spaces with a single space
                .replaceAll("\\s+", " ") // Replace multiple spaces with a single space
                .trim(); // Remove leading and trailing spaces

        // Remove consecutive repeated characters
        input = input.replaceAll("(.)\\1+", "$1"); // Remove repeated characters

        return input; // Return the normalized string
    }

    /**
     * Does nothing when no player exists. Otherwise it releases the player and nulls the field, so
     * a repeated call is a no-op. Focus is abandoned only in this case.
     */
    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(audioFocusListener);
                } else {
                    Log.e("ReleaseMediaPlayerError", "AudioManager is null");
                }
            } catch (Exception e) {
                Log.e("ReleaseMediaPlayerError", "Error releasing MediaPlayer resources", e);
            }
        }
    }

    /**
     * Request code 100 must match the check in onActivityResult. A missing recogniser and a
     * missing activity both show the same toast.
     */
    public final void startVoiceInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-PS");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ar-PS");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "تكلم الآن بالعربية");

        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            try {
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.voice_assistance), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.voice_assistance), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after MusicManager has changed the track. It reads the manager's index and song,
     * highlights that row, scrolls to it and shows the playing controls. Nothing changes when the
     * song is null or the index falls outside songList.
     */
    public final void syncHighlight() {
        try {
            int index = MusicManager.getInstance().index;
            Song s = MusicManager.getInstance().getCurrentSong();

            if (s != null && index >= 0 && index < songList.size()) {
                songAdapter.setPlayingSong(s, index);

                RecyclerView rv = (RecyclerView) viewBinding.songRecycler;
                LayoutManager lm = rv.getLayoutManager();

                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    // Posting the scroll lets it run after the pending layout pass on the list.
                    rv.post(new ScrollToPositionRunnable(this, rv, index, llm, 1));
                } else {
                    rv.scrollToPosition(index); // fallback
                }

                ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).playButton).setVisibility(View.GONE);
                ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setVisibility(View.VISIBLE);
                ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setImageResource(R.drawable.quill_pause);
                ((LottieAnimationView) viewBinding.playingAnimation).playAnimation();
            }
        } catch (Exception e) {
            Log.e("FavoriteActivity", "syncFromManagerAndHighlight_Fav error: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the three notification actions with the play or pause action for the given state,
     * then reposts notification 1. It depends on ExampleService's static builder and manager
     * already being set.
     */
    public final void updateNotification(boolean isPlaying) {
        int playPauseIcon = isPlaying ? R.drawable.quill_pause : R.drawable.quill_play;
        String playPauseAction = isPlaying ?
                activityContext.getString(R.string.pause) :
                activityContext.getString(R.string.play);

        // The builder keeps earlier actions, so without clearing, each call would append three
        // more.
        ExampleService.notificationBuilder.clearActions();

        // Request codes 21, 22 and 23 each go with their own receiver class. FLAG_UPDATE_CURRENT
        // reuses a matching PendingIntent, and FLAG_IMMUTABLE gives the mutability flag that newer
        // Android versions require.
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(
                this, 21, new Intent(this, ExampleService.PrevButtonListener.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Stored on ExampleService, so the same play/pause intent is reachable from there.
        ExampleService.playPauseIntent = PendingIntent.getBroadcast(
                this, 22, new Intent(this, ExampleService.switchButtonListener.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
                this, 23, new Intent(this, ExampleService.NextButtonListener.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        ExampleService.notificationBuilder.addAction(R.drawable.previous_arrow, this.getString(R.string.previous), prevPendingIntent);
        ExampleService.notificationBuilder.addAction(playPauseIcon, playPauseAction, ExampleService.playPauseIntent);
        ExampleService.notificationBuilder.addAction(R.drawable.next_arrow, this.getString(R.string.next), nextPendingIntent);
        MediaStyle mediaStyle = new MediaStyle();
        // The three indices point at the actions in the order they are added: previous,
        // play/pause, next.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        ExampleService.notificationBuilder.setStyle(mediaStyle);

        // Posting with id 1 replaces the notification already shown under that id.
        ExampleService.notificationManager.notify(1, ExampleService.notificationBuilder.build());
    }

    /**
     * Opens the link from the more_apps2 string, but only when an active network connection is
     * reported; otherwise it only shows a toast.
     */
    public void MoreApps(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_apps2))));
    }

    /**
     * Shows the stopped state and stops the service. The player is kept but paused and rewound to
     * 0, so a later play call releases it and creates a new one.
     */
    public void StopAndClose(View view) {
        try {
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).playButton).setVisibility(View.VISIBLE);
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setVisibility(View.GONE);

            ((SeekBar) ((PlayerControlsBinding) viewBinding.controls).seekBar).setProgress(0);
            ((LottieAnimationView) viewBinding.playingAnimation).pauseAnimation();

            if (isServiceRunning) {
                isServiceRunning = false;
                stopService(new Intent(this, ExampleService.class));
            }

            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
            Log.e("StopAndCloseError", "Error stopping and closing media player", e);
        }
    }

    @Override
    public void backforward(View view) {
        try {
            maybeShowInterstitial();
            MusicManager.getInstance().playPreviousSong(this);
            syncHighlight();
            updateNotification(true);
            ExampleService.updatePlaybackState((mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0, true);
            ExampleService.setTitle(songList.get(MusicManager.getInstance().index).title);
        } catch (Exception e) {
            Log.e("playerActivity", "Error in backforward", e);
        }
    }

    @Override
    public void forward(View view) {
        try {
            maybeShowInterstitial();
            MusicManager.getInstance().playNextSong(this);
            syncHighlight();
            updateNotification(true);
            ExampleService.updatePlaybackState((mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0, true);
            ExampleService.setTitle(songList.get(MusicManager.getInstance().index).title);
        } catch (Exception e) {
            Log.e("playerActivity", "Error in forward", e);
        }
    }

    @SuppressLint("WrongConstant")
    public void minimizeApp(View view) {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(268435456);
        startActivity(startMain);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void muteUnmute(View view) {
        try {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) return;

            if (isMuted) {
                mediaPlayer.setVolume(1, 1);
                ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).muteButton).setImageResource(R.drawable.unmute_button);
                isMuted = false;
            } else {
                mediaPlayer.setVolume(0, 0);
                ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).muteButton).setImageResource(R.drawable.mute_button);
                isMuted = true;
            }
        } catch (Exception e) {
            Log.e("playerActivity", "muteUnmute: حدث خطأ أثناء كتم أو إعادة تشغيل الصوت.", e);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && !results.isEmpty()) {
                    String spokenText = results.get(0);
                    searchInput.setText(spokenText);
                } else {
                    Log.e("VoiceInputError", "No results found in voice input");
                }
            } else {
                Log.e("VoiceInputError", "Voice input activity did not return a result or result is not OK");
            }
        }
    }

    @Override
    public final void onBackPressed() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);

        // A transparent background lets the dialog's own layout shape show.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout developerLayout = dialog.findViewById(R.id.developer_layout);
        LinearLayout moreAppsLayout = dialog.findViewById(R.id.more_apps_layout);
        LinearLayout stopMusicLayout = dialog.findViewById(R.id.stop_music_layout);
        LinearLayout exitLayout = dialog.findViewById(R.id.exit_layout);
        LinearLayout settingsLayout = dialog.findViewById(R.id.settings_layout);
        TextView stopMusicTextView = dialog.findViewById(R.id.stop_music_text_view);

        SharedPreferences prefs = getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The developer row appears only when the "showActionButtonDeveloper" setting equals 1.
        if (prefs.getInt("showActionButtonDeveloper", 0) == 1) {
            developerLayout.setVisibility(View.VISIBLE);
        } else {
            developerLayout.setVisibility(View.GONE);
        }

        moreAppsLayout.setOnClickListener(new FavoriteClickListener(this, 4));

        // The stop row is offered only while this screen's service is running; its text is set in
        // both branches.
        if (isServiceRunning) {
            stopMusicTextView.setText(R.string.notification_stop);
            stopMusicLayout.setVisibility(View.VISIBLE);
        } else {
            stopMusicLayout.setVisibility(View.GONE);
            stopMusicTextView.setText(R.string.stop_playing);
        }

        dialog.show();
        developerLayout.setOnClickListener(new ExitMenuClickListener(this, dialog, 0));
        settingsLayout.setOnClickListener(new ExitMenuClickListener(this, dialog, 1));
        stopMusicLayout.setOnClickListener(new ExitMenuClickListener(this, dialog, 2));
        exitLayout.setOnClickListener(new ExitMenuClickListener(this, dialog, 3));
    }

    /**
     * Counts calls and shows the interstitial when the count equals the "clicks" setting, which
     * defaults to 5. It then resets to 0, so the next ad needs that many more calls. When the
     * manager is null, the count still grows and only an error is logged.
     */
    public final void maybeShowInterstitial() {
        adClickCount++;

        int maxClicks = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("clicks", 5);

        if (adClickCount == maxClicks) {
            if (interstitialAdManager != null) {
                interstitialAdManager.show(this);
                adClickCount = 0;
            } else {
                Log.e("ShowAdError", "Interstitial ads object is null");
            }
        }
    }

    /**
     * Gives minutes within the hour and seconds. For example, 3,725,000 ms (1 h 2 min 5 s) becomes
     * "02:05", because the hours are dropped.
     */
    public final String formatTime(long milliseconds) {
        long minutes = (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (milliseconds % (1000 * 60)) / 1000;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Precondition: MusicManager.index must be a valid position in a non-empty songList, because
     * the title lookups near the end are outside any try. If focus is refused, it returns after
     * the release, so the old player is gone and nothing new starts.
     */
    public final void playMusic() {
        releaseMediaPlayer();
        int focusResult = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (focusResult != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            return;
        }
        try {
            // MusicManager's index chooses the song, so callers move the manager's index rather
            // than this field.
            currentIndex = MusicManager.getInstance().index;
            Song song = songList.get(currentIndex);
            // MediaPlayer.create returns null on failure, and the start on the next line then
            // throws, which sends control to the fallback below.
            mediaPlayer = MediaPlayer.create(this, song.resourceId);
            mediaPlayer.start();
            // Update the notification player playback state
            ExampleService.updatePlaybackState(mediaPlayer.getCurrentPosition(), true);
            ExampleService.setTitle(songList.get(currentIndex).title);
            MusicManager musicManager = MusicManager.getInstance();
            // Hands the new player to MusicManager, so its next and previous calls see the same
            // player as this screen.
            musicManager.player = mediaPlayer;
            musicManager.repeat = true;
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(musicManager, this));
            // Recorded once, like MusicManager's own starts, so previous can come back to this song.
            if (musicManager.history.isEmpty() || musicManager.history.peek() != currentIndex) {
                musicManager.history.push(currentIndex);
            }
            Log.d("playerActivity", "playMusic() - pos=" + currentIndex + " - " + song.title);
        } catch (Exception e) {
            try {
                // The fallback looks the song's fileName up in res/raw. getIdentifier gives 0 when
                // the name is missing, and the inner catch then only logs.
                int resId = getResources().getIdentifier(songList.get(currentIndex).fileName, "raw", getPackageName());
                mediaPlayer = MediaPlayer.create(this, resId);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(MusicManager.getInstance(), this));
                // Update the notification player playback state
                ExampleService.updatePlaybackState(mediaPlayer.getCurrentPosition(), true);
                ExampleService.setTitle(songList.get(currentIndex).title);
                MusicManager musicManager = MusicManager.getInstance();
                musicManager.player = mediaPlayer;
                musicManager.repeat = true;
                Log.e("playerActivity", "playMusic: Exception عند تشغيل الأغنية البديلة", e);
            } catch (Exception e1) {
                Log.e("playerActivity", "playMusic: خطأ أثناء تشغيل الأغنية", e1);
            }
        }
        // Runs after either path, so the row is highlighted even when both attempts failed.
        if (songAdapter != null && currentIndex >= 0 && currentIndex < songList.size()) {
            songAdapter.setPlayingSong(songList.get(currentIndex), currentIndex);
        }
        mainHandler.postDelayed(new DelayedUiTask(this, 0), 1000);
        ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).playButton).setVisibility(View.GONE);
        ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setVisibility(View.VISIBLE);

        // A new handler and runnable come with each call. The runnable runs once at once, and the
        // 100 ms repeat is posted only when the service was not yet running.
        progressHandler = new Handler();
        progressUpdater = new ProgressUpdateRunnable(this, 1);
        progressUpdater.run();

        // The service is started as a foreground service only on the first play; the flag keeps it
        // from being started that way again.
        if (!isServiceRunning) {
            isServiceRunning = true;
            progressHandler.postDelayed(progressUpdater, 100);
            Intent serviceIntent = new Intent(this, ExampleService.class);
            ContextCompat.startForegroundService(this, serviceIntent);
        }

        // Applies the remembered mute state to the new player, so a mute set on one track carries
        // over to the next.
        try {
            if (mediaPlayer != null) {
                if (isMuted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }
            } else {
                Log.e("CheckMuteError", "MediaPlayer is null");
            }
        } catch (Exception e) {
            Log.e("CheckMuteError", "Error checking or setting mute state", e);
        }

        // Sent on every call. Each startService to a running service delivers a new intent, which
        // carries the current title.
        Intent serviceIntent = new Intent(this, ExampleService.class);
        serviceIntent.putExtra("songTitle", songList.get(currentIndex).title);
        startService(serviceIntent);

        mainHandler.postDelayed(new DelayedUiTask(this, 1), 500);
    }

    /**
     * Only starts playback when the list has at least one song, which keeps playMusic's index
     * lookups inside bounds.
     */
    public void play(View view) {
        if (songList.size() > 0) {
            playMusic();
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).playButton).setVisibility(View.GONE);
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the current player: a playing player pauses, and a paused one resumes. The icon,
     * animation, notification and playback state follow, and progressTick is removed or posted to
     * match.
     */
    public void pause(View view) {
        if (mediaPlayer == null) {
            Log.w("pauseMusic", "MediaPlayer is null or not initialized.");
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();

                isPaused = true;
                if (viewBinding != null) {
                    ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setImageResource(R.drawable.quill_play);
                    ((LottieAnimationView) viewBinding.playingAnimation).pauseAnimation();
                    updateNotification(false);
                    ExampleService.updatePlaybackState((mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0, false);
                }
                mainHandler.removeCallbacks(progressTick);

            } else {
                mediaPlayer.start();
                isPaused = false;
                if (viewBinding != null) {
                    ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setImageResource(R.drawable.quill_pause);
                    ((LottieAnimationView) viewBinding.playingAnimation).playAnimation();
                    updateNotification(true);
                    ExampleService.updatePlaybackState((mediaPlayer != null) ? mediaPlayer.getCurrentPosition() : 0, true);
                }
                mainHandler.post(progressTick);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when the notification is dismissed: pauses a playing player and shows the paused state,
     * like pause() does, without touching the notification.
     */
    public final void pausePlayback() {
        // Does nothing when nothing is playing. Unlike pause, it never resumes.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPaused = true;
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setImageResource(R.drawable.quill_play);
            ((LottieAnimationView) viewBinding.playingAnimation).pauseAnimation();
            mainHandler.removeCallbacks(progressTick);
        }
    }

    /**
     * Stops the playback service if this instance started it.
     */
    public final void stopService() {
        // Clearing the flag first makes a second call a no-op.
        if (isServiceRunning) {
            isServiceRunning = false;
            stopService(new Intent(this, ExampleService.class));
        }
    }

    /**
     * Cycles 0 → 1 → 2 → 0. Each step writes both MusicManager flags, so afterwards at most one of
     * them is set, matching the mapping onCreate reads back.
     */
    public void randomPlay(View view) {
        try {
            switch (randomMode) {
                case 0:
                    ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).randomButton).setImageResource(R.drawable.random_off_track);
                    MusicManager.getInstance().initialized = true;
                    MusicManager.getInstance().shuffle = false;
                    randomMode = 1;
                    Toast.makeText(this, getString(R.string.repeat), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).randomButton).setImageResource(R.drawable.bx_repeat);
                    MusicManager.getInstance().initialized = false;
                    MusicManager.getInstance().shuffle = true;
                    randomMode = 2;
                    Toast.makeText(this, getString(R.string.select_all2), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).randomButton).setImageResource(R.drawable.random_on_track);
                    MusicManager.getInstance().initialized = false;
                    MusicManager.getInstance().shuffle = false;
                    randomMode = 0;
                    Toast.makeText(this, getString(R.string.repeat_random), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            Log.e("playerActivity", "Error in randomPlay", e);
        }
    }

    /**
     * Shares a text built from the app_description format, filled with the app name and the store
     * page for this package. Without an active connection, it only shows a toast.
     */
    public void share(View view) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                String appName = getString(R.string.app_name);
                String subject = getString(R.string.share_subject, appName);
                String messageFormat = getString(R.string.app_description);
                Uri storeUri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                String message = String.format(messageFormat, appName, storeUri);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, "شارك التطبيق عبر ..."));
            } catch (Exception e) {
                Log.e("ShareError", "خطأ في مشاركة التطبيق", e);
            }
        } else {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPause() {
        // The banner is paused along with the activity and resumed in onResume.
        super.onPause();
        if (bannerAdManager != null && bannerAdManager.adView != null) {
            bannerAdManager.adView.pause();
        }
        Log.d("playerActivity", "onPause: Activity paused.");
        try {
            // Unregistering a receiver that is not registered throws, so the call is wrapped to
            // allow a pause with no matching registration.
            unregisterReceiver(uiUpdateReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only the icon is restored here; the play and pause buttons' visibility is left as it
        // was.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            ((ImageButton) ((PlayerControlsBinding) viewBinding.controls).pauseButton).setImageResource(R.drawable.quill_pause);
        }

        if (bannerAdManager != null && bannerAdManager.adView != null) {
            bannerAdManager.adView.resume();
        }

        InterstitialAdManager interstitial = this.interstitialAdManager;
        // Restarts the interstitial timer with 0 only when it was running before.
        if (interstitial != null && interstitial.timerActive) {
            interstitial.startTimer(0L);
        }

        MaterialButton buttonMessages = (MaterialButton) viewBinding.actionButton;

        // On API 33 and later, registration goes through NotificationJobHelper; older versions
        // register directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationJobHelper.registerFavoriteReceiver(this, uiUpdateReceiver, new IntentFilter("UPDATE_UI_SONG"));
        } else {
            registerReceiver(uiUpdateReceiver, new IntentFilter("UPDATE_UI_SONG"));
        }

        // Each resume points MusicManager's callback back at this screen's action button,
        // replacing the holder set in onCreate or by another screen.
        MusicManager.getInstance().songChangeCallback = new ValueHolder(this,buttonMessages);
        MusicManager.getInstance().updateTitleButton(FavoriteActivity.this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.d("playerActivity", "onStart: Activity started.");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Log.d("playerActivity", "onStop: Activity stopped.");
    }

    @Override
    public final void onDestroy() {
        // Stops the service this screen started and releases its player. It also unmutes the music
        // stream and abandons focus, and gives up the shared static and callbacks only while they
        // still point here.
        super.onDestroy();
        Log.d("playerActivity", "onDestroy: Activity destroyed.");
        if (isServiceRunning) {
            isServiceRunning = false;
            stopService(new Intent(this, ExampleService.class));
        }

        if (mediaPlayer != null) {
            // stop is called only while playing; release is called in every case where a player
            // exists, and the field is then nulled.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Unmutes the music stream when the screen is destroyed.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // Focus, the static instance and the shared callbacks let go of this screen, unless a
        // newer favourites screen has taken them.
        audioManager.abandonAudioFocus(audioFocusListener);
        if (currentInstance == this) {
            currentInstance = null;
            MusicManager.getInstance().songChangeListener = null;
            MusicManager.getInstance().songChangeCallback = null;
        }

        // The banner is destroyed last, after playback and focus are released.
        if (bannerAdManager != null && bannerAdManager.adView != null) {
            bannerAdManager.adView.destroy();
        }
    }

    /**
     * Ranks songList by how many query words each normalised title contains and shows the result
     * in the adapter. For example, the query "اغنيه حب" splits into two words: the title "أغنية
     * حب" scores 2 and "حب" scores 1. An empty query normalises to "", which splits to one empty
     * word that every title contains, so every song scores 1 and is shown.
     */
    public static void searchSongs(FavoriteActivity activity, String query) {
        // List of search results
        ArrayList<Song> searchResults = new ArrayList<>();

        // Normalize and split the query into individual words
        String[] words = activity.normalizeArabic(query).split("\\s+");

        // Map to store song with match count
        Map<Song, Integer> songMatchMap = new HashMap<>();

        // Search for songs containing the search words
        for (Song song : activity.songList) {
            // Titles go through the same normalisation as the query, so both sides compare in one
            // form.
            String title = normalizeArabic(song.title);
            int matchCount = 0;
            for (String word : words) {
                // Lower-casing affects only letters that have case, such as Latin ones; Arabic
                // letters pass through unchanged.
                if (title.toLowerCase().contains(word.toLowerCase())) {
                    matchCount++;
                }
            }
            if (matchCount > 0) {
                // Keyed by Song, so songs that are equal by Song.equals and hashCode count as one
                // entry.
                songMatchMap.put(song, matchCount);
            }
        }

        // Convert the result Map to a List
        List<Map.Entry<Song, Integer>> sortedSongData = new ArrayList<>(songMatchMap.entrySet());

        // Sort based on the number of matching words per song
        sortedSongData.sort(new SongMatchComparator(1));

        // Populate the final list after sorting
        for (Map.Entry<Song, Integer> entry : sortedSongData) {
            searchResults.add(entry.getKey());
        }

        // Update the song list
        activity.songAdapter.songs = searchResults;
        // The whole list object changed, so a full refresh is needed rather than item-level
        // notifications.
        activity.songAdapter.notifyDataSetChanged(); // Refresh the UI

        // Handle the display of messages when no results are found
        TextView noResultsTextView = activity.findViewById(R.id.no_results_text_view);
        // The no-results message shows exactly when the result list is empty.
        if (searchResults.isEmpty()) {
            noResultsTextView.setVisibility(View.VISIBLE); // Show the message
        } else {
            noResultsTextView.setVisibility(View.GONE); // Hide the message
        }

        // Hide the placeholder and show the list
        ((FrameLayout) activity.viewBinding.overlayFrame).setVisibility(View.GONE);
        ((RecyclerView) activity.viewBinding.songRecycler).setVisibility(View.VISIBLE);
    }

}
