/*
 * Holds the shared mod id, logger and version label, and init hooks command registration so each
 * registration event passes the dispatcher, the mod id and 4 to Command.register.
 */
package me.melvino.systrace;

import me.melvino.systrace.util.Command;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Systrace {
    public static final String MOD_ID = "systrace";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final String VERSION = "Systrace v2";
    public static void init() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                Command.register(dispatcher, MOD_ID, 4));
    }
}
