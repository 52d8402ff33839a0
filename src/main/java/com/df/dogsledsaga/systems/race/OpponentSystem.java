/*
 * Moves each rival team along the track at a noisy speed pulled toward a planned average, and
 * winds it down after it finishes. Passing each checkpoint recomputes the average so the rival
 * arrives on its timeUntilFinish schedule. On the home stretch it chases a destPosition that
 * advances at that average instead of using its own speed. begin resolves the Team and the
 * Terrain's RaceTrack once.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.Opponent;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;

public class OpponentSystem extends GamePausableProcessingSystem {

  @Mapper
  ComponentMapper<Opponent> oMapper;
  @Mapper
  ComponentMapper<WorldPos> tpMapper;
  @Mapper
  ComponentMapper<Racer> rMapper;

  private Team team;
  private RaceTrack raceTrack;

  private Opponent.Prog[] progVals = Opponent.Prog.values();

  public OpponentSystem(IPausableScreen raceScreen) {
    super(Aspect.getAspectForAll(Opponent.class), raceScreen);
  }

  @Override
  protected void begin() {
    if (team == null) {
      team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
    }
    if (raceTrack == null) {
      raceTrack =
        world.getManager(TagManager.class).getEntity("Terrain").getComponent(RaceTrack.class);
    }
  }

  @Override
  protected void process(Entity e) {
    Opponent opponent = oMapper.get(e);
    WorldPos tPos = tpMapper.get(e);
    Racer racer = rMapper.get(e);
    float d = world.getDelta();
    float step = d * 60f;
    boolean homeStretch = opponent.prog == Opponent.Prog.SECOND_CHECKPOINT;
    if (!racer.finished) {
      // Each frame the speed jitters by up to 0.1, then closes 1% of its gap to avgSpeed, or 6% on
      // the home stretch.
      opponent.speed += Rand.range(-0.1f, 0.1f);
      opponent.speed += (opponent.avgSpeed - opponent.speed) * (homeStretch
        ? 0.06f
        : 0.01f);
      opponent.speed = Math.max(0f, opponent.speed);
    } else {
      // they're finished
      opponent.speed = opponent.avgSpeed * opponent.currentSpeedRatio;
    }
    // nudge the speed back when it strays below half or above one and a half times the average
    if (opponent.speed < opponent.avgSpeed * 0.5f) {
      opponent.speed += 0.05f;
    } else if (opponent.speed > opponent.avgSpeed * 1.5f) {
      opponent.speed -= 0.05f;
    }
    float delta = opponent.speed * step;
    if (opponent.prog == Opponent.Prog.START && racer.prog > opponent.firstCheckpoint ||
      opponent.prog == Opponent.Prog.FIRST_CHECKPOINT && racer.prog > opponent.secondCheckpoint) {
      // This relies on START, FIRST_CHECKPOINT and SECOND_CHECKPOINT being consecutive in enum
      // order. The new average covers the remaining distance in timeUntilFinish minus 21 frames,
      // randomised by up to 15% either way except on entering the home stretch.
      opponent.prog = progVals[opponent.prog.ordinal() + 1];
      opponent.avgSpeed =
        (raceTrack.endPos - tPos.x) / (opponent.timeUntilFinish - 21f);
      if (opponent.prog != Opponent.Prog.SECOND_CHECKPOINT) {
        opponent.avgSpeed *= Rand.range(0.85f, 1.15f);
      }
      opponent.destPosition = tPos.x;
    }
    float modifiedAvgSpeed = opponent.avgSpeed * opponent.currentSpeedRatio;
    if (team.raceStarted) {
      opponent.destPosition += modifiedAvgSpeed * step;
      opponent.timeUntilFinish -= step;
    }
    if (opponent.prog == Opponent.Prog.SECOND_CHECKPOINT) {
      // The rival moves 5% of its gap to destPosition, kept within half and one and a half times
      // the average: with modifiedAvgSpeed 2, a gap of 100 gives 5, which is clamped to 3.
      delta = Range.limit((opponent.destPosition - (tPos.x + delta)) * 0.05f,
        modifiedAvgSpeed * 0.5f, modifiedAvgSpeed * 1.5f);
    }

    tPos.x += delta;
    if (racer.finished && opponent.currentSpeedRatio > 0f) {
      // Later places slow down faster: third place loses 0.00345 of its speed ratio per frame and
      // reaches 0 after about 290 frames.
      opponent.currentSpeedRatio -= .00265 + .0004 * (opponent.place - 1);
      opponent.currentSpeedRatio = Range.limit(opponent.currentSpeedRatio, 0f, 1f);
    }

    for (AnimatedSprite as : opponent.dogASprites) {
      as.advanceTime(d * (delta / (raceTrack.teamSize * 2 * 0.67f)));
    }
  }
}
