/*
 * Extends the library SVGA view to load an animation from a path, show it startDelay milliseconds
 * after parsing, and hide it hideDelay milliseconds after showing. loadUrl parses through the
 * local SVGAParser wrapper. On success, applyVideoEntity builds the drawable and calls
 * scheduleShow, which either calls showView at once or posts it on the Handler. showView in turn
 * posts hideView when hideDelay is positive. These steps share the stopped flag, checked first by
 * each step, and the single delayedTask field, which holds whichever show or hide task was posted
 * last.
 */
package com.zenletec.wd.common.svga;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenletec.wd.common.util.log.KLog;

import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {
    public SVGAImageView(Context context) throws MalformedURLException, NoSuchAlgorithmException {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) throws MalformedURLException, NoSuchAlgorithmException {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) throws MalformedURLException, NoSuchAlgorithmException {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created on the first loadUrl call and reused by later loads.
     */
    public SVGAParser parser;
    public SVGAVideoEntity videoEntity;
    public SVGADynamicEntity dynamicEntity;

    /**
     * Both are milliseconds for postDelayed, set by applyVideoEntity; startDelay 0 shows at once,
     * and hideDelay 0 or less leaves the view shown.
     */
    public int startDelay;
    public int hideDelay;
    public boolean stopped = false;

    /**
     * Built with the no-argument constructor on the first delayed post, so it binds to that
     * thread's Looper, and that thread must have one.
     */
    public Handler handler;
    public Runnable delayedTask;

    public SVGAVideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setDynamicEntity(SVGADynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;
    }
    public void loadUrl(String path) {
        // Zero delays: the view shows as soon as parsing succeeds and is never hidden
        // automatically.
        loadUrl(path, 0, 0);
    }
    public void loadUrl(String path, int startDelay, int hideDelay) {
        // A null or empty path returns without parsing, so the current drawable and any pending
        // task are kept.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (parser == null) {
            parser = new SVGAParser(getContext());
        }

        parser.parse(path, new SVGAParser.ParseCallback() {
            @Override
            public void onError() {
                KLog.INSTANCE.e("svgaview", "加载失败");
            }

            @Override
            public void onSuccess(SVGAVideoEntity videoItem) {
                setVideoItem(videoItem);
                stepToFrame(0, true);
                applyVideoEntity(videoItem, startDelay, hideDelay);
                // Assigned after applyVideoEntity, so with startDelay 0 showView runs while
                // getVideoEntity still returns the previous item.
                SVGAImageView.this.videoEntity = videoItem;
            }
        });
    }

    public final void showView() {
        if (stopped) return;
        setVisibility(View.VISIBLE);
        startAnimation();
        // Example: startDelay 1000 and hideDelay 3000 show the view 1 s after parsing and hide it
        // 3 s later, 4 s after parsing.
        if (hideDelay > 0) {
            // stopped is checked again under the lock, so a stop seen here skips posting the hide
            // task.
            synchronized (this) {
                if (stopped) {
                    return;
                }
                delayedTask = new Runnable() {
                    @Override
                    public void run() {
                        hideView();
                    }
                };
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(delayedTask, hideDelay);

            }
        }
    }

    public final void hideView() {
        if (stopped) return;
        stopAnimation();
        setVisibility(View.GONE);
    }


    public void applyVideoEntity(SVGAVideoEntity videoEntity, int startDelay, int hideDelay) {
        // Clears stopped so that a new item can show and hide again, and drops the previous
        // item's pending show or hide.
        this.stopped = false;
        if (handler != null) {
            // Removes only the task held in delayedTask, which is the latest posted show or hide.
            handler.removeCallbacks(delayedTask);
        }
        this.startDelay = startDelay;
        this.hideDelay = hideDelay;
        Drawable drawable;
        // dynamicEntity is read only here, so setDynamicEntity must be called before the load
        // completes to affect this drawable.
        if (dynamicEntity == null) {
            drawable = new SVGADrawable(videoEntity);
        } else {
            drawable = new SVGADrawable(videoEntity, dynamicEntity);
        }
        setImageDrawable(drawable);

        scheduleShow();
    }

    public final void scheduleShow() {
        if (stopped) return;

        // Only exactly 0 shows synchronously; any other value, negative included, goes through the
        // Handler.
        if (startDelay == 0) {
            showView();
        } else {
            synchronized (this) {
                if (stopped) {
                    return;
                }

                delayedTask = new Runnable() {
                    @Override
                    public void run() {
                        showView();
                    }
                };
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(delayedTask, startDelay);
            }
        }
    }
}
