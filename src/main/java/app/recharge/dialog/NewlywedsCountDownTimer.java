/*
 * Drives the dialog's countdown row. Once per second it writes the time left as zero-padded hours,
 * minutes and seconds into the dialog's three text views, and it hides the whole row when time
 * runs out. Views are read through the dialog's static accessors, and any that is null is skipped.
 */
package app.recharge.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public final class NewlywedsCountDownTimer extends CountDownTimer {

    public final NewlywedsOnlyDialog dialog;

    public NewlywedsCountDownTimer(long timeLeftInMillis, NewlywedsOnlyDialog dialog) {
        super(timeLeftInMillis, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Runs only after the full time has elapsed, unless the dialog cancels the timer first.
        LinearLayout llCountDown = NewlywedsOnlyDialog.getLlCountDown(dialog);
        if (llCountDown != null) {
            llCountDown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Minutes and seconds wrap at 60 but hours do not, so 3,725,000 ms shows 01:02:05, and 100
        // hours or more shows three hour digits.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);

        String hoursText = String.valueOf(hours);
        if (hours < 10) hoursText = "0" + hours;
        TextView tvHours = NewlywedsOnlyDialog.getTvHours(dialog);
        if (tvHours != null) {
            tvHours.setText(hoursText);
        }

        String minutesText = String.valueOf(minutes);
        if (minutes < 10) minutesText = "0" + minutes;
        TextView tvMinute = NewlywedsOnlyDialog.getTvMinute(dialog);
        if (tvMinute != null) {
            tvMinute.setText(minutesText);
        }

        String secondsText = String.valueOf(seconds);
        if (seconds < 10) secondsText = "0" + seconds;
        TextView tvSeconds = NewlywedsOnlyDialog.getTvSeconds(dialog);
        if (tvSeconds != null) {
            tvSeconds.setText(secondsText);
        }
    }
}
