/*
 * Boots the game, waits for the lobby and starts a match, so the game's own AssetManager holds
 * what it really loads; then it scans the main sources for asset path literals and name lookups
 * and checks each one against those assets. Paths are gathered into a map from path to the libGDX
 * types asked for. Each is then loaded with the battle's texture, model or particle parameters,
 * the models are loaded again through TextureSuffixModelLoader in both small-texture modes, and
 * atlas regions, skin styles, model ids and particle controllers are looked up by name. Every
 * failure, including load errors caught by the error listeners, goes into one ordered problem set
 * instead of failing at once, so a single run reports them all. The steps must run in the order
 * shown: the scan fills sources and paths, which every later check reads, and the battle stage
 * must exist before any load that borrows its parameters.
 */
package com.dalderel.valorarena2;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.particles.ParticleController;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.emitters.RegularEmitter;
import com.badlogic.gdx.graphics.g3d.particles.renderers.PointSpriteRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.UBJsonReader;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.Util.TextureSuffixModelLoader;
import com.dalderel.valorarena2.hud.EmotePanel;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.phone.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every asset the code names (path literals in src/main/java, card names through CardType, names built at run time)
 * loads on the phone through the game's own AssetManager and loaders, and holds the names the code looks up in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
    /**
     * A relative path, so it resolves against the test's working directory; both the scan and
     * projectClass walk it.
     */
    private static final Path SOURCES = Paths.get("src/main/java/com/dalderel/valorarena2");
    private static final String CARD_ATLAS = "card_texture_components/card_texture_components.atlas";
    /**
     * Group 1 is a quoted path with no whitespace, quote or backslash that ends in a known
     * extension, and group 2 is the extension; "lobby/leagues.atlas" gives lobby/leagues.atlas and
     * atlas.
     */
    private static final Pattern PATH = Pattern.compile("\"([^\"\\s\\\\]+\\.(png|jpg|atlas|pack|fnt|json|g3db|pfx|ogg|txt))\"");
    /**
     * Group 1 is a leading new NinePatch(, group 2 the receiver variable (null when the receiver
     * ends in a paren), group 3 the method, group 4 a single literal name, and groups 5 to 8 the
     * split numbers after the call; new NinePatch(atlas.findRegion("panel"), 8, 8, 4, 4) gives
     * atlas, findRegion, panel and 8, 8, 4, 4.
     */
    private static final Pattern REGION = Pattern.compile("(new\\s+NinePatch\\(\\s*)?(?:(\\w+)|\\))\\s*\\.(findRegions?|getRegions)\\((?:\\s*\"([^\"]+)\"\\s*)?\\)"
            + "(?:\\s*,\\s*(\\d+),\\s*(\\d+),\\s*(\\d+),\\s*(\\d+))?");
    /**
     * Matches a skin passed as an argument, either a variable whose name ends in skin or Skin or a
     * get of skin/uiskin.json as Skin, with an optional quoted style name after it in group 2; new
     * TextButton("Play", skin, "big") gives skin and big.
     */
    private static final Pattern SKIN_ARG = Pattern.compile("[(,]\\s*((?:[\\w.]+\\.)?\\w*[sS]kin|[\\w.]+\\.get\\(\"skin/uiskin\\.json\",\\s*Skin\\.class\\))"
            + "\\s*(?:,\\s*\"([\\w-]+)\"\\s*)?[,)]");
    /**
     * Group 1 is the skin getter and group 2 its single literal name.
     */
    private static final Pattern SKIN_GETTER = Pattern.compile("\\.(getColor|getRegion|getDrawable|getFont)\\(\"([^\"]+)\"\\)");
    /**
     * Group 1 is the call and group 2 its first literal argument, the id to look up.
     */
    private static final Pattern MODEL_ID = Pattern.compile("(getNode|setPartEnabled|getMaterial|getAnimation|setAnimation|animate)\\(\\s*\"([^\"]+)\"");
    /** Classes whose model is handed in by code that is not in the tree, so their file names no .g3db. */
    private static final Map<String, List<String>> MODEL_OF = Map.of(
            "ManaOrb", List.of("model/mana_indicator.g3db"),
            "NexusObject", List.of("model/nexus_blue.g3db", "model/nexus_red.g3db"));

    /**
     * Ordered and free of duplicates, so a problem reached by several lookups is reported once, in
     * the order found.
     */
    private final Set<String> problems = new LinkedHashSet<>();
    /**
     * Keyed by simple file name, so of two files with the same simple name only the later one in
     * sorted order is kept.
     */
    private final Map<String, Source> sources = new LinkedHashMap<>();
    /** Each path the code names, with the libGDX types it asks for and the first file naming it. */
    private final Map<String, Map<Class<?>, String>> paths = new LinkedHashMap<>();
    /**
     * Counts every need call, passed or failed, for the summary line.
     */
    private int checks;
    private ValorArenaGame game;
    /**
     * The started match's stage; its texture, model and particle parameters are reused for every
     * load below.
     */
    private BattleStage2 battle;

    @Test
    public void everyAssetTheCodeNamesLoadsWithTheNamesItLooksUp() throws Exception {
        Phone phone = new Phone();
        phone.start(new Intent(Intent.ACTION_MAIN));
        game = (ValorArenaGame) Gdx.app.getApplicationListener();
        // Load errors become problem lines instead of exceptions; the empty label marks them as
        // the game's own loads.
        AssetManager assets = listen(game.modelAssets, "");
        assets.finishLoading(); // what LobbyStage queued; the next frame builds the lobby with it
        // Plays in steps of 50 until the game flags the lobby as built, for at most 20 seconds of
        // wall-clock time, so the assert below reports a timeout instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; !game.lobbyBuilt && System.currentTimeMillis() < end; ) phone.play(50);
        assertTrue("the lobby was not built", game.lobbyBuilt);

        // A match's loads, as the game queues them (BattleStage2.loadAssets), finished at once.
        game.lobbyScreen.userHolder.userInfo.affiliation = affiliations().get(0);
        game.startMatch("AI", affiliations().get(1));
        battle = game.battleStage;
        // Finishes what startMatch queued, so the battle's loads are in the manager before the
        // checks below decide what is already loaded.
        assets.finishLoading();

        loadCardsThroughCardType(assets);
        // Must come before every step after it, since they read the sources and paths this fills.
        scanSources();
        loadEveryNamedPath(assets);
        loadModelsWithTextureSuffixes();
        checkAtlasRegions(assets);
        checkSkinStyles(assets.get("skin/uiskin.json", Skin.class));
        checkModelIds(assets);
        checkParticleEffects(assets);

        System.out.println("AssetsTest: " + paths.size() + " paths named, " + game.modelAssets.getLoadedAssets() + " assets loaded, "
                + checks + " names looked up");
        assertTrue(problems.size() + " asset problems:\n" + String.join("\n", problems), problems.isEmpty());
    }

    /** Every card class in the build, as a battle loads it: its image with the battle's parameters, its sounds. */
    private void loadCardsThroughCardType(AssetManager assets) throws IOException {
        try (Stream<Path> files = Files.list(SOURCES.resolve("GameObject/Card/Card"))) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                // HealthPotionCardType.java gives HealthPotion.
                String simple = file.getFileName().toString().replace("CardType.java", "");
                try {
                    // Probes for the compiled class by name, so a card whose source exists but is
                    // not built is skipped instead of failing the test.
                    Class.forName(CardType.class.getPackage().getName() + ".Card." + simple + "CardType");
                } catch (ClassNotFoundException notBuilt) {
                    continue; // still out of the build; its literals are checked by the source scan
                }
                // CardType is looked up by the spaced name that lookupName rebuilds from the class
                // name.
                CardType type = CardType.getCardTypeClassForName(game, lookupName(simple));
                if (type == null || type.textureName == null) {
                    problems.add("card " + simple + ": CardType gives no texture name (see log)");
                    continue;
                }
                // Loaded and finished one card at a time, so each load error is reported before
                // the next card is queued.
                assets.load("card_images/" + type.textureName, Texture.class, battle.textureParams);
                assets.finishLoading();
                // Creates the card's sound provider against the battle, as a match would, and
                // unloads its sounds right after.
                type.createSoundProvider(type.cardType, battle, null).unloadSounds();
            }
        }
    }

    /** "HealthPotion" -> "Health Potion", the name CardType maps to both the class and CardId.HEALTH_POTION. */
    private String lookupName(String simple) {
        // Finds the CardId whose name without underscores equals the upper-cased class name, then
        // copies the class name letter by letter, inserting a space wherever the id has an
        // underscore. Trace for HealthPotion and HEALTH_POTION: at i=6 the id has _ at j=6, so a
        // space goes in, j moves to 7 and P follows, giving Health Potion.
        for (CardType.CardId id : CardType.CardId.values()) {
            if (!id.name().replace("_", "").equals(simple.toUpperCase(Locale.US))) continue;
            StringBuilder name = new StringBuilder();
            for (int i = 0, j = 0; i < simple.length(); i++, j++) {
                if (id.name().charAt(j) == '_') { name.append(' '); j++; }
                name.append(simple.charAt(i));
            }
            return name.toString();
        }
        // With no matching id the class name is used unchanged.
        return simple;
    }

    private static List<String> affiliations() {
        List<String> names = new ArrayList<>();
        for (CardType.Affiliation a : CardType.Affiliation.values()) {
            // NONE is left out; each other constant becomes its first letter followed by the rest
            // in lower case, the form used in the affiliation file names below.
            if (a != CardType.Affiliation.NONE) names.add(a.name().charAt(0) + a.name().substring(1).toLowerCase(Locale.US));
        }
        return names;
    }

    /** Collects the path literals of every source file (built or not yet) with the type the statement asks for. */
    private void scanSources() throws IOException {
        // Walks every subfolder and sorts, so sources and paths fill in a stable order and the
        // same file is reported as first naming a path on every run.
        try (Stream<Path> files = Files.walk(SOURCES)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).sorted().collect(Collectors.toList())) {
                Source src = new Source(file);
                sources.put(src.name, src);
                Matcher m = PATH.matcher(src.code);
                while (m.find()) {
                    String stmt = src.statement(m.start());
                    // A literal inside a setupMinion, setupTotem, setupInstantAction or
                    // setupActionCard statement, which may span lines, is taken as a file under
                    // card_images/.
                    String path = stmt.trim().matches("(?s)setup(Minion|Totem|InstantAction|ActionCard)\\(.*") ? "card_images/" + m.group(1) : m.group(1);
                    // The path and type are recorded against the file in which this literal was
                    // found.
                    name(path, typeOf(m.group(2), stmt, src), src.name);
                }
            }
        }
        // Paths built at run time from affiliation names and from the two game outcomes, which no
        // literal spells out; the third argument only labels their source in reports.
        for (String a : affiliations()) name("affiliation/" + a + ".jpg", Texture.class, "BattleStage2/AffiliationBanner");
        for (String end : new String[]{"victory", "defeat"}) name("endgame/" + end + ".png", Texture.class, "EndgameOverlay");
    }

    private void name(String path, Class<?> type, String file) {
        // The first file to name a path with a type is kept; later files only add types not yet
        // seen.
        paths.computeIfAbsent(path, p -> new LinkedHashMap<>()).putIfAbsent(type, file);
    }

    private static Class<?> typeOf(String ext, String stmt, Source src) {
        switch (ext) {
            case "png": case "jpg": return Texture.class;
            case "atlas": case "pack": return TextureAtlas.class;
            case "fnt": return BitmapFont.class;
            case "json": return Skin.class;
            case "g3db": return Model.class;
            // An .ogg is music only when its statement mentions Music.class, playMusic( or
            // fadeOutSound(; anything else is a Sound.
            case "ogg": return stmt.matches("(?s).*(Music\\.class|playMusic\\(|fadeOutSound\\().*") ? Music.class : Sound.class;
            // The 2D effect is chosen when the statement names g2d.ParticleEffect, or names
            // ParticleEffect.class in a file importing the 2D class; && binds tighter than ||, so
            // the import test applies only to the ParticleEffect.class case. Otherwise the 3D
            // effect is used.
            case "pfx": return stmt.contains("g2d.ParticleEffect") || stmt.contains("ParticleEffect.class")
                    && src.code.contains("import com.badlogic.gdx.graphics.g2d.ParticleEffect;")
                    ? com.badlogic.gdx.graphics.g2d.ParticleEffect.class : ParticleEffect.class;
            default: return String.class; // read as text through Gdx.files
        }
    }

    /** Each named path that the game's loaders did not load yet, with each type the code asks for. */
    private void loadEveryNamedPath(AssetManager assets) {
        // A second manager takes loads of a path as a type other than the one already loaded,
        // since one AssetManager keeps a single type per file name.
        AssetManager otherType = listen(new AssetManager(), "");
        for (Map.Entry<String, Map<Class<?>, String>> e : paths.entrySet()) {
            String path = e.getKey();
            // A missing file is reported once, against the first file that named it, and none of
            // its types are tried.
            if (!Gdx.files.internal(path).exists()) {
                problems.add("missing file " + path + " (named in " + e.getValue().values().iterator().next() + ")");
                continue;
            }
            for (Class<?> type : e.getValue().keySet()) {
                if (type == String.class) {
                    // Text files must only exist and not be empty.
                    if (Gdx.files.internal(path).length() == 0) problems.add("empty file " + path);
                } else if (!assets.isLoaded(path)) {
                    load(assets, path, type);
                } else if (assets.getAssetType(path) != type) {
                    load(otherType, path, type);
                }
            }
            // Finished after each path, so the isLoaded checks for the next path see everything
            // loaded so far.
            assets.finishLoading();
        }
        // Its extra copies are loaded, then disposed, so they do not stay in memory for the later
        // steps.
        otherType.finishLoading();
        otherType.dispose();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(AssetManager manager, String path, Class type) {
        // Uses the battle's own parameters, so textures, models and 3D effects load as the game
        // sets them up; a 3D effect gets the parameter battle.particles.loadAtlas returns for the
        // texture batchKey picks.
        if (type == Texture.class) manager.load(path, type, battle.textureParams);
        else if (type == Model.class) manager.load(path, type, battle.modelParams);
        else if (type == ParticleEffect.class) manager.load(path, type, battle.particles.loadAtlas(batchKey(path)));
        else manager.load(path, type);
    }

    /** The texture the code names for a 3D effect's batch: the last loadAtlas-style literal before the effect in its file. */
    private String batchKey(String pfx) {
        // Searches files in sources order; in each, key takes every
        // ParticleEffectLoadParameter("x.png") match that lies before the first quoted occurrence
        // of the effect path. A file without the path gives at = -1 and adds nothing, and the
        // first file yielding a key returns it.
        String key = null;
        for (Source src : sources.values()) {
            int at = src.code.indexOf('"' + pfx + '"');
            Matcher m = Pattern.compile("ParticleEffectLoadParameter[^;]*\\(\"([^\"]+\\.png)\"\\)").matcher(src.code);
            while (at >= 0 && m.find() && m.start() < at) key = m.group(1);
            if (key != null) return key;
        }
        problems.add("no batch texture named for " + pfx);
        // Records the problem, then substitutes .png for .pfx, so fx/spark.pfx becomes
        // fx/spark.png and the load can still go ahead.
        return pfx.replace(".pfx", ".png");
    }

    /** The models again through the game's TextureSuffixModelLoader, with both small-textures settings. */
    private void loadModelsWithTextureSuffixes() {
        // The static flag is changed for each pass and restored in finally, so later steps see the
        // game's setting even if a load throws.
        boolean saved = ValorArenaGame.useSmallTextures;
        try {
            for (boolean small : new boolean[]{false, true}) {
                ValorArenaGame.useSmallTextures = small;
                // A fresh manager per pass, labelled with the setting so reports name the failing
                // pass, and disposed afterwards so the second pass does not reuse the first pass's
                // models.
                AssetManager manager = listen(new AssetManager(), "useSmallTextures=" + small + ": ");
                // Replaces the default .g3db loader with the game's, which the flag above affects.
                manager.setLoader(Model.class, ".g3db", new TextureSuffixModelLoader(new UBJsonReader(), manager.getFileHandleResolver()));
                for (String path : paths.keySet()) {
                    // Only files that exist; missing ones were already reported.
                    if (path.endsWith(".g3db") && Gdx.files.internal(path).exists()) manager.load(path, Model.class, battle.modelParams);
                }
                manager.finishLoading();
                manager.dispose();
            }
        } finally {
            ValorArenaGame.useSmallTextures = saved;
        }
    }

    /** Regions by literal name (in the atlas the statement or its variable names), numbered frames, nine-patch splits. */
    private void checkAtlasRegions(AssetManager assets) throws Exception {
        for (Source src : sources.values()) {
            Matcher m = REGION.matcher(src.code);
            while (m.find()) {
                String kind = m.group(3), region = m.group(4);
                if (kind.equals("findRegion") && region == null) continue; // a name built at run time, below
                // Picks the atlases from the statement, the receiver's assignment or the file's
                // literals; when these give none, every atlas and pack the code names is searched.
                List<String> atlases = src.atlasesFor(m.start(), m.group(2));
                if (atlases.isEmpty()) atlases = paths.keySet().stream().filter(p -> p.endsWith(".atlas") || p.endsWith(".pack")).collect(Collectors.toList());
                boolean found = false;
                for (String atlas : atlases) {
                    // Atlases that failed to load were reported already and are skipped here.
                    if (!assets.isLoaded(atlas, TextureAtlas.class)) continue;
                    TextureAtlas at = assets.get(atlas, TextureAtlas.class);
                    // getRegions needs only a non-empty atlas, findRegions at least one region of
                    // that name, and findRegion the single region.
                    if (kind.equals("getRegions")) found |= at.getRegions().size > 0;
                    else if (kind.equals("findRegions")) found |= at.findRegions(region).size > 0;
                    else if (at.findRegion(region) != null) {
                        TextureRegion r = at.findRegion(region);
                        found = true;
                        // Inside new NinePatch the region must be at least left plus right split
                        // wide and top plus bottom split tall, so splits 8, 8, 4, 4 need 16 by 8;
                        // a plain findRegion passes at once.
                        need(m.group(1) == null || r.getRegionWidth() >= num(m, 5) + num(m, 6) && r.getRegionHeight() >= num(m, 7) + num(m, 8),
                                atlas + ": region " + region + " smaller than the nine-patch splits in " + src.name);
                    }
                }
                // One check per lookup; it fails only if no candidate atlas has the name.
                need(found, "no " + kind + "(" + (region == null ? "" : region) + ") in " + atlases + " (" + src.name + ")");
            }
        }
        // Names built at run time: CardActor/BoardCard "type_" + minionType, PlayerBanner "l" + min(28, level),
        // LobbyOverlay/AffiliationBanner lower(affiliation) + "_crest_icon" (AffiliationCrest adds "_selected"), EmotePanel's emotes,
        // LobbyButton's icon argument.
        for (CardType.MinionType t : CardType.MinionType.values()) if (t != CardType.MinionType.NONE) region(assets, CARD_ATLAS, "type_" + t.name());
        // Checks l0 through l28 inclusive.
        for (int level = 0; level <= 28; level++) region(assets, "lobby/leagues.atlas", "l" + level);
        for (String a : affiliations()) {
            region(assets, "affiliation/affiliations.atlas", a.toLowerCase(Locale.US) + "_crest_icon");
            region(assets, "affiliation/affiliations.atlas", a.toLowerCase(Locale.US) + "_crest_icon_selected");
        }
        // A private static field, so it is made accessible and read with a null receiver.
        Field emotes = EmotePanel.class.getDeclaredField("emoteNames");
        emotes.setAccessible(true);
        for (String emote : (String[]) emotes.get(null)) region(assets, "emotes/emotes.atlas", emote);
        for (Source src : sources.values()) {
            // The literal second argument of each new LobbyButton is looked up as an icon region
            // in the big lobby buttons pack.
            Matcher button = Pattern.compile("new LobbyButton\\(\\s*[\\w.]+\\s*,\\s*\"([^\"]+)\"").matcher(src.code);
            while (button.find()) region(assets, "lobby/buttons/big_lobby_buttons.pack", button.group(1));
        }
        // ChestOpener waits for the open-chest animation to pass key frame 15.
        need(assets.get("lobby/gameresults/chest_open.atlas", TextureAtlas.class).getRegions().size > 16, "chest_open.atlas: fewer than 17 frames");
    }

    private void region(AssetManager assets, String atlas, String name) {
        // AssetManager.get throws when the atlas did not load, which fails the test outright
        // instead of adding a problem.
        need(assets.get(atlas, TextureAtlas.class).findRegion(name) != null, atlas + ": no region " + name);
    }

    private void need(boolean ok, String problem) {
        checks++;
        if (!ok) problems.add(problem);
    }

    private static int num(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    /** Each style a widget is built with (by its style class and name) and each named skin resource. */
    private void checkSkinStyles(Skin skin) {
        for (Source src : sources.values()) {
            Matcher m = SKIN_ARG.matcher(src.code);
            while (m.find()) {
                // Finds the class whose constructor receives the skin, then that class's libGDX
                // style class.
                Class<?> widget = src.widgetAt(m.start());
                Class<?> style = styleOf(widget);
                // Skipped when no style class is found, or when no style name is given and the
                // widget is not a libGDX class; only libGDX widgets are checked against a default
                // style.
                if (style == null || m.group(2) == null && !widget.getName().startsWith("com.badlogic")) continue;
                // Without a name, sliders use default-vertical when the statement contains true
                // and default-horizontal otherwise, so new Slider(0, 1, 1, false, skin) gives
                // default-horizontal; every other style uses default.
                String name = m.group(2) != null ? m.group(2) : style.getSimpleName().equals("SliderStyle")
                        ? "default-" + (src.statement(m.start()).contains("true") ? "vertical" : "horizontal") : "default";
                need(skin.has(name, style), "skin: no " + style.getSimpleName() + " '" + name + "' (" + src.name + ")");
            }
            m = SKIN_GETTER.matcher(src.code);
            while (m.find()) {
                try {
                    // Calls the getter by reflection with the literal name; a null result fails
                    // the check, and a getter that throws ends up in the catch below.
                    need(Skin.class.getMethod(m.group(1), String.class).invoke(skin, m.group(2)) != null, "skin: null " + m.group(2));
                } catch (ReflectiveOperationException e) {
                    // The skin's own failure on an unknown name arrives wrapped in an
                    // InvocationTargetException; substring(3) drops get, so getDrawable reads
                    // drawable.
                    problems.add("skin: no " + m.group(1).substring(3).toLowerCase(Locale.US) + " '" + m.group(2) + "' (" + src.name + ")");
                }
            }
        }
    }

    /** The nearest scene2d class up the widget's chain that has a nested XStyle class. */
    private static Class<?> styleOf(Class<?> widget) {
        // Walks up from the widget past project classes; the first scene2d ui class declaring a
        // nested class named after itself plus Style wins, so a subclass of TextButton gets
        // TextButton.TextButtonStyle. A null widget gives null.
        for (Class<?> k = widget; k != null; k = k.getSuperclass()) {
            if (!k.getName().startsWith("com.badlogic.gdx.scenes.scene2d.ui.")) continue;
            for (Class<?> nested : k.getDeclaredClasses()) if (nested.getSimpleName().equals(k.getSimpleName() + "Style")) return nested;
        }
        return null;
    }

    /** Node, material and animation ids, in the models the same file (or MODEL_OF) names. */
    private void checkModelIds(AssetManager assets) {
        for (Source src : sources.values()) {
            Matcher m = MODEL_ID.matcher(src.code);
            // MODEL_OF replaces the file's own .g3db literals for the classes it lists.
            List<String> models = MODEL_OF.getOrDefault(src.name, src.literals(".g3db"));
            while (m.find()) {
                // Reported for each id looked up, since with no model there is nothing to search.
                if (models.isEmpty()) problems.add(src.name + " looks up '" + m.group(2) + "' in a model it does not name");
                for (String model : models) {
                    if (!assets.isLoaded(model, Model.class)) continue;
                    // A fresh ModelInstance per id, used only for the lookup.
                    ModelInstance instance = new ModelInstance(assets.get(model, Model.class));
                    String id = m.group(2);
                    // Calls containing Material search materials, calls containing nimat
                    // (getAnimation, setAnimation, animate) search animations, and getNode and
                    // setPartEnabled search nodes recursively.
                    need(m.group(1).contains("Material") ? instance.getMaterial(id) != null
                            : m.group(1).contains("nimat") ? instance.getAnimation(id) != null : instance.getNode(id, true) != null,
                            model + ": no " + m.group(1) + " id '" + id + "' (" + src.name + ")");
                }
            }
        }
    }

    /** 3D effects: what ParticleObject and the PointSpriteParticleBatch expect. */
    private void checkParticleEffects(AssetManager assets) {
        for (String path : paths.keySet()) {
            // Only paths loaded as 3D effects in the main manager are checked.
            if (!assets.isLoaded(path, ParticleEffect.class)) continue;
            for (ParticleController c : assets.get(path, ParticleEffect.class).getControllers()) {
                if (!(c.emitter instanceof RegularEmitter) || !(c.renderer instanceof PointSpriteRenderer)) {
                    problems.add(path + ": controller " + c.name + " is not a RegularEmitter with a PointSpriteRenderer");
                }
            }
        }
        // Each batch of the battle's particle system is cast to PointSpriteParticleBatch and must
        // have received a texture.
        for (ParticleBatch<?> batch : battle.particles.system.getBatches()) {
            if (((PointSpriteParticleBatch) batch).getTexture() == null) problems.add("a particle batch got no texture from its effects");
        }
    }

    private AssetManager listen(AssetManager manager, String label) {
        manager.setErrorListener((asset, t) -> {
            Throwable root = t;
            while (root.getCause() != null) root = root.getCause();
            problems.add(label + "cannot load " + asset.fileName + " as " + asset.type.getSimpleName() + ": " + root);
        });
        return manager;
    }

    /** One source file: its code without comments, and the same with string contents masked for bracket matching. */
    private static final class Source {
        final String name;
        final String code;
        final String masked;

        /**
         * Drops line and block comments, so commented-out code is never scanned; string and char
         * literals go whole into code and as quotes around underscores into masked, so both
         * strings share one length and positions line up.
         */
        Source(Path file) throws IOException {
            name = file.getFileName().toString().replace(".java", "");
            String text = new String(Files.readAllBytes(file), "UTF-8");
            StringBuilder code = new StringBuilder(), masked = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '/' && text.startsWith("//", i)) {
                    while (i < text.length() && text.charAt(i) != '\n') i++;
                    // Steps back so the loop's i++ lands on the newline, which is then kept.
                    i--;
                } else if (c == '/' && text.startsWith("/*", i)) {
                    i = text.indexOf("*/", i + 2) + 1;
                } else if (c == '"' || c == '\'') {
                    int end = i + 1;
                    while (text.charAt(end) != c) end += text.charAt(end) == '\\' ? 2 : 1;
                    code.append(text, i, end + 1);
                    // "ab" becomes "__" between its quotes in masked, the same length as in code.
                    masked.append(c).append("_".repeat(end - i - 1)).append(c);
                    i = end;
                } else {
                    code.append(c);
                    masked.append(c);
                }
            }
            this.code = code.toString();
            this.masked = masked.toString();
        }

        /** From the end of the previous statement or block bracket to the end of this statement. */
        String statement(int at) {
            // Searches masked so a ; inside a string does not end the statement; with no ; ahead,
            // the rest of the file is taken.
            int end = masked.indexOf(';', at);
            return code.substring(statementStart(at), end < 0 ? code.length() : end);
        }

        int statementStart(int at) {
            // Just after the last ;, { or } at or before the position; when none exists
            // lastIndexOf gives -1, so the start is 0.
            return Math.max(masked.lastIndexOf(';', at), Math.max(masked.lastIndexOf('{', at), masked.lastIndexOf('}', at))) + 1;
        }

        List<String> literals(String suffix) {
            // Distinct literals with the suffix, in order of first appearance.
            Set<String> found = new LinkedHashSet<>();
            Matcher m = PATH.matcher(code);
            while (m.find()) if (m.group(1).endsWith(suffix)) found.add(m.group(1));
            return new ArrayList<>(found);
        }

        /** The atlas named in the statement before the lookup, else in its variable's assignment, else in the file; empty: any. */
        List<String> atlasesFor(int at, String variable) {
            List<String> inStatement = new ArrayList<>();
            // Only the part of the statement before the lookup is searched, and the last atlas
            // literal there wins.
            Matcher m = PATH.matcher(code.substring(statementStart(at), at));
            while (m.find()) if (m.group(2).equals("atlas") || m.group(2).equals("pack")) inStatement.add(m.group(1));
            if (!inStatement.isEmpty()) return List.of(inStatement.get(inStatement.size() - 1));
            if (variable != null) {
                // Takes the last assignment to the receiver before the lookup that has an atlas or
                // pack literal on its right side.
                Matcher assign = Pattern.compile("\\b" + variable + "\\s*=[^;]*\"([^\"]+\\.(?:atlas|pack))\"").matcher(code);
                String last = null;
                while (assign.find() && assign.start() < at) last = assign.group(1);
                return last != null ? List.of(last) : List.of(); // a parameter or a field set elsewhere: any atlas
            }
            // With no receiver variable, every atlas and pack literal in the file.
            List<String> inFile = new ArrayList<>(literals(".atlas"));
            inFile.addAll(literals(".pack"));
            return inFile;
        }

        /** The class whose constructor gets the argument at this position: new X(...) or this class's super(...). */
        Class<?> widgetAt(int at) {
            // Walks back through masked, counting closing parens, to the ( that opens the call
            // holding the argument; in new TextButton(text(), skin) the ) of text() raises depth
            // to 1, its ( lowers it back, and the next ( is the one found.
            int depth = 0, open = at;
            for (; open >= 0; open--) {
                char c = masked.charAt(open);
                if (c == ')') depth++;
                if (c == '(' && depth-- == 0) break;
            }
            // Looks in at most the 120 characters before that paren for new X, with optional type
            // arguments, or super right in front of it.
            Matcher call = Pattern.compile("(?:new\\s+([\\w.]+)(?:<[^>]*>)?|(super))\\s*$").matcher(masked.substring(Math.max(0, open - 120), Math.max(0, open)));
            // open < 0 means no opening paren encloses the argument.
            if (open < 0 || !call.find()) return null;
            // super resolves to the name after extends in this file's class declaration; new a.b.X
            // is cut down to X.
            String simple = call.group(2) != null ? superclassName() : call.group(1).replaceAll(".*\\.", "");
            // Tries the scene2d ui package first, then the project class with that simple name in
            // the source tree, loading without static initialisation; null when neither loads.
            for (String pkg : new String[]{"com.badlogic.gdx.scenes.scene2d.ui.", ""}) {
                try {
                    return Class.forName(pkg.isEmpty() ? projectClass(simple) : pkg + simple, false, AssetsTest.class.getClassLoader());
                } catch (ClassNotFoundException | NullPointerException e) {
                    // try the next place
                }
            }
            return null;
        }

        private String superclassName() {
            // The lazy [^{]*? stops at the first extends before the class body opens.
            Matcher m = Pattern.compile("class\\s+" + name + "\\b[^{]*?extends\\s+([\\w.]+)").matcher(code);
            return m.find() ? m.group(1).replaceAll(".*\\.", "") : null;
        }

        private static String projectClass(String simple) throws ClassNotFoundException {
            try (Stream<Path> files = Files.walk(SOURCES)) {
                Path file = files.filter(f -> f.getFileName().toString().equals(simple + ".java")).findFirst().orElse(null);
                // Thrown so that widgetAt's catch moves on when no file has this name.
                if (file == null) throw new ClassNotFoundException(simple);
                // The path under src/main/java becomes a class name, so
                // com/dalderel/valorarena2/lobby/LobbyStage.java gives
                // com.dalderel.valorarena2.lobby.LobbyStage.
                return Paths.get("src/main/java").relativize(file).toString().replace(".java", "").replace('/', '.');
            } catch (IOException e) {
                throw new ClassNotFoundException(simple, e);
            }
        }
    }
}
