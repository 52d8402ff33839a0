/*
 * Editor for tuning where a dog's head sits for each body state, body frame and head state. Each
 * frame, process applies the pending inputs recorded on the HeadPositionerOverseer to the current
 * dog: frame step, body or head state change, bop toggle, head frame step and x/y nudges. It then
 * zeroes each input so it applies only once, and rebuilds a text readout of the coordinates for
 * every editable head state. With no live dog, loadDog opens a breed menu. Each menu entry creates
 * the dog on the head-positioner screen and loads that breed's coordinate JSON.
 * loadCoordinatesFile and saveCoordinatesFile swap or write the positioner through Swing file
 * dialogs and remember the last path in preferences.
 */
package com.df.dogsledsaga.systems.editors;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.c.editors.HeadPositionerOverseer;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.menu.actions.NullSelectAction;
import com.df.dogsledsaga.menu.data.EntryStructure;
import com.df.dogsledsaga.menu.data.MenuStructure;
import com.df.dogsledsaga.screens.MenuScreen;
import com.df.dogsledsaga.screens.tests.HeadPositionerScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.PrefsUtils;
import com.df.dogsledsaga.utils.Range;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

@Wire
public class HeadPositionerOverseerSystem extends EntityProcessingSystem {
	ComponentMapper<HeadPositionerOverseer> hpoMapper;
	ComponentMapper<DogBody> dbMapper;
	ComponentMapper<DogHead> dhMapper;
	ComponentMapper<RaceDog> rdMapper;
	ComponentMapper<Harness> hMapper;

	private DogBodyState[] dogBodyStateValues = DogBodyState.values();
	/**
	 * The constructor filters this list. headStateIdx and the readout rows index into it, not into
	 * the enum ordinals.
	 */
	private Array<DogHeadState> dogHeadStateValues = new Array<DogHeadState>(DogHeadState.values());
	/**
	 * While set, further calls to loadDog only re-show the menu instead of rebuilding it every
	 * frame that no dog exists.
	 */
	private boolean loading;

	public HeadPositionerOverseerSystem() {
		super(Aspect.getAspectForAll(HeadPositionerOverseer.class));
		// Keeps only head states whose coordsIndex(null) equals their own ordinal. Iterating
		// backwards lets removeIndex run without skipping the element that shifts into the removed
		// slot.
		for (int i = dogHeadStateValues.size - 1; i >= 0; i--) {
			DogHeadState state = dogHeadStateValues.get(i);
			if (state.coordsIndex(null) != state.ordinal()) {
				dogHeadStateValues.removeIndex(i);
			}
		}
	}

	@Override
	protected void process(Entity e) {
		HeadPositionerOverseer overseer = hpoMapper.get(e);

		if (overseer.dogEntity != null && overseer.dogEntity.isActive()) {
			// A live dog resets the flag, so losing the dog later builds a fresh breed menu.
			loading = false;
			DogBody body = dbMapper.get(overseer.dogEntity);
			DogHead head = dhMapper.get(overseer.dogEntity);
			RaceDog dog = rdMapper.get(overseer.dogEntity);
			
			if (overseer.frameDelta != 0) {
				body.currentAnimatedSprite.advanceFrame(overseer.frameDelta);
				overseer.frameDelta = 0;
			}

			if (overseer.bodyStateDelta != 0) {
				// The body state wraps around the enum. For example, with 5 states, ordinal 4 plus
				// delta 1 gives index 0.
				DogBodyState state = dogBodyStateValues[Range.mod(body.state.ordinal() + overseer.bodyStateDelta, dogBodyStateValues.length)];
				DogDisplaySystem.setBodyState(state, body, hMapper.get(overseer.dogEntity));
				overseer.bodyStateDelta = 0;
			}
			
			if (overseer.headStateDelta != 0) {
				// This index wraps within the filtered list. Its entry is also the one highlighted
				// in the readout.
				overseer.headStateIdx = Range.mod(overseer.headStateIdx + overseer.headStateDelta, dogHeadStateValues.size);
				DogHeadState state = dogHeadStateValues.get(overseer.headStateIdx);
				DogDisplaySystem.setHeadState(state, head, true);
				overseer.headStateDelta = 0;
			}

			// Bopping toggles the head between WINCE and IDLE.
			if (overseer.queueBop) {
				if (head.state != DogHeadState.WINCE) {
					DogDisplaySystem.setHeadState(DogHeadState.WINCE, head, true);
				} else {
					DogDisplaySystem.setHeadState(DogHeadState.IDLE, head, true);
				}
				overseer.queueBop = false;
			}

			if (overseer.headFrameDelta != 0) {
				// Only animated head states have frames to step. The delta is cleared either way,
				// so it doesn't carry over to a later state.
				if (head.state.animated()) {
					AnimatedSprite aSprite = (AnimatedSprite)head.spritesPerState.get(head.state);
					aSprite.setCurrentFrame(Range.mod(aSprite.getCurrentFrame() + overseer.headFrameDelta, aSprite.getNumFrames()));
				}

				overseer.headFrameDelta = 0;
			}

			dog.animate = overseer.animating;

			// While SITTING, frame 0 is always used, so every sitting frame reads and edits one
			// coordinate set.
			int bodyFrame = body.state == DogBodyState.SITTING ? 0 : body.currentAnimatedSprite.getCurrentFrame();
			CoordinatesPerHeadStateFrame.Coords coord = head.positioner.getCoordinate(head, body.state, bodyFrame);
			// Nudges are added to the Coords the positioner returned and then cleared. While
			// animating they are left untouched and accumulate until animation stops.
			if (!overseer.animating) {
				coord.x += overseer.dX;
				coord.y += overseer.dY;
				overseer.dY = 0;
				overseer.dX = 0;
			}

			// The segments are built once. Segment 0 is the breed, segment 1 is the body state and
			// frame, and then there is one segment per filtered head state. The list comes from
			// text.getSegments, so editing it here changes what text.update renders.
			if (overseer.textSegments == null) {
				overseer.textSegments = overseer.text.getSegments();
				overseer.textSegments.clear();
				overseer.textSegments.add(new Text.TextSegment("", Color.WHITE, true, Color.BLACK));
				overseer.textSegments.add(new Text.TextSegment(""));
				for (int i = 0; i < dogHeadStateValues.size; i++) {
					overseer.textSegments.add(new Text.TextSegment("", Color.BLACK, false, CommonColor.SELECTED_OUTLINE_BLUE.get()));
				}
			}
			for (int i = 0; i < overseer.textSegments.size; i++) {
				Text.TextSegment segment = overseer.textSegments.get(i);
				if (i == 0) {
					segment.string = overseer.breedType.toString() + "\n";
				} else if (i == 1) {
					segment.string = body.state.toString() + " f" + body.currentAnimatedSprite.getCurrentFrame() + "\n\n";
				} else {
					// Row i maps to filtered head state i - 2. For example, segment 2 is the first
					// head state. The selected row is drawn white and outlined.
					int j = i - 2;
					DogHeadState headState = dogHeadStateValues.get(j);
					// Each row looks up its coordinates through that state's coordsIndex for this
					// head, at the same body state and frame used above.
					CoordinatesPerHeadStateFrame.Coords coords = head.positioner.getCoordinate(headState.coordsIndex(head), body.state, bodyFrame);
					segment.string = headState.toString() + " - " + coords.x + " x " + coords.y + "\n";
					segment.outline = j == overseer.headStateIdx;
					segment.color = j == overseer.headStateIdx ? Color.WHITE : Color.BLACK;
				}
			}

			overseer.text.update();
		} else {
			loadDog(overseer);
		}
	}

	public void loadCoordinatesFile(final HeadPositionerOverseer overseer) {
		// With no dog yet, the breed menu opens instead of a file dialog.
		if (overseer.dogEntity == null) {
			loadDog(overseer);
		} else {
			String prevDir = PrefsUtils.getPrefs().getString("prevEditorDir", "");
			// An empty stored directory passes null, which makes JFileChooser start in its default
			// directory.
			final JFileChooser fileChooser = new JFileChooser(prevDir.equals("") ? null : new File(prevDir));
			FileNameExtensionFilter filter = new FileNameExtensionFilter("json files", "json");
			fileChooser.setFileFilter(filter);

			if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				File file = fileChooser.getSelectedFile();
				if (file != null && !file.getName().equals("")) {
					DogHead head = dhMapper.get(overseer.dogEntity);
					head.positioner = FileUtils.deserializeJsonString(
						CoordinatesPerHeadStateFrame.class, 
						Gdx.files.absolute(file.getAbsolutePath()).readString());
					Preferences prefs = PrefsUtils.getPrefs();
					// The full path of the chosen file is stored under the same key used as the
					// starting location for both dialogs.
					prefs.putString("prevEditorDir", file.getAbsolutePath());
					prefs.flush();
				}
			}
		}
	}

	public void saveCoordinatesFile(HeadPositionerOverseer overseer) {
		// The JSON is built and logged before the dialog opens, even if the user then cancels.
		String jsonString = logCurrentJson(overseer);

		String prevDir = PrefsUtils.getPrefs().getString("prevEditorDir", "");
		final JFileChooser fileChooser = new JFileChooser(prevDir.equals("") ? null : new File(prevDir));
		FileNameExtensionFilter filter = new FileNameExtensionFilter("json files", "json");
		fileChooser.setFileFilter(filter);

		if (overseer.dogEntity != null && fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			if (file != null && !file.getName().equals("")) {
				String path = file.getAbsolutePath();
				// For example, a chosen path ending in "coords" is written as "coords.json". The
				// false argument replaces any existing file contents.
				if (!path.endsWith(".json")) {
					path += ".json";
				}
				Gdx.files.absolute(path).writeString(jsonString, false);
				Preferences prefs = PrefsUtils.getPrefs();
				prefs.putString("prevEditorDir", path);
				prefs.flush();
			}
		}
	}

	public void loadDog(final HeadPositionerOverseer overseer) {
		if (!loading) {
			loading = true;
			// One menu entry is built per breed, in enum order.
			BreedType[] breeds = BreedType.values();
			Array<EntryStructure> entries = new Array<EntryStructure>(breeds.length);
			for (int i = 0; i < breeds.length; i++) {
				final BreedType breed = breeds[i];
				// Each action captures its own breed and the overseer. On selection it shows the
				// head-positioner screen, deletes any live dog, creates a new one in that screen's
				// world, carries over the animating flag, and loads the breed's head coordinates
				// file.
				Entry.GoAction goAction = new Entry.GoAction() {
					@Override
					public void act(World world) {
						HeadPositionerScreen screen = (HeadPositionerScreen)ScreenManager.getInstance().show(ScreenList.HEAD_POS);
						overseer.breedType = breed;
						if (overseer.dogEntity != null && overseer.dogEntity.isActive()) {
							overseer.dogEntity.deleteFromWorld();
						}

						DogData dogData = DogDataFactory.createFreshDogData();
						dogData.breed = breed;
						overseer.dogEntity = DogFactory.createDog(screen.getWorld(), dogData);
						rdMapper.get(overseer.dogEntity).animate = overseer.animating;
						dhMapper.get(overseer.dogEntity).positioner = FileUtils.loadJson(
							CoordinatesPerHeadStateFrame.class,  "headCoords/" + breed.getHeadCoodsType().getFileName(), true);

						// The sprite is scaled 2x about its center. The position is then offset by
						// half its size, so it is centered on the point (213, 120).
						NestedSprite ns = (NestedSprite)overseer.dogEntity.getComponent(Display.class).displayable;
						ns.setOriginCenter();
						ns.setIntOrigin(true);
						ns.setScale(2f);
						overseer.dogEntity.getComponent(Position.class).set(
							213 - (int)(ns.getWidth() / 2f), 
							120 - (int)(ns.getHeight() / 2f));
					}
				};

				EntryStructure structure = new EntryStructure(breed.getDisplayName(), new NullSelectAction(), goAction);
				entries.add(structure);
			}

			MenuStructure menuStructure = new MenuStructure("Dog Breeds", entries);
			// Backing out of the menu returns to the head-positioner screen.
			menuStructure.backButtonDestination = ScreenList.HEAD_POS;

			MenuScreen screen = (MenuScreen)ScreenManager.getInstance().show(ScreenList.MENU);
			screen.setMenuStructure(menuStructure);
		} else {
			ScreenManager.getInstance().show(ScreenList.MENU);
		}
	}

	public String logCurrentJson(HeadPositionerOverseer overseer) {
		// With no dog, this returns an empty string without logging anything.
		if (overseer.dogEntity == null) {
			return "";
		}

		String jsonString = FileUtils.getJsonString(dhMapper.get(overseer.dogEntity).positioner);
		Gdx.app.log("saving", jsonString);

		return jsonString;
	}
}
