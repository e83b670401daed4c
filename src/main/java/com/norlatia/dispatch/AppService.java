/*
 * Abstract BaseService subclass whose constructor only forwards the Context.
 */
package com.norlatia.dispatch;

import android.content.Context;

public abstract class AppService extends BaseService {
    public AppService(Context context) {
        super(context);
    }

}
