/*
 * Plain stand-in, not rebuilt: com.mob.commons.eventrecoder.EventRecorder (Mob SDK, not served
 * here): the stand-in records no events, so clear has nothing to clear.
 */
package com.mob.commons.eventrecoder;

public class EventRecorder {

    public static void clear() {
    }
}
