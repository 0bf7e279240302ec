/*
 * Works as a launcher rather than a check: it starts the app against local servers and reports
 * every screen it reaches as text and as a PNG. The list shown acts as the back stack, its last
 * entry being the screen on top, and CONTROLLERS keeps each screen's controller so finished
 * screens can be taken down. Screens are followed first, then taps run one by one, typing into
 * fields along the way and following what each tap opens. The static phone field connects typing
 * steps, so a later "@sms" can use the number typed earlier.
 */
package com.renlevio.transport.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.renlevio.transport.base.config.AppConfig;

import app.common.AppUtils;
import app.config.AppConfig2;

import server.DriverServer;
import server.MallServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Starts the backend stand-ins and points AppConfig.BASE_URL and AppConfig2.MALL_BASE_URL at them, then
 * starts the program under Robolectric, as the README's start command says: the manifest's launcher,
 * or the Activity named by -Dstart.activity (string extras from -Dstart.extras=key=value,key=value;
 * a value with ';' in it becomes a string list, as in photos=a.png;b.png), logged in as -Dstart.user=phone if given.
 * Each Activity reached is printed with its visible texts and drawn to target/screens/NAME.png;
 * an Activity it starts is followed, up to -Dstart.steps of them. Then it acts as a user:
 * -Dstart.taps=id,id taps the views with these id names, in order, on the screen shown or its dialog,
 * and -Dstart.type=id=text,... types into the fields on the way (see type); after each tap the screen
 * shown, or each screen the tap opened, is printed and drawn to NAME-id.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        DriverServer server = DriverServer.shared();
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.UPLOAD_HOST = server.uploadHost();
        MallServer mall = MallServer.start();
        AppConfig2.MALL_BASE_URL = mall.baseUrl();
        // Runs before any screen is started, so the mall client is first built here, with the
        // Dalvik property set.
        buildMallClient();
        Application app = RuntimeEnvironment.getApplication();
        registerRoutes();
        // Logs in only when start.user is a non-empty number; otherwise the app runs logged out.
        if (!System.getProperty("start.user", "").isEmpty()) {
            com.renlevio.transport.Screens.logIn(System.getProperty("start.user"));
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // With no activity named, the manifest's launcher intent is used.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
            // For "id=7,photos=a.png;b.png", id becomes the string "7" and photos the list [a.png,
            // b.png]. The limit of 2 keeps any later '=' in the value, and a pair without '=' is
            // skipped, including the single empty pair of an empty property.
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[1].contains(";")) {
                    intent.putStringArrayListExtra(kv[0], new java.util.ArrayList<>(java.util.Arrays.asList(kv[1].split(";"))));
                } else if (kv.length == 2) {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        // At most four screens are followed per start or tap unless start.steps says otherwise.
        int steps = Integer.getInteger("start.steps", 4);
        File dir = new File("target/screens");
        dir.mkdirs();
        java.util.List<Activity> shown = new java.util.ArrayList<>();
        follow(intent, steps, shown, dir, "");
        // Parsed the same way as the extras; an entry stays in this list until its field is found
        // and filled.
        java.util.List<String[]> typing = new java.util.ArrayList<>();
        for (String pair : System.getProperty("start.type", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                typing.add(kv);
            }
        }
        // An empty start.taps splits into one empty string, which is skipped.
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            // Finished screens are removed first, so a tap never lands on a screen that is already
            // gone.
            closeFinished(shown);
            if (shown.isEmpty()) {
                System.out.println("== no screen left to tap " + tap);
                break;
            }
            Activity top = shown.get(shown.size() - 1);
            Dialog dialog = dialogOf(top);
            // A showing dialog takes the tap and the typing instead of the screen beneath it.
            View root = dialog != null ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
            // Typing runs before each tap, so fields on later screens are filled once those
            // screens are on top.
            type(root, typing, server);
            View view = findId(root, tap);
            if (view == null) {
                System.out.println("== " + tap + " is not on " + top.getClass().getSimpleName());
                break;
            }
            System.out.println("-- tap " + tap);
            // a finger on a plain text lands on the row or card around it
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
            settle();
            int before = shown.size();
            // Screens this tap opens are saved as Class-id.png, as in ATSettings-btnLogin.png for
            // a tap on btnLogin.
            follow(shadowOf(app).getNextStartedActivity(), steps, shown, dir, "-" + tap);
            // When the tap opened no screen, the screen now on top is shown again, which may be
            // the one beneath if the tapped screen finished.
            if (shown.size() == before) {
                closeFinished(shown);
                if (shown.isEmpty()) {
                    break;
                }
                show(shown.get(shown.size() - 1), dir, "-" + tap);
            }
        }
        // the app's process ends: its screens are gone
        for (Activity activity : shown) {
            // Finishing every screen lets closeFinished run each one's pause, stop and destroy.
            activity.finish();
        }
        closeFinished(shown);
        mall.stop();
    }

    /** Starts each screen that the last one started, up to steps of them; prints and draws each. */
    private static void follow(Intent intent, int steps, java.util.List<Activity> shown, File dir, String suffix) throws Exception {
        // Each started intent uses up a step, including those for outside the app, so with four
        // steps at most four screens are built per call.
        while (intent != null && steps-- > 0) {
            closeFinished(shown);
            if (intent.getComponent() == null) {
                // for outside the app (a permission request, the dialler, a share sheet): printed, not followed
                System.out.println("== outside the app: " + intent);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                continue;
            }
            // Loads the named class; asSubclass throws if it is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            // The controller is kept so that closeFinished can later drive this screen's lifecycle
            // to its end.
            CONTROLLERS.put(activity, controller);
            settle();
            shown.add(activity);
            show(activity, dir, suffix);
            // Picks up any screen this one started while being set up or settling, and follows it
            // next.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * Holds the controller of every screen in shown; closeFinished removes an entry when it
     * destroys that screen.
     */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> CONTROLLERS = new java.util.HashMap<>();

    /** Ends the screens that finished, as the system does once they are gone. */
    private static void closeFinished(java.util.List<Activity> shown) {
        for (java.util.Iterator<Activity> it = shown.iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            if (activity.isFinishing()) {
                // Lifecycle calls run in their system order, pause before stop before destroy, and
                // the map entry goes with them.
                CONTROLLERS.remove(activity).pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** Prints the screen's visible texts and draws it, and its dialog when one shows. */
    private static void show(Activity activity, File dir, String suffix) throws Exception {
        // The suffix names the tap, so each tap's drawings get their own file names.
        String title = activity.getClass().getSimpleName() + suffix;
        System.out.println("== " + title + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        draw(root, new File(dir, title + ".png"));
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
            System.out.println("== " + title + " dialog");
            printTexts(dialog.getWindow().getDecorView());
            draw(dialog.getWindow().getDecorView(), new File(dir, title + "-dialog.png"));
        }
    }

    /**
     * Types each -Dstart.type entry whose field is on this screen, in order; "@sms" stands for the
     * last code the backend stand-in sent to the phone number typed before it, and waits until one
     * was sent.
     */
    private static void type(View root, java.util.List<String[]> typing, DriverServer server) {
        for (java.util.Iterator<String[]> it = typing.iterator(); it.hasNext(); ) {
            String[] entry = it.next();
            View field = findId(root, entry[0]);
            // When no code has been sent yet, text is null and the entry stays for the next tap,
            // which is how "@sms" waits.
            String text = "@sms".equals(entry[1]) ? server.lastSmsCode(phone) : entry[1];
            if (field instanceof TextView && text != null) {
                System.out.println("-- type " + entry[0] + " = " + text);
                ((TextView) field).setText(text);
                // An eleven-digit number starting with 1, such as 13900000021, becomes the phone
                // that a later "@sms" uses.
                if (text.matches("1\\d{10}")) {
                    phone = text;
                }
                it.remove();
            }
        }
    }

    private static String phone = "";

    /** The dialog shown last, if it still shows and belongs to this screen. */
    private static Dialog dialogOf(Activity activity) {
        // Only the latest dialog is considered, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        android.content.Context context = dialog.getContext();
        // Unwraps the dialog's context, which may be wrapped in theme layers, until it reaches
        // this screen; a dialog of another screen, or of the application, gives null.
        while (context instanceof android.content.ContextWrapper && context != activity) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == activity ? dialog : null;
    }

    /** The shown view under root whose id has this resource name, or null. */
    private static View findId(View view, String name) {
        // A view that is not shown is skipped with its whole subtree, so only a view the user
        // could tap is found; the first match in depth-first order wins.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() != View.NO_ID && view.getId() > 0x01ffffff
                && name.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findId(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Hands ARouter the route tables that its scan of the APK's dex files would find: Robolectric
     * has no dex files, the tables are classes in target/classes.
     */
    static void registerRoutes() throws Exception {
        // When the route directory is missing, list returns null and nothing is registered.
        String[] names = new File("target/classes/com/alibaba/android/arouter/routes").list();
        if (names == null) {
            return;
        }
        Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                .getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : names) {
            // Only the root tables are registered; the group tables are left out, and a name such
            // as "X.class" is registered as class "X".
            if (name.endsWith(".class") && !name.contains("$$Group$$")) {
                register.invoke(null, "com.alibaba.android.arouter.routes." + name.substring(0, name.length() - 6));
            }
        }
        // what ARouter.init does once the tables are in: start its interceptor service. ARouter is
        // initialised once per class loader, so it is pointed at this test's application too.
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        java.lang.reflect.Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Method afterInit = router.getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /**
     * Builds the mall's Retrofit client as on a device: Retrofit hands its callbacks to the main
     * thread only when java.vm.name is Dalvik, which it reads once, when the first client is built.
     * OkHttp, which reads the same property, is loaded first so that it keeps its JVM platform.
     */
    public static void buildMallClient() {
        new okhttp3.OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        // The previous value is restored in finally, even when building the client throws.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            AppUtils.getApiClient();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Lets the main looper and the background work run for -Dstart.seconds. */
    private static void settle() throws InterruptedException {
        // Defaults to three seconds. Each pass sleeps at least 50 ms, so three seconds allow at
        // most about 60 passes, moving the looper's clock by up to six seconds while background
        // threads deliver their replies in real time.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 3);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Prints, in depth-first order, every shown text that is not blank, trimmed and on one line.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void draw(View view, File file) throws Exception {
        // A view with no size is skipped, because createBitmap cannot make an empty bitmap.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // Draws the view at its laid-out size onto a bitmap, which is then written out as a PNG.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   -> " + file);
    }
}
