/*
 * Lists the group members who can be consulted and opens a chat-library conversation with the one
 * tapped. loadMemberList filters the cached member list from AppPreferences into ustazList, and
 * initRecycler shows it, with an empty-state view when nothing matches. Swipe-to-refresh calls
 * loadManageMemberList, which fetches the group's members, stores the response in AppPreferences
 * and runs loadMemberList again.
 */
package com.dalbetec.e.feature.consult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;

import app.common.listener.RecyclerItemClickListener;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.consult.adapter.UstazListAdapter;
import com.dalbetec.e.model.rest.consultation.ListUstaz;
import com.dalbetec.e.model.rest.manage.MemberList;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class ConsultChooseActivity extends StartupActivity  {

    /**
     * Holds all cached members. It is refilled from AppPreferences on each load, so repeated loads
     * do not add duplicates.
     */
    List<MemberList.Message> members = new ArrayList<>();

    /**
     * The filtered rows that the adapter shows and the tap handler indexes by position. Both lists
     * are cleared together at the start of each load.
     */
    List<ListUstaz> ustazList = new ArrayList<>();

    UstazListAdapter ustazAdapter;

    RecyclerView memberRecycler;

    SwipeRefreshLayout refreshLayout;

    private void openConversation(String nameUstaz, String idUstaz) {

        Intent intent = new Intent(this, ConversationActivity.class);
        // The member's device id is passed as the conversation's userId.
        intent.putExtra("userId", idUstaz);
        intent.putExtra("displayName", nameUstaz);
        intent.putExtra("takeOrder", true);
        startActivity(intent);

    }

    private void loadMemberList() {
        log("loadMemberList : onInitiated");
        members.clear();
        ustazList.clear();
        if (AppPreferences.getManageMemberList() != null) {
            members.addAll(AppPreferences.getManageMemberList());
            for (int position = 0 ; position < members.size() ; position++) {
                // Only members with role "2" or "9", other than the app's own account, are listed
                if ((members.get(position).getRole().equals("2") || members.get(position).getRole().equals("9")) &&
                        !(members.get(position).getName().equals("Safar-e"))) {
                    // Appending at index size adds to the end, so rows keep the cached order. For
                    // example, cached roles "1", "2" and "9" give two rows, made from the second
                    // and third members.
                    ustazList.add(ustazList.size(), new ListUstaz(members.get(position).getName(), members.get(position).getDeviceId()));
                }
            }
        }
        // Stops the spinner here, both after the cached load in onCreate and after a refresh that
        // fetched new data.
        refreshLayout.setRefreshing(false);
        initRecycler();
    }

    private void initRecycler() {
        log("loadRecycler: onInitiated");
        // The tap listener is added on the first fill only; later fills reuse it over the same list.
        boolean firstFill = memberRecycler == null;
        memberRecycler = findViewById(R.id.main_location_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        memberRecycler.setLayoutManager(layoutManager);
        // A new adapter is built on every fill, over the same ustazList object.
        ustazAdapter = new UstazListAdapter(ustazList);
        memberRecycler.setAdapter(ustazAdapter);
        if (firstFill) memberRecycler.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), memberRecycler ,true, new RecyclerItemClickListener.ItemClickListener() {
                    @Override public void onItemClick(View view, int position) {
                        log("loadRecycler: onItemClick " + position);
                        // position indexes ustazList, which loadMemberList refills in place, so
                        // taps after a refresh match the newest rows.
                        openConversation(ustazList.get(position).getNameUstaz(), ustazList.get(position).getIdUstaz());
                    }
                    @Override public void onLongItemClick(View view, int position) {
                    }
                })
        );
        // The empty-state view shows whenever no member matches, including when nothing is cached.
        if (ustazList.size() > 0) {
            findViewById(R.id.recycler_empty).setVisibility(View.GONE);
        } else {
            findViewById(R.id.recycler_empty).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swipe-refresh handler. It fetches the members of the profile's group; with no profile message
     * it only stops the spinner.
     */
    @Override
    public void loadManageMemberList() {
        log("startConfig getManageMemberList: onInitiated");
        setLoading(false);
        if (AppPreferences.getProfileMessage() != null) {
            log("startConfig getManageMemberList: getIdGroup " + AppPreferences.getProfileMessage().getIdGroup());
            RetrofitRemoteApi manageApi = new RetrofitRemoteApi();
            // The group id from the profile message and the user token decide whose members are
            // fetched.
            manageApi.getManaged(String.valueOf(AppPreferences.getProfileMessage().getIdGroup()), AppPreferences.getUserToken(), new RetrofitServerCallback() {
                @Override
                public void onSuccess(String message) {
                    log("startConfig getManageMemberList: onSuccess " + message);
                    setLoading(false);
                    // The response is stored before loadMemberList, which reads the member list
                    // back from AppPreferences.
                    AppPreferences.setManageMemberListResponse(message);
                    loadMemberList();
                }

                @Override
                public void onFailed(String message) {
                    log("startConfig getManageMemberList: onFailed " + message);
                    setLoading(false);
                    // On onFailed and onFailure the cached list stays on screen; only the spinner
                    // stops, and a toast names the cause.
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.member_list_activity_not_found));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    log("startConfig getManageMemberList: onFailure " + throwable.getLocalizedMessage());
                    setLoading(false);
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.member_list_activity_connection));
                }
            });
        } else refreshLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_choose);

        refreshLayout = findViewById(R.id.main_refresh);
        // In onCreate loadMemberList runs synchronously from the cache and clears this right away.
        refreshLayout.setRefreshing(true);
        // Pulling down runs loadManageMemberList, the only path on this screen that contacts the
        // server.
        refreshLayout.setOnRefreshListener(this::loadManageMemberList);

        // The single | evaluates both role checks, but the result is the same as with ||. Users in
        // those roles see the portal tab in place of the daily tab.
        if (AppPreferences.isRoleTwoOrNine() | AppPreferences.isRoleThree()) {
            findViewById(R.id.menu_nav_daily).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }
        // Highlights the consult tab of the bottom navigation as the current screen.
        findViewById(R.id.menu_nav_consult).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));
        loadMemberList();
    }

}
