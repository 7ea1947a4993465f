/*
 * Robolectric tests for adding residents and family members, listing residents and showing one
 * resident's detail. fromMain logs in, opens MainActivity and follows one of its buttons. fill,
 * pickGrid and save then drive the add form, with the grid picker's result fed back by hand, and
 * requests are checked through the forms the server recorded. After a resident is saved the app
 * offers to add members. Accepting loads the head of household from population/add_member, and
 * later member saves carry the head's ids instead of the picked grid's.
 */
package com.renronix.shqwggl.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renronix.shqwggl.android.AppTestSupport;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.bean.PopulationBean;
import com.renronix.shqwggl.android.gridtree.TreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopulationTest extends AppTestSupport {

    /**
     * Read by the list handler each time it is called: while true, a request for page 2 gets null,
     * a failed load.
     */
    private boolean down;

    /**
     * Head of household returned by population/add_member; its name, area and ids are what a
     * member save must carry.
     */
    private static final String HEAD = "{\"id\":\"p1\",\"name\":\"张三\",\"area\":\"一网格\","
            + "\"qxid\":\"hq\",\"bscid\":\"hb\",\"sqid\":\"hs\",\"wgid\":\"hw\"}";

    /**
     * Logs in before anything starts, so every request carries token-1.
     */
    private Activity fromMain(int button) {
        loggedIn(1, 1);
        Activity main = started(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            // The screen class comes from the intent MainActivity fired, so the test follows the
            // real navigation; a missing class fails the test as an AssertionError.
            return started(Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(Activity a, String name, String sfzh) {
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.name)); // the field the user typed in
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.sfzh)).setText(sfzh);
    }

    private static void pickGrid(Activity add) {
        add.findViewById(R.id.sswg_btn).performClick();
        // The grid button starts TreeActivity for a result, and a chosen grid is delivered
        // straight back: wg_name fills the field and the ids go into the save request.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(TreeActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("wg_name", "二网格")
                .putExtra("qu_id", "q1").putExtra("bsc_id", "b1").putExtra("sq_id", "s1").putExtra("wg_id", "w1"));
    }

    private static AlertDialog save(Activity add) {
        add.findViewById(R.id.btn_save).performClick();
        idle();
        // After the click and idle the save's reply has been handled, so the latest dialog is the
        // one that reply showed.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Exact text match anywhere in the window with no visibility check, so a crouton's text is
     * found wherever it is attached.
     */
    private static boolean crouton(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (crouton(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void addsResidentThenMemberWithChosenRelation() {
        server.on("population/add", "{\"code\":\"200\",\"msg\":\"p1\"}").on("population/add_member", HEAD);
        Activity add = fromMain(R.id.main_population_add);

        // Saving an empty form marks each of the three required fields and sends nothing.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("姓名不能为空..", ((EditText) add.findViewById(R.id.name)).getError().toString());
        assertEquals("身份证号不能为空..", ((EditText) add.findViewById(R.id.sfzh)).getError().toString());
        assertEquals("所属网格不能为空..", ((EditText) add.findViewById(R.id.sswg)).getError().toString());
        assertNull(server.last("population/add"));

        fill(add, "张三", "110101199001011234");
        pickGrid(add);
        assertEquals("二网格", text(add, R.id.sswg));
        AlertDialog dialog = save(add);
        // A successful add replies with the new id in msg and asks whether to add members.
        assertEquals("添加成功,是否继续添加家庭成员？", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The msg of the add reply, p1, is sent as the id to population/add_member.
        assertEquals("p1", server.last("population/add_member").get("id"));
        // The form now shows the head's name, and the head's area in place of the picked grid.
        assertEquals("张三", text(add, R.id.hz));
        assertEquals("一网格", text(add, R.id.sswg));
        assertEquals(View.VISIBLE, add.findViewById(R.id.tr_relative).getVisibility());

        ((Spinner) add.findViewById(R.id.spinner)).setSelection(2); // 妻
        idle();
        fill(add, "李四", "110101199101011234");
        save(add);
        Map<String, String> member = server.last("population/add");
        // The spinner's third entry goes out as relation 12.
        assertEquals("12", member.get("relation"));
        // The member is tied to the head by id and name, and the grid ids are the head's hq and
        // hw, not the q1 and w1 picked for the head's own save.
        assertEquals("p1", member.get("huzhuId"));
        assertEquals("张三", member.get("huzhuName"));
        assertEquals("hq", member.get("qx_id"));
        assertEquals("hw", member.get("wg_id"));
    }

    @Test
    public void noClearsFormAndStandaloneAlwaysSendsRelation02() {
        server.on("population/add", "{\"code\":\"200\",\"msg\":\"p1\"}");
        Activity add = fromMain(R.id.main_population_add);
        // Two rounds show that after No the next save is again a standalone one.
        for (int round = 0; round < 2; round++) {
            fill(add, "王五", "110101199001011234");
            pickGrid(add);
            AlertDialog dialog = save(add);
            Map<String, String> form = server.last("population/add");
            // A resident saved without a head always goes out as relation 02, with no huzhuId and
            // with the picked grid's ids.
            assertEquals("02", form.get("relation"));
            assertFalse(form.containsKey("huzhuId"));
            assertEquals("q1", form.get("qx_id"));
            assertEquals("token-1", form.get("access_token"));

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            // No empties all three fields and hides the head and relation rows.
            assertEquals("", text(add, R.id.name) + text(add, R.id.sfzh) + text(add, R.id.sswg));
            assertEquals(View.GONE, add.findViewById(R.id.tr_huzhu).getVisibility());
            assertEquals(View.GONE, add.findViewById(R.id.tr_relative).getVisibility());
        }
        // The member lookup is never requested when No is chosen.
        assertNull(server.last("population/add_member"));
    }

    @Test
    public void refusedAddShowsServerMessage() {
        // A refused add carries its reason in msg, which is shown as a crouton.
        server.on("population/add", "{\"code\":\"500\",\"msg\":\"身份证号已存在\"}");
        Activity add = fromMain(R.id.main_population_add);
        fill(add, "王五", "110101199001011234");
        pickGrid(add);
        add.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(crouton(add.getWindow().getDecorView(), "身份证号已存在"));
    }

    @Test
    public void listShowsResidentsAndRowOpensDetail() {
        server.on("popu/list", "{\"code\":\"200\",\"total\":2,\"list\":[{\"name\":\"张三\",\"idCard\":\"110101199001011234\"},"
                + "{\"name\":\"李四\",\"relation\":\"妻\",\"idCard\":\"110101199101011234\"}]}");
        Activity list = fromMain(R.id.main_population_list);
        assertEquals("token-1", server.last("popu/list").get("access_token"));
        // Unlike the event list, this list counts pages from 1.
        assertEquals("1", server.last("popu/list").get("pageNo"));

        ListView view = (ListView) list.findViewById(android.R.id.list);
        assertEquals(2, view.getAdapter().getCount());
        // Position 1 is the second resident, whose relation is shown in the detail.
        view.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PopulationDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = started(Robolectric.buildActivity(PopulationDetailActivity.class, detail));
        assertEquals("李四", text(shown, R.id.name));
        assertEquals("妻", text(shown, R.id.relation));
        assertEquals("110101199101011234", text(shown, R.id.id_card));
    }

    @Test
    public void failedNextPageIsAskedForAgainOnTheNextScroll() {
        // Page 1 holds 10 rows and any other page holds 2, 12 in all; page 2 gets null while down
        // is true.
        server.on("popu/list", form -> down && "2".equals(form.get("pageNo")) ? null : "{\"code\":\"200\",\"total\":12,\"list\":["
                + String.join(",", Collections.nCopies("1".equals(form.get("pageNo")) ? 10 : 2, "{\"name\":\"张三\"}")) + "]}");
        down = true;
        ListView view = (ListView) fromMain(R.id.main_population_list).findViewById(android.R.id.list);
        // Selecting row 9, the last of page 1, asks for page 2, which fails while down is set.
        view.setSelection(9);
        idle();
        down = false;
        view.setSelection(9);
        idle();
        assertEquals("2", server.last("popu/list").get("pageNo"));
        // The retry on the next scroll fetches page 2, and the list grows to 10 + 2 = 12.
        assertEquals(12, view.getAdapter().getCount());
    }

    @Test
    public void idCardMaskedUnlessShownByStoredSetting() {
        // The second loggedIn argument is the userIdcard setting. With 0, up to the first six
        // characters are kept and twelve asterisks are appended, so 18 characters become 6 + 12
        // and "1101" becomes 4 + 12. With -1 nothing is shown.
        String[][] cases = { // userIdcard, id card, shown
                { "1", "110101199001011234", "110101199001011234" },
                { "0", "110101199001011234", "110101************" },
                { "0", "1101", "1101************" },
                { "-1", "110101199001011234", "" } };
        for (String[] c : cases) {
            loggedIn(1, Integer.parseInt(c[0]));
            PopulationBean bean = new PopulationBean();
            bean.idCard = c[1];
            Activity detail = started(Robolectric.buildActivity(PopulationDetailActivity.class,
                    new Intent().putExtra("bean", bean)));
            assertEquals(c[2], text(detail, R.id.id_card));
        }
    }
}
