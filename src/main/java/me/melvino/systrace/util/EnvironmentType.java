package me.melvino.systrace.util;

/**
 * Where the mod runs. SERVER until the client entrypoint sets CLIENT.
 */
public class EnvironmentType {
    public enum Type { CLIENT, SERVER }

    private static Type envType = Type.SERVER;

    public static void setEnvType(Type type) {
        envType = type;
    }

    public static boolean isClient() {
        return envType == Type.CLIENT;
    }
}
