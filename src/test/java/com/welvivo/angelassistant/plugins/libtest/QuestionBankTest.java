/*
 * Drives the question bank screens end to end under Robolectric, with a ServerRule that answers
 * the app's requests by path. Each test first sets served bodies, stored DAO rows or files. It
 * then builds an activity and waits with idleUntil for the asynchronous load. Finally it clicks
 * rows or buttons and checks the started intents, shown texts, toasts and database rows. The
 * shared state is the signed-in user 7 and a fresh database helper, both set before every test.
 * Stored rows carry userId 7 so that the DAOs and screens find them for that user.
 */
package com.welvivo.angelassistant.plugins.libtest;

import static com.welvivo.angelassistant.plugins.Replies.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.WitcureDbHelper;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.libtest.activity.LTCollecteActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTDloadActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTHomeActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTErrorActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTMoreActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTNewHomeActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.welvivo.angelassistant.plugins.libtest.activity.LTStudyGradeProgressActivity;
import com.welvivo.angelassistant.plugins.libtest.adapter.SubjectPagerAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectSign;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectSignDao;
import com.welvivo.angelassistant.plugins.libtest.fragment.PractiseBaseFragment;
import com.welvivo.angelassistant.plugins.libtest.utils.ZipDecompressor;
import com.welvivo.anhuiapp.R;
import com.welvivo.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The question bank: its homes, practice, statistics, error book and package download. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /**
     * As used here, serve sets the body returned for a path, lastRequest gives the recorded
     * request for a path or null, and idleUntil runs pending work until the condition holds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Signed-in user id; every stored row and sign in these tests carries userId 7 except one
     * downloaded package.
     */
    private static final long USER = 7L;

    /**
     * One top-level tree 1 with a single child 11 whose road is "1,11", so the tree list shows one
     * group, and once expanded its child sits at flat position 1.
     */
    private static final String TREES = "{\"result\":[{\"treeId\":1,\"treeFieldname\":\"内科学\","
            + "\"subAmbufTreeList\":[{\"treeId\":11,\"treeFieldname\":\"心血管\",\"treeRoad\":\"1,11\"}]}]}";

    /**
     * Two questions become two pager pages: 101 is a choice with answer b and two options, and 102
     * is a judgement with answer "1" and no option fields.
     */
    private static final String QUESTIONS = "{\"result\":{\"iTotalDisplayRecords\":2,\"aaData\":["
            + "{\"tmId\":101,\"tmTmid\":101,\"tmBasetx\":\"单选题\",\"tmType\":\"A1\",\"tmContent\":\"心脏有几个腔?\","
            + "\"tmAnswer\":\"b\",\"tmExplain\":\"四个腔\",\"tmSelect0\":\"三个\",\"tmSelect1\":\"四个\"},"
            + "{\"tmId\":102,\"tmTmid\":102,\"tmBasetx\":\"判断题\",\"tmType\":\"判断\","
            + "\"tmContent\":\"血液由心脏泵出\",\"tmAnswer\":\"1\"}]}}";

    private LTSubjectDao subjects;

    @Before
    public void signIn() {
        // Clearing the static helper instance makes the next DAO build a new helper against this
        // test's application instead of reusing one left from an earlier test.
        ReflectionHelpers.setStaticField(WitcureDbHelper.class, "instance", null);
        // Set before any DAO or activity is built, so that the rows written for user 7 are the
        // ones found.
        AppUtils.current = new UserEntity();
        AppUtils.current.id = USER;
        subjects = new LTSubjectDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Request bodies arrive URL-encoded, so JSON fragments such as "treeRoad":"1,11" can only be
     * matched after decoding as UTF-8.
     */
    private static String body(String request) throws Exception {
        return URLDecoder.decode(request, "UTF-8");
    }

    private static String toast() {
        // Gives null when no toast has been shown in this test, so waits can test for a toast's
        // arrival.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** A package archive as the server serves it: its database in a folder, with no folder entry. */
    private static byte[] packageArchive() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // There is only a file entry inside neike/ and no entry for the folder itself, so the
            // extractor must create the folder; the three bytes give the length 3 checked after
            // extraction.
            out.putNextEntry(new ZipEntry("neike/package.db"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    /** The option row of a practice page, built by its adapter. */
    private static View option(PractiseBaseFragment page, int index) {
        // Builds a fresh row through the adapter with no recycled view, not the row on screen, so
        // clicking it only acts if the adapter attaches the handler to that row layout itself.
        ListView list = page.getView().findViewById(R.id.frag_practice_content_listview);
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(index, null, list).findViewById(R.id.frag_exam_item_layout);
    }

    private static LTSubjectEntity row(String json) {
        // Gson fills only the fields named in the JSON; every other field keeps its default.
        return new Gson().fromJson(json, LTSubjectEntity.class);
    }

    /** Three stored questions of tree 11: one answered right, one wrong, one not yet, collected. */
    private void storeTreeElevenPractised() {
        // These fields are shared by the three rows: user 7, tree 11 and the right answer A with
        // two options.
        String common = "\"userId\":7,\"treeId\":11,\"treeRoad\":\"1,11\",\"tmBasetx\":\"单选题\",\"tmAnswer\":\"A\","
                + "\"tmSelect0\":\"甲\",\"tmSelect1\":\"乙\",\"pageNum\":1,\"maxNum\":3,";
        // Question 201 is done and answered A, which is right.
        subjects.update(row("{" + common + "\"tmId\":201,\"tmTmid\":201,\"tmContent\":\"一\",\"isDone\":true,\"userAnswer\":\"A\"}"));
        // Question 202 is done but wrong, answered B.
        subjects.update(row("{" + common + "\"tmId\":202,\"tmTmid\":202,\"tmContent\":\"二\",\"isDone\":true,"
                + "\"isError\":true,\"userAnswer\":\"B\"}"));
        // Question 203 is not done and is only collected, so the undone, error and collected
        // counts of tree 11 each come to one.
        subjects.update(row("{" + common + "\"tmId\":203,\"tmTmid\":203,\"tmContent\":\"三\",\"isCollected\":true}"));
    }

    @Test
    public void homeOpensATreeAndItsPracticeAnswersChoiceAndJudgementWithTheAnswerShown() throws Exception {
        // The response is served before the activity is built, because the tree request may go out
        // during setup.
        server.serve("examV4/ambuf/interfaces/exam/tmPackage/tmPackagelistType.action", TREES);
        LTNewHomeActivity home = Robolectric.buildActivity(LTNewHomeActivity.class).setup().get();
        ExpandableListView trees = home.findViewById(R.id.expandable_listview);
        // The adapter appears only after the served answer is handled, so the test waits for it
        // before counting groups.
        server.idleUntil(() -> trees.getExpandableListAdapter() != null);
        assertEquals(1, trees.getExpandableListAdapter().getGroupCount());
        trees.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group and 1 is its only child, tree 11,
        // hence position 1.
        trees.performItemClick(trees.getExpandableListAdapter().getChildView(0, 0, true, null, trees), 1, 0);

        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LTStartPractiseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1,11", started.getStringExtra("treeRoad"));
        assertEquals(11L, started.getLongExtra("treeId", 0));

        server.serve("examV4/app/interfaces/exam/queryTm.action", QUESTIONS);
        // The started intent is passed on unchanged, so the practice receives the same treeRoad
        // and treeId extras.
        LTStartPractiseActivity practice = Robolectric.buildActivity(LTStartPractiseActivity.class, started).setup().get();
        ViewPager pager = practice.findViewById(R.id.question_practice_viewpager);
        // The test waits until both served questions have become pages.
        server.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The question query is selected by the tree's road, which shows up in the decoded body.
        assertTrue(body(server.lastRequest("queryTm.action")).contains("\"treeRoad\":\"1,11\""));
        SubjectPagerAdapter pages = (SubjectPagerAdapter) pager.getAdapter();
        PractiseBaseFragment choice = pages.getFragment(0);
        // A page's option list fills only after its fragment view exists, so the test waits for
        // the two rows.
        server.idleUntil(() -> choice.getView() != null && ((ListView) choice.getView()
                .findViewById(R.id.frag_practice_content_listview)).getAdapter().getCount() == 2);
        // Row 1 holds tmSelect1, which is the answer b.
        assertEquals("四个", text(option(choice, 1), R.id.frag_exam_item_content));

        // the right option (b, shown as B) is kept and the practice moves on to the next question
        option(choice, 1).performClick();
        // This runs main-looper work posted up to 300 ms ahead, so a delayed move to the next page
        // has happened before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, pager.getCurrentItem());
        // The answer is written to the database and read back by question id and user.
        LTSubjectEntity right = subjects.findByUserAndTmId(101L, USER);
        assertTrue(right.isDone());
        assertFalse(right.isError());
        assertEquals("B", right.getUserAnswer());

        // a wrong judgement (true is A) shows the explanation with the user's answer
        PractiseBaseFragment judge = pages.getFragment(1);
        server.idleUntil(() -> judge.getView() != null && ((ListView) judge.getView()
                .findViewById(R.id.frag_practice_content_listview)).getAdapter().getCount() == 2);
        // The judgement's second row is B; the explanation below shows A as the right option for
        // answer "1", so picking B is wrong.
        assertEquals("错误", text(option(judge, 1), R.id.frag_exam_item_content));
        option(judge, 1).performClick();
        // The explanation appears only after the wrong pick is handled, so the test waits for it.
        server.idleUntil(() -> judge.explainLayout.getVisibility() == View.VISIBLE);
        assertEquals("用户答案:B", judge.userAnswerView.getText().toString());
        assertEquals("正确选项: A", text(judge.getView(), R.id.frag_practice_detail_explain_content));
        LTSubjectEntity wrong = subjects.findByUserAndTmId(102L, USER);
        assertTrue(wrong.isError());
        assertEquals("B", wrong.getUserAnswer());

        // Collecting acts on the page now shown, question 102, not on the first question.
        practice.findViewById(R.id.collectSubject).performClick();
        assertEquals("已成功收藏了本题!", toast());
        assertTrue(subjects.findByUserAndTmId(102L, USER).isCollected());
    }

    @Test
    public void theGradeProgressCountsTheTreeAndItsErrorGroupPractisesOnlyTheWrongQuestion() {
        // Tree 11 now has one undone question (203), one wrong question (202) and one collected
        // question (203).
        storeTreeElevenPractised();
        // The tree id and name reach the grade screen only as extras; no server answer is set up
        // for this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTStudyGradeProgressActivity.class)
                .putExtra("treeId", 11L).putExtra("treeFieldName", "心血管");
        LTStudyGradeProgressActivity grade = Robolectric.buildActivity(LTStudyGradeProgressActivity.class, intent).setup().get();
        assertEquals("未答题目(1)", text(grade.getWindow().getDecorView(), R.id.activity_ltstudy_grade_undo_subject));
        assertEquals("错题(1)", text(grade.getWindow().getDecorView(), R.id.activity_ltstudy_grade_error_subject));
        assertEquals("收藏(1)", text(grade.getWindow().getDecorView(), R.id.activity_ltstudy_grade_collection_subject));

        // Opening the error group starts the practice tagged with subjectLibTag 1.
        grade.findViewById(R.id.activity_ltstudy_grade_error_subject).performClick();
        Intent errors = shadowOf(grade).getNextStartedActivity();
        assertEquals(1, errors.getIntExtra("subjectLibTag", -1));

        LTStartPractiseActivity practice = Robolectric.buildActivity(LTStartPractiseActivity.class, errors).setup().get();
        ViewPager pager = practice.findViewById(R.id.question_practice_viewpager);
        server.idleUntil(() -> pager.getAdapter() != null);
        // Only 202, the wrong question, becomes a page: 201 was answered right and 203 was never
        // answered.
        assertEquals(1, pager.getAdapter().getCount());
        LTSubjectEntity only = ((SubjectPagerAdapter) pager.getAdapter()).getFragment(0).subject;
        assertEquals(Long.valueOf(202), only.getTmId());
        // the old wrong answer is cleared so that it can be answered afresh; nothing is asked of the server
        assertEquals("", only.getUserAnswer());
        // The practice is filled from stored rows, so no query was made and lastRequest returns
        // null.
        assertNull(server.lastRequest("queryTm.action"));
    }

    @Test
    public void theSignsOfATreesQuestionsCountTheRightLessTheWrongAnswers() {
        // Signs are saved for user 7: 201 and 202 are both done and 202 is wrong, while 301 is
        // done but lies outside tree 11.
        LTSubjectSignDao signs = new LTSubjectSignDao(RuntimeEnvironment.getApplication());
        signs.saveOrUpdate(new Gson().fromJson("{\"userId\":7,\"subjectId\":201,\"isDone\":true}", LTSubjectSign.class));
        signs.saveOrUpdate(new Gson().fromJson("{\"userId\":7,\"subjectId\":202,\"isDone\":true,\"isError\":true}",
                LTSubjectSign.class));
        signs.saveOrUpdate(new Gson().fromJson("{\"userId\":7,\"subjectId\":301,\"isDone\":true}", LTSubjectSign.class));
        // the tree's questions, as the tree query selects them
        MatrixCursor tree = new MatrixCursor(new String[]{"TREE_ID", "TM_ID"});
        // The rows mirror the TREE_ID and TM_ID columns of the tree query; 203 has no sign at all.
        tree.addRow(new Object[]{11, 201});
        tree.addRow(new Object[]{11, 202});
        tree.addRow(new Object[]{11, 203});
        // The expected 1 is the two done signs inside the tree, 201 and 202, less the one wrong
        // sign, 202; 301 is not in the cursor and 203 has no sign.
        assertEquals(1, signs.countSigns(tree, 0));
    }

    @Test
    public void theErrorBookListsThePackagesWithErrorsOpensTheirErrorsAndClearsThem() {
        // Among its stored rows, tree 11 holds the wrong question 202 that the book should open.
        storeTreeElevenPractised();
        // The package records its wrong questions as a comma-ended id list, "202,", and keeps a
        // count of 1 that the book shows.
        LTSubjectPackage pkg = new Gson().fromJson("{\"id\":5,\"userId\":7,\"treeId\":11,\"treeFieldName\":\"心血管\","
                + "\"errorSubjectSign\":\"202,\",\"errorSubjectCount\":1}", LTSubjectPackage.class);
        new LTSubjectPackageDao(RuntimeEnvironment.getApplication()).update(pkg);
        LTSubjectSignDao signs = new LTSubjectSignDao(RuntimeEnvironment.getApplication());
        // The sign for 202 is done, wrong and analysed, so clearing can be seen to reset the last
        // two flags while keeping done.
        signs.saveOrUpdate(new Gson().fromJson("{\"userId\":7,\"subjectId\":202,\"subjectTreeId\":11,\"isDone\":true,"
                + "\"isError\":true,\"isAnalysed\":true}", LTSubjectSign.class));

        LTMoreActivity more = Robolectric.buildActivity(LTMoreActivity.class).setup().get();
        more.findViewById(R.id.more_error_layout).performClick();
        Intent book = shadowOf(more).getNextStartedActivity();
        assertEquals(LTErrorActivity.class.getName(), book.getComponent().getClassName());
        // Type 1 selects the error book; the collection book later uses 2.
        assertEquals(1L, book.getLongExtra("Type", 0));

        LTErrorActivity errors = Robolectric.buildActivity(LTErrorActivity.class, book).setup().get();
        ListView list = errors.findViewById(R.id.ploadlistview);
        assertEquals(1, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("心血管", text(first, R.id.question_title));
        // The number column shows errorSubjectCount as text.
        assertEquals("1", text(first, R.id.question_number));
        // Clicking the package row starts the practice for the package's tree.
        list.performItemClick(first, 0, 0);
        Intent open = shadowOf(errors).getNextStartedActivity();

        // the package hands its tree to the practice, which shows the tree's wrong question
        LTStartPractiseActivity practice = Robolectric.buildActivity(LTStartPractiseActivity.class, open).setup().get();
        ViewPager pager = practice.findViewById(R.id.question_practice_viewpager);
        server.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(Long.valueOf(202), ((SubjectPagerAdapter) pager.getAdapter()).getFragment(0).subject.getTmId());

        // The title-bar action is called directly with no view. Clearing ends with a toast, which
        // the test waits for before checking the list and the rows.
        errors.onTitlebarAssistantOpt(null);
        server.idleUntil(() -> "已清除所有的错题!".equals(toast()));
        assertEquals(0, list.getAdapter().getCount());
        // The package is read back by id 5 to check that its error count dropped to 0.
        HashMap<String, Object> id = new HashMap<String, Object>();
        id.put("id", 5L);
        List<LTSubjectPackage> stored = new LTSubjectPackageDao(RuntimeEnvironment.getApplication()).queryByConditions(id);
        assertEquals(0, stored.get(0).getErrorSubjectCount());
        // Clearing resets the wrong and analysed flags but leaves the question marked done.
        LTSubjectSign wiped = signs.findSign(202L, USER);
        assertFalse(wiped.isError());
        assertFalse(wiped.isAnalysed());
        assertTrue(wiped.isDone());
    }

    @Test
    public void theBankHomeListsTheServedTreesAndTheDownloadedPackages() throws Exception {
        // This home asks a different tree endpoint from the newer home, with the same body served.
        server.serve("examV4/interfaces/hospital/exam/tmPackage/listType.action", TREES);
        // This is a package already downloaded for tree 11; it is stored with userId 0 while the
        // signed-in user is 7.
        new LTSubjectPackageDao(RuntimeEnvironment.getApplication()).update(new Gson().fromJson("{\"id\":5,\"userId\":0,"
                + "\"fileName\":\"内科题库\",\"isDloadLocal\":true,\"treeId\":11,\"treeFieldName\":\"心血管\"}", LTSubjectPackage.class));
        LTHomeActivity home = Robolectric.buildActivity(LTHomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        FragmentListAdapter pages = (FragmentListAdapter) pager.getAdapter();
        // There are two pages: all trees from the server, then the downloaded packages.
        assertEquals(2, pages.getCount());

        View all = pages.getItem(0).getView();
        ExpandableListView trees = all.findViewById(R.id.expandable_listview);
        server.idleUntil(() -> trees.getExpandableListAdapter() != null);
        // The tree request carries hospitalId 33, as sent by the app.
        assertTrue(body(server.lastRequest("listType.action")).contains("\"hospitalId\":33"));
        trees.expandGroup(0);
        // As in the newer home, position 1 is the child of the expanded group; here clicking it
        // opens the download screen for that tree.
        trees.performItemClick(trees.getExpandableListAdapter().getChildView(0, 0, true, null, trees), 1, 0);
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(LTDloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("心血管", ((LTSubectTree) download.getSerializableExtra("AmbufTree")).getTreeFieldname());

        View mine = pages.getItem(1).getView();
        GridView packages = mine.findViewById(R.id.my_questions_gridview);
        server.idleUntil(() -> packages.getAdapter() != null);
        View cell = packages.getAdapter().getView(0, null, packages);
        // The stored isDloadLocal flag shows as the downloaded status on the cell.
        assertEquals("已下载", ((Button) cell.findViewById(R.id.tvDSubjectStatus)).getText().toString());
        packages.performItemClick(cell, 0, 0);
        Intent practice = shadowOf(home).getNextStartedActivity();
        assertEquals(LTStartPractiseActivity.class.getName(), practice.getComponent().getClassName());
        // The whole package is passed as a Serializable extra, and it carries tree 11.
        assertEquals(Long.valueOf(11), ((LTSubjectPackage) practice.getSerializableExtra("TPackage")).getTreeId());

        // On this home, the title-bar action opens the More screen.
        home.onTitlebarAssistantOpt(null);
        assertEquals(LTMoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCollectedPackagesOpenTheCollectedQuestionsOfTheirTree() {
        storeTreeElevenPractised();
        // The collected ids are kept in collectSubjecSign as a comma-ended list, "203,", with a
        // count of 1.
        new LTSubjectPackageDao(RuntimeEnvironment.getApplication()).update(new Gson().fromJson("{\"id\":5,\"userId\":7,"
                + "\"treeId\":11,\"treeFieldName\":\"心血管\",\"collectSubjecSign\":\"203,\",\"collectSubjectCount\":1}",
                LTSubjectPackage.class));
        LTMoreActivity more = Robolectric.buildActivity(LTMoreActivity.class).setup().get();
        more.findViewById(R.id.more_collection_layout).performClick();
        Intent book = shadowOf(more).getNextStartedActivity();
        // Type 2 selects the collection book.
        assertEquals(2L, book.getLongExtra("Type", 0));

        LTCollecteActivity collected = Robolectric.buildActivity(LTCollecteActivity.class, book).setup().get();
        ListView list = collected.findViewById(R.id.ploadlistview);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("心血管", text(first, R.id.question_title));
        list.performItemClick(first, 0, 0);

        LTStartPractiseActivity practice = Robolectric.buildActivity(LTStartPractiseActivity.class,
                shadowOf(collected).getNextStartedActivity()).setup().get();
        ViewPager pager = practice.findViewById(R.id.question_practice_viewpager);
        server.idleUntil(() -> pager.getAdapter() != null);
        // Only 203 is collected, so the practice has a single page.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(Long.valueOf(203), ((SubjectPagerAdapter) pager.getAdapter()).getFragment(0).subject.getTmId());
    }

    @Test
    public void theDownloadListsTheServedPackagesAndStoresADownloadedOneWithItsDatabase() throws Exception {
        // Downloading needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.serve("examV4/interfaces/hospital/exam/tmPackage/list.action", "{\"result\":[{\"id\":5,"
                + "\"fileName\":\"内科题库\",\"fileSize\":2048,\"filePath\":\"upload/pkg/neike.zip\"}]}");
        // The archive is written under the rule's data folder, at the served path plus .json. The
        // test relies on the rule answering the later GET of upload/pkg/neike.zip with that file.
        File data = ReflectionHelpers.getField(server, "dataDir");
        new File(data, "upload/pkg").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(data, "upload/pkg/neike.zip.json"))) {
            out.write(packageArchive());
        }

        // The download screen takes its tree as a Serializable extra.
        LTSubectTree tree = new Gson().fromJson("{\"treeId\":11,\"treeFieldname\":\"心血管\"}", LTSubectTree.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTDloadActivity.class).putExtra("AmbufTree", tree);
        LTDloadActivity dload = Robolectric.buildActivity(LTDloadActivity.class, intent).setup().get();
        GridView grid = dload.findViewById(R.id.gvDloadSubject);
        server.idleUntil(() -> grid.getAdapter() != null);
        assertTrue(body(server.lastRequest("tmPackage/list.action")).contains("\"hospitalId\":33"));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("内科题库", text(cell, R.id.tvDSubjectTitle));
        // No local package exists yet, so the cell shows the not-downloaded status.
        assertEquals("未下载", ((Button) cell.findViewById(R.id.tvDSubjectStatus)).getText().toString());

        // Clicking fetches the archive named by filePath, extracts it and stores the package row;
        // the test waits until that row is present.
        grid.performItemClick(cell, 0, 0);
        LTSubjectPackageDao packages = new LTSubjectPackageDao(RuntimeEnvironment.getApplication());
        server.idleUntil(() -> packages.queryAll() != null && packages.queryAll().size() == 1);
        LTSubjectPackage stored = packages.queryAll().get(0);
        assertTrue(stored.isDloadLocal());
        assertEquals(Long.valueOf(11), stored.getTreeId());
        // The stored database path points at the file extracted from the archive's neike folder.
        assertTrue(stored.getDbLocalPath().endsWith("neike/package.db"));
        assertTrue(new File(stored.getDbLocalPath()).isFile());
        assertTrue(server.lastRequest("upload/pkg/neike.zip").startsWith("GET"));
    }

    @Test
    public void aPackageTheServerDoesNotHoldOrAnswersWithAResultIsNotStored() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Package 6 has no filePath at all. Package 7 has one, but its download answers with JSON
        // instead of archive bytes.
        server.serve("examV4/interfaces/hospital/exam/tmPackage/list.action", "{\"result\":[{\"id\":6,"
                + "\"fileName\":\"外科题库\",\"fileSize\":10},{\"id\":7,\"fileName\":\"儿科题库\",\"fileSize\":10,"
                + "\"filePath\":\"upload/pkg/erke.zip\"}]}");
        server.serve("upload/pkg/erke.zip", "{\"result\":\"无此资源包\"}");
        LTSubectTree tree = new Gson().fromJson("{\"treeId\":12,\"treeFieldname\":\"外科\"}", LTSubectTree.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LTDloadActivity.class).putExtra("AmbufTree", tree);
        LTDloadActivity dload = Robolectric.buildActivity(LTDloadActivity.class, intent).setup().get();
        GridView grid = dload.findViewById(R.id.gvDloadSubject);
        server.idleUntil(() -> grid.getAdapter() != null);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // For the package without a path, only the prefix of the failure toast is checked.
        server.idleUntil(() -> toast() != null && toast().startsWith("下载数据失败"));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // An answer holding a result instead of archive bytes gets its own full failure message.
        server.idleUntil(() -> ShadowToast.showedToast("下载数据失败, 服务器没有改题库资源包"));
        List<LTSubjectPackage> stored = new LTSubjectPackageDao(RuntimeEnvironment.getApplication()).queryAll();
        // queryAll may give null or an empty list when nothing is stored; both mean no package was
        // kept.
        assertTrue(stored == null || stored.isEmpty());
    }

    @Test
    public void anArchiveWithoutFolderEntriesIsExtractedIntoItsFolders() throws Exception {
        // The archive is written into the cache folder, and the extractor reads it from there by
        // path.
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "neike.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(packageArchive());
        }
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzipped");
        // The target is passed with a trailing separator, and the archive holds no entry for the
        // neike folder.
        new ZipDecompressor(zip.getPath(), target.getPath() + File.separator).extract();
        // The three bytes written give length 3; a file that was never extracted would report
        // length 0.
        assertEquals(3, new File(target, "neike/package.db").length());
    }
}
