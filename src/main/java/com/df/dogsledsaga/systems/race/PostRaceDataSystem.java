/*
 * Applies the results of a finished or forfeited race to the saved team and dog data, then
 * collects the messages to show afterwards. Artemis calls checkProcessing each frame; once the
 * Team entity's race is ending (or forfeitRace is called) and a short delay has passed, process
 * runs begin, processEntities and end, and the processed flag stops any second pass. begin pays
 * winnings and rests off-duty dogs, processEntities updates each racing dog's morale, skill,
 * specialty and rapport, and end advances the week and saves. Messages go into per-category
 * buckets that end flattens into the list returned by getTopics. The static helpers let a week
 * pass without a race, using the same off-duty and week-advance rules.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Upgrade;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.traits.PosAptitude;
import com.df.dogsledsaga.enums.dogfields.traits.Specialty;
import com.df.dogsledsaga.factories.ui.TextSegmentFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalUtils;
import com.df.dogsledsaga.journal.prompts.FavTypeJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.FavoriteThingJournalPrompt;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.DogEventType;
import com.df.dogsledsaga.messages.topics.DogEventTopic;
import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.HireDogScreen;
import com.df.dogsledsaga.utils.DogDataUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.RosterUtils;
import com.df.dogsledsaga.utils.SaveUtils;
import com.df.dogsledsaga.utils.TriangularNumberUtils;

/**
 * Matches every entity with DogData; processRaceDynamics and processRapport also read RaceDog,
 * Hunger and FavoriteThing from each one, so every matched entity must carry those components.
 */
public class PostRaceDataSystem extends EntitySystem {

    @Mapper ComponentMapper<DogData> ddMapper;
    @Mapper ComponentMapper<Hunger> hMapper;
    @Mapper ComponentMapper<FavoriteThing> ftMapper;
    @Mapper ComponentMapper<RaceDog> rdMapper;
    @Mapper ComponentMapper<Racer> rMapper;
    @Mapper ComponentMapper<Team> tMapper;
    @Mapper ComponentMapper<RaceTrack> rtMapper;

    /**
     * Looked up once in checkProcessing from the entity tagged "Team" and kept; its raceEnding
     * flag is what starts processing.
     */
    private Team team;
    /**
     * This field and racer are filled on the first begin from the entities tagged "Terrain" and
     * "Team".
     */
    private RaceTrack raceTrack;
    private Racer racer;
    private boolean forfeit;
    /**
     * Set at the end of the single pass so checkProcessing refuses every later call.
     */
    private boolean processed;

    private Array<IMessageTopic> topics = new Array<>();

    /**
     * The constructor creates one bucket per constant in ordinal order and end appends them in
     * that order, so this order is the order of the final topic list.
     */
    private enum BucketTopics{
        MAJOR,
        RACED_DOGS,
        RAPPORT,
        OFF_DUTY_DOGS,
        EXTRA
    }
    private Array<Array<IMessageTopic>> topicBuckets;

    /**
     * Counted down by world.delta once the race is ending; a forfeit skips the wait.
     */
    private float processDelay = .05f;
    /**
     * Dogs already handled by processRapport in this pass; each new dog pairs only with these, so
     * each pair is updated once. Cleared in begin.
     */
    private Array<Entity> rapportProcessedDogEntities = new Array<>();

    @SuppressWarnings("unchecked")
    public PostRaceDataSystem() {
        super(Aspect.getAspectForAll(DogData.class));
        topicBuckets = new Array<>(BucketTopics.values().length);
        for(int i = 0; i < BucketTopics.values().length; i++){
            topicBuckets.add(new Array<>());
        }
    }

    @Override
    protected void begin(){
        TagManager tagManager = world.getManager(TagManager.class);
        TeamData teamData = TeamDataManager.getTeamData();
        League[] leagues = League.values();

        rapportProcessedDogEntities.clear();

        if(raceTrack == null) {
            raceTrack = rtMapper.get(tagManager.getEntity("Terrain"));
        }
        if(racer == null) {
            racer = rMapper.get(tagManager.getEntity("Team"));
        }
        // Money before winnings, so the two notices below fire only on the race that first crosses
        // a threshold, not on every later race.
        int prevMoney = teamData.money;
        if(!forfeit){
            teamData.money += SaveUtils.calculateWinnings(raceTrack.winnings, racer.place);
        }

        // The last League constant has no next league to offer.
        if(teamData.currentLeague != leagues[leagues.length -1]){
            League nextLeague = leagues[teamData.currentLeague.ordinal() + 1];
            // The roster must also have at least the next league's hiTeamSize dogs.
            if(teamData.money >= nextLeague.getDues() &&
                    prevMoney < nextLeague.getDues() &&
                    teamData.dogDatas.size >= nextLeague.getHiTeamSize()){
                topicBuckets.get(BucketTopics.MAJOR.ordinal()).add(new GenericTextMessageTopic("You can afford to join League " + nextLeague.getNumber()
                    + "! Go to the league menu if you think you're ready!"));
            }
        }

        // The cost of the next hire depends on the current roster size.
        int hireCost = HireDogScreen.calculateHireCost(teamData.dogDatas.size);
        if(teamData.money >= hireCost && prevMoney < hireCost){
            topicBuckets.get(BucketTopics.MAJOR.ordinal()).add(new GenericTextMessageTopic("You can afford to hire another dog! Go to the team menu if you think you're ready!"));
        }

        teamData.raceCount++;

        // Dogs sitting out at this track's team size rest here; racing dogs are handled per entity
        // in processEntities.
        for(int i = 0; i < teamData.dogDatas.size; i++){
            DogData dogData = teamData.dogDatas.get(i);
            if(DogDataUtils.dogIsOffDuty(teamData, dogData, raceTrack.teamSize)){
                DogEventTopic topic = processOffDutyDog(dogData);
                if(topic != null){
                    topicBuckets.get(BucketTopics.OFF_DUTY_DOGS.ordinal()).add(topic);
                }
            }
        }
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        // Race dynamics run first so raceOpinion comes from happiness already adjusted for this
        // race.
        for(Entity e : entities){
            processRaceDynamics(e);
            processRapport(e);
        }
    }

    protected void processRaceDynamics(Entity e){

        DogData dogData = ddMapper.get(e);
        RaceDog raceDog = rdMapper.get(e);
        Hunger hunger = hMapper.get(e);
        FavoriteThing fav = ftMapper.get(e);
        DogData prevDogData = raceDog.raceStartDogData;
        TeamData teamData = TeamDataManager.getTeamData();

        Array<DogEventType> dogEvents = new Array<>();

        dogData.raceCount++;

        // Appended before any scan, so every history walk below sees this race as its newest
        // entry.
        dogData.dutyHistory.add(raceDog.duty);

        DogDataUtils.limitDutyHistory(dogData);

        // Determine hunger morale loss
        if((float)hunger.incidents/(float)raceTrack.hungerIncidentQuota >= 1f) {
            // Incidents over the track quota: 1 or more costs a full happiness step; e.g. 3
            // incidents on a quota of 4 gives .75 and takes the half-step branch.
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, -1);
            dogEvents.add(DogEventType.EXHAUSTED);
        }
        else if((float)hunger.incidents/(float)raceTrack.hungerIncidentQuota >= .5f) {
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, -.5f);
            dogEvents.add(DogEventType.HALF_EXHAUSTED);
        }

        // Determine overworked morale loss
        int owPoints = 0;
        // Walks back over at most the last six duties and stops at the second rest; duties newer
        // than any rest score 2, those between the first and second rest score 1.
        int rests = 0;
        for(int histIdx = dogData.dutyHistory.size - 1; histIdx >= dogData.dutyHistory.size - 6 && histIdx >= 0 && rests < 2; histIdx--){
            if (dogData.dutyHistory.get(histIdx) == DogDuty.RESTING){
                rests++;
            } else {
                owPoints += rests == 0 ? 2 : 1;
            }
        }
        // The compound assignment truncates back to int. Example: history ending R, D, D, D gives
        // 6, halved to 3, so no full rolls and one half roll; six straight duties give 12, halved
        // to 6, so 2 full rolls and, if both miss, 4 half rolls.
        owPoints /= 2f;
        int fullOWRolls = Math.max(0, owPoints - 4);
        boolean fullyOverworked = false;
        // The loop stops at the first hit, and a full hit skips the half rolls entirely.
        for(int fullRollIdx = 0; fullRollIdx < fullOWRolls && !fullyOverworked; fullRollIdx++){
            fullyOverworked = Rand.dice(1,6) > 4;
        }
        int halfOWRolls = fullyOverworked ? 0 : Math.max(0, owPoints - 2);
        boolean halfOverworked = false;
        for(int halfRollIdx = 0; halfRollIdx < halfOWRolls && !halfOverworked; halfRollIdx++){
            halfOverworked = Rand.dice(1,6) > 4;
        }
        if (fullyOverworked){
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness,-1);
            dogEvents.add(DogEventType.OVERWORKED);
        } else if (halfOverworked){
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness,-.5f);
            dogEvents.add(DogEventType.HALF_OVERWORKED);
        }

        // Determine favorite thing gain/loss
        if(fav.happinessLevelDelta >= 1){
            // Same thresholds as hunger: 1 or more adds a full step, .5 or more a half step;
            // smaller or negative deltas change no happiness here.
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, 1);
            dogEvents.add(DogEventType.FAV_FULL);
        }
        else if(fav.happinessLevelDelta >= .5f){
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, .5f);
            dogEvents.add(DogEventType.FAV_HALF);
        }

        // Both prompts fire on any non-zero delta, negative included; the second check is also
        // keyed to this dog's favorite-thing type.
        if(fav.happinessLevelDelta != 0 && JournalUtils.checkPrompt(teamData, GeneralJournalEntry.FAVORITE_THING)){
            teamData.journalPrompts.add(new FavoriteThingJournalPrompt(dogData));
        }
        if(fav.happinessLevelDelta != 0 && JournalUtils.checkPrompt(teamData, dogData.favThing, GeneralJournalEntry.FAVORITE_THING)){
            teamData.journalPrompts.add(new FavTypeJournalPrompt(dogData));
        }

        // Determine attendance/skill gain
        int racesInPastThree = 0;
        // Counts non-resting entries among the newest three, this race included, so a racing dog
        // gains up to 3 skill points.
        for(int recentIdx = dogData.dutyHistory.size - 1; recentIdx >= dogData.dutyHistory.size - 3 && recentIdx >= 0; recentIdx--){
            if(dogData.dutyHistory.get(recentIdx) != DogDuty.RESTING){
                racesInPastThree++;
            }
        }
        // Derive skill points from the level when only the level is set
        if (dogData.skillPoints == 0 && dogData.skillLevel > 0){
            // Seeds points from the level when points were never set, so the added points build on
            // the existing level instead of restarting from zero.
            dogData.skillPoints = (int)TriangularNumberUtils.getValue(dogData.skillLevel, 3);
        }
        dogData.skillPoints += racesInPastThree;
        dogData.skillLevel = DogDataUtils.getSkillLevel(dogData.skillPoints);
        // Compares against the level implied by the race-start points, so SKILL_UP appears only
        // when this race crossed a level boundary.
        if(DogDataUtils.getSkillLevel(dogData.skillPoints) > DogDataUtils.getSkillLevel(prevDogData.skillPoints)){
            dogEvents.add(DogEventType.SKILL_UP);
        }

        //Determine if they developed a checked specialty
        int countInCheckedDuty = 0;
        // Demo teams record the duty twice more, raising the count below by two; the extra entries
        // stay until limitDutyHistory trims the history in weekAdvance.
        if(TeamDataManager.getTeamData().type == TeamData.Type.DEMO){
            dogData.dutyHistory.add(raceDog.duty);
            dogData.dutyHistory.add(raceDog.duty);
        }
        // Counts the whole stored history, not only recent races.
        for(DogDuty dogDuty : dogData.dutyHistory){
            if(dogDuty == raceDog.duty){
                countInCheckedDuty++;
            }
        }
        // Needs a Specialty constant with exactly the duty's name, otherwise valueOf throws
        // IllegalArgumentException.
        Specialty specialtyChecked = Specialty.valueOf(raceDog.duty.toString());
        PosAptitude aptitude = PosAptitude.getByDuty(dogData, specialtyChecked);
        // Count required to reach the next specialty level for this dog's aptitude in the checked
        // position.
        int countNeeded = aptitude.getCountForLvl(dogData.specialtyLvl + 1);
        if(countInCheckedDuty >= countNeeded){
            if(aptitude != PosAptitude.STRUGGLE) {
                dogData.specialty = specialtyChecked;
                // Capped at 3; a dog already at 3 that meets the count still gets SPECIALTY_UP.
                dogData.specialtyLvl++;
                dogData.specialtyLvl = Math.min(dogData.specialtyLvl, 3);
                if (dogData.specialtyLvl == 1) {
                    dogEvents.add(DogEventType.SPECIALTY);
                } else {
                    dogEvents.add(DogEventType.SPECIALTY_UP);
                }
            } else if(countInCheckedDuty == countNeeded){
                dogEvents.add(DogEventType.STRUGGLING);
            }
        }

        // Fame level compared with the race-start snapshot; a change also queues a sponsor update.
        if(SaveUtils.calculateFameLvl(dogData.fame) != SaveUtils.calculateFameLvl(prevDogData.fame)){
            dogData.sponsorUpdateQueued = true;
            dogEvents.add(DogEventType.FAME_LVL);
        }

        // Dogs with no events add no topic.
        if(dogEvents.size > 0) {
            topicBuckets.get(BucketTopics.RACED_DOGS.ordinal()).add(new DogEventTopic(dogEvents, dogData, prevDogData));
        }

    }

    protected void processRapport(Entity e){

        RaceDog raceDog = rdMapper.get(e);
        DogData dogData = ddMapper.get(e);
        DogData prevDogData = raceDog.raceStartDogData;

        HappinessLevel happinessLevel = HappinessLevel.getHappinessLevel(dogData.happiness);
        // Enum compareTo gives the ordinal distance, so a dog two levels above OKAY has opinion 2.
        raceDog.raceOpinion = happinessLevel.compareTo(HappinessLevel.OKAY); // negative below okay, 0 at okay, positive above

        // The first dog of the pass has no earlier dogs and only joins the list.
        for (Entity otherEntity : rapportProcessedDogEntities) {
            RaceDog otherRaceDog = rdMapper.get(otherEntity);
            DogData otherDogData = ddMapper.get(otherEntity);

            // For existing rapports, add em. For new, create rapports on both dogs.
            // Adjacent dogs change rapport faster; strong feelings resist opinions running against them.

            DogData.Rapport rapport = DogDataUtils.getRapportByID(dogData, otherDogData.id);
            DogData.Rapport otherRapport = DogDataUtils.getRapportByID(otherDogData, dogData.id);
            // Rapports are created on both sides, so each dog of a pair holds an entry for the
            // other.
            if(rapport == null){
                rapport = new DogData.Rapport(otherDogData.id);
                dogData.rapports.add(rapport);
            }
            if(otherRapport == null){
                otherRapport = new DogData.Rapport(dogData.id);
                otherDogData.rapports.add(otherRapport);
            }

            // The cast truncates toward zero: 11 gives 1, -7 gives -1, anything in -5..5 gives 0.
            int currentLevel = (int)(rapport.value/6f); // -3 to 3
            // The less happy dog's opinion sets the change for both.
            int measuredOpinion = Math.min(raceDog.raceOpinion, otherRaceDog.raceOpinion);
            boolean adjacent = Range.check(raceDog.linePos - otherRaceDog.linePos, -1, 1);
            // An opinion of 0 against a non-zero rapport also counts as against the grain, though
            // it then adds nothing.
            boolean againstGrain = rapport.value != 0 && Range.limit(measuredOpinion, -1, 1) != Range.limit(rapport.value, -1, 1); // Is neg opinion with + rapport to start or positive opinion with - rapport to start
            boolean strongFeelings = Math.abs(currentLevel) >= 2;

            // Cases: with the grain 3 if adjacent, else 2; against the grain 2 either way (2.5
            // truncates to 2); against the grain at level 2 or more, 0, so a strong rapport is not
            // worn down by an opposing race.
            int coefficient = (int)(
                (2f + ((adjacent ? 1 : 0) / (againstGrain ? 2f : 1f))) *
                ((againstGrain && strongFeelings ? 0 : 1))
            );

            // Example: opinions 1 and 2, adjacent, rapport 4 gives measured 1, coefficient 3,
            // value 7, level 0 to 1, so a "climbed to 1" message is queued.
            rapport.value += measuredOpinion * coefficient;
            rapport.value = Range.limit(rapport.value, -18, 18);
            // Both dogs end with the same value, and racing together resets the weeks-apart
            // counters that drive decay in processOffDutyDog.
            otherRapport.value = rapport.value;

            otherRapport.weeksApart = 0;
            rapport.weeksApart = 0;

            int newRapportLevel = (int)(rapport.value/6f);
            // A message only when the truncated level changes, not on every point of movement.
            if(currentLevel != newRapportLevel){
                Text.TextPayload textPayload = new Text.TextPayload(new Text.TextConfig(),
                    TextSegmentFactory.getDogNameSegment(dogData),
                    new Text.TextSegment(" and "),
                    TextSegmentFactory.getDogNameSegment(otherDogData),
                    new Text.TextSegment("'s rapport " + (newRapportLevel > currentLevel ? "climbed" : "fell") + " to " + newRapportLevel));
                topicBuckets.get(BucketTopics.RAPPORT.ordinal()).add(new GenericTextMessageTopic(textPayload));
            }
        }

        rapportProcessedDogEntities.add(e);
    }

    /**
     * Used by begin for dogs sitting out and by restForWeek for every dog; the copy taken first is
     * the before state carried in the returned topic.
     */
    public static DogEventTopic processOffDutyDog(DogData dogData){
        Array<DogEventType> events = new Array<>(2);
        DogData prevDogData = new DogData(dogData);

        dogData.dutyHistory.add(DogDuty.RESTING);
        DogDataUtils.limitDutyHistory(dogData);

        // Counts trailing rests, including the one just added, so the count is at least 1.
        int historyIdx = dogData.dutyHistory.size - 1,
                consecutiveRestCount = 0;
        while(dogData.dutyHistory.get(historyIdx) == DogDuty.RESTING){
            consecutiveRestCount++;
            historyIdx--;
            if(historyIdx < 0){
                break;
            }
        }

        // Derive skill points from the level when only the level is set
        if(dogData.skillPoints == 0 && dogData.skillLevel > 0){
            dogData.skillPoints = (int)TriangularNumberUtils.getValue(dogData.skillLevel, 3);
        }
        // Skill decays by the rest streak, at most 3 a week: first rest week -1, second -2, third
        // and later -3.
        dogData.skillPoints -= Math.min(consecutiveRestCount, 3);

        dogData.skillLevel = DogDataUtils.getSkillLevel(dogData.skillPoints);

        // Unhappy dogs get a half step; otherwise the first rest week gives a half step and longer
        // rests a full step.
        if(HappinessLevel.getHappinessLevel(dogData.happiness).ordinal() < HappinessLevel.OKAY.ordinal()) {
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, .5f);
            events.add(DogEventType.REST_LOW_HAPPINESS);
        }
        else if(consecutiveRestCount == 1){
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, .5f);
            events.add(DogEventType.FIRSTWEEK_REST_HAPPINESS);
        }
        else {
            dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, 1);
            events.add(DogEventType.REST_FULL_HAPPINESS);
        }

        TeamData teamData = TeamDataManager.getTeamData();
        for(DogData otherDogData : teamData.dogDatas){
            // A pair is handled only when the higher-id dog of the two is the one resting, so a
            // pair where both rest decays once.
            if(dogData.id > otherDogData.id) {
                DogData.Rapport rapport = DogDataUtils.getRapportByID(dogData, otherDogData.id);
                if (rapport != null) {
                    // The partner's entry is assumed to exist because processRapport creates
                    // rapports in pairs.
                    DogData.Rapport otherRapport = DogDataUtils.getRapportByID(otherDogData, dogData.id);
                    rapport.weeksApart++;
                    otherRapport.weeksApart++;

                    int rapportLevel = (int) (rapport.value / 6f);
                    // Decay starts once weeks apart reach the level's magnitude and removes
                    // weeksApart/|level| points toward zero. Example: value 13 (level 2) after 2
                    // weeks loses 1; a value in -5..5 has level 0, the float division gives
                    // infinity, and the value drops to 0 on the first week apart.
                    if (rapport.weeksApart >= Math.abs(rapportLevel)) {
                        int sign = Range.limit(rapport.value, -1, 1);
                        int delta = (int) ((float) rapport.weeksApart / (float) Math.abs(rapportLevel));
                        rapport.value = (Math.max(Math.abs(rapport.value) - delta, 0)) * sign;
                    }
                }
            }
        }

       return events.size > 0 ? new DogEventTopic(events, dogData, prevDogData) : null;
    }

    @Override
    protected void end() {
        // Runs before flattening so its sponsor message lands in the EXTRA bucket, which is
        // appended last.
        weekAdvance(TeamDataManager.getTeamData(), topicBuckets.get(BucketTopics.EXTRA.ordinal()));
        for(Array<IMessageTopic> bucket : topicBuckets){
            topics.addAll(bucket);
        }
        // Saved once after all dogs and the week are updated; processed then blocks any second
        // pass.
        TeamDataManager.saveTeamData();
        processed = true;
    }

    public static void weekAdvance(TeamData teamData, Array<IMessageTopic> topics){
        // weeksActive grows by at least one and never falls behind raceCount.
        teamData.weeksActive = Math.max(teamData.raceCount, teamData.weeksActive + 1);
        teamData.weeksTillDues--;
        // Only the highest owned funding upgrade pays out.
        int maxFundingUpgrade = SaveUtils.getMaxUpgrade(teamData, Upgrade.UpgradeType.MONEY);
        if(maxFundingUpgrade > 0){
            teamData.money += Upgrade.UpgradeType.MONEY.getValByLvl(maxFundingUpgrade);
            topics.add(new GenericTextMessageTopic("Your sponsor gave you $" + (int)Upgrade.UpgradeType.MONEY.getValByLvl(maxFundingUpgrade) + " this week."));
        }
        for(DogData dogData : teamData.dogDatas){
            dogData.weeksOnTeam++;
            // Trims every duty history, including the extra demo entries added in
            // processRaceDynamics.
            DogDataUtils.limitDutyHistory(dogData);
        }
        RosterUtils.advanceWeek();
        JournalUtils.updateJournal(teamData);
        teamData.mentorQueued = true;
        ScreenManager.getInstance().disposeScreen(ScreenList.HIRE);
        ScreenManager.getInstance().disposeScreen(ScreenList.CHOOSE_RACE);
        ScreenManager.getInstance().disposeScreen(ScreenList.TEAM_MENU);
        ScreenManager.getInstance().disposeScreen(ScreenList.DOG_MENU);
    }

    @Override
    protected boolean checkProcessing() {
        if(team == null) {
            team = tMapper.get(world.getManager(TagManager.class).getEntity("Team"));
        }
        // Nothing runs until the Team's race is ending or a forfeit is flagged, and never again
        // once the pass has run.
        if(!team.raceEnding && !forfeit || processed){
            return false;
        }
        if(processDelay > 0) {
            processDelay -= world.delta;
        }
        // A forfeit returns true at once without waiting for the delay.
        return processDelay <= 0 || forfeit;
    }

    /**
     * Filled only by end, so it stays empty until the pass has run.
     */
    public Array<IMessageTopic> getTopics() {
        return topics;
    }

    /**
     * The flag is set before process so checkProcessing passes without the delay and begin pays no
     * winnings; the notice goes into MAJOR ahead of begin's notices.
     */
    public void forfeitRace(){
        forfeit = true;
        topicBuckets.get(BucketTopics.MAJOR.ordinal()).add(new GenericTextMessageTopic("You forfeit the race and won nothing, but at least your dogs didn't get any more miserable."));
        process();
    }

    /**
     * A week without a race: every dog rests, the week advances and data is saved; unlike begin,
     * raceCount is left unchanged.
     */
    public static Array<IMessageTopic> restForWeek(TeamData teamData) {
        Array<IMessageTopic> topics = new Array<>();
        for(int i = 0; i < teamData.dogDatas.size; i++){
            IMessageTopic topic = processOffDutyDog(teamData.dogDatas.get(i));
            if(topic != null){
                topics.add(topic);
            }
        }
        weekAdvance(teamData, topics);
        TeamDataManager.saveTeamData();
        return topics;
    }

}
