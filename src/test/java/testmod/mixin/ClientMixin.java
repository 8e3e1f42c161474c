package testmod.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

/** The test mod's mixin, aimed at a stand-in game class. */
@Mixin(class_310.class)
public abstract class ClientMixin {
}
