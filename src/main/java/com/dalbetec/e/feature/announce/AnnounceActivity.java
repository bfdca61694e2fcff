/*
 * Lists the announcements of the stored channel and lets users who pass either role check post new
 * ones. loadAnnouncements fetches the channel's messages through ApplozicConversation, keeps those
 * containing "@all", reverses them and refreshes the adapter, which shares the messages list.
 * Sending adds the prefix "@all " so the message passes that filter, then reloads after two
 * seconds. With no stored channel id, sending instead looks the group up by unique code, stores it
 * and opens ConversationActivity. Tapping any row opens the channel's conversation, not the tapped
 * message.
 */
package com.dalbetec.e.feature.announce;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.listener.RecyclerItemClickListener;

import com.applozic.mobicomkit.api.conversation.ApplozicConversation;
import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicomkit.api.conversation.MessageBuilder;
import com.applozic.mobicomkit.uiwidgets.async.AlGroupInformationAsyncTask;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.applozic.mobicommons.people.channel.Channel;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.announce.adapter.AnnouncementAdapter;

import lib.app.core.base.util.DateFormatter;
import lib.app.core.base.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnnounceActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    List<Message> messages = new ArrayList<>();

    RecyclerView recyclerView;
    AnnouncementAdapter adapter;
    EditText inputField;
    LinearLayout addLayout;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        setTitle(R.string.announcement_title);

        inputField = findViewById(R.id.main_lead_announcement_edit);
        addLayout = findViewById(R.id.announcement_layout_add);
        refreshLayout = findViewById(R.id.main_refresh);
        // The spinner starts on. loadAnnouncements turns it off in every branch: when the callback
        // arrives, and at once when no channel is stored.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(() -> loadAnnouncements());
        // Users who pass neither isRoleTwoOrNine nor isRoleThree get the add layout hidden.
        if (!AppPreferences.isRoleTwoOrNine() && !AppPreferences.isRoleThree()) addLayout.setVisibility(View.GONE);

        initRecycler();
        loadAnnouncements();
    }

    public void didTapButton(View v) {
        switch (v.getId()) {
            case R.id.main_lead_announcement_send:
                sendAnnouncement();
                break;
        }
    }

    private void initRecycler() {
        log("loadRecycler: onInitiated");
        recyclerView = findViewById(R.id.main_announcement_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnnouncementAdapter(messages);
        recyclerView.setAdapter(adapter);
        // The tapped position is ignored, so every row opens the same conversation. A long press
        // does nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openConversation();
            }
            @Override
            public void onLongItemClick(View view, int position) { }
        }));
    }

    private void openConversation() {
        Intent intent = new Intent(this, ConversationActivity.class);
        // Needs a numeric channel id in AppPreferences. Rows exist only after a load with a stored
        // id, and setMainGroup saves one before it calls this method.
        intent.putExtra("groupId", Integer.parseInt(AppPreferences.getDataChannelId()));
        intent.putExtra("groupName", AppPreferences.getDataChannel());
        intent.putExtra("takeOrder", true);
        startActivity(intent);
    }

    private void sendAnnouncement() {
        inputField.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        String message = inputField.getText().toString();
        showToast("Sending: " + message);
        // The channel check comes before the text check. With no channel, even a non-empty message
        // is not sent and stays in the field while the group lookup runs.
        if (AppPreferences.getDataChannelId().isEmpty()) {
            showToast(getString(R.string.announcement_channel_empty));
            setMainGroup();
        } else if (message.isEmpty()) {
            showToast(getString(R.string.announcement_announce_empty));
        } else {
            sendMessage(message);
            // The send is not awaited. The list reloads after a fixed 2000 ms, so a slow send may
            // not appear in that reload.
            new Handler().postDelayed(this::loadAnnouncements, 2000);
            inputField.setText("");
        }
    }

    private void sendMessage(String message) {
        // The "@all " prefix is what lets loadAnnouncements keep the sent message. The group id is
        // parsed from the stored channel id.
        new MessageBuilder(getApplicationContext())
                .setMessage("@all " + message)
                .setGroupId(Integer.valueOf(AppPreferences.getDataChannelId()))
                .send();
    }

    private void setMainGroup() {
        log("setMainGroup: onInitiated");
        setLoading(false);
        showToast(getString(R.string.announcement_toast_please_wait));
        // Looks the group up by the stored unique code. On success it saves the channel key and
        // name and opens the conversation. The typed message is not sent on this path.
        new AlGroupInformationAsyncTask(this, AppPreferences.getUniqueCode(), new AlGroupInformationAsyncTask.GroupMemberListener() {
            @Override
            public void onSuccess(Channel channel, Context context) {
                log("setMainGroup: onSuccess " + channel.toString());
                setLoading(false);
                AppPreferences.saveChannel(channel.getKey().toString(), channel.getName());
                openConversation();
            }

            @Override
            public void onFailure(Channel channel, Exception e, Context context) {
                log("setMainGroup: onFailure ");
                setLoading(false);
                showToast(getString(R.string.announcement_toast_on_failure));
            }
        }).execute();
    }

    private void loadAnnouncements(){
        log("setMainUserAnnouncementConfig: onInitiate");
        // With no channel stored, nothing is loaded, the list stays as it is and the spinner stops.
        if (!AppPreferences.getDataChannelId().isEmpty()) {
            ApplozicConversation.getMessageListForChannel(getApplicationContext(),
                    Integer.parseInt(AppPreferences.getDataChannelId()), DateFormatter.getTimestamp(),
                    (messageList, e) -> {
                        log("setMainUserAnnouncementConfig: onResult");
                        refreshLayout.setRefreshing(false);
                        log(String.valueOf(messageList));
                        if (e == null) {
                            log("setMainUserAnnouncementConfig: " + messageList.size());
                            log("setMainUserAnnouncementConfig: " + Arrays.toString(messageList.toArray()));
                            log("setMainUserAnnouncementConfig: LeadId: " + AppPreferences.getLeadId());
                            // An empty result keeps the previous list on screen instead of
                            // clearing it.
                            if (messageList.size() > 0) {
                                messages.clear();
                                for (int i = 0; i < messageList.size(); i++) {
                                    log("setMainUserAnnouncementConfig: " + i + " >>> " + messageList.get(i).getContactIds() + " " + messageList.get(i).getMessage());
                                    // Only messages containing "@all" are kept. Other channel
                                    // traffic never reaches the adapter.
                                    if (StringUtil.containsText(messageList.get(i).getMessage(), "@all")) {
                                        log("setMainUserAnnouncementConfig: " + i + " Lead >>> " + messageList.get(i).getMessage());
                                        messages.add(messageList.get(i));
                                    }
                                }
                                // The kept messages are shown in reverse of the order received:
                                // for example, A, B, C are listed as C, B, A.
                                Collections.reverse(messages);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On an error the list keeps its current contents. The spinner was
                            // already stopped above.
                            log("setMainUserAnnouncementConfig: Not Available");
                        }
                    });
        } else refreshLayout.setRefreshing(false);
    }

}
