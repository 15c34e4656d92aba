/*
 * Asks the server to put an ability into one numbered slot of the player's loadout for their
 * current race and ability bar. handle queues the work, then checks the request against the
 * ability registry and the player variables. Next it enforces the lock game rule, and finally it
 * equips the ability and syncs the variables. Every failed check returns silently except the lock
 * check, which tells the player.
 */
package com.callanor.invincibleconquest.network;

import com.callanor.invincibleconquest.ability.AbilityLoadouts;
import com.callanor.invincibleconquest.ability.AbilityRegistry;
import com.callanor.invincibleconquest.ability.AbilityVariablesAccess;
import com.callanor.invincibleconquest.rule.ReforgedGameRules;

import java.util.Optional;
import java.util.function.Supplier;

import net.mcreator.invincible.network.InvincibleModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SetAbilitySlotMessage(String abilityId, int slot) {
    public static void encode(SetAbilitySlotMessage message, FriendlyByteBuf buf) {
        // decode passes the same 64 when reading the id back, so the two limits must change
        // together.
        buf.m_130072_(message.abilityId, 64);
        buf.m_130130_(message.slot);
    }

    public static SetAbilitySlotMessage decode(FriendlyByteBuf buf) {
        return new SetAbilitySlotMessage(buf.m_130136_(64), buf.m_130242_());
    }

    public static void handle(SetAbilitySlotMessage message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            InvincibleModVariables.PlayerVariables variables = player
                    .getCapability(InvincibleModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            // The capability object must also implement AbilityVariablesAccess, which the lock and
            // loadout helpers take.
            if (!(variables instanceof AbilityVariablesAccess access)) {
                return;
            }

            // The bar is rounded so it can be compared with the ability's integer bar. For
            // example, an AbilityBar of 2.4 becomes 2, so an ability registered for bar 3 is
            // refused. Slots outside 1 to 5 are refused as well.
            int abilityBar = (int) Math.round(variables.AbilityBar);
            Optional<AbilityRegistry.Ability> ability = AbilityRegistry.find(message.abilityId);
            if (ability.isEmpty()
                    || !AbilityRegistry.matchesRace(ability.get().race(), variables.Race)
                    || ability.get().abilityBar() != abilityBar
                    || message.slot < 1
                    || message.slot > 5) {
                return;
            }

            if (ReforgedGameRules.abilityLocksEnabled(player)
                    && !AbilityRegistry.isUnlocked(access, ability.get().displayName())) {
                player.m_5661_(Component.m_237113_("Ability locked: " + ability.get().displayName()), true);
                return;
            }

            // Syncing and the confirmation message happen only when equip returns true.
            if (AbilityLoadouts.equip(access, variables.Race, abilityBar, message.slot, ability.get().id())) {
                variables.syncPlayerVariables(player);
                player.m_5661_(Component.m_237113_(ability.get().displayName() + " equipped in slot " + message.slot + "."), true);
            }
        });
        // The packet is marked handled at once; the checks above run later, when the queued work
        // executes.
        context.setPacketHandled(true);
    }
}
