/*
 * Animates jumps and crashes for each Jumper entity by shifting its ParentPosition offsets. A
 * queued jump waits until the team has covered distUntilJump, then rises under constant gravity
 * until it lands back on startY. A queued crash pushes the entity along x and later pulls it back
 * to startX. Only the team's speed and size are read from the tagged entities resolved in begin.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class JumperSystem extends GamePausableProcessingSystem {

  @Mapper
  ComponentMapper<Jumper> jMapper;
  @Mapper
  ComponentMapper<Position> pMapper;
  @Mapper
  ComponentMapper<ParentPosition> ppMapper;

  private TerrainCamera terrain;
  private Team team;

  public JumperSystem(IPausableScreen raceScreen) {
    super(Aspect.getAspectForOne(Jumper.class), raceScreen);
  }

  @Override
  protected void begin() {
    if (terrain == null) {
      terrain =
        world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }
    if (team == null) {
      team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
    }
  }

  @Override
  protected void process(Entity e) {
    Jumper jumper = jMapper.get(e);
    ParentPosition position = ppMapper.get(e);
    float d = world.getDelta();
    float step = d * 60f;
    if (jumper.queueJump) {
      // This counts down track distance, not time: at team speed 2 and 60 fps the wait shrinks by
      // 2 per frame.
      jumper.distUntilJump -= team.speed * world.getDelta() * 60f;
      if (jumper.distUntilJump <= 0f) {
        jumper.queueJump = false;
        if (!jumper.blockJump) {
          jumper.startY = position.yOffset;
          jumper.jumpV = 2.5f;
          // This is a constant-acceleration step with gravity 0.055555556 per frame squared; from
          // jumpV 2.5 the apex comes after 45 frames at 56.25 above startY, and landing after 90,
          // which is the value framesLeft starts at.
          jumper.height += step * (jumper.jumpV - step * 0.055555556f / 2f);
          position.yOffset = jumper.height + jumper.startY;
          jumper.framesLeft = 90f;
        }

      }
    } else if (jumper.height > 0f) {
      jumper.height += step * (jumper.jumpV - step * 0.055555556f / 2f);
      jumper.jumpV -= step * 0.055555556f;
      jumper.framesLeft -= step;
      if (jumper.height < 0) {
        jumper.height = 0;
        jumper.jumpV = 0;
      }
      position.yOffset = jumper.height + jumper.startY;
    }
    if (jumper.queueCrash) {
      ParentPosition parentPosition = ppMapper.get(e);
      // The lead dog gets no crash speed, so its offset stays 0 and the slide branch never runs
      // for it; the others slide faster on smaller teams, so speed 1 and size 6 give 20 per
      // second.
      if (jumper.index == 0) {
        jumper.crashV = 0f;
      } else {
        jumper.crashV = team.speed * (8 - team.size) * 10f;
      }
      jumper.startX = parentPosition.xOffset;
      jumper.crashOffset = jumper.crashOffset + d * jumper.crashV;
      parentPosition.xOffset = jumper.crashOffset + jumper.startX;
      jumper.queueCrash = false;
    } else if (jumper.crashOffset > 0f) {
      ParentPosition parentPosition = ppMapper.get(e);
      float accel;

      // The entity coasts at constant crashV until timeUntilCrash runs out, then brakes at 180 per
      // second squared, and once crashV turns negative it returns at 45 until the offset clamps at
      // 0.
      if (jumper.timeUntilCrash > 0f) {
        accel = 0f;
        jumper.timeUntilCrash -= d;
      } else {
        accel = jumper.crashV > 0f
          ? 180f
          : 45f;
      }
      jumper.crashOffset += d * (jumper.crashV - d * accel / 2f);
      jumper.crashV -= d * accel;
      if (jumper.crashOffset < 0) {
        jumper.crashOffset = 0;
        jumper.crashV = 0;
      }
      parentPosition.xOffset = jumper.crashOffset + jumper.startX;
    }
  }
}
