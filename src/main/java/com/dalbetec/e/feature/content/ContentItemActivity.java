/*
 * Receives one content entry as JSON, lists its guides, and forwards to ContentV2Activity once
 * write storage permission is granted. On open it already requests the permission with the entry's
 * category, so with permission granted the screen moves straight on. Tapping a guide requests the
 * permission again, this time with the guide's position. A content-item-active flag in
 * AppPreferences is set true on each resume and cleared only on destruction.
 */
package com.dalbetec.e.feature.content;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.listener.RecyclerItemClickListener;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.content.adapter.ContentGuideAdapter;
import com.dalbetec.e.model.rest.content.ContentTitle;

import io.github.fentonmartin.aappz.permission.PermissionCallback;
import io.github.fentonmartin.aappz.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class ContentItemActivity extends BaseActivity {
    ContentGuideAdapter adapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_item);

        // Without the JSON extra there is nothing to show, so the screen closes, and the return
        // stops onCreate from parsing null.
        if (getIntent().getStringExtra("CONSTANT_INTENT") == null) {
            finish();
            return;
        }

        String json = getIntent().getStringExtra("CONSTANT_INTENT");
        log("loadContentComplete: getIntent " + json);

        ContentTitle content = new Gson().fromJson(json, ContentTitle.class);
        // The category value is used as the type passed on to ContentV2Activity; it fills the same
        // parameter that a tapped position fills below.
        requestStoragePermission(content.getCategory());

        // Example: an entry with four guides sets the title "4 materi".
        setToolbarTitle(content.getGuide().size() + " materi");
        setupGuideList(content.getGuide());
    }

    private void setupGuideList(List<ContentTitle.Guide> guides) {
        recyclerView = findViewById(R.id.content_recyclerview);
        adapter = new ContentGuideAdapter(guides);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                log("loadContentAll: onItemClick " + position);
                // The tapped position becomes the type; for example, tapping the third row passes
                // 2 along with the same JSON extra.
                requestStoragePermission(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {
                //Intentionally blank
            }
        }));
    }

    /**
     * On grant, onGranted() forwards the original JSON extra plus type to ContentV2Activity. On denial,
     * onDenied() shows a message and closes this screen.
     */
    private void requestStoragePermission(int type) {
        // type is either the entry's category, from onCreate, or a tapped row position.
        PermissionHelper.request(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startActivityWithExtras(ContentV2Activity.class, getIntent().getStringExtra("CONSTANT_INTENT"), type);
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                        super.onDenied(context, deniedPermissions);
                        showMessage(getString(R.string.base_activity_no_permission_template));
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy; onPause does not reset it, so the flag stays true while
        // another screen covers this one.
        AppPreferences.setContentItemActive(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so it is true again after returning from ContentV2Activity.
        AppPreferences.setContentItemActive(true);
    }
}
