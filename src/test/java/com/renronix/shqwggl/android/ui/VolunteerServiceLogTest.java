/*
 * Robolectric tests for the volunteer service log screens: the paged list, the date-range search,
 * the add form, and the detail screen with its member scoring. serve() installs handlers that
 * answer party/list and party/add from the in-memory logs list. Each request reads that list at
 * call time, so a log added through the form shows up in later list responses. openDetail adds
 * party/list_detail and party/grade handlers. The score field carries a grade into later detail
 * responses, and down makes list requests fail. Each test calls loggedIn before it opens any
 * screen.
 */
package com.renronix.shqwggl.android.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.renronix.shqwggl.android.AppTestSupport;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.util.DateUtil;
import com.renronix.shqwggl.android.util.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit makes a new instance for each test method, so logs, score and down start empty, null and
 * false in every test.
 */
@RunWith(RobolectricTestRunner.class)
public class VolunteerServiceLogTest extends AppTestSupport {

    /** Logs held: begin, end, content; pages of 10 within the posted range. */
    private final List<String[]> logs = new ArrayList<>();
    /**
     * Stays null until party/grade is called, then "01"; after that, member 0 of every
     * party/list_detail answer takes this value instead of the score passed to openDetail.
     */
    private String score;
    /**
     * While true, the party/list handler returns null instead of a body, which the first test uses
     * as a failed load.
     */
    private boolean down;

    /**
     * Both handlers expect dates as yyyy-MM-dd strings, so plain string comparison follows date
     * order; an empty beginDate or endDate means that side has no bound.
     */
    private void serve() {
        server.on("party/list", form -> {
            if (down) return null;
            String b = form.get("beginDate"), e = form.get("endDate");
            List<String> rows = new ArrayList<>();
            for (String[] l : logs) {
                // A log is kept only if it lies wholly inside the range: with range
                // 2024-03-01..2024-03-10, the log 2024-02-20..2024-02-21 fails the begin check and
                // 2024-03-03..2024-03-04 passes.
                if ((b.isEmpty() || l[0].compareTo(b) >= 0) && (e.isEmpty() || l[1].compareTo(e) <= 0)) {
                    // Ids count only matching rows, so the first log returned is always "l0",
                    // whatever filter was used.
                    rows.add("{\"id\":\"l" + rows.size() + "\",\"beginDate\":\"" + ms(l[0]) + "\",\"endDate\":\""
                            + ms(l[1]) + "\",\"neirong\":\"" + l[2] + "\"}");
                }
            }
            int page = Integer.parseInt(form.get("pageNo"));
            // Page n covers rows 10n-10 to 10n, clamped to the row count: with 12 rows, page 2
            // gives subList(10, 12), which is 2 rows, and page 3 gives subList(12, 12), which is
            // empty.
            List<String> shown = rows.subList(Math.min(rows.size(), page * 10 - 10), Math.min(rows.size(), page * 10));
            // total is the count of all matching rows, not of this page.
            return "{\"code\":\"200\",\"total\":" + rows.size() + ",\"list\":[" + String.join(",", shown) + "]}";
        });
        server.on("party/add", form -> {
            // Stores the form strings unchanged, so a later list request runs them through ms();
            // anything that is not yyyy-MM-dd makes LocalDate.parse throw.
            logs.add(new String[]{form.get("beginDate"), form.get("endDate"), form.get("neirong")});
            return "{\"code\":\"200\"}";
        });
    }

    /**
     * Start of the day in the JVM's default zone, as epoch milliseconds; the list row assertions
     * check that the app turns this back into the same day.
     */
    private static long ms(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Reaches the list through the main screen's button and the Intent that MainActivity actually
     * started, so any extras the app passes along are exercised.
     */
    private ActivityController<VolunteerServiceListActivity> list() {
        MainActivity main = started(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.main_volunteer_service).performClick();
        ActivityController<VolunteerServiceListActivity> c = Robolectric.buildActivity(
                VolunteerServiceListActivity.class, shadowOf(main).getNextStartedActivity());
        started(c);
        return c;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static ListView lv(VolunteerServiceListActivity a) {
        return (ListView) a.findViewById(R.id.lv_log);
    }

    private static int rows(ListView lv) {
        // The footer (the load-more row) is counted by the adapter, so it is taken off to leave
        // only log rows.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static String row(ListView lv, int i, int id) {
        // Builds the row view straight from the adapter with no recycled view, so rows that are
        // off screen, such as row 11, can be read too.
        return text(lv.getAdapter().getView(i, null, lv).findViewById(id));
    }

    private static void pickDate(View field, int y, int m, int d) {
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, while callers pass 1 to 12.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listShowsFirstPageWithDatesAndLoadsMoreOnScrolling() {
        loggedIn(1, 0);
        for (int i = 1; i <= 12; i++) logs.add(new String[]{"2024-03-01", "2024-03-02", "服务" + i});
        serve();
        VolunteerServiceListActivity a = list().get();
        // With loggedIn(1, 0) the list offers no add item, unlike the loggedIn(3, 0) tests below.
        assertFalse(hasAdd(a));
        ListView lv = lv(a);
        assertEquals(10, rows(lv));
        assertEquals("开始时间：2024-03-01", row(lv, 0, R.id.log_item_startdate));
        down = true; // a failed load-more is asked for again on the next scroll
        // Selecting row 9, the last row of page 1, scrolls to the end, which asks for the next
        // page.
        lv.setSelection(9);
        idle();
        down = false;
        lv.setSelection(9);
        idle();
        // Page 2 is requested again after the failure, so a failed load does not move the page
        // counter on.
        assertEquals("2", server.last("party/list").get("pageNo"));
        assertEquals(12, rows(lv));
        assertEquals("服务内容：服务12", row(lv, 11, R.id.log_item_content));
    }

    @Test
    public void endDateBeforeStartIsSwappedAndSearchListsTheRange() {
        loggedIn(1, 0);
        logs.add(new String[]{"2024-02-20", "2024-02-21", "早"});
        logs.add(new String[]{"2024-03-03", "2024-03-04", "中"});
        serve();
        VolunteerServiceListActivity a = list().get();
        pickDate(a.findViewById(R.id.search_startdate), 2024, 3, 10);
        // An end date earlier than the start makes the screen swap the two fields, as the next two
        // assertions show.
        pickDate(a.findViewById(R.id.search_enddate), 2024, 3, 1);
        assertEquals("2024-03-01", text(a.findViewById(R.id.search_startdate)));
        assertEquals("2024-03-10", text(a.findViewById(R.id.search_enddate)));
        a.findViewById(R.id.search_btn).performClick();
        idle();
        // The swapped end date is the one sent, so only the 2024-03-03 log falls inside
        // 2024-03-01..2024-03-10.
        assertEquals("2024-03-10", server.last("party/list").get("endDate"));
        assertEquals(1, rows(lv(a)));
        assertEquals("服务内容：中", row(lv(a), 0, R.id.log_item_content));
    }

    @Test
    public void compareDateIsTrueWhenStartIsNotAfterEnd() {
        // Equal dates count as "not after", so the method returns true.
        assertTrue(DateUtil.compare_date("2024-03-01", "2024-03-01"));
        assertTrue(DateUtil.compare_date("2023-12-31", "2024-01-01"));
        assertFalse(DateUtil.compare_date("2024-03-10", "2024-03-09"));
    }

    private static boolean hasAdd(VolunteerServiceListActivity a) {
        // Inflates the menu into a fresh RoboMenu to see whether onCreateOptionsMenu adds the add
        // item for this login.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.action_add) != null;
    }

    private LogAddActivity addForm(VolunteerServiceListActivity a) {
        shadowOf(a).clickMenuItem(R.id.action_add);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LogAddActivity.class.getName(), intent.getComponent().getClassName());
        return started(Robolectric.buildActivity(LogAddActivity.class, intent));
    }

    @Test
    public void formResetsRefusesEmptyContentTakesDictationAndTheLogIsListed() {
        loggedIn(3, 0);
        serve();
        ActivityController<VolunteerServiceListActivity> c = list();
        assertTrue(hasAdd(c.get()));
        LogAddActivity form = addForm(c.get());
        int[] cleared = {R.id.add_log_object, R.id.add_log_content, R.id.add_log_type};
        // A single space is enough to check that reset empties each field, instead of leaving
        // fields that were already empty.
        for (int id : cleared) ((EditText) form.findViewById(id)).setText(" ");
        form.findViewById(R.id.add_log_reset).performClick();
        for (int id : cleared) assertEquals("", text(form.findViewById(id)));
        EditText content = (EditText) form.findViewById(R.id.add_log_content);
        // Content made only of whitespace must be refused on the form itself: an error is set on
        // the field and party/add is never called.
        content.setText("  ");
        form.findViewById(R.id.add_log_add).performClick();
        idle();
        assertEquals("活动内容不能为空", content.getError().toString());
        assertNull(server.last("party/add"));
        content.setText("上门");
        // A long press opens a dialog whose EditText text is appended to the existing content:
        // "上门" plus "看望老人".
        content.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("看望老人");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("上门看望老人", content.getText().toString());
        form.findViewById(R.id.add_log_add).performClick();
        idle();
        assertTrue(form.isFinishing());
        // Pausing and resuming the list makes it load again, which is how the new log reaches row
        // 0.
        c.pause().resume();
        idle();
        assertEquals("服务内容：上门看望老人", row(lv(c.get()), 0, R.id.log_item_content));
    }

    @Test
    public void parseIatResultJoinsTheFirstWordOfEachEntry() {
        // Only the first candidate "w" of each ws entry is kept: "拟好" is dropped, leaving "你好" +
        // "世界".
        assertEquals("你好世界", JsonParser.parseIatResult(
                "{\"ws\":[{\"cw\":[{\"w\":\"你好\"},{\"w\":\"拟好\"}]},{\"cw\":[{\"w\":\"世界\"}]}]}"));
        // Text that is not JSON yields an empty string rather than an exception.
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    /** Opens the detail of one log whose members have these scores; party/grade scores the first 01. */
    private VolunteerServiceDetailActivity openDetail(String... scores) {
        // Exactly one log is stored, so the list shows a single row with id "l0".
        logs.add(new String[]{"2024-03-01", "2024-03-02", "打扫"});
        serve();
        server.on("party/list_detail", form -> {
            List<String> members = new ArrayList<>();
            for (int i = 0; i < scores.length; i++) {
                // z == null leaves out the zscore key altogether, which is the unscored case.
                String z = i == 0 && score != null ? score : scores[i];
                members.add("{\"id\":\"s" + i + "\",\"zname\":\"党员" + i + "\"" + (z == null ? "" : ",\"zscore\":\"" + z + "\"")
                        + ",\"fileList\":[{\"path\":\"a.doc\",\"type\":\"application/msword\"},"
                        + "{\"path\":\"b.jpg\",\"type\":\"image/jpeg\"},{\"path\":\"c.jpg\",\"type\":\"image/jpeg\"}]}");
            }
            return "{\"code\":\"200\",\"result\":\"满意\",\"zhiyuanList\":["
                    + String.join(",", members) + "]}";
        });
        server.on("party/grade", form -> {
            // Records "01" whatever result was posted; the first detail test selects that same
            // score, so the reopened screen can be checked against it.
            score = "01";
            return "{\"code\":\"200\"}";
        });
        VolunteerServiceListActivity a = list().get();
        // getChildAt(0) needs the list to be laid out already, which started() is relied on to do.
        lv(a).performItemClick(lv(a).getChildAt(0), 0, 0);
        return started(Robolectric.buildActivity(VolunteerServiceDetailActivity.class, shadowOf(a).getNextStartedActivity()));
    }

    private static Spinner spinner(VolunteerServiceDetailActivity d, int row) {
        ListView signs = (ListView) d.findViewById(R.id.log_detail_signs);
        // getChildAt reaches only rows that are laid out on screen, so the three-member test runs
        // on a taller screen.
        return (Spinner) signs.getChildAt(row).findViewById(R.id.sign_item_sscore);
    }

    private static void submit(VolunteerServiceDetailActivity d) {
        // Spinner selection callbacks run from posted work, so idle() first lets the chosen score
        // register before Submit is clicked.
        idle();
        d.findViewById(R.id.log_detail_submit).performClick();
        idle();
    }

    @Test
    public void rowOpensDetailAndAScoreIsSubmittedThenLocked() {
        loggedIn(3, 0);
        // The cast passes a one-element array holding null, one unscored member, instead of a null
        // array.
        VolunteerServiceDetailActivity d = openDetail((String) null);
        assertEquals("l0", server.last("party/list_detail").get("id"));
        assertEquals("服务结果：满意", text(d.findViewById(R.id.log_detail_result)));
        assertEquals("党员名称：党员0", text(d.findViewById(R.id.sign_item_name)));
        GridView files = (GridView) d.findViewById(R.id.gridView);
        // Position 2 is c.jpg. The image viewer gets only the images, [b.jpg, c.jpg], so its index
        // is 1, because the .doc before it is skipped.
        files.performItemClick(null, 2, 2);
        Intent image = shadowOf(d).getNextStartedActivity();
        assertEquals("[b.jpg, c.jpg] 1", image.getStringArrayListExtra("image_urls") + " " + image.getIntExtra("image_index", -1));
        files.performItemClick(null, 0, 0);
        // The non-image file at position 0 is opened by an Intent carrying its MIME type.
        assertEquals("application/msword", shadowOf(d).getNextStartedActivity().getType());
        spinner(d, 0).setSelection(1);
        submit(d);
        assertEquals("[{\"id\":\"s0\",\"zscore\":\"01\"}]", server.last("party/grade").get("result"));
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
        // Rebuilding from the same Intent fetches the detail again. The server now reports "01"
        // for member 0, so the spinner shows entry 1 and cannot be clicked.
        d = started(Robolectric.buildActivity(VolunteerServiceDetailActivity.class, d.getIntent()));
        assertEquals(1, spinner(d, 0).getSelectedItemPosition());
        assertFalse(spinner(d, 0).isClickable());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void scoreCodesMapToSpinnerEntriesAndOnlyScoredRowsLock() {
        loggedIn(3, 0);
        VolunteerServiceDetailActivity d = openDetail(null, "01", "02");
        for (int i = 0; i < 3; i++) {
            assertEquals(i, spinner(d, i).getSelectedItemPosition());
            assertEquals(i == 0, spinner(d, i).isClickable());
        }
        spinner(d, 0).setSelection(2);
        submit(d);
        // Submit posts every member, locked rows included with their existing scores; row 0 moved
        // to entry 2 is sent as "02".
        assertEquals("[{\"id\":\"s0\",\"zscore\":\"02\"},{\"id\":\"s1\",\"zscore\":\"01\"},{\"id\":\"s2\",\"zscore\":\"02\"}]",
                server.last("party/grade").get("result"));
    }
}
