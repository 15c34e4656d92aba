// Stand-in for Minecraft 1.20.1 (Forge runtime names): a player: profile, inventory, abilities, messages (printed), Forge player tick events.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	/** Set by the game's spectator mode. */
	public boolean spectator;

	/** Stands on the centre of the given block; the UUID is the profile's. */
	public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
		super(EntityType.f_20532_, level);
		this.gameProfile = profile;
		m_20084_(profile.getId());
		m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yRot, 0.0F);
	}

	public GameProfile m_36316_() {
		return gameProfile;
	}

	@Override
	public Component m_7755_() {
		return Component.m_237113_(gameProfile.getName());
	}

	public Inventory m_150109_() {
		return inventory;
	}

	public Abilities m_150110_() {
		return abilities;
	}

	/** isSpectator */
	public boolean m_5833_() {
		return spectator;
	}

	/** onUpdateAbilities: the abilities live on this object; nothing else needs telling here. */
	public void m_6885_() {
	}

	/** displayClientMessage: printed as "[action bar] text" or "[chat] text". */
	public void m_5661_(Component message, boolean actionBar) {
		System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
	}

	/** sendSystemMessage: printed as "[chat] text". */
	public void m_213846_(Component message) {
		System.out.println("[chat] " + message.getString());
	}

	@Override
	public ItemStack m_21120_(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.f_41583_;
	}

	/** drop: throws the stack from eye height along the look direction. */
	public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
		if (stack.m_41619_())
			return null;
		ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3D, m_20189_(), stack);
		item.m_20256_(m_20154_().m_82490_(0.3D));
		m_9236_().m_7967_(item);
		return item;
	}

	@Override
	public float m_20192_() {
		return 1.62F;
	}

	@Override
	public boolean m_6673_(DamageSource source) {
		return super.m_6673_(source) || abilities.f_35934_ && !source.m_276093_(DamageTypes.f_268724_);
	}

	/** tick: Forge PlayerTickEvent START before and END after the living tick. */
	@Override
	public void m_8119_() {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
		super.m_8119_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
	}

	/** aiStep: moves, then touches the entities around (playerTouch). */
	@Override
	public void m_8107_() {
		super.m_8107_();
		for (Entity entity : m_9236_().m_6443_(Entity.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D), e -> e != this))
			if (!entity.m_213877_())
				entity.m_6123_(this);
	}

	/** Flying players keep their height (motion *0.6 vertically, *0.91 sideways) and take no fall distance. */
	@Override
	protected void travel() {
		if (!abilities.f_35935_) {
			super.travel();
			return;
		}
		Vec3 v = m_20184_();
		move(v);
		f_19789_ = 0.0F;
		m_20256_(new Vec3(stop(v.f_82479_ * 0.91D), stop(v.f_82480_ * 0.6D), stop(v.f_82481_ * 0.91D)));
	}
}
