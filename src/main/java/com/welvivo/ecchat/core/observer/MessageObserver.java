/*
 * Relays LiteMessage objects broadcast by an Observable to the current listener, ignoring nulls
 * and any other payload type.
 */
package com.welvivo.ecchat.core.observer;

import com.welvivo.ecchat.bean.LiteMessage;

import java.util.Observable;

public class MessageObserver extends EntityObserver<LiteMessage> {

    public MessageObserver(EntityListener<LiteMessage> listener) {
        super(listener);
    }

    @Override
    public void update(Observable o, Object arg) {
        if(null == arg){
            return;
        }

        if(arg instanceof LiteMessage){
            LiteMessage message = (LiteMessage)arg;
            // The listener can be cleared through setListener, so it is checked on every
            // notification.
            if(listener != null){
                listener.onEntityChanged(o, message);
            }
        }
    }
}
