/*
 * Test support that boots MicroEmulator's default device without a window in a static initializer,
 * so tests can create lcdui images, fonts and canvases. The helpers then build a GameCanvas
 * directly, without Start or the run thread: level loads a level, ticks drives tick with a key
 * held, enemy and item place single objects, ground finds an item lying on the ground, and paint
 * renders to an offscreen image. Every step is an explicit tick call, so no timing is involved.
 */
package ACT_1;

import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** MicroEmulator's default device, set up as its Headless launcher does, and games on it. */
final class Device {
  static {
    // The context gives MicroEmulator a display component that shows nothing, plus J2SE input,
    // display and fonts, and loads resources from the test classpath.
    EmulatorContext context = new EmulatorContext() {
      private final DisplayComponent component = new NoUiDisplayComponent();
      private final InputMethod input = new J2SEInputMethod();
      private final DeviceDisplay display = new J2SEDeviceDisplay(this);
      private final FontManager fonts = new J2SEFontManager();

      public DisplayComponent getDisplayComponent() {
        return component;
      }

      public InputMethod getDeviceInputMethod() {
        return input;
      }

      public DeviceDisplay getDeviceDisplay() {
        return display;
      }

      public FontManager getDeviceFontManager() {
        return fonts;
      }

      public InputStream getResourceAsStream(String name) {
        return Device.class.getResourceAsStream(name);
      }

      // Platform requests always report that nothing was done.
      public boolean platformRequest(String url) {
        return false;
      }
    };
    // Runs once, when Device is first used, so it is always done before any helper creates a
    // canvas.
    new Common(context).initParams(new ArrayList(),
        new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
  }

  private Device() {}

  /** A canvas as Start makes it, with the level loaded as its thread does. */
  static GameCanvas level(int level) {
    GameCanvas canvas = new GameCanvas();
    // Start.canvas is set as startApp would set it, for code that reads it.
    Start.canvas = canvas;
    canvas.loadLevel(level);
    return canvas;
  }

  /** Ticks the canvas n times with a key held. */
  static void ticks(GameCanvas canvas, int key, int n) {
    canvas.heldKey = key;
    for (int i = 0; i < n; i++) {
      canvas.tick();
    }
  }

  /**
   * The only enemy: one of `kind` at x on the player's row, in `state`, facing the player. The
   * level's enemies then stand idle (levelGrid byte 16), as on a level where they choose nothing.
   */
  static Enemy enemy(GameCanvas canvas, int kind, int x, int state, int life) {
    // Byte 16 of the level record is zeroed in this canvas's GameData, and the change also holds
    // for later loads on the same canvas.
    canvas.gameData.levelGrid[canvas.currentLevel * 18 + 16] = 0;
    for (int i = 0; i < canvas.enemies.length; i++) {
      canvas.enemies[i].state = -1;
    }
    Enemy enemy = canvas.enemies[0];
    enemy.init(0, x, 0, canvas.player.posZ, kind, 0);
    // Direction 0 when the enemy is to the right of the player, else 1, with the same life passed
    // twice.
    enemy.init(state, x > canvas.player.posX ? 0 : 1, life, life, 3, 0, -1, 1, 0, 0, 0);
    return enemy;
  }

  /** An item of `kind` on the ground at x on the player's row, placed as the level loader does. */
  static DefenceObject item(GameCanvas canvas, int kind, int x) {
    int slot = canvas.findFreeSlot(canvas.guards);
    DefenceObject item = canvas.guards[slot];
    item.init(slot, x, 0, canvas.player.posZ, kind, 0);
    // Effect and uses come from fighterStats row kind - 11, as spawnObjects does for mode 2
    // guards.
    item.initDefence(2, kind, canvas.gameData.fighterStats[kind - 11][0], 0, 0, canvas.gameData.fighterStats[kind - 11][2]);
    return item;
  }

  /** The item of `kind` lying on the ground. */
  static DefenceObject ground(GameCanvas canvas, int kind) {
    for (int i = 0; i < canvas.guards.length; i++) {
      if (canvas.guards[i].kind == kind && canvas.guards[i].mode == 2 && canvas.guards[i].state == 0) {
        return canvas.guards[i];
      }
    }
    return null;
  }

  /** Paints the canvas and returns its screen's pixels, 176 a row, as RGB. */
  static int[] paint(GameCanvas canvas) {
    Image image = Image.createImage(176, 204);
    canvas.paint(image.getGraphics());
    int[] pixels = new int[176 * 204];
    image.getRGB(pixels, 0, 176, 0, 0, 176, 204);
    for (int i = 0; i < pixels.length; i++) {
      // Alpha is masked off, so pixels compare as plain 0xRRGGBB values.
      pixels[i] &= 0xFFFFFF;
    }
    return pixels;
  }

  /** The level with its intro played out. */
  static GameCanvas play(int level) {
    GameCanvas canvas = level(level);
    // At most 200 ticks, so an intro that never ends still returns; the caller can check gameMode.
    for (int i = 0; i < 200 && canvas.gameMode == GameCanvas.MODE_INTRO; i++) {
      canvas.tick();
    }
    return canvas;
  }
}
