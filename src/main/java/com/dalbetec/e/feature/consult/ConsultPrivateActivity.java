/*
 * Lists the user's private consultations from the server and opens the chat screen for the one
 * tapped. onCreate wires the bottom navigation, the add button and swipe-to-refresh, then
 * loadConsult fetches the history. Bodies from onSuccess, and the cached body when a fetch fails,
 * all go through setConsultHistory, which fills consults and rebuilds the list.
 */
package com.dalbetec.e.feature.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.consult.adapter.ConsultHistoryAdapter;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.consultation.ConsultationHistory;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import app.common.listener.RecyclerItemClickListener;
import lib.app.core.base.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's private consultations. The last good server response is cached and used as a fallback
 * when a fetch fails.
 */
public class ConsultPrivateActivity extends StartupActivity {

    /**
     * The list the adapter shows. It is cleared and refilled only when a body's success flag is
     * set.
     */
    List<ConsultationHistory.Message> consults = new ArrayList<>();

    ConsultHistoryAdapter consultAdapter;

    RecyclerView consultRecycler;

    Button addButton;

    RetrofitRemoteApi consultApi;

    SwipeRefreshLayout refreshLayout;

    /**
     * Reads the cached response rather than consults. The cache is written only when consults is
     * filled from it, so position matches the same entry.
     */
    private void openChat(int position) {
        String respond = AppPreferences.getConsultPrivateResponse();
        ConsultationHistory consultationHistory = new Gson().fromJson(respond, ConsultationHistory.class);
        // The intent carries the consultation's server id as a string and its finish value as the
        // check extra. The chat screen compares that extra with "yes" to decide whether to hide
        // its reply bar.
        String consultId = String.valueOf(consultationHistory.getMessage().get(position).getId());
        String  finished = consultationHistory.getMessage().get(position).getFinish();
        Intent intent = new Intent(getApplicationContext(), ConsultChatPrivateActivity.class);
        intent.putExtra("index", consultId);
        intent.putExtra("check", finished);
        startActivity(intent);
    }

    private void setConsultHistory(String message) {
        log("loadConsult: setConsultHistory" + message);
        Gson gson = new Gson();
        // A body without a set success flag changes nothing on screen or in the cache.
        if (gson.fromJson(message, Validation.class).getSuccess()) {
            try {
                final ConsultationHistory consultationHistory = gson.fromJson(message, ConsultationHistory.class);
                consults.clear();
                consults.addAll(consultationHistory.getMessage());
                AppPreferences.setConsultPrivateResponse(message);
                initRecycler();
                log("loadConsult: setConsultHistory" + " finished!");
            } catch (JsonSyntaxException e) {
                log("loadConsult: setConsultHistory JsonSyntaxException" + e.getMessage());
            }

        } else log("loadConsult: onSuccess" + " NOT finished!");
    }

    private void loadConsult() {
        log("loadConsult: onInitial");
        setLoading(false);
        consultApi.getConsultationHistory(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String message) {
                log("loadConsult: onFailed " + message);
                // onFailed and onFailure are handled alike: both stop the indicators and fall back
                // to the cache.
                refreshLayout.setRefreshing(false);
                setLoading(false);
                // The fallback runs only when the cache is non-empty, and replaying it also
                // rewrites the cache with the same body.
                if (!AppPreferences.getConsultPrivateResponse().isEmpty()) setConsultHistory(AppPreferences.getConsultPrivateResponse());
            }

            @Override
            public void onFailure(Throwable throwable) {
                log("loadConsult: onFailed " + throwable.getMessage());
                refreshLayout.setRefreshing(false);
                setLoading(false);
                if (!AppPreferences.getConsultPrivateResponse().isEmpty()) setConsultHistory(AppPreferences.getConsultPrivateResponse());
            }

            @Override
            public void onSuccess(String message) {
                log("loadConsult: onSuccess " + message);
                // Both the refresh and loading indicators stop before parsing, whatever the body
                // says.
                refreshLayout.setRefreshing(false);
                setLoading(false);
                // The cache is written in setConsultHistory, only when the list is filled from it.
                setConsultHistory(message);
            }
        });
    }

    private void initRecycler() {
        // The tap listener is added on the first fill only; later fills reuse it.
        boolean firstFill = consultRecycler == null;
        consultRecycler = findViewById(R.id.consult_recyclerview);
        // A new adapter over the same consults list is set on every fill.
        consultAdapter = new ConsultHistoryAdapter(consults);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        consultRecycler.setLayoutManager(manager);
        consultRecycler.setAdapter(consultAdapter);
        if (firstFill) consultRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(this, consultRecycler ,true, new RecyclerItemClickListener.ItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        // position counts rows of the current list, and openChat looks it up in
                        // the cached response.
                        openChat(position);
                    }
                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Hooks swipe-to-refresh to reload the history. It must run before loadConsult, whose
     * callbacks use refreshLayout.
     */
    private void initRefresh() {
        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this::loadConsult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);
        // The single | evaluates both role checks, but the result is the same as with ||. Users in
        // those roles see the portal tab in place of the daily tab.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.menu_nav_consult).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        // Highlights both the consult tab of the bottom navigation and the private tab within the
        // consult screen.
        findViewById(R.id.menu_tab_consult_private).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        addButton = findViewById(R.id.consult_add_consult_button);
        addButton.setOnClickListener(view -> {
            // Guest users are sent to the profile screen instead of the create form.
            if (StringUtil.isEqual(AppPreferences.getUserType(), "guest")) openActivity(ProfileActivity.class);
            else openActivity(ConsultCreateActivity.class);
        });
        consultApi = new RetrofitRemoteApi();
        initRefresh();
        // The history is fetched again each time the screen is created, and swipe-to-refresh
        // repeats the same call.
        loadConsult();
    }

}
