/*
 * Drives the real app screens inside Robolectric as a user would, keeping its own stack of
 * ActivityControllers in place of the system's task. After every action, settle() runs the main
 * looper and waits for app threads. It then moves the stack as the app starts screens (inside the
 * app, outside it, or to ask for permissions) and finishes them, and delivers activity results to
 * the screen below. Views are found by id name, text, hint, content description, label or "Kind#n"
 * across the top dialog and the top screen. screen() renders them as indented text, the form every
 * assertion in the tests reads.
 */
package com.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.AppConstant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StandInServer;
import stub.server.Store;

/**
 * Runs the app under Robolectric as a user would: starts a customer's first screen, follows every
 * screen the app starts or finishes, and lets a caller type, tap, pick, go back and read what each
 * screen shows. Used by the start command (AppStart) and by the tests.
 */
public class AppDriver {

    /** AppCode -> the customer's first screen. */
    public static final Map<String, String> FIRST = new LinkedHashMap<>();
    static {
        // Each row pairs an AppCode with the class of its first screen, relative to the com.app
        // package.
        String[][] rows = {
            {"CHHATTISGARH", "chhattisgarh.SplashActivity1"}, {"UPOBPAS", "upobpas.SplashActivity1"},
            {"JHARKHAND", "jharkhand.SplashActivity1"}, {"KERALA", "kerala.SplashActivity1"},
            {"PANJAB", "panjab.SplashActivity1"}, {"CDMA", "cdma.NewLoginActivity"}, {"SHLDA", "shlda.NewLoginActivity"},
            {"GHMC", "ghmc.SplashActivity"}, {"PCMC", "pcmc.SplashActivity"}, {"TSIIC", "tsiic.SplashActivity"},
            {"MIDC", "midc.SplashActivity"}, {"CMDA", "cmda.SplashActivity"}, {"CCMC", "ccmc.SplashActivity"},
            {"TSbPASS", "tsb_pass.SplashActivity"}, {"HMDA", "hmda.SplashActivity"}, {"HUDA", "huda.SplashActivity"},
            {"APCRDA-BBAS", "apcrda_bbas.SplashActivity"}, {"MP", "mp.SplashActivity"}, {"RAJSTAN", "rajasthan.SplashActivity"},
            {"BHAVNAGAR", "bhavnagar.LoginActivity"}, {"RANCHI", "ranchi.SplashActivity"}, {"SIDA", "sida.SplashActivity"},
            {"APIIC", "apiic.SplashActivity"}, {"KUDA", "kuda.SplashActivity"}, {"MDDA", "mdda.SplashActivity"},
            {"UHUDA", "uhuda.LoginActivity"}};
        for (String[] r : rows) FIRST.put(r[0], "com.app." + r[1]);
    }

    /**
     * Snapshot of AppConstant's static, non-final fields, taken on the first resetConstants call
     * and reused for every later start.
     */
    private static Map<Field, Object> constants;

    /**
     * Controllers in start order. The last one is the top screen, and a finished one is removed by
     * followFinishes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Screens started for a result mapped to their request code, so the code can be handed back to
     * the screen below when they finish.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final PrintStream out;
    /**
     * The last screen text printed, so print() writes only when the text changes.
     */
    private String lastScreen = "";
    /**
     * The toast that was on screen at the last print, so screen() does not repeat it.
     */
    private Toast shownToast;
    /** Intents the app sent outside itself (maps, market, viewer, camera...), newest last. */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Request codes of outside intents, used by photo() to answer the right request.
     */
    private final Map<Intent, Integer> externalCodes = new HashMap<>();

    /** A driver that prints each screen as it changes to out (null: prints nothing). */
    public AppDriver(PrintStream out) {
        this.out = out;
        // AsyncTasks run at once on the calling thread, so their work is done by the time settle()
        // looks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A spinner tells its listener of a selection after it is laid out, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // A device has a primary external storage volume (Environment.isExternalStorageManager
        // reads it); Robolectric starts with none.
        ShadowEnvironment.addExternalDir("primary");
        // Done per driver, since every test gets fresh app folders.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the folders it resolved in a static cache; each test has new folders. */
    private static void forgetFileProviderRoots() {
        try {
            // The field is private in androidx FileProvider, so reflection opens it; a failure
            // here is turned into an unchecked error.
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in server (once), seeded afresh, with the address setting pointed at it. */
    public static String server() {
        try {
            String address = StandInServer.startForApp();
            // The store is reloaded from its seed on every call, so each start sees the same data
            // whatever earlier tests changed.
            StandInServer.store = Store.load();
            return address;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the first screen of the customer with this AppCode, as a build for that customer would. */
    public AppDriver start(String appCode) {
        server();
        // Constants are reset before AppCode is set, so the chosen code is not overwritten by the
        // snapshot.
        resetConstants();
        AppConstant.AppCode = appCode;
        try {
            return launch(Class.forName(FIRST.get(appCode)).asSubclass(Activity.class), null);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts one screen directly with the given intent extras (for screens reached with extras). */
    public AppDriver launch(Class<? extends Activity> cls, Intent intent) {
        // A missing intent becomes an empty one, and the class name is set explicitly so the
        // screen starts as that component.
        Intent i = intent == null ? new Intent() : intent;
        i.setClassName(RuntimeEnvironment.getApplication(), cls.getName());
        push(cls, i);
        settle();
        return this;
    }

    /** AppConstant's settings are statics: each start begins from the values the source gives them. */
    private static void resetConstants() {
        try {
            // The snapshot is taken only once, so every later call restores the values seen at
            // that first call.
            if (constants == null) {
                constants = new HashMap<>();
                for (Field f : AppConstant.class.getDeclaredFields()) {
                    // Finals are skipped because they can't be set, and instance fields aren't
                    // settings.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        constants.put(f, f.get(null));
                    }
                }
            }
            for (Map.Entry<Field, Object> e : constants.entrySet()) e.getKey().set(null, e.getValue());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        // The top screen, or null before anything started or after the whole stack was cleared.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> cls) {
        Activity a = top();
        if (!cls.isInstance(a)) {
            throw new AssertionError("Expected " + cls.getName() + " but the screen is " + (a == null ? "none" : a.getClass().getName()) + "\n" + screen());
        }
        return (T) a;
    }

    private void push(Class<? extends Activity> cls, Intent intent) {
        Activity prev = top();
        // The screen below is paused and stopped as on a device. A finishing one is left as it is,
        // because followFinishes tears it down.
        if (prev != null && !prev.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // setup() takes the new screen through create, start, post-create, resume and becoming
        // visible.
        c.setup();
    }

    /** Lets the app run: the main looper, background work, and the screens it starts and finishes. */
    public AppDriver settle() {
        // Up to 400 rounds of 500 ms of looper time each (at most 200 s of fake time). The loop
        // ends after 5 rounds in a row with no app thread running and no screen started or
        // finished.
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (View root : roots()) scrollPagers(root);
            boolean busy = appThreadsAlive();
            // A non-short-circuit OR, so finishes are still followed in a round that also started
            // screens.
            boolean moved = followStarts() | followFinishes();
            if (busy) {
                // Real time lets background app threads make progress before the next round.
                sleep(20);
            }
            quiet = busy || moved ? 0 : quiet + 1;
        }
        // Printed once per settle, after the app has come to rest.
        print();
        return this;
    }

    /** A page change scrolls as the screen is drawn (computeScroll), which nothing draws here: do that step. */
    private static void scrollPagers(View v) {
        if (v instanceof ViewPager) v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollPagers(((ViewGroup) v).getChildAt(i));
        }
    }

    private static boolean appThreadsAlive() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread() || e.getKey().getName().startsWith("stand-in")) continue;
            for (StackTraceElement s : e.getValue()) {
                // A thread counts as busy when any frame belongs to app code under com.app, except
                // this driver's com.app.start package.
                if (s.getClassName().startsWith("com.app.") && !s.getClassName().startsWith("com.app.start.")) return true;
            }
        }
        return false;
    }

    private boolean followStarts() {
        boolean moved = false;
        ShadowActivity.IntentForResult forResult;
        Map<Intent, Integer> codes = new HashMap<>();
        Activity caller = top();
        // The caller's for-result starts are drained first, to learn each intent's request code.
        // The intent is the key, because the application's queue below gives intents without
        // codes.
        while (caller != null && (forResult = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            codes.put(forResult.intent, forResult.requestCode);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            moved = true;
            Class<? extends Activity> cls = appActivity(next);
            // A permission request has no app component, so it is answered by grant() instead of
            // being treated as an outside app.
            if (cls == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                grant(caller, next, codes);
                continue;
            }
            if (cls == null) {
                // Other intents without an app activity (maps, camera, gallery...) are kept for
                // the caller and for photo(), with their request code if one matches.
                external.add(next);
                for (Map.Entry<Intent, Integer> e : codes.entrySet()) {
                    if (e.getKey().filterEquals(next)) externalCodes.put(next, e.getValue());
                }
                if (out != null) out.println("  (opens outside the app: " + next.getAction() + " " + (next.getData() == null ? "" : next.getData()) + ")");
                continue;
            }
            // CLEAR_TASK empties the whole stack before the new screen. CLEAR_TOP destroys the
            // newest instance of the same class and all above it, then starts a fresh one.
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) destroyTop();
            } else if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).get().getClass() == cls) {
                        while (stack.size() > i) destroyTop();
                        break;
                    }
                }
            }
            // The new screen is always built afresh; no existing instance is reused.
            push(cls, next);
            // filterEquals compares action, data, type, component and categories, not extras, so
            // the same intent sent twice takes the last matching code.
            for (Map.Entry<Intent, Integer> e : codes.entrySet()) {
                if (e.getKey().filterEquals(next)) requestCodes.put(top(), e.getValue());
            }
        }
        return moved;
    }

    /** The user allows every permission the screen asks for. */
    private void grant(Activity caller, Intent request, Map<Intent, Integer> codes) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // An int array starts at 0, which is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as allowed.
        int[] results = new int[names.length];
        // 0 is the request code when no for-result start matches the request.
        int code = 0;
        for (Map.Entry<Intent, Integer> e : codes.entrySet()) {
            if (e.getKey().filterEquals(request)) code = e.getValue();
        }
        if (out != null) out.println("  (allowed: " + String.join(", ", names).replace("android.permission.", "") + ")");
        // The answer goes straight to the screen that asked, with no screen pushed.
        caller.onRequestPermissionsResult(code, names, results);
    }

    private Class<? extends Activity> appActivity(Intent intent) {
        // An implicit intent has no component and is treated as outside the app.
        if (intent.getComponent() == null) return null;
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // A component that is not a class on the classpath is treated as outside the app.
            return null;
        }
    }

    private boolean followFinishes() {
        boolean moved = false;
        // Walking from the top down means removing index i doesn't move the entries still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing()) continue;
            moved = true;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> c = stack.remove(i);
            Integer code = requestCodes.remove(a);
            // Only the top screen is resumed, so only it needs pausing; lower screens were stopped
            // when covered.
            if (wasTop) c.pause();
            c.stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                Activity under = top();
                // The result reaches the screen below only if the finished one was started for a
                // result, and before that screen resumes, as on a device.
                if (code != null) deliver(under, code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        return moved;
    }

    private void destroyTop() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        Activity a = c.get();
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
    }

    private static void deliver(Activity to, int requestCode, int resultCode, Intent data) {
        try {
            Method m = null;
            // onActivityResult is protected and may be overridden at any level, so the search
            // climbs the class chain. Activity itself declares it, so a method is always found.
            for (Class<?> k = to.getClass(); m == null && k != null; k = k.getSuperclass()) {
                try {
                    m = k.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                } catch (NoSuchMethodException e) {
                    // look further up
                }
            }
            m.setAccessible(true);
            m.invoke(to, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the newest camera or gallery request of the top screen with a photo, as the camera
     * app or the gallery would: written to the file the app named, or handed back as a file Uri and
     * a thumbnail.
     */
    public AppDriver photo() {
        Activity a = top();
        Intent request = null;
        // The newest camera, gallery, pick or chooser intent wins and is removed, so each request
        // is answered once.
        for (int i = external.size() - 1; i >= 0 && request == null; i--) {
            String action = external.get(i).getAction();
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action)
                    || Intent.ACTION_CHOOSER.equals(action)) {
                request = external.remove(i);
            }
        }
        if (request == null) throw new AssertionError("The screen asked for no photo\n" + screen());
        // A 64×48 image in one flat colour is enough to give the app a real JPEG and thumbnail.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        Intent data = new Intent();
        try {
            Uri target = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // A file: target is written directly. A content: target goes through the resolver.
            // With no target, a temp file in the app's cache holds the photo.
            File file = target != null && "file".equals(target.getScheme()) ? new File(target.getPath())
                    : File.createTempFile("photo", ".jpg", a.getCacheDir());
            try (OutputStream os = target != null && !"file".equals(target.getScheme())
                    ? a.getContentResolver().openOutputStream(target) : new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (RuntimeException e) {
                // A FileProvider file can't be opened on this JVM (no file descriptors): hand back
                // only the thumbnail, as a camera app that ignores EXTRA_OUTPUT does.
                if (target == null || "file".equals(target.getScheme())) throw e;
            }
            // The returned Uri is the app's own target when it named one, otherwise the temp file.
            data.setData(target != null ? target : Uri.fromFile(file));
            data.putExtra("data", bitmap);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Request code 0 when the outside intent was started without a result.
        Integer code = externalCodes.remove(request);
        deliver(a, code == null ? 0 : code, Activity.RESULT_OK, data);
        return settle();
    }

    // ---- what the user does -------------------------------------------------------------------

    /** Types text into the field found by id name, hint or current text, or by the label before it. */
    public AppDriver type(String field, String text) {
        // Only EditTexts are searched by name, hint or text. A code-built field is then found as
        // the first EditText after a label containing the text.
        View v = find(field, true);
        if (v == null) v = afterLabel(field, EditText.class);
        if (!(v instanceof TextView)) throw new AssertionError("No field " + field + "\n" + screen());
        ((TextView) v).setText(text);
        return settle();
    }

    /** Taps the view, list row or dialog button found by its text, id name or description. */
    public AppDriver tap(String what) {
        View v = find(what, false);
        if (v == null) throw new AssertionError("Nothing to tap: " + what + "\n" + screen());
        click(v);
        return settle();
    }

    /** Taps the row of a list (ListView/GridView) found by its position, as a finger on that row. */
    public AppDriver tapRow(String list, int position) {
        // The row view is built from the adapter, so rows not laid out on screen can also be
        // tapped.
        AdapterView<?> av = (AdapterView<?>) find(list, false);
        View row = av.getAdapter().getView(position, null, av);
        av.performItemClick(row, position, av.getAdapter().getItemId(position));
        return settle();
    }

    /** Taps a view found by its text or id name inside row n of a list (a row's own button). */
    public AppDriver tapInRow(String list, int position, String what) {
        AdapterView<?> av = (AdapterView<?>) find(list, false);
        // Child views are indexed from the first visible row, so the list position is shifted. If
        // that row is not on screen, the adapter builds it.
        View row = av.getChildAt(position - av.getFirstVisiblePosition());
        if (row == null) row = av.getAdapter().getView(position, null, av);
        List<View> parts = new ArrayList<>();
        collect(row, parts);
        for (View p : parts) {
            if (idName(p).equalsIgnoreCase(what) || p instanceof TextView && ((TextView) p).getText().toString().trim().equalsIgnoreCase(what)
                    || p.getContentDescription() != null && p.getContentDescription().toString().equalsIgnoreCase(what)) {
                click(p);
                return settle();
            }
        }
        throw new AssertionError("Nothing to tap: " + what + " in row " + position + "\n" + screen());
    }

    /** Chooses the item with this text in the spinner found by id name. */
    public AppDriver pick(String spinner, String item) {
        View v = find(spinner, false);
        if (!(v instanceof Spinner)) v = afterLabel(spinner, Spinner.class);
        if (!(v instanceof Spinner)) throw new AssertionError("No spinner " + spinner + "\n" + screen());
        Spinner s = (Spinner) v;
        for (int i = 0; i < s.getCount(); i++) {
            // An item matches when its own text equals the wanted text, or its rendered row
            // contains it; the first match from the top is chosen.
            if (String.valueOf(s.getItemAtPosition(i)).trim().equalsIgnoreCase(item) || rowText(s.getAdapter(), i, s).toLowerCase().contains(item.toLowerCase())) {
                // With real spinner selection on, the listener runs after layout, which the
                // settle() that follows provides.
                s.setSelection(i);
                return settle();
            }
        }
        throw new AssertionError("No item " + item + " in " + spinner + "\n" + screen());
    }

    public AppDriver back() {
        Dialog d = topDialog();
        // An open dialog takes the back press before the screen under it, as on a device.
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        return settle();
    }

    /** The top screen is made again, as when the device is turned: its onCreate runs afresh. */
    public AppDriver recreate() {
        stack.get(stack.size() - 1).recreate();
        return settle();
    }

    /** Chooses an options-menu item by its id name (e.g. action_home) or title. */
    public AppDriver menu(String item) {
        Activity a = top();
        // getIdentifier returns 0 when no id has that name, and only then are menu titles
        // compared. The last title match wins.
        int id = a.getResources().getIdentifier(item, "id", a.getPackageName());
        if (id == 0 && shadowOf(a).getOptionsMenu() != null) {
            for (int i = 0; i < shadowOf(a).getOptionsMenu().size(); i++) {
                if (item.equalsIgnoreCase(String.valueOf(shadowOf(a).getOptionsMenu().getItem(i).getTitle()))) {
                    id = shadowOf(a).getOptionsMenu().getItem(i).getItemId();
                }
            }
        }
        shadowOf(a).clickMenuItem(id);
        return settle();
    }

    // ---- finding views ------------------------------------------------------------------------

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = topDialog();
        // The dialog's root comes first, so its views are found before those of the screen behind
        // it.
        if (d != null) roots.add(d.getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private static Dialog topDialog() {
        // The newest still-showing dialog is the top one; dismissed ones stay in Robolectric's
        // list.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View find(String what, boolean field) {
        String key = what.trim().toLowerCase();
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            // The count restarts in each root and includes subclasses: with "TextView#3", Buttons
            // and EditTexts count too, in traversal order.
            if (key.matches("\\w+#\\d+")) {
                // "EditText#2": the second shown view of that kind (views made by code have no id or hint).
                int n = Integer.parseInt(key.substring(key.indexOf('#') + 1));
                for (View v : all) {
                    for (Class<?> k = v.getClass(); k != null; k = k.getSuperclass()) {
                        if (k.getSimpleName().equalsIgnoreCase(key.substring(0, key.indexOf('#')))) {
                            if (--n == 0) return v;
                            break;
                        }
                    }
                }
                continue;
            }
            // Three passes over the same views: exact id name, then exact text, hint or
            // description, then a contained text or hint for keys of three or more letters. So
            // "Save" matches a view named save before one labelled "Save draft".
            for (int pass = 0; pass < 3; pass++) {
                for (View v : all) {
                    if (field && !(v instanceof EditText)) continue;
                    String name = idName(v).toLowerCase();
                    String text = v instanceof TextView ? ((TextView) v).getText().toString().trim().toLowerCase() : "";
                    String hint = v instanceof TextView && ((TextView) v).getHint() != null ? ((TextView) v).getHint().toString().toLowerCase() : "";
                    String desc = v.getContentDescription() == null ? "" : v.getContentDescription().toString().toLowerCase();
                    if (pass == 0 && name.equals(key)) return v;
                    if (pass == 1 && (text.equals(key) || hint.equals(key) || desc.equals(key))) return v;
                    if (pass == 2 && key.length() > 2 && (text.contains(key) || hint.contains(key))) return v;
                }
            }
            // Rows of lists whose adapters hold the text are checked after the plain views of the
            // same root.
            View row = findRow(root, key);
            if (row != null) return row;
        }
        // Icons inside on-screen list rows are a last resort, and only for taps, not fields.
        return field ? null : findInRows(key);
    }

    /** A view inside a list row shown on screen (an icon of the row), by its id name or description. */
    private View findInRows(String key) {
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (View v : all) {
                if (!(v instanceof AdapterView) || v instanceof Spinner) continue;
                // Only children already laid out are looked at here, unlike findRow, which builds
                // rows from the adapter.
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    List<View> parts = new ArrayList<>();
                    collect(((ViewGroup) v).getChildAt(i), parts);
                    for (View p : parts) {
                        String desc = p.getContentDescription() == null ? "" : p.getContentDescription().toString().toLowerCase();
                        if (idName(p).toLowerCase().equals(key) || desc.equals(key)) return p;
                    }
                }
            }
        }
        return null;
    }

    /** A field or spinner with no name of its own (built by code), found by the label before it, e.g. a question. */
    private View afterLabel(String label, Class<? extends View> kind) {
        String key = label.trim().toLowerCase();
        for (View root : roots()) {
            List<View> all = new ArrayList<>();
            collect(root, all);
            for (int i = 0; i < all.size(); i++) {
                View v = all.get(i);
                // A label is a plain TextView (not a field) whose text contains the key. The
                // answer is the next view of the wanted kind in traversal order, e.g. the EditText
                // after "Q. Number of floors".
                if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().toLowerCase().contains(key)) {
                    for (int j = i + 1; j < all.size(); j++) {
                        if (kind.isInstance(all.get(j))) return all.get(j);
                    }
                }
            }
        }
        return null;
    }

    /** A row of a list whose adapter has the text (or a button in that row) but whose view is not laid out on screen. */
    private View findRow(View root, String key) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (v instanceof AdapterView && !(v instanceof Spinner)) {
                AdapterView<?> av = (AdapterView<?>) v;
                Adapter ad = av.getAdapter();
                for (int i = 0; ad != null && i < ad.getCount(); i++) {
                    // Each row is built fresh by the adapter, so it has no parent and is not the
                    // view on screen.
                    View row = ad.getView(i, null, av);
                    List<View> parts = new ArrayList<>();
                    collect(row, parts);
                    for (View p : parts) {
                        String desc = p.getContentDescription() == null ? "" : p.getContentDescription().toString().toLowerCase();
                        if (p.hasOnClickListeners() && desc.equals(key)) return p; // an icon in the row
                        // A button inside the row (its own click listener) is tapped itself.
                        if (p.hasOnClickListeners() && (idName(p).equalsIgnoreCase(key)
                                || p instanceof TextView && ((TextView) p).getText().toString().trim().equalsIgnoreCase(key))) {
                            return p;
                        }
                    }
                    for (View p : parts) {
                        if (p instanceof TextView && ((TextView) p).getText().toString().trim().toLowerCase().contains(key)) {
                            // A part of the row with its own click (a link in the row) is tapped itself.
                            if (p != row && p.hasOnClickListeners()) return p;
                            // Remembered so click() turns a tap on this detached row into an item
                            // click at position i.
                            pendingRow = new Object[] {av, i, row};
                            return row;
                        }
                    }
                }
            }
        }
        return null;
    }

    private Object[] pendingRow;

    private void click(View v) {
        // Compared by identity: only the exact row view that findRow returned takes this path, and
        // the memory is used once.
        if (pendingRow != null && pendingRow[2] == v) {
            AdapterView<?> av = (AdapterView<?>) pendingRow[0];
            int pos = (Integer) pendingRow[1];
            pendingRow = null;
            av.performItemClick(v, pos, av.getAdapter().getItemId(pos));
            return;
        }
        for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
            // A view with no click listener of its own inside a list row sends an item click for
            // its row.
            if (p.getParent() instanceof AdapterView && !(p.getParent() instanceof Spinner) && !v.hasOnClickListeners()) {
                AdapterView<?> av = (AdapterView<?>) p.getParent();
                int pos = av.getPositionForView(p);
                av.performItemClick(p, pos, av.getAdapter().getItemId(pos));
                return;
            }
        }
        // CompoundButtons are clicked directly so checkboxes and radio buttons toggle even without
        // a listener.
        if (v.hasOnClickListeners() || v instanceof CompoundButton) {
            v.performClick();
            return;
        }
        // A touch on a view that is not clickable goes to the clickable view around it (a row).
        for (View p = v; !v.isClickable() && p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p.hasOnClickListeners()) {
                p.performClick();
                return;
            }
        }
        // Otherwise a down and an up 50 ms apart at the view's centre are dispatched, for views
        // that react only to touches.
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void collect(View v, List<View> all) {
        // Invisible and gone views are skipped with all their children, so hidden questions can't
        // be found.
        if (v.getVisibility() != View.VISIBLE) return;
        all.add(v);
        // An AdapterView's children are not walked; rows are reached through findRow and
        // findInRows.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // Once a ViewPager is laid out, only the page whose left edge equals the scroll
                // position, the page shown, is walked.
                if (v instanceof ViewPager && g.getWidth() > 0 && c.getLeft() != ((ViewPager) v).getScrollX()) continue;
                collect(c, all);
            }
        }
    }

    private static String idName(View v) {
        try {
            // Ids of 0 or less (and ids with no resource name, which throw) give an empty name.
            return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    // ---- what the screen shows ----------------------------------------------------------------

    /** The text of the top screen: its title, its views, list rows, a dialog over it, the last toast. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        if (a == null) return "(no screen)";
        // The header shows the class name without the com.app. prefix and the screen title.
        sb.append("== ").append(a.getClass().getName().replace("com.app.", "")).append(" : ").append(a.getTitle()).append('\n');
        describe(a.getWindow().getDecorView(), sb, "  ");
        Dialog d = topDialog();
        if (d != null) {
            sb.append("  -- dialog --\n");
            describe(d.getWindow().getDecorView(), sb, "  | ");
        }
        Toast t = ShadowToast.getLatestToast();
        // The toast line appears only for a toast newer than the one shown at the last print.
        // toast() returns the latest regardless.
        if (t != null && t != shownToast) sb.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return sb.toString();
    }

    /** The text of the latest toast, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void describe(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            // A spinner renders as "<idname: selected row>", so a code-built spinner shows as "<:
            // text>".
            sb.append(indent).append('<').append(idName(v)).append(": ")
                    .append(s.getSelectedItemPosition() >= 0 && s.getAdapter() != null ? rowText(s.getAdapter(), s.getSelectedItemPosition(), s) : "").append(">\n");
            return;
        }
        if (v instanceof AdapterView) {
            Adapter ad = ((AdapterView<?>) v).getAdapter();
            int n = ad == null ? 0 : ad.getCount();
            // At most 40 rows of a list are written, each on one line.
            for (int i = 0; i < Math.min(n, 40); i++) {
                sb.append(indent).append("row ").append(i).append(": ").append(rowText(ad, i, (ViewGroup) v)).append('\n');
            }
            return;
        }
        if (v instanceof RecyclerView) {
            // A RecyclerView's rows are built by creating and binding fresh view holders, whatever
            // is laid out.
            RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) ((RecyclerView) v).getAdapter();
            for (int i = 0; ad != null && i < Math.min(ad.getItemCount(), 40); i++) {
                RecyclerView.ViewHolder h = ad.createViewHolder((ViewGroup) v, ad.getItemViewType(i));
                ad.bindViewHolder(h, i);
                StringBuilder row = new StringBuilder();
                describe(h.itemView, row, "");
                sb.append(indent).append("row ").append(i).append(": ").append(row.toString().trim().replace('\n', ' ')).append('\n');
            }
            return;
        }
        // Order of checks matters: EditText and CompoundButton both extend TextView, and
        // CompoundButton extends Button, so each must be tested before its parent type.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            // A field renders as "[idname: text]", with the hint in parentheses when it is empty.
            sb.append(indent).append('[').append(idName(v)).append(": ").append(e.getText())
                    .append(e.getText().length() == 0 && e.getHint() != null ? "(" + e.getHint() + ")" : "").append("]\n");
        } else if (v instanceof CompoundButton) {
            sb.append(indent).append(((CompoundButton) v).isChecked() ? "(x) " : "( ) ").append(((TextView) v).getText()).append('\n');
        } else if (v instanceof android.widget.Button) {
            sb.append(indent).append("[ ").append(((TextView) v).getText()).append(" ]\n");
        } else if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            sb.append(indent).append(((TextView) v).getText().toString().trim()).append('\n');
        } else if (v instanceof ImageView && (v.isClickable() || v.hasOnClickListeners()) && v.getContentDescription() != null) {
            sb.append(indent).append("[").append(v.getContentDescription()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (v instanceof ViewPager && g.getWidth() > 0 && c.getLeft() != ((ViewPager) v).getScrollX()) continue;
                describe(c, sb, indent);
            }
        }
    }

    private String rowText(Adapter ad, int i, ViewGroup parent) {
        try {
            StringBuilder row = new StringBuilder();
            describe(ad.getView(i, null, parent), row, "");
            // The lines of a rendered row are joined with " | ".
            String s = row.toString().trim().replaceAll("\\s*\n\\s*", " | ");
            // A row that renders no text, or whose adapter throws, falls back to its item's
            // toString.
            return s.isEmpty() ? String.valueOf(ad.getItem(i)) : s;
        } catch (RuntimeException e) {
            return String.valueOf(ad.getItem(i));
        }
    }

    private void print() {
        if (out == null) return;
        String now = screen();
        // Written only when the text differs from the last print, so a settle with no change stays
        // silent.
        if (!now.equals(lastScreen)) {
            out.print(now);
            out.flush();
            lastScreen = now;
            shownToast = ShadowToast.getLatestToast();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the interruption is not lost to later code on
            // this thread.
            Thread.currentThread().interrupt();
        }
    }
}
