package com.elrizo.arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensWithItsLayout() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ImageView logo = splash.findViewById(R.id.splashLogo);
        LinearLayout text = splash.findViewById(R.id.layoutText);
        assertNotNull(logo);
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
