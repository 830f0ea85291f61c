/*
 * A Dialog in the common module's dialog style whose only content is a ProgressBar.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.zenletec.wd.common.R;

/**
 * The plain loading dialog of BaseActivity and MvpDialog: a spinner the user cannot cancel.
 */
public final class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(new ProgressBar(context));
        // Turns off both the back key and touches outside, so only code can close it, as
        // MvpDialog.hideLoading does with dismiss.
        setCancelable(false);
    }
}
