package framework.app.base.common.recycler;

import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Snaps the guide list one page at a time.
 */
public class GuideSnapHelper extends PagerSnapHelper {
}
