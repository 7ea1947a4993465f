/*
 * Robolectric tests for the event screens reached from MainActivity: the statistics web page and
 * the links it intercepts, the paged event list and its detail, and the bar and pie charts of
 * event types. Each test registers canned replies on the shared server before it opens a screen,
 * because the screen asks for its data as it starts. A path with no handler acts as an unreachable
 * server. Screens are opened through fromMain, so each test also checks which button leads where.
 * Charts are checked by drawing them onto Recorder and by feeding them raw touch events.
 */
package com.renronix.shqwggl.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.BarGraph;
import com.renronix.shqwggl.android.AppTestSupport;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.provider.WGGLDatabase;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest extends AppTestSupport {
    /**
     * Base of every statistics page URL; tests compare whole loaded URLs against it, with the
     * session's token-1 appended as access_token.
     */
    private static final String SERVER = "http://127.0.0.1:9191/mshqwggl/api/event/statics/";
    /**
     * Read by the list handler each time it is called: while true the handler returns null, which
     * the event list treats as a failed load.
     */
    private boolean down;

    /** Records what a chart draws: texts, bar colours, pie slices (centre x, y, start, sweep). */
    static class Recorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        final List<Integer> bars = new ArrayList<>();
        /**
         * The oval centre is kept so a test can tell a slice drawn pushed out of the pie, whose
         * oval is shifted, from one drawn in place.
         */
        final List<float[]> arcs = new ArrayList<>();
        @Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
        /**
         * Only the paint colour is kept, one entry per rectangle, so the list order is the order
         * the bars are drawn in.
         */
        @Override public void drawRect(float l, float t, float r, float b, Paint paint) { bars.add(paint.getColor()); }
        @Override public void drawArc(RectF o, float start, float sweep, boolean center, Paint paint) {
            arcs.add(new float[]{o.centerX(), o.centerY(), start, sweep});
        }
    }

    @Before
    public void session() {
        // Every test here runs with this session, so requests carry its token.
        loggedIn(1, 1);
    }

    /**
     * Opens MainActivity, clicks the given button and asserts that the fired intent targets
     * screen; the screen is then built from that same intent, so any extras MainActivity put in
     * reach it.
     */
    private <T extends Activity> T fromMain(int button, Class<T> screen) {
        MainActivity main = started(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return started(Robolectric.buildActivity(screen, next));
    }

    /** The first view in the tree under v that passes the check, or null. */
    private static View find(View v, Predicate<View> check) {
        if (check.test(v)) return v;
        // The instanceof test sits in the loop condition, so leaf views skip the loop; the search
        // is depth first, parent before children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), check);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Matches by substring anywhere in the window, hidden views included, so a label with a prefix
     * such as 事件类型： can be checked by its whole text.
     */
    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView
                && ((TextView) v).getText().toString().contains(text)) != null;
    }

    private static Recorder draw(View view) {
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /**
     * Builds a statics reply in which the bar and the pie get the same three entries, values a, b
     * and c coloured red, green and blue; types(3, 1, 2) gives a pie total of 6.
     */
    private static String types(int a, int b, int c) {
        String list = "[{label:'治安',value:" + a + ",color:'red'},{label:'环境',value:" + b
                + ",color:'green'},{label:'消防',value:" + c + ",color:'blue'}]";
        return "{typesBar:" + list + ",typesPie:" + list + "}";
    }

    @Test
    public void otherLinksReloadInThePageAndOnlyServerLinksGetTheToken() {
        EventStaticActivity page = fromMain(R.id.main_event_static, EventStaticActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        // This server link differs from the one in the list test only in having a 14-digit sortall
        // instead of 15 digits, and it stays in the WebView, reloaded with the token appended.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "webview?sortall=12345678901234&departid=d9");
        assertEquals(SERVER + "webview?sortall=12345678901234&departid=d9&access_token=token-1", shadow.getLastLoadedUrl());
        // A link to any other host is loaded as given, without a token, and neither link starts an
        // activity.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/p?x=1");
        assertEquals("http://other.example/p?x=1", shadow.getLastLoadedUrl());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void statisticsPageDepartLinkOpensPagedEventListWhoseRowOpensTheDetail() {
        // Pages are counted from 0 and hold up to 10 of 12 rows: pageNo 0 gives e0 to e9, and
        // pageNo 1 runs from 10 to min(12, 20) = 12, so e10 and e11.
        server.on("event/statics/list", form -> {
            if (down) return null;
            int from = 10 * Integer.parseInt(form.get("pageNo"));
            List<String> rows = new ArrayList<>();
            for (int i = from; i < Math.min(12, from + 10); i++) {
                rows.add("{id:'e" + i + "',title:'事件" + i + "',reportTime:'1700000000000'}");
            }
            return "{total:12,list:[" + String.join(",", rows) + "]}";
        });
        EventStaticActivity page = fromMain(R.id.main_event_static, EventStaticActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page first loads with only the token in its query.
        assertEquals(SERVER + "webview?access_token=token-1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SERVER + "webview?sortall=123456789012345&departid=d9");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<EventListActivity> controller = Robolectric.buildActivity(EventListActivity.class, next);
        EventListActivity events = started(controller);
        ListView list = (ListView) events.findViewById(R.id.lv_event);
        // The departid of the intercepted link reaches the list request as depart_id.
        assertEquals("d9", server.last("event/statics/list").get("depart_id"));
        // The footer is subtracted because the adapter count includes it while more rows remain.
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());

        down = true; // a failed load-more is asked for again on the next scroll
        // Selecting row 9, the last of the first page, is what asks for the next page.
        list.setSelection(9);
        idle();
        down = false;
        list.setSelection(9);
        idle();
        // Only a second, successful request for page 1 brings the list to 12 rows; the footer is
        // then removed because no rows remain.
        assertEquals("1", server.last("event/statics/list").get("pageNo"));
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(0, list.getFooterViewsCount());

        // Position 11 is row e11, the last of the second page, and its id is what the detail
        // request sends below.
        list.performItemClick(null, 11, 11);
        Intent detail = shadowOf(events).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        controller.pause().resume(); // back from the detail: the list loads afresh
        idle();
        // Index 3 is the fourth recorded form, after the first page and the failed and retried
        // second page, so the reload starts again at page 0.
        assertEquals("0", server.forms.get(3).get("pageNo"));
        assertEquals(12, list.getAdapter().getCount());

        // These lookup rows let the detail turn the codes t1 and w2 in its reply into the names
        // asserted below.
        new WGGLDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("insert into base_data"
                + "(base_data_type,base_data_code,base_data_name) values (1,'t1','治安事件'),(4,'w2','黄色预警')");
        server.on("event/event_detail", form -> "{code:'200',info:{id:'" + form.get("detail_id")
                + "',title:'路灯损坏',eventType:'t1',warningLevel:'w2'},flows:['社区','街道'],stopInfo:'已处理',"
                + "sign:{levelName:'街道',isSign:true},proList:[{title:'维修',person:'张三',doType:1}],doAlls:[1,22,9]}");
        EventDetailActivity shown = started(Robolectric.buildActivity(EventDetailActivity.class, detail));
        assertEquals("e11", server.last("event/event_detail").get("detail_id"));
        assertEquals("3", server.last("event/event_detail").get("way"));
        assertEquals("token-1", server.last("event/event_detail").get("access_token"));
        for (String text : new String[]{"路灯损坏", "事件类型：治安事件", "预警级别：黄色预警", "社区 → 街道",
                "已处理", "已签收 街道", "维修（张三）", "整改完成", "办理步骤：上报 → 交办 → 办结"}) {
            assertTrue(text, shows(shown, text));
        }
    }

    @Test
    public void withoutServerTheEventListAndChartsSayTheyCannotConnect() {
        Activity list = started(Robolectric.buildActivity(EventListActivity.class));
        assertTrue(shows(list, "无法连接服务器"));
        Crouton.cancelAllCroutons(); // croutons show one at a time
        Activity charts = fromMain(R.id.main_event_type_static, EventTypeStaticActivity.class);
        assertTrue(shows(charts, "无法连接服务器"));
    }

    /**
     * Moves the pager to its second page, where the pie is, and returns the first GraphicalView
     * found after idling.
     */
    private GraphicalView pieOf(EventTypeStaticActivity charts) {
        ((ViewPager) charts.findViewById(R.id.pager)).setCurrentItem(1);
        idle();
        return (GraphicalView) find(charts.getWindow().getDecorView(), v -> v instanceof GraphicalView);
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point, so the view sees a single tap, then
     * lets queued work run.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void typeChartsDrawOneBarAndSlicePerTypeAndTapHighlightsOnlyThatSlice() {
        server.on("event/statics/statics", types(3, 1, 2));
        EventTypeStaticActivity charts = fromMain(R.id.main_event_type_static, EventTypeStaticActivity.class);
        View bars = find(charts.getWindow().getDecorView(), v -> v instanceof BarGraph);
        Recorder drawn = draw(bars);
        // Bars take the colours from the reply in entry order.
        assertEquals(List.of(Color.RED, Color.GREEN, Color.BLUE), drawn.bars);
        // Each bar draws its value and then its label.
        assertEquals(List.of("3", "治安", "1", "环境", "2", "消防"), drawn.texts);

        GraphicalView pie = pieOf(charts);
        drawn = draw(pie);
        assertEquals(List.of("治安(3)", "环境(1)", "消防(2)"), drawn.texts);
        // Sweeps are proportional to value over the total of 6: 3/6 of 360 is 180, 1/6 is 60 and
        // 2/6 is 120.
        assertEquals(180f, drawn.arcs.get(0)[3], 0.01);
        assertEquals(60f, drawn.arcs.get(1)[3], 0.01);
        assertEquals(120f, drawn.arcs.get(2)[3], 0.01);

        // Slices run clockwise from 0° at the right: 0° to 180°, 180° to 240°, then 240° to 360°;
        // straight up is 270°.
        float cx = pie.getWidth() / 2f, cy = pie.getHeight() / 2f;
        tap(pie, cx, cy - 20); // above the centre: the 消防 slice (240° to 360°)
        tap(pie, 5, 5); // outside the pie: nothing changes
        drawn = draw(pie);
        for (int i = 0; i < 3; i++) {
            // A slice counts as pushed out when its oval's centre has moved off the view's centre;
            // only the tapped third slice may have moved.
            boolean pushedOut = drawn.arcs.get(i)[0] != cx || drawn.arcs.get(i)[1] != cy;
            assertEquals("slice " + i, i == 2, pushedOut);
        }
    }

    @Test
    public void allZeroPieDrawsEqualSlicesLabelledWithZero() {
        // With a total of 0 there are no proportions to take, and the pie falls back to equal
        // sweeps of 360 / 3 = 120.
        server.on("event/statics/statics", types(0, 0, 0));
        Recorder drawn = draw(pieOf(fromMain(R.id.main_event_type_static, EventTypeStaticActivity.class)));
        assertEquals(List.of("治安(0)", "环境(0)", "消防(0)"), drawn.texts);
        for (float[] arc : drawn.arcs) {
            assertEquals(120f, arc[3], 0.01);
        }
    }
}
