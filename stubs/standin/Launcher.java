// Stand-in for the game and Fabric Loader at start: finds each mod through its fabric.mod.json,
// loads its English words and Mixin configs, calls its entrypoints, fires the command registration
// events, puts a player in the world, and then runs the lines typed on standard input as chat
// commands. The first argument is the player's permission level (4 when left out).
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final ClassLoader LOADER = Launcher.class.getClassLoader();
    private static final CommandDispatcher<FabricClientCommandSource> CLIENT_COMMANDS = new CommandDispatcher<>();
    private static final CommandDispatcher<class_2168> SERVER_COMMANDS = new CommandDispatcher<>();
    private static final FabricClientCommandSource CLIENT_SOURCE = new FabricClientCommandSource() {};
    private static boolean started;

    public static void main(String[] args) throws Exception {
        int level = args.length > 0 ? Integer.parseInt(args[0]) : 4;
        if (!started) start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Every line is run as a command, with a leading slash optional; in the game, a chat
            // line without the slash is sent as a chat message instead.
            String command = line.strip().replaceFirst("^/", "");
            if (command.isEmpty()) continue;
            try {
                if (CLIENT_COMMANDS.knows(command.split(" ")[0], CLIENT_SOURCE)) {
                    CLIENT_COMMANDS.execute(command, CLIENT_SOURCE);
                } else {
                    // Each server command gets a fresh source carrying only the permission level,
                    // unlike the game's source, which also carries the sender's entity, world and
                    // position.
                    SERVER_COMMANDS.execute(command, new class_2168(level));
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static void start() throws Exception {
        class_310 client = class_310.method_1551();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) {
            mods.add(read(url));
        }
        MixinBootstrap.init();
        for (JsonObject mod : mods) {
            URL lang = LOADER.getResource("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                read(lang).entrySet().forEach(e -> class_2561.TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
            }
            for (String config : strings(mod.get("mixins"))) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Only this one class passes through the transformer, which makes Mixin select its
        // configs; the real loader transforms each class as it loads, so here no mixin is applied
        // to any other class.
        StandInMixinService.transform(Launcher.class.getName());
        for (JsonObject mod : mods) {
            for (String name : entrypoints(mod, "main")) {
                ((ModInitializer) create(name)).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (String name : entrypoints(mod, "client")) {
                ((ClientModInitializer) create(name)).onInitializeClient();
            }
        }
        CommandRegistrationCallback.EVENT.fire(callback -> callback.register(SERVER_COMMANDS, null, null));
        ClientCommandRegistrationCallback.EVENT.fire(callback -> callback.register(CLIENT_COMMANDS, null));
        client.field_1724 = new class_746();
        started = true;
    }

    private static JsonObject read(URL url) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static List<String> entrypoints(JsonObject mod, String name) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        return entrypoints == null ? List.of() : strings(entrypoints.get(name));
    }

    private static List<String> strings(JsonElement array) {
        List<String> strings = new ArrayList<>();
        if (array != null) array.getAsJsonArray().forEach(e -> strings.add(e.getAsString()));
        return strings;
    }

    private static Object create(String name) throws ReflectiveOperationException {
        return Class.forName(name, true, LOADER).getDeclaredConstructor().newInstance();
    }
}
