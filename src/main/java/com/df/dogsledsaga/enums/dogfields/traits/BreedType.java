/*
 * Lists the dog breeds. Each breed supplies a display name, a lowercase internal name and a
 * HeadCoords type, and may override the harness type and paw suffix, which default to "husky". The
 * three husky colours use both defaults and HUSKY head coordinates. The lab breeds and ST_BERNARD
 * share LAB head coordinates and the "lab" harness. MALAMUTE has its own head coordinates and
 * harness, and every non-husky breed uses the "blacklab" paw suffix.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

import com.df.dogsledsaga.enums.states.HeadCoords;

public enum BreedType {
    HUSKY {
        @Override
        public String getInternalName() {
            return "husky";
        }

        @Override
        public String getDisplayName() {
            return "Husky";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.HUSKY;
        }
    },
    WHITE {
        @Override
        public String getInternalName() {
            return "white";
        }

        @Override
        public String getDisplayName() {
            return "White Husky";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.HUSKY;
        }
    },
    BROWN {
        @Override
        public String getInternalName() {
            return "brown";
        }

        @Override
        public String getDisplayName() {
            return "Brown Husky";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.HUSKY;
        }
    }, BLACK_LAB {
        @Override
        public String getDisplayName() {
            return "Black Lab";
        }

        @Override
        public String getInternalName() {
            return "blacklab";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.LAB;
        }

        @Override
        public String getHarnessType() {
            return "lab";
        }

        @Override
        public String getPawSuffix() {
            return "blacklab";
        }
    },
    CHOC_LAB {
        @Override
        public String getDisplayName() {
            return "Chocolate Lab";
        }

        @Override
        public String getInternalName() {
            return "choclab";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.LAB;
        }

        @Override
        public String getHarnessType() {
            return "lab";
        }

        @Override
        public String getPawSuffix() {
            return "blacklab";
        }
    }, YELLOW_LAB {
        @Override
        public String getDisplayName() {
            return "Yellow Lab";
        }

        @Override
        public String getInternalName() {
            return "yellowlab";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.LAB;
        }

        @Override
        public String getHarnessType() {
            return "lab";
        }

        @Override
        public String getPawSuffix() {
            return "blacklab";
        }
    }, ST_BERNARD {
        @Override
        public String getDisplayName() {
            return "St. Bernard";
        }

        @Override
        public String getInternalName() {
            return "stbernard";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.LAB;
        }

        @Override
        public String getHarnessType() {
            return "lab";
        }

        @Override
        public String getPawSuffix() {
            return "blacklab";
        }
    }, MALAMUTE {
        @Override
        public String getDisplayName() {
            return "Malamute";
        }

        @Override
        public String getInternalName() {
            return "malamute";
        }

        @Override
        public HeadCoords getHeadCoodsType() {
            return HeadCoords.MALAMUTE;
        }

        @Override
        public String getHarnessType() {
            return "malamute";
        }

        @Override
        public String getPawSuffix() {
            return "blacklab";
        }
    }
    ;
    ;

    /**
     * Every constant must supply these three names. Internal names are single lowercase words with
     * no spaces.
     */
    public abstract String getDisplayName();
    public abstract String getInternalName();
    public abstract HeadCoords getHeadCoodsType();

    /**
     * No breed overrides this, so every breed is allowed in the roster.
     */
    public boolean allowedInRoster() {
        return true;
    }

    /**
     * Fallback used by the three husky colours. Every other breed overrides it.
     */
    public String getHarnessType() {
        return "husky";
    }

    /**
     * Only the husky colours keep this value. All the other breeds return "blacklab".
     */
    public String getPawSuffix() {
        return "husky";
    }
}
