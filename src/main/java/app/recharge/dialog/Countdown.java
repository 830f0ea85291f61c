/*
 * Counts down to the end of a recharge offer and writes the remaining hours, minutes, seconds and
 * hundredths into the dialog's views on each tick. When the count reaches zero, it dismisses the
 * dialog.
 */
package app.recharge.dialog;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public final class Countdown extends CountDownTimer {
    public final RechargeDialog dialog;

    public Countdown(long totalTime, RechargeDialog dialog) {
        // The 10 ms tick interval lets the hundredths field change on nearly every tick.
        super(totalTime, 10L);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3,723,456 ms left gives 456 ms, 3 s, 2 min and 1 h, shown as 01:02:03:45.
        long millis = TimeUnit.MILLISECONDS.toMillis(millisUntilFinished) % 1000;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60;
        // Hours are not wrapped at 24, so a long countdown shows a total such as 30 or 120.
        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);

        String hoursStr;
        // Each field is zero-padded to at least two digits, so 7 is shown as 07.
        if (hours < 10) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = String.valueOf(hours);
        }
        TextView hoursView = dialog.hoursView;
        // Each view is null-checked because the dialog's views stay null until its layout is
        // inflated.
        if (hoursView != null) {
            hoursView.setText(hoursStr);
        }

        String minuteStr;
        if (minutes < 10) {
            minuteStr = "0" + minutes;
        } else {
            minuteStr = String.valueOf(minutes);
        }
        TextView minuteView = dialog.minuteView;
        if (minuteView != null) {
            minuteView.setText(minuteStr);
        }

        String secondStr;
        if (seconds < 10) {
            secondStr = "0" + seconds;
        } else {
            secondStr = String.valueOf(seconds);
        }
        TextView secondsView = dialog.secondsView;
        if (secondsView != null) {
            secondsView.setText(secondStr);
        }

        // Shown as hundredths of a second
        String millStr;
        // millis is 0 to 999, so millis / 10 is 0 to 99 and always fits in two digits.
        if (millis / 10 < 10) {
            millStr = "0" + millis / 10;
        } else {
            millStr = String.valueOf(millis / 10);
        }
        TextView millisView = dialog.millisView;
        if (millisView != null) {
            millisView.setText(millStr);
        }
    }
}
