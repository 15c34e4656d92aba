/*
 * Opens the portal destination screen, passing along the dimension list, selected dimension and
 * coordinates carried by an OpenPortalScreenMessage.
 */
package com.callanor.invincibleconquest.client.portal;

import com.callanor.invincibleconquest.network.OpenPortalScreenMessage;

import net.minecraft.client.Minecraft;

public final class ClientPortalScreens {
	private ClientPortalScreens() {
	}

	public static void openPortalScreen(OpenPortalScreenMessage message) {
		Minecraft minecraft = Minecraft.m_91087_();
		minecraft.m_91152_(new PortalDestinationScreen(message.dimensions(), message.selectedDimension(), message.x(), message.y(), message.z()));
	}
}
