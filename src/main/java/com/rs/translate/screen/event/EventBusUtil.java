package com.rs.translate.screen.event;

import android.os.Handler;
import android.os.Looper;

import com.rs.translate.screen.node.TextNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries text-node requests to ScreenAccessibilityService and its results back to the views.
 * A request reaches the listeners at once; results reach them on the main thread.
 */
public class EventBusUtil {
    private static final List<EventListener> listeners = new ArrayList<>();

    /**
     * Registering a listener that is already registered changes nothing.
     */
    public static void registerEventListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks for the text nodes on screen; the answer comes in onTextNodeResult.
     */
    public static void requestTextNode() {
        // Iterates over a copy, so a listener may unregister itself during the call.
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onTextNodeRequest();
        }
    }

    /**
     * Sends the text nodes found to every listener, on the main thread.
     */
    public static void sendTextNodeResult(final List<TextNode> nodes) {
        // Every listener gets the same list object.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A copy again, so listeners may unregister themselves while the result is
                // delivered.
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onTextNodeResult(nodes);
                }
            }
        });
    }

    public static abstract class EventListener {
        /**
         * Called when text nodes are requested.
         */
        protected void onTextNodeRequest() {
        }

        /**
         * Called on the main thread with the text nodes found.
         */
        protected void onTextNodeResult(List<TextNode> nodes) {
        }
    }
}
