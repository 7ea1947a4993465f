/*
 * Robolectric tests for logging in from the launcher screen and for the base data sync that a
 * login starts. launch resolves the launcher activity, points it at the test server through the
 * change-server dialog and returns LoginActivity; logIn types the credentials and clicks. A login
 * posts user/login and, once a depart is known, user/info. The user/info reply is stored in the
 * shared preferences, and its token is passed to SyncBaseDataService. sync drives that service by
 * hand and waits until it stops itself, so the checks that follow see the finished save.
 */
package com.renronix.shqwggl.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renronix.shqwggl.android.AppTestSupport;
import com.renronix.shqwggl.android.Contract;
import com.renronix.shqwggl.android.GridServerRule;
import com.renronix.shqwggl.android.R;
import com.renronix.shqwggl.android.provider.SyncBaseDataService;
import com.renronix.shqwggl.android.util.BaseDataAdapterFactory;
import com.renronix.shqwggl.android.util.BaseDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in from the launcher, then the base data sync it starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /**
     * Login reply with selectDepart false and a single depart, so the app goes straight on to
     * user/info with d1.
     */
    private static final String ONE_DEPART = "{\"code\":\"200\",\"userId\":\"u1\",\"selectDepart\":false,"
            + "\"departs\":[{\"key\":\"d1\",\"value\":\"一社区\"}]}";
    /**
     * user/info reply whose fields the first test finds in the preferences: token, depart id,
     * depart type and userIdcard.
     */
    private static final String INFO = "{\"code\":\"200\",\"accessToken\":\"token-9\",\"userName\":\"王五\","
            + "\"departId\":\"d2\",\"departType\":3,\"userIdcard\":1}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app writes, read back to check what a login stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(Contract.SHARE_FILE_NAME, Context.MODE_PRIVATE);

    /** LoginActivity as the launcher starts it, pointed at 127.0.0.1 through 切换服务器IP. */
    private LoginActivity launch() {
        // The intent is resolved through the package manager as a launcher would resolve it, so
        // the test also proves that LoginActivity is the launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        launcher.setClassName(app, info.activityInfo.name);
        LoginActivity login = started(Robolectric.buildActivity(LoginActivity.class, launcher));
        login.findViewById(R.id.login_change).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText ip = dialog.findViewById(R.id.edit_ip);
        // An octet of 300 exceeds 255, so the dialog refuses it and sets an error on the field.
        ip.setText("300.1.1.1");
        dialog.findViewById(R.id.btn_change).performClick();
        assertEquals("IP地址不合法！", String.valueOf(ip.getError()));
        ip.setText("127.0.0.1");
        dialog.findViewById(R.id.btn_change).performClick();
        assertEquals("http://127.0.0.1", prefs.getString(Contract.IP_PORT, ""));
        return login;
    }

    /**
     * Both fields are set before the click, so passing an empty string exercises the empty-field
     * checks.
     */
    private static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_user_edit)).setText(user);
        ((EditText) login.findViewById(R.id.login_passwd_edit)).setText(password);
        Crouton.cancelAllCroutons(); // croutons queue: let the reply's show at once
        login.findViewById(R.id.login_btn).performClick();
        // Lets the request and its reply finish, so the caller can assert on them.
        idle();
    }

    /**
     * A matching TextView counts only if it and all its ancestors are visible; a hidden match is
     * passed over and the search goes on through the remaining children.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherLogsInAndMainOpensEachScreen() throws Exception {
        server.on("user/login", ONE_DEPART).on("user/info", INFO);
        LoginActivity login = launch();
        logIn(login, "wang", "secret");

        // The password goes out as typed.
        assertEquals("secret", server.last("user/login").get("password"));
        assertEquals("", prefs.getString(Contract.PASSWORD, "")); // 记住密码 is off
        // user_id and depart_id come from the user/login reply, d1 being its only depart.
        assertEquals("u1", server.last("user/info").get("user_id"));
        assertEquals("d1", server.last("user/info").get("depart_id"));
        // These preferences come from INFO, not from the login reply: the stored depart is d2 even
        // though d1 was requested.
        assertEquals("token-9", prefs.getString(Contract.ACCESS_TOKEN, ""));
        assertEquals("d2", prefs.getString(Contract.DEPART_ID, ""));
        assertEquals(3, prefs.getInt(Contract.DEPART_TYPE, 0));
        assertEquals(1, prefs.getInt(Contract.IS_IDCAER_SHOW, 0));
        assertEquals("u1", prefs.getString(Contract.USER_ID, ""));
        // The token reaches the sync service as its accessToken extra.
        assertEquals("token-9", shadowOf(app).getNextStartedService().getStringExtra("accessToken"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // LoginActivity finishes itself after starting MainActivity.
        assertTrue(login.isFinishing());

        Activity main = started(Robolectric.buildActivity(MainActivity.class, next));
        // Every main button must start a screen that can itself start with the intent it was
        // given; the class is looked up from the intent's component.
        for (int button : new int[] { R.id.main_build_list, R.id.main_population_add, R.id.main_population_list,
                R.id.main_event_static, R.id.main_event_type_static, R.id.main_volunteer_service }) {
            main.findViewById(button).performClick();
            Intent screen = shadowOf(main).getNextStartedActivity();
            started(Robolectric.buildActivity(Class.forName(screen.getComponent().getClassName())
                    .asSubclass(Activity.class), screen));
        }
    }

    @Test
    public void severalDepartsArePickedInTheDialog() {
        // With selectDepart true and two departs, the login stops at a choice dialog.
        server.on("user/login", "{\"code\":\"200\",\"userId\":\"u1\",\"selectDepart\":true,\"departs\":["
                + "{\"key\":\"d1\",\"value\":\"一社区\"},{\"key\":\"d2\",\"value\":\"二社区\"}]}").on("user/info", INFO);
        LoginActivity login = launch();
        logIn(login, "wang", "secret");
        // user/info is held back until a depart is picked.
        assertNull(server.last("user/info"));

        AlertDialog departs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("二社区", departs.getListView().getAdapter().getItem(1));
        // Item 1 is 二社区, so d2 is sent.
        shadowOf(departs).clickOnItem(1);
        idle();
        assertEquals("d2", server.last("user/info").get("depart_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLogins() {
        // Only the password secret is accepted; anything else gets a code 500 reply carrying the
        // message to show.
        server.on("user/login", form -> "secret".equals(form.get("password")) ? ONE_DEPART
                : "{\"code\":\"500\",\"msg\":\"密码错误\"}");
        LoginActivity login = launch();
        logIn(login, "", "secret");
        // An empty account is refused on the field before any request is made.
        assertEquals(login.getString(R.string.hint_input_account),
                String.valueOf(((EditText) login.findViewById(R.id.login_user_edit)).getError()));
        logIn(login, "wang", "");
        assertEquals(login.getString(R.string.hint_input_password),
                String.valueOf(((EditText) login.findViewById(R.id.login_passwd_edit)).getError()));
        // Neither empty-field case reached the server.
        assertTrue(server.paths.isEmpty());

        logIn(login, "wang", "wrong");
        // The server's msg is shown as visible text.
        assertTrue(shows(login.getWindow().getDecorView(), "密码错误"));

        // The server is changed directly in the preferences, where the freshly started
        // LoginActivity below finds it.
        prefs.edit().putString(Contract.IP_PORT, "http://127.0.0.2").commit(); // nothing listens there
        LoginActivity offline = started(Robolectric.buildActivity(LoginActivity.class));
        logIn(offline, "wang", "secret");
        // A connection failure shows a fixed message and starts no screen.
        assertTrue(shows(offline.getWindow().getDecorView(), "无法连接服务器"));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** Logs in, opens MainActivity and runs the sync LoginActivity started to its end. */
    private Activity logInAndSync() throws InterruptedException {
        server.on("user/login", ONE_DEPART).on("user/info", INFO);
        LoginActivity login = launch();
        logIn(login, "wang", "secret");
        Activity main = started(Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()));
        // The service intent that LoginActivity started is the one run, so it carries the token
        // from INFO.
        sync(shadowOf(app).getNextStartedService());
        return main;
    }

    private static void sync(Intent start) throws InterruptedException {
        // startCommand(0, 1) delivers the intent with no flags and start id 1; waiting for
        // stopSelf lets the sync finish before the base data is read.
        ServiceController<SyncBaseDataService> sync = Robolectric.buildService(SyncBaseDataService.class, start)
                .create().startCommand(0, 1);
        waitFor(() -> shadowOf(sync.get()).isStoppedBySelf());
        // Destroying the service ends its lifecycle, so the next sync builds a fresh one.
        sync.destroy();
    }

    @Test
    public void syncFillsBaseDataForTheLookups() throws Exception {
        // Two event rows of type 1, one carrying extra1, and one warning row of type 4.
        server.on("sync/data", "{\"lists\":[{\"type\":1,\"key\":\"e1\",\"value\":\"治安\",\"extra1\":\"t1\"},"
                + "{\"type\":1,\"key\":\"e2\",\"value\":\"消防\"},{\"type\":4,\"key\":\"w1\",\"value\":\"红色\"}]}");
        Activity main = logInAndSync();

        assertEquals("token-9", server.last("sync/data").get("access_token"));
        assertEquals("治安", BaseDataUtil.getEvent(app, "e1"));
        // The full event list is led by a 全部 entry before the synced names.
        assertEquals(Arrays.asList("全部", "治安", "消防"), BaseDataUtil.getAllEvent(app));
        // The row's extra1 is what the name lookup returns as the type code.
        assertEquals("t1", BaseDataUtil.getEventTypeCodeByName(app, "治安"));
        SimpleCursorAdapter warnings = BaseDataAdapterFactory.getWarningAdapter(main);
        // The warning adapter holds only rows of type 4.
        assertEquals(1, warnings.getCount());
        TextView row = (TextView) warnings.getDropDownView(0, null, new FrameLayout(main));
        assertEquals("红色", row.getText().toString());
        warnings.getCursor().close();
    }

    @Test
    public void failedSaveKeepsTheOldBaseDataAndTheNextSyncReplacesIt() throws Exception {
        server.on("sync/data", "{\"lists\":[{\"type\":1,\"key\":\"e1\",\"value\":\"治安\"}]}");
        logInAndSync();
        // Mirrors the intent the login started, with the token and the test server's IP_PORT, so a
        // sync can be repeated without logging in again.
        Intent again = new Intent(app, SyncBaseDataService.class).putExtra("accessToken", "token-9")
                .putExtra("ipPort", GridServerRule.IP_PORT);
        // The e3 row has no value, so saving this list fails: e2 is not kept either, and the
        // earlier 治安 stays.
        server.on("sync/data", "{\"lists\":[{\"type\":1,\"key\":\"e2\",\"value\":\"消防\"},{\"type\":1,\"key\":\"e3\"}]}");
        sync(again);
        // The failed save left the list as it was.
        assertEquals(Arrays.asList("全部", "治安"), BaseDataUtil.getAllEvent(app));
        server.on("sync/data", "{\"lists\":[{\"type\":1,\"key\":\"e2\",\"value\":\"消防\"}]}");
        sync(again);
        // A good sync replaces the rows rather than adding to them, so 治安 is gone.
        assertEquals(Arrays.asList("全部", "消防"), BaseDataUtil.getAllEvent(app));
    }

    @Test
    public void failingSyncOffersOnlyLeavingTheApp() throws Exception {
        // A reply with code 500 and no lists makes the sync fail.
        server.on("sync/data", "{\"code\":\"500\"}");
        Activity main = logInAndSync();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // The dialog is built on a wrapper around MainActivity, the screen in front when the sync
        // failed.
        assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext()); // a window to show in
        // The positive button, the only way out, finishes MainActivity and kills the app's
        // process.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
