// Stand-in for Minecraft 1.20.1 (Forge runtime names): a living entity: health and attributes, effects, damage and death with the Forge events, motion.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private float health;
	private int swingTime;
	protected float f_20898_;
	protected boolean f_20890_;
	public float f_20883_;
	public float f_20885_;
	public boolean f_20911_;
	public InteractionHand f_20912_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		for (Attribute attribute : List.of(Attributes.f_22276_, Attributes.f_22277_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_))
			attributes.put(attribute, new AttributeInstance(attribute));
		health = m_21233_();
	}

	public AttributeInstance m_21051_(Attribute attribute) {
		return attributes.get(attribute);
	}

	public float m_21223_() {
		return health;
	}

	public void m_21153_(float health) {
		this.health = Math.max(0.0F, Math.min(health, m_21233_()));
	}

	public float m_21233_() {
		return (float) m_21051_(Attributes.f_22276_).m_22135_();
	}

	/** heal: only while alive. */
	public void m_5634_(float amount) {
		if (health > 0.0F)
			m_21153_(health + amount);
	}

	/** isDeadOrDying */
	public boolean m_21224_() {
		return health <= 0.0F;
	}

	@Override
	public boolean m_6084_() {
		return super.m_6084_() && health > 0.0F;
	}

	// effects

	/** addEffect: a new effect, or merged into the active one (false when that changed nothing). */
	public boolean m_7292_(MobEffectInstance effect) {
		MobEffectInstance old = effects.get(effect.m_19544_());
		if (old != null)
			return old.m_19558_(effect);
		effects.put(effect.m_19544_(), effect);
		return true;
	}

	public boolean m_21023_(MobEffect effect) {
		return effects.containsKey(effect);
	}

	public boolean m_21195_(MobEffect effect) {
		return effects.remove(effect) != null;
	}

	// hands and rotation

	/** getItemInHand: mobs hold nothing here; players answer from their inventory. */
	public ItemStack m_21120_(InteractionHand hand) {
		return ItemStack.f_41583_;
	}

	/** swing: the arm swings for 6 ticks. */
	public void m_21011_(InteractionHand hand, boolean updateSelf) {
		f_20911_ = true;
		f_20912_ = hand;
		swingTime = 0;
	}

	public void m_5618_(float yBodyRot) {
		f_20883_ = yBodyRot;
	}

	public void m_5616_(float yHeadRot) {
		f_20885_ = yHeadRot;
	}

	// damage and death

	/**
	 * hurt: Forge LivingAttackEvent (cancel = no damage), then the invulnerability checks; during the
	 * 10 ticks after a hit only the part above the last damage gets through.
	 */
	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)) || m_6673_(source) || m_9236_().m_5776_() || m_21224_())
			return false;
		if (f_19802_ > 10) {
			if (amount <= f_20898_)
				return false;
			m_6475_(source, amount - f_20898_);
		} else {
			f_19802_ = 20;
			m_6475_(source, amount);
		}
		f_20898_ = amount;
		if (m_21224_())
			m_6667_(source);
		return true;
	}

	/** actuallyHurt: Forge LivingHurtEvent may cancel or change the amount; then Resistance, which the void gets through. */
	protected void m_6475_(DamageSource source, float amount) {
		LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
		if (MinecraftForge.EVENT_BUS.post(event) || event.getAmount() <= 0.0F)
			return;
		MobEffectInstance resistance = effects.get(MobEffects.f_19606_);
		float resisted = resistance == null || source.m_276093_(DamageTypes.f_268724_) ? 0.0F : Math.min(5, resistance.m_19564_() + 1) / 5.0F;
		m_21153_(m_21223_() - event.getAmount() * (1.0F - resisted));
	}

	/** die: Forge LivingDeathEvent (cancel = stays alive); a dead non-player leaves its level. */
	public void m_6667_(DamageSource source) {
		if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)) || m_213877_() || f_20890_)
			return;
		f_20890_ = true;
		if (!(this instanceof Player))
			m_142687_(RemovalReason.KILLED);
	}

	@Override
	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
		int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
		return damage > 0 && m_6469_(source, damage);
	}

	// ticking

	/** tick: Forge LivingTickEvent (cancel = no tick), effects, then movement while alive. */
	@Override
	public void m_8119_() {
		if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this)))
			return;
		super.m_8119_();
		for (MobEffectInstance effect : List.copyOf(effects.values()))
			if (!effect.tick(this))
				effects.remove(effect.m_19544_(), effect);
		if (f_20911_ && ++swingTime >= 6)
			f_20911_ = false;
		if (!m_21224_() && !m_213877_())
			m_8107_();
	}

	/** aiStep */
	public void m_8107_() {
		travel();
	}

	/** Moves by the motion, then gravity (0.08 unless noGravity) and drag; tiny speeds stop. */
	protected void travel() {
		move(m_20184_());
		Vec3 v = m_20184_();
		float friction = m_20096_() ? 0.546F : 0.91F;
		double y = (v.f_82480_ - (m_20068_() ? 0.0D : 0.08D)) * 0.98D;
		m_20256_(new Vec3(stop(v.f_82479_ * friction), stop(y), stop(v.f_82481_ * friction)));
	}

	protected static double stop(double speed) {
		return Math.abs(speed) < 0.003D ? 0.0D : speed;
	}
}
