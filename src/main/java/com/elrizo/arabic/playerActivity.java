/*
 * Lists the app's bundled songs, plays the chosen one through one static MediaPlayer, and keeps
 * the shared MusicManager singleton and ExampleService's notification in step with it. onCreate
 * loads and shuffles the song list, builds the adapter, derives the play-order mode from
 * MusicManager's flags, starts the service and calls playCurrentSong. Song clicks, next and
 * previous go through MusicManager first, then syncPlaybackService, refreshSongUi and
 * updateNotification, so the service always reads the new song. Search text is normalized and
 * ranked by matched words before it replaces the adapter's list. Receivers are registered in
 * onResume and unregistered in onPause, and every navigation click feeds a static counter that
 * decides when an interstitial ad appears.
 */
package com.elrizo.arabic;

import app.host.ActivityHost;

import ads.BannerAdsManager;
import ads.InterstitialAdManager;

import bindings.PlayerActivityBinding;

import callbacks.TitleButtonUpdater;

import app.handlers.AdInitListener;
import app.handlers.MusicManager;
import app.handlers.PlaybackCompletionListener;
import app.handlers.PlayerAudioFocusListener;
import app.handlers.PlayerBroadcastReceiver;
import app.handlers.PlayerClickListener;
import app.handlers.PlayerDialogClickListener;
import app.handlers.PlayerProgressUpdater;
import app.handlers.PlayerRunnable;
import handlers.ReceiverHelper;
import app.handlers.SearchTextWatcher;
import app.handlers.SearchToggleClickListener;
import app.handlers.SongChangeListener;

import app.model.Song;

import scroll.ScrollToPositionRunnable;

import app.songs.SongAdapter;
import app.songs.SongClickListener;

import sorting.SongMatchComparator;

import tasks.TaskRunnable;

import tracking.ActivityTracker;

import com.elrizo.arabic.utils.NavigationListener;
import com.elrizo.arabic.utils.SongPrefs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the song-click and navigation target for the adapter and controls; several fields are
 * static, so their values outlive any one instance and are shared with later player screens.
 */
public class playerActivity extends ActivityHost implements SongClickListener, NavigationListener {

  public SongAdapter songAdapter;
  /**
   * Set when playCurrentSong starts the foreground service and cleared by StopAndClose and
   * onDestroy; onBackPressed reads it to choose the dialog text and whether to show the stop
   * button.
   */
  public boolean isServiceRunning = false;
  public boolean isMuted = false;
  public BannerAdsManager bannerAds;
  public PlayerActivityBinding binding;
  public Handler progressHandler;
  public InterstitialAdManager interstitialAds;
  public AudioManager audioManager;
  /**
   * Static, so a player started by one instance is still reachable from the next; playCurrentSong
   * releases the old one before creating another, and onDestroy releases it and sets it to null.
   */
  public static MediaPlayer mediaPlayer;
  public static boolean isPaused;
  public PlayerProgressUpdater progressTicker;
  /**
   * Mode 0 is registered for "STOP_PLAYBACK" and mode 1 below for "UPDATE_UI_SONG", both in
   * onResume.
   */
  public final PlayerBroadcastReceiver playbackReceiver = new PlayerBroadcastReceiver(this, 0);
  public final PlayerBroadcastReceiver songUpdateReceiver = new PlayerBroadcastReceiver(this, 1);
  public FrameLayout bannerContainer;
  /**
   * Holds 15 until onCreate overwrites it with the title's real size converted from pixels to sp.
   */
  public float titleTextSize = 15.0f;
  public TextView titleText;
  /**
   * Built with the no-argument constructor, so it posts to the thread that creates the activity;
   * it carries the delayed PlayerRunnable steps and pausableProgressTicker, and onDestroy clears
   * everything on it.
   */
  public final Handler updateHandler = new Handler();
  /**
   * Static, so the count of navigation clicks carries over from one player screen to the next
   * until countClickForAd resets it.
   */
  public static int adClickCount;
  /**
   * Copied from MusicManager.index at the start of each playCurrentSong; the notification and the
   * service title are read from songList at this index.
   */
  public int currentIndex = 0;
  /**
   * onCreate swaps this for SongPrefs.songCache and gives the same list object to the adapter as
   * highlightedSongs, so favorites edited here show in the adapter after it is notified.
   */
  public ArrayList<Song> favoriteSongs = new ArrayList<>();
  public boolean isReady = false;
  public EditText searchInput;
  public ImageView searchButton, voiceSearchButton, backButton, clearSearchButton;
  /**
   * Takes 0, 1 or 2 and mirrors MusicManager's flags: 1 means initialized is set, 2 means shuffle
   * is set, 0 means neither; randomPlay moves it through 0, 1, 2 and back to 0.
   */
  public int randomMode = 0;
  /**
   * Static link to the latest player screen; onDestroy clears it only when it still points at the
   * instance being destroyed.
   */
  public static playerActivity current;
  /**
   * Replaced in onCreate by the full shuffled song list; search swaps only the adapter's list, so
   * this keeps every song for later searches and for click lookups.
   */
  public ArrayList<Song> songList = new ArrayList<>();

  /**
   * Reports the static player's position and play state to the service, or position 0 and not
   * playing when there is no player, then sets the title only when MusicManager has a current
   * song.
   */
  public static void syncPlaybackService() {
    boolean isPlaying = mediaPlayer != null && mediaPlayer.isPlaying();
    long currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;

    ExampleService.updatePlaybackState(currentPosition, isPlaying);

    Song current = MusicManager.getInstance().getCurrentSong();
    if (current != null) {
      ExampleService.setTitle(current.title);
    }
  }

  /**
   * Counts, for each song, how many whitespace-separated query words occur in its normalized,
   * lower-cased title, keeps songs with at least one hit and orders them with SongMatchComparator.
   * For the query "a b", a title holding only "b" scores 1 and one holding both scores 2. An empty
   * query normalizes to "", splits into one empty word, and every title contains "", so every song
   * matches with a count of 1.
   */
  public static void filterSongs(playerActivity activity, String query) {
    ArrayList<Song> filteredSongs = new ArrayList<>();
    String normalizedQuery = normalizeArabic(query);
    String[] queryWords = normalizedQuery.split("\\s+");

    Map<Song, Integer> matchedSongsMap = new HashMap<>();

    for (Song song : activity.songList) {
      String normalizedTitle = normalizeArabic(song.title);
      int matchCount = 0;

      for (String word : queryWords) {
        if (normalizedTitle.toLowerCase().contains(word.toLowerCase())) {
          matchCount++;
        }
      }

      if (matchCount > 0) {
        matchedSongsMap.put(song, matchCount);
      }
    }

    List<Map.Entry<Song, Integer>> sortedEntries = new ArrayList<>(matchedSongsMap.entrySet());
    sortedEntries.sort(new SongMatchComparator(2));

    for (Map.Entry<Song, Integer> entry : sortedEntries) {
      filteredSongs.add(entry.getKey());
    }

    // Only the adapter's list is replaced; activity.songList keeps the full set, so the next
    // search always starts from every song.
    activity.songAdapter.songs = filteredSongs;
    activity.songAdapter.notifyDataSetChanged();

    TextView empty = activity.findViewById(R.id.emptyText);
    // The empty-state text appears only when nothing matched, and the ad frame is hidden while
    // results are shown.
    empty.setVisibility(filteredSongs.isEmpty() ? View.VISIBLE : View.GONE);

    activity.binding.adFrame.setVisibility(View.GONE);
    activity.binding.songRecycler.setVisibility(View.VISIBLE);

  }


  /**
   * Query and titles both pass through this, so matching compares text that has been reduced the
   * same way; null or empty input gives "".
   */
  public static String normalizeArabic(String input) {
    if (input == null || input.isEmpty()) return "";

    // Each replacement runs on the output of the one before it, so the order matters. Letter
    // mappings come first, then every character that is not a letter, mark or whitespace is
    // removed, then spaces are collapsed and trimmed, and finally any run of one repeated
    // character shrinks to one. "Hello!! 12" loses "!!" and "12" to become "Hello ", is trimmed to
    // "Hello", and ends as "Helo".
    return input
      .replaceAll("[\u064e\u064b\u064f\u064c\u0650\u064d\u0652]", "") // ✅ إزالة التشكيل
      .replaceAll("[أإآ]", "ا") // ✅ توحيد "أ" و "إ" → "ا"
      .replaceAll("ة", "ه") // ✅ توحيد "ة" → "ه"
      .replaceAll("ت", "ة") // ✅ توحيد "ت" → "ة"
      .replaceAll("لـ", "ل") // ✅ إزالة التطويل
      .replaceAll("ى", "ي") // ✅ توحيد "ى" → "ي"
      .replaceAll("لا", "ل ا") // ✅ تحسين دعم "لا"
      .replaceAll("كلّ", "كل") // ✅ تحسين دعم "كلّ"
      .replaceAll("[^\\p{L}\\p{M}\\s]", "") // ✅ إزالة الرموز الخاصة والأرقام
      .trim()
      .replaceAll("\\s+", " ") // ✅ إزالة المسافات المكررة
      .replaceAll("\\s+", " ") // ✅ تأكيد آخر بالمسافات
      .trim()
      .replaceAll("(.)\\1+", "$1"); //  ✅ تحسين دعم الكلمات التي تحتوي على تكرار للحروف
  }

  /**
   * Any layout manager other than LinearLayoutManager gets a plain immediate scroll.
   */
  public final void scrollToPosition(int position) {
    RecyclerView recyclerView = binding.songRecycler;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

    if (!(layoutManager instanceof LinearLayoutManager)) {
      recyclerView.scrollToPosition(position); // Fallback for other layout managers
      return;
    }

    // Posting puts the scroll on the view's message queue, after work already queued there such as
    // a pending layout of a freshly changed list.
    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

    // ✅ Post the scroll to the view's queue
    recyclerView.post(new ScrollToPositionRunnable(this, recyclerView, position, linearLayoutManager, 2));
  }

  /**
   * Sends a free-form recognition request with an Arabic language tag under request code 100,
   * which onActivityResult matches; when no recognizer is available, or no activity handles the
   * intent, only a toast appears.
   */
  public final void startVoiceSearch() {
    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

    // ✅ إعدادات التعرف على الصوت
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-PS");
    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ar-PS");

    // ✅ نص المطالبة بالصوت
    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "تكلم الآن بالعربية");

    if (SpeechRecognizer.isRecognitionAvailable(this)) {
      try {
        startActivityForResult(intent, 100);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, getString(R.string.failed_to_start_voice_input), Toast.LENGTH_SHORT).show();
      }
    } else {
      Toast.makeText(this, getString(R.string.failed_to_start_voice_input), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Redraws the service's notification with previous, play-or-pause and next buttons. When the
   * service has not yet built its notification builder or manager, it only starts the service with
   * the current title and returns, so no buttons are drawn on that call. That early path reads
   * songList at currentIndex, so the list must hold that index.
   */
  public final void updateNotification(boolean isPlaying) {
    // 🔹 تحقق مما إذا كان `notificationBuilder` غير null قبل استخدامه
    if (ExampleService.notificationBuilder == null || ExampleService.notificationManager == null) {
      Log.w("updateNotification", "Notification not ready, starting service first...");
      // ✅ تأكيد تشغيل الخدمة إذا لم تكن تعمل
      Intent intent = new Intent(this, ExampleService.class);
      intent.putExtra("songTitle", songList.get(currentIndex).title);
      startService(intent);
      return;
    }

    // ✅ تحديد الأيقونة بناءً على حالة التشغيل
    int iconResource = isPlaying ? R.drawable.pause : R.drawable.play;
    // The middle button shows the pause icon and label while playing and the play ones otherwise,
    // so it always offers the opposite action.
    String actionText = isPlaying ? getString(R.string.pause_player) : getString(R.string.play_player);

    // ✅ إزالة الأزرار القديمة بأمان
    try {
      // Old actions are removed first; without this, each call would add three more buttons to the
      // same builder.
      ExampleService.notificationBuilder.mActions.clear();
    } catch (Exception e) {
      Log.e("updateNotification", "Error clearing actions", e);
    }

    // ✅ أزرار الإشعار
    Intent prevIntent = new Intent(this, ExampleService.PrevButtonListener.class);
    // The three PendingIntents use different request codes, 21, 22 and 23, so the system keeps
    // them apart; FLAG_UPDATE_CURRENT updates an existing one in place, and FLAG_IMMUTABLE is
    // required when targeting Android 12 and later.
    PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this, 21, prevIntent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    Intent playIntent = new Intent(this, ExampleService.switchButtonListener.class);
    // Stored in a static field of the service so the service can reuse the same play-or-pause
    // intent.
    ExampleService.playPauseIntent = PendingIntent.getBroadcast(this, 22, playIntent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    Intent nextIntent = new Intent(this, ExampleService.NextButtonListener.class);
    PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 23, nextIntent,
      PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // ✅ إعداد الإشعار
    ExampleService.notificationBuilder.addAction(R.drawable.previous_notification, getString(R.string.previous), prevPendingIntent);
    // The order these actions are added fixes their indices 0, 1 and 2, which the compact view
    // below refers to.
    ExampleService.notificationBuilder.addAction(iconResource, actionText, ExampleService.playPauseIntent);
    ExampleService.notificationBuilder.addAction(R.drawable.after_notification, getString(R.string.next), nextPendingIntent);

    NotificationCompat.MediaStyle mediaStyle = new NotificationCompat.MediaStyle();
    mediaStyle.setShowActionsInCompactView(0, 1, 2);
    ExampleService.notificationBuilder.setStyle(mediaStyle);

    // Posting under the fixed id 1 replaces the notification already shown with that id instead of
    // adding another.
    ExampleService.notificationManager.notify(1, ExampleService.notificationBuilder.build());
  }

  public void MoreApps(View view) {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Opens the developer page from the string resource only when a network is connected;
    // otherwise it shows a toast.
    if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
      // يوجد اتصال بالشبكة، يتم فتح الأنشطة المطلوبة
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_developer))));
    } else {
      // لا يوجد اتصال بالشبكة، يتم عرض رسالة Toast للمستخدم
      Toast.makeText(this, getString(R.string.No_internet), Toast.LENGTH_SHORT).show();
    }
  }

  public void StopAndClose(@SuppressWarnings("UnusedParameters") View removal) {
    try {
      // Shows the stop button in place of the play button, resets the seek bar and halts the
      // animation before touching the service and player.
      binding.controls.stopButton.setVisibility(View.VISIBLE);
      binding.controls.playButton.setVisibility(View.GONE);  // التحكم في العرض مباشرة
      binding.controls.seekBar.setProgress(0);
      binding.animation.pauseAnimation();
      // إيقاف الخدمة إن كانت تعمل
      if (isServiceRunning) {
        isServiceRunning = false;
        Intent serviceIntent = new Intent(this, ExampleService.class);
        stopService(serviceIntent);  // إيقاف الخدمة
      }

      // إيقاف الأغنية إن كانت مشغلة
      if (mediaPlayer != null) {
        // The player is paused and rewound to 0 rather than released; play still builds a new
        // player through playCurrentSong.
        mediaPlayer.pause();
        mediaPlayer.seekTo(0);  // العودة إلى بداية الأغنية
      }

    } catch (Exception e) {
      Log.e("StopAndCloseError", "Error stopping and closing media player", e);
    }
  }

  /**
   * Counts the click toward an interstitial, lets MusicManager move back and play, then syncs the
   * service, refreshes the list and notification with the new song; any exception is only logged.
   */
  @Override
  public void backforward(View view) {
    try {
      countClickForAd();
      MusicManager.getInstance().playPreviousSong(this);
      syncPlaybackService();
      refreshSongUi();
      updateNotification(true);
    } catch (Exception e) {
      Log.e("playerActivity", "Error in backforward method", e);
    }
  }

  /**
   * Same sequence as backforward but moves forward; the service sync has to follow MusicManager's
   * switch so it reads the new song.
   */
  @Override
  public void forward(View view) {
    try {
      countClickForAd();
      MusicManager.getInstance().playNextSong(this);
      syncPlaybackService();
      refreshSongUi();
      updateNotification(true);
    } catch (Exception e) {
      Log.e("playerActivity", "Error in forward method", e);
    }
  }

  public final void refreshSongUi() {
    try {
      // قراءة رقم الأغنية الحالية من MusicManager
      int index = MusicManager.getInstance().index;

      // جلب الأغنية الحالية
      Song currentSong = MusicManager.getInstance().getCurrentSong();
      // With no current song in MusicManager nothing changes; otherwise the row is highlighted,
      // scrolled into view and the controls are shown as playing.
      if (currentSong != null) {
        songAdapter.setPlayingSong(currentSong, index);
        scrollToPosition(index);

        // تحديث أزرار التحكم
        binding.controls.playButton.setImageResource(R.drawable.pause);
        binding.controls.stopButton.setVisibility(View.GONE);
        binding.controls.playButton.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      Log.e("playerActivity", "updateUIAfterSongChange error: " + e.getMessage());
    }
  }

  /**
   * The clicked song is found in the full songList, not the adapter's list, so a click on a
   * filtered search result still maps to its index in the full list; a song that isn't there is
   * logged and ignored.
   */
  @Override
  public final void onSongClicked(Song song) {
    try {
      int position = songList.indexOf(song);
      if (position == -1) {
        Log.e("PlayerActivity", "Song not found in list");
        return;
      }

      // MusicManager gets the full list with the clicked position before playCurrentSong reads its
      // index.
      MusicManager.getInstance().setSongList(songList, position);

      // Set current song index in MusicManager
      MusicManager musicManager = MusicManager.getInstance();
      // Sets the index again only when it falls inside MusicManager's list, so a list of a
      // different size can't take an out-of-range index.
      if (musicManager.songs != null && position >= 0 && position < musicManager.songs.size()) {
        musicManager.index = position;
      }

      // Play via MusicManager
      MusicManager.getInstance().playCurrentSong(this);

      // Update UI immediately
      if (songAdapter != null) {
        songAdapter.setPlayingSong(song, position);
      }

      binding.controls.stopButton.setVisibility(View.GONE);
      binding.controls.playButton.setVisibility(View.VISIBLE);
      binding.controls.playButton.setImageResource(R.drawable.pause);
      binding.animation.playAnimation();

      // Start notification service
      Intent intent = new Intent(this, ExampleService.class);
      // The service is handed the song's title through the "songTitle" extra when it is started.
      intent.putExtra("songTitle", song.title);
      startService(intent);

      // Sync service with MusicManager
      syncPlaybackService();

      Log.d("PlayerActivity", "▶ Playing: " + song.title);

      // The ad counter is bumped last, after playback and UI are set, so an interstitial shown
      // here comes on top of the already-playing song.
      countClickForAd();

    } catch (Exception e) {
      Log.e("PlayerActivity", "onItemClick error: " + e.getMessage());
    }
  }

  /**
   * Toggles the song in favorites by comparing fileName: a match is removed, saved and the list
   * refreshed, with no toast; no match means it is added, saved, refreshed and a toast is shown.
   * Only the first entry with that fileName is removed.
   */
  @Override
  public final void onSongEditRequested(Song song) {
    try {
      for (int i = 0; i < favoriteSongs.size(); i++) {
        if (favoriteSongs.get(i).fileName.equals(song.fileName)) {
          favoriteSongs.remove(i);
          SongPrefs.saveFavorites(this, favoriteSongs);
          Log.d("playerActivity", "addDeleteSong: " + favoriteSongs.size());
          songAdapter.notifyDataSetChanged();
          return;
        }
      }
      favoriteSongs.add(song);
      SongPrefs.saveFavorites(this, favoriteSongs);
      Log.d("playerActivity", "addDeleteSong: " + favoriteSongs.size());
      songAdapter.notifyDataSetChanged();
      Toast.makeText(this, getResources().getString(R.string.admit_favorite), Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      Log.e("AddDeleteSongError", "Error adding or deleting song from favorites", e);
    }
  }

  @SuppressLint("WrongConstant")
  public void minimizeApp(View view) {
    // Sends the user to the home screen; this activity is not finished, so playback and the
    // service continue.
    Intent startMain = new Intent(Intent.ACTION_MAIN);
    startMain.addCategory(Intent.CATEGORY_HOME);
    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(startMain);
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  public void muteUnmute(View view) {
    try {
      if (binding != null && mediaPlayer != null) {
        // isMuted outlives the player, so playCurrentSong reapplies it to each new player; with no
        // player or binding the state is left unchanged and only logged.
        if (isMuted) {
          // إلغاء الكتم
          mediaPlayer.setVolume(1.0f, 1.0f);
          binding.controls.muteButton.setImageResource(R.drawable.volume);
          isMuted = false;
        } else {
          // تشغيل الكتم
          mediaPlayer.setVolume(0.0f, 0.0f);
          binding.controls.muteButton.setImageResource(R.drawable.mute);
          isMuted = true;
        }
      } else {
        Log.e("MuteUnmuteError", "ActivityPlayerBinding or MediaPlayer is null");
      }
    } catch (Exception e) {
      Log.e("MuteUnmuteError", "Error muting or unmuting audio", e);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 100, the voice search, is handled; the top-ranked result is put into the
    // search box, which triggers the text watcher attached in onCreate.
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 100) {
      if (resultCode == RESULT_OK && data != null) {
        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

        if (result != null && !result.isEmpty()) {
          searchInput.setText(result.get(0));
        } else {
          Log.e("VoiceInputError", "No results found in voice input");
        }
      } else {
        Log.e("VoiceInputError", "Voice input activity did not return a result or result is not OK");
      }
    }
  }

  /**
   * super.onBackPressed is never called, so back always opens this dialog instead of leaving the
   * screen.
   */
  @Override
  public final void onBackPressed() {

    final Dialog exitDialog = new Dialog(this);
    exitDialog.setContentView(R.layout.dialog_exit_app);

    Window window = exitDialog.getWindow();
    Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    exitDialog.setCanceledOnTouchOutside(true);
    LinearLayout ButtonDeveloperApp = exitDialog.findViewById(R.id.buttonDeveloperApp);
    LinearLayout ButtonYes = exitDialog.findViewById(R.id.buttonYes);
    LinearLayout ButtonStop = exitDialog.findViewById(R.id.buttonStop);
    LinearLayout ButtonNo = exitDialog.findViewById(R.id.buttonNo);
    LinearLayout ButtonShareApp = exitDialog.findViewById(R.id.buttonShareApp);
    TextView title = exitDialog.findViewById(R.id.title);

    SharedPreferences prf = getSharedPreferences("settings", MODE_PRIVATE);
    // The developer button is shown only when the stored setting equals 1; with no stored value
    // the default 0 hides it.
    ButtonDeveloperApp.setVisibility(prf.getInt("showActionButtonDeveloper", 0) == 1 ? View.VISIBLE : View.GONE);

    ButtonYes.setOnClickListener(new PlayerClickListener(this, 4));

    // With the service running, the dialog offers the stop button and the text that goes with it;
    // otherwise the stop button is hidden.
    if (isServiceRunning) {
      title.setText(R.string.exitDescription);
      ButtonStop.setVisibility(View.VISIBLE);
    } else {
      ButtonStop.setVisibility(View.GONE);
      title.setText(R.string.exitDescriptionPlayer);
    }

    exitDialog.show();

    ButtonDeveloperApp.setOnClickListener(new PlayerDialogClickListener(this, exitDialog, 0));

    ButtonShareApp.setOnClickListener(new PlayerDialogClickListener(this, exitDialog, 1));

    ButtonStop.setOnClickListener(new PlayerDialogClickListener(this, exitDialog, 2));

    ButtonNo.setOnClickListener(new PlayerDialogClickListener(this, exitDialog, 3));
  }

  /**
   * Setup runs in this order: view binding, the CurrentActivity record, the title button and its
   * MusicManager callback, ads, the song list and adapter, play-order mode, service start and
   * first playback, then the remaining click listeners. Each ads step is wrapped in its own try,
   * so an ads failure is logged and the rest of setup continues.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MusicManager.getInstance().updateTitleButton(this);
    binding = PlayerActivityBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Stores this screen's name under "activity_name" in the "CurrentActivity" preferences.
    getSharedPreferences("CurrentActivity", MODE_PRIVATE)
      .edit()
      .putString("activity_name", "playerActivity")
      .apply();

    MaterialButton titleButton = findViewById(R.id.title_button);
    titleButton.setOnClickListener(new PlayerClickListener(this, 0));
    MusicManager manager = MusicManager.getInstance();
    TitleButtonUpdater titleCallback = new TitleButtonUpdater(this, titleButton);
    manager.songChangeCallback = titleCallback;

    Handler handler = new Handler();
    // The TaskRunnable receives its own Handler along with mode 13.
    handler.post(new TaskRunnable(this, handler, 13, false));

    current = this;
    ActivityTracker.register(this);

    MusicManager.getInstance().setSongList(songList, currentIndex);
    EditText searchField = findViewById(R.id.searchInput);

    titleText = findViewById(R.id.titleText);
    Button share = findViewById(R.id.share);
    Button shareTwo = findViewById(R.id.shareTwo);
    Button shareThree = findViewById(R.id.shareThree);

    searchButton = findViewById(R.id.searchButton);
    voiceSearchButton = findViewById(R.id.voiceSearchButton);
    backButton = findViewById(R.id.backButton);
    clearSearchButton = findViewById(R.id.clearSearchButton);
    searchInput = findViewById(R.id.searchInput);

    Window window = getWindow();
    WindowManager.LayoutParams winParams = window.getAttributes();
    // Clears the translucent status flag and asks for a stable, full-screen layout, so the content
    // is drawn under the status bar.
    winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    window.setAttributes(winParams);
    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    // Initialize Mobile Ads SDK
    try {
      MobileAds.initialize(this, new AdInitListener(2));
    } catch (Exception e) {
      Log.e("PlayerActivity", "Error initializing MobileAds", e);
    }

    // IN-Line Banner Ads Section
    try {
      bannerContainer = findViewById(R.id.bannerAds);
      bannerAds = new BannerAdsManager(this);
      // Load ad after layout
      bannerContainer.post(new PlayerRunnable(this, 1));
    } catch (Exception e) {
      Log.e("PlayerActivity", "Error loading banner ads", e);
    }

    // InterstitialAds Section
    try {
      // Loads once, loads again if no ad is ready yet, then starts the timer at 3000 ms.
      interstitialAds = new InterstitialAdManager(this);
      interstitialAds.load();
      InterstitialAdManager mInterstitialAd = interstitialAds;
      if (mInterstitialAd.interstitialAd == null) {
        mInterstitialAd.load();
      }
      mInterstitialAd.startTimer(3000L);
    } catch (Exception e) {
      Log.e("PlayerActivity", "Error loading or starting interstitial ads", e);
    }
    getApplicationContext().getPackageName();
    // Media Player && Mute Button

    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    // Play from RecyclerView

    songList = SongPrefs.createAllSongs(this);
    // The list is shuffled on every creation, so list order and the index of each song differ from
    // launch to launch.
    Collections.shuffle(songList);

    songAdapter = new SongAdapter(this, songList, binding.songContainer, 0);
    // A mode 1 listener is assigned further down and replaces this one, so that one is what
    // MusicManager keeps.
    MusicManager.getInstance().songChangeListener = new SongChangeListener(this, 0);

    // initialized is checked before shuffle, so when both are set the mode becomes 1; the icon and
    // mode here match the states randomPlay cycles through.
    if (MusicManager.getInstance().initialized) {
      binding.controls.randomButton.setImageResource(R.drawable.arrow_down);
      randomMode = 1;
    } else if (MusicManager.getInstance().shuffle) {
      binding.controls.randomButton.setImageResource(R.drawable.shuffle);
      randomMode = 2;
    } else {
      binding.controls.randomButton.setImageResource(R.drawable.arrow_forward);
      randomMode = 0;
    }

    // The adapter receives the same list object, so adding or removing a favorite changes what it
    // highlights.
    favoriteSongs = SongPrefs.songCache;
    songAdapter.highlightedSongs = favoriteSongs;
    songAdapter.notifyDataSetChanged();
    // setHasFixedSize tells RecyclerView that content changes won't resize the list; up to 20
    // off-screen rows are kept ready for reuse.
    binding.songRecycler.setHasFixedSize(true);
    binding.songRecycler.setItemViewCacheSize(20);
    binding.songRecycler.setDrawingCacheEnabled(true);
    binding.songRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    binding.songRecycler.setAdapter(songAdapter);
    binding.songRecycler.setLayoutManager(new LinearLayoutManager(this));
    songAdapter.listener = this;
    // Runs PlayerRunnable mode 2 after 350 ms, once the list has been set up.
    new Handler().postDelayed(new PlayerRunnable(this, 2), 350);

    MusicManager.getInstance().songChangeListener = new SongChangeListener(this, 1);

    try {
      Intent intent = new Intent(this, ExampleService.class);
      startService(intent);
    } catch (Exception e) {
      Log.e("PlayerActivity", "Error starting ExampleService", e);
    }
    // First playback uses MusicManager's current index; if a player then exists, MusicManager is
    // reset to index 0 of this list and handed the player with repeat off.
    playCurrentSong();

    // ✅ مزامنة مع الخدمة وMusicManager
    if (songList != null && !songList.isEmpty() && mediaPlayer != null) {
      // ✅ تحديث MusicManager أولاً
      MusicManager.getInstance().setSongList(songList, 0);

      // ✅ ثم التحديث الصريح للفهرس
      MusicManager musicManager = MusicManager.getInstance();
      if (musicManager.songs != null && musicManager.songs.size() > 0) {
        musicManager.index = 0;
      }

      // ✅ ربط المشغل بـ MusicManager
      MusicManager musicService = MusicManager.getInstance();
      musicService.player = mediaPlayer;
      musicService.repeat = false;
    }

    binding.controls.minimizeFrame.setOnClickListener(
      new PlayerClickListener(this, 5)
    );

    // Title text size in sp
    float titleScaledFontSize = titleText.getTextSize();
    // getTextSize gives pixels; dividing by scaledDensity gives sp, e.g. 45 px at a scaled density
    // of 3 is 15 sp.
    titleTextSize = titleScaledFontSize / getResources().getDisplayMetrics().scaledDensity;

    share.setOnClickListener(
      new PlayerClickListener(this, 6)
    );
    shareTwo.setOnClickListener(
      new PlayerClickListener(this, 7)
    );
    shareThree.setOnClickListener(
      new PlayerClickListener(this, 8)
    );


    clearSearchButton.setOnClickListener(
      new PlayerClickListener(this, 1)
    );
    // The voice search button starts hidden; its listener is attached even so.
    voiceSearchButton.setVisibility(View.GONE);
    searchButton.setOnClickListener(
      new SearchToggleClickListener(1, this, searchField)
    );
    voiceSearchButton.setOnClickListener(
      new PlayerClickListener(this, 2)
    );
    // Typing in the search box is handled by SearchTextWatcher in mode 1.
    searchInput.addTextChangedListener(
      new SearchTextWatcher(this, 1)
    );
    ((ImageButton) findViewById(R.id.backButton)).setOnClickListener(
      new PlayerClickListener(this, 3)
    );
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // The service is stopped only when this screen started it and hasn't stopped it yet.
    if (isServiceRunning) {
      isServiceRunning = false;
      Intent serviceIntent = new Intent(this, ExampleService.class);
      stopService(serviceIntent);
    }
    // Clearing both handlers keeps queued progress updates and delayed UI steps from running
    // against a destroyed screen.
    if (progressHandler != null) {
      try {
        progressHandler.removeCallbacksAndMessages(null);
      } catch (Exception ignored) {
      }
    }
    try {
      updateHandler.removeCallbacksAndMessages(null);
    } catch (Exception ignored) {
    }

    // The static player is stopped, released and set to null, so a later screen must create its
    // own.
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }

      mediaPlayer.release();
      mediaPlayer = null;

    }

    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // Unmutes the music stream so it is not left muted after this screen is gone.
    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    // Focus, the static field and the shared callbacks let go of this screen, unless a newer
    // player screen has taken them.
    audioManager.abandonAudioFocus(audioFocusListener);
    if (current == this) {
      current = null;
      MusicManager.getInstance().songChangeListener = null;
      MusicManager.getInstance().songChangeCallback = null;
    }

    // The banner view is destroyed only when the banner manager and its view exist.
    if (bannerAds != null && bannerAds.adView != null) {
      bannerAds.adView.destroy();
    }

  }

  @Override
  public final void onPause() {
    super.onPause();
    // Pauses the banner, then unregisters the receivers; unregistering a receiver that isn't
    // registered throws IllegalArgumentException, which is caught here.
    if (bannerAds != null && bannerAds.adView != null) {
      bannerAds.adView.pause();
    }

    try {
      this.unregisterReceiver(songUpdateReceiver);
    } catch (Exception ignored) {
    }

    try {
      this.unregisterReceiver(playbackReceiver);
    } catch (IllegalArgumentException e) {
      Log.w("playerActivity", "Receiver already unregistered");
    }

    try {
      this.unregisterReceiver(playbackReceiver);
    } catch (IllegalArgumentException e) {
      Log.w("playerActivity", "Receiver already unregistered");
    }
  }

  @Override
  public final void onResume() {
    super.onResume();

    // Shows the pause icon when the static player is already playing, e.g. after returning from
    // the home screen.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      binding.controls.playButton.setImageResource(R.drawable.pause);
    }
    if (bannerAds != null && bannerAds.adView != null) {
      bannerAds.adView.resume();
    }
    // Restarts the interstitial timer with 0 only when the manager reports it still active.
    if (interstitialAds != null && interstitialAds.timerActive) {
      interstitialAds.startTimer(0);
    }

    MaterialButton titleButton = binding.titleButton;
    // On Android 13 and later the UI-update receiver is registered through ReceiverHelper;
    // otherwise registerReceiver is called directly with the not-exported flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ReceiverHelper.register(
        this,
        songUpdateReceiver,
        new IntentFilter("UPDATE_UI_SONG"));
    } else {
      // للإصدارات الأقدم من أندرويد 13
      registerReceiver(songUpdateReceiver,
        new IntentFilter("UPDATE_UI_SONG"),
        Context.RECEIVER_NOT_EXPORTED
      );

    }
    // STOP_PLAYBACK closes the player; unregistered in onPause like the receiver above.
    ReceiverHelper.register(this, playbackReceiver, new IntentFilter("STOP_PLAYBACK"));

    // Reassigned on every resume so MusicManager's title callback targets this screen's button,
    // and the button is refreshed right away.
    MusicManager.getInstance().songChangeCallback = new TitleButtonUpdater(this, titleButton);
    MusicManager.getInstance().updateTitleButton(this);

  }

  /**
   * Pauses playback when the notification is dismissed, like pause() does, without touching the
   * notification.
   */
  public final void pausePlayback() {
    // Only acts while playing; unlike pause it neither syncs the service nor touches the
    // notification.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      isPaused = true;
      binding.controls.playButton.setImageResource(R.drawable.play);
      binding.animation.pauseAnimation();
      updateHandler.removeCallbacks(pausableProgressTicker);
    }
  }

  /** Stops the playback service. */
  public final void stopService() {
    // Stops the service directly and leaves isServiceRunning as it was.
    stopService(new Intent(this, ExampleService.class));
  }

  /**
   * Toggles between pause and resume on the existing player without rebuilding it. Pausing syncs
   * the service, shows the play icon, updates the notification as paused and removes the progress
   * ticker; resuming does the reverse and posts the ticker again. A player in an invalid state
   * throws IllegalStateException, which is printed and leaves the UI unchanged.
   */
  public void pause(View view) {
    if (mediaPlayer != null) {
      try {
        if (mediaPlayer.isPlaying()) {
          try {
            mediaPlayer.pause();
            // The service is synced right after the player changes state, so it reads the new play
            // state and position.
            syncPlaybackService();
            isPaused = true;
            if (binding != null) {
              binding.controls.playButton.setImageResource(R.drawable.play);
              binding.animation.pauseAnimation();
              updateNotification(false);
            }
            updateHandler.removeCallbacks(pausableProgressTicker);
          } catch (IllegalStateException e) {
            e.printStackTrace();
          }
        } else {
          try {
            mediaPlayer.start();
            isPaused = false;
            syncPlaybackService();
            if (binding != null) {
              binding.controls.playButton.setImageResource(R.drawable.pause);
              binding.animation.playAnimation();
              updateNotification(true);
            }
            // Posting restarts the progress updates that pausing removed.
            updateHandler.post(pausableProgressTicker);

          } catch (IllegalStateException e) {
            e.printStackTrace();
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Log.w("pauseMusic", "MediaPlayer is null or not initialized.");
    }
  }

  /**
   * Mode 1 updater; pause and pausePlayback remove it from updateHandler and pause posts it again
   * on resume.
   */
  public final PlayerProgressUpdater pausableProgressTicker = new PlayerProgressUpdater(this, 1);

  public void play(View view) {
    // Always rebuilds the player from the start of MusicManager's current song, even after
    // StopAndClose rewound the old one.
    playCurrentSong();
  }

  /**
   * Cycles the play order and mirrors it into MusicManager's flags. From 0 it sets initialized and
   * moves to 1, from 1 it sets shuffle and moves to 2, and from 2 it clears both and returns to 0,
   * each step with its own icon and toast.
   */
  public void randomPlay(View view) {
    if (randomMode != 0) {
      if (randomMode != 1) {
        binding.controls.randomButton.setImageResource(R.drawable.arrow_forward);
        MusicManager.getInstance().initialized = false;
        MusicManager.getInstance().shuffle = false;
        randomMode = 0;
        Toast.makeText(this, getString(R.string.Ascending), Toast.LENGTH_SHORT).show();
      } else {
        // 🔹 تحديث حالة الخلط
        binding.controls.randomButton.setImageResource(R.drawable.shuffle);
        MusicManager.getInstance().initialized = false;
        MusicManager.getInstance().shuffle = true;
        // 🔹 تعديل وضع التشغيل والأيقونة بناءً عليه
        randomMode += 1;
        Toast.makeText(this, getString(R.string.shuffle), Toast.LENGTH_SHORT).show();
      }
    } else {
      // 🔹 تحديث حالة الخلط
      binding.controls.randomButton.setImageResource(R.drawable.arrow_down);
      MusicManager.getInstance().initialized = true;
      MusicManager.getInstance().shuffle = false;
      // 🔹 تعديل وضع التشغيل والأيقونة بناءً عليه
      randomMode += 1;
      Toast.makeText(this, getString(R.string.descending), Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Shares a text built from the app name and a store link to this package through the system
   * chooser; with no connected network only a toast appears.
   */
  public void share(View view) {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected()) {
      try {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String appName = getString(R.string.app_name);
        String shareSubject = getString(R.string.share_subject, appName);
        String shareMessage = String.format(getString(R.string.app_description), appName, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(intent, "شارك التطبيق عبر ..."));
      } catch (Exception e) {
        Log.e("ShareError", "خطأ في مشاركة التطبيق", e);
      }
    } else {
      Toast.makeText(this, R.string.No_internet, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The static counter rises on each navigation click and the ad shows when it equals the "clicks"
   * setting. With the default of 5, the fifth click shows the ad and the count goes back to 0.
   */
  public final void countClickForAd() {
    adClickCount++;
    int clicksBeforeAd = getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("clicks", 5);
    if (adClickCount == clicksBeforeAd) {
      if (interstitialAds != null) {
        interstitialAds.show(this);
        adClickCount = 0;
      } else {
        Log.e("ShowAdError", "Interstitial ads object is null");
      }
    }
  }

  /**
   * Hours are dropped: minutes are taken from what remains after whole hours. For 3,725,000 ms (1
   * h 2 min 5 s), minutes are 125,000 / 60,000 = 2 and seconds are 5,000 / 1,000 = 5, giving
   * "02:05".
   */
  public final String formatTime(long millis) {
    long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
    long seconds = (millis % (1000 * 60)) / 1000;
    return String.format("%02d:%02d", minutes, seconds);
  }


  /**
   * The same instance has to be passed to both requestAudioFocus and abandonAudioFocus, since
   * abandoning matches on the listener.
   */
  public final PlayerAudioFocusListener audioFocusListener = new PlayerAudioFocusListener(this);

  /**
   * Plays songList at MusicManager's current index from the start. Steps: release any old player
   * and its focus, request focus, create and start the new player, hand it to MusicManager, then
   * update the list, progress, service and notification. If focus is refused, the play icon and an
   * error toast are shown. An empty list skips everything but the final button state.
   */
  public final void playCurrentSong() {
    Log.e("playMusic", "size= " + songList.size());
    if (songList.size() > 0) {
      if (mediaPlayer != null) {
        try {
          // Releasing the previous player first keeps two players from sounding at once; focus is
          // dropped with it and requested again below.
          mediaPlayer.release();
          mediaPlayer = null;
          if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
          }
        } catch (Exception e) {
          Log.e("ReleaseMediaPlayerError", "Error releasing MediaPlayer resources", e);
        }
      }

      // Asks for lasting focus on the music stream; playback goes ahead only when the request is
      // granted.
      int result = audioManager.requestAudioFocus(
        audioFocusListener,
        AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN
      );
      if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
        try {
          // The index comes from MusicManager, so a click, next or previous decides which song
          // this call plays.
          currentIndex = MusicManager.getInstance().index;
          mediaPlayer = MediaPlayer.create(
            this,
            songList.get(currentIndex).resourceId
          );
          mediaPlayer.start();
          syncPlaybackService();
          MusicManager musicManager = MusicManager.getInstance();
          // MusicManager gets the new player with repeat off, and the completion listener lets it
          // react when the song ends.
          musicManager.player = mediaPlayer;
          musicManager.repeat = false;
          mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(musicManager, this));
          // Recorded once, like MusicManager's own starts, so previous can come back to this song;
          // playing the same song again (the delayed first play, play after stop) adds nothing.
          if (musicManager.history.isEmpty() || musicManager.history.peek() != currentIndex) {
            musicManager.history.push(currentIndex);
          }
        } catch (Exception e) {
          // The fallback looks up a raw resource named by the song's fileName; getIdentifier
          // returns 0 when there is none.
          int resId = getResources().getIdentifier(songList.get(currentIndex).fileName, "raw", getPackageName());
          // When this source can't be opened either (create gives null or throws), nothing plays.
          try {
            mediaPlayer = MediaPlayer.create(this, resId);
            mediaPlayer.start(); // استدعاء بدون onPrepared
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(MusicManager.getInstance(), this));
          } catch (Exception e1) {
            Log.e("playMusic", "Fallback failed: " + e1.getMessage());
          }
          syncPlaybackService();

          Log.e("playMusic", "Exception: " + e.getMessage());
        }

        // The row is highlighted only when currentIndex falls within songList.
        if (songAdapter != null && currentIndex >= 0 && currentIndex < songList.size()) {
          songAdapter.setPlayingSong(songList.get(currentIndex), currentIndex);
        }

        // Delayed UI update
        updateHandler.postDelayed(new PlayerRunnable(this, 4), 1000);

        binding.controls.playButton.setImageResource(R.drawable.pause);

        // Update the SeekBar progress
        progressHandler = new Handler();
        // Update the mediaPlayerProgress
        progressTicker = new PlayerProgressUpdater(this, 0);

        // The first progress update runs at once on this thread.
        progressTicker.run();
        binding.controls.stopButton.setVisibility(View.GONE);
        binding.controls.playButton.setVisibility(View.VISIBLE);

        // The foreground service and the extra progress tick 100 ms later happen only on the first
        // play, while the flag is still clear.
        if (!isServiceRunning) {
          isServiceRunning = true;

          progressHandler.postDelayed(progressTicker, 100);
          Intent serviceIntent = new Intent(this, ExampleService.class);
          // On Android 8 and later this starts the service as a foreground service, which must
          // then call startForeground within the system's time limit.
          ContextCompat.startForegroundService(this, serviceIntent);
        }
        try {
          if (mediaPlayer != null) {
            // Reapplies the saved mute state, since a newly created player starts at full volume.
            if (isMuted) {
              mediaPlayer.setVolume(0.0f, 0.0f);
            } else {
              mediaPlayer.setVolume(1.0f, 1.0f);
            }
          } else {
            Log.e("CheckMuteError", "MediaPlayer is null");
          }
        } catch (Exception e) {
          Log.e("CheckMuteError", "Error checking or setting mute state", e);
        }
        Intent intent = new Intent(this, ExampleService.class);
        intent.putExtra("songTitle", songList.get(currentIndex).title);
        // The service is started again with the current title, then the notification is redrawn as
        // playing and PlayerRunnable mode 5 is queued for 500 ms later.
        startService(intent);
        updateNotification(true);
        updateHandler.postDelayed(new PlayerRunnable(this, 5), 500);
      } else {
        // Focus was refused: the player stays null and the controls show the stopped state with an
        // error toast.
        binding.controls.playButton.setImageResource(R.drawable.play);
        binding.animation.pauseAnimation();
        Toast.makeText(this, getString(R.string.play_error), Toast.LENGTH_SHORT).show();
      }

    }
    // Runs after every path, including an empty list, so the play button is always the visible
    // control afterwards.
    binding.controls.stopButton.setVisibility(View.GONE);
    binding.controls.playButton.setVisibility(View.VISIBLE);
    // Pause only while something plays: refused focus, an empty list or no player show play.
    binding.controls.playButton.setImageResource(mediaPlayer != null && mediaPlayer.isPlaying() ? R.drawable.pause : R.drawable.play);
  }

}
