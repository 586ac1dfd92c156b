/*
 * Base of the game tests. Once per class it swaps libGDX's graphics, GL, input and audio for
 * doubles, and before each test it clears saved settings and resets the game's static state. Tests
 * start a real Tanks, step it frame by frame, and press widgets with click and tap. Audio calls
 * are recorded in audioCalls and ad requests in adRequests.
 */
package com.jalnetor.tanks;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.jalnetor.tanks.domain.Player;
import com.jalnetor.tanks.screens.MenuScreen;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * Runs the game on the headless backend: a 1280x720 graphics double at 60 frames a second, a GL
 * double whose shaders compile, an input double that keeps the screens' input processor, and an
 * audio double that records every call.
 */
public abstract class HeadlessGameTest {

    /**
     * Static, so the headless backend is built only once per JVM while the Gdx services are
     * replaced for each test class.
     */
    private static HeadlessApplication application;
    /**
     * Static because the recorders are made in a static method; a played effect reads like
     * "sounds/shoot.wav play [1.0]".
     */
    protected static final List<String> audioCalls = new ArrayList<String>();
    /**
     * Every showAds value the game passes lands here, because startGame hands adRequests::add to
     * Tanks as its request handler.
     */
    protected final List<Boolean> adRequests = new ArrayList<Boolean>();

    @BeforeClass
    public static void startBackend() {
        if (application == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = ".tanks-test-prefs/";
            application = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        // Fixed sizes and a steady 1/60 s delta tie frame counts to game time: 60 renders are one
        // second.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 1280; }
            @Override public int getHeight() { return 720; }
            @Override public int getBackBufferWidth() { return 1280; }
            @Override public int getBackBufferHeight() { return 720; }
            @Override public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Reports every shader compile and program link as successful by writing 1
                    // into the status buffer, so shader setup goes on.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    // Every other int result is 1, so each generated texture gets handle 1; a
                    // handle of 0 later shows the texture was deleted.
                    return answer(method.getReturnType(), 1);
                });
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            // Keeps the processor a screen sets, so tests can read it back and send taps to it.
            @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
        Gdx.audio = recorder(Audio.class, "audio");
    }

    private static <T> T recorder(Class<T> type, String name) {
        // Each call is logged as name, method and arguments. newSound and newMusic return
        // recorders named by the file path, so their play and stop calls are logged under that
        // path.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            audioCalls.add(name + " " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            if (method.getName().equals("newSound")) return recorder(Sound.class, ((FileHandle) args[0]).path());
            if (method.getName().equals("newMusic")) return recorder(Music.class, ((FileHandle) args[0]).path());
            return answer(method.getReturnType(), 0);
        }));
    }

    /**
     * int results get number, which is 1 for GL and 0 for audio. Other listed primitives get zero
     * or false, a String gets an empty string, and everything else, including void, gets null.
     */
    private static Object answer(Class<?> type, int number) {
        if (type == int.class) return number;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == boolean.class) return false;
        if (type == String.class) return "";
        return null;
    }

    @Before
    public void resetState() {
        // Preferences persist through the backend, so settings or progress saved by one test would
        // otherwise carry into the next.
        Gdx.app.getPreferences("ITSettings").clear();
        Gdx.app.getPreferences("ITSettings").flush();
        // These fields are static, so a previous test's game would leave them set.
        Tanks.isPaused = false;
        Tanks.isStarted = false;
        Tanks.isBoss = false;
        Tanks.is4Boss = false;
        MenuScreen.whichLevel = 0;
        Player.health = 100;
        Player.maxHealth = 100;
        Player.defense = 0;
        Player.ammo = 10;
        audioCalls.clear();
    }

    /**
     * Starts the game as the launcher does and renders through the splash and loading screens.
     */
    protected Tanks startGame() {
        Tanks game = new Tanks(adRequests::add);
        game.create();
        game.resize(1280, 720);
        // Up to 400 frames, about 6.7 seconds of game time, for the splash and loading screens to
        // reach the menu.
        renderUntil(game, MenuScreen.class, 400);
        return game;
    }

    protected static void render(Tanks game, int frames) {
        for (int i = 0; i < frames; i++) {
            game.render();
        }
    }

    /**
     * Renders until the screen is of this type, then one frame more so that its layout is done.
     */
    protected static <T extends Screen> T renderUntil(Tanks game, Class<T> type, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (type.isInstance(game.getScreen())) {
                T screen = type.cast(game.getScreen());
                game.render();
                return screen;
            }
            game.render();
        }
        fail("no " + type.getSimpleName() + " after " + maxFrames + " frames, screen is " + game.getScreen());
        return null;
    }

    /**
     * Taps the button with this text as a player would: touch down and up at its centre.
     */
    protected static void click(Stage stage, String text) {
        Actor button = find(stage.getRoot(), text);
        if (button == null) {
            fail("no button " + text);
        }
        tap(stage, button);
    }

    protected static void tap(Stage stage, Actor actor) {
        tap(stage, actor, stage);
    }

    /**
     * Taps the screen point of an actor on this stage, delivered to the given input processor.
     */
    protected static void tap(Stage stage, Actor actor, InputProcessor target) {
        // The actor's centre in its own coordinates is raised to stage coordinates, then turned
        // into screen coordinates with y counted from the top, as touchDown expects.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(point);
        // Pointer 0 and button 0, the left button; down then up at the same point completes a
        // click on a TextButton.
        target.touchDown((int) point.x, (int) point.y, 0, 0);
        target.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    protected static Actor find(Group group, String text) {
        // Searches depth-first in child order and returns the first TextButton whose label
        // matches, or null when none does.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return actor;
            }
            if (actor instanceof Group) {
                Actor found = find((Group) actor, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
