/*
 * Lists content categories fetched from the server for the user's token, with the last successful
 * response cached in AppPreferences. On every resume the cached response is shown if one exists;
 * otherwise loadContent fetches it. A pull on the swipe container always fetches anew. Both paths
 * end in showContent, which parses the response, refills messages and rebuilds the list. Tapping a
 * row opens ContentItemActivity with that message as JSON. itemClickLocked lets only one such open
 * happen until the next resume.
 */
package com.dalbetec.e.feature.content;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.content.adapter.ContentListAdapter;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.content.ContentComplete;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import framework.app.base.common.recycler.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class ContentLeadActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Its spinner is the loading indicator for loadContent.
     */
    SwipeRefreshLayout swipeContainer;
    RetrofitRemoteApi contentRepository;
    ContentListAdapter adapter;
    RecyclerTouchListener touchListener;

    /**
     * Shared with ContentListAdapter; showContent refills it in place.
     */
    List<ContentComplete.Message> messages = new ArrayList<>();

    /**
     * Set by the first row tap and cleared in onResume, so quick repeated taps open
     * ContentItemActivity once.
     */
    private boolean itemClickLocked = false;

    /**
     * Called after each successful parse. It builds a fresh adapter and layout manager over the
     * refilled messages list.
     */
    private void setupList() {
        adapter = new ContentListAdapter(messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContentLeadActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The handler from the last display is taken off, so one tap reaches one handler.
        recyclerView.removeOnItemTouchListener(touchListener);
        // The new listener is kept in touchListener so the next setupList can remove it.
        recyclerView.addOnItemTouchListener(touchListener = new RecyclerTouchListener(
                ContentLeadActivity.this,
                recyclerView,
                true,
                (view, position) -> {
                    if (!itemClickLocked) {
                        itemClickLocked = true;
                        // The position comes straight from the touch listener and indexes messages
                        // directly.
                        log("loadContentComplete: setContentAll onItemClick "+position+ " "+messages.get(position).toJson());
                        openActivity(ContentItemActivity.class, messages.get(position).toJson());
                    }
                }));
    }

    /**
     * Loads the complete content from the server.
     * */

    private void loadContent() {
        log("loadContentComplete: onInitiated");
        // The spinner shows progress here; setLoading is left off.
        setLoading(false);
        swipeContainer.setRefreshing(true);
        // Either failure callback falls back to the cached response when one is stored, so an
        // offline reload still shows the last good list.
        contentRepository.completeContent(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onFailed(String error) {
                log("loadContentComplete: onFailed " + error);
                swipeContainer.setRefreshing(false);
                showMessage(getString(R.string.guide_lead_activity_on_failed_failure));
                setLoading(false);
                // An empty stored string means no cached response.
                if (!AppPreferences.getContentCompleteResponse().isEmpty())
                    showContent(AppPreferences.getContentCompleteResponse());
            }

            @Override
            public void onFailure(Throwable t) {
                showMessage(getString(R.string.guide_lead_activity_on_failed_failure));
                log("loadContentComplete: onFailure "+ t.getMessage());
                swipeContainer.setRefreshing(false);
                setLoading(false);
                if (!AppPreferences.getContentCompleteResponse().isEmpty())
                    showContent(AppPreferences.getContentCompleteResponse());
            }

            @Override
            public void onSuccess(String response) {
                log("loadContentComplete: onSuccess "+ response);
                swipeContainer.setRefreshing(false);
                setLoading(false);
                // showContent caches a response that parses as successful, so later resumes and
                // failed reloads can reuse it.
                showContent(response);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        setTitle(R.string.guide_lead_activity_start_guide);
        // Both flags are written every time this screen is created.
        AppPreferences.setClosed(true);
        AppPreferences.setStarted(true);
        // These sections of the layout are not used by this screen and are hidden.
        findViewById(R.id.ll).setVisibility(View.GONE);
        findViewById(R.id.menu_nav).setVisibility(View.GONE);
        findViewById(R.id.content_title_layout).setVisibility(View.GONE);
        findViewById(R.id.menu_now).setVisibility(View.GONE);
        findViewById(R.id.content_announcement_grub_and_travel).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.content_recyclerview);
        swipeContainer = findViewById(R.id.swipe_container);
        // A pull always goes to the server, even when a cached response exists.
        swipeContainer.setOnRefreshListener(this::loadContent);

        contentRepository = new RetrofitRemoteApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        itemClickLocked = false;
        // Cache first: for example, on the first launch the cache is empty, so loadContent runs
        // and onSuccess caches the body. From the next resume on, that cached body is shown
        // without a request.
        if (!AppPreferences.getContentCompleteResponse().isEmpty())
            showContent(AppPreferences.getContentCompleteResponse());
        else loadContent();
    }

    /**
     * First parses only the success flag, then the full model. An empty or non-JSON body, or a
     * syntax error in the full parse, is logged and the current list is left as it was.
     */
    private void showContent(String response) {
        log("loadContentComplete: setContentAll "+response);
        Gson gson = new Gson();
        Validation validation;
        try {
            // A syntax error in the first parse is treated like an unsuccessful response.
            validation = gson.fromJson(response, Validation.class);
        } catch (JsonSyntaxException e) {
            validation = null;
        }
        if (validation != null && validation.getSuccess()) {
            try {
                ContentComplete contentComplete = gson.fromJson(response, ContentComplete.class);
                log("loadContentComplete: setContentAll size: "+contentComplete.getMessage().size());
                messages.clear();
                messages.addAll(contentComplete.getMessage());
                // Cached only after the full parse succeeded, so the stored body always parses on
                // the next resume.
                AppPreferences.setContentCompleteResponse(response);
                setupList();
                log("loadContentComplete: setContentAll finished!");
            } catch (JsonSyntaxException e) {
                log("loadContentComplete: setContentAll JsonSyntaxException "+e.getMessage());
            }
        }
        else log("loadContentComplete: onSuccess NOT finished!");
    }
}
