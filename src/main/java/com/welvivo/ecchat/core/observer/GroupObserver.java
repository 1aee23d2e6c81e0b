/*
 * Passes LiteGroup notifications from an Observable to its listener. Null arguments, non-group
 * entities and a missing listener make the call do nothing.
 */
package com.welvivo.ecchat.core.observer;

import com.welvivo.ecchat.bean.LiteGroup;

import java.util.Observable;

public class GroupObserver extends EntityObserver<LiteGroup>{

    public GroupObserver(EntityListener<LiteGroup> listener) {
        super(listener);
    }

    @Override
    public void update(Observable o, Object arg) {
        if(null == arg){
            return;
        }

        // Other entity types on the shared hub are skipped here.
        if(arg instanceof LiteGroup){
            LiteGroup group = (LiteGroup)arg;
            if(listener != null){
                listener.onEntityChanged(o, group);
            }
        }
    }
}
