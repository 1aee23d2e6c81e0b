/*
 * Process-wide Observable that broadcasts any non-null entity to every registered observer.
 */
package com.welvivo.ecchat.core.observer;

import java.util.Observable;

public class ObservableHub extends Observable {

    private static ObservableHub instance;

    public static ObservableHub getInstance() {
        synchronized (ObservableHub.class) {
            if (instance == null) {
                instance = new ObservableHub();
            }
            return instance;
        }
    }

    public static void notifyChange(Object entity) {
        if (entity == null) {
            return;
        }
        // Observable notifies only while its changed flag is set, and notifyObservers clears the
        // flag again.
        getInstance().setChanged();
        getInstance().notifyObservers(entity);
    }

    /**
     * Drops all observers and the instance, so the next getInstance builds a new hub that needs
     * fresh registrations.
     */
    public static void reset() {
        getInstance().clearChanged();
        getInstance().deleteObservers();
        instance = null;
    }
}
