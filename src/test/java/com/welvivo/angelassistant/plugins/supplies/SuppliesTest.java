/*
 * Drives the consumables screens against served replies. The list loads two items, and typing in
 * the search box sends a new list request. The count button on a row opens the inventory screen
 * with that row's data. Saving the count sends the expected number, the actual number and their
 * difference. The inventory screen is built from the very intent the list started, so what it
 * shows depends on that hand-off.
 */
package com.welvivo.angelassistant.plugins.supplies;

import static com.welvivo.angelassistant.plugins.Replies.ok;
import static com.welvivo.angelassistant.plugins.Replies.rows;
import static com.welvivo.angelassistant.plugins.Replies.signIn;
import static com.welvivo.angelassistant.plugins.Replies.toast;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.decoded;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.nextStarted;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.row;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.tap;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.text;
import static com.welvivo.angelassistant.plugins.orderonline.Skill.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.supplies.activity.SuppliesActivity;
import com.welvivo.angelassistant.plugins.supplies.activity.SuppliesInventoryActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuppliesTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void suppliesListAndOneIsCounted() {
        signIn("{\"id\":1,\"name\":\"李主任\",\"token\":\"tk\",\"roleList\":[{\"identify\":\"JYC\"}]}");
        // The second item carries only an id and a name, yet its row must still render, with the
        // missing creator shown as a bare label.
        server.serve("api/app/consumables/list", ok("[{\"id\":\"c1\",\"consumablesName\":\"纱布\",\"stock\":\"12\",\"describes\":\"无菌\","
                + "\"createrName\":\"王五\",\"createTime\":\"2026-05-01 10:00:00\"},{\"id\":\"c2\",\"consumablesName\":\"针头\"}]"));
        SuppliesActivity activity = Robolectric.buildActivity(SuppliesActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.base_listview);
        server.idleUntil(() -> rows(list) == 2);
        // Position 1 holds the first served item, since the two items are reached at positions 1
        // and 2.
        View first = row(list, 1);
        assertEquals("库存    12", text(first, R.id.item_supplies_stock));
        // Only the date part of the creation time is shown, cut at the space.
        assertEquals("创建时间    2026-05-01", text(first, R.id.item_supplies_create_time));
        assertEquals("创建人    ", text(row(list, 2), R.id.item_supplies_create_name));

        type(activity, R.id.public_name_search_edit, "纱");
        // Typing alone triggers a new list request, and its decoded query carries the typed text
        // as the name filter.
        server.idleUntil(() -> decoded(server.lastRequest("consumables/list")).contains("consumablesName=纱"));

        first.findViewById(R.id.item_supplies_inventory).performClick();
        Intent count = nextStarted(activity);
        assertEquals(SuppliesInventoryActivity.class.getName(), count.getComponent().getClassName());

        server.serve("api/app/consumables/inventory/add", ok("\"\""));
        // Building from count rather than a fresh intent is what passes the tapped item's id, name
        // and stock on to the inventory screen.
        SuppliesInventoryActivity inventory = Robolectric.buildActivity(SuppliesInventoryActivity.class, count).setup().get();
        assertEquals("纱布", text(inventory, R.id.inventory_name));
        assertEquals("李主任", text(inventory, R.id.inventory_record));
        tap(inventory, R.id.inventory_preserve);
        // With no actual number typed, saving is refused on the screen and nothing is sent.
        assertNull(server.lastRequest("inventory/add"));

        type(inventory, R.id.inventory_actual_num, "15");
        type(inventory, R.id.inventory_remarks, "多3包");
        tap(inventory, R.id.inventory_preserve);
        server.idleUntil(inventory::isFinishing);
        assertEquals("保存成功", toast());
        String sent = decoded(server.lastRequest("inventory/add"));
        // The difference is actual minus expected stock: 15 − 12 = 3. The recorder sent is the
        // signed-in user's name.
        assertTrue(sent, sent.contains("consumablesId=c1") && sent.contains("expectNum=12") && sent.contains("actualNum=15")
                && sent.contains("differenceNum=3") && sent.contains("inventoryMan=李主任") && sent.contains("remark=多3包"));
    }
}
