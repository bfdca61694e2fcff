/*
 * Value holder for one tour page, which IntroActivity reads directly through package-private
 * fields. Title, description and image are fixed at construction, while the size and margins
 * change only through setDimensions.
 */
package common.component.intro;

/**
 * One page of {@link IntroActivity}: a title, a description and an image, with the image size and
 * margins in xhdpi pixels.
 */
public class IntroSlide {

    final String title;
    final String description;
    final int imageRes;
    /**
     * By default the image is 300 by 300, which the activity shows at 150 by 150 dp; margins
     * default to 0.
     */
    int imageWidth = 300;
    int imageHeight = 300;
    int marginTop;
    int marginLeft;
    int marginRight;
    int marginBottom;

    public IntroSlide(String title, String description, int imageRes) {
        this.title = title;
        this.description = description;
        this.imageRes = imageRes;
    }

    /**
     * Sets all six values at once; the margin order is top, left, right, bottom, not Android's
     * usual left, top, right, bottom.
     */
    public void setDimensions(int imageWidth, int imageHeight, int marginTop, int marginLeft, int marginRight, int marginBottom) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }
}
