/*
 * Hands LiteSession changes from an Observable to its listener. Null arguments, other entity types
 * and calls made while no listener is set are skipped.
 */
package com.welvivo.ecchat.core.observer;

import com.welvivo.ecchat.bean.LiteSession;

import java.util.Observable;

public class SessionObserver  extends EntityObserver<LiteSession>{
    public SessionObserver(EntityListener<LiteSession> listener) {
        super(listener);
    }

    @Override
    public void update(Observable o, Object arg) {
        if(null == arg){
            return;
        }

        // Other payloads broadcast on the shared hub fail this check and are ignored.
        if(arg instanceof LiteSession){
            LiteSession session = (LiteSession)arg;
            if(listener != null){
                listener.onEntityChanged(o, session);
            }
        }
    }
}
