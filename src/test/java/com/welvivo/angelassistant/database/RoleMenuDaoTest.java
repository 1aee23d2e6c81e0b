/*
 * Stores roles and menus through the two DAOs against the Robolectric application context and
 * reads them back. It checks that a second save with the same key updates the existing row instead
 * of adding one, and that a condition map filters rows by a column value.
 */
package com.welvivo.angelassistant.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.bean.PersonRoleBean;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.angelassistant.database.dao.LTRoleDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** The role and menu tables that the login fills from assets/menuData.txt and the user's roles. */
@RunWith(RobolectricTestRunner.class)
public class RoleMenuDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Test
    public void saveOrUpdateKeepsOneRowPerKeyAndConditionsSelectTheFlaggedRoles() {
        LTRoleDao roles = new LTRoleDao(context);
        // Three saves of two role ids must leave two rows. The later r1 save, with isContained set
        // to "1", updates the first r1 row, so only that row matches the condition below.
        roles.saveOrUpdate(gson.fromJson("{\"roleId\":\"r1\",\"roleCode\":\"SXS\"}", PersonRoleBean.class));
        roles.saveOrUpdate(gson.fromJson("{\"roleId\":\"r2\",\"roleCode\":\"JYC\"}", PersonRoleBean.class));
        PersonRoleBean held = gson.fromJson("{\"roleId\":\"r1\",\"roleCode\":\"SXS\"}", PersonRoleBean.class);
        held.setIsContained("1");
        roles.saveOrUpdate(held);

        HashMap<String, Object> contained = new HashMap<String, Object>();
        contained.put("isContained", "1");
        List<PersonRoleBean> own = roles.queryByConditions(contained);
        assertEquals(2, roles.queryAll().size());
        assertEquals(1, own.size());
        assertEquals("SXS", own.get(0).getRoleCode());

        LTMenuDao menus = new LTMenuDao(context);
        // Both menu saves share functionId 5 and roleId r1, so one row is expected, carrying the
        // later isShow value "1".
        menus.saveOrUpdate(gson.fromJson("{\"functionId\":5,\"roleId\":\"r1\",\"isShow\":\"0\"}", MenuBean.class));
        MenuBean shown = gson.fromJson("{\"functionId\":5,\"roleId\":\"r1\",\"isShow\":\"1\"}", MenuBean.class);
        menus.saveOrUpdate(shown);

        List<MenuBean> all = menus.queryAll();
        assertEquals(1, all.size());
        assertEquals("1", all.get(0).getIsShow());
    }
}
