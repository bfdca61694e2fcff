/*
 * Shows the public consultation list. It is fetched with the user token and cached in
 * AppPreferences, so a failed request can still show the last good answer. onCreate wires the
 * screen and starts the first load, and pulling to refresh runs the same loadConsult. Each
 * callback stops the refresh indicator. A readable, successful body is then parsed into the shared
 * messages list, cached, and bound by initRecycler. Tapping a row opens the public chat screen
 * with that row's position and title. The add button sends guests to the profile screen and
 * everyone else to consultation creation.
 */
package com.dalbetec.e.feature.consult;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.listener.RecyclerItemClickListener;
import lib.app.core.base.util.StringUtil;
import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.feature.consult.adapter.ConsultPublicAdapter;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.consultation.ConsultationPublic;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class ConsultPublicActivity extends StartupActivity {

    RetrofitRemoteApi api;

    RecyclerView consultRecycler;
    ConsultPublicAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * One list object serves the whole activity: setConsultPublic clears and refills it in place,
     * each new adapter is built over it, and the tap listener reads titles from it, so all three
     * see the same rows.
     */
    List<ConsultationPublic.Message> messages = new ArrayList<>();
    Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult);

        // The single | evaluates both role checks; if either is true, the daily tab is hidden and
        // the portal tab is shown.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.menu_nav_consult).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));

        findViewById(R.id.menu_tab_consult_public).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));

        addButton = findViewById(R.id.consult_add_consult_button);

        // Only a user type that exactly equals the string "guest" goes to the profile screen
        // instead of creating a consultation.
        addButton.setOnClickListener(view -> {
            if (StringUtil.isEqual(AppPreferences.getUserType(), "guest")) {
                openActivity(ProfileActivity.class);
            } else {
                openActivity(ConsultCreateActivity.class);
            }
        });

        api = new RetrofitRemoteApi();
        // This binds refreshLayout, which every request callback touches. It has to run before
        // loadConsult.
        initRefresh();
        loadConsult();

        logEvent("ACTION", "CONSULT_OPENED");
    }

    private void loadConsult() {
        log("loadConsult: onInitial");
        api.getPublicConsultation(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String error) {
                log("loadConsult: onFailed " + error);
                refreshLayout.setRefreshing(false);
                setLoading(false);
                // On failure the cached body, if one is stored, is parsed again so the list still
                // shows the last good answer; an empty cache leaves the list as it was.
                if (!AppPreferences.getConsultPublicResponse().isEmpty()) {
                    setConsultPublic(AppPreferences.getConsultPublicResponse());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                log("loadConsult: onFailed " + t.getMessage());
                refreshLayout.setRefreshing(false);
                setLoading(false);
                if (!AppPreferences.getConsultPublicResponse().isEmpty()) {
                    setConsultPublic(AppPreferences.getConsultPublicResponse());
                }
            }

            @Override
            public void onSuccess(String response) {
                log("loadConsult: onSuccess " + response);
                refreshLayout.setRefreshing(false);
                setLoading(false);
                // The body is cached in setConsultPublic, only once it has filled the list, so
                // an unsuccessful or unreadable response keeps the last good cache.
                setConsultPublic(response);
            }
        });
    }

    private void setConsultPublic(String response) {
        log("loadConsult: setConsultPublic");
        Gson gson = new Gson();
        // The body is read first only for its success flag; a false flag leaves both the list and
        // the cache unchanged.
        Validation validation = gson.fromJson(response, Validation.class);
        if (validation.getSuccess()) {
            try {
                ConsultationPublic consultation = gson.fromJson(response, ConsultationPublic.class);
                messages.clear();
                messages.addAll(consultation.getMessage());
                AppPreferences.setConsultPublicResponse(response);
                initRecycler();
            } catch (JsonSyntaxException e) {
                log("loadConsult: setConsultPublic JsonSyntaxException" + e.getMessage());
            }
        } else {
            log("loadConsult: onSuccess NOT finished!");
        }
    }

    /**
     * Every call builds a fresh adapter and layout manager over the shared messages list; the tap
     * listener is added on the first call only.
     */
    private void initRecycler() {
        // consultRecycler is null only before the first fill, and that decides below whether the
        // tap listener is added.
        boolean firstFill = consultRecycler == null;
        consultRecycler = findViewById(R.id.consult_recyclerview);

        adapter = new ConsultPublicAdapter(messages);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        consultRecycler.setLayoutManager(layoutManager);
        consultRecycler.setAdapter(adapter);

        // Adding the listener on every refill would stack listeners, so one tap would open the
        // chat once per load. The position is sent as a string, and the title is looked up in
        // messages at tap time.
        if (firstFill) consultRecycler.addOnItemTouchListener(new RecyclerItemClickListener(this, consultRecycler, true, (view, position) -> {
            openActivity(ConsultChatPublicActivity.class, String.valueOf(position), messages.get(position).getTitle());
        }));
    }

    private void initRefresh() {
        refreshLayout = findViewById(R.id.swipe_container);
        // A pull gesture reruns the whole load, and its callbacks turn the indicator off again.
        refreshLayout.setOnRefreshListener(this::loadConsult);
    }
}
