/*
 * Plain holder for one song row's views. The fields are public and stay null until the code that
 * inflates the row assigns them.
 */
package app.binding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Views of one song row (layout item_song). toggleButton is the favourite button; root and row
 * are the same LinearLayout.
 */
public final class FavoriteHolder {
    public LinearLayout root;
    public LinearLayout row;
    public LottieAnimationView editButton;
    public EditText editText;
    public LottieAnimationView toggleButton;
    public TextView titleView;
}
