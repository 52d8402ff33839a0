/*
 * Component for a layer's building clusters, plus an enum that describes each building type and
 * builds its sprite. The constructor sets a start position just off the left of the screen in the
 * layer's world coordinates and rolls a first segment width. The clusterOn flag starts false. Each
 * BuildingType constant supplies its atlas name, left and right insets, a chance value and
 * color-shift rules. getSprite combines these with the race track's night and xmas flags to return
 * either a plain sprite or a layered one. Night-light name lists are built lazily and cached on
 * the enum constant, so all callers share them.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class BuildingCluster extends Component {
    /**
     * gapRatio scales the segment width that is rolled from the minSegW to maxSegW range.
     */
    public float gapRatio, minSegW, maxSegW, posProgress, segmentWidth;
    public boolean clusterOn;
    public TerrainLayer layer;

    public BuildingCluster(TerrainLayer layer, float gapRatio,float minSegW, float maxSegW) {
        this.layer=layer;
        this.gapRatio=gapRatio;
        this.minSegW=minSegW;
        this.maxSegW=maxSegW;
        // The start position is the world x that maps to screen x -213 under this layer's parallax
        // ratio, looked up by the layer's number.
        this.posProgress=WorldPosUtils.screenToWorldX(-213,0, TerrainLayerList.getParallaxRationByNum(layer.number));
        clusterOn=false;
        // The first segment width is drawn from minSegW to maxSegW and then multiplied by
        // gapRatio. For example, a roll of 40 with gapRatio 0.5 gives 20.
        segmentWidth= Rand.range(minSegW,maxSegW)*gapRatio;
    }

    /**
     * Each constant overrides the abstract getters. Only ALBANY also overrides
     * getRequiredNiteLites, so it is the only type with required night lights.
     */
    public enum BuildingType {
        SAGE {
            public String getName() {
                return "sage";
            }
            public int getInsetL() {
                return 1;
            }
            public int getInsetR() {
                return 1;
            }
            // The first call fills the shared cache with five optional light names. Later calls
            // reuse it through the base getter.
            public String[] getOptionalNiteLites() {
                if (optionalNiteLites==null) optionalNiteLites=generateNiteLiteList(this, 5,true);
                return super.getOptionalNiteLites();
            }
            public boolean hasColorShift() {
                return true;
            }
            public Color getColorShiftColor() {
                // Each call rolls a new tint from six fixed colors, so two buildings of this type
                // can differ.
                switch(Rand.intRange(1,6)) {
                    case 1:
                        return new Color(0xe8e9daff);
                    case 2:
                        return new Color(0x8f684fff);
                    case 3:
                        return new Color(0x98885fff);
                    case 4:
                        return new Color(0xe1dab8ff);
                    case 5:
                        return new Color(0xb79477ff);
                    case 6:
                        return new Color(0x9da57cff);
                }
                return null;
            }
            // Chance values across the types are 12, 10, 5, 1 and 3.
            public int chance() {
                return 12;
            }
        }, WIDER {
            public String getName() {
                return "wider";
            }
            public int getInsetL() {
                return 2;
            }
            public int getInsetR() {
                return 2;
            }
            public boolean hasColorShift() {
                return true;
            }
            public Color getColorShiftColor() {
                switch(Rand.intRange(1,6)) {
                    case 1:
                        return new Color(0xcfc2a7ff);
                    case 2:
                        return new Color(0xc1beb3ff);
                    case 3:
                        return new Color(0xa5a680ff);
                    case 4:
                        return new Color(0xb2bda4ff);
                    case 5:
                        return new Color(0xacbabaff);
                    case 6:
                        return new Color(0xdbd1c8ff);
                }
                return null;
            }
            public int chance() {
                return 10;
            }
            public String[] getOptionalNiteLites() {
                if (optionalNiteLites==null) optionalNiteLites=generateNiteLiteList(this, 4,true);
                return super.getOptionalNiteLites();
            }
        }, MILTYS {
            public String getName() {
                return "miltys";
            }
            public int getInsetL() {
                return 2;
            }
            public int getInsetR() {
                return 2;
            }
            public boolean hasColorShift() {
                return true;
            }
            public Color getColorShiftColor() {
                switch(Rand.intRange(1,6)) {
                    case 1:
                        return new Color(0xc89d60ff);
                    case 2:
                        return new Color(0xc0b674ff);
                    case 3:
                        return new Color(0xab926eff);
                    case 4:
                        return new Color(0x9a6f57ff);
                    case 5:
                        return new Color(0xffffffff);
                    case 6:
                        return new Color(0x8e8a93ff);
                }
                return null;
            }
            public int chance() {
                return 5;
            }
            public String[] getOptionalNiteLites() {
                if (optionalNiteLites==null) optionalNiteLites=generateNiteLiteList(this, 5,true);
                return super.getOptionalNiteLites();
            }
        }, HORSFALLS {
            public String getName() {
                return "horsfalls";
            }
            public int getInsetL() {
                return 2;
            }
            public int getInsetR() {
                return 6;
            }
            public boolean hasColorShift() {
                // With no color shift, getSprite returns the single base sprite unless it is
                // night.
                return false;
            }
            public Color getColorShiftColor() {
                return null;
            }
            public int chance() {
                return 1;
            }
            public String[] getOptionalNiteLites() {
                // Ten optional light names, indices 0 through 9.
                if (optionalNiteLites==null) optionalNiteLites=generateNiteLiteList(this, 10,true);
                return super.getOptionalNiteLites();
            }
        }, ALBANY {
            public String getName() {
                return "albany";
            }
            public int getInsetL() {
                return 1;
            }
            public int getInsetR() {
                return 1;
            }
            public boolean hasColorShift() {
                return false;
            }
            public Color getColorShiftColor() {
                return null;
            }
            public int chance() {
                return 3;
            }
            public String[] getOptionalNiteLites() {
                if (optionalNiteLites==null) optionalNiteLites=generateNiteLiteList(this, 9,true);
                return super.getOptionalNiteLites();
            }
            // Two required light names, suffixed -required0 and -required1. getSprite always adds
            // these at night.
            public String[] getRequiredNiteLites() {
                if (requiredNiteLites==null) requiredNiteLites=generateNiteLiteList(this, 2,false);
                return super.getRequiredNiteLites();
            }
        };


        /**
         * These caches are filled lazily by the overriding getters. Because they are fields on
         * enum constants, every cluster using the type shares them.
         */
        protected String[] optionalNiteLites;
        protected String[] requiredNiteLites;

        /**
         * Builds the sprite for one building, reading the night and xmas flags from the track. A
         * null track counts as neither.
         */
        public Sprite getSprite(RaceTrack raceTrack) {
            boolean nite=raceTrack!=null&&raceTrack.night;
            boolean xmas=raceTrack!=null&&raceTrack.xmas;
            // && binds tighter than ||, so a color-shift type always gets a nested sprite. Since
            // no constant overrides hasXmas to false, every night track gets one too.
            if (nite&&(getOptionalNiteLites()!=null ||getRequiredNiteLites()!=null||hasXmas())||hasColorShift()) {
                NestedSprite ns=new NestedSprite();
                // Color-shift types stack an untinted base sprite with a separately tinted target
                // sprite, in place of the plain one.
                if (hasColorShift()) {
                    ns.addSprite(TextureAtlasManager.createSprite("terrain4-building-" + getName()+"-colorShift-base"));
                    Sprite colorShiftTarget=TextureAtlasManager.createSprite("terrain4-building-" + getName()+"-colorShift-target");
                    colorShiftTarget.setColor(getColorShiftColor());
                    ns.addSprite(colorShiftTarget);
                } else {
                    ns.addSprite(TextureAtlasManager.createSprite("terrain4-building-" + getName()));
                }
                if (nite) {
                    if (getOptionalNiteLites()!=null) {
                        for (String niteLiteName : getOptionalNiteLites()) {
                            // Each optional light is included on its own Rand.chance() roll, so
                            // lit windows vary from building to building.
                            if (Rand.chance()) {
                                Sprite nightLight=TextureAtlasManager.createSprite(niteLiteName);
                                nightLight.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
                                ns.addSprite(nightLight);
                            }
                        }
                    }
                    // Required lights are added without a roll. For types other than ALBANY the
                    // list stays null and this step is skipped.
                    if (getRequiredNiteLites()!=null) {
                        for (String niteLiteName : getRequiredNiteLites()) {
                            Sprite nightLight=TextureAtlasManager.createSprite(niteLiteName);
                            nightLight.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
                            ns.addSprite(nightLight);
                        }
                    }
                    // The xmas light needs an xmas track and a passed 75 percent roll. Like the
                    // other lights, it is forced onto the light-source layer.
                    if (xmas&&hasXmas()&&Rand.chance(.75f)) {
                        Sprite sprite = TextureAtlasManager.createSprite("terrain4-building-" + getName() + "-nitelite-xmas");
                        sprite.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
                        ns.addSprite(sprite);
                    }
                }
                return ns;
            } else {
                // Plain path: no color shift and not night, so a single atlas sprite is returned.
                return TextureAtlasManager.createSprite("terrain4-building-" + getName());
            }
        }

        public abstract String getName();

        public abstract int getInsetL();

        public abstract int getInsetR();

        public abstract boolean hasColorShift();

        public abstract Color getColorShiftColor();

        public String[] getOptionalNiteLites() {
            return optionalNiteLites;
        };
        public String[] getRequiredNiteLites() {
            return requiredNiteLites;
        };

        /**
         * No constant overrides this, so every type is treated as having an xmas light sprite.
         */
        public boolean hasXmas() {
            return true;
        }

        public abstract int chance();

        /**
         * Builds size names from a prefix plus an index. For ALBANY with size 2 and optional
         * false, this gives terrain4-building-albany-nitelite-required0 and
         * terrain4-building-albany-nitelite-required1.
         */
        private static String[] generateNiteLiteList(BuildingType type,int size, boolean optional) {
            String prefix="terrain4-building-"+type.getName()+"-nitelite"+(optional?"":"-required");
            String[] strings=new String[size];
            for (int i=0;i<size;i++) {

            strings[i]=prefix+i;
            }
            return strings;
        }

    }

}
