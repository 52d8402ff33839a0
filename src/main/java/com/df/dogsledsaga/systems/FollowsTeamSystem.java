/*
 * Moves every entity with FollowsTeam and WorldPos along x at the team's speed so it keeps pace
 * with the team. begin fetches the team by tag the first time, and process relies on it being set.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.worldpos.FollowsTeam;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public class FollowsTeamSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<WorldPos> wpMapper;

    private Team team;
    public FollowsTeamSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(FollowsTeam.class, WorldPos.class), screen);
    }

    @Override
    protected void begin() {
        if (team == null) team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
    }

    @Override
    protected void process(Entity e) {
        // Speed is multiplied by 60 times the delta, so team.speed is distance per sixtieth of a
        // second: speed 2 at a 1/60 delta moves 2 units.
        wpMapper.get(e).x += team.speed * world.delta * 60;
    }
}
