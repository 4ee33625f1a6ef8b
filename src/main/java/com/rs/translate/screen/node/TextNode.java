package com.rs.translate.screen.node;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import com.rs.translate.screen.util.SharePreferenceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Wraps an accessibility node that has readable text, capturing its text, screen bounds and class
 * name once at construction.
 */
public class TextNode {
    private final String text;
    private final Rect bounds;
    private final String className;
    private static final List<String> excludeClassName = Arrays.asList("android.widget.ImageView");

    public TextNode(AccessibilityNodeInfo node) {
        // Rejects nodes without text so every instance holds a non-null text; getText is called
        // again below rather than cached.
        if (getText(node) == null) {
            throw new IllegalArgumentException("Must pass text node info");
        }

        text = getText(node);
        bounds = new Rect();
        // Bounds are in absolute screen coordinates, not relative to any view.
        node.getBoundsInScreen(bounds);
        className = node.getClassName().toString();
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Get Screen bound size started at origin
     * @param screenOrigin Origin of screen
     * @return Bound size of this text view
     */
    public Rect getBounds(int[] screenOrigin) {
        Rect r = new Rect(getBounds());
        r.offset(screenOrigin[0] * -1, screenOrigin[1] * -1);
        return r;
    }

    @Override
    public String toString() {
        return className + "(" + getText() + ")";
    }

    public String getText() {
        return text;
    }

    /**
     * Check whether node contains text
     * @param node Node to check
     * @return Text of node, or null if no text
     */
    public static String getText(AccessibilityNodeInfo node) {
        // Visible text wins; content description is used only when deep search is enabled and the
        // text is null or empty.
        if (node.getText() != null && node.getText().length() > 0) {
            return node.getText().toString();
        } else if (SharePreferenceUtil.getInstance().usingDeepSearch()
                && node.getContentDescription() != null
                && node.getContentDescription().length() > 0) {
            return node.getContentDescription().toString();
        } else {
            return null;
        }
    }

    /**
     * Whether this node is a text node
     * @param node Text node to parse
     * @return True if it's a text node, or false
     */
    public static boolean isTextNode(AccessibilityNodeInfo node) {
        // Class names are matched exactly, so subclasses of ImageView are not excluded.
        return !excludeClassName.contains(node.getClassName().toString())
                && getText(node) != null;
    }
}
