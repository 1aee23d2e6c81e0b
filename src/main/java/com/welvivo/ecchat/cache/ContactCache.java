/*
 * Static helpers look up, save and name contacts through one ContactDao, created lazily and held
 * by a single ContactCache instance. Lookups and saves are synchronized on the ContactCache class.
 * Creating the DAO locks separately on ContactDao.class.
 */
package com.welvivo.ecchat.cache;

import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.database.dao.ContactDao;

public class ContactCache {

    private static ContactCache instance;

    public static ContactCache getInstance(){
        if(instance == null){
            instance = new ContactCache();
        }
        return instance;
    }

    /**
     * The DAO is built from AppContext.instance on the first call and reused on every later call.
     */
    public static ContactDao getContactDao(){
        if(getInstance().contactDao == null){
            synchronized (ContactDao.class){
                if(getInstance().contactDao == null){
                    getInstance().contactDao = new ContactDao(AppContext.instance);
                }
            }
        }

        return getInstance().contactDao;
    }

    private ContactDao contactDao = null;

    /**
     * A null or empty id returns null without touching the DAO.
     */
    public static synchronized LiteContacts getContact(String userid){
        if(TextUtils.isEmpty(userid)){
            return null;
        }

        return getContactDao().findByContactId(userid);
    }

    /**
     * A null contact is ignored rather than passed to update.
     */
    public static synchronized void saveContact(LiteContacts contact){
        if(contact == null){
            return;
        }

        getContactDao().update(contact);
    }

    /**
     * Returns an empty string, never null, when no contact matches, and also for a null or empty
     * id.
     */
    public static synchronized String getContactName(String hxid){
        LiteContacts contact = getContact(hxid);
        return contact != null ? contact.getUsableName() : "";
    }

}
