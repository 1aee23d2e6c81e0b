/*
 * Base for Observers that forward changes to an EntityListener. Subclasses filter by type, and the
 * listener may be replaced or left null.
 */
package com.welvivo.ecchat.core.observer;

import java.util.Observer;

public abstract class EntityObserver<Entity> implements Observer{
    protected EntityListener<Entity> listener = null;

    public EntityObserver(EntityListener<Entity> listener) {
        this.listener = listener;
    }

    public void setListener(EntityListener<Entity> listener) {
        this.listener = listener;
    }
}
