/*
 * Starts the desktop build. It configures an LWJGL window at twice the virtual resolution with
 * icons, then launches the game through an anonymous subclass that installs a pointer hook after
 * create, reinstalls it when fullscreen toggles and removes it on dispose. The hook exists only
 * when the OS name is exactly "windows 8"; pressing the pointer then disallows the game cursor on
 * the shared cursor helper.
 */
package com.df.dogsledsaga;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.df.dogsledsaga.natives.WMPointerHooker;

import org.lwjgl.opengl.Display;

public class Main {
    private static WMPointerHooker pointerHooker;

    public static void main(String[] args) {
        // libGDX 1.9.14's LWJGL 2 backend makes empty textures (frame buffers) through an offset
        // call that LWJGL's checks refuse when no unpack buffer is bound.
        System.setProperty("org.lwjgl.util.NoChecks", "true");
        final LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
        cfg.title = "Dog Sled Saga";
        int scale = 2;
        // With scale 2 the window opens at 852×480.
        cfg.width = GameRes.VIRTUAL_WIDTH * scale;
        cfg.height = GameRes.VIRTUAL_HEIGHT * scale;
        // No depth buffer is requested.
        cfg.depth = 0;
        cfg.a = 0;
        cfg.addIcon("data/icons/icon-128.png", Files.FileType.Internal);
        cfg.addIcon("data/icons/icon-32.png", Files.FileType.Internal);
        cfg.addIcon("data/icons/icon-16.png", Files.FileType.Internal);

        // The same helper is passed to the game and to the pointer hook, so both act on one cursor
        // state.
        final DekstopCursorHelper cursorHelper = new DekstopCursorHelper();

        new LwjglApplication(new DogSledSaga(cursorHelper) {
            // Fullscreen state seen at the last hook install, compared on each resize.
            public boolean prevFullscreen;

            @Override
            public void create() {
                super.create();
                if (pointerHooker != null) {
                    pointerHooker.setHook();
                    prevFullscreen = Display.isFullscreen();
                }
            }

            @Override
            public void resize(int width, int height) {
                super.resize(width, height);
                // Only a change in fullscreen state triggers a reinstall; plain window resizes
                // leave the hook alone.
                if (pointerHooker != null && Display.isFullscreen() != prevFullscreen) {
                    prevFullscreen = Display.isFullscreen();
                    pointerHooker.unsetHook();
                    pointerHooker.setHook();
                }
            }

            @Override
            public void dispose() {
                super.dispose();
                if (pointerHooker != null) {
                    pointerHooker.unsetHook();
                }
            }
        }, cfg);

        // The lowercased OS name must equal "windows 8" exactly; any other version leaves
        // pointerHooker null and every hook call above is skipped.
        if (System.getProperty("os.name").toLowerCase().equals("windows 8")) {
            pointerHooker = new WMPointerHooker() {
                @Override
                public void setPointerDown(boolean pointerDown) {
                    super.setPointerDown(pointerDown);
                    // The game cursor is allowed only while no pointer is held down.
                    cursorHelper.setGameCursorAllowed(!pointerDown);
                }
            };
        }
    }
}
