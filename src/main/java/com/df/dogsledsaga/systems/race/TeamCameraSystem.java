/*
 * Moves the team camera with wind shake and a vertical lift that follows whatever is highest in
 * the air, thrown food or jumping team members. Each frame it computes new wind and height
 * offsets, then adds only their change since the last frame to the first TeamCamera entity's
 * CameraTarget offsets. The applied values are stored on TeamCamera for the next frame's
 * difference, which leaves any other contribution to those offsets in place.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.camera.CameraTarget;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.TeamCamera;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableSystem;
import com.df.dogsledsaga.utils.PerlinNoise;

public class TeamCameraSystem extends GamePausableSystem {
    @Mapper ComponentMapper<TeamCamera> tcMapper;
    @Mapper ComponentMapper<CameraTarget> ctMapper;
    @Mapper ComponentMapper<Wind> wMapper;
    @Mapper ComponentMapper<Food> fMapper;
    @Mapper ComponentMapper<WorldPos> wpMapper;
    @Mapper ComponentMapper<Jumper> jMapper;

    private PerlinNoise windNoise = new PerlinNoise();
    /**
     * Position along the noise curve; it advances faster in stronger wind, so the shake quickens
     * as well as grows.
     */
    private float windPos;

    public TeamCameraSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(TeamCamera.class), screen);
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        TagManager tagManager = world.getManager(TagManager.class);
        float newWindX = 0;
        float newWindY = 0;
        if(tagManager.isRegistered("Wind")) {
            Entity windEntity = tagManager.getEntity("Wind");
            Wind wind = wMapper.get(windEntity);
            // Example: strength 8 gives windScale 0.5, a shake amplitude of 24 and windPos
            // advancing 4 per unit of delta. With no wind the new values stay 0, so the difference
            // below removes the previous shake.
            if(wind.strength > 0) {
                float windScale = wind.strength / 16f;
                float shakeScale = 3 * 16f * windScale;
                windPos += world.delta * 8f * windScale;
                newWindX = windNoise.noise1(windPos) * shakeScale;
                // Sampling 100 further along gives the y shake a different stretch of noise from
                // x.
                newWindY = windNoise.noise1(windPos + 100f) * shakeScale;
            }
        }

        float highestFood = 0f;
        ImmutableBag<Entity> foodEntities = world.getManager(GroupManager.class).getEntities("food");
        int foodCount = foodEntities.size();
        for(int i = 0; i < foodCount; i++) {
            Entity foodEntity = foodEntities.get(i);
            Food food = fMapper.get(foodEntity);
            // Rising food counts by its height; other food counts by its world y less 40. Values
            // below 0 have no effect because the maximum starts at 0.
            if(food.vY > 0) {
                highestFood = Math.max(food.height, highestFood);
            } else {
                WorldPos worldPos = wpMapper.get(foodEntity);
                highestFood = Math.max(worldPos.y - 40f, highestFood);
            }
        }

        float highestJumper = 0f;
        ImmutableBag<Entity> jumperEntities = world.getManager(GroupManager.class).getEntities("Jumpers");
        int jumperCount = jumperEntities.size();
        for(int i = 0; i < jumperCount; i++) {
            Jumper jumper = jMapper.get(jumperEntities.get(i));
            highestJumper = Math.max(jumper.height, highestJumper);
        }

        // Only the first TeamCamera entity is moved; with none, the computed offsets are dropped
        // and the stored values stay as they were.
        if(entities.size() > 0) {
            Entity e = entities.get(0);
            TeamCamera teamCamera = tcMapper.get(e);
            CameraTarget cameraTarget = ctMapper.get(e);
            // Example: a jumper at height 30 gives 9.9 and food at height 100 gives 8.5, so newY
            // is 9.9.
            float newY = Math.max(highestFood * 0.085f, highestJumper * 0.33f);
            cameraTarget.offsetFromWorldPosX += newWindX - teamCamera.windX;
            cameraTarget.offsetFromWorldPosY += newY - teamCamera.offsetY + (newWindY - teamCamera.windY);
            teamCamera.offsetY = newY;
            teamCamera.windX = newWindX;
            teamCamera.windY = newWindY;
        }
    }
}
