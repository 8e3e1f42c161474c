package me.melvino.systrace.util;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2168;
import net.minecraft.class_2170;

public class CommandUtil {
    /** A literal of the client command tree. */
    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** A literal of the server command tree. */
    public static LiteralArgumentBuilder<class_2168> sLiteral(String name) {
        return class_2170.method_9247(name);
    }
}
