// Stand-in for Minecraft 1.20.1 (Forge runtime names): a level: its entities, a flat ground (solid below y = 64), game rules, recorded particles and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
	public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));
	public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_end"));
	/** Blocks below this height are solid ground, everything from it up is air. */
	public static final int GROUND = 64;

	/** Particles and sounds in the order they happened, as text; the game prints and clears it. */
	public final List<String> fx = new ArrayList<>();
	private final List<Entity> entities = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	private final GameRules gameRules;
	private final DamageSources damageSources = new DamageSources();

	protected Level(ResourceKey<Level> dimension, boolean clientSide, GameRules gameRules) {
		this.dimension = dimension;
		this.clientSide = clientSide;
		this.gameRules = gameRules;
	}

	@Override
	public boolean m_5776_() {
		return clientSide;
	}

	public ResourceKey<Level> m_46472_() {
		return dimension;
	}

	public GameRules m_46469_() {
		return gameRules;
	}

	@Override
	public MinecraftServer m_7654_() {
		return null;
	}

	public DamageSources m_269111_() {
		return damageSources;
	}

	// entities

	/** addFreshEntity: false for a removed entity or one whose UUID is already here. */
	@Override
	public boolean m_7967_(Entity entity) {
		if (entity.m_213877_())
			return false;
		for (Entity other : entities)
			if (other.m_20148_().equals(entity.m_20148_()))
				return false;
		entities.add(entity);
		return true;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	/** getAllEntities, in the order they were added. */
	public List<Entity> m_8583_() {
		return List.copyOf(entities);
	}

	/** getEntity by network id */
	public Entity m_6815_(int id) {
		for (Entity entity : entities)
			if (entity.m_19879_() == id)
				return entity;
		return null;
	}

	/** getPlayerByUUID */
	public Player m_46003_(UUID uuid) {
		for (Entity entity : entities)
			if (entity instanceof Player player && player.m_20148_().equals(uuid))
				return player;
		return null;
	}

	/** getEntitiesOfClass: the entities of that class whose box intersects the given box and that pass the filter. */
	@Override
	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities)
			if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		return found;
	}

	/** One game tick: every entity still in this level ticks once. */
	public void tick() {
		for (Entity entity : List.copyOf(entities))
			if (!entity.m_213877_() && entity.m_9236_() == this)
				entity.m_8119_();
	}

	// the flat ground

	/** isInSpawnableBounds */
	public static boolean m_46741_(BlockPos pos) {
		return pos.m_123342_() >= -20000000 && pos.m_123342_() < 20000000 && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
	}

	/** clip: the ray stops where it enters the ground, or at once when it starts inside it. */
	public BlockHitResult m_45547_(ClipContext context) {
		Vec3 from = context.m_45702_();
		Vec3 to = context.m_45693_();
		Vec3 back = from.m_82546_(to);
		if (from.f_82480_ < GROUND)
			return new BlockHitResult(from, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(from), true);
		if (to.f_82480_ >= GROUND)
			return BlockHitResult.m_82426_(to, Direction.m_122366_(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(to));
		double t = (from.f_82480_ - GROUND) / (from.f_82480_ - to.f_82480_);
		Vec3 hit = new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t, GROUND, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t);
		return new BlockHitResult(hit, Direction.UP, new BlockPos((int) Math.floor(hit.f_82479_), GROUND - 1, (int) Math.floor(hit.f_82481_)), false);
	}

	/** noCollision: a box is free when it is all above the ground. */
	public boolean m_45756_(Entity entity, AABB box) {
		return box.f_82289_ >= GROUND;
	}

	/** getHeightmapPos: the first air block above the ground. */
	public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.m_123341_(), GROUND, pos.m_123343_());
	}

	/** getChunkAt */
	public LevelChunk m_46745_(BlockPos pos) {
		return new LevelChunk(this, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	/** getCurrentDifficultyAt */
	public DifficultyInstance m_6436_(BlockPos pos) {
		return new DifficultyInstance();
	}

	// particles and sounds (recorded in fx)

	/** addParticle: recorded as "particle <type and options> at x y z". */
	@Override
	public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		fx.add(String.format(Locale.ROOT, "particle %s at %.2f %.2f %.2f", particle, x, y, z));
	}

	/** playSound: recorded as "sound <id> <source> at x y z volume v pitch p". */
	public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		fx.add(String.format(Locale.ROOT, "sound %s %s at %.2f %.2f %.2f volume %.2f pitch %.2f", sound.m_11660_(), source.name().toLowerCase(Locale.ROOT), x, y, z, volume, pitch));
	}

	/** playSound at the centre of a block */
	@Override
	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
	}
}
