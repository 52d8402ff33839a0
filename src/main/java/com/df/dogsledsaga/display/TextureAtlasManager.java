/*
 * Builds one runtime texture atlas from several sprite sheets and recolours its pixels to match a
 * lighting scheme. init packs each sheet's whole PNG onto a single packer page.
 * processSubAtlasRegions then adds one atlas region per sprite, offset by where its sheet landed,
 * and records a SpriteInfo for each under the key name_index. setLightingScheme picks a light
 * layer for each sprite from its name. For each layer whose colour changed, processRegionLighting
 * redraws that sprite's pixels from the untouched source sheet into the packer page, and update()
 * uploads the page once. The createSprite methods turn atlas regions into plain, animated, sliced
 * or polygon-trimmed sprites; init must run before any of them.
 */
package com.df.dogsledsaga.display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.df.dogsledsaga.DogSledSaga;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.FileUtils;

import java.util.EnumMap;

public class TextureAtlasManager {
    /**
     * Sheet names; they must be set before init, and index i here matches index i of atlasDatas.
     */
    public static Array<String> atlasNames;
    private static PixmapPacker packer;
    private static Array<TextureAtlas.TextureAtlasData> atlasDatas;
    private static TextureAtlas atlas;
    /**
     * Region names with index 0 or below, so each animation appears once here. Sliced sprites are
     * also found through this list.
     */
    public static Array<String> names;

    /**
     * Keyed by region name plus "_" plus index, which is the key processRegionLighting looks up
     * again.
     */
    private static ObjectMap<String, SpriteInfo> spriteInfoMap;
    private static LightingScheme lightingScheme;
    /**
     * Colour last applied to each layer, used to skip relighting layers whose colour has not
     * changed.
     */
    private static EnumMap<LightingScheme.LightingLayers, Color> currentColors;
    /**
     * Set when pixels are redrawn and cleared when update() uploads them.
     */
    private static boolean dirty;
    /**
     * Scratch colour reused for every pixel in processRegionLighting.
     */
    private static Color tempColor = new Color();
    private static EarClippingTriangulator triangulator;
    private static Array<PolygonRegion> polygonRegions;
    private static ObjectMap<String, AnimationDescriptor> animationDescriptors;

    /**
     * Each part is built only once, when its field is null. The atlas and polygon parts are redone
     * after dispose() clears them, but the descriptors are not.
     */
    public static void init() {
        if (atlas == null) {
            packer = new PixmapPacker(2048, 2048, Pixmap.Format.RGBA8888, 0, false);
            // Filled in the same order as atlasNames, which processSubAtlasRegions relies on when
            // it reads both by index.
            atlasDatas = new Array<TextureAtlas.TextureAtlasData>(atlasNames.size);
            for (String atlasName : atlasNames) {
                FileHandle atlasDataHandle = Gdx.files.internal("data/atlases/" + atlasName + ".atlas");
                TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(atlasDataHandle, atlasDataHandle.parent(), false);
                atlasDatas.add(data);
                // The whole sheet is packed as one rectangle named after the atlas, so each sprite
                // keeps its offset inside it.
                packer.pack(atlasName, DogSledSaga.assetManager.get("data/atlases/" + atlasName + ".png", Pixmap.class));
            }

            atlas = packer.generateTextureAtlas(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest, false);

            // This must come after generation, because it looks up each sheet's packed region in
            // the new atlas.
            processSubAtlasRegions();
        }

        if (animationDescriptors == null) {
            // Line endings are normalised first, so \r\n and \r files split the same as \n files.
            String[] list = Gdx.files.internal("data/gameData/animDescriptors/list.txt").readString().replaceAll("\\r?\\n|\\r", "\n").split("\n");
            animationDescriptors = new ObjectMap<String, AnimationDescriptor>(list.length);
            for (String name : list) {
                // Each entry is taken to end in ".json", so "run.json" becomes the key "run".
                name = name.substring(0, name.length() - 5); //remove .json
                animationDescriptors.put(name, FileUtils.loadJson(AnimationDescriptor.class, "animDescriptors/" + name, true));
            }
        }

        if (triangulator == null) {
            triangulator = new EarClippingTriangulator();
        }

        if (polygonRegions == null) {
            String polygonDataString = Gdx.files.internal("data/polygonData.psh").readString().replaceAll("\\r?\\n|\\r", "\n");
            // Entries are separated by "----" lines; an empty piece, such as one before a leading
            // separator, is skipped below.
            String[] entries = polygonDataString.split("----\n");
            polygonRegions = new Array<PolygonRegion>(entries.length - 1);
            for (String entry : entries) {
                if (entry.length() > 0) {
                    // The first line of an entry is the region name, and the remaining lines are
                    // its polygons.
                    int sIdx = entry.indexOf("\n");
                    String name = entry.substring(0, sIdx).trim();
                    String data = entry.substring(sIdx + 1).trim();
                    polygonRegions.add(createPolygonRegion(name, findRegion(name), data));
                }
            }
        }
    }

    public static void processSubAtlasRegions() {
        if (names == null) {
            names = new Array<String>();
        } else {
            names.clear();
        }

        if (spriteInfoMap == null) {
            spriteInfoMap = new ObjectMap<String, SpriteInfo>();
        } else {
            spriteInfoMap.clear();
        }

        // Both lists are cleared above, so calling this again rebuilds them rather than adding
        // duplicates.
        for (int i = 0; i < atlasNames.size; i++) {
            String atlasName = atlasNames.get(i);
            TextureAtlas.TextureAtlasData data = atlasDatas.get(i);
            TextureAtlas.AtlasRegion regionOfAtlas = atlas.findRegion(atlasName);
            Array<TextureAtlas.TextureAtlasData.Region> regions = data.getRegions();

            for (TextureAtlas.TextureAtlasData.Region region : regions) {
                int width = region.width;
                int height = region.height;
                // The sprite's sheet coordinates are shifted by the sheet's packed position; a
                // sheet packed at (512, 0) puts a sprite at left 10, top 20 at (522, 20).
                TextureAtlas.AtlasRegion spriteRegion = atlas.addRegion(region.name, regionOfAtlas.getTexture(), region.left + regionOfAtlas.getRegionX(), region.top + regionOfAtlas.getRegionY(), width, height);

                //copy original data
                spriteRegion.index = region.index;
                spriteRegion.offsetX = region.offsetX;
                spriteRegion.offsetY = region.offsetY;
                spriteRegion.originalHeight = region.originalHeight;
                spriteRegion.originalWidth = region.originalWidth;
                spriteRegion.rotate = region.rotate;
                spriteRegion.names = region.names;
                spriteRegion.values = region.values;

                spriteInfoMap.put(region.name + "_" + region.index, new SpriteInfo(atlasName, data, region));

                // Index -1 marks an unindexed region and 0 the first frame, so later frames are
                // left out of names.
                if (region.index <= 0) {
                    names.add(region.name);
                }
            }
        }
    }

    private static LightingScheme.LightingLayers[] lightingLayersValues = LightingScheme.LightingLayers.values();

    public static void processRegionLighting(TextureAtlas.AtlasRegion region, int lightIndex) {
        // lightIndex is an ordinal of LightingLayers, mapped through the cached values array.
        processRegionLighting(region, lightingScheme.getByIndex(lightingLayersValues[lightIndex]));
    }

    public static void processRegionLighting(TextureAtlas.AtlasRegion region, Color lightColor) {
        int x = region.getRegionX();
        int y = region.getRegionY();
        int w = region.packedWidth;
        int h = region.packedHeight;

        // The region must be one added by processSubAtlasRegions, or no SpriteInfo is found.
        SpriteInfo info = spriteInfoMap.get(region.name + "_" + region.index);

        int srcX = info.dataRegion.left;
        int srcY = info.dataRegion.top;

        // Pixels are always read from the original sheet, not the packer page, so relighting
        // starts from unlit colours each time and does not compound.
        Pixmap srcPixmap = DogSledSaga.assetManager.get("data/atlases/" + info.parentName + ".png", Pixmap.class);
        // Writes go to the first packer page, which backs the texture that update() reloads.
        Pixmap pixmap = packer.getPages().first().getPixmap();

        for (int pixX = 0; pixX < w; ++pixX) {
            for (int pixY = 0; pixY < h; ++pixY) {
                tempColor.set(srcPixmap.getPixel(pixX + srcX, pixY + srcY));

                // Fully transparent pixels are skipped and keep the value already on the page.
                if (tempColor.a != 0) {
                    ColorUtils.applyLight(tempColor, lightColor);
                    pixmap.drawPixel(pixX + x, pixY + y, Color.rgba8888(tempColor));
                }
            }
        }

        // Nothing is uploaded here, so many regions can be relit before a single update().
        dirty = true;
    }

    public static void update() {
        update(false);
    }

    public static void update(boolean force) {
        if (dirty || force) {
            // Reloads the atlas's first texture from its texture data, so pixels drawn into the
            // packer page reach the GPU.
            atlas.getTextures().first().load(atlas.getTextures().first().getTextureData());
            dirty = false;
        }
    }

    public static Sprite createSprite(String name) {
        // A name such as "hut-slices" builds a NestedSprite from every "hut-slice-x-y" region.
        if (name.endsWith("-slices")) {
            return createSlicedSprite(name);
        }
        // Names with a descriptor become animations over all regions of that name.
        if (animationDescriptors.containsKey(name)) {
            return new AnimatedSprite(findRegions(name), animationDescriptors.get(name));
        }
        TextureAtlas.AtlasRegion region = atlas.findRegion(name);
        if (region == null) {
            // A missing region is only logged here.
            Gdx.app.log(name, "not found!");
        }
        Sprite.AtlasSprite sprite = new Sprite.AtlasSprite(region);
        PolygonRegion polygonRegion = getPolygonDataByName(name);
        if (polygonRegion != null) {
            sprite.setPolygonRegion(polygonRegion);
        }
        return sprite;
    }

    public static PolygonRegion getPolygonDataByName(String name) {
        // Linear scan that returns the first polygon entry with that name, or null.
        for (PolygonRegion region : polygonRegions) {
            if (region.getName().equals(name)) {
                return region;
            }
        }
        return null;
    }

    private static Sprite createSlicedSprite(String tilePrefix) {
        // Strips the suffix, so "hut-slices" becomes the prefix "hut".
        tilePrefix = tilePrefix.substring(0, tilePrefix.indexOf("-slices"));
        NestedSprite nestedSprite = new NestedSprite();
        int l = names.size;
        for (int i = 0; i < l; i++) {
            String regionName = names.get(i);
            if (regionName.startsWith(tilePrefix + "-slice-")) {
                // Each slice goes through createSprite, so it can carry its own animation or
                // polygon data.
                Sprite slice = createSprite(regionName);
                // Seven is the length of "-slice-"; for "hut-slice-2-3" this leaves "2-3", giving
                // x = 2 and y = 3.
                String coordsSubString = regionName.substring(tilePrefix.length() + 7);
                int x = Integer.parseInt(coordsSubString.substring(0, coordsSubString.indexOf("-")));
                int y = Integer.parseInt(coordsSubString.substring(coordsSubString.indexOf("-") + 1));
                nestedSprite.addSprite(slice, x, y);
            }
        }
        return nestedSprite;
    }

    private static PolygonRegion createPolygonRegion(String name, TextureAtlas.AtlasRegion atlasRegion, String dataString) {
        String[] lines = dataString.split("\n");
        PolygonRegion region = new PolygonRegion(name, atlasRegion);
        for (String line : lines) {
            // The first character of each line is a flag, and "o" marks the shape as opaque; the
            // rest is comma-separated floats.
            boolean opaque = line.startsWith("o");
            String[] polygonStrings = line.substring(1).trim().split(",");
            float[] vertices = new float[polygonStrings.length];
            int n = vertices.length;
            for (int i = 0; i < n; ++i) {
                vertices[i] = Float.parseFloat(polygonStrings[i]);
            }

            // The floats are read as x,y pairs; for "o 0,0,4,0,4,4" the ear clipper returns index
            // triangles for one opaque triangle.
            region.addShape(vertices, triangulator.computeTriangles(vertices).toArray(), opaque);
        }
        return region;
    }

    public static Sprite createSprite(String name, int index) {
        // Returns a sprite for one frame of an indexed region, with no descriptor or polygon
        // lookup.
        TextureAtlas.AtlasRegion region = atlas.findRegion(name, index);
        return new Sprite.AtlasSprite(region);
    }

    public static AnimatedSprite createAnimatedSprite(String string) {
        Array<TextureAtlas.AtlasRegion> regions = findRegions(string);
        // Builds an animation over every frame of the name, without an AnimationDescriptor.
        return new AnimatedSprite(regions);
    }

    public static TextureAtlas.AtlasRegion findRegion(String name) {
        return atlas.findRegion(name);
    }

    public static TextureAtlas.AtlasRegion findRegion(String name, int index) {
        return atlas.findRegion(name, index);
    }

    public static Array<TextureAtlas.AtlasRegion> findRegions(String name) {
        return atlas.findRegions(name);
    }

    /**
     * Slice regions are collapsed to "<base>-slices", so "hut-slice-0-1" and "hut-slice-1-1" yield
     * one "hut-slices". The prefix is tested against the raw name, and duplicates are dropped by
     * equals.
     */
    public static Array<String> getNames(String prefix) {
        Array<String> namesFound = new Array<String>();
        int l = names.size;
        for (int i = 0; i < l; i++) {
            String string = names.get(i);
            if (string.contains("-slice-")) {
                string = string.substring(0, string.indexOf("-slice-"));
                string += "-slices";
            }
            if (names.get(i).startsWith(prefix) && !namesFound.contains(string, false)) {
                namesFound.add(string);
            }
        }
        return namesFound;
    }

    public static void dispose() {
        // Clearing atlas and polygonRegions makes the next init repack and reparse them. Clearing
        // currentColors makes the next setLightingScheme start from an empty colour map.
        atlas.dispose();
        atlas = null;
        polygonRegions = null;
        currentColors = null;
    }

    public static void setLightingScheme(LightingScheme lightingScheme) {
        if (currentColors == null) {
            currentColors = new EnumMap<LightingScheme.LightingLayers, Color>(LightingScheme.LightingLayers.class);
        }

        // init must have run first, because the loop below reads spriteInfoMap.
        TextureAtlasManager.lightingScheme = lightingScheme;

        for (ObjectMap.Entry<String, SpriteInfo> entry : spriteInfoMap) {
            SpriteInfo info = entry.value;
            // The layer is worked out from the name once and cached on the SpriteInfo.
            if (info.lightLayer == null) {
                info.lightLayer = getLightLayer(info.dataRegion.name);
            }

            Color currentColor = currentColors.get(info.lightLayer);
            Color newColor = lightingScheme.getByIndex(info.lightLayer);

            // check if we need to re-light
            if (!ColorUtils.colorsEqual(currentColor, newColor)) {
                // An unindexed region (index -1) is looked up by name alone, and an indexed one by
                // name and frame.
                if (info.dataRegion.index == -1) {
                    processRegionLighting(atlas.findRegion(info.dataRegion.name), lightingScheme.getByIndex(info.lightLayer));
                } else {
                    processRegionLighting(atlas.findRegion(info.dataRegion.name, info.dataRegion.index), lightingScheme.getByIndex(info.lightLayer));
                }
            }
        }

        // Colours are recorded only after the loop, so every region in a layer is compared against
        // the previous scheme. Updating inside the loop would let only the first region of each
        // layer be relit.
        for (LightingScheme.LightingLayers layer : lightingLayersValues) {
            currentColors.put(layer, lightingScheme.getByIndex(layer));
        }

        // One upload covers every region relit above.
        update();
    }

    /**
     * The first matching branch wins, so "crossbar-finish-line-far-post" gets LAYER2 before the
     * "crossbar-" rule for LAYER1 is tried. String.matches must cover the whole name.
     */
    private static LightingScheme.LightingLayers getLightLayer(String name) {
        if (name.contains("nitelite") || name.matches("^moon.*")) {
            return LightingScheme.LightingLayers.LIGHTSOURCE;
        } else if (name.matches("^terrain\\d.*")) {
            // Index 7 is the digit right after "terrain", so "terrain3-hill" gives LAYER3.
            int num = Integer.parseInt("" + name.charAt(7));
            return LightingScheme.LightingLayers.valueOf("LAYER" + num);
        } else if (name.matches("^scene.*")) {
            // Two hyphen-separated parts are dropped, and the second character of the rest is the
            // layer digit. For "scene-forest-l2-tree" this leaves "l2-tree", giving LAYER2.
            String subStr = name.substring(name.indexOf("-") + 1);
            subStr = subStr.substring(subStr.indexOf("-") + 1);
            int num = Integer.parseInt("" + subStr.charAt(1));
            return LightingScheme.LightingLayers.valueOf("LAYER" + num);
        } else if (name.matches("^opponent.*") || name.matches("^background-gate.*")) {
            return LightingScheme.LightingLayers.LAYER4;
        } else if (name.matches("^sled.*") || name.matches("^rider.*") || name.equals("jump-boulder") || name.matches("^restock-.*") || name.matches("^crumb.*") || name.matches("^harness.*")
                || name.matches("^knot.*") || name.matches("^rope.*") || name.matches("^bone.*") || name.matches("^breath.*") || name.matches("^hit-effect.*") || name.matches("overhead-exclamation")
                || name.equals("crossbar-finish-line-far-post")) {
            return LightingScheme.LightingLayers.LAYER2;
        } else if (name.matches("^windGust.*") || name.matches("^tree\\d") || name.matches("^crossbar-.*")) {
            return LightingScheme.LightingLayers.LAYER1;
        } else if (name.matches("^cloud.*")) {
            return LightingScheme.LightingLayers.CLOUDS;
        } else {
            // Any remaining name that starts with a breed's internal name followed by "-" is lit
            // on LAYER2.
            BreedType[] breeds = BreedType.values();
            for (BreedType breed : breeds) {
                if (name.matches("^" + breed.getInternalName() + "-.*")) {
                    return LightingScheme.LightingLayers.LAYER2;
                }
            }
        }
        return LightingScheme.LightingLayers.NONE;
    }

    /**
     * Links an atlas region back to its source sheet and the rectangle it came from, so it can be
     * relit from unlit pixels.
     */
    private static class SpriteInfo {
        public String parentName;
        public TextureAtlas.TextureAtlasData data;
        public TextureAtlas.TextureAtlasData.Region dataRegion;
        /**
         * Null until setLightingScheme first assigns it.
         */
        public LightingScheme.LightingLayers lightLayer;

        private SpriteInfo(String parentName, TextureAtlas.TextureAtlasData data, TextureAtlas.TextureAtlasData.Region dataRegion) {
            this.parentName = parentName;
            this.data = data;
            this.dataRegion = dataRegion;
        }
    }

    public static LightingScheme getLightingScheme() {
        return lightingScheme;
    }
}
