/*
 * Intro slider shown before a home screen when the tutorial flag is set. It builds eight slides
 * but shows six, picking the set from the role flags. Users with neither role two-or-nine nor role
 * three see streaming and consult slides; the others see broadcast and portal slides. onDone
 * applies the same role test to open either the content categories or the portal, then finishes.
 */
package com.dalbetec.e.feature.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import common.component.intro.IntroActivity;
import common.component.intro.IntroSlide;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.lead.PortalActivity;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity extends IntroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSlides();
    }

    /**
     * Every slide has an empty description; only the title string and the image differ.
     */
    private void setupSlides() {
        IntroSlide slideApp = new IntroSlide(getString(R.string.app_name), "", R.drawable.logo_app);
        IntroSlide slideContent = new IntroSlide(getString(R.string.tutorial_text_content), "", R.drawable.tutorial_guide);
        IntroSlide slideBroadcast = new IntroSlide(getString(R.string.tutorial_text_broadcast), "", R.drawable.tutorial_siaran);
        IntroSlide slidePortal = new IntroSlide(getString(R.string.tutorial_text_portal), "", R.drawable.tutorial_portal);
        IntroSlide slideDaily = new IntroSlide(getString(R.string.tutorial_text_daily), "", R.drawable.tutorial_daily);
        IntroSlide slideAccount = new IntroSlide(getString(R.string.tutorial_text_account), "", R.drawable.tutorial_profile);
        IntroSlide slideStreaming = new IntroSlide(getString(R.string.tutorial_text_streaming), "", R.drawable.tutorial_siaran);
        IntroSlide slideConsult = new IntroSlide(getString(R.string.tutorial_text_consult), "", R.drawable.tutorial_consult);

        // The first slide uses its own dimension values; every other slide shares one set.
        slideApp.setDimensions(500, 500, 100, 0, 0, 30);
        slideContent.setDimensions(350, 700, 50, 50, 50, 40);
        slideBroadcast.setDimensions(350, 700, 50, 50, 50, 40);
        slidePortal.setDimensions(350, 700, 50, 50, 50, 40);
        slideDaily.setDimensions(350, 700, 50, 50, 50, 40);
        slideAccount.setDimensions(350, 700, 50, 50, 50, 40);
        slideStreaming.setDimensions(350, 700, 50, 50, 50, 40);
        slideConsult.setDimensions(350, 700, 50, 50, 50, 40);

        // Both lists keep the same first two and last two slides, and only the middle pair
        // changes. The streaming and broadcast slides use the same image.
        if (!AppPreferences.isRoleTwoOrNine() && !AppPreferences.isRoleThree()) {
            List<IntroSlide> slides = new ArrayList<>();
            slides.add(slideApp);
            slides.add(slideContent);
            slides.add(slideStreaming);
            slides.add(slideConsult);
            slides.add(slideDaily);
            slides.add(slideAccount);
            setSlides(slides);
        } else {
            List<IntroSlide> slides = new ArrayList<>();
            slides.add(slideApp);
            slides.add(slideContent);
            slides.add(slideBroadcast);
            slides.add(slidePortal);
            slides.add(slideDaily);
            slides.add(slideAccount);
            setSlides(slides);
        }

        setTitleColor(R.color.colorBlack);
        setDescriptionColor(R.color.colorGreyLight);
        setIndicatorColor(android.R.color.holo_green_dark);

        setButtonTextColor(R.color.white);
        setDoneText("Selesai");
        setDoneBackground(ContextCompat.getDrawable(this, R.drawable.button_shape_welcome));
    }

    @Override
    public void onDone() {
        // The home that SplashActivity asked for is not passed here; the destination comes from
        // the role flags alone, by the same test as setupSlides.
        if (!AppPreferences.isRoleTwoOrNine() && !AppPreferences.isRoleThree()) {
            startActivity(new Intent(getApplicationContext(), ContentCategoryActivity.class));
            // Finishing removes the tutorial, so Back from the home screen does not return to it.
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), PortalActivity.class));
            finish();
        }
    }
}
