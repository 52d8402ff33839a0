/*
 * Lays out ScrollChild entities as stacked rows of a vertical list and scrolls them through one
 * ScrollParent that this system creates itself. Children are grouped into rows by vIdx. Inserting
 * or removing a child marks the content height dirty, and calculateHeight then reruns once on the
 * next frame. Each frame, inertia and any pending delta move topOffset, which is clamped to the
 * content height minus the visible window. Rows are then placed downward from the top. The
 * buttonDown, dragging, liftedDrag and delta fields are read and reset here.
 */
package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.ScrollChild;
import com.df.dogsledsaga.c.ui.ScrollParent;
import com.df.dogsledsaga.factories.ui.ScrollParentFactory;
import com.df.dogsledsaga.utils.Range;

public class ScrollSystem extends EntitySystem {
    @Mapper ComponentMapper<ScrollChild> scMapper;
    @Mapper ComponentMapper<Position> pMapper;

    // Buckets are vertical-first: [[a,b,c],[d,e,f],...]
    private Array<Array<Entity>> childrenBuckets;
    private Entity scrollParentEntity;
    private ScrollParent scrollParent;

    public ScrollSystem() {
        super(Aspect.getAspectForAll(ScrollChild.class));
        childrenBuckets = new Array<Array<Entity>>(1);
    }

    @Override
    protected void initialize() {
        // inserted, removed and processEntities all dereference scrollParent, so it must exist
        // before any child arrives.
        scrollParentEntity = ScrollParentFactory.createScrollParent(world, 100, 10);
        scrollParent = scrollParentEntity.getComponent(ScrollParent.class);
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        if (!scrollParent.buttonDown && !scrollParent.dragging) { // Inertia decays only while not held or dragged
            // Velocity decays by a factor of 0.9 per frame: a vY of 10 becomes 9, then 8.1.
            scrollParent.vY *= 0.9f;
        }
        if (!scrollParent.dragging) {
            // While dragging, the velocity is not applied, so only the drag's own delta moves the
            // list.
            scrollParent.delta += scrollParent.vY;
        }
        if (scrollParent.heightDirty) {
            calculateHeight();
        }
        float windowHeight = GameRes.currentHeight - scrollParent.screenTopMargin - scrollParent.screenBottomMargin;
        float minTopOffset = 0;
        float maxTopOffset = scrollParent.height - windowHeight;
        // With a height of 500, currentHeight 240 and both margins at 20, the window is 200 and
        // the maximum offset is 300. An offset of 290 plus a delta of 30 then clamps to 300.
        scrollParent.topOffset = Range.limit(scrollParent.topOffset + scrollParent.delta, minTopOffset, maxTopOffset);
        scrollParent.delta = 0;
        if (!scrollParent.buttonDown && scrollParent.dragging) { // Track inertia while dragging without the button held
            // Velocity is measured from the clamped offset, so it drops to zero once the list
            // reaches a limit.
            float newVY = scrollParent.topOffset - scrollParent.prevTopOffset;
            // Keep the faster velocity, otherwise average with the old one
            if (Math.abs(newVY) > Math.abs(scrollParent.vY)) {
                scrollParent.vY = newVY;
            } else {
                // A vY of 6 with a new velocity of 2 averages to 4.
                scrollParent.vY = ((scrollParent.vY + newVY)/2);
            }
        }
        scrollParent.prevTopOffset = scrollParent.topOffset;
        // dragging stays true for the frame in which the drag is lifted, which lets the velocity
        // capture above run once before both flags clear.
        if (scrollParent.liftedDrag) { // After this frame, we can't drag
            scrollParent.dragging = scrollParent.liftedDrag = false;
        }

        // Content that fits in the window stays pinned at the screen top minus the top margin.
        // Taller content is raised by topOffset.
        int topY = (scrollParent.height <= windowHeight) ?
                (int) (GameRes.currentHeight + GameRes.screenOriginY - scrollParent.screenTopMargin) :
                Math.round(scrollParent.topOffset + GameRes.currentHeight + GameRes.screenOriginY - scrollParent.screenTopMargin);
        int prevRowBottom = topY;
        boolean first = true;
        for (Array<Entity> row : childrenBuckets) {
            // Null slots are indexes no child has used. Growing the size in inserted leaves them
            // behind.
            if (row == null) continue;
            int currentRowBottom = prevRowBottom;
            for (Entity e : row) {
                ScrollChild scrollChild = scMapper.get(e);
                Position position = pMapper.get(e);
                // Top padding is skipped for the first row only. Each later row starts at the
                // lowest bottom, padding included, of the row above. For example, prevRowBottom
                // 220, paddingTop 4 and height 30 give y 186, and a paddingBottom of 2 makes the
                // next row start at 184.
                position.y = prevRowBottom - ((first) ? 0 : scrollChild.paddingTop) - scrollChild.height;
                currentRowBottom = Math.min(currentRowBottom, Math.round(position.y - scrollChild.paddingBottom));
            }
            first = false;
            prevRowBottom = currentRowBottom;
        }
        scrollParent.ns.setSpriteY(1, GameRes.currentHeight - 12);
        // Sprite 0 shows while more content lies below the window. Sprite 1 shows once the list
        // has scrolled away from its top.
        scrollParent.ns.setSpriteVisible(0, scrollParent.topOffset < maxTopOffset);
        scrollParent.ns.setSpriteVisible(1, scrollParent.topOffset > 0);
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

    @Override
    protected void inserted(Entity e) {
        ScrollChild scrollChild = scMapper.get(e);
        if (scrollChild.vIdx >= childrenBuckets.size) {
            // Setting size past the old end leaves the new slots null: a vIdx of 3 in a list of
            // size 1 leaves slots 1 and 2 empty.
            childrenBuckets.ensureCapacity(scrollChild.vIdx + 1);
            childrenBuckets.size = scrollChild.vIdx + 1;
        }
        if (childrenBuckets.get(scrollChild.vIdx) == null) {
            childrenBuckets.set(scrollChild.vIdx, new Array<Entity>());
        }
        childrenBuckets.get(scrollChild.vIdx).add(e);
        scrollParent.heightDirty = true;
    }

    @Override
    protected void removed(Entity e) {
        ScrollChild scrollChild = scMapper.get(e);
        // An emptied row stays in place. It adds no height, because its tallest child is 0.
        childrenBuckets.get(scrollChild.vIdx).removeValue(e, false);
        scrollParent.heightDirty = true;
    }

    /**
     * Computes the bottom of the last non-empty row, without that row's bottom padding and
     * ignoring the first row's top padding. Each later row advances by its tallest child plus both
     * paddings. Rows of height 30 (bottom padding 2) and then height 20 (paddings 4 and 2) give 30
     * and 32 after the first row, then 32 + 24 = 56, so the height is 56.
     */
    @SuppressWarnings("Duplicates")
    private void calculateHeight() {
        boolean first = true;
        int prevBottomEdgeWPadding = 0;
        int prevBottomEdgeNoPadding = 0;
        for (Array<Entity> row : childrenBuckets) {
            if (row == null) continue;
            int tallest = 0;
            int tallestWTop = 0;
            int tallestWBottom = 0;
            int tallestWBoth = 0;
            for (Entity childEntity : row) {
                ScrollChild scrollChild = scMapper.get(childEntity);
                tallest = Math.max(scrollChild.height, tallest);
                tallestWTop = Math.max(scrollChild.height + scrollChild.paddingTop, tallestWTop);
                tallestWBottom = Math.max(scrollChild.height + scrollChild.paddingBottom, tallestWBottom);
                tallestWBoth = Math.max(scrollChild.height + scrollChild.paddingBottom + scrollChild.paddingTop, tallestWBoth);
            }
            if (first && tallest > 0) {
                first = false;
                prevBottomEdgeNoPadding = tallest;
                prevBottomEdgeWPadding = tallestWBottom;
            } else if (tallest > 0) {
                prevBottomEdgeNoPadding = prevBottomEdgeWPadding + tallestWTop;
                prevBottomEdgeWPadding = prevBottomEdgeWPadding + tallestWBoth;
            }
        }
        scrollParent.height = prevBottomEdgeNoPadding;
        scrollParent.heightDirty = false;
    }
}
