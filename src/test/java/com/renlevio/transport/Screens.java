/*
 * Helpers the Robolectric screen tests use to drive the app end to end. They pump the main looper
 * while background work finishes, log in against the DriverServer and search view trees for shown
 * text. They also play the parts an outside app would: the camera, the picture picker and a WeChat
 * payment reply. Almost every helper ends by idling the main looper, so what a tap or reply posted
 * has run before the caller asserts. await is the loop the others build on, and takePhoto,
 * pickPicture and weChatReports each consume started-activity intents from the shadows, so a
 * caller must not pop the intent a helper expects.
 */
package com.renlevio.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.OkHttpClientManager;
import com.renlevio.transport.base.manager.PickerLayoutManager;
import com.renlevio.transport.base.logic.SmsLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.LoginLogic;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import activity.UserLogic;
import app.common.AppUtils;
import okhttp3.OkHttpClient;
import com.renlevio.transport.driver.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import server.DriverServer;
import java.util.function.Predicate;

/** What the screen tests share: waiting for the app's background work, and finding shown text. */
public final class Screens {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private Screens() {
    }

    /**
     * Runs the main looper, giving background work (network, thread pools) up to 10 seconds, until
     * done holds; fails otherwise. done is asked once per round, so it may consume what it checks.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Checking before the first sleep lets a condition that already holds return at once,
        // without idling the looper.
        boolean met = done.getAsBoolean();
        // At most 200 rounds of 50 ms, which is the 10 second budget; the real sleep lets network
        // threads and pools progress, and the idle runs whatever they posted back to the main
        // looper.
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            met = done.getAsBoolean();
        }
        // If the budget runs out with done still false, this throws AssertionError and fails the
        // test.
        assertTrue(met);
    }

    /**
     * Waits until every request of the app's and the mall's clients is answered and its reply handled on the
     * main looper (twice in a row, 50 ms apart), so that no reply of this test lands in the next one.
     */
    public static void awaitReplies() throws ReflectiveOperationException, InterruptedException {
        // The app client sits in a private static field, so it is read by reflection; get(null)
        // works only because the field is static.
        Field driver = OkHttpClientManager.class.getDeclaredField("mClient");
        driver.setAccessible(true);
        List<OkHttpClient> clients = new ArrayList<>();
        // Either client may not exist yet, when the field is unset or apiClient is null; nulls are
        // dropped, and with no client at all allMatch on the empty list is true, so the wait ends
        // after two rounds.
        for (Object client : new Object[]{driver.get(null), AppUtils.apiClient == null ? null : AppUtils.apiClient.callFactory()}) {
            if (client != null) {
                clients.add((OkHttpClient) client);
            }
        }
        // Counts consecutive rounds that were quiet both before and after the looper ran; it is an
        // array so the lambda can change it.
        int[] quiet = {0};
        await(() -> {
            boolean none = clients.stream().allMatch(c -> c.dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // A reply handled during the idle may start a new request; the second check then sees
            // a running call and the count drops to 0. Example: rounds that are quiet, busy,
            // quiet, quiet give 1, 0, 1, 2, and only the fourth ends the wait.
            quiet[0] = none && clients.stream().allMatch(c -> c.dispatcher().runningCallsCount() == 0) ? quiet[0] + 1 : 0;
            return quiet[0] == 2;
        });
    }

    /** Logs in with the SMS code the backend stand-in sent and loads the user's info, as the login screen leaves the session. */
    public static void logIn(String phone) throws InterruptedException {
        // The action passed here is not watched; the code is read back from the server instead.
        new SmsLogic().sendSms(Actions.Common.ACTION_GET_SMS, phone);
        // Polls the server's record of codes sent to this phone until one exists.
        await(() -> DriverServer.shared().lastSmsCode(phone) != null);
        new LoginLogic(RuntimeEnvironment.getApplication()).loginVerifyCode(Actions.LoginAction.ACTION_LOGIN, phone,
                DriverServer.shared().lastSmsCode(phone));
        // The login counts as done once a non-empty access_token has been stored.
        await(() -> !SpUtils.getString("access_token", "").isEmpty());
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        // Matching the cellphone makes sure the stored user belongs to this login, not to one left
        // by an earlier login in the same process.
        await(() -> SpUtils.getUserInfo() != null && phone.equals(SpUtils.getUserInfo().getCellphone()));
    }

    /** The first shown text view under root whose text is wanted, or null. */
    public static TextView findText(View root, Predicate<String> wanted) {
        // Pre-order depth-first search: the root is tested before its children, and isShown skips
        // views hidden themselves or through an ancestor.
        if (root instanceof TextView && root.isShown() && wanted.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Children are searched in index order and the first match wins; views that are neither
        // TextView nor ViewGroup end their branch.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last (the app's toasts carry their own view), or null. */
    public static String latestToast() {
        // Idling first lets toasts posted to the main looper show before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // A toast built with its own layout carries its text in a child with the platform's
        // message id; a plain text toast has no view, and ShadowToast then gives its text
        // directly.
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The view measured and laid out on a phone-sized screen, as the window would before drawing it. */
    public static View laidOut(View view) {
        // EXACTLY specs force a 1080 by 1920 size whatever the view asks for; nothing is drawn
        // under Robolectric, so without this the view has no size and lists bind no rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The list row that holds this view. */
    public static View row(View view) {
        // Climbs until the parent is the RecyclerView, so the view returned is the list item
        // itself; the view must sit inside a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the field's list picker and takes the entry turned to its centre line, the first. */
    public static void pickFirst(View field) throws InterruptedException {
        Thread.sleep(510);
        // The click opens the picker dialog, which ShadowDialog records as the latest.
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Idle so the dialog's list is filled before it is scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView wheel = picker.findViewById(R.id.listView);
        ((PickerLayoutManager) wheel.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // The dialog is never drawn, so this measure and layout run the pass that applies the
        // scroll to row 0; the width is fixed at 300 and the height left for the wheel to choose.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // Commit takes whatever the wheel holds after that layout.
        picker.findViewById(R.id.btn_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo slot and plays the camera: a picture is written where the app asked for it. */
    public static void takePhoto(Activity screen, int slot) throws IOException {
        // The tap must start the camera for a result; the assertion fails at once if the next
        // started activity is anything else.
        screen.findViewById(slot).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri uri = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The URI's first path segment names the folder: "cache" means the internal cache,
        // anything else the external cache. The file inside is the path past the leading slash,
        // the root and its slash. Example: for "/cache/photo/1.jpg" the root "cache" has length 5,
        // and substring(7) leaves "photo/1.jpg".
        String root = uri.getPathSegments().get(0);
        File dir = "cache".equals(root) ? screen.getCacheDir() : screen.getExternalCacheDir();
        File file = new File(dir, uri.getPath().substring(root.length() + 2));
        // The app must already have created the parent folder, since FileOutputStream throws when
        // it is missing; a 40 by 25 PNG is enough for the app to find a real image there.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with null data, as the camera answers when the app named an output file;
        // receiveResult looks up the request code by the intent that was started.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps what opens the picture picker and plays it: the driver picks one picture. */
    public static void pickPicture(Activity screen, View opener) throws Exception {
        // the picker's own double-tap guard keeps its last tap from an earlier test, on a clock each test restarts
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // Moves the stored tap 600 ms back on the clock the guard and the test share, and the
        // sleep lets 600 ms of real time pass as well before the next tap.
        lastTap.setLong(null, SystemClock.elapsedRealtime() - 600);
        Thread.sleep(600);
        opener.performClick();
        // Runs what the tap posted, which starts the picker.
        shadowOf(Looper.getMainLooper()).idle();
        // Each round pops one started activity, so intents started before the picker are passed
        // over until the picker's own appears.
        await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && PictureSelectorSupporterActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The picked picture is a real PNG in the screen's cache, so code that reads its path
        // finds an image file.
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Path and real path both point at the file, and the MIME type marks it as an image.
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Calls the result listener kept in the selector's shared config, as the picker would on
        // confirm; this works only after the opener's click has set up that config.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat hands the app a payment result, as its app does through the SDK's message channel. */
    public static void weChatReports(int errCode) {
        // The reply travels in the SDK's own bundle form, built by PayResp.toBundle, with errCode
        // the only field set.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        // The target is the package's wxapi.WXPayEntryActivity, which is where the payment reply
        // is meant to be handled.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity from the application; under Robolectric that start is only
        // recorded and nothing runs it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup creates, starts and resumes the entry activity with the recorded intent, so it
        // handles the reply as it would on a device.
        Robolectric.buildActivity(WXPayEntryActivity.class, delivered).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
