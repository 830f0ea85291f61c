// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer, not served): an ImageView
// that shows an SVGADrawable placeholder and keeps the play state (animating, current frame);
// no frames are rendered.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }

    public void stopAnimation() {
        animating = false;
    }

    /** Shows the given frame (clamped to the movie's frames) and plays on from it if asked. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        SVGADrawable drawable = (SVGADrawable) getDrawable();
        int last = Math.max(drawable.getVideoItem().getFrames() - 1, 0);
        drawable.setCurrentFrame(Math.min(Math.max(frame, 0), last));
        if (andPlay) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }
}
