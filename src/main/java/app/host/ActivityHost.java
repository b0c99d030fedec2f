package app.host;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's screens that songs, favourites and ads are handed to (menu, player, favourites).
 */
public class ActivityHost extends AppCompatActivity {
}
