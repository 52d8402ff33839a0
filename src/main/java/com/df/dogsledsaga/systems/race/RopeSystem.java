/*
 * Lays out each rope's chain of segment sprites between its from and to anchors, choosing one of
 * four modes per frame. A single segment is stretched and rotated straight across. A tangled rope
 * is routed through its tanglePoint. A rope stretched past 1.25 times its length with no snag time
 * left is laid straight. Otherwise the rope hangs loose under Verlet integration with a length
 * limit for each segment. The loose mode steps its physics at a fixed 1/30 s, gated by begin,
 * while sprites are placed every frame. vertices holds points 0 to segmentCount with the last at
 * the to anchor, and vecticesPrev holds earlier positions that serve as velocity.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.math.Vector2;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.sled.Rope;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.VectorUtils;

public class RopeSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Rope> rMapper;
    @Mapper ComponentMapper<Position> pMapper;

    /**
     * The physics step length: 30 steps per simulated second.
     */
    private static final float TIMESTEP = 1f / 30f;
    private float accumulatedTime = 0;
    private boolean updatePhysics;
    private Team team;

    /**
     * The share of each vertex's velocity removed every physics step.
     */
    private static final float RESISTANCE = 0.10f;
    /**
     * Subtracted from each inner vertex's y on every physics step.
     */
    private static final float GRAVITY = 0.65f;
    private static final boolean DEBUG_COLOR = false;

    public RopeSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(Rope.class), raceScreen);
    }

    @Override protected void begin() {
        // Unlike the other race systems, this waits until "Team" is registered instead of looking
        // it up straight away.
        if (team == null && world.getManager(TagManager.class).isRegistered("Team")) {
            team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
        }

        // At most one step is allowed per frame and the remainder carries over. For example, a
        // 0.05 s frame allows a step and leaves 0.0167 s. On slow frames the rope therefore
        // simulates slower than real time.
        accumulatedTime += world.getDelta();
        updatePhysics = false;
        if (accumulatedTime >= TIMESTEP) {
            updatePhysics = true;
            accumulatedTime -= TIMESTEP;
        }
    }

    @Override protected void process(Entity e) {
        Rope rope = rMapper.get(e);
        Position position = pMapper.get(e);

        float deltaX = rope.to.x - rope.from.x;
        float deltaY = rope.to.y - rope.from.y;
        float anchorDist = VectorUtils.length(deltaX, deltaY);
        float anchorAngle = VectorUtils.angleDegrees(deltaX, deltaY);

        // For example, a length of 20 and an anchor distance of 23 gives 23 / 23 = 1.0; values
        // below 1 mean the anchors are stretched beyond 1.15 times the length.
        rope.slackPercent = (rope.length * 1.15f) / anchorDist;
        // Sprite positions are set relative to from, so the entity sits on the from anchor.
        position.x = rope.from.x;
        position.y = rope.from.y;

        if (rope.segmentCount == 1) {
            Sprite sprite = (Sprite)rope.nestedSprite.getSprite(0);
            // The x scale is the whole anchor distance and the rotation points from the from
            // anchor toward the to anchor.
            sprite.setScale(anchorDist, 1f);
            sprite.setRotation(anchorAngle);
        } else if (rope.tanglePoint != null) {
            processTangledRope(rope);
        } else if (anchorDist > rope.length * 1.25 && rope.snagTime <= 0) {
            processTaughtSegmentedRope(rope, anchorDist, anchorAngle);
        } else {
            processLooseSegmentedRope(rope, anchorDist, anchorAngle, updatePhysics);
        }
    }

    /**
     * Public entry point that works out the anchor distance and angle itself before laying the
     * rope straight.
     */
    public static void processTaughtSegmentedRope(Rope rope) {
        float deltaX = rope.to.x - rope.from.x;
        float deltaY = rope.to.y - rope.from.y;
        float anchorDist = VectorUtils.length(deltaX, deltaY);
        float anchorAngle = VectorUtils.angleDegrees(deltaX, deltaY);
        processTaughtSegmentedRope(rope, anchorDist, anchorAngle);
    }

    public static void processTaughtSegmentedRope(Rope rope, float anchorDist, float anchorAngle) {
        // Update the vertices.
        rope.vertices.get(0).set(rope.from.x, rope.from.y);
        float deltaX = rope.to.x - rope.from.x;
        float deltaY = rope.to.y - rope.from.y;
        // Vertex i+1 is written at the end of pass i, so the next pass places its sprite on a
        // vertex already moved this call.
        for (int i = 0; i < rope.segmentCount; i++) {
            Sprite sprite = (Sprite)rope.nestedSprite.getSprite(i);
            // For example, a distance of 50 over 4 segments gives 12.5, which rounds up to 13, so
            // neighbouring sprites overlap a little and never leave a gap.
            sprite.setScale((float)Math.ceil(anchorDist / rope.segmentCount), 1); // ceil used so the sprites always connect.
            sprite.setRotation(anchorAngle);

            Vector2 startVert = rope.vertices.get(i);
            rope.nestedSprite.setSpritePos(i, startVert.x - rope.from.x, startVert.y - rope.from.y);

            Vector2 destVert = rope.vertices.get(i + 1);
            // Keeping the old spot means that if the rope goes loose next frame, Verlet reads this
            // straight-line movement as its starting velocity.
            rope.vecticesPrev.get(i + 1).set(destVert); // update prev
            // Vertex i+1 sits at fraction (i+1)/segmentCount of the way from from to to.
            destVert.set((deltaX / rope.segmentCount) * (i + 1) + rope.from.x, (deltaY / rope.segmentCount) * (i + 1) + rope.from.y); // set actual
        }
    }

    /**
     * Public entry point that always runs a physics step, whatever the frame timing.
     */
    public static void processLooseSegmentedRope(Rope rope) {
        float deltaX = rope.to.x - rope.from.x;
        float deltaY = rope.to.y - rope.from.y;
        float anchorDist = VectorUtils.length(deltaX, deltaY);
        float anchorAngle = VectorUtils.angleDegrees(deltaX, deltaY);
        processLooseSegmentedRope(rope, anchorDist, anchorAngle);
    }
    private static void processLooseSegmentedRope(Rope rope, float anchorDist, float anchorAngle) {
        processLooseSegmentedRope(rope, anchorDist, anchorAngle, true);
    }
    private static void processLooseSegmentedRope(Rope rope, float anchorDist, float anchorAngle, boolean updatePhysics) {
        // Both anchors are pinned on every call, including frames with no physics step.
        rope.vertices.get(0).set(rope.from.x, rope.from.y);
        rope.vertices.peek().set(rope.to.x, rope.to.y);

        // For example, a vertex at y 10 with a previous y of 12 moves to 10 + (-2 × 0.9) - 0.65 =
        // 7.55.
        if (updatePhysics) {
            // Verlet
            for (int i = 1; i < rope.vertices.size - 1; i++) {
                Vector2 vertex = rope.vertices.get(i);
                Vector2 vertexPrev = rope.vecticesPrev.get(i);

                // Position delta (based on previous position), gravity (if not anchored).
                // and damp the velocity (based on last frame's position delta) simulates air resistance.
                float x = vertex.x;
                float y = vertex.y;

                if (i != rope.vertices.size - 1) {
                    x += (vertex.x - vertexPrev.x) * (1f - RESISTANCE);
                    y += (vertex.y - vertexPrev.y) * (1f - RESISTANCE) - GRAVITY;
                }

                // Move the points based on the delta (set the prev to the current position and move the current position).
                vertexPrev.x = vertex.x;
                vertexPrev.y = vertex.y;
                vertex.x = x;
                vertex.y = y;
            }

            // Only segments longer than segmentLength are pulled in; shorter ones are left alone,
            // so the rope can bunch but not stretch. The loop runs a single pass.
            float segmentLength = rope.length / rope.segmentCount;
            for (int iteration = 0; iteration < 1; iteration++) {
                for (int i = 1; i < rope.vertices.size; i++) {
                    Vector2 destVert = rope.vertices.get(i);
                    Vector2 startVert = rope.vertices.get(i - 1);

                    float segDeltaX = startVert.x - destVert.x; // sorta DestToStart
                    float segDeltaY = startVert.y - destVert.y;
                    // Comparing squared lengths avoids a square root for segments that are within
                    // the limit.
                    if ((segmentLength * segmentLength) < (segDeltaX * segDeltaX) + (segDeltaY * segDeltaY)) {
                        float theta = VectorUtils.angleRadians(segDeltaX, segDeltaY);
                        // This point lies on the line from startVert toward destVert at exactly
                        // segmentLength from startVert, so diff is how far destVert has gone past
                        // it.
                        float destX = (float) (startVert.x - Math.cos(theta) * segmentLength);
                        float destY = (float) (startVert.y - Math.sin(theta) * segmentLength);

                        float diffX = destVert.x - destX;
                        float diffY = destVert.y - destY;

                        // The anchored end vertices are never moved; inner segments share the correction.
                        float influence = (i == 1) ? 0 : ((i == (rope.vertices.size - 1)) ? 1 : 0.5f);
                        // For example, an overshoot of 4 on an inner segment moves each end 2. On
                        // the first segment vertex 1 takes all of it, and on the last segment the
                        // vertex before the end takes all of it.
                        destVert.x -= diffX * (1f - influence);
                        destVert.y -= diffY * (1f - influence);
                        startVert.x += diffX * influence;
                        startVert.y += diffY * influence;
                    }
                }
            }
        }

        // Sprites are placed on every call, even without a physics step, so they follow the moving
        // anchors between steps.
        for (int i = 0; i < rope.segmentCount; i++) {
            Sprite sprite = (Sprite)rope.nestedSprite.getSprite(i);

            Vector2 startVert = rope.vertices.get(i);
            Vector2 destVert = rope.vertices.get(i + 1);
            sprite.setScale((float) Math.ceil(startVert.dst(destVert)), 1); // ceil used so the sprites always connect.
            sprite.setRotation(VectorUtils.angleDegrees(destVert.x - startVert.x, destVert.y - startVert.y));
            rope.nestedSprite.setSpritePos(i, startVert.x - rope.from.x, startVert.y - rope.from.y);
        }
    }

    /**
     * No physics runs here. The old inner positions are copied into vecticesPrev first, so the
     * movement made here carries into the next Verlet step.
     */
    public static void processTangledRope(Rope rope) {
        // Store the previous positions.
        for (int i = 1; i < rope.vertices.size - 1; i++) {
            rope.vecticesPrev.get(i).set(rope.vertices.get(i));
        }

        rope.vertices.get(0).set(rope.from.x, rope.from.y); // anchor.
        rope.vertices.get(1).set(rope.tanglePoint); // tangle point.
        rope.vertices.peek().set(rope.to.x, rope.to.y); // anchor end.

        // Spread the remaining vertices along the line from the tangle point to the end anchor.
        float deltaX = rope.to.x - rope.tanglePoint.x;
        float deltaY = rope.to.y - rope.tanglePoint.y;
        for (int i = 2; i < rope.vertices.size - 1; i++) {
            // With 6 vertices, the loop puts vertices 2 to 4 at fractions 0, 1/4 and 2/4 of the
            // way from tanglePoint to the to anchor; vertex 2 sits on tanglePoint itself.
            float x = (deltaX / (rope.vertices.size - 2)) * (i - 2) + rope.tanglePoint.x;
            float y = (deltaY / (rope.vertices.size - 2)) * (i - 2) + rope.tanglePoint.y;
            rope.vertices.get(i).set(x, y);
        }

        for (int i = 0; i < rope.segmentCount; i++) {
            Sprite sprite = (Sprite)rope.nestedSprite.getSprite(i);

            Vector2 startVert = rope.vertices.get(i);
            Vector2 destVert = rope.vertices.get(i + 1);
            rope.nestedSprite.setSpritePos(i, startVert.x - rope.from.x, startVert.y - rope.from.y);

            sprite.setScale((float) Math.ceil(startVert.dst(destVert)), 1); // ceil used so the sprites always connect.
            sprite.setRotation(VectorUtils.angleDegrees(destVert.x - startVert.x, destVert.y - startVert.y));
        }
    }

}
