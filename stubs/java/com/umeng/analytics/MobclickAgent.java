// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves. It
// keeps the events it is given in memory (EVENTS, readable by tests) instead of sending them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One recorded event: its id, label or attributes, and the numeric value of onEventValue. */
    public static class Event {
        public final String id;
        public final String label;
        public final Map<String, String> attributes;
        public final Integer value;

        Event(String id, String label, Map<String, String> attributes, Integer value) {
            this.id = id;
            this.label = label;
            this.attributes = attributes;
            this.value = value;
        }

        @Override
        public String toString() {
            return id + (label != null ? " " + label : "") + (attributes != null ? " " + attributes : "")
                    + (value != null ? " =" + value : "");
        }
    }

    /** Every event given so far, oldest first. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, String eventId) {
        record(new Event(eventId, null, null, null));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(new Event(eventId, label, null, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record(new Event(eventId, null, attributes, null));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record(new Event(eventId, null, attributes, value));
    }

    /** Called before the process is killed; the real SDK saves its unsent events here. */
    public static void onKillProcess(Context context) {
        if (debugMode) {
            Log.d("MobclickAgent", "onKillProcess, " + EVENTS.size() + " events recorded");
        }
    }

    private static void record(Event event) {
        EVENTS.add(event);
        if (debugMode) {
            Log.d("MobclickAgent", "onEvent " + event);
        }
    }
}
