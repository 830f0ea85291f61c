/*
 * Keeps at most one MediaPlayer and the icon that goes with it; play always stops and releases the
 * previous one first. Every listener checks that its MediaPlayer is still the current player, so
 * callbacks from a replaced player are ignored. Completion runs stop, which unselects the icon; an
 * error or a failed setup goes through fail, which stops and toasts.
 */
package audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.zenletec.wd.common.R;
import com.zenletec.wd.common.util.ToastUtil;

import java.io.IOException;

/**
 * Plays one speech at a time with MediaPlayer; its icon is selected while it plays.
 */
public final class SoundPlayer {
    private MediaPlayer player;
    private ImageView icon;

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (icon != null) {
            icon.setSelected(false);
            icon = null;
        }
    }

    /**
     * local: the url is a file, prepared at once; otherwise it is prepared in the background.
     * looping: plays again from the start until stopped.
     */
    public void play(Activity activity, String url, ImageView icon, boolean local, boolean looping) {
        stop();
        // The previous sound is stopped even when nothing new plays because the activity is
        // finishing.
        if (activity.isFinishing()) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        // player and icon are set before preparing, so the identity checks in the listeners match
        // this player.
        player = mediaPlayer;
        this.icon = icon;
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (mp == player) {
                mp.start();
                icon.setSelected(true);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (mp == player) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mp == player) {
                fail();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            if (local) {
                // prepare blocks the calling thread until the file is ready; prepareAsync returns
                // at once and onPrepared starts playback later.
                mediaPlayer.prepare();
            } else {
                mediaPlayer.prepareAsync();
            }
        } catch (IOException | RuntimeException e) {
            fail();
        }
    }

    private void fail() {
        // stop runs first, so the player is released and the icon unselected before the toast
        // shows.
        stop();
        ToastUtil.INSTANCE.showToast(R.string.string_play_failed);
    }
}
