/*
 * When EventBusUtil relays a text-node request, the listener walks the active window's node tree,
 * collects each node that TextNode accepts and sends the list back through EventBusUtil. The
 * listener stays registered only between the service's onCreate and onDestroy.
 */
package com.rs.translate.screen;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.rs.translate.screen.event.EventBusUtil;
import com.rs.translate.screen.node.TextNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers text-node requests with the text nodes of the active window.
 */
public class ScreenAccessibilityService extends AccessibilityService {
    /**
     * A single listener instance, so that the object unregistered in onDestroy is the same one
     * registered in onCreate.
     */
    private EventBusUtil.EventListener eventListener = new TextNodeRequestListener();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.registerEventListener(eventListener);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregisterEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * A node is checked before its children, so the list comes out in pre-order. A null child
     * returned by getChild is skipped by the null check.
     */
    private void addTextNodes(AccessibilityNodeInfo node, List<TextNode> textNodes) {
        if (node == null) {
            return;
        }
        if (TextNode.isTextNode(node)) {
            textNodes.add(new TextNode(node));
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            addTextNodes(node.getChild(i), textNodes);
        }
    }

    class TextNodeRequestListener extends EventBusUtil.EventListener {
        @Override
        protected void onTextNodeRequest() {
            // No active window gives an empty list.
            List<TextNode> textNodes = new ArrayList<>();
            addTextNodes(getRootInActiveWindow(), textNodes);
            EventBusUtil.sendTextNodeResult(textNodes);
        }
    }
}
