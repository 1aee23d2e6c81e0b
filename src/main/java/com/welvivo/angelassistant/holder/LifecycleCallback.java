/*
 * Three no-argument hooks for start, stop and clear events that an implementer receives.
 */
package com.welvivo.angelassistant.holder;

public interface LifecycleCallback{

    public void onStart2();
    
    public void onStop2();
    
    public void onClear();

}
