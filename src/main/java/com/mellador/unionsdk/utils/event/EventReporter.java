/*
 * Builds analytics events as log lines. put and duration chain on one builder, build() fixes the
 * text, and send() logs it under tag UnionEvent.
 */
package com.mellador.unionsdk.utils.event;

import com.mellador.unionsdk.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one analytics event: its name, its values and, for timed events, a duration.
 */
public class EventReporter {

    public static final String TAG = "UnionEvent";

    private final String name;
    /**
     * Insertion order is kept, so the text reads like "name {ID=x, type=banner}". A repeated key
     * keeps its first position and takes the new value.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private Long duration;

    public EventReporter(String name) {
        this.name = name;
    }

    public EventReporter put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public EventReporter duration(long millis) {
        duration = millis;
        return this;
    }

    public Event build() {
        // A null duration adds no suffix, while 250 appends " 250ms".
        return new Event(name + " " + values + (duration == null ? "" : " " + duration + "ms"));
    }

    public record Event(String text) {

        public void send() {
            Logger.log(TAG, text);
        }
    }
}
