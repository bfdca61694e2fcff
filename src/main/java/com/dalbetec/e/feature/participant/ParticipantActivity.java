/*
 * Entry screen that opens the location, member or status screen, depending on which portal layout
 * is tapped.
 */
package com.dalbetec.e.feature.participant;

import android.os.Bundle;
import android.view.View;

import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;

public class ParticipantActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant);
        setTitle(R.string.participant_title);
    }

    /**
     * Receives the tapped view, whose id selects the screen to open; any other id does nothing.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.portal_location_layout:
                openActivity(LocationActivity.class);
                break;
            case R.id.portal_participant_layout:
                openActivity(MemberActivity.class);
                break;
            case R.id.portal_checking_layout:
                openActivity(StatusActivity.class);
                break;
        }
    }
}
