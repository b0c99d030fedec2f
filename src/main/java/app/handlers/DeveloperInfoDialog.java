/*
 * Builds a contact dialog whose text, social handles and button visibility come from the
 * "settings" shared preferences, with built-in defaults for any key that is absent. Each of the
 * five contact buttons gets a SocialLinkClickListener whose mode (0 WhatsApp, 1 Instagram, 2
 * Facebook, 3 Telegram, 4 email) picks the branch that builds its link. The close button gets
 * ActionClickListener mode 0, which dismisses this dialog. The window is then widened to the full
 * screen width, and each contact icon plays an entrance animation.
 */
package app.handlers;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrizo.arabic.R;

public final class DeveloperInfoDialog extends Dialog {
    /**
     * Kept from the constructor and used to open the preferences file.
     */
    public final Context context;

    public DeveloperInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_developer_info);

        ImageView image = findViewById(R.id.developerImage);
        ImageButton whatsappButton = findViewById(R.id.whatsappButton);
        ImageButton instagramButton = findViewById(R.id.instagramButton);
        ImageButton facebookButton = findViewById(R.id.facebookButton);
        ImageButton telegramButton = findViewById(R.id.telegramButton);
        ImageButton emailButton = findViewById(R.id.emailButton);
        ImageButton closeButton = findViewById(R.id.closeButton);
        TextView infoTextView = findViewById(R.id.developerInfoText);

        SharedPreferences sharedPref = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        String whatsappNumber = sharedPref.getString("whatsapp_number", "+10000000000");
        String instagramUsername = sharedPref.getString("instagram_username", "000000");
        String facebookPageName = sharedPref.getString("facebook_page_id", "samplepage");
        String telegramUsername = sharedPref.getString("telegram_username", "SampleChannel");
        String developer = sharedPref.getString("emailDeveloper", "developer@mail.example");
        // Only a stored value of 1 shows a button, and any other int hides it. By default WhatsApp
        // and Instagram are hidden, while Facebook, Telegram and email are shown.
        int showWhatsApp = sharedPref.getInt("show_whatsapp", 0);
        int showInstagram = sharedPref.getInt("show_instagram", 0);
        int showFacebook = sharedPref.getInt("show_facebook", 1);
        int showTelegram = sharedPref.getInt("show_telegram", 1);
        int showEmail = sharedPref.getInt("show_email", 1);
        String developerInfoText = sharedPref.getString("developerInfoText", "النص الافتراضي هنا");


        infoTextView.setText(developerInfoText);

        whatsappButton.setVisibility(showWhatsApp == 1 ? View.VISIBLE : View.GONE);
        instagramButton.setVisibility(showInstagram == 1 ? View.VISIBLE : View.GONE);
        facebookButton.setVisibility(showFacebook == 1 ? View.VISIBLE : View.GONE);
        telegramButton.setVisibility(showTelegram == 1 ? View.VISIBLE : View.GONE);
        emailButton.setVisibility(showEmail == 1 ? View.VISIBLE : View.GONE);

        // These mode numbers must stay in step with the switch in SocialLinkClickListener;
        // swapping two would open the wrong service with the wrong handle.
        whatsappButton.setOnClickListener(new SocialLinkClickListener(this, whatsappNumber, 0));
        instagramButton.setOnClickListener(new SocialLinkClickListener(this, instagramUsername, 1));
        facebookButton.setOnClickListener(new SocialLinkClickListener(this, facebookPageName, 2));
        telegramButton.setOnClickListener(new SocialLinkClickListener(this, telegramUsername, 3));
        emailButton.setOnClickListener(new SocialLinkClickListener(this, developer, 4));

        closeButton.setOnClickListener(new ActionClickListener(this, 0));

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting, so only the width
        // and height change.
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(layoutParams);

        ImageButton[] buttons = {whatsappButton, instagramButton, facebookButton, telegramButton, emailButton};
        for (ImageButton button : buttons) {
            // A fresh AnimatorSet is inflated for each button because setTarget points a whole set
            // at a single view. Reusing one set would leave only the last button animated.
            AnimatorSet iconAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.animator_icon);
            iconAnimation.setTarget(button);
            iconAnimation.start();
        }
    }
}
