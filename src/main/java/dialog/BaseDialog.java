/*
 * Fixes the setup order for its subclasses: when the platform creates the dialog, initViews runs
 * first and bindListeners second, so listeners can rely on the views being built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog that builds its views, then binds its listeners, when it is first created.
 */
public abstract class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    public abstract void initViews();

    public abstract void bindListeners();
}
