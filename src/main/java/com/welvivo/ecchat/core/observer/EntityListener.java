/*
 * Receives the notifying Observable and the changed entity, already narrowed to its type.
 */
package com.welvivo.ecchat.core.observer;

import java.util.Observable;

public interface EntityListener<Entity> {
    void onEntityChanged(Observable o, Entity entity);
}
