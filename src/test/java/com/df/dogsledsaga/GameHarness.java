package com.df.dogsledsaga;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogFoodCollision;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.c.sled.AimArc;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.buttons.ButtonDisplay;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;

/**
 * Starts the real game once per test JVM, as Main starts it (one LWJGL window under Xvfb), and
 * drives it from the test thread: work runs on the render thread, input goes to the screen's own
 * input processor in window pixels.
 */
public class GameHarness {
    /**
     * Wall-clock limit in seconds, for loading and for each wait on the render thread.
     */
    private static final long TIMEOUT_S = 60;

    public static synchronized void start() throws Exception {
        // Synchronized, so only the first caller starts the game. Later callers just wait for it
        // to finish loading.
        if (DogSledSaga.instance == null) Main.main(new String[0]);
        long end = System.currentTimeMillis() + TIMEOUT_S * 1000;
        while (DogSledSaga.instance == null || !DogSledSaga.instance.loaded) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the game did not load");
            Thread.sleep(50);
        }
        // Two frames pass after loading before a test drives the game.
        frames(2);
    }

    /** Runs on the render thread and returns its result. */
    public static <T> T on(Callable<T> work) throws Exception {
        // One-element arrays carry the result and error out of the lambda, which can capture only
        // effectively final locals.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result[0] = work.call();
            } catch (Exception e) {
                // Exceptions are rethrown on the test thread. An Error from work is not caught:
                // the latch still opens through finally, and on() returns null.
                error[0] = e;
            } finally {
                done.countDown();
            }
        });
        // await also makes result and error, written on the render thread, visible here.
        if (!done.await(TIMEOUT_S, TimeUnit.SECONDS)) throw new AssertionError("the render thread is stuck");
        if (error[0] != null) throw error[0];
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    public static void run(Runnable work) throws Exception {
        on(() -> {
            work.run();
            return null;
        });
    }

    /** Lets the game render the given number of frames. */
    public static void frames(int count) throws Exception {
        // Each empty run waits for the one before, so the runs land on separate frames.
        for (int i = 0; i < count; i++) run(() -> { });
    }

    /**
     * Lets the game run for the given seconds of its own time: a frame advances the game by its
     * delta, capped at a fifteenth of a second as RenderableScreen caps it, so a slow machine
     * waits longer.
     */
    public static void seconds(float s) throws Exception {
        within(s, () -> false);
    }

    /**
     * Lets frames pass until the check, run on the render thread once a frame, holds; false if it
     * doesn't within the given seconds of game time.
     */
    public static boolean within(float s, Callable<Boolean> check) throws Exception {
        float[] passed = {0};
        Callable<Integer> frame = () -> {
            // The check runs before time is added, so it gets one try even when s is 0.
            if (check.call()) return 1;
            // For example, at 5 fps each frame counts only 1/15 s. One second of game time then
            // takes 15 frames, 3 s of wall time.
            passed[0] += Math.min(Gdx.graphics.getDeltaTime(), 1f / 15f);
            // 1 means the check held, 0 means time ran out, -1 means keep going.
            return passed[0] > s ? 0 : -1;
        };
        // Each on() call is a separate frame.
        for (int result; ; ) if ((result = on(frame)) >= 0) return result == 1;
    }

    /**
     * Holds the mouse down in the middle of the view, above the dogs, and lets go once the aim
     * arc points just short of the mouth of the given dog of the team, where the food comes down
     * into it, as a player aims. A frame moves the arc at most 16 (four steps of 4), so each pass
     * over the mouth has a frame within 8.
     */
    public static void throwAt(int dog) throws Exception {
        // Window pixels, not the 426 x 240 view.
        int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
        World world = on(GameHarness::currentWorld);
        Entity arc = on(() -> world.getManager(TagManager.class).getEntity("AimArc"));
        AimArc aim = arc.getComponent(AimArc.class);
        Position from = arc.getComponent(Position.class);
        Entity target = on(() -> world.getManager(GroupManager.class).getEntities("Dogs").get(dog));
        run(() -> Gdx.input.getInputProcessor().touchDown(x, y, 0, 0));
        boolean aimed = within(5, () -> {
            float mouth = target.getComponent(Position.class).x + target.getComponent(DogFoodCollision.class).hitX;
            // Also waits while the arc is inactive or still delayed.
            if (!aim.active || aim.delay > 0 || Math.abs(mouth - 15 - from.x - aim.dist) > 8) return false;
            Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
            return true;
        });
        // If the aim never lined up within 5 s, the mouse is still released.
        if (!aimed) run(() -> Gdx.input.getInputProcessor().touchUp(x, y, 0, 0));
    }

    public static Screen show(ScreenList screen) throws Exception {
        Screen shown = on(() -> ScreenManager.getInstance().show(screen));
        // Two frames pass before returning.
        frames(2);
        return shown;
    }

    public static ScreenList current() throws Exception {
        return on(() -> ScreenManager.getInstance().getCurrentScreen());
    }

    /** A click at a point in the game's 426 x 240 view (y up), as the player makes it with the mouse. */
    public static void click(float x, float y) throws Exception {
        touch(x, y);
        frames(2);
    }

    /** Presses and releases at a point without waiting for the next frames. */
    public static void touch(float x, float y) throws Exception {
        run(() -> {
            // Scales from the view to the window and flips y, since window y grows downward. On an
            // 852 x 480 window, (213, 60) becomes (426, 360).
            int sx = (int) (x / GameRes.VIRTUAL_WIDTH * Gdx.graphics.getWidth());
            int sy = (int) (Gdx.graphics.getHeight() - y / GameRes.VIRTUAL_HEIGHT * Gdx.graphics.getHeight());
            Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
            // Down and up in the same runnable, so both reach the screen within one frame.
            Gdx.input.getInputProcessor().touchUp(sx, sy, 0, 0);
        });
    }

    /** Clicks the middle of the enabled button of the current screen that shows the given label. */
    public static void clickButton(String label) throws Exception {
        Rectangle r = button(label);
        click(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** The world of the current screen; call on the render thread. */
    public static World currentWorld() {
        // A current screen that is not a RenderableScreen throws ClassCastException.
        return ((RenderableScreen) ScreenManager.getInstance().getScreenInstance(ScreenManager.getInstance().getCurrentScreen())).getWorld();
    }

    /** The hit rectangle of the enabled button of the current screen that shows the given label. */
    public static Rectangle button(String label) throws Exception {
        Rectangle r = on(() -> {
            World world = currentWorld();
            // Scans every id ever created and skips inactive ones. The first enabled button that
            // matches wins.
            for (int id = 0; id < world.getEntityManager().getTotalCreated(); id++) {
                if (!world.getEntityManager().isActive(id)) continue;
                Entity e = world.getEntity(id);
                Button button = e.getComponent(Button.class);
                Display display = e.getComponent(Display.class);
                if (button != null && button.enabled && display != null && shows(display.displayable, label))
                    return new Rectangle(button.rectangle);
            }
            return null;
        });
        if (r == null) throw new AssertionError("no button " + label + " on " + current());
        return r;
    }

    private static boolean shows(IDisplayable d, String label) {
        // The label match ignores case.
        if (d instanceof Text) return ((Text) d).getString().equalsIgnoreCase(label);
        // Looks into button icons and nested sprite children, at any depth.
        if (d instanceof ButtonDisplay) return shows(((ButtonDisplay) d).getIcon(), label);
        if (d instanceof NestedSprite) {
            NestedSprite ns = (NestedSprite) d;
            for (int i = 0; i < ns.getChildCount(); i++) if (shows(ns.getSprite(i), label)) return true;
        }
        return false;
    }

    public static void key(int keycode) throws Exception {
        run(() -> {
            Gdx.input.getInputProcessor().keyDown(keycode);
            Gdx.input.getInputProcessor().keyUp(keycode);
        });
        frames(2);
    }

    /** Opens a screen as the player does: F2 on the main menu, Down until its entry is selected, Enter. */
    public static void fromDebugMenu(ScreenList screen) throws Exception {
        show(ScreenList.MAIN_MENU);
        // the first-run notice comes first while no save exists
        for (int i = 0; i < 40 && current() != ScreenList.MAIN_MENU; i++) {
            // 213, 120 is the middle of the view. Up to 40 tries are made, 0.3 s of game time
            // apart.
            click(213, 120);
            seconds(0.3f);
        }
        key(Keys.F2);
        // At most 10 presses. If the entry isn't reached, Enter opens whatever is selected and
        // waitFor throws after its timeout.
        for (int i = 0; i < 10 && !screen.toString().equals(selectedEntry()); i++) key(Keys.DOWN);
        key(Keys.ENTER);
        waitFor(screen);
    }

    /** The text of the current menu's selected entry. */
    public static String selectedEntry() throws Exception {
        return on(() -> {
            World world = currentWorld();
            for (int id = 0; id < world.getEntityManager().getTotalCreated(); id++) {
                // Inactive ids give null instead of being looked up.
                Entry entry = world.getEntityManager().isActive(id) ? world.getEntity(id).getComponent(Entry.class) : null;
                if (entry != null && entry.selected) return entry.text.getString();
            }
            return null;
        });
    }

    /** Waits, letting frames pass, until the given screen is current. */
    public static void waitFor(ScreenList screen) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_S * 1000;
        // Polls one frame at a time. The limit is wall-clock time, unlike within().
        while (current() != screen) {
            if (System.currentTimeMillis() > end) throw new AssertionError("still on " + current() + ", not " + screen);
            frames(1);
        }
    }
}
