/*
 * Forwards hub notifications carrying a DemoGroupNotice to its listener. Null arguments, other
 * entity types and notifications that arrive while no listener is set are dropped.
 */
package com.welvivo.ecchat.core.observer;

import com.welvivo.ecchat.bean.DemoGroupNotice;

import java.util.Observable;

public class GroupNoticeObserver extends EntityObserver<DemoGroupNotice> {

    public GroupNoticeObserver(EntityListener<DemoGroupNotice> listener) {
        super(listener);
    }

    @Override
    public void update(Observable o, Object arg) {
        if(null == arg){
            return;
        }

        // The type check lets one hub carry every entity kind.
        if(arg instanceof DemoGroupNotice){
            DemoGroupNotice groupNotice = (DemoGroupNotice)arg;
            if(listener != null){
                listener.onEntityChanged(o, groupNotice);
            }
        }
    }
}
