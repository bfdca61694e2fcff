/*
 * Shows a set of guides one per page in a horizontal, snapping list, read from the guide JSON and
 * start index passed in the intent. readIntentExtras fills the shared guides list, and
 * setupRecycler builds GuideAdapter over it and then jumps to the start page. Three things keep
 * currentPosition, scrollPosition and the title text in step: the page buttons in didTapButton,
 * the scroll listener that works out the page from the scroll offset, and scrollToGuide, which
 * each of them ends in. Every touch passes through gestureHelper before the normal view dispatch,
 * and gestureListener is attached only while the activity is resumed.
 */
package com.dalbetec.e.feature.content;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.listener.RecyclerItemClickListener;
import core.gesture.detector.GestureHandler;

import com.google.gson.Gson;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.content.adapter.GuideAdapter;
import com.dalbetec.e.model.rest.content.ContentTitle;

import framework.app.base.common.recycler.GuideSnapHelper;

import java.util.ArrayList;
import java.util.List;

public class ContentLandscapeActivity extends BaseActivity {

    RecyclerView recyclerView;

    GuideAdapter adapter;

    /**
     * Index of the guide on screen. It starts from the intent's EXTRA_INTENT_NUMBER and changes
     * through the page buttons and through scrolling.
     */
    int currentPosition = 0;
    /**
     * Page worked out from the scroll offset in onScrolled, compared with currentPosition to
     * detect a page change.
     */
    int scrollPosition = 0;

    /**
     * Raw guide JSON from the intent. It stays empty when none arrived, and openPortrait then only
     * finishes.
     */
    String guideJson = "";

    TextView titleText;

    /**
     * Filled in place by readIntentExtras before GuideAdapter is built over this same list.
     */
    List<ContentTitle.Guide> guides = new ArrayList<>();

    NestedScrollView guideScroll;

    SwipeRefreshLayout refreshLayout;

    GestureHandler gestureHelper;

    GestureHandler.GestureListener gestureListener;

    /**
     * Throws IndexOutOfBoundsException when position is outside guides, for example position 0
     * with no guides; scrollToGuide catches it.
     */
    private void showTitle(int position) {
        titleText.setText(guides.get(position).getTitle());
    }

    /**
     * Puts the vertical scroll back at the top, then jumps the list to the page. It then sets both
     * position fields to the same value, so a following onScrolled sees no page change.
     */
    private void scrollToGuide(int position) {
        try {
            log("loadRecycler: scrollToPosition to " + position);
            log("loadRecycler: layoutGuide scrollTo 0,0");
            guideScroll.scrollTo(0,0);
            log("loadRecycler: recyclerView scrollToPosition " + position);
            recyclerView.scrollToPosition(position);
            currentPosition = position;
            scrollPosition = currentPosition;
            showTitle(currentPosition);
        }catch (IndexOutOfBoundsException e) {// ignore out-of-range position
        }
    }

    /**
     * Passes the guide JSON and the current index to ContentV2Activity, so the portrait screen
     * opens at the same guide.
     */
    private void openPortrait() {
        if (!guideJson.isEmpty()) {
            startActivityWithExtras(
                    ContentV2Activity.class,
                    guideJson,
                    currentPosition
            );
            finish();
        } else {
            finish();
        }
    }

    /**
     * Without EXTRA_INTENT_1 the activity is finished and guides stays empty.
     */
    private void readIntentExtras() {
        log("loadRecycler loadContentAll: onInitiated");
        if (getIntent().getStringExtra("EXTRA_INTENT_1") != null) {
            guideJson = getIntent().getStringExtra("EXTRA_INTENT_1");
            // Falls back to index 0 when no number was passed.
            currentPosition = getIntent().getIntExtra("EXTRA_INTENT_NUMBER", 0);
            log("loadRecycler loadContentAll: getIntent " + guideJson);
            log("loadRecycler loadContentAll: getPosition " + currentPosition);
            ContentTitle contentTitle = new Gson().fromJson(guideJson, ContentTitle.class);
            guides.clear();
            guides.addAll(contentTitle.getGuide());
            log("loadRecycler loadContentAll: getGuide "+ guides.size());
            log("loadRecycler: loadContentAll finished!");
        }
        else {
            log("loadRecycler: loadContentAll NOT finished!");
            finish();
        }
    }

    /**
     * Order matters: the intent data is read first, because the adapter is built over guides. The
     * final scrollToGuide comes after the adapter and listeners are in place.
     */
    private void setupRecycler() {
        log("loadRecycler: onInitiated");
        readIntentExtras();
        // Find recyclerview from Xml
        recyclerView = findViewById(R.id.main_guide_list);
        //Add LayoutManager to recyclerview - linearlayoutmanager - horizontal - false
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Pages and their rows cannot take focus; only the list itself can.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //Create snap helper object
        GuideSnapHelper mSnapHelper = new GuideSnapHelper();
        //attach snap helper to recycler view
        mSnapHelper.attachToRecyclerView(recyclerView);
        //Create the adapter
        adapter = new GuideAdapter(ContentLandscapeActivity.this, guides);

        //set adapter to our recycler view
        recyclerView.setAdapter(adapter);

        //OnClick Listener
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                log("loadRecycler: onItemClick " + position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Tracks pages reached by swiping, as opposed to the buttons, and updates the title and
        // index to match.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                log("loadRecycler: onScrolled to "+dx+", "+dy);
                //Calculate position based on scrollOffset = pos * width of item.
                int offset = recyclerView.computeHorizontalScrollOffset();
                //Width of the item is width of the recycler view
                int width = recyclerView.getChildAt(0).getMeasuredWidth();

                //Position of new item = position scrolled / item width
                log("loadRecycler: onScrolled offset:"+offset+", width:"+width);
                // Integer division floors. For example, width 1080: offset 2000 gives page 1, and
                // page 2 starts at offset 2160. This relies on every page being as wide as the
                // first attached child. Below the current page the offset rounds up instead, so a
                // page back also counts once it is reached, and a page left by less stays.
                scrollPosition = offset/width;
                if (scrollPosition < currentPosition) scrollPosition = (offset + width - 1)/width;
                log("loadRecycler: onScrolled position to "+scrollPosition);

                //Check for position equality
                if(scrollPosition != currentPosition){
                    currentPosition = scrollPosition;
                    // Also resets guideScroll to the top for the new page.
                    scrollToGuide(currentPosition);
                }
            }
        });
        // Opens on the index from the intent and shows its title.
        scrollToGuide(currentPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_landscape);
        setFullScreen();

        titleText = findViewById(R.id.content_title);

        refreshLayout = findViewById(R.id.main_refresh);

        guideScroll = findViewById(R.id.main_guide_scroll);

        // The pull-to-refresh gesture is switched off on this screen.
        refreshLayout.setEnabled(false);

        gestureHelper = new GestureHandler(this);
        gestureListener = new GestureHandler.GestureListener() {
            @Override
            public void onSwipeLeft(View view) {
            }

            @Override
            public void onSwipeRight(View view) {
            }
        };
        // Runs last because scrollToGuide, called at the end of setup, needs titleText and
        // guideScroll already found.
        setupRecycler();
    }

    /**
     * Dispatches on the tapped view's id. The font buttons change the size by one step through the
     * adapter, for example 24 becomes 25 after font_more.
     */
    public void didTapButton(View view) {
        int textSize;
        switch (view.getId()) {
            case R.id.font_rotate:
                openPortrait();
                break;
            case R.id.font_more:
                textSize = adapter.getTextSize().intValue();
                adapter.setTextSize(textSize+1);
                break;
            case R.id.font_less:
                textSize = adapter.getTextSize().intValue();
                adapter.setTextSize(textSize-1);
                break;
            case R.id.content_landscape_swipe_next:
                // The position stops at the last guide going forward and at the first going back.
                if (currentPosition < guides.size() - 1) currentPosition++;
                scrollToGuide(currentPosition);
                break;
            case R.id.content_landscape_swipe_prev:
                if (currentPosition > 0) currentPosition--;
                scrollToGuide(currentPosition);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the addListener in onResume, so the listener is registered only while the
        // screen is in the foreground.
        gestureHelper.removeListener(gestureListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gestureHelper.addListener(gestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the gesture handler returns true, super is not called and the views below never
        // receive that event.
        return gestureHelper.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
