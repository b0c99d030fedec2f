/*
 * Holds app-wide playback state in one lazily created instance: the current song list, an index
 * into it, one reused MediaPlayer and a stack of played indices. Callers set a list with
 * setSongList and then call playCurrentSong, playNextSong or playPreviousSong. Each play loads the
 * song's raw resource into the player, pushes the index onto the history, sends the title to the
 * playback service and notifies the song-change listener. The static notification title sets the
 * title button's text, and resetSleepTimer clears both that title and any running countdown.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Log;

import com.google.android.material.button.MaterialButton;
import com.elrizo.arabic.ExampleService;
import com.elrizo.arabic.R;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import app.model.Song;

public final class MusicManager {

    /**
     * Assigned only in getInstance, which is synchronized so that two threads cannot each create a
     * manager.
     */
    public static MusicManager instance;
    public CountDownTimer sleepTimer;

    public List songs;
    /**
     * setSongList keeps this inside the list, playNextSong wraps it with a modulo, and
     * playPreviousSong restores it from the history.
     */
    public int index;
    public MediaPlayer player;
    public boolean repeat;
    public boolean initialized;
    public boolean shuffle;
    public SongChangeCallback songChangeListener;
    /**
     * Indices of played songs with the newest on top. Each play pushes once after playResource
     * returns, so the top is normally the song now playing.
     */
    public Stack<Integer> history;
    /**
     * Static, so screens can read it without the instance. A null value means the default title
     * and icon are shown.
     */
    public static String notificationTitle;
    public UiCallback songChangeCallback;
    /** True while the favourites screen drives playback; the service opens that screen then. */
    public boolean favoriteMode;

    public static synchronized MusicManager getInstance() {
        if (instance == null) {
            MusicManager manager = new MusicManager();
            manager.index = 0;
            manager.repeat = false;
            manager.initialized = false;
            manager.shuffle = false;
            manager.history = new Stack<>();
            instance = manager;
        }
        return instance;
    }

    public static void updateTitleButton(androidx.appcompat.app.AppCompatActivity activity) {
        MaterialButton titleButton = (MaterialButton) activity.findViewById(R.id.titleText);
        if (titleButton != null) {
            if (notificationTitle != null) {
                titleButton.setIcon(null);
                titleButton.setText(notificationTitle);
            } else {
                titleButton.setText(activity.getString(R.string.title));
                titleButton.setIconResource(R.drawable.music_icon);
            }
        }
    }

    public final void resetSleepTimer() {
        notificationTitle = null;
        ExampleService service = ExampleService.instance;
        if (sleepTimer != null) {
            sleepTimer.cancel();
            sleepTimer = null;
        }

    }

    public final Song getCurrentSong() {
        // The bounds checks make this return null instead of throwing when no list is set or the
        // index is out of range.
        if (songs != null && !songs.isEmpty() && index >= 0 && index < songs.size()) {
            return (Song) songs.get(index);
        }
        return null;
    }



    public final void playCurrentSong(Context context) {
        if (songs == null || songs.isEmpty()) {
            return;
        }

        try {
            int resId = ((Song) songs.get(index)).resourceId;
            playResource(context, resId);

            // The push happens only after playResource returns, so a resource that throws while
            // loading leaves the history unchanged.
            history.push(index);

            String songTitle = ((Song) songs.get(index)).title;
            try {
                Intent serviceIntent = new Intent(context, ExampleService.class);
                serviceIntent.putExtra("songTitle", songTitle);
                context.startService(serviceIntent);
            } catch (Exception e) {
                android.util.Log.e("MusicManager", "updateServiceSongTitle error: " + e.getMessage());
            }


            if (songChangeListener != null) {
                songChangeListener.onSongChanged(getCurrentSong(), index);
            }

        } catch (Exception e) {
            // تسجيل الخطأ داخلياً فقط
            android.util.Log.e("MusicManager", "playCurrentSong error: " + e.getMessage());
        }
    }

    public final void playNextSong(Context context) {
        if (songs == null || songs.isEmpty()) return;

        if (shuffle) {
            // Shuffle can pick the current index again: with 5 songs it picks any index from 0 to
            // 4, including the current one.
            index = new Random().nextInt(songs.size());
        } else {
            // The index wraps to the start: with 5 songs, index 4 becomes (4 + 1) % 5 = 0.
            index = (index + 1) % songs.size();
        }

        playCurrentSong(context);
    }

    public final void playResource(Context context, int resourceId) throws IOException {
        // The first call creates and starts the player, and later calls reuse it through reset,
        // setDataSource and prepare.
        if (player == null) {
            // create() prepares the player and returns null if the source can't be used
            player = MediaPlayer.create(context, resourceId);

            if (player != null) {
                player.start();
                player.setOnCompletionListener(new PlaybackCompletionListener(this, context));
            }
            return;
        }

        // reset existing player to idle
        player.reset();

        // open the raw resource for the given resourceId
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
        if (afd == null) {
            throw new IOException("openRawResourceFd returned null");
        }

        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // the descriptor is always closed, also when setDataSource throws
            afd.close();
        }

        // prepare (synchronously) then start
        player.prepare(); // may throw IOException
        player.start();
        player.setOnCompletionListener(new PlaybackCompletionListener(this, context));
    }


    public final void playPreviousSong(Context context) {
        if (history.isEmpty()) return;


        // drop the current song, then replay the one before it
        history.pop();
        if (!history.isEmpty()) {
            index = history.pop();
            playCurrentSong(context);
        }
    }



    public final void setSongList(List songs, int startPosition) {
        // History holds indices into one list: a screen that brings another list starts it anew.
        if (this.songs != null && songs != this.songs) {
            history.clear();
        }
        if (songs == null || songs.isEmpty()) {
            Log.e("MusicManager", "❌ setSongList called with null/empty list");
            this.songs = null;
            index = 0;
            return;
        }

        this.songs = songs;
        // Clamps the start position: for 10 songs, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(startPosition, songs.size() - 1));
        Log.d("MusicManager", "✅ setSongList size=" + songs.size() + " startPos=" + index);
    }

}
