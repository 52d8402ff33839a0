/*
 * Tracks entities that hold a DragDropEntry or a DragDropSlot and mirrors their components into
 * two caller-owned arrays. Each frame it copies every entry's rectangle origin into the entry's
 * Position, so the rectangle is the source of the position and any other write to that Position is
 * overwritten. The system does nothing while there is no entry or no slot. Slot entities are only
 * recorded; this system never moves them.
 */
package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.DragDropEntry;
import com.df.dogsledsaga.c.ui.DragDropSlot;

public class DragDropSystem extends EntitySystem {
    @Mapper ComponentMapper<DragDropEntry> ddeMapper;
    @Mapper ComponentMapper<DragDropSlot> ddsMapper;
    @Mapper ComponentMapper<Position> pMapper;
    @Mapper ComponentMapper<Display> dMapper;
    private Array<DragDropEntry> ddEntries;
    private Array<DragDropSlot> ddSlots;
    private Bag<Entity> ddeEntities;
    private Bag<Entity> ddsEntities;

    public DragDropSystem(Array<DragDropEntry> ddEntries, Array<DragDropSlot> ddSlots) {
        // The one-of aspect admits an entity holding either component. An entity with both is
        // handled as an entry only, because inserted and removed test for the entry first.
        super(Aspect.getAspectForOne(DragDropEntry.class, DragDropSlot.class));
        this.ddEntries = ddEntries;
        this.ddSlots = ddSlots;
        ddeEntities = new Bag<Entity>();
        ddsEntities = new Bag<Entity>();
    }

    @Override
    protected void inserted(Entity e) {
        if (ddeMapper.has(e)) {
            ddEntries.add(ddeMapper.get(e));
            ddeEntities.add(e);
        } else {
            ddSlots.add(ddsMapper.get(e));
            ddsEntities.add(e);
        }
    }

    @Override
    protected void removed(Entity e) {
        if (ddeMapper.has(e)) {
            ddEntries.removeValue(ddeMapper.get(e), false);
            ddeEntities.remove(e);
        } else {
            ddSlots.removeValue(ddsMapper.get(e), false);
            ddsEntities.remove(e);
        }
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // The bag passed in is ignored. Only the entry entities collected by inserted are walked.
        int l = ddeEntities.size();
        for (int i = 0; i < l; i++) {
            Entity e = ddeEntities.get(i);
            Position position = pMapper.get(e);
            DragDropEntry dde = ddeMapper.get(e);
            // The int cast truncates toward zero: 12.7 becomes 12 and -3.5 becomes -3.
            position.x = (int) dde.rectangle.x;
            position.y = (int) dde.rectangle.y;
        }
    }

    @Override
    protected boolean checkProcessing() {
        // This gate skips processEntities entirely, so entries keep their last positions while
        // there are no slots.
        return !ddeEntities.isEmpty() && !ddsEntities.isEmpty();
    }
}
