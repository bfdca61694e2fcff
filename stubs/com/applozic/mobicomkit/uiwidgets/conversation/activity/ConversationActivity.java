// Stand-in for Applozic's ConversationActivity (not served): a plain screen showing one channel's name and
// messages from the in-memory ChatServer (extras "groupId" int, "groupName"; "displayName" for a person).
package com.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.applozic.mobicomkit.ChatServer;
import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicommons.people.channel.Channel;

import java.util.List;

/**
 * Read-only with no box to type a message, unlike Applozic's screen; the list refreshes only in
 * onResume, not when a message arrives.
 */
public class ConversationActivity extends Activity {
    private ArrayAdapter<String> adapter;
    private Integer groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().hasExtra("groupId") ? getIntent().getIntExtra("groupId", 0) : null;
        Channel channel = ChatServer.getChannel(groupId);
        String name = getIntent().getStringExtra("groupName");
        if (name == null) name = channel != null ? channel.getName() : getIntent().getStringExtra("displayName");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(name);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.clear();
        List<Message> messages = ChatServer.getMessages(groupId);
        if (messages != null) for (Message message : messages)
            adapter.add(ChatServer.displayName(message.getContactIds()) + " · "
                    + DateFormat.format("dd/MM HH:mm", message.getCreatedAtTime()) + "\n" + message.getMessage());
    }
}
