/*
 * Sets up one Forge SimpleChannel for three message types and gives typed helpers for sending
 * them. Opening the portal screen goes from server to client. Creating a portal and setting an
 * ability slot go from client to server. Each decoded message is handed to its handler on the main
 * thread. register must run before any send helper is used.
 */
package com.callanor.invincibleconquest.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class InvincibleConquestNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both the client and the server acceptance checks compare against the exact string "1", so a
     * peer reporting any other version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("invincible_conquest_addon", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    private InvincibleConquestNetwork() {
    }

    public static void register() {
        // Ids follow code order: 0, then 1, then 2 for the last type, which reuses id without
        // incrementing it. Both sides must register the types in this same order.
        int id = 0;
        CHANNEL.messageBuilder(OpenPortalScreenMessage.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenPortalScreenMessage::encode)
                .decoder(OpenPortalScreenMessage::decode)
                .consumerMainThread(OpenPortalScreenMessage::handle)
                .add();
        CHANNEL.messageBuilder(CreatePortalMessage.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CreatePortalMessage::encode)
                .decoder(CreatePortalMessage::decode)
                .consumerMainThread(CreatePortalMessage::handle)
                .add();
        CHANNEL.messageBuilder(SetAbilitySlotMessage.class, id, NetworkDirection.PLAY_TO_SERVER)
                .encoder(SetAbilitySlotMessage::encode)
                .decoder(SetAbilitySlotMessage::decode)
                .consumerMainThread(SetAbilitySlotMessage::handle)
                .add();
    }

    public static void sendToPlayer(ServerPlayer player, OpenPortalScreenMessage message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    public static void sendToServer(CreatePortalMessage message) {
        CHANNEL.sendToServer(message);
    }

    public static void sendToServer(SetAbilitySlotMessage message) {
        CHANNEL.sendToServer(message);
    }
}
