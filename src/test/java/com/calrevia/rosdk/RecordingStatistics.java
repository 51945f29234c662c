/*
 * Records what the statistics manager gives it. Init keeps the context and role id and publishes
 * the instance in the static last, and each event is appended as name, colon, JSON.
 */
package com.calrevia.rosdk;

import android.content.Context;

import com.calrevia.rosdk.define.IStatistics;

import java.util.ArrayList;
import java.util.List;

/** A statistics module named by src/test/assets/LogConfig.txt: records what it gets. */
public class RecordingStatistics extends IStatistics {
    /**
     * Every Init overwrites this, so it holds the newest module only.
     */
    static RecordingStatistics last;
    Context context;
    String data;
    final List<String> events = new ArrayList<>();

    @Override
    public void Init(Context context, String roleId) {
        this.context = context;
        data = roleId;
        last = this;
    }

    @Override
    public void SentEvent(String eventName, String aMapJson) {
        events.add(eventName + ":" + aMapJson);
    }
}
