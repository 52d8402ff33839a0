/*
 * Defines each dog skill as a constant that equips a dog entity, names the game systems it needs
 * and supplies its name and description for the journal. Setting up a skilled dog takes two calls:
 * addComponents on its entity and addSystems on the world, since the components are only processed
 * once the matching systems exist. Several skills list ExclamationMarkSystem or SpeedGhostSystem,
 * so addSystems adds each system at most once per world. The journal methods all reuse the
 * description built with Sex.Either.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.df.dogsledsaga.c.dogs.skills.BlockSpeedDropSkill;
import com.df.dogsledsaga.c.dogs.skills.ChargeUpSkill;
import com.df.dogsledsaga.c.dogs.skills.CompetitiveSkill;
import com.df.dogsledsaga.c.dogs.skills.GoodCatchSkill;
import com.df.dogsledsaga.c.dogs.skills.SlowHungerSkill;
import com.df.dogsledsaga.c.dogs.skills.SpeedBoostSkill;
import com.df.dogsledsaga.c.dogs.skills.TangleBlockSkill;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.skills.BlockSpeedDropSkillSystem;
import com.df.dogsledsaga.systems.skills.ChargeUpSkillSystem;
import com.df.dogsledsaga.systems.skills.CompetitiveSkillSystem;
import com.df.dogsledsaga.systems.skills.GoodCatchSkillSystem;
import com.df.dogsledsaga.systems.skills.SlowHungerSkillSystem;
import com.df.dogsledsaga.systems.skills.SpeedBoostSkillSystem;
import com.df.dogsledsaga.systems.skills.TangleBlockSkillSystem;
import com.df.dogsledsaga.systems.statuseffects.ExclamationMarkSystem;
import com.df.dogsledsaga.systems.statuseffects.SpeedGhostSystem;

public enum SkillType implements JournalEntry {
    BLOCK_SPEED_DROP {
        @Override public void addComponents(Entity e) {
            e.addComponent(new BlockSpeedDropSkill());
            // The exclamation mark is shared by every skill that shows one, so a dog with several
            // such skills keeps the mark added first instead of getting another.
            if (e.getComponent(ExclamationMark.class) == null) {
                e.addComponent(new ExclamationMark());
            }
        }

        @Override public String getPresentableName() { return "Second Wind"; }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            // A new Array is built on each call, so a caller changing the result does not affect
            // later calls.
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(BlockSpeedDropSkillSystem.class);
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }

        @Override public String getDescription(Sex sex){
            // The pronouns come from the given Sex, so the same skill reads differently per dog.
            return "When this dog is tired, "+sex.getSubjectPronoun()+" can will "+sex.getObjectPronoun() + "self to recuperate";
        }
    },
    SPEED_BOOST {
        @Override public void addComponents(Entity e) { e.addComponent(new SpeedBoostSkill()); }

        @Override public String getPresentableName() { return "Speed Boost"; }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(SpeedBoostSkillSystem.class);
            systems.add(SpeedGhostSystem.class);
            return systems;
        }

        @Override public String getDescription(Sex sex){
            return "This dog can sprint like a maniac for brief spans of time";
        }
    },
    SLOW_HUNGER {
        @Override public void addComponents(Entity e) { e.addComponent(new SlowHungerSkill()); }

        @Override public String getPresentableName() { return "Light Eater"; }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(SlowHungerSkillSystem.class);
            return systems;
        }

        @Override public String getDescription(Sex sex){
            return "This dog can enter an energy-efficient mode and tire slowly for a time";
        }
    },
    GOOD_CATCH {
        @Override public void addComponents(Entity e) { e.addComponent(new GoodCatchSkill()); }

        @Override public String getPresentableName() { return "Good Catch"; }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(GoodCatchSkillSystem.class);
            return systems;
        }

        @Override public String getDescription(Sex sex){
            return "This dog can lunge out of "+sex.getPosessivePronoun()+" position to catch stray throws";
        }
    },
    NO_TANGLE {
        @Override public void addComponents(Entity e) {
            e.addComponent(new TangleBlockSkill());
            if (e.getComponent(ExclamationMark.class) == null) {
                e.addComponent(new ExclamationMark());
            }
        }

        @Override public String getPresentableName() { return "Tangle Free"; }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(TangleBlockSkillSystem.class);
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }

        @Override public String getDescription(Sex sex){
            return "This dog can deftly avoid a loose towline to avoid accidents";
        }
    },
    COMPETITIVE {
        @Override public void addComponents(Entity e) {
            e.addComponent(new CompetitiveSkill());
            if (e.getComponent(ExclamationMark.class) == null) { e.addComponent(new ExclamationMark()); }
        }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(3);
            systems.add(CompetitiveSkillSystem.class);
            systems.add(SpeedGhostSystem.class);
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }

        @Override public String getPresentableName() { return "Competitive"; }

        @Override public String getDescription(Sex sex){
            return "This dog will lay on the gas when an opponent is within spitting distance";
        }
    },
    CHARGE_UP {
        @Override public void addComponents(Entity e) {
            // Here components are created from their class through the entity rather than built
            // with new; the mark is still guarded so an existing one is kept.
            e.createComponent(ChargeUpSkill.class);
            if (e.getComponent(ExclamationMark.class)==null) {
                e.createComponent(ExclamationMark.class);
            }
        }

        @Override public String getPresentableName() { return "Charge Up"; }

        @Override public String getDescription(Sex sex){ return "Feeding this dog extra food can give them a big speed boost"; }

        @Override public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(3);
            systems.add(ChargeUpSkillSystem.class);
            systems.add(SpeedGhostSystem.class);
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }
    };

    public abstract void addComponents(Entity e);
    public abstract String getPresentableName();
    public abstract String getDescription(Sex sex);
    /**
     * Each listed class needs a public constructor taking an IPausableScreen, because addSystems
     * builds every one reflectively with that signature.
     */
    public abstract Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies();

    /**Journal Entry Impl.*/
    @Override public Category getJournalEntryCategory() { return Category.SKILL_TYPE; }

    /**
     * The key is the constant's name, so renaming a constant changes which journal entry it maps
     * to.
     */
    @Override public String getEntryKey() { return name(); }

    @Override public Text.TextSegment[] getEntryText() {
        // A journal entry is not tied to one dog, so the description is built with Sex.Either
        // pronouns.
        return new Text.TextSegment[]{new Text.TextSegment(getDescription(Sex.Either))};
    }

    @Override public Text.TextSegment[] getPromptResponse() {
        // The prompt response repeats the entry text as a fresh array on each call.
        return getEntryText();
    }

    /** Adds each dependent system that the world does not have yet, built reflectively with the screen. */
    public void addSystems(World world, IPausableScreen screen) {
        Array<Class<? extends GamePausableProcessingSystem>> systems = getSystemDependencies();
        for (Class<? extends GamePausableProcessingSystem> system : systems) {
            // Skipping systems already present makes repeated calls harmless. For example,
            // equipping COMPETITIVE and then CHARGE_UP adds SpeedGhostSystem and
            // ExclamationMarkSystem only on the first call, and the second call adds just
            // ChargeUpSkillSystem.
            if (world.getSystem(system) == null) {
                try {
                    Constructor constructor = ClassReflection.getConstructor(system, IPausableScreen.class);
                    // The screen is the only constructor argument, and the new instance is cast to
                    // EntitySystem so the world can register it.
                    world.setSystem((EntitySystem) constructor.newInstance(screen));
                } catch (ReflectionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The journal shows the same name as the presentable name.
     */
    @Override public String getDisplayName() { return getPresentableName(); }

}
