/*
 * Holds one shared SpriteBatch and one FramebufferManager in static fields. Each is created on
 * first request. A request with fresh=true disposes the current instance and builds a new one, and
 * dispose releases both. loadShader reads shader source files once per name and compiles a new
 * ShaderProgram on every call.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.HashMap;
import java.util.Map;

public class RendererManager {

    private static SpriteBatch batch;
    private static FramebufferManager fbManager;

    /**
     * With fresh=true the previous batch is disposed, so any reference a caller still holds points
     * to a disposed object.
     */
    public static SpriteBatch getSpriteBatch(boolean fresh) {
        if (fresh && batch != null) {
            batch.dispose();
            batch = null;
        }
        if (batch == null) {
            batch = new SpriteBatch();
        }
        return batch;
    }

    public static FramebufferManager getFBManager(boolean fresh) {
        if (fresh && fbManager != null) {
            fbManager.dispose();
            fbManager = null;
        }
        if (fbManager == null) {
            fbManager = new FramebufferManager();
        }
        return fbManager;
    }

    public static void dispose() {
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        if (fbManager != null) {
            fbManager.dispose();
            fbManager = null;
        }
    }

    /**
     * Caches source text only: vertex shader at index 0, fragment shader at index 1. Compiled
     * programs are not cached, so each loadShader call returns a new program for the caller to
     * dispose.
     */
    private static Map<String, String[]> shaders = new HashMap<String, String[]>();

    public static ShaderProgram loadShader(String name) {

        if (!shaders.containsKey(name)) {
            String[] strings = new String[2];

            // Both files come from data/shaders/<name>.vert and .frag. The cache entry is stored
            // only after both reads return.
            strings[0] = Gdx.files.internal("data/shaders/" + name + ".vert").readString();//get shader source
            strings[1] = Gdx.files.internal("data/shaders/" + name + ".frag").readString();
            shaders.put(name, strings);
        }

        String[] strings = shaders.get(name);
        ShaderProgram shader = new ShaderProgram(strings[0], strings[1]);

        // The log is only printed; the program is returned whatever the log says.
        if (shader.getLog().length() != 0) { //print the shader log if we have one
            Gdx.app.log(name + " log:", shader.getLog());
        }

        return shader;
    }
}
