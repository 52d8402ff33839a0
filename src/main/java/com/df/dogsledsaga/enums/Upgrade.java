/*
 * Pairs an UpgradeType with a level and lets libGDX Json save and restore that pair. Each
 * UpgradeType turns a level into a number through getValByLvl, so the effect of an upgrade is read
 * by passing its lvl to its type. Levels 0 to 4 have their own values, and any other level falls
 * back to the level-0 value.
 */
package com.df.dogsledsaga.enums;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Upgrade implements Json.Serializable {
    public enum UpgradeType {
        ROPE {
            @Override
            public float getValByLvl(int lvl) {
                // ROPE and SLED both drop by 0.1 per level, so level 3 gives 0.7 and level 4 gives
                // 0.6.
                switch (lvl) {
                    case 0: return 1.0f;
                    case 1: return 0.9f;
                    case 2: return 0.8f;
                    case 3: return 0.7f;
                    case 4: return 0.6f;
                }
                return 1f;
            }
        },
        SLED {
            @Override
            public float getValByLvl(int lvl) {
                switch (lvl) {
                    case 0: return 1.0f;
                    case 1: return 0.9f;
                    case 2: return 0.8f;
                    case 3: return 0.7f;
                    case 4: return 0.6f;
                }
                return 1f;
            }
        },
        BAG {
            @Override
            public float getValByLvl(int lvl) {
                // BAG grows by 1 up to level 2 and then by 2, so level 3 gives 10 and level 4
                // gives 12.
                switch (lvl) {
                    case 0: return 6f;
                    case 1: return 7f;
                    case 2: return 8f;
                    case 3: return 10f;
                    case 4: return 12f;
                }
                return 6f;
            }
        },
        MONEY {
            @Override
            public float getValByLvl(int lvl) {
                // MONEY doubles from 75 at level 1 up to 600 at level 4; level 0 and unknown
                // levels give 0.
                switch (lvl) {
                    case 0: return 0f;
                    case 1: return 75f;
                    case 2: return 150f;
                    case 3: return 300f;
                    case 4: return 600f;
                }
                return 0f;
            }
        };

        public abstract float getValByLvl(int lvl);
    }

    public UpgradeType type;
    public int lvl;

    /**
     * Json needs this no-argument constructor to create an instance before read fills in its
     * fields.
     */
    public Upgrade() {}
    public Upgrade(Upgrade.UpgradeType type, int lvl) {
        this.type = type;
        this.lvl = lvl;
    }

    @Override
    public void write(Json json) {
        // The type is stored by its constant name, and read turns it back with valueOf, so
        // renaming a constant stops old saves from loading: an unknown name makes valueOf throw.
        json.writeValue("type", type.toString());
        json.writeValue("lvl", lvl);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        type = UpgradeType.valueOf(jsonData.getString("type"));
        lvl = jsonData.getInt("lvl");
    }
}
