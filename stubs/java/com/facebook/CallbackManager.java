// Stand-in for Facebook's CallbackManager (stubs/, not the vendor's code).
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for Facebook's CallbackManager: routes activity results to the handler registered for
 * their request code (login and share pages register theirs on the same manager).
 */
public class CallbackManager {

    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    /** Stand-in for the SDK's factory. */
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Sets the handler (resultCode, data) for requestCode, replacing any earlier one. */
    public void registerCallback(int requestCode, BiConsumer<Integer, Intent> handler) {
        handlers.put(requestCode, handler);
    }

    /** Hands the result to the handler of requestCode; false if none is registered. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.accept(resultCode, data);
        return true;
    }
}
