// Stand-in for Minecraft 1.20.1 (Forge runtime names): an entity: id, UUID, type, level, position, motion, rotation, synched/persistent data, capabilities.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
	private static int nextId = 1;
	private static final Random UUID_RANDOM = new Random(42);

	private final EntityType<?> type;
	private Level level;
	private int id = nextId++;
	private UUID uuid = new UUID(UUID_RANDOM.nextLong(), UUID_RANDOM.nextLong());
	protected final RandomSource f_19796_ = RandomSource.m_216335_(id);
	protected final SynchedEntityData f_19804_ = new SynchedEntityData();
	private Vec3 position = Vec3.f_82478_;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private AABB bb;
	private float yRot;
	private float xRot;
	public double f_19854_;
	public double f_19855_;
	public double f_19856_;
	public int f_19797_;
	public int f_19802_;
	public float f_19789_;
	public boolean f_19794_;
	public boolean f_19864_;
	private boolean onGround;
	private boolean noGravity;
	private boolean invulnerable;
	private boolean sprinting;
	private boolean customNameVisible;
	private Component customName;
	private RemovalReason removalReason;
	private CompoundTag persistentData;
	private List<ICapabilityProvider> capabilities;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		m_8097_();
		m_6034_(0.0D, 0.0D, 0.0D);
	}

	/** defineSynchedData: subclasses define their data items here. */
	protected void m_8097_() {
	}

	public int m_19879_() {
		return id;
	}

	public void m_20234_(int id) {
		this.id = id;
	}

	public UUID m_20148_() {
		return uuid;
	}

	public String m_20149_() {
		return uuid.toString();
	}

	public void m_20084_(UUID uuid) {
		this.uuid = uuid;
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public Level m_9236_() {
		return level;
	}

	protected void setLevel(Level level) {
		this.level = level;
	}

	public DamageSources m_269291_() {
		return level.m_269111_();
	}

	public RandomSource m_217043_() {
		return f_19796_;
	}

	public SynchedEntityData m_20088_() {
		return f_19804_;
	}

	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	/** Asks the providers that AttachCapabilitiesEvent attached (posted once, on first use). */
	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		if (capabilities == null) {
			AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(this);
			MinecraftForge.EVENT_BUS.post(event);
			capabilities = List.copyOf(event.getCapabilities().values());
		}
		for (ICapabilityProvider provider : capabilities) {
			LazyOptional<T> answer = provider.getCapability(cap, side);
			if (answer.isPresent())
				return answer;
		}
		return LazyOptional.empty();
	}

	// position and movement

	public Vec3 m_20182_() {
		return position;
	}

	public double m_20185_() {
		return position.f_82479_;
	}

	public double m_20186_() {
		return position.f_82480_;
	}

	public double m_20189_() {
		return position.f_82481_;
	}

	public BlockPos m_20183_() {
		return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
	}

	/** setPos: moves the entity and its bounding box. */
	public void m_6034_(double x, double y, double z) {
		position = new Vec3(x, y, z);
		float w = type.m_20678_() / 2.0F;
		bb = new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
	}

	/** moveTo: position, old position and rotation at once. */
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6034_(x, y, z);
		f_19854_ = x;
		f_19855_ = y;
		f_19856_ = z;
		m_146922_(yRot);
		m_146926_(xRot);
	}

	public void m_6021_(double x, double y, double z) {
		m_7678_(x, y, z, yRot, xRot);
	}

	public AABB m_20191_() {
		return bb;
	}

	public float m_20206_() {
		return type.m_20679_();
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 motion) {
		deltaMovement = motion;
	}

	/** push: adds to the motion. */
	public void m_5997_(double x, double y, double z) {
		deltaMovement = deltaMovement.m_82520_(x, y, z);
	}

	public boolean m_20096_() {
		return onGround;
	}

	/**
	 * Moves by the given offset. The level's ground (solid below Level.GROUND) stops a downward move
	 * that crosses it, unless noPhysics; landing applies the accumulated fall distance.
	 */
	protected void move(Vec3 offset) {
		double y = m_20186_() + offset.f_82480_;
		boolean blocked = !f_19794_ && offset.f_82480_ <= 0.0D && m_20186_() >= Level.GROUND && y <= Level.GROUND;
		if (blocked)
			y = Level.GROUND;
		m_6034_(m_20185_() + offset.f_82479_, y, m_20189_() + offset.f_82481_);
		onGround = blocked;
		if (onGround) {
			deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
			if (f_19789_ > 0.0F)
				m_142535_(f_19789_, 1.0F, m_269291_().m_268989_());
			f_19789_ = 0.0F;
		} else if (offset.f_82480_ < 0.0D) {
			f_19789_ -= (float) offset.f_82480_;
		}
	}

	/** causeFallDamage */
	public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
		return false;
	}

	public float m_146908_() {
		return yRot;
	}

	public void m_146922_(float yRot) {
		this.yRot = yRot;
	}

	public float m_146909_() {
		return xRot;
	}

	public void m_146926_(float xRot) {
		this.xRot = xRot;
	}

	/** getLookAngle: unit vector from pitch (xRot) and yaw (yRot), in degrees. */
	public Vec3 m_20154_() {
		double pitch = Math.toRadians(xRot);
		double yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public float m_20192_() {
		return m_20206_() * 0.85F;
	}

	public Vec3 m_146892_() {
		return new Vec3(m_20185_(), m_20186_() + m_20192_(), m_20189_());
	}

	public double m_20280_(Entity other) {
		return position.m_82557_(other.position);
	}

	// flags and names

	public boolean m_20068_() {
		return noGravity;
	}

	public void m_20242_(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean m_20142_() {
		return sprinting;
	}

	public void m_6858_(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public void m_20331_(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	/** isInvulnerableTo: only falling out of the world gets through the invulnerable flag. */
	public boolean m_6673_(DamageSource source) {
		return m_213877_() || invulnerable && !source.m_276093_(DamageTypes.f_268724_);
	}

	public Component getCustomName() {
		return customName;
	}

	public void m_6593_(Component name) {
		customName = name;
	}

	public void m_20340_(boolean visible) {
		customNameVisible = visible;
	}

	/** getName: the custom name, else the type's translated name. */
	public Component m_7755_() {
		return customName != null ? customName : type.m_20676_();
	}

	/** isAlliedTo: no teams here, so only subclasses (tamed animals) have allies. */
	public boolean m_7307_(Entity other) {
		return false;
	}

	// life cycle

	public boolean m_6084_() {
		return !m_213877_();
	}

	public boolean m_213877_() {
		return removalReason != null;
	}

	/** remove: marks the entity removed and takes it out of its level. */
	public void m_142687_(RemovalReason reason) {
		if (removalReason == null) {
			removalReason = reason;
			level.removeEntity(this);
		}
	}

	public void m_146870_() {
		m_142687_(RemovalReason.DISCARDED);
	}

	/** hurt: a plain entity only takes note of the hit. */
	public boolean m_6469_(DamageSource source, float amount) {
		if (!m_6673_(source))
			f_19864_ = true;
		return false;
	}

	/** playerTouch: called each tick for entities a player's box touches. */
	public void m_6123_(Player player) {
	}

	/** tick */
	public void m_8119_() {
		f_19854_ = m_20185_();
		f_19855_ = m_20186_();
		f_19856_ = m_20189_();
		f_19797_++;
		if (f_19802_ > 0)
			f_19802_--;
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), m_7755_().getString(), id,
				level.m_46472_().m_135782_(), m_20185_(), m_20186_(), m_20189_());
	}

	public enum RemovalReason {
		KILLED, DISCARDED
	}
}
