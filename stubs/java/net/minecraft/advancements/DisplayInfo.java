// Stand-in for Minecraft's DisplayInfo: how an advancement is shown; hidden ones stay unseen until done.
package net.minecraft.advancements;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record DisplayInfo(ItemStack icon, Component title, Component description, Optional<Identifier> background,
        String type, boolean showToast, boolean announceToChat, boolean hidden) {}
