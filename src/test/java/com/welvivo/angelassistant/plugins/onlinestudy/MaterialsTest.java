/*
 * Robolectric tests of the learning-material screens: case studies, electronic documents and
 * atlases. Every test serves the resource type tree plus list and info answers on the ServerRule,
 * launches the screen through Steps.tile, and waits with until for each asynchronous answer. They
 * check filtering by type, opening a case detail, downloading a document's PDF and handing it to a
 * viewer, clearing the list on an empty search, and paging through atlas pictures. The @Before
 * step starts the SDKs first so that image loading takes part.
 */
package com.welvivo.angelassistant.plugins.onlinestudy;

import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.next;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.ok;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.rows;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.settle;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.text;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.tile;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.type;
import static com.welvivo.angelassistant.plugins.onlinestudy.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CaseStudyActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.CaseStudyDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.ElectronicMaterialActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.MedicalCdActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.MedicalChartActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.MedicalChartDetailActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    /**
     * One group with two children: in the type grid, position 0 is t1 and position 1 is t2.
     */
    private static final String TYPES = ok("[{\"id\":\"g1\",\"name\":\"内科\",\"children\":"
            + "[{\"id\":\"t1\",\"name\":\"心内\"},{\"id\":\"t2\",\"name\":\"呼吸\"}]}]");

    @Rule
    public ServerRule server = new ServerRule();

    /** The privacy protocol was accepted: the image loader runs. */
    @Before
    public void startSdks() {
        ((AppContext) RuntimeEnvironment.getApplication()).initSdks();
    }

    @Test
    public void casesFilterByTypeAndACaseWithoutPdfOpensItsDetail() {
        server.serve("api/app/resourceType/tree", TYPES);
        server.serve("api/app/cases/query", ok("[{\"id\":\"k1\",\"title\":\"急性心梗\",\"brief\":\"胸痛\","
                + "\"updateTime\":\"1714521600000\"}]"));
        CaseStudyActivity screen = Robolectric.buildActivity(CaseStudyActivity.class,
                tile(CaseStudyActivity.class, "", "0001")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        // The wait also covers the type tree request, because the filter popup opened below needs
        // the tree loaded.
        until(server, () -> screen.findViewById(R.id.material_case_name) != null
                && server.lastRequest("resourceType/tree") != null);
        assertEquals("急性心梗", text(screen, R.id.material_case_name));
        // updateTime is epoch milliseconds, shown formatted as a date.
        assertEquals("2024-05-01", text(screen, R.id.material_case_time));
        // The tree is requested for the case resource kind.
        assertTrue(server.lastRequest("resourceType").contains("types=CASES"));

        // Calls the title-bar handler directly to open the type popup; settle lays out its grid
        // before items are clicked.
        screen.onTitlebarRecord(null);
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.case_type_child_body_item_gv);
        // Grid position 1 is t2, so the next case query must carry typeId=t2.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        until(server, () -> server.lastRequest("cases/query").contains("typeId=t2"));

        // The info answer has no pdf field, so the case opens its own detail screen rather than a
        // viewer.
        server.serve("api/app/cases/info/k1", ok("{\"title\":\"急性心梗\",\"brief\":\"胸痛三小时\"}"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The detail starts only after the info answer, so the test peeks until an intent is
        // queued before taking it.
        until(server, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = next(screen);
        assertEquals("k1", open.getStringExtra("caseId"));
        CaseStudyDetailActivity detail = Robolectric.buildActivity(CaseStudyDetailActivity.class, open).setup().get();
        until(server, () -> text(detail, R.id.activity_material_case_detail_brief).equals("胸痛三小时"));
        assertEquals("急性心梗", text(detail, R.id.common_titlebar_title));
    }

    @Test
    public void aDocumentsPdfIsDownloadedAndHandedToAViewer() throws Exception {
        // With imageUrl pointing at this server, the relative pdf path in the info answer resolves
        // to the file served next.
        AppUtils.current.imageUrl = System.getProperty(ServerRule.SETTING) + "/";
        server.serve("api/app/resourceType/tree", TYPES);
        server.serve("api/app/literature/query", ok("[{\"id\":\"d1\",\"title\":\"心电图指南\",\"brief\":\"2024版\","
                + "\"updateTime\":\"1714521600000\",\"viewNum\":\"8\"}]"));
        server.serve("api/app/literature/info/d1", ok("{\"pdf\":\"files/guide.pdf\"}"));
        server.serve("files/guide.pdf", "%PDF-1.4 指南");
        ElectronicMaterialActivity screen = Robolectric.buildActivity(ElectronicMaterialActivity.class,
                tile(ElectronicMaterialActivity.class, "", "0001")).setup().get();
        until(server, () -> screen.findViewById(R.id.material_file_read) != null);
        // viewNum "8" is shown followed by a suffix.
        assertEquals("8人已阅", text(screen, R.id.material_file_read));
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The PDF is downloaded before the viewer starts, so the wait covers the download.
        until(server, () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent viewer = next(screen);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer URI names the downloaded file, and the bytes on disk must equal the served
        // body.
        File pdf = new File(viewer.getData().getPath());
        assertEquals("guide.pdf", pdf.getName());
        assertEquals("%PDF-1.4 指南", new String(Files.readAllBytes(pdf.toPath()), "UTF-8"));
    }

    @Test
    public void aDocumentSearchWithoutResultsLeavesNoOldDocumentToTap() {
        server.serve("api/app/resourceType/tree", TYPES);
        server.serve("api/app/literature/query", ok("[{\"id\":\"d1\",\"title\":\"心电图指南\",\"brief\":\"2024版\","
                + "\"updateTime\":\"1714521600000\",\"viewNum\":\"8\"}]"));
        ElectronicMaterialActivity screen = Robolectric.buildActivity(ElectronicMaterialActivity.class,
                tile(ElectronicMaterialActivity.class, "", "0001")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.base_listview);
        until(server, () -> rows(list) == 1);

        // Re-serving the same path with an empty array stands for a search that finds nothing.
        server.serve("api/app/literature/query", ok("[]"));
        // Typing into the title-bar field runs a new query; the old row must be dropped, not left
        // to be tapped.
        type(screen, R.id.common_titlebar_title, "肺功能");
        until(server, () -> rows(list) == 0);
    }

    @Test
    public void anAtlasOpensItsPicturesPageByPage() {
        server.serve("api/app/resourceType/tree", TYPES);
        // networkHttp gives the base for the relative image paths of the atlas list and pictures.
        server.serve("api/envs", ok("{\"networkHttp\":\"" + System.getProperty(ServerRule.SETTING) + "/\"}"));
        server.serve("api/app/atlas/query", ok("[{\"id\":\"a1\",\"title\":\"心脏解剖\",\"img\":\"atlas/a1.png\"}]"));
        server.serve("api/app/atlas/info/a1", ok("{\"id\":\"a1\",\"title\":\"心脏解剖\",\"atlasImgsDtoList\":["
                + "{\"img\":\"atlas/1.png\",\"remark\":\"前面观\"},{\"img\":\"atlas/2.png\"}]}"));
        MedicalChartActivity screen = Robolectric.buildActivity(MedicalChartActivity.class,
                tile(MedicalChartActivity.class, "", "0001")).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.base_gridview);
        // The grid has no leading entry, so one child means the single atlas is shown.
        until(server, () -> grid.getChildCount() == 1);
        assertEquals("心脏解剖", text(screen, R.id.material_atlas_name));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = next(screen);
        assertEquals("a1", open.getStringExtra("atlasId"));

        MedicalCdActivity pictures = Robolectric.buildActivity(MedicalCdActivity.class, open).setup().get();
        until(server, () -> pictures.findViewById(R.id.material_atlas_page_total) != null);
        // Two pictures give a total of 2, and the first picture's remark is shown.
        assertEquals("2", text(pictures, R.id.material_atlas_page_total));
        assertEquals("前面观", text(pictures, R.id.material_atlas_content));
        // Tapping the picture opens the large view, which loads the atlas again on its own.
        Steps.click(pictures, R.id.fragment_medical_chart_image);
        Intent large = next(pictures);
        assertEquals(MedicalChartDetailActivity.class.getName(), large.getComponent().getClassName());

        MedicalChartDetailActivity detail = Robolectric.buildActivity(MedicalChartDetailActivity.class, large)
                .setup().get();
        until(server, () -> text(detail, R.id.material_atlas_page_total).equals("2"));
        assertEquals("前面观", text(detail, R.id.material_atlas_content));
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        assertEquals("2", text(detail, R.id.material_atlas_page_num));
        assertEquals("暂无介绍", text(detail, R.id.material_atlas_content));
    }
}
