/*
 * Builds its whole layout in code: a ViewPager fed by SlideAdapter from the slides list, and a
 * bottom bar with a dot indicator and one button. The button moves forward one page until the last
 * slide, where it calls onDone. Setters that change page content call refresh, which rebuilds
 * every page; the rest call only refreshControls, which redraws the dots and the button for the
 * current page. Both return early before onCreate has made the pager, so slides and colours set
 * earlier are still used once it is built.
 */
package common.component.intro;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable tour of {@link IntroSlide}s with page dots and a next/done button. Colours are
 * colour resource ids. Subclasses decide what {@link #onDone()} opens.
 */
public class IntroActivity extends AppCompatActivity {

    private final List<IntroSlide> slides = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout indicator;
    private Button button;
    /**
     * These are colour resource ids, not colour values; ContextCompat.getColor resolves them each
     * time something is drawn.
     */
    private int titleColor = android.R.color.black;
    private int descriptionColor = android.R.color.darker_gray;
    private int indicatorColor = android.R.color.black;
    private String doneText = "Done";
    /**
     * Null means the button keeps its theme background on the last slide.
     */
    private Drawable doneBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the app bar when the theme provides one.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        // A generated id lets the pager save and restore its state with the activity.
        pager.setId(View.generateViewId());
        pager.setAdapter(new SlideAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshControls();
            }
        });
        // Height 0 with weight 1 lets the pager take all the space the bottom bar leaves.
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bottom = new LinearLayout(this);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(16);
        bottom.setPadding(pad, pad, pad, pad);
        indicator = new LinearLayout(this);
        // The indicator takes the remaining width, which pushes the button to the right end.
        bottom.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        button = new Button(this);
        button.setOnClickListener(v -> {
            // Example: with 3 slides, a press on page 0 or 1 moves forward; on page 2 (size - 1)
            // it calls onDone. With no slides, 0 is not below -1, so the first press calls onDone.
            if (pager.getCurrentItem() < slides.size() - 1) pager.setCurrentItem(pager.getCurrentItem() + 1);
            else onDone();
        });
        bottom.addView(button);
        root.addView(bottom);
        setContentView(root);
        // Draws the dots and the button once, because onPageSelected does not fire for the first
        // page.
        refreshControls();
    }

    /** Called when the last slide's button is pressed. */
    public void onDone() {
        // By default the tour only closes itself.
        finish();
    }

    /**
     * Copies into the activity's own list, so later changes to the caller's list have no effect.
     */
    public void setSlides(List<IntroSlide> slides) {
        this.slides.clear();
        this.slides.addAll(slides);
        refresh();
    }

    @Override
    public void setTitleColor(int colorRes) {
        titleColor = colorRes;
        refresh();
    }

    public void setDescriptionColor(int colorRes) {
        descriptionColor = colorRes;
        refresh();
    }

    public void setIndicatorColor(int colorRes) {
        indicatorColor = colorRes;
        refreshControls();
    }

    public void setButtonTextColor(int colorRes) {
        button.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setDoneText(String text) {
        doneText = text;
        refreshControls();
    }

    public void setDoneBackground(Drawable background) {
        doneBackground = background;
        refreshControls();
    }

    private void refresh() {
        // Before onCreate there is no pager; the stored values are applied once it is built.
        if (pager == null) return;
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and re-create
        // every page, so new slides and colours show up.
        pager.getAdapter().notifyDataSetChanged();
        refreshControls();
    }

    private void refreshControls() {
        if (pager == null) return;
        int current = pager.getCurrentItem();
        // All dots are removed and rebuilt each time instead of being updated in place.
        indicator.removeAllViews();
        for (int i = 0; i < slides.size(); i++) {
            TextView dot = new TextView(this);
            // A filled circle marks the current page, and hollow circles mark the others.
            dot.setText(i == current ? "\u25CF" : "\u25CB");
            dot.setTextColor(ContextCompat.getColor(this, indicatorColor));
            dot.setPadding(dp(4), 0, dp(4), 0);
            indicator.addView(dot);
        }
        // Example: with 4 slides, current 3 counts as last. With no slides, current 0 >= -1 also
        // counts as last, so the done text shows.
        boolean last = current >= slides.size() - 1;
        // Otherwise the button shows a single chevron.
        button.setText(last ? doneText : "\u203A");
        if (last && doneBackground != null) button.setBackground(doneBackground);
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates; 16 dp at density 2.75 gives
        // 44.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is its own key, because instantiateItem returns the page view itself.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is treated as changed when notifyDataSetChanged runs.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            IntroSlide slide = slides.get(position);
            LinearLayout page = new LinearLayout(IntroActivity.this);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(IntroActivity.this);
            image.setImageResource(slide.imageRes);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Slide sizes are xhdpi pixels (two per dp).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(slide.imageWidth / 2), dp(slide.imageHeight / 2));
            // Margins are halved the same way as the size; for example, marginTop 40 becomes 20
            // dp, which is 60 pixels at density 3. Integer division drops the odd half of an odd
            // value.
            params.setMargins(dp(slide.marginLeft / 2), dp(slide.marginTop / 2), dp(slide.marginRight / 2), dp(slide.marginBottom / 2));
            page.addView(image, params);
            // The title (22 sp) and then the description (16 sp) are stacked under the image.
            page.addView(text(slide.title, 22, titleColor));
            page.addView(text(slide.description, 16, descriptionColor));
            // The adapter must add the page to the container itself; ViewPager does not add it.
            container.addView(page);
            return page;
        }

        private TextView text(String value, int size, int colorRes) {
            TextView view = new TextView(IntroActivity.this);
            view.setText(value);
            // With a single argument, setTextSize uses sp.
            view.setTextSize(size);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(ContextCompat.getColor(IntroActivity.this, colorRes));
            view.setPadding(dp(16), dp(8), dp(16), 0);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added in instantiateItem, so only pages near the current one stay
            // attached.
            container.removeView((View) object);
        }
    }
}
