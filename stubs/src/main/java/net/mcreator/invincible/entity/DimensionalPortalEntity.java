// Stand-in for the base mod invincible: a dimensional portal that sends a touching player to its target dimension's spawn.
package net.mcreator.invincible.entity;

import net.mcreator.invincible.procedures.DimensionalPortalTickProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public class DimensionalPortalEntity extends TamableAnimal {
	public static final EntityDataAccessor<String> DATA_TargetDimension = SynchedEntityData.m_135353_(DimensionalPortalEntity.class, EntityDataSerializers.f_135030_);
	public static final EntityDataAccessor<Integer> DATA_DelayEnter = SynchedEntityData.m_135353_(DimensionalPortalEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Integer> DATA_Despawn = SynchedEntityData.m_135353_(DimensionalPortalEntity.class, EntityDataSerializers.f_135028_);
	public static final EntityDataAccessor<Integer> DATA_Enters = SynchedEntityData.m_135353_(DimensionalPortalEntity.class, EntityDataSerializers.f_135028_);

	public DimensionalPortalEntity(EntityType<DimensionalPortalEntity> type, Level world) {
		super(type, world);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_TargetDimension, "minecraft:the_nether");
		this.f_19804_.m_135372_(DATA_DelayEnter, 0);
		this.f_19804_.m_135372_(DATA_Despawn, 0);
		this.f_19804_.m_135372_(DATA_Enters, 0);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		DimensionalPortalTickProcedure.execute(this);
	}

	// After each try the portal waits 20 ticks before it takes a player again.
	@Override
	public void m_6123_(Player player) {
		super.m_6123_(player);
		if (!(player instanceof ServerPlayer serverPlayer) || this.f_19804_.m_135370_(DATA_DelayEnter) > 0)
			return;
		String target = this.f_19804_.m_135370_(DATA_TargetDimension);
		ResourceLocation id = ResourceLocation.m_135820_(target);
		ServerLevel level = id == null ? null : serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
		if (level == null) {
			System.out.println("[base] portal to " + target + " leads nowhere");
		} else {
			BlockPos spawn = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(0, 0, 0));
			serverPlayer.m_8999_(level, spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, serverPlayer.m_146908_(), serverPlayer.m_146909_());
			this.f_19804_.m_135381_(DATA_Enters, this.f_19804_.m_135370_(DATA_Enters) + 1);
			System.out.println("[base] " + serverPlayer.m_36316_().getName() + " went through a portal to " + target);
		}
		this.f_19804_.m_135381_(DATA_DelayEnter, 20);
	}
}
