/*
 * Carries the portal destination choices from server to client: a list of dimension ids, the
 * currently selected one, and a block position. encode and decode must stay in step, writing and
 * reading the list count, each id, the selected id, then x, y and z in that order.
 */
package com.callanor.invincibleconquest.network;

import com.callanor.invincibleconquest.client.portal.ClientPortalScreens;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record OpenPortalScreenMessage(List<ResourceLocation> dimensions, ResourceLocation selectedDimension, int x, int y, int z) {
    private static final int MAX_DIMENSIONS = 256;

    public OpenPortalScreenMessage {
        // List.copyOf makes the stored list unmodifiable and throws on a null list or null
        // element, so later changes to the caller's list do not reach the message.
        dimensions = List.copyOf(dimensions);
    }

    public static void encode(OpenPortalScreenMessage message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.dimensions.size());
        for (ResourceLocation dimension : message.dimensions) {
            buffer.m_130085_(dimension);
        }
        buffer.m_130085_(message.selectedDimension);
        buffer.writeInt(message.x);
        buffer.writeInt(message.y);
        buffer.writeInt(message.z);
    }

    public static OpenPortalScreenMessage decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // The count is checked before the list is allocated, so a bogus count cannot size a huge
        // ArrayList. Senders must keep the list at 256 entries or fewer, or the receiving side
        // throws here.
        if (count < 0 || count > MAX_DIMENSIONS) {
            throw new IllegalArgumentException("Invalid portal dimension list size: " + count);
        }

        List<ResourceLocation> dimensions = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            dimensions.add(buffer.m_130281_());
        }

        return new OpenPortalScreenMessage(
                dimensions,
                buffer.m_130281_(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt());
    }

    public static void handle(OpenPortalScreenMessage message, Supplier<NetworkEvent.Context> context) {
        // The nested supplier keeps ClientPortalScreens from being referenced unless running on
        // the client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPortalScreens.openPortalScreen(message));
    }
}
