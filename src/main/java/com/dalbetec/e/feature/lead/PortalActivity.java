/*
 * Portal screen that opens a group's features from tiles: guide, access code, group chat,
 * streaming, participants and announcements. onCreate can forward straight to streaming or to the
 * guide when it is started with service extras, marks the portal tab as selected, and hides the
 * guide and streaming tiles when the guide is disabled. Every tile tap first needs a stored data
 * channel id; without one, the tap starts configuration step 1 instead.
 */
package com.dalbetec.e.feature.lead;

import android.os.Bundle;
import android.view.View;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.feature.announce.AnnounceActivity;
import com.dalbetec.e.feature.content.ContentLeadActivity;
import com.dalbetec.e.feature.content.ContentV2Activity;
import com.dalbetec.e.feature.participant.ParticipantActivity;
import com.dalbetec.e.feature.streaming.StreamingV4Activity;
import com.dalbetec.e.feature.welcome.ContactActivity;

import lib.app.core.base.util.StringUtil;

public class PortalActivity extends StartupActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);
        // The first extra is checked for null, but STREAMING_GUIDE_SERVICE is compared without
        // that check, so it must be present whenever the first extra matches.
        if(getIntent().getStringExtra("START_STREAMING_SERVICE")!=null &&
                getIntent().getStringExtra("START_STREAMING_SERVICE").equals("START_STREAMING_SERVICE")) {
            // START_STREAMING opens streaming and START_GUIDE opens the V2 guide; any other value
            // opens nothing, and the portal simply stays open.
            if(getIntent().getStringExtra("STREAMING_GUIDE_SERVICE").equals("START_STREAMING")) {
                openActivity(StreamingV4Activity.class,
                        "START_STREAMING", "START_STREAMING_SERVICE");
            } else if(getIntent().getStringExtra("STREAMING_GUIDE_SERVICE").equals("START_GUIDE")) {
                openActivity(ContentV2Activity.class,
                        "START_GUIDE");
            }
        }
        findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
        findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        // The portal tab is highlighted and the daily tab hidden, so only the portal shows as
        // current.
        findViewById(R.id.menu_nav_portal).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        logEvent("ACTION", "PORTAL_OPENED");
        if(AppPreferences.isGuideDisabled()) {
            findViewById(R.id.portal_guide_layout).setVisibility(View.GONE);
            findViewById(R.id.portal_streaming_layout).setVisibility(View.GONE);
        }
        // The same trial entry as on the access code screen, shown only for login state "9".
        if(StringUtil.isEqual(getLoginState(), "9")) {
            findViewById(R.id.portal_menu_trial).setVisibility(View.VISIBLE);
            findViewById(R.id.portal_menu_trial).setOnClickListener(v -> {
                openActivity(ContactActivity.class);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeConfig();
    }

    // 1 opens the guide, 2 the streaming screen
    private void openFeature(int id) {
        switch(id) {
            case 1:
                openActivity(ContentLeadActivity.class);
                break;
            case 2:
                openActivity(StreamingV4Activity.class);
                break;
        }
    }

    public void didTapButton(View v) {
        // Checked before the tile id, so with an empty channel id no tile opens its feature; all
        // of them lead to configuration step 1.
        if(AppPreferences.getDataChannelId().isEmpty()) {
            runConfigStep(1);
        } else {
            switch (v.getId()) {
                case R.id.portal_guide_layout:
                    openFeature(1);
                    break;
                case R.id.portal_passcode_layout:
                    openActivity(PasscodeActivity.class);
                    break;
                case R.id.portal_chat_group_layout:
                    openGroupChat();
                    break;
                case R.id.portal_streaming_layout:
                    openFeature(2);
                    break;
                case R.id.portal_participant_layout:
                    openActivity(ParticipantActivity.class);
                    break;
                case R.id.portal_announcement_layout:
                    openActivity(AnnounceActivity.class);
                    break;

            }
        }
    }

}
