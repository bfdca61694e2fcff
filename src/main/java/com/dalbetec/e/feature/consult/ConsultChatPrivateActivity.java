/*
 * Chat screen for one private consultation. It loads the consultation's messages from the server,
 * lets the user post replies, and can end the consultation from the menu. onCreate reads the
 * consultation id and the check value from the intent, and fetchChat then fills chatItems and sets
 * the toolbar title. Each reply the server answers triggers a fresh fetch, and an accepted reply
 * also clears the input.
 */
package com.dalbetec.e.feature.consult;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.consult.adapter.ConsultFetchChatAdapter;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.consultation.ConsultationFetch;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class ConsultChatPrivateActivity extends BaseActivity {

    ConsultFetchChatAdapter chatAdapter;

    RelativeLayout visibleLayout;

    EditText sendEdit;

    Button sendButton;

    RetrofitRemoteApi consultApi = new RetrofitRemoteApi();

    RecyclerView chatRecycler;

    /**
     * This is the list handed to the chat adapter; fetchChat clears and refills this same object
     * and then notifies the adapter.
     */
    List<ConsultationFetch.Item> chatItems = new ArrayList<>();

    /**
     * Stays 0 when the intent's index extra is empty.
     */
    int consultId;

    /**
     * The third parameter, named agent, receives the user token from bindSendButton.
     */
    private void sendMessage(String message, String id, String agent) {
        log("setSend: onInitial");
        consultApi.replyConsultation(message, id, agent, new RetrofitServerCallback() {
            @Override
            public void onFailed(String message) {
                log("setSend: onFailed" + message);
            }

            @Override
            public void onSuccess(String message) {
                log("setSend: onSuccess" + message + sendEdit.getText());
                // A refused reply (e.g. the consultation was ended meanwhile) keeps the typed text.
                if (new Gson().fromJson(message, Validation.class).getSuccess()) sendEdit.setText("");
                // Runs after every onSuccess, accepted or not, so the list also shows the current
                // state after a refusal.
                fetchChat();
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("setSend: onFailure" + throwable.getMessage());
            }
        });
    }

    private void fetchChat() {
        log("setChatAll: onInitial");
        consultApi.fetchConsultation(String.valueOf(consultId), AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String message) {
                log("setChatAll: onSuccess" + message);
                Gson gson = new Gson();
                // Only a body whose success flag is set is parsed again as ConsultationFetch;
                // otherwise the list and the title stay as they were.
                if (gson.fromJson(message, Validation.class).getSuccess()) {
                    ConsultationFetch consultation = gson.fromJson(message, ConsultationFetch.class);
                    chatItems.clear();
                    chatItems.addAll(consultation.getMessage().getList());
                    chatAdapter.notifyDataSetChanged();
                    setToolbarTitle(consultation.getMessage().getTitle());
                } else {
                    log("setChatAll: onSuccess NOT finished!");
                }
            }

            @Override
            public void onFailed(String message) {
                log("setChatAll: onFailed " + message);
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("setChatAll: onFailure " + throwable.getMessage());
            }
        });
    }

    private void bindSendButton() {

        // The text, the id and the token are all read when the button is tapped, not when it is
        // bound.
        sendButton.setOnClickListener(view -> sendMessage(sendEdit.getText().toString(), String.valueOf(consultId), AppPreferences.getUserToken()));

    }

    private void endChat() {
        log("setEnd: onInitial");
        consultApi.endConsultation(String.valueOf(consultId), AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String message) {
                log("setEnd: onFailed " + message);
                visibleLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String message) {
                log("setEnd: onSuccess " + message);
                // A refusal from the server shows the reply bar again, as a failure does.
                if (new Gson().fromJson(message, Validation.class).getSuccess()) showToast(getString(R.string.chat_consult_private_activity_toast));
                else visibleLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("setEnd: onFailure " + throwable.getMessage());
                visibleLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initChatList() {

        chatRecycler = findViewById(R.id.rc_chat);
        chatAdapter = new ConsultFetchChatAdapter(chatItems, this);
        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
        // Fills the list from the bottom, so the last items are in view and a short chat sits at
        // the bottom.
        chatLayoutManager.setStackFromEnd(true);
        chatRecycler.setLayoutManager(chatLayoutManager);
        chatRecycler.setAdapter(chatAdapter);

    }

    private void bindViews() {
        visibleLayout = findViewById(R.id.chat_relativ_visible);
        sendEdit = findViewById(R.id.chat_send_edit);
        sendButton = findViewById(R.id.chat_send_button);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the private consultation list through openActivity instead of the
        // default back behaviour, since super is not called.
        openActivity(ConsultPrivateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_chat);

        if (!getIntent().getStringExtra("index").isEmpty()) consultId = Integer.parseInt(getIntent().getStringExtra("index"));
        // The check extra carries the consultation's finish value. "yes" hides the reply bar, any
        // other non-empty value shows it, and an empty value leaves the layout's default.
        if (!getIntent().getStringExtra("check").isEmpty()) {
            if (getIntent().getStringExtra("check").equals("yes")) {
                findViewById(R.id.chat_relativ_visible).setVisibility(View.GONE);
            } else {
                findViewById(R.id.chat_relativ_visible).setVisibility(View.VISIBLE);
            }
        }
        bindViews();
        // fetchChat's success callback uses chatAdapter, so the response must be handled only
        // after initChatList below has set it.
        fetchChat();
        initChatList();
        bindSendButton();
        chatAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.end_chat:
                // The reply bar is hidden at once, before the server answers, and shows again if
                // ending fails.
                visibleLayout.setVisibility(View.GONE);
                endChat();
                break;

            case R.id.load_chat:
                // fetchChat notifies the adapter itself when its response is handled.
                fetchChat();
                chatAdapter.notifyDataSetChanged();
                break;
        }
        // Every item, handled or not, also goes through the base handling.
        return super.onOptionsItemSelected(item);
    }



}
