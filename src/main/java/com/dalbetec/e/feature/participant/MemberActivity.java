/*
 * Shows the group's member list as stored in AppPreferences, with a total count, and refreshes it
 * from the server on pull-to-refresh. onCreate only shows the stored list. fetchMembers requests
 * the managed members of the stored profile's group using the user token, stores the raw response
 * and calls showMembers. showMembers reads the list back from AppPreferences and rebuilds the
 * RecyclerView. Because showMembers reads only from storage, the response must be saved before it
 * runs.
 */
package com.dalbetec.e.feature.participant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;
import app.common.listener.RecyclerItemClickListener;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.participant.adapter.MemberListAdapter;
import com.dalbetec.e.model.rest.manage.MemberList;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends BaseActivity {

    SwipeRefreshLayout refreshLayout;
    TextView totalText;
    MemberListAdapter memberAdapter;
    RecyclerView recyclerView;
    /**
     * Cleared and refilled on each showMembers call; each new adapter is built from this same
     * list.
     */
    List<MemberList.Message> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        setTitle(R.string.member_list_activity_title);

        refreshLayout = findViewById(R.id.main_refresh);
        totalText = findViewById(R.id.location_total_list_one);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(this::fetchMembers);
        // The layout is shared with the location screens; only the first total label is used here.
        findViewById(R.id.location_total_list_two).setVisibility(View.GONE);
        // No network request is made on start; the screen shows what was last stored.
        showMembers();
    }

    private void showMembers() {
        log("loadMemberList : onInitiated");
        members.clear();
            // With nothing stored, the list stays empty and the total reads 0.
            if (AppPreferences.getManageMemberList() != null) {
                members.addAll(AppPreferences.getManageMemberList());
            }
        // For example, 12 stored members give the member_list_activity_total text, then " 12 ",
        // then the member_list_activity_jamaah text.
        totalText.setText(getString(R.string.member_list_activity_total) + " " + members.size() + " " + getString(R.string.member_list_activity_jamaah));
        // This also ends the pull-to-refresh spinner after a successful fetch.
        refreshLayout.setRefreshing(false);
        setupRecycler();
    }

    /**
     * Creates a new layout manager and adapter over members on every call.
     */
    private void setupRecycler() {
        log("loadRecycler: onInitiated");
        recyclerView = findViewById(R.id.main_location_list);
        LinearLayoutManager memberListLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(memberListLayoutManager);
        memberAdapter = new MemberListAdapter(members);
        recyclerView.setAdapter(memberAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, true,
                new RecyclerItemClickListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Taps only log the position; no screen is opened.
                        log("loadRecycler: onItemClick " + pos);

                    }

                    @Override
                    public void onLongItemClick(View view, int pos) {
                        // do nothing
                    }
                }
        ));
    }


    /**
     * Runs on pull-to-refresh.
     */
    public void fetchMembers() {
        log("startConfig getManageMemberList: onInitiated");
        setLoading(false);
            // The request needs a stored profile to get the group id; without one, nothing is
            // fetched and the spinner stops.
            if (AppPreferences.getProfileMessage() != null) {
                log("startConfig getManageMemberList: getIdGroup " + AppPreferences.getProfileMessage().getIdGroup());
              // The group id is sent as text through String.valueOf, together with the user token
              // stored in AppPreferences.
              new RetrofitRemoteApi().getManaged(String.valueOf(AppPreferences.getProfileMessage().getIdGroup()), AppPreferences.getUserToken(), new RetrofitServerCallback() {
                    @Override
                    public void onFailed(String message) {
                        log("startConfig getManageMemberList: onFailed " + message);
                        setLoading(false);
                        refreshLayout.setRefreshing(false);
                        showMessage(getString(R.string.member_list_activity_not_found));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        log("startConfig getManageMemberList: onFailure " + t.getLocalizedMessage());
                        setLoading(false);
                        refreshLayout.setRefreshing(false);
                        showMessage(getString(R.string.member_list_activity_connection));
                    }

                    @Override
                    public void onSuccess(String message) {
                        log("startConfig getManageMemberList: onSuccess " + message);
                        setLoading(false);
                        // Order matters here: the response is stored first, then showMembers reads
                        // the updated list and clears the spinner.
                        AppPreferences.setManageMemberListResponse(message);
                        showMembers();
                    }
                });
            } else {
                refreshLayout.setRefreshing(false);
            }
    }
}
