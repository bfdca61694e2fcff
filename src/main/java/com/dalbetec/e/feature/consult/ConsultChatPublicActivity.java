/*
 * Read-only view of one public consultation thread, built from the public consultation response
 * cached in AppPreferences rather than from a network call. The EXTRA_INTENT_1 extra is a position
 * in that response's message list, and the reply bar is hidden.
 */
package com.dalbetec.e.feature.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.consult.adapter.ConsultPublicChatAdapter;
import com.dalbetec.e.model.rest.consultation.ConsultationPublic;

import java.util.ArrayList;
import java.util.List;

public class ConsultChatPublicActivity extends BaseActivity  {

    ConsultPublicChatAdapter chatAdapter;

    RelativeLayout visibleLayout;

    RecyclerView chatRecycler;

    List<ConsultationPublic.Item> chatItems = new ArrayList<>();

    private void loadCachedChat() {
        // Without the extra the screen closes. finish only schedules that, so onCreate still goes
        // on to set up an empty list.
        if (getIntent().getStringExtra("EXTRA_INTENT_1") == null) {
            finish();
            return;
        }
        String index = getIntent().getStringExtra("EXTRA_INTENT_1");
        String response = AppPreferences.getConsultPublicResponse();
        ConsultationPublic data = new Gson().fromJson(response, ConsultationPublic.class);
        chatItems.clear();
        // The extra is parsed as a zero-based index, so "2" selects the third thread of the cached
        // response.
        chatItems.addAll(data.getMessage().get(Integer.parseInt(index)).getItem());
        setToolbarTitle(getIntentTitle(getIntent()));
    }

    private void setupRecycler() {

        chatRecycler = findViewById(R.id.rc_chat);
        chatAdapter = new ConsultPublicChatAdapter(chatItems, this);
        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
        chatLayoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(chatLayoutManager);
        chatRecycler.setAdapter(chatAdapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_chat);
        visibleLayout = findViewById(R.id.chat_relativ_visible);
        loadCachedChat();
        setupRecycler();
        // Hidden after the list is set up, since this screen never posts replies.
        visibleLayout.setVisibility(View.GONE);
        chatAdapter.notifyDataSetChanged();

    }

}
