/*
 * Drives the game's lifecycle as a libGDX Game. create sets up the screen and music managers,
 * clears the screen and queues every texture atlas and sound effect on a shared AssetManager. Each
 * render then polls that manager; once loading finishes it initialises the atlas manager and shows
 * a screen, and from then on it hands frames to the current screen and advances the music. The
 * static instance and assetManager are shared across the program, and dispose tears down screens,
 * assets and renderers.
 */
package com.df.dogsledsaga;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.RendererManager;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.MusicManager;
import com.df.dogsledsaga.managers.ScreenManager;

public class DogSledSaga extends Game {
    /**
     * Points at the most recently constructed game; a second construction replaces it and logs
     * that it did.
     */
    public static DogSledSaga instance;
    /**
     * Static so the queued assets outlive one game object; null means nothing has been queued yet.
     */
    public static AssetManager assetManager;
    public boolean loaded;
    /**
     * Seconds spent loading, only used for the log line once loading completes.
     */
    private float loadTime;
    public static ICursorHelper cursorHelper;

    public DogSledSaga(ICursorHelper cursorHelper) {
        DogSledSaga.cursorHelper = cursorHelper;
        if (instance != null) {
            Gdx.app.log("Game", "instanceReplaced");
        }
        instance = this;
    }

    @Override
    public void create() {
        Gdx.app.log("Game", "create");

        ScreenManager.getInstance().initialize(this);
        MusicManager.init();

        Gdx.graphics.setTitle("Dog Sled Saga");

        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);


        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The hardware cursor is hidden from the start, before any asset has loaded.
        cursorHelper.setHWCursorVisible(false);

        setupLoad();
    }

    @Override
    public void render() {
        // Until every queued asset is loaded, no screen renders and music does not advance.
        if (!loaded) {
            updateLoad();
        } else {
            super.render();
            MusicManager.update(Gdx.graphics.getDeltaTime());
        }
    }

    private void updateLoad() {
        loadTime += Gdx.graphics.getDeltaTime();
        // update returns true only once the whole queue is finished, so the steps below run a
        // single time per load.
        if (assetManager.update()) {
            Gdx.app.log("loaded in", loadTime + " seconds");

            // Runs only after the atlas PNGs are in memory.
            TextureAtlasManager.init();

            loaded = true;

            startScreen();
        }
    }

    private void startScreen() {
        // With no current screen the title screen opens; otherwise the screen already held by the
        // manager is shown again.
        if (ScreenManager.getInstance().getCurrentScreen() == null) {
            ScreenManager.getInstance().show(ScreenList.TITLE_SCREEN);
        } else {
            ScreenManager.getInstance().show(ScreenManager.getInstance().getCurrentScreen(), false);
        }
    }

    private void setupLoad() {
        loadTime = 0;

        // Queuing is skipped when the manager already exists; dispose sets it back to null so a
        // later create loads again.
        if (assetManager == null) {
            assetManager = new AssetManager();

            Gdx.files.internal("data/atlases/").list();
            // list.txt holds one atlas name per line
            String[] atlasNames = Gdx.files.internal("data/atlases/list.txt").readString()
                    .replaceAll("\\r?\\n|\\r", "\n").split("\n");
            TextureAtlasManager.atlasNames = new Array<String>(atlasNames);
            for (String atlasName : atlasNames) {
                FileHandle atlasPNGHandle = Gdx.files.internal("data/atlases/" + atlasName + ".png");
                // Each atlas image is loaded as a Pixmap under its internal path, e.g. "forest"
                // gives data/atlases/forest.png.
                assetManager.load(atlasPNGHandle.path(), Pixmap.class);

            }

            for (SoundEffect sound : SoundEffect.values()) {
                String[] names = sound.getAllNames();
                for (String name : names) {
                    // Every name of every sound effect is queued under sfx/ with the platform's
                    // sound extension.
                    assetManager.load("sfx/" + name + AudioManager.getSoundExt(), Sound.class);
                }
            }
        }
    }


    @Override
    public void dispose() {
        Gdx.app.log("Game", "dispose");
        super.dispose();

        // Clears the Game's screen so render has nothing left to draw after the shared resources
        // below are released.
        setScreen(null);

        ScreenManager.getInstance().dispose();

        assetManager.dispose();
        // Reset so a later setupLoad builds a fresh manager and queues everything again.
        assetManager = null;

        TextureAtlasManager.dispose();
        RendererManager.dispose();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }
}
