/*
 * Shows a plain alert with a title, a message and an OK button. The OK button has no handler, so a
 * tap only closes the dialog. Because it is a DialogFragment, the dialog is rebuilt through
 * onCreateDialog on re-creation.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zenletec.wd.me.R;

/**
 * Tells the user how refund questions reach customer service.
 */
public final class SystemChatDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.string_system_chat)
                .setMessage(R.string.string_system_chat_content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
