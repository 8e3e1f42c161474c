/*
 * On mod initialization, delegates to Systrace.init to hook command registration.
 */
package me.melvino.systrace.fabric;

import me.melvino.systrace.Systrace;

import net.fabricmc.api.ModInitializer;

public final class SystraceFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        Systrace.init();
    }
}
