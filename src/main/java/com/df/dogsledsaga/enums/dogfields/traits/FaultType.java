/*
 * Defines the dog faults. Each fault can attach its component, and ExclamationMark when needed, to
 * an entity, and names the game-pausable systems that process it. addSystems creates any of those
 * systems the World lacks, building each by reflection with the screen as its constructor
 * argument. Each fault also reports a lifespan (10 by default) and acts as a journal entry keyed
 * by its constant name, with its description as the entry text.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.df.dogsledsaga.c.dogs.faults.BottomlessPitFault;
import com.df.dogsledsaga.c.dogs.faults.DropSpeedFault;
import com.df.dogsledsaga.c.dogs.faults.MissCatchFault;
import com.df.dogsledsaga.c.dogs.faults.RestockThiefFault;
import com.df.dogsledsaga.c.dogs.faults.TangleProneFault;
import com.df.dogsledsaga.c.dogs.faults.TooProudFault;
import com.df.dogsledsaga.c.dogs.faults.WaveringFault;
import com.df.dogsledsaga.c.dogs.skills.ChokeFault;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.faults.BottomlessPitFaultSystem;
import com.df.dogsledsaga.systems.faults.ChokeFaultSystem;
import com.df.dogsledsaga.systems.faults.DropSpeedFaultSystem;
import com.df.dogsledsaga.systems.faults.MissCatchFaultSystem;
import com.df.dogsledsaga.systems.faults.RestockThiefFaultSystem;
import com.df.dogsledsaga.systems.faults.TangleProneFaultSystem;
import com.df.dogsledsaga.systems.faults.TooProudFaultSystem;
import com.df.dogsledsaga.systems.faults.WaveringFaultSystem;
import com.df.dogsledsaga.systems.statuseffects.ExclamationMarkSystem;

public enum FaultType implements JournalEntry {
    DROP_SPEED {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new DropSpeedFault());
        }

        @Override
        public String getPresentableName() {
            return "Drop speed";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            // The initial capacity of 1 is only a size hint; the Array grows when a second class
            // is added, as in MISS_CATCH.
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(DropSpeedFaultSystem.class);
            return systems;
        }

        @Override
        public float getTotalLifespan() {
            return 5f;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog will throw in the towel and need to be dragged";
        }
    },
    MISS_CATCH {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new MissCatchFault());
            // The null check stops a second ExclamationMark being added when another fault, such
            // as CHOKE or RESTOCK_THEIF, has already given this dog one.
            if (e.getComponent(ExclamationMark.class) == null) {
                e.addComponent(new ExclamationMark());
            }
        }

        @Override
        public String getPresentableName() {
            return "Bad catch";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(MissCatchFaultSystem.class);
            // ExclamationMarkSystem is listed by every fault that adds the mark, so the mark is
            // processed whichever of those faults appears first.
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog will lose all mouth-eye coordination";
        }
    },
    /**
     * The constant name is also the journal key, through name(), so renaming it changes saved or
     * looked-up keys.
     */
    RESTOCK_THEIF {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new RestockThiefFault());
            if (e.getComponent(ExclamationMark.class) == null) {
                e.addComponent(new ExclamationMark());
            }
        }

        @Override
        public String getPresentableName() {
            return "Greedy";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(RestockThiefFaultSystem.class);
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog will become impatient and jump the gun at restocks";
        }
    },
    BOTTOMLESS_PIT {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new BottomlessPitFault());
        }

        @Override
        public String getPresentableName() {
            return "Bottomless pit";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(BottomlessPitFaultSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog's hunger will become insatiable";
        }
    },
    TANGLE_PRONE {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new TangleProneFault());
        }

        @Override
        public String getPresentableName() {
            return "Tangle Prone";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(TangleProneFaultSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog will become very clumsy with the towline";
        }

        @Override
        public float getTotalLifespan() {
            return 15f;
        }
    },
    CHOKE {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new ChokeFault());
            if (e.getComponent(ExclamationMark.class) == null) {
                e.addComponent(new ExclamationMark());
            }
        }

        @Override
        public String getPresentableName() {
            return "Choke";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(ChokeFaultSystem.class);
            systems.add(ExclamationMarkSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            // The description depends on sex: the possessive pronoun is spliced in, and the
            // journal text passes Sex.Either.
            return "This dog may lose "+sex.getPosessivePronoun()+" gusto when close to an opponent";
        }

        @Override
        public float getTotalLifespan() {
            return 7f;
        }
    },
    TOO_PROUD {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new TooProudFault());
        }

        @Override
        public String getPresentableName() {
            return "Too Proud";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(TooProudFaultSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog will stop showing "+sex.getPosessivePronoun()+" struggle";
        }

        @Override
        public float getTotalLifespan() {
            return 15f;
        }
    },
    WAVERING {
        @Override
        public void addComponents(Entity e) {
            e.addComponent(new WaveringFault());
        }

        @Override
        public String getPresentableName() {
            return "Wavering";
        }

        @Override
        public Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies() {
            Array<Class<? extends GamePausableProcessingSystem>> systems = new Array<>(1);
            systems.add(WaveringFaultSystem.class);
            return systems;
        }

        @Override
        public String getDescription(Sex sex) {
            return "This dog will fall in and out of line";
        }
    },
    ;

    /**
     * Each constant attaches its own fault component. Where a system depends on ExclamationMark,
     * the matching constant adds that mark here too.
     */
    public abstract void addComponents(Entity e);
    public abstract String getPresentableName();
    public abstract String getDescription(Sex sex);

    /**
     * Applies to MISS_CATCH, RESTOCK_THEIF, BOTTOMLESS_PIT and WAVERING, which do not override it.
     */
    public float getTotalLifespan() {
        return 10f;
    }

    @Override
    public JournalEntry.Category getJournalEntryCategory() {
        return JournalEntry.Category.FAULT_TYPE;
    }

    @Override
    public String getEntryKey() {
        // The key is the constant name, such as "DROP_SPEED", not the presentable name.
        return name();
    }

    @Override
    public Text.TextSegment[] getEntryText() {
        // Sex.Either gives a neutral wording for the two descriptions that include a pronoun.
        return new Text.TextSegment[] { new Text.TextSegment(getDescription(Sex.Either)) };
    }

    @Override
    public Text.TextSegment[] getPromptResponse() {
        // Prompts show the same single-segment description as the journal entry.
        return getEntryText();
    }

    /**
     * Each call returns a new Array, so callers may keep or change it freely.
     */
    public abstract Array<Class<? extends GamePausableProcessingSystem>> getSystemDependencies();
    /**
     * Installs missing systems into the world. Calling it for several faults adds a shared system
     * such as ExclamationMarkSystem only once, because systems already present are skipped.
     */
    public void addSystems(World world, IPausableScreen screen) {
        Array<Class<? extends GamePausableProcessingSystem>> systems = getSystemDependencies();
        for (Class<? extends GamePausableProcessingSystem> system : systems) {
            if (world.getSystem(system) == null) {
                try {
                    // Each listed system must have a public constructor that takes an
                    // IPausableScreen; the screen passed in here becomes that argument.
                    Constructor constructor = ClassReflection.getConstructor(system, IPausableScreen.class);
                    world.setSystem((EntitySystem) constructor.newInstance(screen));
                } catch (ReflectionException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getDisplayName() {
        // The journal display name is the same short label shown for the fault elsewhere, such as
        // "Bad catch".
        return getPresentableName();
    }
}
