/*
 * Abstract statistics hooks: setup with a context and role id, plus sending named events.
 */
package com.calrevia.rosdk.define;

import android.content.Context;

public abstract class IStatistics {
    public abstract void Init(Context context, String roleId);
    public abstract void SentEvent(String eventName, String aMapJson);
}
