// Stand-in for the Firebase Cloud Messaging class com.google.firebase.messaging.FirebaseMessaging
// (not served by any registry here). Own code written from the app's callers.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

/** Push messaging with no push service here: it records the topics subscribed to. */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final List<String> topics = new ArrayList<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }
}
