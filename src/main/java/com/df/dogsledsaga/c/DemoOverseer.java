/*
 * Stores an artemis component that records what a demo has already shown the player, with per-dog
 * flags and shuffle bags for choosing among four skills and four faults. The seen* fields record
 * single events, while each BooleanArray holds one flag per dog for three dogs.
 */
package com.df.dogsledsaga.c;

import com.artemis.Component;
import com.badlogic.gdx.utils.BooleanArray;
import com.df.dogsledsaga.enums.dogfields.traits.FaultType;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.utils.ShuffleBag;

public class DemoOverseer extends Component {
    public boolean seenThrow;
    public boolean seenRestock;
    public boolean seenJump;
    public boolean seenTangle;
    public boolean seenSkill;
    public boolean seenFault;

    /**
     * Each flag array starts with three false entries, one per dog, so indices 0 to 2 are valid.
     */
    public BooleanArray dogsFlaggedLowSpeed = new BooleanArray(new boolean[]{false, false, false});
    public BooleanArray dogsFlaggedTangled = new BooleanArray(new boolean[]{false, false, false});
    public BooleanArray dogsFlaggedFaultActive = new BooleanArray(new boolean[]{false, false, false});
    public BooleanArray dogsFlaggedSkillActive = new BooleanArray(new boolean[]{false, false, false});
    public BooleanArray dogsFlaggedBopped = new BooleanArray(new boolean[]{false, false, false});

    /**
     * Sized 4 to match the length of skills.
     */
    public ShuffleBag skillBag = new ShuffleBag(4);

    public static final SkillType[] skills = {
            SkillType.BLOCK_SPEED_DROP,
            SkillType.COMPETITIVE,
            SkillType.GOOD_CATCH,
            SkillType.SLOW_HUNGER
    };
    /**
     * Sized 4 to match the length of faults; the fault and skill arrays are static, shared by all
     * instances.
     */
    public ShuffleBag faultBag = new ShuffleBag(4);
    public static final FaultType[] faults = {
            FaultType.MISS_CATCH,
            FaultType.WAVERING,
            FaultType.RESTOCK_THEIF,
            FaultType.TANGLE_PRONE
    };
}
