/*
 * Robolectric tests of the building list, its search panel, the grid tree picker and the building
 * detail, all run against GridServerRule. serve installs a paging build/list route over JSON rows
 * built here. searched logs in, opens the list from MainActivity and runs the first search. Each
 * test then drives menus, spinners and taps, and checks both the screen and the forms the app
 * posted.
 */
package com.renronix.shqwggl.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renronix.android.image.ImageDetailActivity;
import com.renronix.shqwggl.android.AppTestSupport;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.BuildBean;
import com.renronix.shqwggl.android.gridtree.TreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildingsTest extends AppTestSupport {

    /**
     * A tree four levels deep: q1 → b1 → s1 → w1 and w2, plus q2, a top node with no children. It
     * is written with single quotes that are swapped for double quotes when served.
     */
    private static final String GRIDS = "{'code':'200','grids':[" + node("q1", "一区", null, true) + ","
            + node("b1", "一办事处", "q1", true) + "," + node("s1", "一社区", "b1", true) + ","
            + node("w1", "一网格", "s1", false) + "," + node("w2", "二网格", "s1", false) + ","
            + node("q2", "二区", null, false) + "]}";

    private static String node(String id, String name, String parent, boolean hasChild) {
        // For a top node parent is null, so hasParent is false and parentId becomes the text null.
        return "{'id':'" + id + "','name':'" + name + "','hasParent':" + (parent != null) + ",'hasChild':"
                + hasChild + ",'parentId':'" + parent + "'}";
    }

    /** A building of grid wg; codes are the JSON values of build_property, land source and land use. */
    private static String row(String name, String wg, String property, String source, String use) {
        // property, source and use are pasted in raw, so a test can pass a quoted code or a bare
        // null. land_certificate is always '2'.
        return "{'he_name':'" + name + "','wg_id':'" + wg + "','build_property':" + property
                + ",'land_certificate':'2','land_property_source':" + source + ",'land_use':" + use
                + ",'build_area':'120','pm_name':'物业','createdate':'1700000000000','build_over_floor':6,"
                + "'build_under_floor':1,'build_floor_high':'3','lname':'楼长','limg':'http://127.0.0.1:9191/l.jpg',"
                + "'fileList':[{'path':'a.txt','name':'a.txt','type':'text/plain'},"
                + "{'path':'http://127.0.0.1:9191/b.jpg','name':'b.jpg','type':'image/jpeg'}]}";
    }

    /**
     * While true, build/list answers with code 500. It is read on the server's thread.
     */
    private boolean busy;

    /** Answers build/list with a page of the rows in the sent wg_id (all when none is sent), 10 a page. */
    private void serve(List<String> rows) {
        server.on("build/list", form -> {
            if (busy) return "{\"code\":\"500\",\"msg\":\"系统繁忙\"}";
            List<String> hits = new ArrayList<>();
            for (String r : rows) {
                // An empty wg_id matches every row. Otherwise a row matches when its JSON text
                // holds that wg_id.
                if (form.get("wg_id").isEmpty() || r.contains("'wg_id':'" + form.get("wg_id") + "'")) {
                    hits.add(r);
                }
            }
            // pageNo starts at 1. For example, with 15 hits, page 2 gives from=10 and returns rows
            // 10 to 14. min keeps from within range for a page past the end.
            int from = Math.min((Integer.parseInt(form.get("pageNo")) - 1) * 10, hits.size());
            return ("{'code':'200','total':" + hits.size() + ",'list':["
                    + String.join(",", hits.subList(from, Math.min(from + 10, hits.size()))) + "]}").replace('\'', '"');
        });
    }

    /**
     * Logs in with departType 1 and the idcard flag 1, opens the list through MainActivity's
     * button so it gets the real intent, and presses search once.
     */
    private BuildListActivity searched() {
        loggedIn(1, 1);
        Activity main = started(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.main_build_list).performClick();
        BuildListActivity activity = started(Robolectric.buildActivity(BuildListActivity.class,
                shadowOf(main).getNextStartedActivity()));
        activity.findViewById(R.id.search_btn).performClick();
        idle();
        return activity;
    }

    private static int rows(Activity a) {
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // The load-more footer is not a data row, so it is subtracted.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id, int position) {
        ((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, position);
        // Lets the work that the click posted run before the caller checks.
        idle();
    }

    /** ImageLoader keys a view's load as url_WIDTHxHEIGHT. */
    private static void assertShows(String url, View view) {
        // startsWith pins the url whatever size the view was measured at.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view).startsWith(url + "_"));
    }

    @Test
    public void listShowsFirstPageOnSearchAndNextOnScroll() {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            all.add(row("楼" + i, "w1", "'0'", "'1'", "'1'"));
        }
        serve(all);
        BuildListActivity activity = searched();
        assertEquals("1", server.last("build/list").get("pageNo"));
        assertEquals("token-1", server.last("build/list").get("access_token"));
        assertEquals(View.GONE, activity.findViewById(R.id.search_build).getVisibility());
        // The server holds 15 rows and the first page shows 10.
        assertEquals(10, rows(activity));

        // The scroll to the last row asks for page 2 and gets a 500. A second scroll must then ask
        // for page 2 again.
        busy = true; // a refused load-more is asked for again on the next scroll
        ((ListView) activity.findViewById(android.R.id.list)).setSelection(9);
        idle();
        busy = false;
        ((ListView) activity.findViewById(android.R.id.list)).setSelection(9);
        idle();
        assertEquals("2", server.last("build/list").get("pageNo"));
        assertEquals(15, rows(activity));
        // Three requests in all: page 1, the refused page 2, and page 2 again.
        assertEquals(3, server.paths.size());
    }

    /** Emptying the list for a new search must not load the old next page ahead of page 1. */
    @Test
    public void changedSearchSendsOnlyItsFirstPageAndShowsItOnce() {
        List<String> all = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            all.add(row("楼" + i, "w1", "'0'", "'1'", "'1'"));
        }
        serve(all);
        BuildListActivity activity = searched();
        // The route now returns only 3 rows, as a narrower search would.
        serve(all.subList(0, 3)); // what the new filter matches
        shadowOf(activity).clickMenuItem(R.id.action_search);
        ((Spinner) activity.findViewById(R.id.search_property)).setSelection(1);
        activity.findViewById(R.id.search_btn).performClick();
        idle();
        // The new search adds exactly one request, so no old page 2 is sent.
        assertEquals(2, server.paths.size());
        // Spinner position 1 sends build_property 0, just as position 2 sends 1 in the picker
        // test.
        assertEquals("1 0", server.last("build/list").get("pageNo") + " " + server.last("build/list").get("build_property"));
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(activity); i++) {
            shown.add(((BuildBean) list.getItemAtPosition(i)).getHe_name());
        }
        // The three rows show once, in server order.
        assertEquals(List.of("楼0", "楼1", "楼2"), shown);
    }

    /** The picker toggles parents and returns the tapped 网格 with its ancestors' ids, which the search sends. */
    @Test
    public void spinnersAndPickedGridNarrowTheSearch() {
        server.on("sync/grid", GRIDS.replace('\'', '"'));
        serve(List.of(row("甲", "w1", "'0'", "'99'", "'0'"), row("乙", "w2", "'0'", "'99'", "'0'")));
        BuildListActivity activity = searched();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        ((Spinner) activity.findViewById(R.id.search_property)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.search_earth_source)).setSelection(4);
        activity.findViewById(R.id.search_build_address).performClick();
        TreeActivity tree = started(Robolectric.buildActivity(TreeActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent));
        assertEquals("token-1", server.last("sync/grid").get("access_token"));
        ListView nodes = (ListView) tree.findViewById(R.id.tree_list);
        // Each tap toggles the node at that position. Starting from [q1, q2]: tapping 0 opens q1
        // (3 rows), again closes it (2), again opens it (3). Tapping 1 opens b1 (4: q1, b1, s1,
        // q2), and tapping 2 opens s1 (6: q1, b1, s1, w1, w2, q2).
        int[] taps = { 0, 0, 0, 1, 2 };
        int[] counts = { 3, 2, 3, 4, 6 };
        for (int i = 0; i < taps.length; i++) {
            tap(tree, R.id.tree_list, taps[i]);
            assertEquals(counts[i], nodes.getCount());
        }
        // Position 4 is w2, a leaf, so tapping it finishes the picker with RESULT_OK.
        tap(tree, R.id.tree_list, 4);
        ShadowActivity picked = shadowOf(tree);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // The picker ran under its own controller, so its result is handed to the list by hand.
        shadowOf(activity).receiveResult(new Intent(activity, TreeActivity.class), Activity.RESULT_OK,
                picked.getResultIntent());
        assertEquals("二网格", text(activity, R.id.search_build_address_ed));
        activity.findViewById(R.id.search_btn).performClick();
        idle();

        Map<String, String> sent = server.last("build/list");
        // Property position 2 sends 1, source position 4 sends 99, and the untouched use spinner
        // sends -1.
        assertEquals("1 99 -1", sent.get("build_property") + " " + sent.get("land_property_source") + " "
                + sent.get("land_use"));
        // The picked grid's name and id are sent together with its ancestors s1, b1 and q1.
        assertEquals("二网格 w2 s1 b1 q1", sent.get("wg_name") + " " + sent.get("wg_id") + " " + sent.get("sq_id")
                + " " + sent.get("bsc_id") + " " + sent.get("qu_id"));
        // Only the w2 row matches.
        assertEquals(1, rows(activity));
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyView() {
        serve(List.of(row("甲", "w1", "'0'", "'1'", "'1'")));
        BuildListActivity activity = searched();
        // The empty view stays hidden while rows exist.
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
        // The route now matches nothing, so the next search returns an empty page.
        serve(List.of());
        shadowOf(activity).clickMenuItem(R.id.action_search);
        activity.findViewById(R.id.search_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, rows(activity));
    }

    @Test
    public void rowOpensDetailWhoseAttachmentOpensTheImage() {
        // A single row with property code 1, source code 0 and use code 2.
        serve(List.of(row("甲楼", "w1", "'1'", "'0'", "'2'")));
        BuildListActivity activity = searched();
        tap(activity, android.R.id.list, 0);
        BuildDetailActivity detail = started(Robolectric.buildActivity(BuildDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()));
        assertEquals("甲楼", text(detail, R.id.text_location));
        // Built from build_over_floor 6, build_under_floor 1 and build_floor_high 3.
        assertEquals("地上6层； 地下1层； 层高3米", text(detail, R.id.text_layer));
        assertEquals("楼长", text(detail, R.id.text_lou_name));
        // The loader must have started the lname photo from limg.
        assertShows("http://127.0.0.1:9191/l.jpg", detail.findViewById(R.id.louPhoto));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.gridView).getVisibility());
        // Attachment 0 is the text file, which is opened by ACTION_VIEW with its type. Attachment
        // 1 is the image.
        tap(detail, R.id.gridView, 0);
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " text/plain", other.getAction() + " " + other.getType());
        tap(detail, R.id.gridView, 1);
        Intent image = shadowOf(detail).getNextStartedActivity();
        // Grid position 1 maps to image index 0, since b.jpg is the first image in the list.
        assertEquals(0, image.getIntExtra("image_index", -1));
        ImageDetailActivity viewer = started(Robolectric.buildActivity(ImageDetailActivity.class, image));
        assertShows("http://127.0.0.1:9191/b.jpg", ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void detailShowsCodeNAsEntryNPlusOneAnd99AsOther() {
        // The first row has codes 0, 99 and 99. The second has null for all three, while
        // land_certificate is '2' in both.
        serve(List.of(row("甲楼", "w1", "'0'", "'99'", "'99'"), row("乙楼", "w1", "null", "null", "null")));
        BuildListActivity activity = searched();
        // Per row, the texts for property, certificate, source and use. Nulls show as empty text,
        // and the certificate shows the same text in both rows.
        String[][] expected = { { "住宅", "无证", "其它", "其它" }, { "", "无证", "", "" } };
        int[] ids = { R.id.text_attribute, R.id.text_land_certificate, R.id.text_land_source, R.id.text_land_use };
        for (int i = 0; i < 2; i++) {
            tap(activity, android.R.id.list, i);
            Activity detail = started(Robolectric.buildActivity(BuildDetailActivity.class,
                    shadowOf(activity).getNextStartedActivity()));
            for (int j = 0; j < ids.length; j++) {
                assertEquals(expected[i][j], text(detail, ids[j]));
            }
        }
    }
}
