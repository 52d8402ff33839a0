/*
 * Turns each dog's hunger into a team speed and moves the team along the track every frame. begin
 * looks up the tagged Team and Terrain entities once and zeroes desiredSpeed; process drains each
 * dog's fullness, maps it to a speed level, adds that dog's share to desiredSpeed and spawns
 * breath puffs; end rescales the total, eases team.speed toward it and advances the team's
 * WorldPos. The order matters, because end reads the sum that the per-dog calls built after begin
 * cleared it.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.Breath;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.dogfields.race.ExhaustionRate;
import com.df.dogsledsaga.factories.BreathFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.ShuffleBag;

public class HungerSystem extends GamePausableProcessingSystem {

  @Mapper
  ComponentMapper<Hunger> hMapper;
  @Mapper
  ComponentMapper<RaceDog> dMapper;
  @Mapper
  ComponentMapper<Position> pMapper;
  @Mapper
  ComponentMapper<Breath> bMapper;
  @Mapper
  ComponentMapper<EyeCatchFlash> ecfMapper;

  private static final ExhaustionRate[] exhaustionRates = ExhaustionRate.values();

  /**
   * inserted adds the bag's current size as a new value for each dog, so with four dogs the values
   * are 0 to 3 and grab/(size-1) gives 0, 1/3, 2/3 or 1.
   */
  private ShuffleBag rateDeltaScalesBag;

  private Team team;
  private WorldPos teamWorldPos;

  private Array<Breath> breathsCreated = new Array<>();
  private boolean startupDone;
  private int framesOfDelta;

  private TerrainCamera terrainCam;
  private boolean overrideHunger;

  public HungerSystem(IPausableScreen raceScreen) {
    super(Aspect.getAspectForAll(Hunger.class), raceScreen);
  }

  public HungerSystem() {
    this(null);
  }

  @Override
  protected void begin() {
    if (team == null) {
      Entity teamEntity = world.getManager(TagManager.class).getEntity("Team");
      team = teamEntity.getComponent(Team.class);
      teamWorldPos = teamEntity.getComponent(WorldPos.class);
    }
    if (terrainCam == null) {
      terrainCam =
        world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
    }
    team.desiredSpeed = 0f;
  }

  @Override
  protected void inserted(Entity e) {
    if (rateDeltaScalesBag == null) {
      rateDeltaScalesBag = new ShuffleBag();
    }
    rateDeltaScalesBag.add(rateDeltaScalesBag.getSize(), 1);
  }

  @Override
  protected void process(Entity e) {
    Hunger hunger = hMapper.get(e);
    RaceDog dog = dMapper.get(e);
    if (team.raceActive) {
      float delta = world.getDelta();
      float prevHunger = hunger.fullness;
      DogSpeed prevSpeed = getDogSpeed(hunger);
      float rateDeltaScale =
        rateDeltaScalesBag.grab() /
          ((float)rateDeltaScalesBag.getSize() - 1f); // hunger rate ranges from 0 to
                                                      // rateDeltaAverage*2
      if (!overrideHunger) {
        ExhaustionRate exhaustionRate =
          ExhaustionRate.offsetExhaustionRate(hunger.exhaustionRate, hunger.exhaustionRateOffset);
        // The rate only grows here, by a random amount of up to twice the exhaustion rate's
        // average per second, clamped to [rateMin, rateMax]; fullness then falls by rate times
        // rateCoefficient per second and stays within 0..1.
        hunger.rate += Range.toRange(rateDeltaScale, 0, Hunger.getRateDeltaAverage(exhaustionRate) *
          2) *
          delta;
        hunger.rate = Range.limit(hunger.rate, Hunger.rateMin, Hunger.rateMax);
        hunger.fullness -= hunger.rate * hunger.rateCoefficient * delta;
        hunger.fullness = Range.limit(hunger.fullness, 0f, 1f);
      }
      DogSpeed newSpeed = getDogSpeed(hunger);
      // A locked dog keeps its level for the team speed, but speedLevelTime, incidents and the
      // flash below still follow the level derived from hunger.
      if (!dog.lockSpeedLevel) {
        dog.speedLevel = newSpeed;
      }

      team.desiredSpeed += dog.speedLevel.getSpeed() * dog.speedCoefficient;
      if (prevSpeed != newSpeed) {
        dog.speedLevelTime = 0;
      } else {
        dog.speedLevelTime += world.delta;
      }

      // Incidents
      // counted when dropping to a slower speed level, or while staying slow for too long
      if (newSpeed == DogSpeed.SLOW && (prevSpeed != DogSpeed.SLOW ||
        (dog.speedLevelTime > 8f && dog.speedLevelTime - world.delta <= 8f))) {
        // A dog that stays slow past 8 s adds 2 once, on the frame it crosses the 8 s mark.
        hunger.incidents += 2;
      } else if (newSpeed == DogSpeed.MID && prevSpeed == DogSpeed.FAST) {
        hunger.incidents += 1;
      }
      // A drop to a lower-ordinal level restarts the eye-catch flash at its full lifespan.
      if (newSpeed.ordinal() < prevSpeed.ordinal()) {
        ecfMapper.get(e).lifespan = ecfMapper.get(e).totalLifespan;
      }

      if (!dog.blockBreath) {
        // Breathings
        hunger.timeSinceLastBreath += delta * hunger.breathTimerCoefficient;
        float rateScale = Range.toScale(hunger.rate, Hunger.rateMin, Hunger.rateMax);
        // The first branch is tested first, so while timeSinceLastBreath is between 1.1 and 2.2
        // only the second can fire; a rate scale past rateCutoffHi can therefore pant every 1.1 s
        // with a type-2 breath.
        if (rateScale > Hunger.rateCutoffMid && hunger.timeSinceLastBreath > 2.2f) {
          breathsCreated.add(bMapper.get(
            BreathFactory.createBreath(world, pMapper.get(e), terrainCam, 1)));
          hunger.timeSinceLastBreath = 0f;
          AudioManager.playSound(SoundEffect.PANT, 0.4f);
        } else if (rateScale > Hunger.rateCutoffHi && hunger.timeSinceLastBreath > 1.1f) {
          breathsCreated.add(bMapper.get(
            BreathFactory.createBreath(world, pMapper.get(e), terrainCam, 2)));
          hunger.timeSinceLastBreath = 0f;
          AudioManager.playSound(SoundEffect.PANT);
        }
      }
    } else {
      if (!team.raceEnding) {
        // Outside an active race, each dog asks for FAST until the race starts ending.
        team.desiredSpeed += DogSpeed.FAST.getSpeed();
      }
    }
  }

  @Override
  protected void end() {
    // step counts 60 fps frames in this delta, so the per-frame speeds and accelerations below
    // scale with frame time.
    float step = world.getDelta() * 60f;
    float maxSpeed = team.size * 2;
    float minSpeed = maxSpeed * 0.67f;
    if (!team.raceEnding) {
      // The summed dog speeds are divided by size*2, mapped into [0.67, 1] of that maximum and
      // then cut by 0.67 again; four dogs summing to 4 give 0.5, then 5.36 + 0.5*2.64 = 6.68, then
      // about 4.48.
      team.desiredSpeed = Range.toRange(team.desiredSpeed / maxSpeed, minSpeed, maxSpeed);
      team.desiredSpeed *= 0.67;
    } else {
      if (!team.raceEndDecelStarted) {
        // This is the stopping distance v*v/(2*0.025), matching the 0.025 per-frame deceleration
        // used after the race has started but is no longer active; at speed 2 it is 80 units.
        // Until stopping would pass endDest, the current speed is held.
        float distTillStopped = team.speed * team.speed / 0.05f;
        if (distTillStopped + teamWorldPos.x > team.endDest) {
          team.raceEndDecelStarted = true;
        } else {
          team.desiredSpeed = team.speed;
        }
      }
    }
    for (int i = breathsCreated.size - 1; i >= 0; i--) {
      breathsCreated.removeIndex(i).xSpeed = team.speed;
    }
    if (team.speed != team.desiredSpeed) {
      int dir = team.speed < team.desiredSpeed
        ? 1
        : -1;
      float accel;
      if (team.raceActive) {
        float baseAccel = (team.accel * team.accelCoefficient);
        // Friction slows speeding up and hastens slowing down: with frictionRatio 0.25 and a base
        // of 0.02, the team gains 0.0305 per frame and loses 0.0115.
        float scale = dir == 1 ? 1f - team.frictionRatio : team.frictionRatio;
        accel = Range.toRange(scale, baseAccel * 0.1f, baseAccel * 2f);
      } else {
        if (!team.raceStarted) {
          accel = 0.04f;
        } else {
          accel = 0.025f;
        }
      }
      // The change is capped by the remaining gap, so at one frame per step the speed lands
      // exactly on desiredSpeed.
      team.speed += Math.min(Math.abs(team.speed - team.desiredSpeed), accel) * dir * step;
      framesOfDelta++;
    } else {
      if (framesOfDelta != 0) {
        framesOfDelta = 0;
      }
      // An accelCoefficient set elsewhere lasts only until the team reaches its desired speed.
      if (team.accelCoefficient != 1f) {
        team.accelCoefficient = 1f;
      }
    }
    if (team.speed == team.desiredSpeed && !startupDone) {
      startupDone = true;
    }
    teamWorldPos.x += team.speed * step;
    // At the finish the team snaps to endDest once it passes it, or when it has stopped short of
    // it.
    if (team.raceEnding && (teamWorldPos.x > team.endDest || team.speed == 0f)) {
      teamWorldPos.x = team.endDest;
      team.speed = 0;
    }
  }

  /**
   * The thresholds are strict: fullness exactly at fullnessCutoffLo counts as MID, and exactly at
   * fullnessCutoffMid counts as FAST.
   */
  public static DogSpeed getDogSpeed(Hunger hunger) {
    if (hunger.fullness < Hunger.fullnessCutoffLo) {
      return DogSpeed.SLOW;
    } else if (hunger.fullness < Hunger.fullnessCutoffMid) {
      return DogSpeed.MID;
    } else {
      return DogSpeed.FAST;
    }
  }

  /**
   * When set, process leaves rate and fullness untouched, so speed levels stay at the fullness the
   * dogs already have.
   */
  public void setOverrideHunger(boolean overrideHunger) {
    this.overrideHunger = overrideHunger;
  }
}
