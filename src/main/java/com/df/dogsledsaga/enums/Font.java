/*
 * Bitmap fonts keyed by a base file name, with flags for outline, decoration and all caps. getData
 * and getOutlineData each load their font data from internal files on first call, then keep it on
 * the constant, so every caller shares one loaded copy per font.
 */
package com.df.dogsledsaga.enums;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public enum Font {

    RONDA("pf_ronda_seven", true, false, false),
    RONDA_BOLD("pf_ronda_seven_bold", true, false, true),
    SUPERSCRIPT("superscript", true, false, false),
    TEMPESTA("pf_tempesta_five_compressed", true, false, true),
    WESTA("pf_westa_seven_condensed", true, false, false);

    Font(String filename, boolean outline, boolean decorated, boolean allCaps) {
        this.filename = filename;
        this.outline = outline;
        this.decorated = decorated;
        this.allCaps = allCaps;
    }

    public BitmapFont.BitmapFontData getData() {
        if (data == null) {
            data = createData();
        }

        return data;
    }

    public BitmapFont.BitmapFontData getOutlineData() {
        // Without an outline, this returns null and never tries to load the outline file.
        if (!outline) return null;

        if (outlineData == null) {
            outlineData = createOutlineData();
        }

        return outlineData;
    }

    private BitmapFont.BitmapFontData createData() {
        // The path is "data/fonts/" plus the base name plus ".fnt", so RONDA loads
        // data/fonts/pf_ronda_seven.fnt; false asks libGDX not to flip the glyphs vertically.
        return new BitmapFont.BitmapFontData(Gdx.files.internal("data/fonts/" + filename + ".fnt"), false);
    }

    private BitmapFont.BitmapFontData createOutlineData() {
        if (!outline) return null;

        // Uses the same base name with an "_outline" suffix before ".fnt".
        return new BitmapFont.BitmapFontData(Gdx.files.internal("data/fonts/" + filename + "_outline.fnt"), false);
    }

    public String getFilename() {
        return filename;
    }

    public boolean isDecorated() {
        return decorated;
    }

    public boolean hasOutline() {
        return outline;
    }

    public boolean isAllCaps() {
        return allCaps;
    }

    /**
     * Null until the matching getter first loads it.
     */
    private BitmapFont.BitmapFontData data, outlineData;

    private final String filename;
    private final boolean outline;
    private final boolean decorated;
    private final boolean allCaps;

}
