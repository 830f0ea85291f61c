/*
 * The context is accepted but not kept, so a subclass that needs it must store it itself.
 */
package com.zenletec.wd.common.mvp;

import android.content.Context;

/**
 * A presenter's model: it builds the requests the presenter enqueues.
 */
public abstract class BaseModel {
    public BaseModel(Context context) {
    }
}
