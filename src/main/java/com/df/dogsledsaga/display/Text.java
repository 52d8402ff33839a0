/*
 * Renders a string built from one or more styled segments with a libGDX BitmapFont, optionally
 * drawing a second outline font behind the fill. Setters only record changes in the shared
 * TextConfig or the segments and raise the dirty flag. Measuring getters and draw call
 * updateCaches first. updateCaches builds a color-markup string per layer, scales the fonts,
 * measures the layout, derives alignment offsets, fills the glyph caches and reapplies the stored
 * position. Drawing can stop at a truncate index so only a leading run of glyphs appears.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.utils.Range;

public class Text implements IDisplayable {
    /**
     * Scratch color shared by every instance while markup is built; its value only matters inside
     * a single updateStructures pass.
     */
    private static Color tmpColor = new Color();

    private float x, y;
    private String string;
    private TextConfig config;
    private Array<TextSegment> segments;
    private BitmapFont font;
    private BitmapFontCache fontCache;
    private GlyphLayout bounds = new GlyphLayout();
    private String formattingString;

    private boolean outline;
    private BitmapFont outlineFont;
    private BitmapFontCache outlineFontCache;
    private GlyphLayout outlineBounds = new GlyphLayout();
    private String outlineFormattingString;

    /**
     * -1 means draw everything; any other value is the number of leading glyphs drawn.
     */
    private int truncateIndex = -1;
    private boolean dirty = true;
    /**
     * alphaModulation starts at 0, so markup built in a constructor has zero alpha until the first
     * draw with a non-zero alpha marks the text dirty and rebuilds it.
     */
    private float xOffset, yOffset, outlineXOffset, outlineYOffset, alphaModulation;

    public Text(String string, Font fontType) {
        this(string, fontType, Align.left);
    }

    public Text(String string, Font fontType, int alignment) {
        this.config = new TextConfig(fontType, alignment);
        TextSegment segment = new TextSegment(string);
        segments = new Array<>(1);
        segments.add(segment);
        updateCaches();
    }

    /**
     * The outline flag is stored on the segment but only takes effect if the chosen font reports
     * hasOutline.
     */
    public Text(String string, Font fontType, boolean outline) {
        this.config = new TextConfig(fontType);
        TextSegment segment = new TextSegment(string);
        segment.outline = outline;
        segments = new Array<>(1);
        segments.add(segment);
        updateCaches();
    }

    public Text(String string) {
        this(string, Font.RONDA);
    }

    /**
     * Uses a default TextConfig, so the font is RONDA, left-aligned and bottom-anchored.
     */
    public Text(TextSegment... segments) {
        this.config = new TextConfig();
        this.segments = new Array<>(segments);
        updateCaches();
    }

    public Text(TextConfig config, String string) {
        this.config = config;
        TextSegment segment = new TextSegment(string);
        segments = new Array<>(1);
        segments.add(segment);
        updateCaches();
    }

    public Text(TextConfig config, Array<TextSegment> segments) {
        this(config, segments.toArray());
    }

    public Text(TextConfig config, TextSegment... segments) {
        this.config = config;
        this.segments = new Array<>(segments);
        updateCaches();
    }

    public Text(TextPayload payload) {
        this(payload.config, payload.segments);
    }

    /**
     * Rebuilds the plain string and two parallel markup strings, one for the fill and one for the
     * outline layer, with one color tag before each segment's text.
     */
    private void updateStructures() {
        string = "";
        formattingString = "";
        outlineFormattingString = "";
        outline = false;
        for (int i = 0; i < segments.size; i++) {
            TextSegment segment = segments.get(i);
            // Once any segment is outlined the flag stays true for the rest of the loop, but it is
            // false whenever the font has no outline data.
            outline = config.font.hasOutline() && (outline || segment.outline);
            string += segment.string;
            // Upper-casing applies only to the drawn markup; the plain string keeps the segment
            // text as given.
            String processed = config.font.isAllCaps() ? segment.string.toUpperCase() : segment.string;

            // Color markup for the segment's fill
            Color color = tmpColor.set(segment.color != null ? segment.color : segment.outline && config.outlineFontColor != null ? config.outlineFontColor : config.fontColor);
            // Halves RGB and multiplies alpha by the draw alpha. White drawn at alpha 0.8 becomes
            // (0.5, 0.5, 0.5, 0.8), written as an eight-digit rrggbbaa hex tag.
            color.mul(0.5f, 0.5f, 0.5f, alphaModulation);
            formattingString += "[#" + color.toString() + "]";

            // Color markup for the segment's outline (clear when not outlined)
            color = tmpColor.set(segment.outline ? (segment.outlineColor != null ? segment.outlineColor : config.outlineColor) : Color.CLEAR);
            color.mul(0.5f, 0.5f, 0.5f, alphaModulation);
            outlineFormattingString += "[#" + color.toString() + "]";

            formattingString += processed;
            outlineFormattingString += processed;
        }
    }

    public void update() {
        updateCaches();
    }

    private void updateCaches() {
        if (font == null) {
            // The flip argument makes y grow downward; markup must be enabled or the color tags
            // would be drawn as text.
            font = new BitmapFont(config.font.getData(), TextureAtlasManager.findRegion(config.font.getFilename()), true);
            font.getData().markupEnabled = true;
            fontCache = font.getCache();
        }

        updateStructures();

        // Comes after updateStructures because the outline flag is only known once the segments
        // are scanned.
        if (outline && outlineFont == null) {
            outlineFont = new BitmapFont(config.font.getOutlineData(), TextureAtlasManager.findRegion(config.font.getFilename() + "_outline"), true);
            outlineFont.getData().markupEnabled = true;
            outlineFontCache = outlineFont.getCache();
        }

        fontCache.clear();
        if (outlineFontCache != null) outlineFontCache.clear();
        // Scale is applied before measuring, since updateBounds and the getScale call in
        // updateOffsets both read the scaled font.
        font.getData().setScale(config.scale);
        if (outline) outlineFont.getData().setScale(config.scale);

        // The offsets depend on the fresh bounds, and the caches are rebuilt at the origin, so the
        // stored x and y are reapplied afterwards.
        updateBounds();
        updateOffsets();

        // A wrap width of 0 disables wrapping; otherwise the cache wraps within the width measured
        // in updateBounds.
        if (config.wrapW == 0) {
            fontCache.setText(formattingString, -xOffset, yOffset, bounds.width, config.alignment, false);
        } else {
            fontCache.setText(formattingString, -xOffset, yOffset, bounds.width, config.alignment, true);
        }

        if (outline) {
            if (config.wrapW == 0) {
                outlineFontCache.setText(outlineFormattingString, -outlineXOffset, outlineYOffset, outlineBounds.width, config.alignment, false);
            } else {
                outlineFontCache.setText(outlineFormattingString, -outlineXOffset, outlineYOffset, outlineBounds.width, config.alignment, true);
            }
        }

        // Apply last x/y
        setPosition(x, y);

        dirty = false;
    }

    private void updateBounds() {
        if (config.wrapW == 0) {
            bounds.setText(font, formattingString);
            if (outline) outlineBounds.setText(outlineFont, outlineFormattingString);
        } else {
            // Wrapped text is measured left-aligned within wrapW; alignment is applied later
            // through the offsets and the cache's own alignment.
            bounds.setText(font, formattingString, Color.WHITE, config.wrapW, Align.left, true);
            if (outline) outlineBounds.setText(outlineFont, outlineFormattingString, Color.WHITE, config.wrapW, Align.left, true);
        }
    }

    private void updateOffsets() {
        // Shifts the layout so x marks the anchor. For centered text 40 wide, xOffset is 20 and
        // the glyphs span -20 to 20 around the position.
        xOffset = config.alignment == Align.center ? bounds.width / 2 : config.alignment == Align.right ? bounds.width : 0;
        yOffset = config.vAlignment == VAlignment.BOTTOM ? bounds.height : (config.vAlignment == VAlignment.CENTER ?  bounds.height / 2 : 0);
        outlineXOffset = outlineYOffset = 0f;
        if (outline) {
            outlineXOffset = config.alignment == Align.center ? outlineBounds.width / 2 : config.alignment == Align.right ? outlineBounds.width : 0;
            // For outline text the vertical offset gets an extra getScale() when centered and 2 *
            // getScale() when top-aligned, on top of the fill's rule.
            outlineYOffset = config.vAlignment == VAlignment.BOTTOM ? outlineBounds.height : (config.vAlignment == VAlignment.CENTER ? outlineBounds.height / 2 + getScale() : 2 * getScale());
        }
    }

    public String getString() {
        if (dirty) updateCaches();
        return string;
    }

    public void setString(String string) {
        // Drops every segment after the first, so per-segment styling beyond it is lost; the array
        // must hold at least one segment.
        if (segments.size > 1) segments.size = 1;
        segments.first().string = string;
        dirty = true;
    }

    public BitmapFont getFont() {
        return font;
    }

    public boolean hasOutline() {
        return outline;
    }

    public void setOutline(boolean outline) {
        // Compares the effective value, so asking for an outline on a font without one does
        // nothing when outline is already off.
        if ((outline && config.font.hasOutline()) != this.outline) {

            for (TextSegment segment : segments) {
                segment.outline = outline && config.font.hasOutline();
            }

            this.outline = outline && config.font.hasOutline();
            // The outline font and cache are discarded so the next updateCaches recreates them at
            // the current scale.
            outlineFont = null;
            outlineFontCache = null;
            dirty = true;
        }
    }

    public void setFontType(Font fontType) {
        if (fontType != config.font) {
            config.font = fontType;

            // Clearing font makes updateCaches build a new BitmapFont and cache from the new font
            // type.
            font = null;
            outlineFont = null;
            dirty = true;
        }
    }

    /**
     * Reads the font directly without a dirty check, so it reflects the scale of the last rebuild.
     */
    public float getScale() {
        return font.getScaleX();
    }

    public void setScale(float scale) {
        if (scale != config.scale) {
            config.scale = scale;
            dirty = true;
        }
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // Only segments with their own color are recolored; the others already fall back to
        // config.fontColor.
        for (TextSegment segment : segments) {
            if (segment.color != null) segment.color.set(r, g, b, a);
        }
        config.fontColor.set(r, g, b, a);
        dirty = true;
    }

    @Override
    public void setLightenColor(Color color) {

    }

    @Override
    public void setColor(Color color) {
        for (TextSegment segment : segments) {
            if (segment.color != null) segment.color.set(color);
        }
        config.fontColor.set(color);
        dirty = true;
    }

    @Override
    public void setColor(float floatBits) {

    }

    public void setOutlineColor(Color color) {
        for (TextSegment segment : segments) {
            if (segment.outlineColor != null) segment.outlineColor.set(color);
        }
        config.outlineColor.set(color);
        dirty = true;
    }

    @Override
    public float getWidth() {
        if (dirty) updateCaches();
        return bounds.width;
    }

    @Override
    public float getHeight() {
        if (dirty) updateCaches();
        return bounds.height;
    }

    @Override
    public void setPosition(float x, float y) {
        // Stores x and y so updateCaches can reapply them after rebuilding the caches.
        if (fontCache != null) fontCache.setPosition(x, y);
        if (outline && outlineFontCache != null) outlineFontCache.setPosition(x, y);
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(SpriteBatch batch, float alpha, int lightIndex) {
        // A changed alpha forces a rebuild because alpha is baked into the markup colors.
        if (alpha != alphaModulation) {
            alphaModulation = alpha;
            dirty = true;
        }
        if (dirty) updateCaches();
        // The outline layer is drawn first so the fill lands on top of it.
        if (outline) {
            // A truncate index equal to the glyph count draws the whole cache, as does -1.
            if (truncateIndex != -1 && truncateIndex != getGlyphCount()) {
                outlineFontCache.draw(batch, 0, truncateIndex);
            } else {
                outlineFontCache.draw(batch);
            }
        }
        if (truncateIndex != -1 && truncateIndex != getGlyphCount()) {
            fontCache.draw(batch, 0, truncateIndex);
        } else {
            fontCache.draw(batch);
        }
    }

    public float getWrapW() {
        return config.wrapW;
    }

    public void setWrapW(float wrapW) {
        if (wrapW != config.wrapW) {
            config.wrapW = wrapW;
            dirty = true;
        }
    }

    @Override
    public float getScaleX() {
        if (dirty) updateCaches();
        return font.getScaleX();
    }

    @Override
    public float getScaleY() {
        if (dirty) updateCaches();
        return font.getScaleY();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // Only scaleX is used; text scales uniformly.
        setScale(scaleX);
    }

    @Override
    public void rotate(float rot) {

    }

    @Override
    public void setRotation(float tempRot) {

    }

    /**
     * Text has no rotation; rotate and setRotation do nothing.
     */
    @Override
    public float getRotation() {
        return 0;
    }

    public int getTruncateIndex() {
        return truncateIndex;
    }

    public void setTruncateIndex(int truncateIndex) {
        // Clamped to 0 through the current glyph count; the clamp reads the cache as of the last
        // rebuild.
        this.truncateIndex = Range.limit(truncateIndex, 0, getGlyphCount());
    }

    public int getAlignment() {
        return config.alignment;
    }

    public void setAlignment(int alignment) {
        if (config.alignment != alignment) {
            config.alignment = alignment;
            dirty = true;
        }
    }

    public VAlignment getVAlignment() {
        return config.vAlignment;
    }

    public void setVAlignment(VAlignment vAlignment) {
        if (config.vAlignment != vAlignment) {
            config.vAlignment = vAlignment;
            dirty = true;
        }
    }

    public int getLineCount() {
        if (dirty) updateCaches();
        // Example: a height of 30 with a line height of 12 gives ceil(2.5) = 3 lines.
        return (int) Math.ceil(bounds.height / font.getLineHeight());
    }

    public int getGlyphCount() {
        // Each glyph quad is four vertices of five floats (x, y, color, u, v) in libGDX's batch
        // format, giving 20 floats per glyph; only texture page 0 is counted.
        return fontCache.getVertexCount(0) / 20;
    }

    public Array<TextSegment> getSegments() {
        return segments;
    }

    public TextConfig getConfig() {
        return config;
    }

    /**
     * Bundles a config with its segments so both can be passed to the payload constructor as one
     * value.
     */
    public static class TextPayload {
        public TextConfig config;
        public TextSegment[] segments;

        public TextPayload(TextConfig config, TextSegment... segments) {
            this.config = config;
            this.segments = segments;
        }
    }

    /**
     * One run of text with its own style; a null color or outlineColor falls back to the matching
     * TextConfig color.
     */
    public static class TextSegment {
        public String string = "";
        public Color color;
        public boolean outline;
        public Color outlineColor;

        public TextSegment() {

        }

        public TextSegment(String string) {
            this.string = string;
        }

        public TextSegment(String string, Color color, boolean outline, Color outlineColor) {
            this.string = string;
            this.color = color;
            this.outline = outline;
            this.outlineColor = outlineColor;
        }

        public TextSegment(String string, Color color, boolean outline) {
            this.string = string;
            this.color = color;
            this.outline = outline;
        }

        public TextSegment(String string, boolean outline) {
            this.string = string;
            this.outline = outline;
        }
    }

    /**
     * Layout and default style shared by all segments of a Text; the Text setters mutate this
     * object in place.
     */
    public static class TextConfig {
        public Font font = Font.RONDA;
        public float scale = 1f;
        /**
         * 0 means no wrapping; any other value is the wrap width used for measuring and layout.
         */
        public float wrapW = 0f;
        public int alignment = Align.left;
        public VAlignment vAlignment = VAlignment.BOTTOM;
        public Color fontColor = Color.WHITE.cpy();
        public Color outlineColor = Color.BLACK.cpy();
        /**
         * When set, it colors outlined segments that have no color of their own.
         */
        public Color outlineFontColor;

        public TextConfig() {

        }

        public TextConfig(Font font) {
            this.font = font;
        }

        public TextConfig(Font font, int alignment) {
            this.font = font;
            this.alignment = alignment;
        }

        public TextConfig(int alignment, VAlignment vAlignment, Font font) {
            this.alignment = alignment;
            this.vAlignment = vAlignment;
            this.font = font;
        }

        public TextConfig(Font font, float scale, float wrapW, int alignment, VAlignment vAlignment) {
            this.font = font;
            this.scale = scale;
            this.wrapW = wrapW;
            this.alignment = alignment;
            this.vAlignment = vAlignment;
        }
    }

    /**
     * Vertical anchor relative to the position: BOTTOM offsets by the full text height, CENTER by
     * half, TOP by none.
     */
    public enum VAlignment {
        BOTTOM,
        CENTER,
        TOP,
    }
}
